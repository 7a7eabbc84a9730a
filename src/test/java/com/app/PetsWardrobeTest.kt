/*
 * Robolectric tests of the pet list and detail screens and of the wardrobe browse, import, capture
 * and limit flows, run against LocalServer, which is started before and stopped after each test.
 * WardrobePhotos is a ContentProvider that one test registers under the MediaStore authority. It
 * serves a fixed list of file paths and keeps every cursor it returns, so the test can check that
 * each was closed. Shared helpers build activities from captured intents, check those intents'
 * targets, lay out RecyclerViews so their rows exist, and move the wall clock forward between
 * taps. Wardrobe data is seeded straight through WardrobeRepository before the screens read it.
 */
package com.app

import android.app.Activity
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.content.ContentProvider
import android.content.ContentValues
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.pet.PetDetailActivity
import com.bramerel.app.feature.FeatureActivity
import com.bramerel.camera.ui.CameraActivity
import com.common.utils.SpUtils2
import com.cq.camera.rzxj.R
import com.cq.camera.rzxj.idleUntil
import com.cq.camera.rzxj.nextStarted
import com.cq.camera.rzxj.shownTexts
import com.pellarex.main.ui.PetListActivity
import com.rzxj.localserver.LocalServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenlara.closet.AlbumSection
import com.zenlara.closet.PicSelectActivity
import com.zenlara.closet.WardrobeAddActivity
import com.zenlara.closet.WardrobeRepository
import com.zenlara.closet.ui.WardrobeActivity
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

