// Stand-in for RxFeature's RxQRCode: renders a QR code (ZXing) into an ImageView.
package com.vondear.rxfeature.tool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public final class RxQRCode {
    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static final class Builder {
        private final String content;
        private int backColor = Color.WHITE, codeColor = Color.BLACK, codeSide = 800;

        Builder(String content) {
            this.content = content;
        }

        public Builder backColor(int color) {
            backColor = color;
            return this;
        }

        public Builder codeColor(int color) {
            codeColor = color;
            return this;
        }

        /** Width and height in pixels. */
        public Builder codeSide(int side) {
            codeSide = side;
            return this;
        }

        public void into(ImageView view) {
            try {
                BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeSide, codeSide,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                int w = m.getWidth(), h = m.getHeight();
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++)
                    for (int x = 0; x < w; x++) pixels[y * w + x] = m.get(x, y) ? codeColor : backColor;
                view.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
            } catch (WriterException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
