package com.bradelia.mall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The avatar picture: camera (request 1002) or gallery (1001), crop, and the JPEG to upload. The
 * files live in <external storage>/BradeLia and are shared through the app's FileProvider
 * (authority com.bradelia.mall.fileProvider).
 */
public class CameraUtils {

    /**
     * Called before every file access so the folder exists. mkdirs does nothing when it is already
     * there.
     */
    private static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "BradeLia");
        dir.mkdirs();
        return dir;
    }

    public static void showSelectDialog(final Fragment fragment) {
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full picture into camera.jpg through this
                            // content Uri. The write grant below lets it do so.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile(fragment.getActivity()));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // 1002 tells the camera result apart from the gallery's 1001.
                            fragment.startActivityForResult(intent, 1002);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            fragment.startActivityForResult(intent, 1001);
                        }
                    }
                })
                .show();
    }

    /**
     * The content Uri of the file the camera writes to.
     */
    public static Uri getCameraTempFile(Activity activity) {
        // The camera shot and the gallery copy both end up in camera.jpg, so the next step always
        // reads one file.
        return FileProvider.getUriForFile(activity, "com.bradelia.mall.fileProvider", new File(dir(), "camera.jpg"));
    }

    /**
     * Copies the picked picture into the camera file and gives that file's content Uri.
     */
    public static Uri getCameraTempFile(Activity activity, Uri picked) {
        // A failed copy is only logged. The Uri is still returned and may point at an older or
        // partial file.
        try {
            InputStream in = activity.getContentResolver().openInputStream(picked);
            OutputStream out = new FileOutputStream(new File(dir(), "camera.jpg"));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCameraTempFile(activity);
    }

    /**
     * The system crop screen, square, size x size pixels; it answers the Bitmap in extra "data".
     */
    public static Intent getCropImageIntent(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop screen needs read access to the content Uri, and write access if it writes back
        // to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // The cropped Bitmap travels inside the result Intent, whose size limit keeps size from
        // growing large.
        intent.putExtra("return-data", true);
        return intent;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter true the rotated pixels are smoothed. At 90 or 270 degrees width and height
        // swap, e.g. 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as <external storage>/BradeLia/imageFile.jpg (JPEG, quality 90); a null
     * bitmap leaves the file as it is.
     */
    public static File compressBitmap2File(Context context, Bitmap bitmap) {
        // The name is fixed, so each call overwrites the previous upload file.
        File file = new File(dir(), "imageFile.jpg");
        if (bitmap != null) {
            try {
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