// The device's photo store: rows of file paths.
class WardrobePhotos : ContentProvider() {
    /**
     * Companion state shared by every provider instance; rows must be set before the provider is
     * queried.
     */
    companion object { var rows = listOf<String>(); val cursors = mutableListOf<MatrixCursor>() }
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(Media.DATA)).apply { rows.forEach { addRow(arrayOf(it)) }; cursors += this }
    override fun getType(u: Uri): String? = null
    /**
     * Writes are not supported: inserts return null and delete or update report 0 rows.
     */
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class PetsWardrobeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        LocalServer.start()
    }

    @After
    fun stop() = LocalServer.stop()

    private inline fun <reified T : Activity> open(i: Intent? = null): T {
        // When an intent is given, its target must be T; a null intent builds T with no intent.
        if (i != null) assertEquals(T::class.java.name, i.component?.className)
        return Robolectric.buildActivity(T::class.java, i).setup().get()
    }

    // Home's Feature screen: tap an entry, return the screen it starts.
    private fun feature(id: Int) = open<FeatureActivity>().run { findViewById<View>(id).performClick(); nextStarted() }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * Sets the wall clock 600 ms past uptime, so a click guard reading the current time sees a gap
     * before the next tap.
     */
    private fun tick() = SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600)

    private fun RecyclerView.cell(i: Int): View {
        // An exact 1080 by 6000 measure lays out enough rows to bind the requested position; a
        // position beyond the laid-out area returns null and `!!` fails the test.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    // ---- pets ----
    private fun PetListActivity.names() = petListAdapter!!.data.map { it.name }
    // every request the screen started has ended
    private fun PetListActivity.settle() = idleUntil { lifecycleScope.coroutineContext.job.children.all { it.isCompleted } }
    /**
     * Reads SmartRefreshLayout's private load-more switch by reflection, because the test checks
     * whether paging can continue.
     */
    private fun PetListActivity.moreOn() = SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore")
        .apply { isAccessible = true }.getBoolean(findViewById(R.id.rkyo_jscncqp))

    @Test
    fun petListTabsPagingRefreshAndKey() {
        val pets = open<PetListActivity>(feature(R.id.home_pet))
        pets.settle()
        // The first load stores the app key in SpUtils2.
        assertEquals("local-data-key", SpUtils2.getString("appkey"))
        // pages 1 and 2 of the 26 dogs
        assertEquals(20, pets.names().size)
        assertEquals("金毛寻回犬", pets.names()[0])
        // Load more stays on because 20 of the 26 dogs leave more to fetch.
        assertTrue(pets.moreOn())
        val layout = pets.findViewById<SmartRefreshLayout>(R.id.rkyo_jscncqp)
        pets.onLoadMore(layout); pets.settle()
        // Loading more brings all 26 names with no repeats, and the short last page turns load
        // more off.
        assertEquals(26, pets.names().distinct().size)
        assertEquals(26, pets.names().size)
        assertFalse(pets.moreOn())
        // a page answered again adds no second copy of a name
        pets.page = 1; pets.queryPegList(false); pets.settle()
        assertEquals(26, pets.names().size)
        // Refresh drops back to the first 20 dogs and turns load more on again.
        pets.onRefresh(layout); pets.settle()
        assertEquals(20, pets.names().size)
        assertTrue(pets.moreOn())
        assertEquals(listOf("猫咪"), shownTexts(pets.findViewById(R.id.dbnv_munxhde)))
        pets.tap(R.id.dbnv_munxhde); pets.settle()
        // The cat tab returns 10 pets, too few to page, so load more is off and the two tab
        // indicators swap visibility.
        assertEquals(10, pets.names().size)
        assertEquals("英国短毛猫", pets.names()[0])
        assertFalse(pets.moreOn())
        assertEquals(View.VISIBLE, pets.findViewById<View>(R.id.fthsu_xjldvy_hnggqi).visibility)
        assertEquals(View.INVISIBLE, pets.findViewById<View>(R.id.nnkypae_hqteqj_rvwv).visibility)
        pets.tap(R.id.gwxptg_axpt_derwg); pets.settle()
        // Switching back reloads the dog list from its first 20.
        assertEquals("金毛寻回犬", pets.names()[0])
        assertEquals(20, pets.names().size)
    }

    @Test
    fun petDetailTextsRatingsAndRelativeRow() {
        val pets = open<PetListActivity>()
        pets.settle()
        val grid = pets.findViewById<RecyclerView>(R.id.mdgmbvh_swdkvca_zilvpw)
        fun detail(pos: Int): PetDetailActivity {
            grid.cell(pos).performClick()
            return open<PetDetailActivity>(pets.nextStarted()).also { d ->
                idleUntil { shownTexts(d.window.decorView).any { it.startsWith("价格") } }
            }
        }
        val samoyed = detail(3)
        val texts = shownTexts(samoyed.window.decorView)
        listOf("萌宠详情", "宠物名称：萨摩耶", "原产地：俄罗斯    寿命：12-14年", "价格：2000-6000元", "微笑天使，亲人。",
            "犬粮加适量肉类。", "选毛白而厚的。").forEach { assertTrue(it, it in texts) }
        val bars = listOf(R.id.siiy_vyfsaxd, R.id.chqi_izmswp_pzimta, R.id.ndeg_qqphpl, R.id.uehkvpj_jzkk,
            R.id.ctcecxc_ikxw, R.id.pwtsw_ujxslzg, R.id.basrl_swjxg, R.id.wcrmyro_pzjmxf_mvvd)
        // The eight rating bars, in the order listed, show the values loaded for the pet at
        // position 3.
        assertEquals(listOf(4f, 5f, 3f, 2f, 4f, 3f, 4f, 5f), bars.map { samoyed.findViewById<RatingBar>(it).rating })
        assertEquals(View.GONE, samoyed.findViewById<View>(R.id.lxozsq_qvrh_aeulm).visibility)
        val golden = detail(0)
        // The pet at position 0 has a relative, so the row is shown with its name; position 3 has
        // none and the row is gone.
        assertEquals(View.VISIBLE, golden.findViewById<View>(R.id.lxozsq_qvrh_aeulm).visibility)
        assertEquals("拉布拉多", golden.findViewById<TextView>(R.id.ditda_nbtlgo).text.toString())
    }

    // ---- wardrobe ----
    private fun jpeg(name: String) = File(app.filesDir, "$name.jpg").apply {
        // Writes an 8 by 8 JPEG into filesDir, so the path names a real, readable image.
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.path

    /**
     * The grid is the first child of its container, not a view with its own id.
     */
    private fun WardrobeActivity.grid() = findViewById<LinearLayout>(R.id.fvfiyp_watgxdm_vyrpg).getChildAt(0) as RecyclerView
    private fun WardrobeActivity.shown() = grid().adapter!!.itemCount
    private fun WardrobeActivity.pickLeft(pos: Int) = findViewById<RecyclerView>(R.id.ozmro_wlww).cell(pos).performClick()
    /**
     * Stores one sub-category `id` under top category `parent`, holding n items with URLs "u0",
     * "u1" and so on.
     */
    private fun store(parent: Int, id: Int, n: Int) = WardrobeRepository.insertWardrobe(AlbumSection(id, "", "", parent).apply {
        repeat(n) { wardrobes.add(AlbumSection(it, "", "u$it", parent, id)) }
    })

    // Add screen: pick the sub-category at [pos] of its list and save.
    private fun save(add: WardrobeAddActivity, pos: Int) {
        // Clicking a row's selector must enable the save button, checked next before it is tapped.
        add.findViewById<RecyclerView>(R.id.enyw_gltx_yfak).cell(pos).findViewById<View>(R.id.xyqujdf_vyax_bsknvl).performClick()
        assertTrue(add.findViewById<View>(R.id.rvpqmfk_xlitd_zsentg).isEnabled)
        add.tap(R.id.rvpqmfk_xlitd_zsentg)
    }

    @Test
    fun browseSixCategoriesSubFilterTwoColumns() {
        // Top category 0 gets two items in sub 0 and one in sub 1; top category 1 gets one item in
        // sub 1.
        store(0, 0, 2); store(0, 1, 1); store(1, 1, 1)
        val w = open<WardrobeActivity>(feature(R.id.home_wardrobe))
        // Left position 0 shows all of top 0 (3 items), position 1 shows only sub 0 (2 items), and
        // position 0 restores 3.
        assertEquals(3, w.shown())
        assertEquals(2, (w.grid().layoutManager as GridLayoutManager).spanCount)
        w.pickLeft(1)
        assertEquals(2, w.shown())
        w.pickLeft(0)
        assertEquals(3, w.shown())
        val tabs = listOf(R.id.txin_iqmxlsr_lhna, R.id.emrrjf_pfvtps, R.id.lywprn_wwovpbf, R.id.jeuaa_xebdxvw, R.id.eduappu_qzsjzy, R.id.neyk_cgrk)
        val marks = listOf(R.id.xmkz_qiryjlj, R.id.yueuke_meqsa_ltqqqc, R.id.rxjgbni_wiffvb_mdkuq, R.id.yfghrj_acsou_shkid, R.id.riokz_xlnmm, R.id.bchj_muhzufp_qyth)
        val subs = listOf("短袖", "短下装", "夏装套装", "薄外套", "包包", "帆布鞋")
        val counts = listOf(7, 6, 5, 4, 6, 6)
        tabs.forEachIndexed { i, tab ->
            w.tap(tab)
            val left = w.wardrobeLeftAdapter!!.data
            assertEquals(listOf("全部", subs[i]), left.take(2).map { it.name })
            assertEquals(counts[i], left.size)
            assertEquals(marks.map { if (it == marks[i]) View.VISIBLE else View.GONE }, marks.map { w.findViewById<View>(it).visibility })
            // Each tab's list opens on its first entry plus one sub-category, only that tab's mark
            // is shown, and the grid holds 3, 1 or 0 items as seeded.
            assertEquals(listOf(3, 1, 0, 0, 0, 0)[i], w.shown())
        }
        // tick() clears the click guard before a repeat tab tap.
        tick(); w.tap(tabs[1])
        w.pickLeft(1)
        assertEquals(0, w.shown())
        w.pickLeft(2)
        // Under top 1, sub 0 holds nothing and sub 1 holds the one seeded item.
        assertEquals(1, w.shown())
        // another top category opens on its 全部, highlighted
        tick(); w.tap(tabs[0])
        assertEquals(3, w.shown())
        val first = w.findViewById<RecyclerView>(R.id.ozmro_wlww).cell(0).findViewById<TextView>(R.id.closet_left_name)
        // Position 0 is drawn in the highlight colour.
        assertEquals(app.getColor(R.color.onzm_agadmpp), first.currentTextColor)
    }

    @Test
    fun importThreeIntoShortSleevesThenDeleteOne() {
        ShadowEnvironment.addExternalDir("sd")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Three real files and one path with no file behind it.
        WardrobePhotos.rows = (1..3).map { jpeg("p$it") } + "/none/x.jpg"
        // Registering under MediaStore.AUTHORITY sends the picker's photo queries to
        // WardrobePhotos.
        Robolectric.setupContentProvider(WardrobePhotos::class.java, MediaStore.AUTHORITY)
        val ctl = Robolectric.buildActivity(WardrobeActivity::class.java, feature(R.id.home_wardrobe)).setup()
        val w = ctl.get()
        w.tap(R.id.hiadkf_jlkn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.closet_enter_import).performClick()
        val pickCtl = Robolectric.buildActivity(PicSelectActivity::class.java, w.nextStarted()).setup()
        val pick = pickCtl.get()
        val photos = pick.findViewById<RecyclerView>(R.id.jpyj_zknh)
        // Four cells are the camera cell plus the three real files, so the path without a file is
        // not listed.
        assertEquals(4, photos.adapter!!.itemCount)
        (1..3).forEach { photos.cell(it).findViewById<View>(R.id.lcltqof_jzwyu).performClick() }
        // The counter shows the three ticked photos.
        assertEquals("3", pick.findViewById<TextView>(R.id.snmc_stqmlep_arcfyl).text.toString())
        // the camera cell leads the grid; back from the camera the three stay ticked
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        photos.cell(0).findViewById<View>(R.id.umuu_spjc_opwg).performClick()
        val camera = pick.nextStarted()
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        assertTrue(camera.getBooleanExtra("isTake", false))
        // Stopping and resuming stands in for returning from the camera; the ticks must survive
        // the rescan.
        pickCtl.pause().stop().restart().resume()
        assertEquals(3, pick.dataList.count { it.isChecked })
        // each photo scan closes its cursor
        assertTrue(WardrobePhotos.cursors.size >= 2 && WardrobePhotos.cursors.all { it.isClosed })
        pick.tap(R.id.ykrlcf_glsy_gnjiop)
        // The picker starts the add screen asynchronously, so the test waits for it.
        idleUntil { shadowOf(pick).peekNextStartedActivity() != null }
        val add = open<WardrobeAddActivity>(pick.nextStarted())
        // The add screen shows the three photos it received.
        assertEquals("3", add.findViewById<TextView>(R.id.nczgkd_lpmtvi).text.toString())
        // Position 1 is the first real sub-category, matching the seeded layout.
        save(add, 1)
        assertTrue(add.isFinishing)
        // Resuming the wardrobe reloads it and shows the three saved items.
        ctl.pause().resume()
        assertEquals(3, w.shown())
        w.pickLeft(1)
        assertEquals(3, w.shown())
        w.grid().cell(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.jwlvrf_zakarv_elfla).performClick()
        // The first dialog action leaves all three items.
        assertEquals(3, w.shown())
        w.grid().cell(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.popt_iolift_hzerr).performClick()
        // The other action deletes one item from both the grid and the repository.
        assertEquals(2, w.shown())
        assertEquals(2, WardrobeRepository.getWardrobeList().single().wardrobes.size)
        w.pickLeft(0)
        assertEquals(2, w.shown())
    }

    @Test
    fun captureOpensCameraThenAddsTheShot() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val w = open<WardrobeActivity>()
        w.tap(R.id.hiadkf_jlkn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.closet_enter_capture).performClick()
        val next = w.nextStarted()
        assertTrue(next.getBooleanExtra("isTake", false))
        val cam = open<CameraActivity>(next)
        // Called directly with the saved shot, so no real capture is needed.
        cam.saveImage(Uri.fromFile(File(jpeg("shot"))), View(cam))
        val add = open<WardrobeAddActivity>(cam.nextStarted())
        assertEquals("1", add.findViewById<TextView>(R.id.nczgkd_lpmtvi).text.toString())
        save(add, 3) // 卫衣
        val saved = WardrobeRepository.getWardrobeList().single()
        // Position 3 of the add list saves into sub-category 2 of top category 0, and the copied
        // file exists.
        assertEquals(listOf(0, 2), listOf(saved.parentId, saved.id))
        assertTrue(File(saved.wardrobes.single().url).exists())
    }

    @Test
    fun limitsOfFiftyPhotos() {
        // the picker passes on at most 50 photos
        val pick = open<PicSelectActivity>()
        // 51 paths, one over the picker's limit, so it shows a toast and starts nothing.
        repeat(51) { pick.choosePicUrlList.add("p$it.jpg") }
        pick.tap(R.id.ykrlcf_glsy_gnjiop)
        assertEquals("图片不能超过50张", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(pick).peekNextStartedActivity())
        // at most 50 per sub-category: 48 + 3 is refused whole, 47 + 3 is saved
        fun add(stored: Int): Int {
            // Clearing the stored wardrobe before each round leaves only the seeded items.
            SpUtils2["wardrobe"] = ""
            store(0, 0, stored)
            val add = open<WardrobeAddActivity>(Intent(app, WardrobeAddActivity::class.java)
                .putStringArrayListExtra("imageUriList", arrayListOf("a", "b", "c")))
            // Resetting toasts makes a null result below mean no toast was shown.
            ShadowToast.reset()
            save(add, 1)
            return WardrobeRepository.getWardrobeList().single().wardrobes.size
        }
        // 48 + 3 = 51 and 50 + 3 = 53 both exceed 50 and are refused whole, while 47 + 3 = 50 is
        // saved in full with no toast.
        assertEquals(48, add(48))
        assertEquals("每个分类最多可添加50件衣服", ShadowToast.getTextOfLatestToast())
        assertEquals(50, add(50))
        assertEquals("每个分类最多可添加50件衣服", ShadowToast.getTextOfLatestToast())
        assertEquals(50, add(47))
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
