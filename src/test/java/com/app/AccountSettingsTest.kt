/*
 * These Robolectric tests drive the settings tab of MainActivity and the screens it opens, talking
 * to a LocalServer started before and stopped after each test. The system properties the tests set
 * are cleared in tearDown so no test sees another's values. The class registers itself on EventBus
 * to record TagData tags, so tests can assert which events were posted. Helpers open the settings
 * fragment or the login screen and tap past a click guard, and login steps read the SMS code the
 * server recorded.
 */
package com.app

import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.app.ui.login.LoginActivity
import com.app.ui.web.WebActivity
import com.calvoro.rroadk.TagData
import com.common.utils.LocalDataStore
import com.common.utils.SpUtils2
import com.cq.camera.rzxj.R
import com.cq.camera.rzxj.idleUntil
import com.cq.camera.rzxj.nextStarted
import com.cq.camera.rzxj.ui.main.MainActivity
import com.lanrevik.oosidjfks.ftyruas.FeedbackActivity
import com.lanrevik.oosidjfks.ftyruas.PermissionGuideActivity
import com.lanrevik.oosidjfks.ftyruas.PermissionSettingsFragment
import com.lanrevik.oosidjfks.ftyruas.SettingsActivity
import com.rzxj.localserver.LocalServer
import com.uidoaj.dhfjzx.VersionUpdateDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    /**
     * Filled by onTag; JUnit creates a new instance for each test method, so the list starts empty
     * in every test.
     */
    private val tags = mutableListOf<String>()
    /**
     * Eleven digits starting with 1; the tests show a ten-digit number and one starting with 2
     * being rejected.
     */
    private val phone = "13812345678"

    /**
     * Receives posted events only between the register call in setUp and the unregister call in
     * tearDown.
     */
    @Subscribe
    fun onTag(t: TagData) {
        tags += t.tag
    }

    @Before
    fun setUp() {
        LocalServer.start()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        LocalServer.stop()
        // These properties set the server base, the token lifetime and the reported latest
        // version; clearing them keeps each test independent.
        listOf("rzxj.server", "rzxj.tokenTtl", "rzxj.latestVersion").forEach { System.clearProperty(it) }
    }

    /**
     * Advances the paused main looper's clock and runs the tasks that fall due within that span,
     * so countdowns and delayed starts can be stepped to the millisecond.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    // taps past ClickUtils' 500 ms guard without running delayed work
    private fun tap(v: View) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600)
        v.performClick()
    }

    /**
     * Null until some toast has shown; only the most recent text is returned, so each check sees
     * the latest message.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun settings(): Pair<ActivityController<MainActivity>, PermissionSettingsFragment> {
        // setup takes the activity through create, start and resume so the tab view exists before
        // it is clicked; single fails the test if the tab yields no settings fragment or several.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.main_tab_settings).performClick()
        return main to main.get().supportFragmentManager.fragments.filterIsInstance<PermissionSettingsFragment>().single()
    }

    private fun <T : View> PermissionSettingsFragment.v(id: Int): T = requireView().findViewById(id)

    /**
     * With a null intent Robolectric builds a default one; loginFromSettingsHeader passes the
     * intent the settings tab started, so the login screen gets that request's extras.
     */
    private fun login(intent: android.content.Intent? = null) =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    // enters the phone, sends a code, ticks the agreement and enters the code the server sent
    private fun fillLogin(a: LoginActivity) {
        a.findViewById<EditText>(R.id.hqmvi_bnutac).setText(phone)
        tap(a.findViewById(R.id.vvzzrko_wrmq_mpjj))
        // Sending the code does not finish synchronously, so the helper waits until the server
        // holds a code for this number before typing it.
        idleUntil { LocalServer.smsCodes[phone] != null }
        a.findViewById<View>(R.id.njljtih_scxfr_rgsy).performClick()
        a.findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr).setText(LocalServer.smsCodes[phone])
    }

    @Test
    fun loginFromSettingsHeader() {
        // Cleared so that the null check for the ten-digit number below sees only this test's
        // requests.
        LocalServer.smsCodes.clear()
        val (main, f) = settings()
        tap(f.v(R.id.qhxdyhx_jujagri))
        // Takes the intent the header tap started for a result and builds the login screen from
        // it.
        val a = login(shadowOf(main.get()).nextStartedActivityForResult.intent)
        val num = a.findViewById<EditText>(R.id.hqmvi_bnutac)
        val code = a.findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr)
        val send = a.findViewById<TextView>(R.id.vvzzrko_wrmq_mpjj)
        val go = a.findViewById<TextView>(R.id.dibck_dcfgu)

        // agreement links
        val agree = a.findViewById<TextView>(R.id.bnss_uxbws_qhso)
        val spans = (agree.text as Spanned).getSpans(0, agree.text.length, ClickableSpan::class.java)
        // Clicking each agreement span starts one web screen; the two intents are read back and
        // only the set of URL extras is compared, so span order does not matter.
        spans.forEach { it.onClick(agree) }
        assertEquals(setOf("user_agreement", "privacy_agreement"), Array(2) {
            a.nextStarted().also { assertEquals(WebActivity::class.java.name, it.component?.className) }.getStringExtra(WebActivity.EXTRA_URL)
        }.toSet())

        // A ten-digit number is refused with a toast before any request, so the server records no
        // code for it.
        num.setText("1381234567")
        tap(send)
        assertEquals("请输入正确的手机号码", toast())
        assertNull(LocalServer.smsCodes["1381234567"])
        num.setText(phone)
        tap(send)
        assertEquals("短信发送成功", toast())
        idleUntil { LocalServer.smsCodes[phone] != null }
        // The countdown shows 59 s right after sending, 58 s of looper time bring it to 1 s, and
        // one more second restores the plain label.
        assertEquals("重新获取（59s）", send.text.toString())
        idleFor(58_000)
        assertEquals("重新获取（1s）", send.text.toString())
        idleFor(1_000)
        assertEquals("重新获取", send.text.toString())

        // With a three-digit code, the unticked agreement is reported first. After ticking it, a
        // bad number and a short code together report the number, so the number is checked before
        // the code.
        code.setText(LocalServer.smsCodes[phone]!!.take(3))
        tap(go)
        assertEquals("登录需要同意用户协议", toast())
        a.findViewById<View>(R.id.njljtih_scxfr_rgsy).performClick()
        num.setText("23812345678")
        tap(go)
        assertEquals("请输入正确的手机号码", toast())
        num.setText(phone)
        tap(go)
        assertEquals("请输入正确的验证码", toast())
        // The button follows the code text: disabled while the code is short, enabled once it is
        // complete. The taps above still reached the checks because performClick calls the
        // listener regardless of the enabled state.
        assertFalse(go.isEnabled)
        code.setText(LocalServer.smsCodes[phone])
        assertTrue(go.isEnabled)
        // No token is stored before the final tap, so the token checked after it must come from
        // this login.
        assertEquals("", SpUtils2.getString("login_token"))
        tap(go)
        idleUntil { a.isFinishing }
        assertEquals(200, shadowOf(a).resultCode)
        assertTrue(SpUtils2.getBoolean("is_login"))
        assertEquals(phone, SpUtils2.getString("login_phone"))
        assertTrue(SpUtils2.getString("login_token").isNotEmpty())
        // Exactly one isLogin tag shows the login posted one TagData event and nothing else.
        assertEquals(listOf("isLogin"), tags)
        // back on the settings tab the header shows the masked phone
        main.pause().resume()
        assertEquals("138****5678", f.v<TextView>(R.id.nnwy_ubye).text.toString())
    }

    @Test
    fun expiredTokenIsRefreshedAndServerErrorShown() {
        // A lifetime of 1 makes the token from the first login stale by the time the 1.1 s sleep
        // below has passed.
        System.setProperty("rzxj.tokenTtl", "1")
        val first = login()
        fillLogin(first)
        tap(first.findViewById(R.id.dibck_dcfgu))
        idleUntil { first.isFinishing }
        val old = SpUtils2.getString("login_token")
        // A real sleep, because idleFor moves only the main looper's clock and not the time the
        // server sees.
        Thread.sleep(1100)
        val a = login()
        fillLogin(a)
        val right = LocalServer.smsCodes[phone]!!
        val code = a.findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr)
        // Each digit is shifted by one modulo 10, so 4039 becomes 5140: the code has the right
        // length but is wrong in every place.
        code.setText(right.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        tap(a.findViewById(R.id.dibck_dcfgu))
        // the expired token is answered with "token过期", a new one is fetched and the login retried
        idleUntil { toast() == "验证码错误" }
        // A new token is stored even though this login failed, so the refresh and retry happened
        // before the code was judged wrong.
        assertNotEquals(old, SpUtils2.getString("login_token"))
        assertFalse(a.isFinishing)
        code.setText(right)
        tap(a.findViewById(R.id.dibck_dcfgu))
        idleUntil { a.isFinishing }
        assertEquals(200, shadowOf(a).resultCode)
    }

    @Test
    fun feedbackChecksSubmitsAndContactCopies() {
        val (main, f) = settings()
        tap(f.v(R.id.zfshbfm_skuup_rfpbmw))
        // The feedback screen is built from the intent the settings row started.
        val fb = Robolectric.buildActivity(FeedbackActivity::class.java, main.get().nextStarted()).setup().get()
        assertEquals("意见反馈", fb.findViewById<TextView>(R.id.cddiex_cmjqmar_mwkcye).text.toString())

        fb.findViewById<View>(R.id.lndb_dqxy_dxfygf).performClick()
        // The latest dialog is the contact dialog opened by the tap above; its button puts the
        // contact number on the clipboard and shows a toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.xdokb_eurqsns_zettt).performClick()
        val clip = (fb.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", toast())

        fb.findViewById<View>(R.id.xvkg_adot).performClick()
        val contact = fb.findViewById<EditText>(R.id.hqmvi_bnutac)
        val content = fb.findViewById<EditText>(R.id.uypyi_clsja_jceizxb)
        val submit = fb.findViewById<View>(R.id.lkyhv_njfyip)
        // A bad contact number is reported first; content of only spaces then counts as empty, so
        // content is trimmed before the emptiness check.
        contact.setText("23812345678")
        content.setText("拍照好用")
        submit.performClick()
        assertEquals("请输入正确的手机号码", toast())
        contact.setText(phone)
        content.setText("   ")
        submit.performClick()
        assertEquals("反馈内容或者联系人不能为空", toast())
        // Comparing against the size before submitting keeps the check valid whatever earlier
        // tests sent to the server.
        val before = LocalServer.feedbacks.size
        // Padded content passes the check and reaches the server trimmed, as the sent record below
        // shows.
        content.setText(" 拍照好用 ")
        submit.performClick()
        idleUntil { fb.isFinishing }
        assertEquals("感谢您的反馈", toast())
        assertEquals(before + 1, LocalServer.feedbacks.size)
        val sent = LocalServer.feedbacks.last()
        assertEquals(listOf("拍照好用", phone, "rzxj"), listOf(sent.content, sent.contactInformation, sent.appSource))
        // The form fills feedbackType with 3 and appSource with rzxj; neither comes from the two
        // inputs.
        assertEquals(3, sent.feedbackType)
    }

    @Test
    fun headerShowsMaskedPhoneAndLogoutClears() {
        // Writing the login keys directly puts the fragment in the logged-in state without any
        // server call.
        SpUtils2["is_login"] = true
        SpUtils2["login_token"] = "tok"
        SpUtils2["login_phone"] = phone
        val (main, f) = settings()
        val name = f.v<TextView>(R.id.nnwy_ubye)
        val logout = f.v<View>(R.id.zhboslc_nvhzxjq_cyixzp)
        // Masking keeps the first three and last four digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", name.text.toString())
        tap(f.v(R.id.qhxdyhx_jujagri))
        // While logged in, tapping the header starts nothing.
        assertNull(main.get().nextStarted())
        tap(logout)
        assertEquals("点击头像登录", name.text.toString())
        assertEquals(View.GONE, logout.visibility)
        assertFalse(SpUtils2.getBoolean("is_login"))
        assertEquals("", SpUtils2.getString("login_token") + SpUtils2.getString("login_phone"))
        // After logout the same tap starts the login screen for a result with request code 100.
        tap(f.v(R.id.qhxdyhx_jujagri))
        val req = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(100, req.requestCode)
        assertEquals(LoginActivity::class.java.name, req.intent.component?.className)
    }

    @Test
    fun versionCheck() {
        val (main, f) = settings()
        val check = f.v<View>(R.id.strtmnx_rgsym_mfsso)
        // The versions compare part by part against the app's 1.0.0: 1 = 1, 0 = 0, then 10 > 0, so
        // the update dialog appears.
        System.setProperty("rzxj.latestVersion", "1.0.10")
        tap(check)
        idleUntil { ShadowDialog.getLatestDialog() is VersionUpdateDialog }
        val d = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.0.10", d.findViewById<TextView>(R.id.account_dialog_title).text.toString())
        d.findViewById<View>(R.id.account_dialog_ok).performClick()
        // The update button starts a view intent whose data is the download address.
        assertTrue(main.get().nextStarted().dataString!!.endsWith("download/rzxj.apk"))
        // app is 1.0.0; a missing part counts as 0
        System.setProperty("rzxj.latestVersion", "1.0")
        tap(check)
        // 1.0 is read as 1.0.0, equal to the app's version, so only the up-to-date toast appears.
        idleUntil { toast() == "您已是最新版本" }
    }

    @Test
    fun permissionRowsOpenSettingsThenGuide() {
        val nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // With notifications off, the notification row shows the fix label, the count reads 3, and
        // the vendor row stays hidden on the default build.
        shadowOf(nm).setNotificationsEnabled(false)
        val (main, f) = settings()
        val label = { id: Int -> f.v<TextView>(id).text.toString() }
        assertEquals(listOf("去修复", "去修复", "去开启", "去开启", "3"),
            listOf(R.id.noie_ijozi, R.id.yjfwe_nsmm, R.id.fytmko_jkhphnm, R.id.ebjwc_lfxvd_ngyyf, R.id.osdrne_rcfp_dzon).map(label))
        assertEquals(View.GONE, f.v<View>(R.id.pxzmmie_pmvs_yncs).visibility)

        for ((row, action) in listOf(R.id.tvjk_wneo_iecric to Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                R.id.gbebmbz_mpjfg to Settings.ACTION_USAGE_ACCESS_SETTINGS)) {
            tap(f.v(row))
            assertEquals(action, main.get().nextStarted().action)
            // The guide screen starts 500 ms after the settings intent: 499 ms start nothing, and
            // the next millisecond starts it.
            idleFor(499)
            assertNull(main.get().nextStarted())
            idleFor(1)
            assertEquals(PermissionGuideActivity::class.java.name, main.get().nextStarted().component?.className)
        }
        // granted in system settings -> re-read on return
        shadowOf(nm).setNotificationsEnabled(true)
        // Resuming re-reads the permission state, which marks the notification row fixed and
        // disables it.
        main.pause().resume()
        assertEquals("已修复", label(R.id.noie_ijozi))
        assertFalse(f.v<View>(R.id.tvjk_wneo_iecric).isEnabled)
    }

    @Test
    fun xiaomiShowsVendorRows() {
        // With this manufacturer the vendor row becomes visible and the count rises to 5.
        ShadowBuild.setManufacturer("Xiaomi")
        val (main, f) = settings()
        assertEquals("5", f.v<TextView>(R.id.osdrne_rcfp_dzon).text.toString())
        assertEquals(View.VISIBLE, f.v<View>(R.id.pxzmmie_pmvs_yncs).visibility)
        f.v<View>(R.id.pxzmmie_pmvs_yncs).performClick()
        // Either the vendor permission editor or the app details screen may be started, so both
        // actions are accepted.
        assertTrue(main.get().nextStarted().action in setOf("miui.intent.action.APP_PERM_EDITOR", Settings.ACTION_APPLICATION_DETAILS_SETTINGS))
        // The guide screen follows after the same 500 ms delay as the other rows.
        idleFor(500)
        assertEquals(PermissionGuideActivity::class.java.name, main.get().nextStarted().component?.className)
    }

    /**
     * Sets every value the reset must clear: the agreement, person_p, the three login keys and one
     * LocalDataStore entry.
     */
    private fun seed() {
        SpUtils2["agreement"] = true
        SpUtils2["person_p"] = true
        SpUtils2["is_login"] = true
        SpUtils2["login_token"] = "tok"
        SpUtils2["login_phone"] = phone
        LocalDataStore.getInstance().setParam("k", 7)
    }

    // nothing before 3 s, then everything reset and the app closed
    private fun assertResetAfter3s(main: Activity) {
        idleFor(2_999)
        assertTrue(SpUtils2.getBoolean("is_login"))
        // The reset lands exactly at 3000 ms: everything is still set at 2999 ms, and one more
        // millisecond clears it.
        idleFor(1)
        assertFalse(SpUtils2.getBoolean("agreement") || SpUtils2.getBoolean("person_p") || SpUtils2.getBoolean("is_login"))
        assertEquals(0, LocalDataStore.getInstance().getParam("k", 0))
        assertEquals("", SpUtils2.getString("login_token") + SpUtils2.getString("login_phone"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun unregisterAndWithdrawalResetEverything() {
        seed()
        // Declared with var so the second half can rebind to a fresh settings screen, because the
        // reset finishes the first host.
        var (main, f) = settings()
        tap(f.v(R.id.wbuillg_vlhsiwh))
        val first = ShadowDialog.getLatestDialog()
        assertEquals("注销账号", first.findViewById<TextView>(R.id.account_dialog_title).text.toString())
        // Confirming the first dialog opens a second, distinct one; only the second confirmation
        // starts the reset.
        first.findViewById<View>(R.id.account_dialog_ok).performClick()
        val second = ShadowDialog.getLatestDialog()
        assertNotEquals(first, second)
        assertTrue(second.isShowing)
        second.findViewById<View>(R.id.account_dialog_ok).performClick()
        assertEquals("已注销，3s后将自动退出应用", toast())
        assertResetAfter3s(main.get())

        seed()
        settings().let { main = it.first; f = it.second }
        tap(f.v(R.id.exoafk_uotgt_mdpiy))
        // Withdrawing the agreement takes a single confirmation, unlike unregistering.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.account_dialog_ok).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", toast())
        assertResetAfter3s(main.get())
    }

    @Test
    fun pagesToggleAndSettingsScreen() {
        val (main, f) = settings()
        val beian = "https://beian.miit.gov.cn/#/Integrated/recordQuery"
        for ((row, key) in listOf(R.id.iocxh_nxtsjx_gyzfbb to "privacy_agreement", R.id.eoimih_lrihec to "user_agreement",
                R.id.wblmr_onhtl_qyhdt to "sdk_list_agreement", R.id.gsfv_btghl to "detailed_list_agreement", R.id.jshoh_ebpzsdf to beian)) {
            tap(f.v(row))
            val i = main.get().nextStarted()
            assertEquals(WebActivity::class.java.name, i.component?.className)
            assertEquals(key, i.getStringExtra(WebActivity.EXTRA_URL))
            // The filing page is the only listed row opened with type 1; the agreement rows pass
            // their key as the URL with type 0.
            assertEquals(if (key == beian) 1 else 0, i.getIntExtra(WebActivity.EXTRA_TYPE, -1))
        }
        val box = f.v<CheckBox>(R.id.mbfk_pliq_qtmpct)
        assertFalse(box.isChecked)
        // A click stores person_p as true, and a newly built settings screen reads it back as
        // checked.
        box.performClick()
        assertTrue(SpUtils2.getBoolean("person_p"))
        assertTrue(settings().second.v<CheckBox>(R.id.mbfk_pliq_qtmpct).isChecked)

        tap(f.v(R.id.ejitbrw_xkymj_bnvmpd))
        val s = Robolectric.buildActivity(SettingsActivity::class.java, main.get().nextStarted()).setup().get()
        assertEquals("设置", s.findViewById<TextView>(R.id.account_title).text.toString())
    }
}
