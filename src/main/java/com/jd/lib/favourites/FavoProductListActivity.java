/*
 * Builds the page in code: a ViewStub for the search bar above a weighted FrameLayout that holds
 * the goods list. Events posted on EventBus switch favo_content between the goods fragment and one
 * keyword result fragment. The goods fragment stays for the activity's life and is only hidden or
 * shown. A result fragment is made for each search and removed when the goods come back. The
 * search bar is inflated on first use and then only hidden or shown.
 */
package com.jd.lib.favourites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.favourites.view.fragment.FavoKeyWordResultFragment;
import com.jd.lib.favourites.view.fragment.FavoProductFragment;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

/**
 * 我的关注: hosts the favourites list (FavoProductFragment) in favo_content; the host app starts it
 * with the list's arguments as extras. It answers the events that the list posts: the search bar,
 * the keyword results (FavoKeyWordResultFragment) and the way back to the goods list. The results
 * of the pages that the list opens go to the list's view model.
 */
public class FavoProductListActivity extends BaseActivity {

    /**
     * Restored by the fragment manager after recreation, or added once in onCreate.
     */
    private FavoProductFragment goodsFragment;
    /**
     * Null unless a search has shown results; each search replaces it.
     */
    private FavoKeyWordResultFragment resultFragment;
    private ViewStub searchTitleStub;
    /**
     * Null until the stub is first inflated; searchInput is set at the same time.
     */
    private View searchTitle;
    private TextView searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageId("MyFollow_Main");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The search bar is not inflated until the first "show search" event.
        searchTitleStub = new ViewStub(this, R.layout.favo_search_header_newfavourites);
        searchTitleStub.setId(R.id.search_title_stub);
        page.addView(searchTitleStub, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.favo_content);
        // A height of 0 with weight 1 makes the list take all the height below the search bar.
        page.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        goodsFragment = (FavoProductFragment) getSupportFragmentManager().findFragmentById(R.id.favo_content);
        // After recreation the fragment manager has already restored the list into favo_content,
        // so a new one is added only when none is found; adding it again would stack two lists.
        if (goodsFragment == null) {
            goodsFragment = new FavoProductFragment();
            goodsFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.favo_content, goodsFragment).commit();
        }
        // Registered here and unregistered in onDestroy; events arrive in onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches on the event's type string and ignores any other type. "show key result" does
     * nothing while no search has made a result fragment.
     */
    public void onEvent(BaseEvent event) {
        String type = event.getType();
        if ("favo_fragment_switch_show_search".equals(type)) {
            showSearchTitle();
        } else if ("favo_fragment_hide_search".equals(type) || "favo_fragment_switch_show_product".equals(type)) {
            showGoods();
        } else if ("favo_fragment_switch_show_key_result".equals(type) && resultFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(goodsFragment).show(resultFragment).commit();
        }
    }

    /**
     * The inflate and the four listeners run once, guarded by searchTitle; later calls only show
     * the bar and focus the input.
     */
    private void showSearchTitle() {
        if (searchTitle == null) {
            searchTitle = searchTitleStub.inflate();
            searchInput = (TextView) searchTitle.findViewById(R.id.jshop_main_autoComplete);
            searchTitle.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoods();
                }
            });
            searchTitle.findViewById(R.id.search_clean).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchInput.setText("");
                }
            });
            searchTitle.findViewById(R.id.jshop_search_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed, so blank input reaches search as "" and is dropped
                    // there.
                    search(searchInput.getText().toString().trim());
                }
            });
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is consumed; returning false leaves the
                    // other actions to their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search(searchInput.getText().toString().trim());
                        return true;
                    }
                    return false;
                }
            });
        }
        searchTitle.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
    }

    /** Shows the favourites that match the keyword. */
    private void search(String keyWord) {
        // Empty after trimming, e.g. "   ", starts no search.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old results are removed in the same transaction as the add, so favo_content holds at
        // most one result fragment.
        if (resultFragment != null) {
            transaction.remove(resultFragment);
        }
        resultFragment = new FavoKeyWordResultFragment();
        Bundle arguments = new Bundle();
        arguments.putString("keyWord", keyWord);
        resultFragment.setArguments(arguments);
        resultFragment.setSearchMode();
        transaction.hide(goodsFragment).add(R.id.favo_content, resultFragment).commit();
    }

    /** Back to the goods list: the search bar and the results go. */
    private void showGoods() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The field is cleared as well, so a later "show key result" event does nothing until the
        // next search.
        if (resultFragment != null) {
            transaction.remove(resultFragment);
            resultFragment = null;
        }
        transaction.show(goodsFragment).commit();
        // The bar may never have been inflated when the goods are shown through an event.
        if (searchTitle != null) {
            searchTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // With the search bar open, Back first returns to the goods list; a second Back leaves the
        // activity.
        if (searchTitle != null && searchTitle.getVisibility() == View.VISIBLE) {
            showGoods();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands requestCode, resultCode and the extras to the list's view model as a three-item
        // list; the extras are null when no Intent came back.
        goodsFragment.getViewModel().activityResultShow.setValue(
                Arrays.<Object>asList(requestCode, resultCode, data == null ? null : data.getExtras()));
    }
}
