/*
 * Binds a store row: distance with a metre or kilometre unit, a zero-padded rank from the row
 * position, a random score with matching star icons, and the store's text fields and image. The
 * score string is both displayed and handed to the static listener on tap, so the screen that
 * opens receives the same value the row showed.
 */
package com.bradelia.mall.activity.store.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.StoreInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

public class StoreAdapter extends BaseQuickAdapter<StoreInfo, MyBaseViewHolder> {

    public StoreAdapter() {
        super(R.layout.listitem_store);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, final StoreInfo item) {
        String distance;
        String unit;
        // Under 1000 the distance is shown as is, with unit m; otherwise it is divided by 1000 and
        // rounded half-up to one decimal, e.g. 1250 gives 1.25 and then "1.3" km.
        if (item.getDistance() < 1000) {
            distance = item.getDistance() + "";
            unit = "m";
        } else {
            float distanceFloat = item.getDistance() / 1000f;
            // Building the BigDecimal from Float.toString rounds the printed digits: 1150 gives
            // "1.15", which rounds to 1.2, whereas the float's exact binary value lies just below
            // 1.15 and would round to 1.1.
            BigDecimal bigDecimal = new BigDecimal(Float.toString(distanceFloat));
            distance = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
            unit = "km";
        }
        // Rank is the 1-based row position padded to three digits: position 0 gives "001",
        // position 11 gives "012", and ranks of 100 or more are not padded.
        int rank = helper.getPosition() + 1;
        String num = rank + "";
        if (rank < 10) {
            num = "00" + rank;
        } else if (rank < 100) {
            num = "0" + rank;
        }

        double min = 4.5;
        double max = 5.0;
        // The score is uniform in [4.5, 5.0) and is drawn again on every bind, so a rebound row
        // can show a different value; DecimalFormat rounds it to one decimal, so 4.96 becomes
        // "5.0".
        double grade = min + (max - min) * (new Random().nextDouble());
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
        final String goods = df.format(grade);//返回的是String类型
        // The branches test the formatted string, not the raw draw: "5.0" shows five full icons,
        // "4.5" to "4.9" show four full icons with the other icon in the fifth slot, and each
        // lower step uses full icons per whole point plus that other icon for a half.
        if (Double.parseDouble(goods) >= 5.0) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.third_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.fourth_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.fifth_star, R.mipmap.icon_ysmartgoods_nstara_default);
        } else if (Double.parseDouble(goods) >= 4.5) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.third_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.fourth_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.fifth_star, R.mipmap.icon_ysmartgoods_nstarb_default);

        } else if (Double.parseDouble(goods) >= 4.0) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.third_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.fourth_star, R.mipmap.icon_ysmartgoods_nstara_default);

        } else if (Double.parseDouble(goods) >= 3.5) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.third_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.fourth_star, R.mipmap.icon_ysmartgoods_nstarb_default);

        } else if (Double.parseDouble(goods) >= 3.0) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.third_star, R.mipmap.icon_ysmartgoods_nstara_default);

        } else if (Double.parseDouble(goods) >= 2.5) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.third_star, R.mipmap.icon_ysmartgoods_nstarb_default);

        } else if (Double.parseDouble(goods) >= 2.0) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstara_default);

        } else if (Double.parseDouble(goods) >= 1.5) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);
            helper.setImageResource(R.id.second_star, R.mipmap.icon_ysmartgoods_nstarb_default);

        } else if (Double.parseDouble(goods) >= 1) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstara_default);

        } else if (Double.parseDouble(goods) >= 0.5) {
            helper.setImageResource(R.id.first_star, R.mipmap.icon_ysmartgoods_nstarb_default);

        }

        // Text fields come straight from the item; the rank is prefixed with "No." and the score
        // sits inside the 评分…分 label.
        helper.setText(R.id.name, item.getName())
                .setText(R.id.address, item.getAddress())
                .setText(R.id.yingyeshijian, item.getShophours())
                .setText(R.id.juli_num, distance)
                .setText(R.id.distance_unit, unit)
                .setText(R.id.youhui, item.getPrivilege())
                .setText(R.id.iv_num_num, "No." + num)
                .setText(R.id.tv_pingfen, "评分" + goods + "分");

        // The SimpleDraweeView loads the image from the item's image string.
        SimpleDraweeView imageView = helper.getView(R.id.img);
        imageView.setImageURI(item.getImage());
        helper.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the formatted score string, so the grade sent on a tap matches
                        // what the row displayed at its last bind.
                        mOnItemClickListener.onItemClickListener(item, goods);

                    }
                });

    }

    /**
     * Static, so a listener set once serves every StoreAdapter; it must be set before a tap,
     * because the handler does not check for null.
     */
    private static OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClickListener(StoreInfo storeInfo, String grade);
    }

    public static void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
