/*
 * Shows a feedback form where the user picks a category, types content and an 11-digit phone
 * number, and submits them as a FeedbackRequest through FeedbackViewModel. initJkView wires every
 * view: it reads the intent extra to preset the title and category, then attaches listeners to
 * both text fields, the radio group, the submit button and the contact button. The feedbackType
 * field is shared state: the intent preset and the radio listener write it, and the submit handler
 * reads it when building the request. startObserve closes the loop by reacting to the view model's
 * reply. showContact builds one dialog on first use and reuses it.
 */
package com.lanrevik.oosidjfks.ftyruas

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.cq.camera.rzxj.R
import com.common.utils.AppUtil
import com.common.utils.DeviceUtil
import com.common.utils.SpUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.StringUtils2
import com.common.utils.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.app.ui.base.BaseActivity2
import com.ncbdhai.wwwoas.FeedbackViewModel
import com.ads.loader.isMobileNO
import com.ads.loader.loadGGNative
import com.calvoro.rroadk.FeedbackRequest

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The type argument fixes mViewModel to FeedbackViewModel, which initJkViewM resolves through
 * Koin.
 */
class FeedbackActivity : BaseActivity2<FeedbackViewModel>() {
    /**
     * Null until the first showContact call, then kept so later taps reuse the same Dialog
     * instance.
     */
    private var mDialog: Dialog? = null

    /**
     * Read once in initJkView from SpUtils key "isNight", defaulting to false, so changing the
     * stored value while this screen is open has no effect here.
     */
    var isNight = false

    override fun setJkLayoutId(): Int {

        return R.layout.zincrl_wsfu

    }

