package com.bradelia.mall.activity.store;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseFragment;

public class RadarFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radar;
    }

    @Override
    protected void initView(View rootView) {
        Uri uri = Uri.parse("res://com.bradelia.mall/" + R.mipmap.radar_scan);
        DraweeController mController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                //自动播放动画
                .setAutoPlayAnimations(true)
                .build();
        // The layout must contain a SimpleDraweeView with id image, because the cast fails for any
        // other view type.
        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) rootView.findViewById(R.id.image);
        mSimpleDraweeView.setController(mController);
        mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {

    }
}
