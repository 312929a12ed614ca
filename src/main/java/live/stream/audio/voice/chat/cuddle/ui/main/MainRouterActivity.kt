/*
 * An activity with no layout of its own: on creation it copies the launching intent's extras, data
 * and action into a new intent aimed at MainActivity, starts it and finishes itself right away.
 */
package live.stream.audio.voice.chat.cuddle.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

class MainRouterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("MainRouterActivity onCreate")
        // Forward the launching intent's extras, data and action to MainActivity
        val intent = Intent()
        if (getIntent() != null) {
            if (getIntent().extras != null) {
                intent.putExtras(getIntent().extras!!)
            }
            intent.data = getIntent().data
            intent.action = getIntent().action
        }
        intent.setClass(this@MainRouterActivity, MainActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP makes an existing MainActivity in the task receive
        // the intent instead of a second instance being created.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
