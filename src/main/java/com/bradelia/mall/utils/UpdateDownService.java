/*
 * Downloads an APK from the URL passed in the starting intent and shows the download's progress in
 * a notification. It then checks that the package has the same package name and signing
 * certificates as the running app, and only then opens the system installer for it. onStartCommand
 * picks the save directory and hands the URL to an OkGo file download, whose callbacks do the
 * rest. onStart creates the notification manager and builder, and the progress and result
 * callbacks reuse them, so they depend on onStart having run first. Every notification uses one
 * fixed ID, so each notify replaces the previous one and a single cancel removes it.
 */
package com.bradelia.mall.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.NotificationCompat;
import android.text.format.Formatter;
import android.widget.Toast;

import com.bradelia.mall.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class UpdateDownService extends Service {
    /**
     * One ID for every notify and cancel call, so progress updates overwrite the same notification
     * instead of stacking new ones.
     */
    private static final int NotificationID = 22896;//通知ID
    private NotificationManager mNotificationManager = null;
    private NotificationCompat.Builder builder;
    private String APK_url = "";//APK下载地址
    private String APK_dir = "";//APP文件保存目录

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started with startService-style intents; binding is not supported, so no binder is
        // returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        APK_url = intent.getStringExtra("downloadUrl");
        // Must run before DownFile because it fills APK_dir, which is the directory the download
        // is written into.
        initAPKDir();
        DownFile(APK_url,APK_dir);
        // If the service is killed mid-download, the system starts it again with this intent, so the
        // download address is there again.
        return START_REDELIVER_INTENT;

    }

    /**
     * 下载文件
     *
     * @param url
     */
    private void DownFile(String url,String APK_dir) {

        try {
            OkGo.<File>get(url)//
                    .execute(new FileCallback(APK_dir,"sqh.apk") {  //文件下载时，需要指定下载的文件目录和文件名
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            System.out.println("开始下载文件");
                        //初始化
                            mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                            builder = new NotificationCompat.Builder(getApplicationContext());
                            builder.setSmallIcon(R.mipmap.ic_launcher);
                            builder.setTicker("正在下载新版本");
                            builder.setContentTitle(getApplicationName());
                            builder.setContentText("正在下载,请稍后...");
                            builder.setNumber(0);
                            builder.setAutoCancel(true);
                            mNotificationManager.notify(NotificationID,builder.build());

                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            System.out.println("文件下载完成");
                            File apkFile = response.body();
                            // Rejects the file if it is missing or fails the package-name and
                            // signature check, and deletes it so a mismatched package is not left
                            // on disk to be installed later.
                            if (apkFile == null || !matchesInstalledSignature(apkFile)) {
                                if (apkFile != null) {
                                    apkFile.delete();
                                }
                                mNotificationManager.cancel(NotificationID);
                                Toast.makeText(getApplicationContext(),"安装包校验失败！",Toast.LENGTH_SHORT).show();
                                stopSelf();
                                return;
                            }
                            //自动安装APP
                            Intent mIntent = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= 24) {  //判读版本是否在7.0以上
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                Uri apkUri = FileProvider.getUriForFile(UpdateDownService.this, "com.bradelia.mall.fileProvider", response.body());//在AndroidManifest中的android:authorities值
                                mIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                Uri uri = Uri.fromFile(response.body());
                                mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // Request code 0 and no flags; tapping the notification fires the same
                            // install intent that is also started directly below.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(UpdateDownService.this, 0, mIntent, 0);
                            //点击通知进行安装
                            builder.setContentText("下载完成,请点击安装");
                            builder.setContentIntent(mPendingIntent);
                            mNotificationManager.notify(NotificationID, builder.build());
                            //震动提示有通知到达
                            Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
                            vibrator.vibrate(1000);//震动1秒
                            stopSelf();//停掉服务自身
                            UpdateVersionUtil.collapsingNotification(UpdateDownService.this);
                            //启动安装界面
                            startActivity(mIntent);
                            // The installer has already been launched, so the "tap to install"
                            // notification is removed.
                            mNotificationManager.cancel(NotificationID);//关闭通知
                        }

                        @Override
                        public void onError(Response<File> response) {
                            System.out.println("文件下载失败");
                            mNotificationManager.cancel(NotificationID);
                            Toast.makeText(getApplicationContext(),"下载失败，请检查网络！",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            System.out.println("文件下载中");
                            //下载进度

                            String currentSize = Formatter.formatFileSize(
                                    getApplicationContext(), progress.currentSize);
                            String totalSize = Formatter.formatFileSize(
                                    getApplicationContext(), progress.totalSize);
                            // Sizes are turned into kilobytes before the int cast so setProgress
                            // gets a small range. For example, 5,242,880 bytes gives 5120 KB, and
                            // halfway the bar is at 2560/5120.
                            int currentKbSize = (int) (progress.currentSize /1024);//当前已下载的KB数
                            int totalKbSize = (int) (progress.totalSize / 1024);//文件总大小
                            builder.setProgress(totalKbSize, currentKbSize, false); //参数：最大值、当前进度、是否采用模糊效果
                            // With the numbers above, getPercent(2560, 5120) shows "50.00%" beside
                            // the bar.
                            builder.setContentInfo(getPercent(currentKbSize,totalKbSize));

                            mNotificationManager.notify(NotificationID, builder.build());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取百分比
     *
     * @param progressNum
     *            当前进度
     * @param countNum
     *            总进度
     */
    private String getPercent(int progressNum, int countNum) {
        String percent;
        // Widening to double first avoids integer division: 2560/5120 in int arithmetic would be 0
        // instead of 0.5.
        double temp1 = progressNum * 1.00;
        double temp2 = countNum * 1.00;
        double tempresult = temp1 / temp2;
        // The pattern multiplies by 100 and keeps two decimals, so 0.5 becomes "50.00%" and
        // 0.12345 becomes "12.35%" (rounded half-even).
        DecimalFormat df1 = new DecimalFormat("0.00%");// 格式化小数
        percent = df1.format(tempresult);// 返回百分比格式

        return percent;
    }

    /**
     * 校验安装包的包名和签名是否与当前应用一致
     */
    private boolean matchesInstalledSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the package name and signatures from the downloaded archive without installing
            // it. A null result means the file could not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Element-by-element comparison, so the archive must carry the same certificates, in
            // the same order, as the installed app.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取应用程序名称
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            // Looks up this app's own ApplicationInfo; its label is what the notification title
            // shows.
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
                (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    /**
    * 初始化文件下载目录
    */
    private void initAPKDir(){
        if(isHasSdcard()){
            // When external storage is mounted the APK goes under its root; otherwise it goes to
            // the app's private files directory. Both use the same subpath.
            APK_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BRADELIA/download/";
        }else {
            APK_dir = getApplicationContext().getFilesDir().getAbsolutePath() + "/BRADELIA/download/";
        }
        File destDir = new File(APK_dir);
        if (!destDir.exists()) {
            // mkdirs also creates any missing parent folders.
            destDir.mkdirs();
        }

    }


    /**
     * 判断sd卡是否可用。
     *
     * @return true:可用; false:不可用。
     */
    private boolean isHasSdcard() {
        String status = Environment.getExternalStorageState();
        // MEDIA_MOUNTED means the storage is present with read and write access; a read-only mount
        // counts as unavailable.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }



}
