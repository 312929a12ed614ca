package live.stream.audio.voice.chat.cuddle.util.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.palette.graphics.Palette
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaletteLoaderTest {

    private fun solid(color: Int) = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun vibrantColourIsDimmedSoNoChannelPassesHundredSeventy() {
        // a bright orange: its brightest channel is scaled down to 170, the others in proportion
        val bright = PaletteLoader.getVibrantColorAsync(solid(Color.rgb(255, 100, 50)), "cover-1").blockingGet()
        assertEquals(255, Color.alpha(bright))
        assertEquals(170, Color.red(bright))
        assertTrue(Color.green(bright) in 60..70)
        assertTrue(Color.blue(bright) in 30..36)

        // a dark colour keeps its channels (up to the palette's 5-bit rounding)
        val dark = PaletteLoader.getVibrantColor(Palette.from(solid(Color.rgb(40, 80, 120))).generate())
        assertTrue(Math.abs(Color.blue(dark) - 120) <= 8 && Math.abs(Color.green(dark) - 80) <= 8)

        // no palette gives the fixed grey
        assertEquals(0xFFAAAAAA.toInt(), PaletteLoader.getVibrantColor(null))
    }
}
