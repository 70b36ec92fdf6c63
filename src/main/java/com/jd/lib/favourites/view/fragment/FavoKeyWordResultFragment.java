package com.jd.lib.favourites.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 关键词搜索结果: the favourites that match the keyword of its arguments ("keyWord"), shown in
 * search mode.
 */
public class FavoKeyWordResultFragment extends FavoProductFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mSearchKeyWord = getArguments() == null ? null : getArguments().getString("keyWord");
        showGoodsTab();
        return view;
    }
}
