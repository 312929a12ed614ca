/*
 * Extracts a display color from a bitmap with AndroidX Palette, off the caller's thread, and
 * caches palettes by a string key. getVibrantColorAsync wraps extractPalette in a Single that runs
 * on a dedicated executor. extractPalette reuses or generates the palette and passes it to
 * getVibrantColor, which picks a swatch and darkens it. A failure or a missing swatch gives the
 * fallback color 0xFFAAAAAA.
 */
package live.stream.audio.voice.chat.cuddle.util.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PaletteLoader {

    /**
     * With no core threads and a 60 second keep-alive, idle threads end; the queue is unbounded,
     * so submitted tasks wait instead of being rejected.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0, 3,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    private static final Scheduler scheduler = Schedulers.from(executor);

    /**
     * Holds up to 64 palettes and evicts the least recently used beyond that; LruCache is
     * synchronized, so the executor's threads can share it.
     */
    private static final LruCache<String, Palette> paletteCache = new LruCache<>(64);

    public static Single<Integer> getVibrantColorAsync(Bitmap bitmap, String key) {
        // An exception thrown by extractPalette reaches the Single as an error, and
        // onErrorReturnItem turns it into the fallback color.
        return Single.create((SingleOnSubscribe<Integer>) emitter -> extractPalette(key, bitmap, emitter))
                .subscribeOn(scheduler)
                .onErrorReturnItem(Integer.valueOf(0xFFAAAAAA));
    }

    private static void extractPalette(String url, Bitmap bitmap, SingleEmitter<Integer> subscriber) throws Exception {
        Palette palette = null;
        // A null or empty key turns off caching, so the palette is generated on every call.
        if (!TextUtils.isEmpty(url)) {
            palette = paletteCache.get(url);
        }
        if (palette == null) {
            palette = Palette.from(bitmap).generate();
            if (!TextUtils.isEmpty(url)) {
                paletteCache.put(url, palette);
            }
        }

        subscriber.onSuccess(getVibrantColor(palette));
    }

    public static int getVibrantColor(Palette palette) {
        if (palette == null) {
            return 0xFFAAAAAA;
        }

        Swatch swatch = PaletteUtils.getMostPopulousSwatch(palette);
        if (swatch == null) {
            swatch = palette.getVibrantSwatch();
        }
        // Next, a light or dark vibrant swatch is chosen through getSwatchTextMode; the muted
        // swatch is the last resort.
        if (swatch == null) {
            int textMode = PaletteUtils.getSwatchTextMode(swatch);
            if (textMode == 2 || textMode == 1) {
                swatch = palette.getLightVibrantSwatch();
            } else {
                swatch = palette.getDarkVibrantSwatch();
            }
        }
        if (swatch == null) {
            swatch = palette.getMutedSwatch();
        }
        Timber.d("--- vibrant %s", swatch);

        int col = 0xFFAAAAAA;
        if (swatch != null) {
            col = swatch.getRgb();

            // scale the channels down so that the brightest one is at most 170
            int alpha = (col >> 24) & 0xFF;
            int red = (col >> 16) & 0xFF;
            int green = (col >> 8) & 0xFF;
            int blue = (col >> 0) & 0xFF;
            // Scaling all channels by one factor keeps the hue while capping brightness: (255,
            // 128, 0) gives f = 170/255 and so (170, 85, 0); alpha is kept.
            int max = Math.max(Math.max(red, green), blue);
            float f = max > 170 ? 170f / max : 1.0f;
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
