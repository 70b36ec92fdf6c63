// Stand-in for the host SDK's view-model helper: the served ViewModelProvider keeps the view
// model with the fragment, under the given key.
package com.weltetia.sdk.aac.util;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

public class LifecycleUtil {

    private static final LifecycleUtil INSTANCE = new LifecycleUtil();

    public static LifecycleUtil getInstance() {
        return INSTANCE;
    }

    public <T extends ViewModel> T getViewModel(Fragment fragment, Class<T> modelClass, String key) {
        return new ViewModelProvider(fragment.getViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(key, modelClass);
    }
}
