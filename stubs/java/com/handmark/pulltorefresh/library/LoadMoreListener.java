// Stand-in for the pull-to-refresh library's load-more callback.
package com.handmark.pulltorefresh.library;

public interface LoadMoreListener {

    void loadMore();
}
