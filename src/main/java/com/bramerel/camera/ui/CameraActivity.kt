/*
 * Runs a CameraX back-camera preview with a still-capture use case, a three-second countdown,
 * bursts of photographTimes shots and a watermark view drawn onto each photo. A shutter press
 * starts the timer, and its onFinish runs CountDownFinishAction in a coroutine. Each shot is
 * captured by takePictureAndSaveImage, which hands the file on through savedUri. The action
 * helpers are built with this activity, so the public fields curMode, markView, savedUri and
 * photographTimes are the state they share with it. shooting blocks a second shutter press until
 * the whole burst has finished.
 */
package com.bramerel.camera.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import com.ads.loader.checkPermisssion
import com.ads.loader.permissionCarme
import com.app.ui.base.BaseActivity
import com.bramerel.camera.ui.dialog.SelectModeSheetDialog
import com.calvoro.rroadk.ShootMode
import com.common.utils.ImageFileUtil
import com.common.utils.ToastUtils
import com.cq.camera.rzxj.R
import com.lanrevik.oosidjfks.dduaizj.ResultCameraTTBaseActivity
import com.zenlara.closet.WardrobeAddActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

//水印相机：预览、连拍、水印、定位，拍完带水印保存
class CameraActivity : BaseActivity() {
    /**
     * Number of shots per burst; saveImage treats index photographTimes - 1 as the last shot.
     */
    var photographTimes = 1
    /**
     * Selected watermark template; its type is used as a 1-based index into markLayouts, so it
     * must be 1..6.
     */
    var curMode: ShootMode? = null
    var savedUri: Uri? = null
    var markView: View? = null
    var sheetDialog: SelectModeSheetDialog? = null

    // 0 saves with the watermark area itself (empty, or hidden in burst mode); 1..6 with the chosen template.
    val photographType: Int
        get() = curMode?.takeIf { findViewById<View>(R.id.uqavwcg_dzdgaq_xtmckb).visibility == View.VISIBLE }?.type ?: 0

    private val markLayouts = intArrayOf(
        R.layout.camera_mark_1, R.layout.camera_mark_2, R.layout.camera_mark_3,
        R.layout.camera_mark_4, R.layout.camera_mark_5, R.layout.camera_mark_6
    )
    private val countDownFinishAction = CountDownFinishAction(this)
    private val saveImageClickAction = SaveImageClickAction(this)
    /**
     * Stays null until the camera binds; captures attempted before then fail with a toast.
     */
    private var imageCapture: ImageCapture? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from the shutter press until the burst coroutine returns, so further presses during the
     * countdown or the shots are ignored.
     */
    private var shooting = false
    private var shotIndex = 0
    /**
     * Paths saved in the current burst; cleared when shot 0 starts and copied into the wardrobe
     * intent.
     */
    private val shotPaths = ArrayList<String>()
    /**
     * Stays null until requestLocation finds a position; refreshMark shows 未定位 until then.
     */
    private var placeText: String? = null

    override fun setJkLayoutId(): Int = R.layout.camera_main

    override fun initJkView(savedInstanceState: Bundle?) {
        val timesModeClickAction = TimesModeClickAction(this)
        val shootModeClickAction = ShootModeClickAction(this)
        val locationClickAction = LocationClickAction(this)
        findViewById<View>(R.id.camera_back).setOnClickListener { finish() }
        findViewById<View>(R.id.ossac_yonk_rdjfz).setOnClickListener { timesModeClickAction() }
        findViewById<View>(R.id.camera_mode).setOnClickListener { shootModeClickAction() }
        findViewById<View>(R.id.camera_location).setOnClickListener { locationClickAction() }
        findViewById<View>(R.id.camera_shutter).setOnClickListener {
            if (!shooting) {
                shooting = true
                countDownTimer?.start()
            }
        }
        initCountDownTimerListener()
    }

    override fun initJkData() {
        // The camera starts only after the permission is granted; if it is refused, imageCapture
        // stays null.
        checkPermisssion(this, permissionCarme, 1) { startCamera() }
    }

