/*
 * Builds a settings screen that shows the app version, the login state, links to legal pages and a
 * set of permission rows, each row reporting whether a system permission is granted. When a
 * permission is not granted, its row opens the matching system settings page. initJkView reads the
 * manufacturer string and wires every click once. onResume, onActivityResult and the EventBus
 * handler re-read permission status and repaint the rows, so changes made in system settings show
 * on return. Most click handlers call loadInter first and do their work in its callback. Account
 * deletion and agreement withdrawal both post resetTask on resetHandler, which clears stored login
 * and consent data and then pops all activities.
 */
package com.lanrevik.oosidjfks.ftyruas

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.wall.PlateWallMsg
import com.cq.camera.rzxj.R
import com.common.utils.AppUtil
import com.common.utils.ChannelHelper
import com.common.utils.ClickUtils
import com.common.utils.DeviceUtil
import com.common.utils.LocalDataStore
import com.common.utils.NotificationUtil
import com.common.utils.PermissionUtil
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.common.utils.UsageUtil
import com.common.utils.VersionCompare
import com.google.gson.Gson
import com.app.ui.web.WebHelper
import com.app.ui.login.LoginActivity
import com.app.ui.base.BaseFragment
import com.ncbdhai.wwwoas.PermissionViewModel
import com.ads.loader.isLogin
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.ads.loader.setPhone
import com.sjdhg.aoslzks.AgreementUtil
import com.calvoro.rroadk.ChannelConfig
import com.calvoro.rroadk.VersionInfo
import com.uidoaj.dhfjzx.DeleteUserDialog
import com.uidoaj.dhfjzx.UnregisterDialog
import com.uidoaj.dhfjzx.VersionUpdateDialog
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PermissionSettingsFragment : BaseFragment<PermissionViewModel>() {

    /**
     * Read once in initJkView. onResume and the permission rows compare it by exact string
     * equality, so a null or differently cased value falls into the default branches.
     */
    private var manufacturer: String? = null
    /**
     * Written by getStatu and read by getNotification to decide whether to open notification
     * settings; both stay false until the first getStatu run in onResume.
     */
    private var notificationEnabled = false
    private var channelEnabled = false

    /**
     * Created on first use by the unregister click and reused afterwards; unRegistAccountDialogTwo
     * below follows the same pattern for the second confirmation step.
     */
    private var unRegistAccountDialog: UnregisterDialog? = null

    private var unRegistAccountDialogTwo: UnregisterDialog? = null

    /**
     * Replaced with a new dialog each time the observer finds a newer version.
     */
    private var versionDialog: VersionUpdateDialog? = null

    override fun setJkLayoutResId(): Int {
        return R.layout.fxopeb_bccj
    }

    override fun initJkViewM(): PermissionViewModel {
        return getViewModel()
    }

    override fun initJkData() {

    }

    override fun startObserve() {

        // Fires when getMainUpdate delivers a result. Status 1 with a non-null versionId leads to
        // a version comparison, and any other status reports the app as current. With status 1 but
        // no parsed item or no versionId, nothing is shown.
        mViewModel.getData().observe(this) {

            val item = Gson().fromJson(it.configValue, VersionInfo::class.java)

            if (it.status == 1) {
                if (item != null && item.versionId != null) {
                    //当前版本
                    val currentVersion = AppUtil.getAppVersionName()
                    //新版本
                    val newVersion = item.versionId!!

                    // isUpdata compares the installed version name with versionId. Once an update
                    // is found, versionBody, downloadUrl and mustUpdate must all be present,
                    // because the !! operators throw NullPointerException on a null.
                    if (VersionCompare.isUpdata(currentVersion, newVersion)) {
                        versionDialog = VersionUpdateDialog(
                            requireActivity(),
                            newVersion,
                            item.versionBody!!,
                            item.downloadUrl!!,
                            item.mustUpdate!!
                        )
                        versionDialog!!.show()
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        }
    }

    //初始化控件
    override fun initJkView() {

        //注册eventbus
        EventBus.getDefault().register(this)

        // The flag is set true here and consumed by the first onResume, so the native ad loads
        // once per view creation rather than on every resume.
        SpUtils2.set("isFirst3", true)

        manufacturer = DeviceUtil.getManufacturer()

        //配置状态栏
        StatusBarUtils.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.xcyms_vsghb))
        StatusBarUtils.darkMode(requireActivity(),true)

        // Shows the installed version name with a "V " prefix, e.g. "V 1.2.0".
        requireView().findViewById<TextView>(R.id.gdjluru_euwrb_ryyt).text = "V ${AppUtil.getAppVersionName()}"

        // Paints the login area and wires its two clicks before the permission rows are set up.
        loginTodo()

        ClickUtils.doubleClick(
            requireView().findViewById(R.id.ejitbrw_xkymj_bnvmpd),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // SettingsActivity is started inside the loadInter callback, so it opens only
                    // when that callback runs.
                    loadInter(requireActivity()) {
                        AnkoInternals.internalStartActivity(requireActivity(), SettingsActivity::class.java, arrayOf() )
                    }
                }
            }
        )

        //隐藏
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            // The row is VISIBLE only when BasisTask returns true for this event. Otherwise it is
            // GONE and takes no layout space.
            requireView().findViewById<LinearLayout>(R.id.odmeg_axpberi).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.odmeg_axpberi).visibility = View.GONE
        }

        // Restored from the person_p flag; resetTask clears that flag to false.
        requireView().findViewById<CheckBox>(R.id.mbfk_pliq_qtmpct).isChecked = SpUtils2.getBoolean("person_p")

        // The new state is saved at once, outside the loadInter callback, so persisting does not
        // wait for that callback.
        requireView().findViewById<CheckBox>(R.id.mbfk_pliq_qtmpct).setOnCheckedChangeListener { buttonView, isChecked ->
            loadInter(requireActivity()) {}
            SpUtils2.set("person_p", isChecked)
        }

        ClickUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.iocxh_nxtsjx_gyzfbb)!!,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        // The key-based web pages here pass mode 0, while the filing link at the
                        // bottom passes mode 1 with a full address.
                        WebHelper.showWeb(requireActivity(), "privacy_agreement", "隐私政策", 0)
                    }
                }
            })

        ClickUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.eoimih_lrihec)!!,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        WebHelper.showWeb(requireActivity(), "user_agreement", "用户协议", 0)
                    }
                }
            })

        // Held in a local so it can be handed to doubleClick below.
        val onEvent = object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity::class.java, arrayOf() )
                }
            }
        }

        ClickUtils.doubleClick(requireView().findViewById(R.id.zfshbfm_skuup_rfpbmw), onEvent)


        val onEventVersion = object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {

                    // The request carries a fixed appSource, the install channel and the config
                    // key. The reply comes back through the observer set up in startObserve, not
                    // through a return value.
                    val channelConfig = ChannelConfig()
                    channelConfig.appSource = "rzxj"
                    channelConfig.channelName = ChannelHelper.getChannel(requireActivity())
                    channelConfig.configKey = "version_message_info"

                    mViewModel.getMainUpdate(channelConfig)
                }
            }
        }

        ClickUtils.doubleClick(requireView().findViewById(R.id.strtmnx_rgsym_mfsso), onEventVersion)

        // A plain click listener is used here rather than doubleClick. getbz disables this row
        // once the wall is enabled, and a disabled view performs no clicks.
        requireView().findViewById<LinearLayout>(R.id.aouauj_ivgytlw_cpopn).setOnClickListener {
            loadInter(requireActivity()) {
                BasisTask.wallOpen(requireActivity(), false)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.tvjk_wneo_iecric).setOnClickListener {
            loadInter(requireActivity()) {
                getNotification()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.xsdggo_opkj_xghv).setOnClickListener {
            loadInter(requireActivity()) {
                // For one manufacturer string the code opens that vendor's manager page; every
                // other device gets the standard overlay permission request. In both cases
                // PermissionGuideActivity is started 500 ms later on mHandler, so it opens after
                // the settings page.
                if ("vivo" != manufacturer) {
                    PermissionUtil.requestFloatPermission(requireActivity())
                } else {
                    PermissionUtil.goVivoMainager(requireActivity())
                }
                // The delayed start is posted on mHandler, and onDestroy drops it if the fragment
                // goes away within the 500 ms.
                mHandler.postDelayed({
                    startActivity(Intent(requireActivity(), PermissionGuideActivity::class.java))
                }, 500)
            }
        }


        // The two manufacturer-specific rows share this handler body. onResume shows these rows
        // only for those two manufacturers, so on other devices neither branch is reachable from
        // the UI.
        requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs)
            .setOnClickListener {
                loadInter(requireActivity()) {
                    if ("Xiaomi" == manufacturer) {
                        PermissionUtil.goMiMainager(requireActivity())
                    }
                    if ("vivo" == manufacturer) {
                        PermissionUtil.goVivoMainager(requireActivity())
                    }
                    mHandler.postDelayed({
                        startActivity(Intent(requireActivity(), PermissionGuideActivity::class.java))
                    }, 500)
                }
            }

        // Same steps as the row above; getMiSp or getVivoSp decide whether the row stays enabled.
        requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh)
            .setOnClickListener {
                loadInter(requireActivity()) {
                    if ("Xiaomi" == manufacturer) {
                        PermissionUtil.goMiMainager(requireActivity())
                    }
                    if ("vivo" == manufacturer) {
                        PermissionUtil.goVivoMainager(requireActivity())
                    }
                    mHandler.postDelayed({
                        startActivity(Intent(requireActivity(), PermissionGuideActivity::class.java))
                    }, 500)
                }
            }

        ClickUtils.doubleClick(
            requireView().findViewById(R.id.gbebmbz_mpjfg),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        val action = Settings.ACTION_USAGE_ACCESS_SETTINGS
                        val mIntent = Intent(action)
                        // Request code 4 makes onActivityResult call getUsage again when the user
                        // returns from usage-access settings.
                        startActivityForResult(mIntent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                        mHandler.postDelayed({
                            startActivity(Intent(requireActivity(), PermissionGuideActivity::class.java))
                        }, 500)
                    }
                }
            })

        // Paints the usage row once at setup; onResume does not refresh this row.
        getUsage()

        //注销账号
        ClickUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.wbuillg_vlhsiwh)!!,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        // The elvis-with-run form creates the dialog only while the field is null.
                        // The agree listener is set again on every click, and agreeing moves on to
                        // the second-step dialog.
                        unRegistAccountDialog ?:
                        run {
                            unRegistAccountDialog = UnregisterDialog(requireActivity(), 0)
                        }
                        unRegistAccountDialog!!.setSureListen(object : UnregisterDialog.OnClickListen {
                            override fun onClickAgree() {
                                showUnRegistAccoutTwo()
                            }
                        })
                        unRegistAccountDialog!!.show()
                    }
                }
            })

        //隐私协议撤回
        ClickUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.exoafk_uotgt_mdpiy)!!,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        // Created once, like the unregister dialog. Confirming shows a toast
                        // saying the agreement is withdrawn and the app will exit in 3 s, then
                        // schedules resetTask.
                        deleteUserDialog ?:
                        run {
                            deleteUserDialog = DeleteUserDialog(requireActivity())
                        }
                        deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen{
                            override fun onClickSure() {
                                Toast.makeText(requireActivity(), "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                                // The 3000 ms delay matches the "3s" in the toast. The reset runs
                                // on resetHandler, which onDestroy does not clear.
                                resetHandler.postDelayed(resetTask, 3000)
                            }
                        })
                        deleteUserDialog!!.show()
                    }
                }
            })

        //SDK列表
        ClickUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.wblmr_onhtl_qyhdt)!!,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        // This call and the detailed-list call below pass no mode argument, unlike
                        // the privacy and user agreement pages.
                        WebHelper.showWeb(requireActivity(), "sdk_list_agreement", "第三方SDK列表")
                    }
                }
            })

        //隐私权限
        ClickUtils.doubleClick(
            requireView().findViewById<RelativeLayout>(R.id.gsfv_btghl)!!,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        WebHelper.showWeb(requireActivity(), "detailed_list_agreement", "收集个人信息明示清单")
                    }
                }
            })

        // Assigning the flag replaces the paint's other flags instead of adding to them, so only
        // the underline flag remains set.
        requireView().findViewById<TextView>(R.id.jshoh_ebpzsdf).paint.flags = Paint.UNDERLINE_TEXT_FLAG;

        ClickUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.jshoh_ebpzsdf),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // Runs directly without loadInter, unlike the other web links on this screen.
                    WebHelper.showWeb(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案", 1)
                }
            })

    }

    /**
     * Main-thread handler used only for the 500 ms PermissionGuideActivity starts, and cleared in
     * onDestroy.
     */
    internal val mHandler = Handler(Looper.getMainLooper())

    /**
     * Paints the current login state, then wires the logout button and the avatar click.
     */
    fun loginTodo() {
        setLoginView()

        //已登录时退出登录，未登录时跳转登录
        ClickUtils.doubleClick(
            requireView().findViewById<AppCompatTextView>(R.id.zhboslc_nvhzxjq_cyixzp),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // Logging out clears the same three keys that resetTask clears, then repaints.
                    // No screen is opened.
                    if (isLogin()) {
                        SpUtils2.set("is_login", false)
                        SpUtils2.set("login_token", "")
                        SpUtils2.set("login_phone", "")
                        setLoginView()
                    } else {
                        // Request code 100 is the one onActivityResult pairs with result code 200
                        // to repaint the login view.
                        requireActivity().startActivityForResult(
                            Intent(
                                requireActivity(),
                                LoginActivity::class.java//带result返回
                            ), 100
                        )
                    }
                }
            })

        ClickUtils.doubleClick(requireView().findViewById(R.id.qhxdyhx_jujagri), object : ClickUtils.OnEvent{
            override fun onEventClick() {
                // The avatar acts only while logged out. When logged in, the click does nothing.
                if (!isLogin()) {
                    requireActivity().startActivityForResult(
                        Intent(
                            requireActivity(),
                            LoginActivity::class.java//带result返回
                        ), 100
                    )
                }
            }
        })
    }

    /**
     * Created lazily by the withdrawal click and kept for reuse.
     */
    private var deleteUserDialog: DeleteUserDialog? = null


    /**
     * Both the withdrawal and unregister paths post onto this one handler, so the
     * removeCallbacksAndMessages call inside resetTask covers a post from either path.
     */
    private var resetHandler = Handler(Looper.getMainLooper())
    private val resetTask = Runnable {
        // Drops any other pending post on resetHandler first, so a second confirmation queued within
        // the 3 s cannot run the reset twice.
        resetHandler.removeCallbacksAndMessages(null)
        // Consent and permission flags are cleared first, then the local data store, then the
        // three login keys. All activities are popped last, once every stored value has been
        // reset.
        SpUtils2.set("permission", 0L)
        AgreementUtil.saveAgreement(false)
        SpUtils2.set("person_p", false)

        LocalDataStore.getInstance().clearAllData()

        SpUtils2.set("is_login", false)
        SpUtils2.set("login_token", "")
        SpUtils2.set("login_phone", "")

        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    /**
     * When logged in, the logout button is shown and the name line shows the stored phone passed
     * through setPhone, but only if a phone is stored. When logged out, the button is GONE and the
     * line asks the user to tap the avatar to log in.
     */
    private fun setLoginView() {
        if (isLogin()) {
            requireView().findViewById<AppCompatTextView>(R.id.zhboslc_nvhzxjq_cyixzp).visibility =
                View.VISIBLE
            if (!SpUtils2.getString("login_phone").isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.nnwy_ubye).text =
                    setPhone(SpUtils2.getString("login_phone"))
            }
        } else {
            requireView().findViewById<TextView>(R.id.nnwy_ubye).text = "点击头像登录"

            requireView().findViewById<AppCompatTextView>(R.id.zhboslc_nvhzxjq_cyixzp).visibility =
                View.GONE

        }

    }

    /**
     * Second confirmation step, using UnregisterDialog variant 1. Agreeing shows the exit toast
     * and posts the same 3000 ms resetTask as withdrawal.
     */
    fun showUnRegistAccoutTwo() {
        unRegistAccountDialogTwo ?:
        run {
            unRegistAccountDialogTwo = UnregisterDialog(requireActivity(), 1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : UnregisterDialog.OnClickListen{
            override fun onClickAgree() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                resetHandler.postDelayed(resetTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    override fun onResume() {
        super.onResume()

        // Consumes the flag set in initJkView, so loadGGNative fills the ad container at most once
        // per view creation.
        if (SpUtils2.getBoolean("isFirst3")) {
            SpUtils2.set("isFirst3", false)
            loadGGNative(
                requireActivity(),
                requireView().findViewById(R.id.lsmsz_fhgkcq_ryjoj)
            )
        }

        // The count text is "5" when the two manufacturer-specific rows are shown and "3" when
        // they are hidden.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            requireView().findViewById<TextView>(R.id.osdrne_rcfp_dzon).text = "5"

            requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs).visibility =
                View.VISIBLE

        } else if ("OPPO" == manufacturer) {
            requireView().findViewById<TextView>(R.id.osdrne_rcfp_dzon).text = "3"
            requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs).visibility =
                View.GONE

            requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh).visibility =
                View.GONE

        } else {
            requireView().findViewById<TextView>(R.id.osdrne_rcfp_dzon).text = "3"

            requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh).visibility =
                View.GONE

            requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs).visibility =
                View.GONE

        }

        // Refresh order: notification row, then the overlay row via getVivo or getFloat, then the
        // background-start and lock rows for the two manufacturers, then the wall row and the
        // login area.
        getStatu()

        if ("vivo" == manufacturer){
            getVivo()
        }else{
            getFloat()
        }

        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }

        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }

        getbz()

        setLoginView()
    }

    /**
     * Paints the wall row from isWallEnabled. Once enabled, the row is disabled so its click no
     * longer fires; onEvent repaints the same views when a wall message arrives.
     */
    private fun getbz(){
        if (PermissionUtil.isWallEnabled(requireActivity())){
            requireView().findViewById<TextView>(R.id.ebjwc_lfxvd_ngyyf).text = "已开启"
            requireView().findViewById<LinearLayout>(R.id.aouauj_ivgytlw_cpopn).isEnabled = false
            requireView().findViewById<TextView>(R.id.ebjwc_lfxvd_ngyyf).isSelected = true
        }else{
            requireView().findViewById<TextView>(R.id.ebjwc_lfxvd_ngyyf).text = "去开启"
            requireView().findViewById<LinearLayout>(R.id.aouauj_ivgytlw_cpopn).isEnabled = true
            requireView().findViewById<TextView>(R.id.ebjwc_lfxvd_ngyyf).isSelected = false
        }
    }

    /**
     * Request codes matched in onActivityResult; the usage-access code 4 is declared next to
     * getUsage.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3

    //去开启通知
    private fun getNotification(){
        // On Android O and above, the page opens only when app-level notifications or the "Notifa"
        // channel is off. If both are on, the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !channelEnabled) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(Intent(requireActivity(), PermissionGuideActivity::class.java))
                }, 500)
            }
        } else {
            // Below O there is no channel check, and the package and uid are passed under the
            // "app_package" and "app_uid" extra keys.
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", requireActivity().packageName)
                intent.putExtra("app_uid", requireActivity().applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(Intent(requireActivity(), PermissionGuideActivity::class.java))
                }, 500)
            }
        }
    }

    /**
     * Updates the two fields read by getNotification and paints the notification row. Below O,
     * channelEnabled is not touched and keeps its previous value.
     */
    private fun getStatu() {
        notificationEnabled = NotificationUtil.areNotificationsEnabled(requireActivity())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled = NotificationUtil.checkNotificationsChannelEnabled(requireActivity(), "Notifa")

            if (notificationEnabled && channelEnabled) {
                requireView().findViewById<TextView>(R.id.noie_ijozi).text = "已修复"
                requireView().findViewById<LinearLayout>(R.id.tvjk_wneo_iecric).isEnabled = false
                requireView().findViewById<TextView>(R.id.noie_ijozi).isSelected = true
            } else {
                requireView().findViewById<TextView>(R.id.noie_ijozi).text = "去修复"
                requireView().findViewById<LinearLayout>(R.id.tvjk_wneo_iecric).isEnabled = true
                requireView().findViewById<TextView>(R.id.noie_ijozi).isSelected = false
            }
        } else {
            try {
                if (notificationEnabled) {
                    requireView().findViewById<TextView>(R.id.noie_ijozi).text = "已修复"
                    requireView().findViewById<LinearLayout>(R.id.tvjk_wneo_iecric).isEnabled = false
                    requireView().findViewById<TextView>(R.id.noie_ijozi).isSelected = true
                } else {
                    requireView().findViewById<TextView>(R.id.noie_ijozi).text = "去修复"
                    requireView().findViewById<LinearLayout>(R.id.tvjk_wneo_iecric).isEnabled = true
                    requireView().findViewById<TextView>(R.id.noie_ijozi).isSelected = false
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Overlay row for all devices except the one manufacturer handled by getVivo, using
     * checkFloatPermission as a yes/no test.
     */
    private fun getFloat() {
        if (PermissionUtil.checkFloatPermission(requireActivity())) {
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).text = "已修复"
            requireView().findViewById<LinearLayout>(R.id.xsdggo_opkj_xghv).isEnabled = false
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).isSelected = true
        } else {
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).text = "去修复"
            requireView().findViewById<LinearLayout>(R.id.xsdggo_opkj_xghv).isEnabled = true
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).isSelected = false
        }
    }


    /**
     * Status 1 means not granted and 0 means granted. Any other value leaves the row as last
     * painted. The status is read a second time when the first read is not 1.
     */
    private fun getVivo() {
        if (PermissionUtil.getFloatPermissionStatus(requireActivity()) == 1) {
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).text = "去修复"
            requireView().findViewById<LinearLayout>(R.id.xsdggo_opkj_xghv).isEnabled = true
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).isSelected = false
        } else if (PermissionUtil.getFloatPermissionStatus(requireActivity()) == 0) {
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).text = "已修复"
            requireView().findViewById<LinearLayout>(R.id.xsdggo_opkj_xghv).isEnabled = false
            requireView().findViewById<TextView>(R.id.yjfwe_nsmm).isSelected = true
        }
    }

    /**
     * Lock-screen display row for one manufacturer, painted "go enable" while canShowLockView is
     * false.
     */
    private fun getMiSp() {
        if (!PermissionUtil.canShowLockView(requireActivity())) {
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).text = "去开启"
            requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh).isEnabled = true
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).isSelected = false
        } else {
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).text = "已开启"
            requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh).isEnabled = false
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).isSelected = true
        }
    }

    /**
     * Lock-screen row for the other manufacturer. A status of 1 means not enabled, and every other
     * value counts as enabled.
     */
    private fun getVivoSp() {
        if (PermissionUtil.getVivoLockStatus(requireActivity()) == 1) {
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).text = "去开启"
            requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh).isEnabled = true
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).isSelected = false
        } else {
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).text = "已开启"
            requireView().findViewById<LinearLayout>(R.id.eafxrz_evan_jhhh).isEnabled = false
            requireView().findViewById<TextView>(R.id.haxqagt_sugnmfd_odpg).isSelected = true
        }
    }

    /**
     * Background-start row, enabled for clicks only while canBackgroundStart is false.
     */
    private fun getMiStatu() {
        if (!PermissionUtil.canBackgroundStart(requireActivity())) {
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).text = "去开启"
            requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs).isEnabled = true
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).isSelected = false
        } else {
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).text = "已开启"
            requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs).isEnabled = false
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).isSelected = true
        }
    }

    /**
     * Background-start row for the other manufacturer. As in getVivoSp, only a status of 1 counts
     * as not granted.
     */
    private fun getVivoHt() {
        if (PermissionUtil.getvivoBgStartActivityPermissionStatus(requireActivity()) == 1) {
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).text = "去开启"
            requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs).isEnabled = true
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).isSelected = false
        } else {
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).text = "已开启"
            requireView().findViewById<LinearLayout>(R.id.pxzmmie_pmvs_yncs).isEnabled = false
            requireView().findViewById<TextView>(R.id.ybwsy_bput_csoq).isSelected = true
        }
    }

    /**
     * 忽略电池优化
     */
    fun requestIgnoreBatteryOptimizations() {
        // Asks the system to exempt this package from battery optimization under request code 2.
        // Any exception thrown while starting the activity is printed and otherwise ignored.
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:" + requireActivity().packageName)
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    private fun getUsage() {
        // The row shows as enabled only when both UsageUtil checks pass. Failing either check
        // keeps it clickable.
        if (UsageUtil.isNoOption(requireActivity()) && UsageUtil.isStatAccessPermissionSet(requireActivity())) {
            requireView().findViewById<TextView>(R.id.fytmko_jkhphnm).text = "已开启"
            requireView().findViewById<TextView>(R.id.fytmko_jkhphnm).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.gbebmbz_mpjfg).isEnabled = false
        } else {
            requireView().findViewById<TextView>(R.id.fytmko_jkhphnm).text = "去开启"
            requireView().findViewById<TextView>(R.id.fytmko_jkhphnm).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.gbebmbz_mpjfg).isEnabled = true
        }
    }

    /**
     * The whole body runs inside a try, so any exception is swallowed, including the
     * IllegalStateException that requireView throws once the view is gone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {

            }else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {

            }else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }

            // The login result is checked separately from the request-code chain above, so a
            // successful login repaints the login view whatever that chain matched.
            if (requestCode == 100 && resultCode == 200) {
                setLoginView()
            }

        }catch (e: Exception){}
    }

    /**
     * Drops the pending guide-screen starts and unregisters from EventBus, which was registered in
     * initJkView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only messages with type 111 are handled; the handler repaints
     * the wall row the same way getbz does and logs one of two analytics events depending on the
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: PlateWallMsg) {
        if (wallMsg.type == 111) {
            if (PermissionUtil.isWallEnabled(requireActivity())){
                requireView().findViewById<TextView>(R.id.ebjwc_lfxvd_ngyyf).text = "已开启"
                requireView().findViewById<LinearLayout>(R.id.aouauj_ivgytlw_cpopn).isEnabled = false
                requireView().findViewById<TextView>(R.id.ebjwc_lfxvd_ngyyf).isSelected = true

                MobclickAgent.onEvent(requireActivity(), "yy")
            }else{
                MobclickAgent.onEvent(requireActivity(), "fh")
            }
        }
    }
}
