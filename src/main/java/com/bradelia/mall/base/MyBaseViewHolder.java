/*
 * Extends the adapter library's view holder so that image views, which must be Fresco
 * SimpleDraweeViews, load from a URL string or from a drawable resource.
 */
package com.bradelia.mall.base;

import android.support.annotation.DrawableRes;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyBaseViewHolder extends BaseViewHolder {

    public MyBaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(url);
        return this;
    }


    @Override
    public BaseViewHolder setImageResource(int viewId, @DrawableRes int imageResId) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI("res://com.bradelia.mall/" + imageResId);
        return this;
    }
}