    private fun startCamera() {
        try {
            try {
                // configureInstance can succeed only once per process, so a repeated start throws
                // IllegalStateException, which is ignored.
                ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig())
            } catch (e: IllegalStateException) {
                // already configured
            }
            val future = ProcessCameraProvider.getInstance(this)
            // The listener runs on the main executor, so views can be looked up and the lifecycle
            // bound here.
            future.addListener({
                try {
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(findViewById<PreviewView>(R.id.nxzkb_tbzq_ubdmnvu).surfaceProvider)
                    val capture = ImageCapture.Builder().build()
                    val provider = future.get()
                    // unbindAll clears any earlier binding, so a restart does not bind the use
                    // cases twice.
                    provider.unbindAll()
                    provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                    imageCapture = capture
                } catch (e: Exception) {
                    Log.e(TAG, "camera binding failed", e)
                }
            }, ContextCompat.getMainExecutor(this))
        } catch (e: Exception) {
            Log.e(TAG, "camera start failed", e)
        }
    }

    // (Re)creates the shutter countdown; when it ends the burst of photographTimes shots runs.
    fun initCountDownTimerListener() {
        // Cancels any running countdown before replacing it, so an old timer cannot start a second
        // burst.
        countDownTimer?.cancel()
        val countDownText = findViewById<TextView>(R.id.camera_countdown)
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownText.visibility = View.VISIBLE
                // Rounds up: 2999 ms gives (2999 + 999) / 1000 = 3 and 1001 ms gives 2, so the
                // display reads 3, 2, 1 instead of 2, 1, 0.
                countDownText.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                countDownText.visibility = View.GONE
                // The burst suspends, so it runs in lifecycleScope and is cancelled with the
                // activity; shooting is reset only after the burst returns.
                lifecycleScope.launch {
                    countDownFinishAction()
                    shooting = false
                }
            }
        }
    }

    // Takes one shot into a JPEG file, then saves it with its watermark (SaveImageClickAction).
    suspend fun takePictureAndSaveImage(index: Int) {
        shotIndex = index
        if (index == 0) shotPaths.clear()
        markView?.findViewById<TextView>(R.id.camera_mark_time)?.text = now()
        // The timestamp plus the index keeps the files of one burst apart even within a single
        // millisecond.
        val file = File(cacheDir, "shot_${System.currentTimeMillis()}_$index.jpg")
        // suspendCoroutine turns the capture callback into a Boolean result; each branch resumes
        // once.
        val taken = suspendCoroutine<Boolean> { cont ->
            val capture = imageCapture
            if (capture == null) {
                Log.e(TAG, "no camera bound")
                cont.resume(false)
                return@suspendCoroutine
            }
            capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) = cont.resume(true)

                    override fun onError(exception: ImageCaptureException) {
                        Log.e(TAG, "capture failed", exception)
                        cont.resume(false)
                    }
                })
        }
        if (!taken) {
            ToastUtils.showShort("拍照失败")
            return
        }
        // savedUri carries the file to SaveImageClickAction, which runs on the next line.
        savedUri = Uri.fromFile(file)
        saveImageClickAction()
    }

    // Draws the watermark view over the photo at uri and saves it; after the last shot of a burst
    // opens the result screen (or, started with "isTake", the wardrobe with the saved pictures).
    fun saveImage(uri: Uri?, view: View) {
        // A null uri or path, or a file that does not decode, ends with a toast and no saved
        // picture.
        val photo = uri?.path?.let { loadPhoto(it) }
        if (photo == null) {
            ToastUtils.showShort("图片保存失败")
            return
        }
        // The watermark is drawn only while its view is shown and has a size; otherwise the photo
        // is saved without it.
        if (view.isShown && view.width > 0 && view.height > 0) drawMark(photo, view)
        val savePath = ImageFileUtil.saveBitmap(photo, this)
        shotPaths.add(savePath)
        // Shots before the last one stop here; for example, with photographTimes 3, indices 0 and
        // 1 return.
        if (shotIndex < photographTimes - 1) return
        if (intent.getBooleanExtra("isTake", false)) {
            // The wardrobe receives a copy of every path in the burst, while the result screen
            // gets only the last savePath.
            startActivity(Intent(this, WardrobeAddActivity::class.java).putStringArrayListExtra("imageUriList", ArrayList(shotPaths)))
            finish()
        } else {
            startActivity(Intent(this, ResultCameraTTBaseActivity::class.java).putExtra("savePath", savePath))
        }
    }

    private fun loadPhoto(path: String): Bitmap? {
        // inMutable lets the Canvas in drawMark draw straight onto the decoded bitmap.
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inMutable = true }) ?: return null
        val degrees = try {
            ExifInterface(path).rotationDegrees
        } catch (e: Exception) {
            0
        }
        if (degrees == 0) return decoded
        // Turns the image upright; for example, a 4000x3000 capture with rotation 90 becomes
        // 3000x4000. createBitmap may return an immutable bitmap, hence the copy.
        val rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
        return if (rotated.isMutable) rotated else rotated.copy(Bitmap.Config.ARGB_8888, true)
    }

    // The view keeps its place over the preview, scaled from preview width to photo width.
    private fun drawMark(photo: Bitmap, view: View) {
        val preview = findViewById<View>(R.id.nxzkb_tbzq_ubdmnvu)
        // k scales preview pixels to photo pixels; for example, a 1080 px preview over a 3000 px
        // photo gives k of about 2.78. The view's width is used when the preview has no width yet.
        val k = photo.width.toFloat() / (if (preview.width > 0) preview.width else view.width)
        val previewAt = IntArray(2).also { preview.getLocationInWindow(it) }
        val viewAt = IntArray(2).also { view.getLocationInWindow(it) }
        // The offset is measured from the preview and clamped so the scaled view stays inside the
        // photo: x is at most photo.width - view.width * k, and never below 0.
        val x = ((viewAt[0] - previewAt[0]) * k).coerceIn(0f, maxOf(0f, photo.width - view.width * k))
        val y = ((viewAt[1] - previewAt[1]) * k).coerceIn(0f, maxOf(0f, photo.height - view.height * k))
        val canvas = Canvas(photo)
        // Translating and then scaling draws the view at (x, y), with each view pixel enlarged by
        // k.
        canvas.translate(x, y)
        canvas.scale(k, k)
        view.draw(canvas)
    }

    // Shows the template of curMode (time, place) in the watermark area.
    fun refreshMark() {
        val area = findViewById<FrameLayout>(R.id.uqavwcg_dzdgaq_xtmckb)
        area.removeAllViews()
        val mode = curMode ?: return
        // type 1..6 selects camera_mark_1..6; the area is passed as parent only for layout params,
        // and addView below attaches the view.
        val mark = layoutInflater.inflate(markLayouts[mode.type - 1], area, false)
        mark.findViewById<TextView>(R.id.camera_mark_title).text = mode.name
        mark.findViewById<TextView>(R.id.camera_mark_time).text = now()
        mark.findViewById<TextView>(R.id.camera_mark_place).text = placeText ?: "未定位"
        markView = mark
        area.addView(mark)
    }

    // Puts the last known position into the watermark; LocationClickAction calls it once location is granted.
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Among the enabled providers, the newest last-known fix is used; no fresh fix is
        // requested.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (location == null) {
            ToastUtils.showShort("暂时无法获取位置，请稍后再试")
            return
        }
        // Locale.US keeps the dot as decimal separator; for example, 31.23041 becomes 31.2304.
        placeText = String.format(Locale.US, "纬度 %.4f  经度 %.4f", location.latitude, location.longitude)
        refreshMark()
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())

    override fun onDestroy() {
        // Cancels a pending countdown so onFinish cannot start a burst once the activity is
        // destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "CameraActivity"
    }
}