    override fun initJkView(savedInstanceState: Bundle?) {

        // Sets three SpUtils2 flags to true every time this screen initializes, before and
        // independent of any submission.
        SpUtils2["isFirst4"] = true
        SpUtils2["isFirst3"] = true
        SpUtils2["isFirst"] = true



        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.yyxubh_zuob_mnab))
        StatusBarUtils.darkMode(this, true)
        loadGGNative(findViewById(R.id.vildgqx_msiyom))
        isNight = SpUtils.getInstance().getBoolean("isNight", false)
        if (isNight) {
            findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
        } else {
            findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
        }

        if (intent != null) {
            // A missing extra yields 0, and only the value 11 switches to the preset variant; any
            // other value keeps the default title and leaves feedbackType at 1.
            val jubaoType = intent.getIntExtra("jubao_type", 0)
            if (jubaoType == 11) {
                findViewById<TextView>(R.id.cddiex_cmjqmar_mwkcye).text = "投诉举报"
                // The button is checked before the RadioGroup listener below is attached, so no
                // change callback fires here and feedbackType is set to match the check.
                findViewById<RadioButton>(R.id.ntbxev_qodthtz).isChecked = true
                feedbackType = 2
                if (isNight) {
                    findViewById<RadioButton>(R.id.ntbxev_qodthtz).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                } else {
                    findViewById<RadioButton>(R.id.ntbxev_qodthtz).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                }
                findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                findViewById<RadioButton>(R.id.xvkg_adot).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                findViewById<RadioButton>(R.id.heczt_msjh).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
            } else {
                findViewById<TextView>(R.id.cddiex_cmjqmar_mwkcye).text = "意见反馈"
            }
        }
        // Closes the screen without sending anything or asking for confirmation.
        findViewById<ImageView>(R.id.ahchvq_ipdjk_vknatkd).setOnClickListener { view -> finish() }
        findViewById<EditText>(R.id.uypyi_clsja_jceizxb).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Length is measured after each edit, so the toast repeats on every change while
                // the text holds 200 or more characters, deletions included; the watcher warns but
                // never shortens the text.
                if (findViewById<EditText>(R.id.uypyi_clsja_jceizxb).length() >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })


        findViewById<EditText>(R.id.hqmvi_bnutac).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Maps each radio button to the code sent as request.feedbackType: qavompe_cibm is 1,
        // ntbxev_qodthtz 2, xvkg_adot 3 and heczt_msjh 99. For example, tapping heczt_msjh then
        // submitting sends 99. The listener runs only on a change of selection, so tapping the
        // already checked button leaves feedbackType as it was.
        findViewById<RadioGroup>(R.id.feritf_ofva_phowq).setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            when (checkedId) {
                R.id.qavompe_cibm -> {
                    feedbackType = 1
                    if (isNight) {
                        findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    } else {
                        findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    }
                    findViewById<RadioButton>(R.id.ntbxev_qodthtz).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.xvkg_adot).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.heczt_msjh).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                }

                R.id.ntbxev_qodthtz -> {
                    feedbackType = 2
                    if (isNight) {
                        findViewById<RadioButton>(R.id.ntbxev_qodthtz).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    } else {
                        findViewById<RadioButton>(R.id.ntbxev_qodthtz).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    }
                    findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.xvkg_adot).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.heczt_msjh).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                }

                R.id.xvkg_adot -> {
                    feedbackType = 3
                    if (isNight) {
                        findViewById<RadioButton>(R.id.xvkg_adot).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    } else {
                        findViewById<RadioButton>(R.id.xvkg_adot).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    }
                    findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.ntbxev_qodthtz).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.heczt_msjh).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                }

                R.id.heczt_msjh -> {
                    feedbackType = 99
                    if (isNight) {
                        findViewById<RadioButton>(R.id.heczt_msjh).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    } else {
                        findViewById<RadioButton>(R.id.heczt_msjh).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    }
                    findViewById<RadioButton>(R.id.qavompe_cibm).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.ntbxev_qodthtz).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                    findViewById<RadioButton>(R.id.xvkg_adot).setTextColor(resources.getColor(R.color.bpaobm_snrnu))
                }
            }
        }
        findViewById<TextView>(R.id.lkyhv_njfyip).setOnClickListener(View.OnClickListener {
            // The phone number is checked before the content. For example, empty content with a
            // 10-digit number shows the phone-number toast, not the empty-content one. Length is
            // taken before trimming, so a valid number with a leading space fails at this point.
            if (findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().length == 11 && isMobileNO(findViewById<EditText>(R.id.hqmvi_bnutac).text.toString())) {
                //输入的字符是否为空格
                if (StringUtils2.isEmpty(findViewById<EditText>(R.id.uypyi_clsja_jceizxb).text.toString().trim { it <= ' ' })) {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                    return@OnClickListener
                }

                // This repeats the length test on the raw text and an emptiness test on the
                // trimmed text; a string passing the outer check has 11 characters, which decides
                // which branch runs.
                if (!StringUtils2.isEmpty(findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().trim { it <= ' ' }) && findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().length == 11) {
                    // The request takes a fixed appSource, the version name and device id from the
                    // utilities, the trimmed content and contact, and the feedbackType current at
                    // the moment of the tap.
                    val request = FeedbackRequest()
                    request.appSource = "rzxj"
                    request.appVersion = AppUtil.getAppVersionName()
                    request.deviceId = DeviceUtil.getUniqueDeviceId()
                    request.content = findViewById<EditText>(R.id.uypyi_clsja_jceizxb).text.toString().trim { it <= ' ' }
                    request.contactInformation = findViewById<EditText>(R.id.hqmvi_bnutac).text.toString().trim { it <= ' ' }
                    request.feedbackType = feedbackType
                    // The reply is not handled here; it arrives later through the observer
                    // registered in startObserve.
                    mViewModel.getFeedback(request)
                } else {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                }
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }
        })

        findViewById<TextView>(R.id.lndb_dqxy_dxfygf).setOnClickListener { showContact() }

    }

    /**
     * Default 1 matches the qavompe_cibm code in the radio listener; a jubao_type extra of 11
     * replaces it with 2.
     */
    var feedbackType = 1

    override fun initJkData() {}

    /**
     * Koin's getViewModel resolves a FeedbackViewModel tied to this activity's lifecycle.
     */
    override fun initJkViewM(): FeedbackViewModel {
        return getViewModel()
    }

    override fun startObserve() {
        // Every emitted string, whatever it says, is shown as a toast and then finishes the
        // activity, so any reply from the view model ends this screen.
        mViewModel.feedback.observe(this) { s: String ->
            ToastUtils.showShort(s)
            finish()
        }
    }

    private fun showContact() {
        // Lazily created with the given style, so the Dialog object survives between calls to
        // showContact.
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.yatqrt_rufuv)
        }

        // Content view and click listeners are set again on every call, replacing those attached
        // the previous time the dialog was shown.
        mDialog!!.setContentView(R.layout.rzey_ofkm_soxmrsk)
        mDialog!!.findViewById<View>(R.id.mvedpeo_aqij_rhpxpd).setOnClickListener { v: View? -> mDialog!!.dismiss() }
        // Copies a fixed text under the clip label "Label"; the toast uses the application context
        // rather than the dialog.
        mDialog!!.findViewById<View>(R.id.xdokb_eurqsns_zettt).setOnClickListener { v: View? ->
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 创建一个新的文本clip对象
            val clip = ClipData.newPlainText("Label", "123456789")
            // 把clip对象放在剪贴板中
            clipboard.setPrimaryClip(clip)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Tapping outside the dialog dismisses it, in addition to the close view's listener.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    /**
     * Requests dark status bar icons and a navigation bar colour; nothing takes effect until init
     * is called at the end of the chain.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.shnmy_ddfbo) // 设置导航栏颜色
            .init()
    }
}
