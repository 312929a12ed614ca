/*
 * Shows a centered, dialog-sized screen that asks for camera and microphone access and closes
 * itself once both are granted. Grant state lives in the view model's LiveData flags, which the
 * layout binds to and two observers watch. Each observer recomputes allGranted and finishes when
 * both flags are true. Row taps request one permission each, while the OK button requests the
 * first missing one and sets isRequest so the next observer callback chains the other. Results
 * arrive under codes 22 (microphone) and 23 (camera), update the flags, and after a permanent
 * denial open the app's system settings page.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.databinding.ActivityRequestPermissionBinding
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

class RequestPermissionActivity : KtBaseActivity() {

    lateinit var dataBinding: ActivityRequestPermissionBinding
    /**
     * Set only by an OK tap and cleared by the follow-up request it triggers; row taps leave it
     * false, so they never chain a second request.
     */
    var isRequest = false

    val viewModel by lazy {
        ViewModelProvider(this).get(PermissionRequestViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_request_permission)
        dataBinding.lifecycleOwner = this
        dataBinding.setPermission(viewModel)

        // Runs for the seeded value once the activity starts, and again after each code 23 result.
        // The !! read relies on audioGranted already holding a value, which onCreate sets below
        // before the observers become active.
        viewModel.cameraGranted.observe(this, Observer { isCheckVm ->
            if (isCheckVm) {
                if (viewModel.audioGranted.value!!) {
                    finish()
                }
            }
            // Example: camera true and audio false gives false; camera false gives false without
            // reading the audio flag.
            viewModel.allGranted.value = if (isCheckVm) viewModel.audioGranted.value!! else false

            if(isRequest && !checkPermission(Manifest.permission.RECORD_AUDIO)) {
                // One tap on OK leads to one follow-up request, so two denials end the round.
                isRequest = false
                requestPermission(Manifest.permission.RECORD_AUDIO, 22)
            }
        })

        viewModel.audioGranted.observe(this, Observer { isRecordVm ->
            if (isRecordVm) {
                if (viewModel.cameraGranted.value!!) {
                    finish()
                }
            }
            viewModel.allGranted.value = if (isRecordVm) viewModel.cameraGranted.value!! else false

            // Mirror of the camera observer: while isRequest is set, a microphone result chains a
            // camera request if the camera is still missing.
            if(isRequest && !checkPermission(Manifest.permission.CAMERA)) {
                isRequest = false
                requestPermission(Manifest.permission.CAMERA, 23)
            }
        })

        // Seeding both flags from the current system state fires both observers on start, so a
        // user who already granted both sees the screen close at once.
        viewModel.cameraGranted.value = checkPermission(Manifest.permission.CAMERA)
        viewModel.audioGranted.value = checkPermission(Manifest.permission.RECORD_AUDIO)

        findViewById<LinearLayout>(R.id.llCamera).setOnClickListener {
            requestPermission(Manifest.permission.CAMERA, 23)
        }

        findViewById<LinearLayout>(R.id.llMicrophone).setOnClickListener {
            requestPermission(Manifest.permission.RECORD_AUDIO, 22)
        }

        // With both granted this only closes. Otherwise the camera is asked first, and the
        // microphone only when the camera is already granted.
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            if (viewModel.allGranted.value == true) {
                finish()
            } else {
                isRequest = true
                if(!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA, 23)
                }else if(!checkPermission(Manifest.permission.RECORD_AUDIO)) {
                    requestPermission(Manifest.permission.RECORD_AUDIO, 22)
                }
            }
        }
    }

    /**
     * Compares the current grant state with PERMISSION_GRANTED and logs the boolean before
     * returning it.
     */
    fun checkPermission(permission: String): Boolean {
        val checkVal = ContextCompat.checkSelfPermission(this@RequestPermissionActivity,
            permission)
        val camera = checkVal == PackageManager.PERMISSION_GRANTED
        Log.d("----permision=", camera.toString())
        return camera
    }

    fun requestPermission(permission: String, code:Int){
        ActivityCompat.requestPermissions(this@RequestPermissionActivity,
            arrayOf(permission), code)
    }

    /**
     * An empty grantResults, as when the request is interrupted, stores false and skips the
     * settings redirect.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray
    ) {
        when (requestCode) {
            22 -> {
                viewModel.audioGranted.value = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED)
                ) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                    ) {
                        // Permission is denied by user with never ask again flag
                        // Open Setting screen
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The package scheme with this app's package name points the settings
                        // intent at this app's own details page.
                        val uri = Uri.fromParts("package", applicationContext.getPackageName(), null)
                        intent.setData(uri)
                        startActivity(intent)
                    }
                }
            }
            23 -> {
                // Same handling as code 22, but writes the camera flag, which fires the camera
                // observer and any chained microphone request.
                viewModel.cameraGranted.value = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED)
                ) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                    ) {
                        // Permission is denied by user with never ask again flag
                        // Open Setting screen
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", applicationContext.getPackageName(), null)
                        intent.setData(uri)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            // Makes the window 80% of the screen width, e.g. 1080 px gives 864, with wrapped
            // height, centered over the drawable background.
            val params = window.attributes
            window.setBackgroundDrawableResource(R.drawable.shape_permission_dialog_bg)
            // w,h
            params.width = (ScreenUtil.getScreenWidth(this) * 0.8f)
                    .toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setAttributes(params)
            window.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Injection is skipped when no component is passed.
     */
    override fun injectActivity(component: ActivityComponent?) {
        component?.inject(this)
    }

    /**
     * onCreate inflates this same layout itself through DataBindingUtil.
     */
    override fun layoutResId(): Int {
        return R.layout.activity_request_permission
    }

    // Back press is ignored on this screen.
    override fun onBackPressed() {

    }

    companion object
}
