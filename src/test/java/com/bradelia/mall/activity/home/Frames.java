package com.bradelia.mall.activity.home;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Camera frames (the Y plane of a preview frame) that show a QR code, as the host's camera would hand them. */
final class Frames {

    static final int SIZE = 240;

    private Frames() {
    }

    static byte[] qr(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] frame = new byte[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // This is a row-major Y plane: a set module is black (0) and every other pixel is
                // white (255), read by the scanner as luminance.
                frame[y * SIZE + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
