/*
 * Robolectric tests that start MainActivity, tap entries on its HomeFragment and check which
 * activity each tap starts. Each target screen is then built from the captured intent and driven
 * through its own flow. The flows cover login and unlock gates, storage-permission handling, photo
 * routing by type, styling, saving and error dialogs. Saved state in SpUtils2 and LocalDataStore
 * carries between steps of a test, and several tests rely on LocalServer answering requests.
 * tearDown stops that server and clears the system properties that lock function types, so every
 * test starts with the switches off.
 */
package com.app

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.feature.comic.compose.ComicComposeActivity
import com.app.feature.comic.compose.ComicEditActivity
import com.app.feature.comic.compose.FunctionSelectActivity
import com.app.feature.comic.dialog.ErrorDialog
import com.app.feature.ui.edit.EditActivity
import com.app.main.ui.StartActivity
import com.app.ui.login.LoginActivity
import com.app.ui.web.WebActivity
import com.bramerel.app.feature.FeatureActivity
import com.bramerel.app.home.HomeFragment
import com.bramerel.app.home.dialog.SpecialEffectDialog
import com.bramerel.app.tool.ToolActivity
import com.bramerel.camera.ui.CameraActivity
import com.common.utils.LocalDataStore
import com.common.utils.SpUtils2
import com.cq.camera.rzxj.R
import com.cq.camera.rzxj.idleUntil
import com.cq.camera.rzxj.nextStarted
import com.cq.camera.rzxj.ui.main.MainActivity
import com.cq.camera.rzxj.ui.splash.SplashActivityZs
import com.draritor.app.NotebookListActivity
import com.lanrevik.oosidjfks.dduaizj.ChoosePictureTTBaseActivity
import com.lanrevik.oosidjfks.dduaizj.ImgEnhanceTTBaseActivity
import com.lanrevik.oosidjfks.ftyruas.FeedbackActivity
import com.pellarex.main.ui.PetListActivity
import com.rzxj.localserver.LocalServer
import com.zenlara.closet.ui.WardrobeActivity
import org.junit.After
import org.junit.Assert.*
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFunctionsTest {
    /**
     * Read through a getter, so each use gets the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        LocalServer.stop()
        // lockedTypeOffersTryOrUnlock sets the first two properties before building the home
        // screen; leaving them set would lock types in later tests.
        listOf("basis.totalW", "basis.insideL", "rzxj.server").forEach { System.clearProperty(it) }
    }

    private fun home(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails the test unless exactly one HomeFragment is attached after the full
        // create-start-resume setup.
        return main to main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
    }

    // taps a view (past the double-click guard) and returns the screen it started, if any
    private fun Activity.tap(root: View, id: Int): Intent? {
        // Advancing the looper clock 600 ms before every click keeps consecutive taps far enough
        // apart for a time-based click guard to let them through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        root.findViewById<View>(id).performClick()
        // Runs the work the click posted, so a started activity is recorded before nextStarted
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return nextStarted()
    }

    /**
     * Searching from the decor view finds any id in the activity's window, dialogs excluded.
     */
    private fun Activity.tap(id: Int) = tap(window.decorView, id)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Compares class names; a null intent gives a null name, which fails against cls.name.
     */
    private fun assertOpens(cls: Class<*>, intent: Intent?) = assertEquals(cls.name, intent?.component?.className)

    private inline fun <reified T : Activity> start(vararg extras: Pair<String, Any>): T {
        val i = Intent(app, T::class.java)
        // Only Int and String extras are handled; any other value type fails the String cast.
        extras.forEach { (k, v) -> if (v is Int) i.putExtra(k, v) else i.putExtra(k, v as String) }
        return open(i)
    }

    /**
     * setup() runs the activity through create, start and resume before it is returned.
     */
    private inline fun <reified T : Activity> open(i: Intent?): T = Robolectric.buildActivity(T::class.java, i).setup().get()

    // a device photo (a MediaStore row with a real JPEG file), or a row whose file was never written
    private fun jpeg(name: String, write: Boolean = true): String {
        val r = app.contentResolver
        val uri = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name); put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") })!!
        // The source colour has red 200 and blue 40, a gap of 160; editRoutesPhotoByType relies on
        // this to tell a processed result from the original.
        val b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        if (write) r.openOutputStream(uri)!!.use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Returns the row's DATA column, the file path the app sees for that photo.
        return r.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
    }

    /**
     * The list LocalDataStore keeps under "templates", where saved results are recorded.
     */
    private fun templates() = LocalDataStore.getInstance().getDataList("templates")

    @Test
    fun beianLinkOpensWebScreen() {
        val (main, v) = home()
        // `!!` fails the test at once if the tap started nothing.
        val web = main.tap(v, R.id.euhvpf_kjfpxh_ghpafv)!!
        assertOpens(WebActivity::class.java, web)
        // The intent must carry the fixed record-query address as WebActivity.EXTRA_URL; the built
        // WebActivity then shows its title.
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", web.getStringExtra(WebActivity.EXTRA_URL))
        val a = open<WebActivity>(web)
        assertEquals("备案", a.text(R.id.foundation_web_title))
    }

    @Test
    fun complaintLinkOpensFeedbackInComplaintMode() {
        val (main, v) = home()
        val i = main.tap(v, R.id.cyeobgc_yoyx_albulf)!!
        assertOpens(FeedbackActivity::class.java, i)
        val a = open<FeedbackActivity>(i)
        assertEquals("投诉举报", a.text(R.id.cddiex_cmjqmar_mwkcye))
        // The complaint radio button is already checked when the screen opens in this mode.
        assertTrue(a.findViewById<RadioButton>(R.id.ntbxev_qodthtz).isChecked)
        // sent as it shows: a complaint (type 2)
        LocalServer.start()
        // Contact and content are filled in before submitting, so the request reaches the server.
        a.findViewById<EditText>(R.id.hqmvi_bnutac).setText("13812345678")
        a.findViewById<EditText>(R.id.uypyi_clsja_jceizxb).setText("举报内容")
        a.findViewById<View>(R.id.lkyhv_njfyip).performClick()
        // The screen finishes only after submitting, so waiting for that ensures the feedback was
        // recorded.
        idleUntil { a.isFinishing }
        assertEquals(2, LocalServer.feedbacks.last().feedbackType)
    }

    @Test
    fun functionEntriesNeedLoginThenOpenFunctionSelect() {
        val (main, v) = home()
        // Before the login flag is set, the entry leads to LoginActivity instead of the function
        // screen.
        assertOpens(LoginActivity::class.java, main.tap(v, R.id.myxd_kyqg_ancjxet))
        SpUtils2["is_login"] = true
        // switches off: every type opens directly
        mapOf(R.id.myxd_kyqg_ancjxet to 13, R.id.tvcqcum_ektcyw to 10, R.id.txkybm_ptku_jfbhfau to 4,
            R.id.wigez_yvlq to 12, R.id.ohyxbv_eyyxuas to 3).forEach { (id, type) ->
            val i = main.tap(v, id)
            assertOpens(FunctionSelectActivity::class.java, i)
            // A default of 0 means a missing type extra fails the check, since no expected type is
            // 0.
            assertEquals(type, i!!.getIntExtra("type", 0))
        }
        // None of the taps showed a dialog, because both lock switches are off.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun lockedTypeOffersTryOrUnlock() {
        // The flag and both properties are set before home() builds the fragment, so it sees them
        // when the entries are tapped.
        SpUtils2["is_login"] = true
        System.setProperty("basis.totalW", "true")
        System.setProperty("basis.insideL", "true")
        val (main, v) = home()
        fun dialog() = ShadowDialog.getLatestDialog() as SpecialEffectDialog
        // A null result means the tap started no screen; a SpecialEffectDialog opened instead.
        assertNull(main.tap(v, R.id.wigez_yvlq))
        val first = dialog()
        assertOpens(FunctionSelectActivity::class.java, main.tap(first.window!!.decorView, R.id.home_dialog_try))
        // Trying opens the function once and counts one try, but stores no unlock time for type
        // 12.
        assertEquals(1, LocalDataStore.getInstance().getParam("tryCount", 0))
        assertEquals(0L, SpUtils2.getLong("home_func_unlock_12"))
        // still locked: the dialog comes again; sure unlocks and opens
        assertNull(main.tap(v, R.id.wigez_yvlq))
        val second = dialog()
        // Each locked tap builds a new dialog instance.
        assertNotSame(first, second)
        val i = main.tap(second.window!!.decorView, R.id.home_dialog_sure)
        assertEquals(12, i!!.getIntExtra("type", 0))
        // Confirming stores a positive unlock time under the type's key, and the tap starts
        // FunctionSelectActivity with type 12.
        assertTrue(SpUtils2.getLong("home_func_unlock_12") > 0)
        // unlocked type opens directly; another type stays locked
        assertOpens(FunctionSelectActivity::class.java, main.tap(v, R.id.wigez_yvlq))
        // The latest dialog is unchanged, so the unlocked type opened without building a new one.
        assertSame(second, dialog())
        // Type 3 has no unlock time of its own, so it still gets a new dialog.
        assertNull(main.tap(v, R.id.ohyxbv_eyyxuas))
        assertNotSame(second, dialog())
    }

    @Test
    fun featureAndToolEntries() {
        val (main, v) = home()
        // The screen opened from the home entry is built and its own entries are tapped in turn.
        val feature = open<FeatureActivity>(main.tap(v, R.id.nnuckt_ckqmfld_zitczyn))
        assertOpens(PetListActivity::class.java, feature.tap(R.id.home_pet))
        assertOpens(WardrobeActivity::class.java, feature.tap(R.id.home_wardrobe))
        val tool = open<ToolActivity>(main.tap(v, R.id.kbrm_kgepb))
        assertOpens(CameraActivity::class.java, tool.tap(R.id.home_camera))
        assertOpens(ChoosePictureTTBaseActivity::class.java, tool.tap(R.id.home_puzzle))
    }

    @Test
    fun astroAndNotebookEntries() {
        val (main, v) = home()
        assertOpens(StartActivity::class.java, main.tap(v, R.id.ftoxzoy_lxiier))
        assertOpens(NotebookListActivity::class.java, main.tap(v, R.id.olbu_yuvvic_gpigim))
    }

    @Test
    fun functionSelectShowsTypeAndStartsEditorAfterStorageGrant() {
        // Sets the all-files-access app-op for this app's uid, which is what the screen checks
        // before going on.
        fun storage(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)
        // Registers an external storage directory for the shadow environment.
        ShadowEnvironment.addExternalDir("sd")
        // MODE_ERRORED leaves access ungranted, so the next tap asks for it.
        storage(AppOpsManager.MODE_ERRORED)
        val a = start<FunctionSelectActivity>("type" to 12)
        assertEquals("风格转换", a.text(R.id.eynpi_fzdlfpp))
        assertEquals("转换图片风格，打造艺术效果", a.text(R.id.rvkiw_tykqms_vpaynsx))
        val anim = a.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw)
        idleUntil { anim.composition != null } // the type's animation (display_fgzh) loads
        // no storage access yet: the settings screen is asked for; the grant comes back as a result
        val ask = a.tap(R.id.xeaqoc_wmcfc)!!
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.action)
        assertFalse(a.isFinishing)
        storage(AppOpsManager.MODE_ALLOWED)
        // Access is granted before the result arrives, so the result handler finds it and starts
        // EditActivity with the same type, then finishes.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null)
        val e = a.nextStarted()
        assertOpens(EditActivity::class.java, e)
        assertEquals(12, e!!.getIntExtra("type", 0))
        assertTrue(a.isFinishing)
        // A second instance with type 4 shows a different title, so the text follows the type
        // extra.
        assertEquals("人像年龄变换", start<FunctionSelectActivity>("type" to 4).text(R.id.eynpi_fzdlfpp))
        // recreated by the system -> the app restarts at the splash in a fresh task
        val again = Robolectric.buildActivity(FunctionSelectActivity::class.java, Intent(app, FunctionSelectActivity::class.java)).setup(Bundle()).get()
        val s = again.nextStarted()
        assertOpens(SplashActivityZs::class.java, s)
        val task = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(task, s!!.flags and task)
    }

    // opens the editor for [type] over the device photos (one has no file), picks the first, waits for the next step
    private fun pick(type: Int): Pair<EditActivity, Intent?> {
        val a = start<EditActivity>("type" to type)
        val rv = a.findViewById<RecyclerView>(R.id.home_photos)
        // Expects one photo. In editRoutesPhotoByType, where a second row has no written file,
        // that row is left out of the list.
        assertEquals(1, rv.adapter!!.itemCount)
        // Measure and layout make the RecyclerView bind its first row; without them the view
        // holder lookup returns null.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 1000)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.suyi_yxnk).performClick()
        // Handling the picked photo is asynchronous and ends in either a started screen or an
        // ErrorDialog, so the wait accepts both.
        idleUntil { shadowOf(a).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() is ErrorDialog }
        return a to a.nextStarted()
    }

    @Test
    fun editRoutesPhotoByType() {
        LocalServer.start()
        jpeg("gone.jpg", false)
        val photo = jpeg("p.jpg")
        val comic = pick(1).second
        assertOpens(ComicEditActivity::class.java, comic)
        assertEquals(photo, comic!!.getStringExtra("imageUri"))
        // Types 13 and 12 both route to ComicComposeActivity, unlike type 1.
        assertOpens(ComicComposeActivity::class.java, pick(13).second)
        assertOpens(ComicComposeActivity::class.java, pick(12).second)
        // type 4 (age): processed by the image service, the result shown next to the original
        val r = pick(4).second
        assertOpens(ImgEnhanceTTBaseActivity::class.java, r)
        assertEquals(photo, r!!.getStringExtra("firstImage"))
        val px = BitmapFactory.decodeFile(r.getStringExtra("savePath")).getPixel(10, 10)
        // The source pixel has red 200 and blue 40 (gap 160), so a gap under 10 means the saved
        // image is the service's output, not the original.
        assertTrue(Math.abs(Color.red(px) - Color.blue(px)) < 10)
        // a failed request -> error dialog
        LocalServer.stop()
        // With the server stopped, type 10 starts nothing and shows an ErrorDialog.
        assertNull(pick(10).second)
        assertTrue(ShadowDialog.getLatestDialog() is ErrorDialog)
    }

    @Test
    fun comicEditStylesPhotoAndSavesToTemplates() {
        LocalServer.start()
        // A seeded entry shows where the new path goes: it is inserted at index 0 and "old" moves
        // to index 1.
        LocalDataStore.getInstance().setDataList("templates", listOf("old"))
        val a = start<ComicEditActivity>("type" to 1, "imageUri" to jpeg("c.jpg"))
        a.tap(R.id.aaaz_wirzr) // 皮克斯
        idleUntil { a.bitmap1 != null }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.assra_eldpwil).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.clnod_tnosx).visibility)
        // The styled bitmap keeps the 64-pixel width of the source photo.
        assertEquals(64, a.bitmap1!!.width)
        // the result is cached: the same style again shows it with no new request (no loading dialog)
        val b = a.bitmap1
        a.tap(R.id.aaaz_wirzr)
        // The latest dialog is still the first request's dismissed loading dialog, so the repeat
        // tap opened no new one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertSame(b, a.bitmap1)
        a.tap(R.id.jlfkna_pmdyu)
        val t = templates()
        assertEquals("old", t[1])
        // The saved file exists and is not empty.
        assertTrue(File(t[0]).length() > 0)
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)

        // rotated while a style loads: the old screen lets its loading dialog go and its late
        // reply touches nothing
        val ctl = Robolectric.buildActivity(ComicEditActivity::class.java, a.intent).setup()
        ctl.get().tap(R.id.wynh_ktmgxn) // 3D卡通
        val loading = ShadowDialog.getLatestDialog()
        // Recreating while the request is in flight must dismiss the old screen's loading dialog.
        ctl.recreate()
        assertFalse(loading.isShowing)
        // About two seconds of idling with short sleeps lets the late reply arrive and run on the
        // main looper; a crash there would fail the test.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun comicEditFailedRequestShowsErrorAndNoResultCannotBeSaved() {
        LocalServer.start()
        LocalServer.stop() // the base URL now names a closed loopback port
        val a = start<ComicEditActivity>("type" to 1, "imageUri" to jpeg("c.jpg"))
        a.tap(R.id.zelnazg_wynchq_pyxcatp) // 天使
        idleUntil { ShadowDialog.getLatestDialog() is ErrorDialog }
        a.tap(R.id.jlfkna_pmdyu)
        // Saving with no styled result shows the failure toast and keeps the screen open.
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // style 0 saves the original, not into templates
        a.tap(R.id.bnzp_pgrxjzk_ezwt)
        a.tap(R.id.jlfkna_pmdyu)
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        // The failed style left nothing to record, and saving style 0 does not record into
        // templates either.
        assertTrue(templates().isEmpty())
    }

    @Test
    fun comicComposeStylesPhotoAndSavesToTemplates() {
        LocalServer.start()
        val a = start<ComicComposeActivity>("type" to 13, "imageUri" to jpeg("c.jpg"))
        a.tap(R.id.avro_pbexuo) // code 901
        // The styled result for this code appears in bitmap5 once the request completes.
        idleUntil { a.bitmap5 != null }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.mmfjw_acjyv).visibility)
        a.tap(R.id.jlfkna_pmdyu)
        // Exactly one template path was saved, and its file has content.
        assertTrue(File(templates().single()).length() > 0)
        assertTrue(a.isFinishing)
        // a failed request -> error dialog; nothing to save for that style
        LocalServer.stop()
        val b = start<ComicComposeActivity>("type" to 12, "imageUri" to jpeg("d.jpg"))
        b.tap(R.id.zwoj_gvoar)
        idleUntil { ShadowDialog.getLatestDialog() is ErrorDialog }
        b.tap(R.id.jlfkna_pmdyu)
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())
        // Saving after a failed request shows the failure toast and leaves the screen open.
        assertFalse(b.isFinishing)
    }

    @Test
    fun imgEnhanceTogglesSavesAndAsksBeforeQuitting() {
        LocalServer.start()
        jpeg("p.jpg")
        // Type 3 routes the picked photo to ImgEnhanceTTBaseActivity, whose intent is then built.
        val i = pick(3).second
        val a = open<ImgEnhanceTTBaseActivity>(i)
        a.tap(R.id.vnirvi_xnmyzbj)
        // The two toggle buttons set a.type to 0 and 1 in turn.
        assertEquals(0, a.type)
        a.tap(R.id.xmqezn_odgj)
        assertEquals(1, a.type)
        a.tap(R.id.mzex_hfrggi_mjwv)
        // Saving records only the processed image's path from the intent, not the original photo.
        assertEquals(listOf(i!!.getStringExtra("savePath")), templates())
        // Two seconds of looper time lets the delayed toast and view changes after saving run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.zoqrl_jpvordq).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.gwhyk_ksaebw_ayosb).visibility)
        // back asks first: cancel stays, quit closes
        a.tap(R.id.czcp_rkaya)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.home_dialog_cancel).performClick()
        // Cancelling the back dialog leaves the screen open; confirming it finishes the screen.
        assertFalse(a.isFinishing)
        a.tap(R.id.czcp_rkaya)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.home_dialog_sure).performClick()
        assertTrue(a.isFinishing)
    }
}
