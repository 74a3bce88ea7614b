/*
 * Builds a home screen with an image carousel and a single horizontally laid-out grid row of the
 * numbers 1 to 31. initView binds the views, fills the carousel with five fixed image addresses
 * sized to the screen width, then calls setData before setGridView, because the grid reads
 * dayList, which setData creates. Clicks on either widget only show a toast with the 1-based
 * position. The inner adapter inflates a fresh cell view for each position and shows its integer
 * as text.
 */
package com.bradelia.mall.activity.home;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.banner_splash_pager)
    BGABanner banner_splash_pager;
    
    private List<String> images = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
    
    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        images.add("http://cdn.example/banner/imgs/7.png");
        images.add("http://cdn.example/banner/imgs/8.png");
        images.add("http://cdn.example/banner/imgs/9.png");
        images.add("http://cdn.example/banner/imgs/10.png");
        images.add("http://cdn.example/banner/imgs/11.png");
    
        // The banner's parent must be a LinearLayout, or this cast throws ClassCastException.
        // Width becomes the display width and height half of it, so a 1080 px wide display gives a
        // 540 px tall banner.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner_splash_pager.getLayoutParams();
        lp.width=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height=(int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.5);
        banner_splash_pager.setLayoutParams(lp);
        banner_splash_pager.requestLayout();
        //设置监听
        banner_splash_pager.setDelegate(new BGABanner.Delegate<LinearLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, LinearLayout itemView, String model, int position) {
                // position is zero-based, so the first page reports 1.
                Toast.makeText(banner.getContext(), "点击了第" + (position + 1) + "页", Toast.LENGTH_SHORT).show();
            }
        });
        banner_splash_pager.setAdapter(new BGABanner.Adapter<LinearLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, LinearLayout itemView, String model, int position) {
                SimpleDraweeView simpleDraweeView=(SimpleDraweeView) itemView.findViewById(R.id.banner_pic);
                simpleDraweeView.setImageURI(Uri.parse(model));
            }
        });
        // 加载网络图片
        banner_splash_pager.setData(R.layout.banner_item, images, null);
        
        setData();
        setGridView();
        
    }
    
    /**
     * Stays null until setData runs, so setGridView must be called after setData.
     */
    List<Integer> dayList;
    private void setData(){
        dayList = new ArrayList<Integer>();
        dayList.add(1);
        dayList.add(2);
        dayList.add(3);
        dayList.add(4);
        dayList.add(5);
        dayList.add(6);
        dayList.add(7);
        dayList.add(8);
        dayList.add(9);
        dayList.add(10);
        dayList.add(11);
        dayList.add(12);
        dayList.add(13);
        dayList.add(14);
        dayList.add(15);
        dayList.add(16);
        dayList.add(17);
        dayList.add(18);
        dayList.add(19);
        dayList.add(20);
        dayList.add(21);
        dayList.add(22);
        dayList.add(23);
        dayList.add(24);
        dayList.add(25);
        dayList.add(26);
        dayList.add(27);
        dayList.add(28);
        dayList.add(29);
        dayList.add(30);
        dayList.add(31);
    
    }
    @BindView(R.id.diary_gridview)
    GridView diary_gridview;
    
    /**
     * Forces the grid into one row by making the column count equal the item count, with
     * fixed-width columns and no stretching. The total width is size × (column px + 1 px spacing):
     * if dip2px(110) returns 220, the 31 items give 31 × 221 = 6851 px.
     */
    private void setGridView(){
        int size = dayList.size();
        int length = 31;
        
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        
        int gridviewWidth = size * (getApplication().dip2px(110) + 1);
        int lengthPx = (int) (length * density);
        
        // An explicit pixel width replaces the layout's own width, so the grid can be far wider
        // than the screen; the height fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        diary_gridview .setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        diary_gridview .setColumnWidth(getApplication().dip2px(110)); // 设置列表项宽
        // This 1 px gap is the + 1 per column in gridviewWidth, so the columns and gaps fit the
        // computed width.
        diary_gridview .setHorizontalSpacing(1); // 设置列表项水平间距
        diary_gridview .setStretchMode(GridView.NO_STRETCH);
        diary_gridview .setNumColumns(size); // 设置列数量=列表集合数
        
        // The adapter gets the application context and the same dayList reference, not a copy.
        GridViewAdapter adapter = new GridViewAdapter(getActivity().getApplicationContext(),dayList);
        diary_gridview .setAdapter(adapter);
        diary_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(getActivity(), "点击了第"+(i + 1)+"页", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    @Override
    protected void initData() {
        
    }
    
    /**
     * Backs the grid with a list of integers, one cell per element, in list order.
     */
    public class GridViewAdapter extends BaseAdapter{
        
        List<Integer> list ;
        Context context;
        
        public  GridViewAdapter(Context _context, List<Integer> _list){
            this.list = _list ;
            this.context = _context ;
        }
        
        @Override
        public int getCount() {
            return this.list.size();
        }
    
        @Override
        public Object getItem(int i) {
            return this.list.get(i);
        }
    
        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }
    
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled view argument is ignored, so every call inflates a new cell.
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.grid_view_item, null);
            
            TextView day_name = (TextView)itemView.findViewById(R.id.good_title);
            
            Integer integer = this.list.get(i);
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id.
            day_name.setText(String.valueOf(integer));
            
            return itemView;
        }
    }
}
