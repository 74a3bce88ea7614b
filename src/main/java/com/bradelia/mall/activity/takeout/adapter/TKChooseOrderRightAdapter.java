/*
 * Shows the takeaway dishes two per row in a RecyclerView over one flat list: row r binds the
 * entries at 2r and 2r+1. Per-dish quantities live in a SparseIntArray keyed by flat index. The
 * plus and minus buttons change a quantity, refresh the row and report the change to the single
 * listener, which also receives image taps. setSelection scrolls to the first row of a category
 * using the row positions passed in as titlePos.
 */
package com.bradelia.mall.activity.takeout.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.TakeawayCommodityInfo;
import com.bradelia.mall.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 点餐页右侧的菜品，每行两个；没有名字的是补位的空项。titlePos 是各分类第一行的位置
 */
public class TKChooseOrderRightAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {
    private Context context;
    /**
     * Flat dish list of even length; an entry with a null name is padding that keeps a category's
     * last dish in its own row.
     */
    private ArrayList<TakeawayCommodityInfo> datas;
    /**
     * Row position of each category's first row, indexed by category; it is read by setSelection.
     */
    private ArrayList<Integer> titlePos;
    private RecyclerView recyclerView;
    /**
     * Quantity per flat dish index; missing keys read as 0.
     */
    private SparseIntArray numbers = new SparseIntArray();
    /**
     * Must be set before any image, plus or minus tap, because each of those calls it.
     */
    private OnItemClickListener mOnItemClickListener;

    public TKChooseOrderRightAdapter(Context context, ArrayList<TakeawayCommodityInfo> datas, ArrayList<Integer> titlePos, RecyclerView recyclerView) {
        this.context = context;
        this.datas = datas;
        this.titlePos = titlePos;
        this.recyclerView = recyclerView;
    }

    /**
     * 滚到第 pos 个分类的第一行
     */
    public void setSelection(int pos) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(titlePos.get(pos), 0);
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tk_choose_right, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {
        // Row 2 binds the entries at flat indices 4 and 5.
        bindDish(holder.getView(R.id.left_dish), position * 2);
        bindDish(holder.getView(R.id.right_dish), position * 2 + 1);
    }

    private void bindDish(View view, final int index) {
        TakeawayCommodityInfo item = datas.get(index);
        // INVISIBLE rather than GONE keeps the padding entry's space, so the real dish beside it
        // stays in its column.
        view.setVisibility(item.getName() == null ? View.INVISIBLE : View.VISIBLE);
        ((SimpleDraweeView) view.findViewById(R.id.img)).setImageURI(item.getImage());
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.price)).setText("￥" + StringUtils.floatToString(item.getPrice()));
        ((TextView) view.findViewById(R.id.number)).setText(numbers.get(index) + "");
        // New listeners are attached on every bind, each capturing this bind's index, so a
        // recycled view never acts on its old dish.
        view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener();
            }
        });
        view.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(index, true);
            }
        });
        view.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(index, false);
            }
        });
    }

    /**
     * Raises or lowers one dish's quantity, ignoring a minus at 0 so counts never go negative.
     * Example: index 5 with quantity 2 and plus stores 3, refreshes row 2 and reports (true, 5,
     * 2).
     */
    private void changeNumber(int index, boolean toAddition) {
        int number = numbers.get(index);
        if (!toAddition && number == 0) {
            return;
        }
        numbers.put(index, toAddition ? number + 1 : number - 1);
        notifyItemChanged(index / 2);
        // The reported number is the value before the change.
        mOnItemClickListener.onQuantityChangeListener(toAddition, index, number);
    }

    @Override
    public int getItemCount() {
        // Integer division: 6 entries give 3 rows, and with an odd count the last entry would get
        // no row, which is why the list is padded.
        return datas.size() / 2;
    }

    public interface OnItemClickListener {
        void onItemClickListener();

        void onQuantityChangeListener(boolean toAddition, int position, int number);
    }

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
