/*
 * Runs a phone-number login screen with SMS codes. The user enters a phone number, taps the code
 * button to request an SMS through the view model, then enters a 4-character code and taps login.
 * A main-thread handler counts the code button down from 60 seconds, and the canSMS flag blocks
 * new requests until the count ends. Login first makes sure a token is stored, fetching one with
 * getToken if needed, then calls loginAction. The view model's LiveData observers save the session
 * and close the screen on success, or retry with a fresh token when the error text says the token
 * expired.
 */
package com.app.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.DeviceUtil
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.app.ui.web.WebHelper
import com.app.ui.base.BaseActivity2
import com.network.api.ServiceFactory
import com.ads.loader.isMobileNO
import com.ads.loader.loadGGNative
import com.calvoro.rroadk.TagData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginActivity : BaseActivity2<LoginViewModel>() {

    /**
     * Message code used both for the first tick after a code is sent and for every delayed tick
     * that follows.
     */
    val TIME_MESSAGE = 1
 
    // Counts down the resend-code button once per second
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TIME_MESSAGE -> {
                    // Worked example: send sets time to 60, so the first tick shows 59s; the tick
                    // that brings time from 1 to 0 takes the else branch and restores the plain
                    // label.
                    time--
                    if (time > 0) {
                        // While the countdown runs, this flag makes the send-code click return
                        // early, so repeated taps cannot send more requests.
                        canSMS = false
                        sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                        findViewById<TextView>(R.id.vvzzrko_wrmq_mpjj).text = "重新获取（" + time + "s）"
                        findViewById<TextView>(R.id.vvzzrko_wrmq_mpjj).textColor = Color.parseColor("#999999")
                    } else {
                        canSMS = true
                        // Drops any tick still queued so the countdown cannot go on past zero.
                        removeCallbacksAndMessages(null)
                        findViewById<TextView>(R.id.vvzzrko_wrmq_mpjj).text = "重新获取"
                        findViewById<TextView>(R.id.vvzzrko_wrmq_mpjj).textColor = Color.parseColor("#6353FB")
                    }
                }
            }
        }
    }

    /**
     * Seconds left on the resend countdown; the send-code click resets it to 60 before each
     * countdown starts.
     */
    var time = 60
    var canSMS = true

    override fun initJkViewM(): LoginViewModel {
        return getViewModel<LoginViewModel>()
    }

    override fun setJkLayoutId(): Int {
        return R.layout.sfcusr_qlhv_ddkhph
    }

    override fun initJkData() {
    }

    override fun initJkView(savedInstanceState: Bundle?) {
        SpUtils2.set("isFirst" + 4, true)
        SpUtils2.set("isFirst" + 3, true)
        SpUtils2.set("isFirst", true)
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.sstvvdv_rhczxp))
        StatusBarUtils.darkMode(this)
        // Matched by unregister in onDestroy. The empty onEvent subscriber gives EventBus a
        // @Subscribe method, which register requires.
        EventBus.getDefault().register(this)
        var flAdContainer = findViewById<FrameLayout>(R.id.vildgqx_msiyom)
        loadGGNative(flAdContainer)

        findViewById<ImageView>(R.id.rndqz_mrydffd_lyer).setOnClickListener {
            finish()
        }
        var ivAgree = findViewById<ImageView>(R.id.njljtih_scxfr_rgsy)
        // The agreement checkbox state lives in the view's isSelected flag. It starts unchecked on
        // every open, the click listener below toggles it, and checkAgree reads it.
        ivAgree.isSelected = false
        // Builds the consent line with two clickable spans, and each one opens WebHelper with its
        // own page key and title.
        SpanUtils.with(findViewById<TextView>(R.id.bnss_uxbws_qhso))
                .append("登录即表示同意")
                .append("《用户协议》")
                .setForegroundColor(Color.parseColor("#6353FB"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebHelper.showWeb(this@LoginActivity, "user_agreement","用户协议",0)
                    }

                    // Overrides the default link look, so both spans use the app color and have no
                    // underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        //去掉下划线
                        ds.color = resources.getColor(R.color.onzm_agadmpp)
                        ds.isUnderlineText = false
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#6353FB"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebHelper.showWeb(this@LoginActivity, "privacy_agreement","隐私协议",0)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        //去掉下划线
                        ds.color = resources.getColor(R.color.onzm_agadmpp)
                        ds.isUnderlineText = false
                    }
                })
                .create()

        ivAgree.setOnClickListener {
            ivAgree.isSelected = !ivAgree.isSelected
        }


        // The send-code button, wrapped by ClickUtils.doubleClick. It checks network first, then
        // the phone number, then canSMS, and only then sends the request and starts the countdown.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.vvzzrko_wrmq_mpjj), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    ToastUtils.showShort("网络请求错误，请检查网络状态")
                } else {
                    // A number is accepted only when it has exactly 11 characters and isMobileNO
                    // also accepts it.
                    if (findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().length != 11 || !isMobileNO(findViewById<EditText>(R.id.hqmvi_bnutac).text.toString())) {
                        ToastUtils.showShort("请输入正确的手机号码")
                        return
                    } else {
                        if (!canSMS) return
                        val requestCodeMap = mutableMapOf<String, Any>()
                        requestCodeMap["reqAppSource"] = "rzxj"
                        val imei = DeviceUtil.getUniqueDeviceId()
                        requestCodeMap["deviceId"] = imei
                        mViewModel.getSMS(requestCodeMap, findViewById<EditText>(R.id.hqmvi_bnutac).text.toString(), "login")
                        // The success toast and countdown start right after getSMS is called,
                        // without waiting for its result.
                        time = 60

                        ToastUtils.showShort("短信发送成功")
                        handler.sendEmptyMessage(TIME_MESSAGE)
                        // Moves the cursor to the code field so the user can type the code next.
                        findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr).requestFocus()
                    }
                }
            }

        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.dibck_dcfgu), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Checks run in this order: agreement, phone, code length, then network. Each
                // failure shows its own toast and stops the login.
                if (!checkAgree()) return
                if (findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().length != 11 || !isMobileNO(findViewById<EditText>(R.id.hqmvi_bnutac).text.toString())) {
                    ToastUtils.showShort("请输入正确的手机号码")
                    return
                }
                if (findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr).text.toString().length != 4) {
                    ToastUtils.showShort("请输入正确的验证码")
                    return
                }

                if (!isInternetAvailable()) {
                    ToastUtils.showShort("网络请求错误，请检查网络状态")
                } else {
                    //注册登录
                    if (SpUtils2.getString("login_token") == null || SpUtils2.getString("login_token").length == 0) {
                        getToken()
                    } else {
                        loginAction()
                    }
                }
            }

        })

        // Both fields re-run checkBtnEable on every edit, so the login button's enabled state
        // always matches the current text.
        findViewById<EditText>(R.id.hqmvi_bnutac).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }
        })
        findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }
        })
    }

    /**
     * Requests a login token in a main-thread coroutine. It stores the token and continues to
     * loginAction only on code 200 with non-null data. Any other reply or an exception leaves the
     * screen as it is, with no message shown.
     */
    private fun getToken() {
        var requestTokenMap = mutableMapOf<String, Any>()
        requestTokenMap["appSource"] = "rzxj"
        val imei = DeviceUtil.getUniqueDeviceId()
        requestTokenMap["reqimei"] = imei
        // Sends the stored token when there is one, as happens on the token-expired retry from the
        // error observer.
        if (SpUtils2.getString("login_token") != null && SpUtils2.getString("login_token").length != 0) {
            requestTokenMap["token"] = SpUtils2.getString("login_token")
        }
        CoroutineScope(Dispatchers.Main).launch {

            try {
                val result = ServiceFactory(1).getService().getLoginToken(requestTokenMap, DeviceUtil.getUniqueDeviceId())
                if (result.code == 200 && result.data != null) {
                    SpUtils2.set("login_token",result.data.token)
                    loginAction()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds the login request from the device id, the app source and the stored token if present,
     * then passes the phone and code fields to the view model. The result comes back through the
     * observers in startObserve.
     */
    fun loginAction() {
        val requestLoginMap = mutableMapOf<String, Any>()
        val imei = DeviceUtil.getUniqueDeviceId()
        requestLoginMap["deviceId"] = imei
        requestLoginMap["reqAppSource"] = "rzxj"
        requestLoginMap["reqimei"] = DeviceUtil.getUniqueDeviceId()
        if (SpUtils2.getString("login_token") != null && SpUtils2.getString("login_token").length != 0) {
            requestLoginMap["token"] = SpUtils2.getString("login_token")
        }
        mViewModel.login(requestLoginMap, findViewById<EditText>(R.id.hqmvi_bnutac).text.toString(), findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr).text.toString())
    }

    /**
     * Enables login only for a trimmed 11-character phone number that isMobileNO accepts together
     * with a trimmed 4-character code. For example, "13800000000" and "1234" enable it, but a
     * 3-character code does not.
     */
    private fun checkBtnEable() {

        val phone = findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().trim()
        val code = findViewById<EditText>(R.id.giziqtw_gfpsm_dkvjr).text.toString().trim()
        findViewById<TextView>(R.id.dibck_dcfgu).isEnabled = phone.length == 11 && isMobileNO(phone) && code.length == 4
    }

    /**
     * Shows a toast when the box is unchecked and returns the checkbox state either way.
     */
    fun checkAgree(): Boolean {
        if (!findViewById<ImageView>(R.id.njljtih_scxfr_rgsy).isSelected)
            ToastUtils.showShort("登录需要同意用户协议")
        return findViewById<ImageView>(R.id.njljtih_scxfr_rgsy).isSelected
    }

    override fun startObserve() {
        // A non-null user means login succeeded. It saves the new token, the login flag and the
        // trimmed phone, posts an "isLogin" event, returns result 200 to the caller and closes the
        // screen.
        mViewModel.userBean.observe(this) {
            if (it != null) {
                SpUtils2.set("login_token",it.token)
                SpUtils2.set("is_login", true)
                SpUtils2.set("login_phone", findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().trim())
                EventBus.getDefault().post(TagData("isLogin"))
                setResult(200)
                finish()
            }
        }
        mViewModel.userBeanError.observe(this) {
            // An error containing the token-expired text triggers getToken, which stores a new
            // token and calls loginAction again. Any other non-empty error is shown as a toast,
            // and null or empty errors are ignored.
            if (it != null && it.length != 0 && it.contains("token过期")) {
                getToken()
            } else if (it != null && it.length != 0)
                ToastUtils.showShort(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(tagData: TagData) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending countdown ticks so the handler does not update views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }
}
