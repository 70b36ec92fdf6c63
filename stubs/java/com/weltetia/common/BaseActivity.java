// Stand-in for the host app's base activity: page id, title back button and the request pool.
package com.weltetia.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class BaseActivity extends FragmentActivity {

    private final HttpGroup httpGroup = new HttpGroup();
    private String pageId;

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
}
