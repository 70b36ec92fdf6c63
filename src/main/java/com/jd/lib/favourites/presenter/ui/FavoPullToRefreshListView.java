package com.jd.lib.favourites.presenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadMoreListener;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * 收藏列表: a ListView whose footer shows the loading view while more pages may follow, "no more"
 * after the last page, and after a failed page a text whose tap asks for it again.
 */
public class FavoPullToRefreshListView extends ListView {

    private final LinearLayout footer;
    private final TextView footerText;
    private View loadingView;
    private LoadMoreListener loadMoreListener;

    public FavoPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, DPIUtil.dip2px(12), 0, DPIUtil.dip2px(12));
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerText.isClickable() && loadMoreListener != null) {
                    resetLoadMore();
                    loadMoreListener.loadMore();
                }
            }
        });
        footer.addView(footerText);
        addFooterView(footer, null, false);
    }

    public void setLoadingView(View loadingView) {
        if (this.loadingView != null) {
            footer.removeView(this.loadingView);
        }
        this.loadingView = loadingView;
        footer.addView(loadingView, 0);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** The last page has come. */
    public void showNoMore() {
        showText("没有更多了", false);
    }

    /** A page has come and more may follow. */
    public void setLoadingMoreSucceed() {
        if (footerText.getVisibility() != VISIBLE || footerText.isClickable()) {
            resetLoadMore();
        }
    }

    /** A page failed: a tap asks for it again. */
    public void setLoadingMoreFailed() {
        showText("加载失败，点击重试", true);
    }

    /** Back to the loading footer. */
    public void resetLoadMore() {
        footerText.setVisibility(GONE);
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    private void showText(String text, boolean retry) {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        footerText.setText(text);
        footerText.setClickable(retry);
        footerText.setVisibility(VISIBLE);
    }
}
