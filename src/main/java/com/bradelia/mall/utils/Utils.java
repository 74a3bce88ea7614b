/*
 * Static helpers for screen size, dp-to-pixel conversion, the device id and cart promotions.
 * sortCartItems regroups the cart in place so items that share a promotion id sit next to each
 * other, and items without a promotion come last. getSubTraction and getDiscountTraction scan
 * forward from a given index over items with the same promotion, summing the selected ones. Each
 * then picks the first tier whose range fits the money total or the quantity. Because they only
 * look at that index and later, passing the first index of a group covers the whole group once the
 * list has been sorted.
 */
package com.bradelia.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bradelia.mall.bean.CartItemInfo;
import com.bradelia.mall.bean.SubTraction;

import java.util.ArrayList;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getIMEI(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // From Android 10 on the id is refused to apps even with the phone-state permission: null.
        String szImei = null;
        try {
            szImei = TelephonyMgr.getDeviceId();
        } catch (SecurityException e) {
            // no id: null is returned
        }
        return szImei;
    }


    /**
     * 按促展活动重新排序购物车List，同一活动的商品相邻，无活动的商品移到末尾
     * @param cartItemList
     */
    public static ArrayList<CartItemInfo> sortCartItems(ArrayList<CartItemInfo> cartItemList){
        // A null list returns null, and a list of one item is returned unchanged.
        if(cartItemList==null) return null;
        if(cartItemList.size()>1){
            int size = cartItemList.size();
            for(int i=0;i<size;i++){
                CartItemInfo cartItemInfo =cartItemList.get(i);
                if(cartItemInfo.getSubPromotion()==null){
                    // An item without a promotion is appended to the end, then its old slot is
                    // removed. Decrementing size keeps these moved items from being visited again,
                    // and decrementing i re-examines the item that shifted into slot i.
                    cartItemList.add(cartItemInfo);
                    cartItemList.remove(i);
                    size--;
                    i--;
                }else{
                    // Each later item with the same promotion id is pulled out and reinserted
                    // right after i, and i advances past it. For example, promotions [A, none, B,
                    // A] become [A, A, none, B], then [A, A, B, none].
                    for(int j=i+1; j<size;j++){
                        if(cartItemInfo.getSubPromotion()!=null&&cartItemList.get(j).getSubPromotion()!=null&&
                                cartItemInfo.getSubPromotion().getId()==cartItemList.get(j).getSubPromotion().getId()){
                            // Reassigning cartItemInfo is harmless for the test, since the moved
                            // item has the same promotion id.
                            cartItemInfo = cartItemList.get(j);
                            cartItemList.remove(j);
                            cartItemList.add(i+1,cartItemInfo);
                            i++;
                        }
                    }
                }
            }
        }

        return cartItemList;
    }

    /**
     * 根据购物车数据计算当前下标所对应的对象满减条件
     * @param cartItemList
     * @param indext
     * @return
     */
    public static SubTraction getSubTraction(ArrayList<CartItemInfo> cartItemList, int indext){
        //总金额
        double priceTotal=0.00;
        // Precondition: the item at indext must have a promotion. Only selected items at or after
        // indext with the same promotion id count, each adding quantity × price.
        for(int i=indext;i<cartItemList.size();i++){
            if(cartItemList.get(i).getSubPromotion()!=null&&cartItemList.get(indext).getSubPromotion().getId()==cartItemList.get(i).getSubPromotion().getId()){
                if(cartItemList.get(i).isSelected()){
                    float price = cartItemList.get(i).getProduct().getPrice();
                    priceTotal += cartItemList.get(i).getQuantity()*price;
                }
            }
        }
        for(int j=0;j<cartItemList.get(indext).getSubPromotion().getSubtractions().size();j++){
            // A tier matches when minimum ≤ total < maximum, and a maximum of 0 means no upper
            // limit. For example, with tiers [100, 200) and [200, 0], a total of 250 picks the
            // second tier. The first match in list order wins, and null means no tier fits.
            if(priceTotal>=cartItemList.get(indext).getSubPromotion().getSubtractions().get(j).getMinimumPrice()&&(
                    priceTotal<cartItemList.get(indext).getSubPromotion().getSubtractions().get(j).getMaximumPrice()||
                    0.00==cartItemList.get(indext).getSubPromotion().getSubtractions().get(j).getMaximumPrice())){
                return cartItemList.get(indext).getSubPromotion().getSubtractions().get(j);

            }
        }
        return null;
    }

    /**
     * 获取数量折扣
     * @return
     */
    public static SubTraction getDiscountTraction(ArrayList<CartItemInfo> cartItemList, int indext){
        //总数量
        int num=0;
        //总金额
        double priceTotal=0.00;
        for(int i=indext;i<cartItemList.size();i++){
            if(cartItemList.get(i).getSubPromotion()!=null&&cartItemList.get(indext).getSubPromotion().getId()==cartItemList.get(i).getSubPromotion().getId()){
                if(cartItemList.get(i).isSelected()){
                    num += cartItemList.get(i).getQuantity();
                    float price = cartItemList.get(i).getProduct().getPrice();
                    priceTotal += cartItemList.get(i).getQuantity()*price;
                }
            }
        }
        for(int j=0;j<cartItemList.get(indext).getSubPromotion().getSubtractions().size();j++){
            // Tiers are matched on the selected quantity instead of the money total, with the same
            // rule that a maximum of 0 is unbounded. For example, 3 items match a tier of minimum
            // 2 and maximum 0.
            if(num>=cartItemList.get(indext).getSubPromotion().getSubtractions().get(j).getMinimumQuantity()&&(
                    num<cartItemList.get(indext).getSubPromotion().getSubtractions().get(j).getMaximumQuantity()||
                    cartItemList.get(indext).getSubPromotion().getSubtractions().get(j).getMaximumQuantity()==0)){
                // The money total of the group is stored on the shared tier object itself, so it
                // changes the promotion data held by the cart item.
                cartItemList.get(indext).getSubPromotion().getSubtractions().get(j).setDerate(priceTotal);
                return cartItemList.get(indext).getSubPromotion().getSubtractions().get(j);

            }
        }
        return null;
    }

    /**
     * 不包括状态栏的屏幕高度
     */
    public static int getWindowHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;

        int result = 0;
        //获取状态栏的高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //返回dimen.xml中配置的值
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return height - result;
    }

    /**
     * 包括状态栏，获取屏宽
     */
    public static int getWindowWidth(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full display width in pixels, unlike getWindowHeight, which subtracts the status bar.
        return outMetrics.widthPixels;
    }
}
