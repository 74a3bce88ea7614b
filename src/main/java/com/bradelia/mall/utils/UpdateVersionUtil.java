/*
 * Checks for an app update and offers it. checkVersion first checks connectivity, then posts to
 * the server's version endpoint. It compares the returned versionCode with the installed one and
 * reports a status code, with the AppVersion, to the UpdateListener. showDialog takes such an
 * AppVersion, and its confirm button starts UpdateDownService with the download URL.
 */
package com.bradelia.mall.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradelia.mall.bean.AppVersion;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.net.SocketTimeoutException;

/**
 * The app update: asks the server for the newest version, offers it, and has UpdateDownService
 * download it.
 */
public class UpdateVersionUtil {

    /**
     * Answers the listener with 1 (up to date), 2 (newer version, given), -1 (check failed),
     * 3 (timed out) or 4 (no network).
     */
    public static void checkVersion(final Context context, final UpdateListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, or one that is not connected, no request is sent and the answer
        // is 4 at once.
        if (network == null || !network.isConnected()) {
            listener.onUpdateReturned(4, null);
            return;
        }
        OkGo.<AppVersion>post("https://shop.example/yyyshopping/app/version/check.jhtml")
                .execute(new JsonCallBack<AppVersion>(AppVersion.class) {
                    @Override
                    public void onSuccess(Response<AppVersion> response) {
                        AppVersion appVersion = response.body();
                        // A null body counts as up to date. Server versionCode 12 against
                        // installed 11 gives 2.
                        listener.onUpdateReturned(appVersion != null && appVersion.getVersionCode() > versionCode(context) ? 2 : 1, appVersion);
                    }

                    @Override
                    public void onError(Response<AppVersion> response) {
                        // Only a SocketTimeoutException maps to 3; any other error reaching
                        // onError gives -1.
                        listener.onUpdateReturned(response.getException() instanceof SocketTimeoutException ? 3 : -1, null);
                    }
                });
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // If the package info can't be read, the installed version counts as 0, so any server
            // version above 0 is offered.
            return 0;
        }
    }

    public static void showDialog(final Context context, final AppVersion appVersion) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + appVersion.getVersionName())
                .setMessage(appVersion.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, UpdateDownService.class);
                        intent.putExtra("downloadUrl", appVersion.getDownloadUrl());
                        // The service gets only the URL, under the extra key downloadUrl.
                        context.startService(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Closes the pulled-down notification panel (needs EXPAND_STATUS_BAR).
     */
    public static void collapsingNotification(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            // collapsePanels is looked up by reflection on the statusbar system service; any
            // failure is only logged.
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UpdateListener {
        void onUpdateReturned(int updateStatus, AppVersion appVersion);
    }
}
