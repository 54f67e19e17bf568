package com.tortavex.xue.presenter.util;

import android.graphics.Bitmap;

/**
 * 图片模糊工具类
 */
public class BlurUtil {

    /**
     * A blurred copy of the bitmap: each pixel becomes the mean of the pixels within radius of it,
     * first along the row and then along the column (edges are clamped). The source is not
     * changed.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, 1, w, radius);
        boxBlur(temp, pixels, h, w, w, 1, radius);
        // The result is always ARGB_8888, whatever the source's config.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages every line of length len in src into dst; step moves along a line and lineStep
     * from one line to the next.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges: with radius 2, pixel 0 averages pixels 0 to
                // 2, so n is 3. Radius 0 copies, and a negative radius empties the window and
                // leaves n at 0.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = src[start + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division rounds each channel down; alpha is averaged like the colours.
                dst[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
