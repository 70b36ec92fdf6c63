package com.jd.lib.favourites;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.jd.lib.favourites.view.fragment.FavoProductFragment;
import com.weltetia.common.BaseActivity;

/**
 * 我的关注: hosts the favourites list (FavoProductFragment) in favo_content; the host app starts it
 * with the list's arguments as extras.
 */
public class FavoProductListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageId("MyFollow_Main");
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.favo_content);
        setContentView(content);
        if (savedInstanceState == null) {
            FavoProductFragment fragment = new FavoProductFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.favo_content, fragment).commit();
        }
    }
}
