/*
 * Feeds a RecyclerView home screen with three kinds of rows: one header row at position 0, one
 * store row per entry of storeList, and one footer row at the end. getItemViewType picks the row
 * kind from the position, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it, shifting positions down by one to index storeList. Header content comes from a
 * HomeTopInfo passed to setNewsDate, which also builds the banner image URL list; both are kept in
 * static fields that are read at bind time and inside the header's click handlers. Taps on stores,
 * banner pages, category shortcuts and news rows go to the OnItemClickListener set through
 * setOnClickItemListener.
 */
package com.bradelia.mall.activity.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.MyBaseViewHolder;
import com.bradelia.mall.bean.CategoryInfo;
import com.bradelia.mall.bean.HomeExtensionInfo;
import com.bradelia.mall.bean.HomeTopInfo;
import com.bradelia.mall.bean.StoreInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NewHomeAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Reachable from the inner HeaderViewHolder. The click handlers call it without a null check,
     * so it must be set before any tap.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * onBindViewHolder subtracts a fixed 1 from content positions, so changing this count also
     * means changing that offset.
     */
    private int mHeaderCount = 1;//头部View个数
    /**
     * With 1, the position right after the last store is the footer; with 0, isBottomView is
     * always false and getItemCount drops the extra row.
     */
    private int mBottomCount = 1;//底部View个数
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    /**
     * The header holder uses it for screen width and Glide.
     */
    private Activity mContext;

    private ArrayList<StoreInfo> storeList;


    /**
     * The list is kept by reference, not copied, so later changes to it show up after a notify
     * call.
     */
    public NewHomeAdapter(Activity mContext, ArrayList<StoreInfo> storeList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.storeList = storeList;
    }


    /**
     * Both fields are static, so every instance of this adapter shares them, and a setNewsDate
     * call on any instance changes what all headers show and what their handlers read.
     */
    private static List<String> images = new ArrayList<String>();
    private static HomeTopInfo homeTopInfo;

    /**
     * Replaces the header data and builds one banner URL per HomeExtension entry, in list order,
     * by prefixing its ad path. The banner delegate relies on that order to map a tapped page back
     * to its HomeExtensionInfo. The argument must not be null, since its extension list is
     * iterated right away.
     */
    public void setNewsDate(HomeTopInfo homeTopInfo) {
        this.homeTopInfo = homeTopInfo;
        // Clearing first keeps pages from earlier calls from piling up in the list.
        images.clear();
        for (HomeExtensionInfo homeExtensionInfo : this.homeTopInfo.getHomeExtension()) {
            images.add("http://203.0.113.10/yyyshopping/" + homeExtensionInfo.getAd().getPath());
        }

        // The header's bind gives the banner the new images; a header not created yet gets them
        // when it is bound.
        notifyItemChanged(0);
    }

    //除去 Header和 Bottom
    public int getContentItemCount() {
        return storeList.size();
    }

    //判断当前item是否是HeadView
    public boolean isHeaderView(int position) {
        // With one header, only position 0 qualifies.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    //判断当前item是否是BottomView
    public boolean isBottomView(int position) {
        // Example with 3 stores: getItemCount is 5, and position 4 is the footer because 4 >= 1 +
        // 3.
        return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first. With an empty storeList, position 0 is the header and
        // position 1 the footer, and no content rows are produced.
        if (isHeaderView(position)) { //第一个item应该加载Header
            return ITEM_TYPE_HEADER;
        } else if (isBottomView(position)) {//最后一个,应该加载Footer
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;//中间的加载数据
    }

    //载入ViewHolder
    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.header_new_home, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.listitem_store, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.footer_no_mor, parent, false));
        }
        // Not reached for the three types that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).banner_splash_pager.setData(images, null);
            // News rows are filled only when there are at least two items; with fewer, their
            // titles and handlers are left unchanged.
            if (homeTopInfo != null && homeTopInfo.getNews().size() > 1) {
                holder.setText(R.id.first_news_title, homeTopInfo.getNews().get(0).getTitle());
                holder.setText(R.id.second_news_title, homeTopInfo.getNews().get(1).getTitle());
                holder.itemView.findViewById(R.id.first_news).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads homeTopInfo when tapped, so it reports the first news
                        // item of the latest data, not necessarily the one shown when bound.
                        mOnItemClickListener.onNewsClickListener(homeTopInfo.getNews().get(0).getId(),
                                homeTopInfo.getNews().get(0).getTitle());
                    }
                });
                holder.itemView.findViewById(R.id.second_news).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onNewsClickListener(homeTopInfo.getNews().get(1).getId(),
                                homeTopInfo.getNews().get(1).getTitle());
                    }
                });
            }
        } else if (holder instanceof ContentViewHolder) {

            String juli = "";
            String unit = "";
            // position - 1 turns the adapter position into a storeList index because the header
            // takes position 0; position 1 is storeList item 0. Distances below 1000 are shown
            // unchanged with unit m.
            if (storeList.get(position - 1).getDistance() < 1000) {
                juli = storeList.get(position - 1).getDistance() + "";
                unit = "m";
            } else {
                // Divides by 1000 and rounds half-up to one decimal through a BigDecimal built
                // from the float's string form, so rounding works on the printed digits rather
                // than on the binary value: 1250 gives 1.25 and then 1.3 km, and 1234 gives 1.2
                // km.
                BigDecimal b = new BigDecimal(Float.toString(storeList.get(position - 1).getDistance() / 1000f));
                juli = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
                unit = "km";
            }

            holder.setText(R.id.name, storeList.get(position - 1).getName())
                    .setText(R.id.address, storeList.get(position - 1).getAddress())
                    .setText(R.id.yingyeshijian, storeList.get(position - 1).getShophours())
                    .setText(R.id.zhekou, storeList.get(position - 1).getDiscount())
                    .setText(R.id.juli_num, juli)
                    .setText(R.id.distance_unit, unit)
                    .setText(R.id.youhui, storeList.get(position - 1).getPrivilege());
            SimpleDraweeView draweeView = ((SimpleDraweeView) (holder.getView(R.id.img)));
            // The store image path gets the same server prefix as the banner URLs and is loaded
            // into the drawee view.
            draweeView.setImageURI("http://203.0.113.10/yyyshopping/" + storeList.get(position - 1).getImage());
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the position captured at this bind, again shifted by one for the
                    // header.
                    mOnItemClickListener.onItemClickListener(storeList.get(position - 1));
                }
            });
        } else if (holder instanceof BottomViewHolder) {

        }
    }


    @Override
    public int getItemCount() {
        // One header, the stores and one footer, so an empty storeList still gives 2 rows.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    /**
     * Header row holding the banner, eight category shortcuts and two news rows. Its handlers read
     * the adapter's state.
     */
    public class HeaderViewHolder extends MyBaseViewHolder {

        /**
         * The eight shortcuts map in this order to the homeCategory codes "1" to "8" used in the
         * handlers below.
         */
        private TextView tv_overseas, tv_grain_oil, tv_female_special,
                tv_recreations_time, tv_fresh, tv_meat, tv_cleanliness, tv_sex_toy;
        /**
         * Given the banner images each time the header is bound.
         */
        private BGABanner banner_splash_pager;
        private LinearLayout first_news, second_news;

        public HeaderViewHolder(View view) {
            super(view);
            banner_splash_pager = (BGABanner) view.findViewById(R.id.banner_splash_pager);
            tv_overseas = (TextView) view.findViewById(R.id.tv_overseas);
            tv_grain_oil = (TextView) view.findViewById(R.id.tv_grain_oil);
            tv_female_special = (TextView) view.findViewById(R.id.tv_female_special);
            tv_recreations_time = (TextView) view.findViewById(R.id.tv_recreations_time);
            tv_fresh = (TextView) view.findViewById(R.id.tv_fresh);
            tv_meat = (TextView) view.findViewById(R.id.tv_meat);
            tv_cleanliness = (TextView) view.findViewById(R.id.tv_cleanliness);
            tv_sex_toy = (TextView) view.findViewById(R.id.tv_sex_toy);

            // Each handler searches, when tapped, for the first category whose getHomeCategory
            // equals its code and reports only that one. Without header data or without a match,
            // the tap does nothing. The next seven handlers repeat this with codes "2" to "8".
            tv_overseas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("1".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            tv_grain_oil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("2".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            tv_female_special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("3".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            tv_recreations_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("4".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            tv_fresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("5".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            tv_meat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("6".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            tv_cleanliness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("7".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            tv_sex_toy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeTopInfo != null) {
                        for (CategoryInfo cate : homeTopInfo.getCategory()) {
                            if ("8".equals(cate.getHomeCategory())) {
                                mOnItemClickListener.onCategoryClickListener(cate);
                                return;
                            }
                        }
                    }
                }
            });
            // 横幅宽度取屏幕宽度，高度为宽度的一半
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner_splash_pager.getLayoutParams();
            // The cast to LinearLayout.LayoutParams above holds only while the banner's parent in
            // the header layout is a LinearLayout. A display 1080 px wide gives a banner 1080 by
            // 540 px.
            lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
            lp.height = (int) (mContext.getWindowManager().getDefaultDisplay().getWidth() * 0.5);
            banner_splash_pager.setLayoutParams(lp);
            banner_splash_pager.requestLayout();

            // 设置数据源
            banner_splash_pager.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                    // Each page model is one URL string from images. Glide loads it with the same
                    // drawable as placeholder and error image, crops it to fill the page, and
                    // skips the transition animation.
                    Glide.with(mContext)
                            .load(model)
                            .placeholder(R.drawable.icon_rectangle_bg)
                            .error(R.drawable.icon_rectangle_bg)
                            .centerCrop()
                            .dontAnimate()
                            .into(itemView);
                }
            });

            banner_splash_pager.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    // The page index is used directly on getHomeExtension, which lines up because
                    // setNewsDate built one image per extension in the same order.
                    mOnItemClickListener.onBannerItemClickListener(homeTopInfo.getHomeExtension().get(position));
                }
            });

        }
    }

    /**
     * Has no fields of its own; store rows are filled through the base holder's setText and
     * getView.
     */
    public static class ContentViewHolder extends MyBaseViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BottomViewHolder extends MyBaseViewHolder {
        private LinearLayout loading_end;

        public BottomViewHolder(View view) {
            super(view);
            // The footer's end view is made visible once, when the holder is created; binding
            // leaves it alone.
            loading_end = (LinearLayout) view.findViewById(R.id.loading_end);
            loading_end.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One callback for each kind of tap the adapter handles: a store row, a banner page, a
     * category shortcut, and a news row, which passes its id and title.
     */
    public interface OnItemClickListener {
        void onItemClickListener(StoreInfo store);

        void onBannerItemClickListener(HomeExtensionInfo homeEx);

        void onCategoryClickListener(CategoryInfo category);

        void onNewsClickListener(int newsId, String title);
    }

    /**
     * Assigns the listener that the rows and the header of this adapter call.
     */
    public void setOnClickItemListener(OnItemClickListener onClickItemListener) {
        // Every handler reads this field when tapped, so replacing the listener also affects rows
        // that are already bound.
        this.mOnItemClickListener = onClickItemListener;
    }

}
