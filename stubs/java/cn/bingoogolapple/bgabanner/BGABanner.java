// Stand-in for BGABanner (cn.bingoogolapple:bga-banner): a plain banner view with the members the app calls. One
// page per model in a ViewPager, an ImageView or the given item layout, filled by the Adapter; a tap on a page goes
// to the Delegate. With an auto-play interval set and more than one page, it turns the page every interval.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private final ViewPager pager;
    private final List<View> views = new ArrayList<View>();
    private Adapter adapter;
    private Delegate delegate;
    private int autoPlayInterval;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
            postDelayed(this, autoPlayInterval);
        }
    };

    /**
     * Nothing in attrs is read here, unlike BGABanner, which takes its settings from its own XML
     * attributes; auto-play stays off until setAutoPlayInterval gives a positive value.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        this.autoPlayInterval = autoPlayInterval;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(List<? extends Object> models, List<String> tips) {
        setData(0, models, tips);
    }

    /**
     * The tips list is ignored here: no tip text and no page indicator are shown, unlike
     * BGABanner, which shows the tip of the current page.
     */
    public void setData(int layoutResId, List<? extends Object> models, List<String> tips) {
        views.clear();
        for (int i = 0; i < models.size(); i++) {
            final View view;
            if (layoutResId == 0) {
                view = new ImageView(getContext());
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                view = LayoutInflater.from(getContext()).inflate(layoutResId, pager, false);
            }
            final Object model = models.get(i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, view, model, position);
                    }
                }
            });
            if (adapter != null) {
                adapter.fillBannerItem(this, view, model, i);
            }
            views.add(view);
        }
        pager.getAdapter().notifyDataSetChanged();
        startAutoPlay();
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlay);
        if (autoPlayInterval > 0 && views.size() > 1) {
            postDelayed(autoPlay, autoPlayInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
