package live.stream.audio.voice.chat.cuddle.util.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.palette.a.b;
import androidx.palette.a.b.c;

import io.reactivex.aa;
import io.reactivex.w;
import io.reactivex.x;
import io.reactivex.y;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PaletteLoader {

    /**
     * Core size is 0, so no thread is kept alive. Idle threads end after 60 seconds.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0, 3,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    private static final w scheduler = io.reactivex.g.a_2.a(executor);

    /**
     * Holds at most 64 palettes keyed by URL, with each entry counting as one.
     */
    private static final LruCache<String, b> paletteCache = new LruCache<>(64);

    /**
     * Work runs on the pool scheduler. 0xFFAAAAAA is the same opaque gray that getVibrantColor
     * returns when nothing is found.
     */
    public static x<Integer> getVibrantColorAsync(Bitmap bitmap, String key) {
        return x.a((aa<Integer>) emitter -> extractPalette(key, bitmap, emitter))
                .b(scheduler)
                .b(Integer.valueOf(0xFFAAAAAA));
    }

    private static void extractPalette(String url, Bitmap bitmap, y<Integer> subscriber) throws Exception {
        b palette = null;
        // A null or empty key skips the cache, so the palette is computed on every call. Two
        // misses on the same key both compute, and the later put wins.
        if (!TextUtils.isEmpty(url)) {
            palette = paletteCache.get(url);
        }
        if (palette == null) {
            palette = b.a(bitmap).a();
            if (!TextUtils.isEmpty(url)) {
                paletteCache.put(url, palette);
            }
        }

        subscriber.onSuccess(getVibrantColor(palette));
    }

    /**
     * Each fallback lookup runs only if all earlier ones returned null. A null palette, or no
     * swatch at all, yields 0xFFAAAAAA.
     */
    public static int getVibrantColor(b palette) {
        if (palette == null) {
            return 0xFFAAAAAA;
        }

        c swatch = PaletteUtils.getMostPopulousSwatch(palette);
        if (swatch == null) {
            swatch = palette.b();
        }
        if (swatch == null) {
            int textMode = PaletteUtils.getSwatchTextMode(swatch);
            if (textMode == 2 || textMode == 1) {
                swatch = palette.c();
            } else {
                swatch = palette.d();
            }
        }
        if (swatch == null) {
            swatch = palette.e();
        }
        a.a.a_2.a("--- vibrant %s", swatch);

        int col = 0xFFAAAAAA;
        if (swatch != null) {
            col = swatch.a();

            // scale the channels down so that the brightest one is at most 170
            int alpha = (col >> 24) & 0xFF;
            int red = (col >> 16) & 0xFF;
            int green = (col >> 8) & 0xFF;
            int blue = (col >> 0) & 0xFF;
            int max = Math.max(Math.max(red, green), blue);
            // Example: channels 255, 100, 50 give f = 170/255, which truncates to 170, 66, 33.
            // Alpha is kept, and a color whose brightest channel is at most 170 is unchanged.
            float f = max > 170 ? ((float) 170) / max : 1.0f;
            int r = (int) (red * f);
            int g = (int) (green * f);
            int b = (int) (blue * f);

            col = Color.argb(alpha,
                    r < 0 ? 0 : r,
                    g < 0 ? 0 : g,
                    b < 0 ? 0 : b);
        }
        return col;
    }
}
