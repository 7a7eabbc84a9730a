/*
 * Robolectric tests that drive the puzzle picker, jigsaw composer, result screen and camera
 * screens through real activity instances, then check the intents they start, the files they
 * write, their toasts and their view text. Before each test a fake MediaStore provider is
 * registered. It keeps every inserted DATA path and returns them all from any query, so jpg() can
 * write a JPEG to cache and also make it appear in the picker's gallery scan. fromTool taps an
 * entry on ToolActivity and returns the intent it started, and start builds the next activity from
 * that intent. Work posted to the main looper only runs when a test calls idle or idleUntil, so
 * those calls come before the assertions that depend on it.
 */
package com.app

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ads.loader.permissionWatermarkLocation
import com.bramerel.app.tool.ToolActivity
import com.bramerel.camera.ui.CameraActivity
import com.bramerel.camera.ui.SaveImageClickAction
import com.bramerel.camera.ui.dialog.LocationDialog
import com.zenlara.closet.WardrobeAddActivity
import com.common.utils.LocalDataStore
import com.cq.camera.rzxj.R
import com.cq.camera.rzxj.idleUntil
import com.cq.camera.rzxj.nextStarted
import com.lanrevik.oosidjfks.dduaizj.ChoosePictureTTBaseActivity
import com.lanrevik.oosidjfks.dduaizj.JigsawPuzzleActivity
import com.lanrevik.oosidjfks.dduaizj.ResultCameraTTBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

// MediaStore images: rows of DATA paths.
private class FakeMedia : ContentProvider() {
    /**
     * Holds every inserted row in insertion order; the result-screen test reads it back to see
     * which paths were saved.
     */
    val rows = mutableListOf<ContentValues>()
    override fun onCreate() = true
    /**
     * Ignores projection, selection and sort order and returns one DATA column with a row per
     * inserted value, so every query sees all inserted paths in the order they were added.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it.getAsString(MediaStore.Images.Media.DATA))) } }
    /**
     * The returned id is the list size after the add, so the first insert gets id 1 and the second
     * gets id 2; a null values argument throws on v!!.
     */
    override fun insert(u: Uri, v: ContentValues?): Uri = ContentUris.withAppendedId(u, rows.apply { add(v!!) }.size.toLong())
    override fun getType(u: Uri): String? = null
    /**
     * Delete and update change nothing and report zero affected rows.
     */
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/**
 * Native graphics mode gives real JPEG encoding and decoding and real pixel data, which the size
 * and watermark-colour assertions below rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleCameraTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test gets a new instance and setUp registers a new provider, so rows starts empty in
     * every test.
     */
    private lateinit var media: FakeMedia

