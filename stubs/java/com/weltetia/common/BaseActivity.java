// Stand-in for the host app's base activity: page id, title back button, the request pool,
// preferences and posting to the main thread.
package com.weltetia.common;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class BaseActivity extends FragmentActivity implements IMyActivity {

    private final HttpGroup httpGroup = new HttpGroup();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String pageId;
    private View subRootView;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /** A tap on the given view closes the page. */
    public void setTitleBack(ImageView backView) {
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public HttpGroup getHttpGroupaAsynPool() {
        return httpGroup;
    }

    /** The host counts page views from this root; here it is only kept. */
    public void setSubRootView(View subRootView) {
        this.subRootView = subRootView;
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public boolean getBooleanFromPreference(String key, boolean defaultValue) {
        return CommonUtil.getBooleanFromPreference(key, defaultValue);
    }

    public void putBooleanToPreference(String key, boolean value) {
        CommonUtil.putBooleanToPreference(key, value);
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
