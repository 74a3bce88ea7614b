package com.bradelia.mall.activity.takeout.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bradelia.mall.R;

/**
 * 外卖下单：选择送达时间的底部弹窗
 */
public class SendTimePop extends PopupWindow {
    private OnItemClickListener mOnItemClickListener;

    public SendTimePop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_tk_send_time, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onCancelClickListener();
            }
        });
    }

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onCancelClickListener();
    }
}
