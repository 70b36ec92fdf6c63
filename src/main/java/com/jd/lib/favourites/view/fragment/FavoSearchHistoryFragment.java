package com.jd.lib.favourites.view.fragment;

/**
 * 搜索历史页的收藏列表: returning to it from a page does not reload it.
 */
public class FavoSearchHistoryFragment extends FavoProductFragment {
}
