/*
 * Backs a profile screen: it binds the portrait, user name, order badges, member rank, points,
 * coupon count and balance views, and turns taps into screen changes. Entries tied to an account
 * first check the application's user and send logged-out users to LoginActivity. Each onResume
 * re-reads that user and either asks the server for order counts, which setOrderCount spreads over
 * the badges and totals, or resets every field to a logged-out state. Tapping the portrait while
 * logged in checks storage and camera permissions, opens CameraUtils' picker, and chains activity
 * results through cropping to setImage, which shows the bitmap and uploads it. The fragment owns
 * the cropped bitmap and the animation frames, and recycles both in onDestroy.
 */
package com.bradelia.mall.activity.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.bradelia.mall.R;
import com.bradelia.mall.activity.order.MallOrderTabActivity;
import com.bradelia.mall.activity.order.OrderTabActivity;
import com.bradelia.mall.activity.purse.PurseHomeActivity;
import com.bradelia.mall.activity.user.coupon.MyCouponActivity;
import com.bradelia.mall.base.BaseFragment;
import com.bradelia.mall.bean.OrderCountInfo;
import com.bradelia.mall.bean.PortraitInfo;
import com.bradelia.mall.bean.UserInfo;
import com.bradelia.mall.utils.CameraUtils;
import com.bradelia.mall.utils.JsonCallBack;
import com.bradelia.mall.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class UserFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.vUserHeader)
    SimpleDraweeView vUserHeader;
    @BindView(R.id.vUserText)
    TextView vUserText;
    @BindView(R.id.paying_count)
    TextView payingCount;
    @BindView(R.id.sending_count)
    TextView sendingCount;
    @BindView(R.id.transiting_count)
    TextView transitingCount;
    @BindView(R.id.tv_coupon_count)
    TextView tvCouponCount;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    /**
     * Copy of the application's user, read again on each initData; a 10001 result replaces it, and
     * a successful avatar upload writes its new portrait URL back to the application.
     */
    private UserInfo userInfo;

    /**
     * Cropped avatar this fragment owns; setImage recycles the previous one before replacing it,
     * and onDestroy recycles the last one.
     */
    private Bitmap mBitmap;

    /**
     * A null user from the application means nobody is logged in, so login opens instead of
     * account management; the other account-bound handlers below follow the same test.
     */
    @OnClick(R.id.account_management)
    void accountManagementClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AccountManagementActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 点击用户名
     */
    @OnClick(R.id.vUserText)
    void vUserTextClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 点击头像
     */
    @OnClick(R.id.vUserHeader)
    void vUserHeaderClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            getPersimmions();
        }
    }

    /**
     * 点击常用地址管理
     */
    @OnClick(R.id.changyong)
    void changyongClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AddressManagementActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 点击商品收藏
     */
    @OnClick(R.id.shouchang)
    void shouchangClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CollectionTabActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 点击游艺
     */
    @OnClick(R.id.game)
    void gameClick() {
        Intent intent = new Intent(getActivity(), GamesActivity.class);
        startActivity(intent);
    }

    /**
     * 点击关于
     */
    @OnClick(R.id.about)
    void aboutClick() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 点击客服中心
     */
    @OnClick(R.id.kefu_center)
    void kefuClick() {
        Intent intent = new Intent(getActivity(), CustomServiceActivity.class);
        startActivity(intent);
    }

    /**
     * 点击商务合作
     */
    @OnClick(R.id.cooperation)
    void cooperationClick() {
        Intent intent = new Intent(getActivity(), CooperationActivity.class);
        startActivity(intent);
    }

    /**
     * Passes type 1; the sending, transiting and finished entries pass 2, 3 and 4, so all four
     * open MallOrderTabActivity and differ only in that extra.
     */
    @OnClick(R.id.paying)
    void payingClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MallOrderTabActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_sending)
    void sendingClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MallOrderTabActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_transiting)
    void transitingClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MallOrderTabActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }

    @OnClick(R.id.finished)
    void finishedClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MallOrderTabActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        }
    }

    /**
     * Opens OrderTabActivity with no type extra, unlike the four order-state entries above.
     */
    @OnClick(R.id.machine)
    void machineClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), OrderTabActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_integral)
    void integralClick() {
    }

    @OnClick(R.id.ll_coupon)
    void couponClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MyCouponActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @OnClick(R.id.purse)
    void purseClick() {
        if (getApplication().getUserInfo() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), PurseHomeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Hosts the looping member animation built in initView; a tap on it opens WebViewTwoActivity
     * without a login check.
     */
    @BindView(R.id.membership_privileges)
    ImageView membershipPrivileges;
    /**
     * Built in initView and holding one decoded bitmap per frame; tryRecycleAnimationDrawable
     * frees them in onDestroy.
     */
    private AnimationDrawable anim;

    @BindView(R.id.membership_level)
    TextView membershipLevel;
    @BindView(R.id.availablebalance)
    TextView availablebalance;

    @Override
    protected void initView(View view) {
        // Binding must come first, because every @BindView field stays null until it runs, and
        // both the animation setup and initData write to those views.
        ButterKnife.bind(this, view);
        anim = new AnimationDrawable();
        // Frame names are resolved at runtime by number, 1 through 17, so the order of the loop is
        // the order of the frames.
        for (int i = 1; i <= 17; i++) {
            int id = this.getResources().getIdentifier("member_ani_right_default_" + i, "mipmap", getActivity().getPackageName());
            // Each frame decodes a bitmap of its own: onDestroy recycles them, and getDrawable's
            // bitmaps are shared through the resources' cache with the next view that loads them.
            Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), id));
            // Sixteen frames at 80 ms and a last frame of 640 ms make one cycle of 16 × 80 + 640 =
            // 1920 ms, with a pause on the final pose before it repeats.
            if (i == 17) {
                anim.addFrame(drawable, 640);//最后一帧多显示的时间
            } else {
                anim.addFrame(drawable, 80);//每帧80毫秒
            }
        }
        // Not one-shot, so the animation loops until tryRecycleAnimationDrawable stops it.
        anim.setOneShot(false);
        membershipPrivileges.setImageDrawable(anim);
        anim.start();

        membershipPrivileges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewTwoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Called from each onResume, so logging in or out on another screen is reflected when the
        // user comes back to this tab.
        userInfo = getApplication().getUserInfo();
        if (userInfo != null) {
            String phone = userInfo.getMobile();
            // Appending the current time in whole seconds gives the portrait a new URI at most
            // once a second, so the image loader fetches it again rather than reusing a cached
            // copy under the old URI.
            vUserHeader.setImageURI(userInfo.getPortraitUrl() + "?R=" + System.currentTimeMillis() / 1000L);
            vUserText.setText(StringUtils.getUserName(phone));
            // Order counts are fetched only with a user, since the request sends that user's id.
            getOrderCount();
        } else {
            // The logged-out state resets the portrait, the name prompt, the badges, the
            // counters, the rank and the balance so that values left from a previous session are
            // not shown.
            vUserHeader.setImageURI("");
            vUserText.setText("点击登录");

            payingCount.setVisibility(View.GONE);
            sendingCount.setVisibility(View.GONE);
            transitingCount.setVisibility(View.GONE);
            tvIntegral.setText("0");
            tvCouponCount.setText("0");
            membershipLevel.setText("");
            availablebalance.setText("￥0");
        }
    }


    @Override
    public void onResume() {
        // initData runs before super.onResume, so the views already hold the current user's state
        // when the base class's resume logic runs.
        initData();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode: RESULT_OK covers the picker and crop steps told apart by
        // requestCode, while a result code of 10001 carries an updated UserInfo extra whatever the
        // request was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1002) {     //如果是直接从相机获取
                    // The camera path crops the temp file the camera wrote, and the gallery path
                    // builds its file from the picked Uri; both start the crop under 1003, so the
                    // next result arrives in the branch below.
                    Intent intent = CameraUtils.getCropImageIntent(CameraUtils.getCameraTempFile(getActivity()), 200);
                    startActivityForResult(intent, 1003);
                } else if (requestCode == 1001) {    //从相册选取的图片
                    Uri photoUri = data.getData();
                    Intent intent = CameraUtils.getCropImageIntent(CameraUtils.getCameraTempFile(getActivity(), photoUri), 200);
                    startActivityForResult(intent, 1003);
                } else if (requestCode == 1003) {    //取得裁剪后的图片
                    Bitmap photo = null;
                    // A crop result without extras or without a "data" bitmap leaves photo null,
                    // and then nothing is shown or uploaded.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        photo = (Bitmap) extras.getParcelable("data");
                    }
                    if (photo != null) {
                        if (1002 == requestCode) {
                            setImage(CameraUtils.rotateBitmap(photo, 90));
                        } else {
                            setImage(photo);
                        }

                    }
                }
                break;
            case 10001:
                // Refreshes only the portrait and name from the returned user; the badges and
                // totals wait for the next initData.
                userInfo = (UserInfo) data.getSerializableExtra("UserInfo");
                String phone = userInfo.getMobile();
                vUserHeader.setImageURI(userInfo.getPortraitUrl() + "?R=" + System.currentTimeMillis() / 1000L);
                vUserText.setText(StringUtils.getUserName(phone));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The avatar bitmap is recycled before super.onDestroy so its pixels are freed with the
        // fragment, not left to the garbage collector.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        tryRecycleAnimationDrawable(anim);
        super.onDestroy();
    }

    private static void tryRecycleAnimationDrawable(AnimationDrawable animationDrawable) {
        // anim is assigned only in initView, so it is null if the fragment is destroyed before its
        // view was set up.
        if (null == animationDrawable) {
            return;
        }
        // Stopping first keeps the animation from trying to draw a frame whose bitmap has just
        // been recycled.
        animationDrawable.stop();
        // Each frame's bitmap was decoded by initView for this animation alone, so recycling it
        // here cannot clear an image another view still shows; clearing the callbacks stops the
        // frames and the drawable from holding on to the ImageView.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            Drawable frame = animationDrawable.getFrame(i);
            if (frame instanceof BitmapDrawable) {
                ((BitmapDrawable) frame).getBitmap().recycle();
            }
            frame.setCallback(null);
        }
        animationDrawable.setCallback(null);
    }

    private void setImage(Bitmap photo) {
        // Recycling the old bitmap before the reference is overwritten stops it from lingering
        // until garbage collection; the field then owns the new one.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = photo;
        if (mBitmap != null) {
            vUserHeader.setImageBitmap(mBitmap);
        }
        uploadAvatar(photo);
    }

    /**
     * Sends the user id and the photo, compressed to a JPEG file by CameraUtils, as a multipart
     * upload, with a progress dialog that both callbacks dismiss.
     */
    private void uploadAvatar(Bitmap photo) {
        showProgressDialog("头像上传中...");
        OkGo.<PortraitInfo>post("https://www.mall.example/yyyshopping/app/register/portrait.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .params("imageFile", CameraUtils.compressBitmap2File(getActivity(), photo), "imageFile.jpg")
                .execute(new JsonCallBack<PortraitInfo>(new TypeToken<PortraitInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<PortraitInfo> response) {
                        progressDialogDismiss();
                        getApplication().showToast("头像上传成功");
                        // The server's new portrait URL is stored in the fragment's user and
                        // written back to the application, so the next initData loads the uploaded
                        // image.
                        userInfo.setPortraitUrl(response.body().getPortraitUrl());
                        getApplication().setUserInfo(userInfo);
                        // The header then shows the local JPEG under the BradeLia folder of
                        // external storage, so the new picture appears without downloading it
                        // again.
                        String path = "file://" + Environment.getExternalStorageDirectory().getPath() + "/BradeLia/" + "imageFile.jpg";
                        vUserHeader.setImageURI(path);
                    }

                    @Override
                    public void onError(Response<PortraitInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // Any upload failure is shown as the message of the response's exception.
                        getApplication().showToast(response.getException().getMessage());
                    }
                });
    }

    /**
     * Request code for the permission request; onRequestPermissionsResult acts only on results
     * carrying this value.
     */
    private final int SDK_PERMISSION_REQUEST = 128;

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Before API 23 there are no runtime permissions, since grants come at install, so the
        // picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // Only when all three permissions are already held does the picker open directly; if
            // any is missing, all three are requested again and the dialog waits for
            // onRequestPermissionsResult.
            if ((getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                CameraUtils.showSelectDialog(this);
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.CAMERA);
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            CameraUtils.showSelectDialog(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isGranted starts true and is cleared by any denied storage or camera entry; with empty
        // arrays the loop runs zero times and the value stays true.
        boolean isGranted = true;
        if (requestCode == SDK_PERMISSION_REQUEST) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // Permissions are matched by name, not by position, so the order in which the
                // system returns them does not matter.
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResult != PackageManager.PERMISSION_GRANTED)
                    isGranted = false;
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult != PackageManager.PERMISSION_GRANTED)
                    isGranted = false;
                if (permission.equals(Manifest.permission.CAMERA) && grantResult != PackageManager.PERMISSION_GRANTED)
                    isGranted = false;
            }

            if (isGranted) {
                CameraUtils.showSelectDialog(this);
            } else {
                getApplication().showToast("请授权调用摄像头和文件读写权限");
            }
        }
    }

    private void getOrderCount() {
        // The dialog is dismissed before being shown, so a dialog still open from an earlier
        // onResume is closed before a new one appears.
        progressDialogDismiss();
        showProgressDialog("");
        OkGo.<OrderCountInfo>post("https://www.mall.example/yyyshopping/app/cart/order/count.jhtml")
                .params("userId", getApplication().getUserInfo().getUserid())
                .execute(new JsonCallBack<OrderCountInfo>(new TypeToken<OrderCountInfo>() {
                }.getType()) {
                    @Override
                    public void onSuccess(Response<OrderCountInfo> response) {
                        progressDialogDismiss();
                        setOrderCount(response.body());
                    }

                    @Override
                    public void onError(Response<OrderCountInfo> response) {
                        super.onError(response);
                        progressDialogDismiss();
                        // An IllegalStateException passes its own message to the toast; every
                        // other failure shows a generic network-error toast.
                        if (response.getException() instanceof IllegalStateException) {
                            getApplication().showToast(response.getException().getMessage());
                        } else {
                            getApplication().showToast("网络异常");
                        }
                    }
                });
    }

    private void setOrderCount(OrderCountInfo orderCount) {
        // All three badges are hidden first and shown again only for non-zero counts; with unpaid
        // 3, paid 0 and shipped 2, the paying badge shows "3", the sending badge stays hidden and
        // the transiting badge shows "2".
        payingCount.setVisibility(View.GONE);
        sendingCount.setVisibility(View.GONE);
        transitingCount.setVisibility(View.GONE);
        if (orderCount.getUnpaid() != 0) {
            payingCount.setVisibility(View.VISIBLE);
            payingCount.setText("" + orderCount.getUnpaid());
        }
        if (orderCount.getPaid() != 0) {
            sendingCount.setVisibility(View.VISIBLE);
            sendingCount.setText("" + orderCount.getPaid());
        }
        if (orderCount.getShipped() != 0) {
            transitingCount.setVisibility(View.VISIBLE);
            transitingCount.setText("" + orderCount.getShipped());
        }
        membershipLevel.setText(orderCount.getMemberRank());
        // Concatenating with "" turns the numbers into text; TextView.setText with a bare int
        // would look it up as a string resource id.
        tvIntegral.setText("" + orderCount.getMemberPoint());
        tvCouponCount.setText("" + orderCount.getCouponCount());
        // The balance goes through StringUtils.floatToString and is prefixed with the yuan sign,
        // matching the "￥0" initData shows when logged out.
        availablebalance.setText("￥" + StringUtils.floatToString(orderCount.getBalance()));
    }
}
