/*
 * Builds a RecyclerView list of product specification rows, each showing its valid values as tags
 * in a TagFlowLayout, followed by one footer row with a quantity and minus and plus buttons.
 * Positions run header rows first (none here), then one row per specification, then the bottom
 * rows (one). Tag and button taps are not applied here. They are forwarded to the
 * OnNotifyDataSetChanged listener given to setNotifyDataSetChanged, and the whole list is rebound
 * 100 ms later so it shows the listener's changes to the shared specification list or to the
 * number passed to changeNumber.
 */
package com.bradelia.mall.widget.sku;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.SpecificationInfo;
import com.bradelia.mall.bean.SpecificationValueInfo;

import java.util.ArrayList;

public class SkuListAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
    private ArrayList<SpecificationInfo> specificationList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * With zero header rows, content starts at position 0, which onBindViewHolder relies on when
     * it indexes specificationList with the adapter position directly.
     */
    private int mHeaderCount = 0;//头部View个数
    private int mBottomCount = 1;//底部View个数
    /**
     * Shown in both the quantity and number views of the footer, and changed only through
     * changeNumber, so the listener must call that before the delayed refresh runs for a tap to
     * show a new value.
     */
    private int myNumber;//已经选择的数量

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    public int getContentItemCount() {
        return specificationList.size();
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && (position < mHeaderCount);
    }

    public boolean isBottomView(int position) {
        // Example: with three specifications, positions 0 to 2 are content and position 3, equal
        // to 0 + 3, is the footer.
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return ITEM_TYPE_HEADER;
        }
        if (isBottomView(position)) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    public SkuListAdapter(Context context, ArrayList<SpecificationInfo> specificationList, int myNumber) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.specificationList = specificationList;
        this.myNumber = myNumber;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.popitem_commodity, parent, false));
        }
        if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.popitem_adder, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            holder.setText(R.id.tv_specifications, specificationList.get(position).getName());
            final TagFlowLayout mFlowLayout = holder.getView(R.id.id_flowlayout);
            // A new tag adapter is built on each bind, so tag appearance and selection come from
            // the current SpecificationValueInfo attributes each time.
            TagAdapter<SpecificationValueInfo> mAdapter = new TagAdapter<SpecificationValueInfo>(specificationList.get(position).getValidSpecificationValues()) {
                @Override
                public View getView(FlowLayout parent, int position, SpecificationValueInfo s) {
                    TextView tv = (TextView) mLayoutInflater.inflate(R.layout.tv, mFlowLayout, false);
                    tv.setText(s.getName());
                    //不可选
                    if (s.getAttribute() == -1 || s.getAttribute() == -2) {
                        tv.setBackgroundResource(R.drawable.sku_not_optional);
                        tv.setTextColor(Color.WHITE);
                        tv.setClickable(false);
                    }
                    return tv;
                }
            };
            mFlowLayout.setAdapter(mAdapter);
            // Preselects only the first value whose attribute is 1; if no value has 1, no tag is
            // marked.
            for (int i = 0; i < specificationList.get(position).getValidSpecificationValues().size(); i++) {
                if (specificationList.get(position).getValidSpecificationValues().get(i).getAttribute() == 1) {
                    mAdapter.setSelectedList(new int[]{i});
                    break;
                }
            }
            //标签点击事件
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int index, FlowLayout parent) {
                    // A tap on a value with attribute 1 or -2 is consumed without notifying. Any
                    // other attribute, including -1, is passed on with the row position and tag
                    // index.
                    if (specificationList.get(position).getValidSpecificationValues().get(index).getAttribute() == 1
                            || specificationList.get(position).getValidSpecificationValues().get(index).getAttribute() == -2) {
                        return true;
                    } else {
                        // mOnNotifyDataSetChanged must be set before any tag is clicked, or this
                        // throws NullPointerException.
                        mOnNotifyDataSetChanged.onNotifyDataSetChanged(position, index, specificationList.get(position).getValidSpecificationValues().get(index).getAttribute());
                        // Delaying by 100 ms lets the listener update the data first. The Handler
                        // is created on the calling thread, which is the UI thread for a click,
                        // and notifyDataSetChanged rebinds every row including the footer.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SkuListAdapter.this.notifyDataSetChanged();
                            }
                        }, 100);
                        return true;
                    }
                }
            });
            mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(SpecificationValueInfo o) {

                }
            });
        } else if (holder instanceof BottomViewHolder) {
            holder.setText(R.id.quantity, myNumber + "");
            holder.setText(R.id.number, myNumber + "");
            //减一商品
            holder.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false asks the listener to decrease the quantity; no lower bound is checked
                    // here, so the listener decides one.
                    mOnNotifyDataSetChanged.onChangeNumberListener(false);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SkuListAdapter.this.notifyDataSetChanged();
                        }
                    }, 100);
                }
            });
            //添一商品
            holder.getView(R.id.plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true asks the listener to increase the quantity, followed by the same
                    // delayed full rebind.
                    mOnNotifyDataSetChanged.onChangeNumberListener(true);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SkuListAdapter.this.notifyDataSetChanged();
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Does not refresh the list by itself; the new value appears on the next bind, such as the
     * delayed notifyDataSetChanged after a tap.
     */
    public void changeNumber(int i) {
        this.myNumber = i;
    }

    @Override
    public int getItemCount() {
        // Example: three specifications give 0 + 3 + 1 = 4 items.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    public static class ContentViewHolder extends MyBaseViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BottomViewHolder extends MyBaseViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    //活动回调接口
    private OnNotifyDataSetChanged mOnNotifyDataSetChanged;

    //设置活动回调接口监听器
    public void setNotifyDataSetChanged(OnNotifyDataSetChanged mOnNotifyDataSetChanged) {
        this.mOnNotifyDataSetChanged = mOnNotifyDataSetChanged;
    }

    public interface OnNotifyDataSetChanged {
        /**
         * item is the specification row, position is the tag index inside that row, and attr is
         * that value's attribute at the time of the tap.
         */
        void onNotifyDataSetChanged(int item, int position, int attr);

        void onChangeNumberListener(boolean flag);
    }
}
