/*
 * Robolectric tests for the star-sign fortune screen shown in StartActivity, and for the notebook
 * list and editor. A LocalServer runs for the length of each test. fortune() sends the same
 * request the screen makes, so screen text can be compared field by field with the reply. settle()
 * must run before any fortune assertion: it reads the fragment's private fortuneJob and idles
 * until that job completes. The notebook tests move from NotebookListActivity to
 * NotebookEditActivity through the intents the list starts, check NotebookStorage directly, and
 * restore the default time zone in tearDown.
 */
package com.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.GridLayout
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.main.ui.AstroFortuneFragment
import com.app.main.ui.StarPickActivity
import com.app.main.ui.StartActivity
import com.calvoro.rroadk.TodayBean
import com.common.utils.SpUtils2
import com.cq.camera.rzxj.R
import com.cq.camera.rzxj.idleUntil
import com.cq.camera.rzxj.nextStarted
import com.cq.camera.rzxj.shownTexts
import com.draritor.app.NotebookEditActivity
import com.draritor.app.NotebookItem
import com.draritor.app.NotebookListActivity
import com.draritor.app.NotebookStorage
import com.network.api.ServiceFactory
import com.rzxj.localserver.LocalServer
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class StarNotebookTest {
    // job, love, money, career, health rows of the fortune screen
    private val rows = intArrayOf(R.id.wnwc_znclb_zhfjscg, R.id.tblmtp_xeyhi, R.id.letp_nnrryw_kmrdq, R.id.yypblqp_wbtnyb_iicj, R.id.leuusyj_uopwh_ezvct)

    @Before
    fun setUp() {
        // Each test starts the server before any activity is built, so the first fetch has
        // something to talk to.
        LocalServer.start()
    }

    /**
     * Captured when the test instance is created, before notebookAddAndEdit changes the default
     * zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        LocalServer.stop()
        // Restoring the zone keeps a changed default from leaking into later tests.
        TimeZone.setDefault(zone)
    }

    /**
     * Blocks until the reply arrives, sending the same key the tests expect to see stored;
     * result!! throws if the reply carries no result.
     */
    private fun fortune(astroid: Int) = runBlocking {
        ServiceFactory(2).service.getAstroFortune(hashMapOf("appkey" to "local-data-key", "astroid" to astroid))
    }.result!!

    private fun startFortune(): Pair<StartActivity, AstroFortuneFragment> {
        val act = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // single() fails if the activity holds no fortune fragment or more than one.
        return act to act.supportFragmentManager.fragments.filterIsInstance<AstroFortuneFragment>().single()
    }

    /**
     * Reads the private fortuneJob field by reflection and idles until the job is done; if the
     * field is renamed, getDeclaredField throws.
     */
    private fun AstroFortuneFragment.settle() =
        idleUntil { (javaClass.getDeclaredField("fortuneJob").also { it.isAccessible = true }.get(this) as Job).isCompleted }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Text of the four lucky fields, in the same order that lucky(TodayBean) builds its expected
     * strings.
     */
    private fun Activity.lucky() = listOf(R.id.nekwz_bmkmw, R.id.cdoxztm_uvpx_wolrsjn, R.id.ajdva_fzfza, R.id.zegc_welo_lncnt).map { text(it) }

    /**
     * Puts each value after its label and two tab characters, which is how the screen formats it.
     */
    private fun lucky(t: TodayBean) = listOf(t.presummary, "贵人星座\t\t" + t.star, "幸运颜色\t\t" + t.color, "幸运数字\t\t" + t.number)

    /**
     * Moves the main looper clock forward 600 ms.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun tab(act: Activity, id: Int) {
        act.findViewById<RadioButton>(id).performClick()
        // Runs the posted work so the tab switch is applied before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // default sign, key from KeyInfro, fortune fetched, tabs 1-5
    @Test
    fun fortuneShowsDefaultSignAndEachTab() {
        val (act, frag) = startFortune()
        // The default sign and its date range are shown even before the fetch finishes.
        assertEquals("白羊座", act.text(R.id.atoq_pfzqg))
        assertEquals("3.21-4.19", act.text(R.id.ujzs_xbyh_krezz))
        frag.settle()
        // After the fetch, the key is found in SpUtils2.
        assertEquals("local-data-key", SpUtils2.getString("appkey"))
        val r = fortune(1)
        assertTrue(act.findViewById<RadioButton>(R.id.rkvo_osblf).isChecked)
        assertEquals(lucky(r.today!!), act.lucky())
        // The overall rating bar takes today's summary parsed as a float.
        assertEquals(r.today!!.summary!!.toFloat(), act.findViewById<RatingBar>(R.id.qadsx_ubfkwb_yvnq).rating)
        // Health is shown as a percentage of 5: for example a health value of 4 gives 4.0 / 5 *
        // 100 = 80.0, shown as "80.0%".
        assertEquals("${r.today!!.health!!.toDouble() / 5 * 100}%", act.text(R.id.ymhdpn_vssksdr))
        assertEquals(r.week!!.job, act.text(R.id.argimub_zvkrce_mlwaqgc))
        rows.forEach { assertEquals(View.VISIBLE, act.findViewById<View>(it).visibility) }

        // The second tab shows tomorrow's values.
        tab(act, R.id.pzvi_qtyfpx_rohi)
        assertEquals(r.tomorrow!!.presummary, act.text(R.id.nekwz_bmkmw))
        assertEquals("幸运颜色\t\t" + r.tomorrow!!.color, act.text(R.id.ajdva_fzfza))
        assertEquals(r.tomorrow!!.love!!.toFloat(), act.findViewById<RatingBar>(R.id.ojtj_uwbrtn).rating)
        assertEquals(r.week!!.love, act.text(R.id.timql_mwayw))
        // week: today's ratings, week texts, lucky fields left as tab 2 set them
        tab(act, R.id.axaw_ssdetcd_prrrtg)
        assertEquals(r.today!!.love!!.toFloat(), act.findViewById<RatingBar>(R.id.ojtj_uwbrtn).rating)
        assertEquals(r.tomorrow!!.presummary, act.text(R.id.nekwz_bmkmw))
        assertEquals(r.week!!.money, act.text(R.id.grmofid_tfxrw_armf))
        // The month and year tabs show their own texts.
        tab(act, R.id.miajk_wnrl_qmgn)
        assertEquals(r.month!!.career, act.text(R.id.fzwch_zshnev))
        tab(act, R.id.cihmy_lctl_jviozpv)
        assertEquals(r.year!!.health, act.text(R.id.obru_hlqxrgz))
        assertEquals(r.year!!.job, act.text(R.id.argimub_zvkrce_mlwaqgc))
        // rotated: the restored fragment is the only one in the container
        val rotated = Robolectric.buildActivity(StartActivity::class.java).setup().recreate().get()
        assertEquals(1, rotated.supportFragmentManager.fragments.filterIsInstance<AstroFortuneFragment>().size)
    }

    // Rules: a stored key is used as is; a reply that is not "ok" keeps what is shown; empty rows hide
    @Test
    fun errorReplyKeepsDataAndEmptyRowsHide() {
        SpUtils2["appkey"] = "stale"
        val (act, frag) = startFortune()
        frag.settle()
        assertEquals("stale", SpUtils2.getString("appkey"))
        // With the stale key nothing has loaded yet, so the lucky field is empty.
        assertEquals("", act.text(R.id.nekwz_bmkmw))
        tab(act, R.id.pzvi_qtyfpx_rohi)
        rows.forEach { assertEquals(View.GONE, act.findViewById<View>(it).visibility) }

        SpUtils2["appkey"] = ""
        // Any result delivered to the fragment starts a new fetch, even with an unknown request
        // code and RESULT_CANCELED.
        frag.onActivityResult(999, Activity.RESULT_CANCELED, null)
        frag.settle()
        // An empty stored key is replaced by the working one before the request goes out.
        assertEquals("local-data-key", SpUtils2.getString("appkey"))
        val today = lucky(fortune(1).today!!)
        assertEquals(today, act.lucky())
        assertTrue(act.findViewById<RadioButton>(R.id.rkvo_osblf).isChecked)
        rows.forEach { assertEquals(View.VISIBLE, act.findViewById<View>(it).visibility) }

        SpUtils2["appkey"] = "stale"
        SpUtils2["star_position"] = 5
        frag.onActivityResult(999, Activity.RESULT_CANCELED, null)
        frag.settle()
        // The header follows the stored position even though the fetch with the stale key fails,
        // while the lucky fields keep the earlier data.
        assertEquals("双子座", act.text(R.id.atoq_pfzqg))
        assertEquals(today, act.lucky())
    }

    // header -> sign picker -> saved position -> fortune reloads for the new sign
    @Test
    fun pickingASignReloadsTheFortune() {
        val (act, frag) = startFortune()
        frag.settle()
        act.findViewById<View>(R.id.oykix_himls_ijwkt).performClick()
        // Tapping the header opens StarPickActivity for a result.
        val req = shadowOf(act).nextStartedActivityForResult
        assertEquals(StarPickActivity::class.java.name, req.intent.component?.className)

        val pick = Robolectric.buildActivity(StarPickActivity::class.java, req.intent).setup().get()
        val list = pick.findViewById<RecyclerView>(R.id.star_pick_list)
        // The picker shows twelve signs in three columns.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(12, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Tapping adapter position 1 stores star_position 2, one more than the position, and the
        // picker closes.
        assertEquals(2, SpUtils2.getInt("star_position"))
        assertTrue(pick.isFinishing)

        // The header updates even when the result code is RESULT_CANCELED.
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_CANCELED, null)
        assertEquals("双鱼座", act.text(R.id.atoq_pfzqg))
        frag.settle()
        // Stored position 2 leads to the fortune for astroid 12.
        assertEquals(lucky(fortune(12).today!!), act.lucky())
    }

    private fun rv(act: Activity) = act.findViewById<RecyclerView>(R.id.qzcnuo_arhymb)

    /**
     * Waits 50 ms so the list can rebind, then reads each item's title; every holder must be laid
     * out or the !! throws.
     */
    private fun titles(act: Activity) = rv(act).let { rv ->
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        (0 until rv.adapter!!.itemCount).map { (rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.isvljic_bqday_mhlnf)).text.toString() }
    }

    private fun openEditor(list: NotebookListActivity, click: () -> Unit): NotebookEditActivity {
        click()
        // Builds the editor from the intent the list started after the click.
        return Robolectric.buildActivity(NotebookEditActivity::class.java, list.nextStarted()).setup().get()
    }

    private fun NotebookEditActivity.input(title: String, content: String) {
        findViewById<TextView>(R.id.blzh_ptcgfvd).text = title
        findViewById<TextView>(R.id.tcnew_pbrlm_lmks).text = content
    }

    /**
     * Waits 600 ms, as the other button taps here do, before tapping save.
     */
    private fun NotebookEditActivity.save() {
        later()
        findViewById<View>(R.id.wfxs_dzyof_lgim).performClick()
    }

    /**
     * Opens the picture dialog fragment found by its tag and taps the grid child at index, idling
     * after each step so the dialog and the picture views update.
     */
    private fun NotebookEditActivity.choosePicture(index: Int) {
        later()
        findViewById<View>(R.id.fusioc_wobdag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = supportFragmentManager.findFragmentByTag("notebookPictureDialog") as DialogFragment
        dialog.requireView().findViewById<GridLayout>(R.id.star_picture_grid).getChildAt(index).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE give false.
     */
    private fun shown(act: Activity, id: Int) = act.findViewById<View>(id).visibility == View.VISIBLE

    // empty list, two columns, add with checks and picture, newest first, edit replaces by id,
    // each new note takes the time of its own tap and an id past every one in use
    @Test
    fun notebookAddAndEdit() {
        // Start in GMT+1; the second note is saved in GMT+6 so the stored times differ by five
        // hours.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"))
        val list = Robolectric.buildActivity(NotebookListActivity::class.java).setup().get()
        assertEquals(2, (rv(list).layoutManager as StaggeredGridLayoutManager).spanCount)
        assertTrue(shownTexts(rv(list)).contains("还没有云签，点右上角添加"))

        val add = list.findViewById<View>(R.id.mropeau_hcveqc_pomwi)
        var ed = openEditor(list) { add.performClick() }
        // A new note has no delete button.
        assertFalse(shown(ed, R.id.offbpei_akswqhf))
        ed.save()
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast())
        ed.input("first", "")
        ed.save()
        // Save checks the title first and the content second, and the editor stays open on either
        // failure.
        assertEquals("请编辑云签内容", ShadowToast.getTextOfLatestToast())
        assertFalse(ed.isFinishing)
        ed.input("first", "one")
        assertFalse(shown(ed, R.id.otdiy_rfmkfdb))
        ed.choosePicture(0)
        assertTrue(shown(ed, R.id.otdiy_rfmkfdb) && shown(ed, R.id.itambuy_rwhugze))
        // Once a picture is set, the choose button hides and the picture with its remove button
        // show.
        assertFalse(shown(ed, R.id.fusioc_wobdag))
        ed.findViewById<View>(R.id.itambuy_rwhugze).performClick()
        assertFalse(shown(ed, R.id.otdiy_rfmkfdb) || shown(ed, R.id.itambuy_rwhugze))
        // Grid index 2 stores star_note_pic_3.
        ed.choosePicture(2)
        ed.save()
        assertTrue(ed.isFinishing)
        // The first note gets id 1.
        val saved = NotebookStorage.getNotebookWithId(1)!!
        assertEquals("one", saved.content)
        assertEquals(R.mipmap.star_note_pic_3, saved.pictureBean!!.iconId)
        assertEquals(listOf("first"), titles(list))

        later()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+06:00"))
        ed = openEditor(list) { add.performClick() }
        ed.input("second", "two")
        ed.save()
        // A note saved without a picture stores a null pictureBean.
        assertNull(NotebookStorage.getNotebookWithId(2)!!.pictureBean)
        // Turns a stored time into minutes of the day from elements 3 and 5, the same elements the
        // delete test fills with hour 12 and minute 05.
        val minutes = { id: Int -> NotebookStorage.getNotebookWithId(id)!!.time!!.let { it[3] * 60 + it[5] } }
        // Five hours later is 300 minutes, or 301 if a minute boundary passes between the two
        // saves; adding 1440 and taking the remainder handles a wrap past midnight.
        assertTrue((minutes(2) - minutes(1) + 1440) % 1440 in 300..301)
        assertEquals(listOf("second", "first"), titles(list))

        // edit the older entry: same id, replaced, now shown first
        ed = openEditor(list) { rv(list).findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
        // The editor opens with the stored title and shows both the delete button and the picture.
        assertEquals("first", ed.text(R.id.blzh_ptcgfvd))
        assertTrue(shown(ed, R.id.offbpei_akswqhf) && shown(ed, R.id.otdiy_rfmkfdb))
        ed.input("first*", "one*")
        ed.save()
        // The edited note keeps id 1 and moves to the front of storage.
        assertEquals(listOf(2, 1), NotebookStorage.getNotebookList().map { it.id })
        assertEquals(listOf("first*", "second"), titles(list))

        later()
        ed = openEditor(list) { add.performClick() }
        ed.input("third", "three")
        ed.save()
        // The third note gets id 3, a new id above both existing ones.
        assertEquals(listOf(1, 2, 3), NotebookStorage.getNotebookList().map { it.id }.sorted())
        assertEquals(listOf("third", "first*", "second"), titles(list))
    }

    // delete asks first; cancel only closes, confirm deletes and the list reloads
    @Test
    fun notebookDeleteWithConfirmation() {
        NotebookStorage.insertNotebook(NotebookItem(1, intArrayOf(2026, 3, 7, 12, 0, 5), "a", "x"))
        val list = Robolectric.buildActivity(NotebookListActivity::class.java).setup().get()
        // The stored time is shown as month/day and as a 12-hour clock time.
        assertTrue(shownTexts(rv(list)).containsAll(listOf("3/7", "下午12:05")))
        val ed = openEditor(list) { rv(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        val del = ed.findViewById<View>(R.id.offbpei_akswqhf)
        del.performClick()
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.jwlvrf_zakarv_elfla).performClick()
        // Cancel closes the dialog and leaves both the editor and the stored note in place.
        assertFalse(dialog.isShowing || ed.isFinishing)
        assertEquals(1, NotebookStorage.getNotebookList().size)

        later()
        del.performClick()
        dialog = ShadowDialog.getLatestDialog()
        // Confirm closes the dialog and the editor and empties storage.
        dialog.findViewById<View>(R.id.popt_iolift_hzerr).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(ed.isFinishing)
        assertTrue(NotebookStorage.getNotebookList().isEmpty())
        // Waits 50 ms so the list can show its empty-state text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(shownTexts(rv(list)).contains("还没有云签，点右上角添加"))
    }
}
