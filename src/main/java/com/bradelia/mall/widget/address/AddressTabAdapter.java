/*
 * Serves the area picker's ViewPager pages from a list of prebuilt views, one per level, and binds
 * each to its level's city list when it is instantiated. City clicks go to one listener with the
 * page index. getItemPosition answers POSITION_NONE, so notifyDataSetChanged rebuilds the pages
 * after the views or city lists change. views, titles and cities are indexed alike, and getCount
 * follows views, so the other two need at least as many entries.
 */
package com.bradelia.mall.widget.address;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bradelia.mall.R;
import com.bradelia.mall.bean.City;

import java.util.ArrayList;

/**
 * The pages of the area picker: page i (layout fragment_address) lists the areas of level i
 * (0 province, 1 city, 2 area) with a {@link CityAdapter}; its tab title is titles[i].
 */
public class AddressTabAdapter extends PagerAdapter {

    private final Activity activity;
    private ArrayList<View> views;
    private final ArrayList<String> titles;
    private final ArrayList<ArrayList<City>> cities;
    private OnCityItemClickListener onCityItemClickListener;

    public AddressTabAdapter(Activity activity, ArrayList<View> views, ArrayList<String> titles, ArrayList<ArrayList<City>> cities) {
        this.activity = activity;
        this.views = views;
        this.titles = titles;
        this.cities = cities;
    }

    public void setViewList(ArrayList<View> views) {
        this.views = views;
    }

    public void setOnCityClickItemListener(OnCityItemClickListener onCityItemClickListener) {
        this.onCityItemClickListener = onCityItemClickListener;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is built again on notifyDataSetChanged, as its level's list may have been
     * replaced.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        // The same View object is reused each time the page comes back and may still sit in a
        // container. addView throws on a view that already has a parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RecyclerView list = (RecyclerView) view.findViewById(R.id.address_recycler);
        // A new layout manager and adapter are made on each instantiation, so the page shows the
        // list held at cities.get(position) at that moment.
        list.setLayoutManager(new LinearLayoutManager(activity));
        CityAdapter adapter = new CityAdapter(activity, cities.get(position));
        adapter.setOnClickItemListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(City city) {
                if (onCityItemClickListener != null) {
                    // position is captured when the page is built, so it is the level (0 province,
                    // 1 city, 2 area) of that page.
                    onCityItemClickListener.onCityItemClickListener(city, position);
                }
            }
        });
        list.setAdapter(adapter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnCityItemClickListener {
        /** position is the level (page) the city was chosen on. */
        void onCityItemClickListener(City city, int position);
    }
}
