/*
 * Hosts an image-cropping screen built on uCrop's UCropView. On creation it binds the crop and
 * overlay views, reads the input and output URIs and the styling, aspect-ratio and size options
 * from the launching intent's extras, then enables gestures. The crop view reports load success or
 * failure through a transform listener. On success the view fades in and the UI is unblocked; on
 * failure the screen finishes with an error result. Tapping done blocks the UI and asks the crop
 * view to crop and save, and its callback finishes with either an OK result carrying the output
 * URI and dimensions or an error result. A companion helper opens the system document picker for
 * images.
 */
package live.stream.audio.voice.chat.cuddle.ui.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.TransformImageView
import com.yalantis.ucrop.view.UCropView
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseSwipeBackActivity

class UCropActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Fallback format used both for the field's initial value and when the intent names no format.
     */
    val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG

    private var gestureCropImageView: GestureCropImageView? = null
    private var overlayView: OverlayView? = null
    /**
     * Set true while an image is loading or being cropped and false once loading completes, each
     * change followed by invalidateOptionsMenu.
     */
    private var showLoader: Boolean = true

    private var compressFormat: Bitmap.CompressFormat = DEFAULT_COMPRESS_FORMAT
    private var compressQuality: Int = DEFAULT_COMPRESS_QUALITY
    /**
     * Indexed by tab position; setInitialState uses index 0, so with these defaults only scaling
     * is enabled unless the intent supplies a replacement array.
     */
    private var allowedGestures = intArrayOf(SCALE, ROTATE, ALL)
    private val imageListener: TransformImageView.TransformImageListener = object : TransformImageView.TransformImageListener {
        override fun onRotate(f: Float) {}

        override fun onScale(f: Float) {}

        // Image loaded: fade the crop view in and unblock the UI
        override fun onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the image has been decoded.
            findViewById<UCropView>(R.id.ucrop).animate().alpha(1f).setDuration(300)
                .setInterpolator(AccelerateInterpolator())
            // Releases the block view that cropAndSaveImage makes clickable.
            findViewById<View>(R.id.block_view).isClickable = false
            showLoader = false
            invalidateOptionsMenu()
        }

        // Image failed to load
        override fun onLoadFailure(e: Exception) {
            // A load failure sends the exception back as an error result and closes the screen.
            setResultError(e)
            finish()
        }

    }

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the view fields must be bound before setImageData applies options through
        // them, and gestures are set last from the possibly overridden allowedGestures.
        initiateRootViews()
        setImageData(intent)
        setInitialState()
    }

    override fun onStop() {
        super.onStop()
        // Stops any running crop-view animation while the activity is not visible.
        gestureCropImageView?.cancelAllAnimations()
    }

    private fun setImageData(intent: Intent) {
        // Extra keys use the same names uCrop's builder writes, so a standard UCrop intent can
        // launch this screen.
        val inputUri = intent.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri")
        val outputUri = intent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
        // Options are applied before setImageUri, so sizes and ratios are in place when loading
        // begins.
        processOptions(intent)
        // Both URIs are required; if either is missing, the caller receives an error result
        // wrapping a NullPointerException and the screen finishes.
        if (inputUri != null && outputUri != null) {
            try {
                // setImageUri can throw for a bad URI, which is turned into an error result rather
                // than a crash.
                gestureCropImageView?.setImageUri(inputUri, outputUri)
            } catch (e: Exception) {
                setResultError(e)
                finish()
            }
        } else {
            setResultError(NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)))
            finish()
        }
    }

    private fun processOptions(intent: Intent) {
        // Compress format
        val compressFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName")
        // A null or empty name falls back to JPEG; any other name goes to Enum.valueOf, which
        // throws IllegalArgumentException for an unknown constant, and this method does not catch
        // it.
        compressFormat = if (TextUtils.isEmpty(compressFormatName)) {
            DEFAULT_COMPRESS_FORMAT
        } else {
            Bitmap.CompressFormat.valueOf(compressFormatName!!)
        }
        // Compress quality
        compressQuality =
            intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", DEFAULT_COMPRESS_QUALITY)
        // Gestures
        val allowedGestures = intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures")
        // A replacement gesture array is accepted only with exactly three entries; any other
        // length keeps the defaults.
        if (allowedGestures != null && allowedGestures.size == 3) {
            this.allowedGestures = allowedGestures
        }

        // Crop image view options
        gestureCropImageView?.setMaxBitmapSize(
            intent.getIntExtra(
                "com.yalantis.ucrop.MaxBitmapSize",
                0
            )
        )
        // Defaults to a maximum scale of ten times when the extra is absent.
        gestureCropImageView?.setMaxScaleMultiplier(
            intent.getFloatExtra(
                "com.yalantis.ucrop.MaxScaleMultiplier",
                10f
            )
        )
        // The duration extra is read as an Int (default 500) and widened to Long for the setter.
        gestureCropImageView?.setImageToWrapCropBoundsAnimDuration(
            intent.getIntExtra(
                "com.yalantis.ucrop.ImageToCropBoundsAnimDuration",
                500
            ).toLong()
        )

        // Overlay view options
        overlayView?.setFreestyleCropEnabled(
            intent.getBooleanExtra(
                "com.yalantis.ucrop.FreeStyleCrop",
                false
            )
        )
        // Colour and width defaults come from app resources, so an absent extra gives the resource
        // styling.
        overlayView?.setDimmedColor(
            intent.getIntExtra(
                "com.yalantis.ucrop.DimmedLayerColor",
                resources.getColor(R.color.ucrop_color_default_dimmed)
            )
        )
        overlayView?.setCircleDimmedLayer(
            intent.getBooleanExtra(
                "com.yalantis.ucrop.CircleDimmedLayer",
                false
            )
        )
        overlayView?.setShowCropFrame(
            intent.getBooleanExtra(
                "com.yalantis.ucrop.ShowCropFrame",
                true
            )
        )
        overlayView?.setCropFrameColor(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropFrameColor",
                resources.getColor(R.color.ucrop_color_default_crop_frame)
            )
        )
        overlayView?.setCropFrameStrokeWidth(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropFrameStrokeWidth",
                resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)
            )
        )
        overlayView?.setShowCropGrid(
            intent.getBooleanExtra(
                "com.yalantis.ucrop.ShowCropGrid",
                true
            )
        )
        // Without extras the grid uses 2 rows and 2 columns.
        overlayView?.setCropGridRowCount(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropGridRowCount",
                2
            )
        )
        overlayView?.setCropGridColumnCount(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropGridColumnCount",
                2
            )
        )
        overlayView?.setCropGridColor(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropGridColor",
                resources.getColor(R.color.ucrop_color_default_crop_grid)
            )
        )
        overlayView?.setCropGridStrokeWidth(
            intent.getIntExtra(
                "com.yalantis.ucrop.CropGridStrokeWidth",
                resources.getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)
            )
        )

        // Aspect ratio options
        val aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0f)
        val aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0f)

        val aspectRationSelectedByDefault =
            intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0)
        val aspectRatioList =
            intent.getParcelableArrayListExtra<AspectRatio>("com.yalantis.ucrop.AspectRatioOptions")

        // An explicit ratio wins when both parts are positive, e.g. 16 and 9 give 1.777…;
        // otherwise the list entry at the default index is used, e.g. a 4:3 entry gives 1.333…;
        // otherwise 0f is passed.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            gestureCropImageView?.setTargetAspectRatio(aspectRatioX / aspectRatioY)
        } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size) {
            gestureCropImageView?.let {
                val xx = aspectRatioList[aspectRationSelectedByDefault].aspectRatioX
                val yy = aspectRatioList[aspectRationSelectedByDefault].aspectRatioY
                it.setTargetAspectRatio(xx / yy)
            }
        } else {
            gestureCropImageView?.setTargetAspectRatio(0f)
        }

        // Result bitmap max size options
        val maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0)
        val maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0)

        // A result size limit is applied only when both dimensions are positive; otherwise neither
        // setter is called.
        if (maxSizeX > 0 && maxSizeY > 0) {
            gestureCropImageView?.setMaxResultImageSizeX(maxSizeX)
            gestureCropImageView?.setMaxResultImageSizeY(maxSizeY)
        }
    }

    private fun initiateRootViews() {
        // The crop and overlay views both come from the single UCropView, and the listener is
        // attached here so load events reach imageListener.
        gestureCropImageView = findViewById<UCropView>(R.id.ucrop).cropImageView
        overlayView = findViewById<UCropView>(R.id.ucrop).overlayView
        findViewById<FrameLayout>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.btn_done).setOnClickListener(this)
        gestureCropImageView?.setTransformImageListener(imageListener)
    }

    private fun setInitialState() {
        // The initial tab is always 0.
        val selectedTab = 0
        setAllowedGestures(selectedTab)
    }

    /**
     * Enables scaling and rotation according to the allowed gestures of the given tab.
     *
     * @param position - tab position
     */
    private fun setAllowedGestures(position: Int) {
        // With an entry of ALL (3) both checks pass; SCALE (1) enables only scaling and ROTATE (2)
        // enables only rotation.
        gestureCropImageView?.setScaleEnabled(allowedGestures[position] == ALL || allowedGestures[position] == SCALE)
        gestureCropImageView?.setRotateEnabled(allowedGestures[position] == ALL || allowedGestures[position] == ROTATE)
    }

    private fun cropAndSaveImage() {
        // Blocks touches and flags loading before the asynchronous crop starts.
        findViewById<View>(R.id.block_view).isClickable = true
        showLoader = true
        invalidateOptionsMenu()
        // Cropping runs asynchronously; the callback below decides the activity result and always
        // finishes the screen.
        gestureCropImageView?.cropAndSaveImage(compressFormat, compressQuality, object : com.yalantis.ucrop.callback.BitmapCropCallback {
            // uCrop 2.2.0 reports no crop offsets; they are sent as 0.
            override fun onBitmapCropped(resultUri: Uri, imageWidth: Int, imageHeight: Int) = deliverResult(resultUri, 0, 0, imageWidth, imageHeight)
            fun deliverResult(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int
            ) {
                // The aspect ratio is read from the crop view when the result is delivered, so it
                // reflects any change made during cropping.
                setResultUri(
                    resultUri,
                    gestureCropImageView!!.targetAspectRatio,
                    offsetX,
                    offsetY,
                    imageWidth,
                    imageHeight
                )
                finish()
            }

            override fun onCropFailure(t: Throwable) {
                setResultError(t)
                finish()
            }
        })

    }

    /**
     * Sends the URI of the cropped image result to calling Activity.
     *
     * @param uri - cropped image URI
     */
    private fun setResultUri(
        uri: Uri,
        f: Float,
        offsetX: Int,
        offsetY: Int,
        imageWidth: Int,
        imageHeight: Int
    ) {
        // Packs the crop output into the result intent under uCrop's extra names so callers can
        // read it as a normal uCrop result.
        setResult(
            RESULT_OK, Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", uri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", f)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                .putExtra("com.yalantis.ucrop.OffsetY", offsetY)
        )
    }

    /**
     * Sends error to calling Activity.
     *
     * @param throwable - error
     */
    private fun setResultError(throwable: Throwable) {
        // Uses uCrop's RESULT_ERROR code with the throwable in the Error extra, matching how uCrop
        // callers read failures.
        setResult(UCrop.RESULT_ERROR, Intent().putExtra("com.yalantis.ucrop.Error", throwable))
    }

    override fun onClick(v: View?) {
        // Cancel goes through the normal back path, and done starts the crop.
        when (v?.id) {
            live.stream.video.vivi.chat.R.id.btn_cancel -> onBackPressed()
            live.stream.video.vivi.chat.R.id.btn_done -> cropAndSaveImage()
        }
    }


    companion object {
        /**
         * Quality passed to Bitmap compression, on the 0–100 scale.
         */
        const val DEFAULT_COMPRESS_QUALITY = 90
        /**
         * Gesture codes are compared by equality in setAllowedGestures, not tested as bit flags.
         */
        const val SCALE = 1
        const val ROTATE = 2
        const val ALL = 3

        /**
         * Opens the system document picker for images with multiple selection allowed; the
         * caller's onActivityResult must match request code 10003.
         */
        fun startPick(from: Activity) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // On API 28 and below, the picker is also limited to JPEG and PNG through
            // EXTRA_MIME_TYPES.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

            // The chooser is created with an empty title.
            from.startActivityForResult(
                Intent.createChooser(intent, ""), 10003
            )
            Log.d("UCropActivity", "startPick...")
        }
    }

    /**
     * Supplies the layout that must contain the ucrop, block_view, btn_cancel and btn_done views
     * looked up above.
     */
    override fun layoutResId() = R.layout.activity_ucrop
}
