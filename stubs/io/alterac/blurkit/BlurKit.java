// Stand-in for BlurKit (io.alterac.blurkit.BlurKit), blurring in plain Java instead of RenderScript, written from the app's callers.
package io.alterac.blurkit;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs bitmaps; set up once for the application with {@link #init(Context)}. */
public class BlurKit {

    private static BlurKit instance;

    private BlurKit() {
    }

    /** Sets BlurKit up for the application (the plain Java blur needs nothing from the context). */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BlurKit();
        }
    }

    public static BlurKit getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BlurKit is not set up: call BlurKit.init(context) first");
        }
        return instance;
    }

    /** Blurs the bitmap in place with a box blur of this radius (three passes) and returns it. */
    public Bitmap blur(Bitmap src, int radius) {
        int width = src.getWidth();
        int height = src.getHeight();
        if (radius < 1 || width == 0 || height == 0) {
            return src;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        src.setPixels(pixels, 0, width, 0, 0, width, height);
        return src;
    }

    /** One pass of a moving-average blur along rows (horizontal) or columns, from in to out. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                int k = Math.max(0, Math.min(length - 1, i));
                int c = in[index(line, k, width, horizontal)];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (int) ((a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count));
                int removed = in[index(line, Math.max(0, i - radius), width, horizontal)];
                int added = in[index(line, Math.min(length - 1, i + radius + 1), width, horizontal)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
