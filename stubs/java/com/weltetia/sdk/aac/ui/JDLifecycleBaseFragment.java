// Stand-in for the host SDK's lifecycle fragment: a support Fragment that makes its view model and
// navigator, has a key of its own and posts work to the main thread.
package com.weltetia.sdk.aac.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class JDLifecycleBaseFragment<VM, NAV> extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String managerKey = getClass().getName() + "@" + System.identityHashCode(this);
    private VM viewModel;
    private NAV navigator;
    private boolean useBasePV = true;

    protected abstract VM createViewModel();

    protected abstract NAV createNavigator();

    public VM getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = createNavigator();
    }

    public String getManagerKey() {
        return managerKey;
    }

    /** Whether the host counts this page's views itself. */
    public void setIsUseBasePV(boolean useBasePV) {
        this.useBasePV = useBasePV;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViews(inflater, savedInstanceState);
    }
}
