package com.bradelia.mall.activity.classification.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.ClassificationRightInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * One row per second-level category: its name over a grid of its children; a tap on a child is
 * passed to the listener.
 */
public class ClassificationListRightAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
    private ArrayList<ClassificationRightInfo> datas;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public ClassificationListRightAdapter(Activity activity, ArrayList<ClassificationRightInfo> datas) {
        this.datas = datas;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(inflater.inflate(R.layout.listitem_classification_right, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {
        ClassificationRightInfo info = datas.get(position);
        holder.setText(R.id.title, info.getName());
        GridLayout grid = holder.getView(R.id.grid);
        grid.removeAllViews();
        if (info.getChildren() == null) {
            return;
        }
        for (final ClassificationRightInfo.ClassificationItem item : info.getChildren()) {
            View cell = inflater.inflate(R.layout.listitem_classification_item, grid, false);
            ((SimpleDraweeView) cell.findViewById(R.id.image)).setImageURI(item.getImage());
            ((TextView) cell.findViewById(R.id.name)).setText(item.getName());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClickListener(item);
                }
            });
            grid.addView(cell);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(ClassificationRightInfo.ClassificationItem item);
    }
}