    @Before
    fun setUp() {
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore.Images queries and
        // inserts to FakeMedia.
        media = Robolectric.setupContentProvider(FakeMedia::class.java, MediaStore.AUTHORITY)
        // Adds an external directory and grants the all-files permission, so code that checks for
        // external storage or that permission finds both present.
        ShadowEnvironment.addExternalDir("ext")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Moves the main looper clock forward by ms and runs every task due by then; with the default
     * 0 it runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Writes a w×h JPEG of one solid colour at quality 90. With device true the file is also
     * inserted into FakeMedia so the picker lists it. Returns the path, which the picker uses as
     * the item url.
     */
    private fun jpg(name: String, w: Int, h: Int, color: Int = Color.WHITE, device: Boolean = true): String {
        val f = File(app.cacheDir, name)
        f.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (device) app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.DATA, f.path) })
        return f.path
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible before it is
     * returned.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent) = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Returns the intent that ToolActivity launched for the tapped entry, so the caller can start
     * the next screen exactly as the app would.
     */
    private fun fromTool(entry: Int): Intent {
        val tool = Robolectric.buildActivity(ToolActivity::class.java).setup().get()
        tool.findViewById<View>(entry).performClick()
        return tool.nextStarted()
    }

    /**
     * Scrolling comes first so the holder at position i gets laid out; an off-screen position
     * gives a null holder and the !! throws.
     */
    private fun RecyclerView.clickChild(i: Int, id: Int) {
        scrollToPosition(i); idle()
        findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Finds the grid position whose url matches path; a path that is not in the grid gives -1 and
     * the lookup fails.
     */
    private fun ChoosePictureTTBaseActivity.pick(path: String) = findViewById<RecyclerView>(R.id.jpyj_zknh)
        .clickChild(jigsawChoosePicAdapter!!.data.indexOfFirst { it.url == path }, R.id.suyi_yxnk)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun puzzleFromToolComposesChosenPicturesAndOpensResult() {
        val wide = jpg("wide.jpg", 90, 30)
        val square = jpg("square.jpg", 72, 72, Color.BLUE)
        val picker = start(ChoosePictureTTBaseActivity::class.java, fromTool(R.id.home_puzzle))
        picker.pick(wide)
        picker.pick(square)
        // Each grid tap adds one picture, so the counter reads 2.
        assertEquals("2", text(picker, R.id.snmc_stqmlep_arcfyl))
        picker.findViewById<View>(R.id.vtkisi_fkpg).performClick()
        // The next screen is launched from posted work, so the test waits until a started activity
        // has been recorded.
        idleUntil { shadowOf(picker).peekNextStartedActivity() != null }
        val forResult = picker.nextStarted()
        // The list passed on keeps the order in which the pictures were picked.
        assertEquals(listOf(wide, square), forResult.getStringArrayListExtra("imageUriList"))

        val jigsaw = start(JigsawPuzzleActivity::class.java, forResult)
        // The jigsaw screen composes the image and then finishes by itself, so the test waits for
        // isFinishing.
        idleUntil { jigsaw.isFinishing }
        val result = jigsaw.nextStarted()
        assertEquals(ResultCameraTTBaseActivity::class.java.name, result.component?.className)
        assertEquals(Activity.RESULT_OK, shadowOf(jigsaw).resultCode)
        // both pictures scaled to 720 wide, stacked with an 8 px gap
        val saved = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(result.getStringExtra("savePath"), saved)
        // 90×30 scaled to 720 wide becomes 720×240, and 72×72 becomes 720×720, so the saved height
        // is 240 + 720 + 8 = 968.
        assertEquals(720 to 240 + 720 + 8, saved.outWidth to saved.outHeight)

        // Sending RESULT_OK back for the request makes the picker close.
        shadowOf(picker).receiveResult(forResult, Activity.RESULT_OK, null)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun pickerRejectsBadPicturesAndNeedsTwoToSix() {
        // The file holds plain text, so it cannot be decoded as an image.
        val bad = File(app.cacheDir, "bad.jpg").apply { writeText("no image") }.path
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.DATA, bad) })
        // The file is tiny, but its 3001 px height alone is enough to bring up the too-large
        // toast.
        val tall = jpg("tall.jpg", 4, 3001)
        // Seven valid pictures, one more than the picker accepts.
        val ok = (1..7).map { jpg("p$it.jpg", 20, 20) }
        val ctl = Robolectric.buildActivity(ChoosePictureTTBaseActivity::class.java).setup()
        val picker = ctl.get()
        val count = { text(picker, R.id.snmc_stqmlep_arcfyl) }
        // Moves the clock 600 ms before each tap, as the other button taps in these tests do, and
        // returns the toast that the tap produced.
        val next = {
            idle(600)
            picker.findViewById<View>(R.id.vtkisi_fkpg).performClick()
            ShadowToast.getTextOfLatestToast()
        }
        picker.pick(bad)
        assertEquals("该图片显示错误，请选择其他图片", ShadowToast.getTextOfLatestToast())
        picker.pick(tall)
        assertEquals("该图片过大，请选择其他图片", ShadowToast.getTextOfLatestToast())
        // Neither rejected picture reaches the chosen list.
        assertTrue(picker.choosePicUrlList.isEmpty())

        picker.pick(ok[0])
        assertEquals("请选择至少2张图片", next())
        // Grid taps do not stop at six: the counter reaches 7, and only the next button refuses.
        ok.drop(1).forEach { picker.pick(it) }
        assertEquals("7", count())
        assertEquals("图片不能超过6张", next())
        // Tapping a chosen picture again unticks it, so the count drops back to 6.
        picker.pick(ok[6])
        assertEquals("6", count())
        // deleting from the strip unchecks that grid picture
        picker.findViewById<RecyclerView>(R.id.yfwgv_eikslf).clickChild(1, R.id.camera_checked_delete)
        // Strip position 1 holds ok[1], so removing it leaves ok[0] followed by ok[2] through
        // ok[5].
        assertEquals(listOf(ok[0]) + ok.subList(2, 6), picker.choosePicUrlList)
        assertEquals("5", count())
        assertFalse(picker.jigsawChoosePicAdapter!!.data.first { it.url == ok[1] }.isChecked)
        // back from Home the rescanned grid keeps the ticks; a tap unticks, never adds twice
        ctl.pause().stop().restart().resume()
        // After the restart rescans the grid, the ticked items match the chosen list exactly.
        assertEquals(picker.choosePicUrlList.toSet(), picker.jigsawChoosePicAdapter!!.data.filter { it.isChecked }.map { it.url }.toSet())
        // ok[0] is still chosen, so tapping it removes it and the count goes from 5 to 4.
        picker.pick(ok[0])
        assertEquals("4", count())
        // a picked photo deleted on the device meanwhile can still be taken off the strip
        File(ok[2]).delete()
        // After this restart ok[2] is gone from the grid but stays first on the strip, because the
        // chosen list is now ok[2] through ok[5].
        ctl.pause().stop().restart().resume()
        picker.findViewById<RecyclerView>(R.id.yfwgv_eikslf).clickChild(0, R.id.camera_checked_delete)
        assertEquals(ok.subList(3, 6), picker.choosePicUrlList)
        assertEquals("3", count())
        // No dialog appears at any step of this flow.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun resultSavesOnceThenFinishesAndAsksBeforeQuitting() {
        // With device false the provider starts empty, so the single row checked below can only
        // come from the save.
        val path = jpg("result.jpg", 30, 30, device = false)
        // Seeds the stored list so the test can check where the new path is placed.
        LocalDataStore.getInstance().setDataList("templates", listOf("older"))
        val intent = Intent(app, ResultCameraTTBaseActivity::class.java).putExtra("savePath", path)
        val result = start(ResultCameraTTBaseActivity::class.java, intent)
        val button = result.findViewById<TextView>(R.id.prdju_bfvup_vzied)
        button.performClick()
        idle(600)
        // A second tap 600 ms after the first still leaves just one saved row.
        button.performClick()
        idle(2000)
        assertEquals("完成", button.text.toString())
        assertEquals(listOf(path), media.rows.map { it.getAsString(MediaStore.Images.Media.DATA) })
        // The saved path goes in front of the existing entry.
        assertEquals(listOf(path, "older"), LocalDataStore.getInstance().getDataList("templates"))
        idle(600)
        // Once the button text has changed, a further tap closes the screen.
        button.performClick()
        assertTrue(result.isFinishing)

        // A second result screen with the same intent, used to check the confirmation shown on
        // leaving.
        val other = start(ResultCameraTTBaseActivity::class.java, intent)
        other.findViewById<View>(R.id.czcp_rkaya).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.home_dialog_cancel).performClick()
        assertFalse(other.isFinishing)
        other.findViewById<View>(R.id.czcp_rkaya).performClick()
        // Cancel leaves the screen open; confirm closes it.
        dialog.findViewById<View>(R.id.home_dialog_sure).performClick()
        assertTrue(other.isFinishing)
    }

    /**
     * Opens the mode dialog and taps the given row, then runs posted work so the watermark views
     * pick up the new mode.
     */
    private fun CameraActivity.chooseMode(row: Int) {
        findViewById<View>(R.id.camera_mode).performClick()
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.camera_mode_list).getChildAt(row).performClick()
        idle()
    }

    /**
     * Points savedUri at a fresh 400×300 white JPEG that is not in FakeMedia, runs the save action
     * and returns the intent it started.
     */
    private fun CameraActivity.save(): Intent {
        savedUri = Uri.fromFile(File(jpg("shot.jpg", 400, 300, device = false)))
        SaveImageClickAction(this)()
        return nextStarted()
    }

    @Test
    fun cameraFromToolSavesPhotoWithItsWatermark() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera permission is granted before the camera screen opens from the tool entry.
        val camera = start(CameraActivity::class.java, fromTool(R.id.home_camera))
        camera.chooseMode(0)
        assertEquals("时间水印", text(camera, R.id.camera_mark_title))
        val result = camera.save()
        assertEquals(ResultCameraTTBaseActivity::class.java.name, result.component?.className)
        val saved = BitmapFactory.decodeFile(result.getStringExtra("savePath"))
        assertEquals(400 to 300, saved.width to saved.height)
        // Reads every pixel of the saved 400×300 image.
        val pixels = IntArray(400 * 300).also { saved.getPixels(it, 0, 400, 0, 0, 400, 300) }
        // The source is pure white, with red 255, so any pixel whose red is under 160 shows that
        // something darker was drawn onto it.
        assertTrue("watermark drawn", pixels.any { Color.red(it) < 160 })

        // With isTake set, the save goes to WardrobeAddActivity with one image, and the camera
        // closes.
        val take = start(CameraActivity::class.java, Intent(app, CameraActivity::class.java).putExtra("isTake", true))
        val wardrobe = take.save()
        assertEquals(WardrobeAddActivity::class.java.name, wardrobe.component?.className)
        assertEquals(1, wardrobe.getStringArrayListExtra("imageUriList")!!.size)
        assertTrue(take.isFinishing)
    }

    @Test
    fun cameraBurstWatermarkAndLocationRules() {
        val camera = start(CameraActivity::class.java, Intent(app, CameraActivity::class.java))
        val area = camera.findViewById<ViewGroup>(R.id.uqavwcg_dzdgaq_xtmckb)
        // Each tap moves the burst count from 1 to 5, then to 10, then back to 1; the watermark
        // area is shown only when the count is 1.
        listOf(5 to "5张连拍模式", 10 to "10张连拍模式", 1 to "").forEach { (n, hint) ->
            camera.findViewById<View>(R.id.ossac_yonk_rdjfz).performClick()
            assertEquals(n to hint, camera.photographTimes to text(camera, R.id.glgak_wzvvqi))
            assertEquals(n == 1, area.isShown)
        }
        val location = camera.findViewById<View>(R.id.camera_location)
        location.performClick()
        // With no watermark mode chosen, the location button opens LocationDialog.
        assertTrue(ShadowDialog.getLatestDialog() is LocationDialog)

        camera.chooseMode(2)
        assertEquals("打卡水印", text(camera, R.id.camera_mark_title))
        location.performClick()
        val req = shadowOf(camera).lastRequestedPermission
        // Both requested permissions are denied, so the place text stays at the not-located value.
        camera.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertEquals("未定位", text(camera, R.id.camera_mark_place))
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Stubs a GPS fix that the screen reads once the location permissions are granted.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 30.1234; longitude = 120.5; time = 1 })
        shadowOf(app).grantPermissions(*permissionWatermarkLocation)
        location.performClick()
        // The place text shows both coordinates with four decimals, so 120.5 appears as 120.5000.
        assertEquals("纬度 30.1234  经度 120.5000", text(camera, R.id.camera_mark_place))

        camera.findViewById<View>(R.id.camera_mode).performClick()
        // Removing the mode empties the watermark area and clears curMode to null.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.camera_mode_remove).performClick()
        assertEquals(0 to null, area.childCount to camera.curMode)
    }
}
