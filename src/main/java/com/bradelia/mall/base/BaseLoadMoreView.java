/*
 * Tells the list library which layout to show at the bottom of a loading list, and which child ids
 * in that layout stand for the loading, failed and no-more states.
 */
package com.bradelia.mall.base;

import com.bradelia.mall.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部的加载更多：加载中、加载失败、没有更多
 */
public class BaseLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
