package com.bradelia.mall.activity.home;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bradelia.mall.R;
import com.bradelia.mall.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a product code from the camera preview and opens its scan-and-buy page. The code holds
 * the product id, alone or at the end of a URL ("...productId=123").
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private boolean found;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        setActionBarTitle("扫一扫");
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            getAppContext().showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one frame of luminance bytes (the Y plane of a YUV preview frame comes first); on a
     * product code it opens PromotionDetailsActivity with "productId" and returns true.
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        if (found) {
            return true;
        }
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
            long productId = Long.parseLong(text.substring(text.lastIndexOf('=') + 1).trim());
            found = true;
            Intent intent = new Intent(this, PromotionDetailsActivity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
            finish();
        } catch (ReaderException | NumberFormatException e) {
            reader.reset();
        }
        return found;
    }
}
