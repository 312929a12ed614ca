/*
 * Follows a room cover from the picker through the cropper and back to the live setup screen. The
 * test grants storage permissions, taps the cover, and answers the picker with a generated 300 by
 * 200 PNG. It expects setup to start UCropActivity with UCrop.REQUEST_CROP. It then lets the
 * cropper load and settle, presses done, checks that the written output is square, and feeds the
 * cropper's result back to setup, which must then show the change marker.
 */
package live.stream.audio.voice.chat.cuddle.ui.ucrop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.yalantis.ucrop.UCrop
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import live.stream.audio.voice.chat.cuddle.ui.live.LiveSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UCropActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    @Test
    fun cropsThePickedCoverOfTheRoom() {
        val app = RuntimeEnvironment.getApplication()
        // Storage permissions are granted before the screen opens, because the flow reads the
        // picked file and writes the cropped one.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Navigator.openLiveSetup()
        val setup = Robolectric.buildActivity(LiveSetupActivity::class.java, ApiServer.nextStartedActivity()).setup().get()

        // tapping the cover opens the picture picker, which hands back a photo
        setup.findViewById<ImageView>(R.id.pic)!!.performClick()
        val pick = shadowOf(setup).nextStartedActivityForResult
        // This is the request code the setup screen uses for the picker; the result goes back
        // through the same intent.
        assertEquals(10003, pick.requestCode)
        val photo = File(app.cacheDir, "photo.png")
        // A 300 by 200 image is not square, so a square output proves that the cropper changed it.
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo)
        shadowOf(setup).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // the photo goes to the crop screen, which writes the square cover
        val crop = shadowOf(setup).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode)
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // block_view stops being clickable once the photo has loaded into the cropper.
        ApiServer.idleUntil("photo loaded") { !cropper.findViewById<View>(R.id.block_view)!!.isClickable }
        // the photo settles into the square frame before the user is done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        cropper.findViewById<FrameLayout>(R.id.btn_done)!!.performClick()
        // The cropped file is written asynchronously; the cropper finishes once its result is set.
        ApiServer.idleUntil("cropped") { cropper.isFinishing }

        val result = shadowOf(cropper)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val cover = UCrop.getOutput(result.resultIntent)!!
        val square = BitmapFactory.decodeFile(cover.path)
        // The saved cover must be square, whatever the 300 by 200 input was.
        assertEquals(square.width, square.height)
        // Handing the cropper's result back to setup makes it take the new cover and show
        // picChange.
        shadowOf(setup).receiveResult(crop.intent, Activity.RESULT_OK, result.resultIntent)
        assertEquals(View.VISIBLE, setup.findViewById<View>(R.id.picChange)!!.visibility)
    }
}
