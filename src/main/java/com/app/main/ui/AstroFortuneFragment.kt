/*
 * Shows a star-sign fortune screen with the chosen sign's header, rating bars, a health percentage
 * and text sections for one of five tabs. loadStar reads the saved sign position, maps it to an
 * astroid and fills the header. getRateList then makes sure an appkey is cached before getJiShu
 * fetches the fortune in a main-thread coroutine. A reply whose msg is "ok" is kept in
 * astroFortuneBean and drawn by constellationRadioOne, and all five constellationRadio methods
 * read that one field and restyle the same five tab buttons. Tab changes and the double-click
 * listener go through loadInter, whose lambda then builds and invokes the matching action object.
 */
package com.app.main.ui

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.StringUtils
import com.app.ui.base.BaseFragment2
import com.network.api.ServiceFactory
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.calvoro.rroadk.ResultResponse as AstroFortuneBean
import com.seltatix.fortune.ui.ConstellationRadioFiveAction
import com.seltatix.fortune.ui.ConstellationRadioFourAction
import com.seltatix.fortune.ui.ConstellationRadioOneAction
import com.seltatix.fortune.ui.ConstellationRadioThreeAction
import com.seltatix.fortune.ui.ConstellationRadioTwoAction
import com.seltatix.fortune.ui.EventClickAction

import kotlinx.android.synthetic.main.ywthex_gzwbury.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class AstroFortuneFragment : BaseFragment2() {
    /**
     * Handle of the running fortune request. getJiShu replaces it, and both getJiShu and onDestroy
     * cancel it.
     */
    private var fortuneJob: Job? = null
    /**
     * Guards the one-time part of init, because init runs again every time onHiddenChanged reports
     * the fragment as shown.
     */
    private var isInit = false
    /**
     * Last reply whose msg was "ok", or null until one arrives. While it is null every rating and
     * the progress read 0, and every text section is hidden.
     */
    private var astroFortuneBean: AstroFortuneBean? = null
    /**
     * Sign id sent to the service. The default 1 is the same value loadStar derives from its
     * default position 3.
     */
    private var astroid = 1
    /**
     * Indicator shown under the selected tab button. init sets its bounds once, and the
     * constellationRadio methods move it between buttons.
     */
    private var drawable: Drawable? = null
    /**
     * Service key, read from SpUtils2 or filled by the account callback in getAccountInfro.
     */
    private var appkey: String? = ""

    /**
     * Runs init first, then asks the activity to load a native ad into the container found in this
     * fragment's view.
     */
    override fun initJkView() {
        init()
        val adContainer = requireView().findViewById<FrameLayout>(R.id.ygjsf_gizcuou_cczof)
        requireActivity().loadGGNative(adContainer)
    }

    private fun init() {
        // These two flags are written before the isInit check, so they are set again on every
        // call, including each time the fragment is shown.
        SpUtils2.set("isFirst",true)
        SpUtils2.set("isFirst4",true)
        if (isInit) return
        isInit = true
        StatusBarUtils.setPaddingSmart(requireActivity(), sstvvdv_rhczxp)
        StatusBarUtils.darkMode(requireActivity(), true)
        drawable = resources.getDrawable(R.drawable.dlaroxd_rtmtu_itdee, null)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size. Without this the indicator would have zero size.
        drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
        // The header and the first fortune request start here, once, before any listener below is
        // attached.
        loadStar()
        // The back view finishes the hosting activity as a whole.
        rndqz_mrydffd_lyer.setOnClickListener {
            requireActivity().finish()
        }
        ClickUtils.doubleClick(oykix_himls_ijwkt, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The action is not run directly on the event; it is built with this fragment and
                // invoked only from inside loadInter's lambda.
                requireActivity().loadInter { EventClickAction(this@AstroFortuneFragment)() }
            }

        })
        // Each of the five checked ids picks its own action class, which, like the click above, is
        // built and invoked only inside loadInter's lambda. Any other id does nothing.
        qanab_btjyocb.onCheckedChange { _, checkedId ->
            when (checkedId) {
                R.id.rkvo_osblf -> {
                    requireActivity().loadInter { ConstellationRadioOneAction(this@AstroFortuneFragment)() }
                }
                R.id.pzvi_qtyfpx_rohi -> {
                    requireActivity().loadInter { ConstellationRadioTwoAction(this@AstroFortuneFragment)() }
                }
                R.id.axaw_ssdetcd_prrrtg -> {
                    requireActivity().loadInter { ConstellationRadioThreeAction(this@AstroFortuneFragment)() }
                }
                R.id.miajk_wnrl_qmgn -> {
                    requireActivity().loadInter { ConstellationRadioFourAction(this@AstroFortuneFragment)() }
                }
                R.id.cihmy_lctl_jviozpv -> {
                    requireActivity().loadInter { ConstellationRadioFiveAction(this@AstroFortuneFragment)() }
                }
            }


        }
    }

    /**
     * Shows tab one. Ratings, health and lucky labels come from today, and the five text sections
     * come from week. The method only reads astroFortuneBean, so it can run before any reply and
     * then shows zeros and hidden sections.
     */
    internal fun constellationRadioOne() {
        // Setting isChecked changes the group's checked id when another button was checked, and
        // that fires the onCheckedChange listener set in init.
        rkvo_osblf.isSelected = true
        rkvo_osblf.isChecked = true
        rkvo_osblf.setTypeface(null, Typeface.BOLD)
        pzvi_qtyfpx_rohi.setTypeface(null, Typeface.NORMAL)
        axaw_ssdetcd_prrrtg.setTypeface(null, Typeface.NORMAL)
        miajk_wnrl_qmgn.setTypeface(null, Typeface.NORMAL)
        cihmy_lctl_jviozpv.setTypeface(null, Typeface.NORMAL)
        rkvo_osblf.setCompoundDrawables(null, null, null, drawable)
        pzvi_qtyfpx_rohi.setCompoundDrawables(null, null, null, null)
        axaw_ssdetcd_prrrtg.setCompoundDrawables(null, null, null, null)
        miajk_wnrl_qmgn.setCompoundDrawables(null, null, null, null)
        cihmy_lctl_jviozpv.setCompoundDrawables(null, null, null, null)
        // Each rating falls back to 0 when the bean, result, today or the field itself is null.
        qadsx_ubfkwb_yvnq.rating = astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        ojtj_uwbrtn.rating = astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        lhubupy_mrczy.rating = astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        yscq_zismxlg.rating = astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f
        // The progress takes raw health, while the label scales it by 5. For example health 4
        // gives 4.0 / 5 * 100 = 80.0, shown as "80.0%", and a missing value shows "0.0%".
        ovvc_quzjtu_gmclxb.progress = astroFortuneBean?.result?.today?.health ?: 0
        ymhdpn_vssksdr.setText(((astroFortuneBean?.result?.today?.health ?: 0).toDouble() / 5 * 100).toString() + "%")
        // Each section follows this pattern. Null or empty text hides its container, and otherwise
        // the container is shown and its text is replaced, so no text from a previous tab stays
        // visible.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            wnwc_znclb_zhfjscg.visibility = View.GONE
        } else {
            wnwc_znclb_zhfjscg.visibility = View.VISIBLE
            argimub_zvkrce_mlwaqgc.setText(astroFortuneBean?.result?.week?.job)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            tblmtp_xeyhi.visibility = View.GONE
        } else {
            tblmtp_xeyhi.visibility = View.VISIBLE
            timql_mwayw.setText(astroFortuneBean?.result?.week?.love)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            letp_nnrryw_kmrdq.visibility = View.GONE
        } else {
            letp_nnrryw_kmrdq.visibility = View.VISIBLE
            grmofid_tfxrw_armf.setText(astroFortuneBean?.result?.week?.money)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            yypblqp_wbtnyb_iicj.visibility = View.GONE
        } else {
            yypblqp_wbtnyb_iicj.visibility = View.VISIBLE
            fzwch_zshnev.setText(astroFortuneBean?.result?.week?.career)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            leuusyj_uopwh_ezvct.visibility = View.GONE
        } else {
            leuusyj_uopwh_ezvct.visibility = View.VISIBLE
            obru_hlqxrgz.setText(astroFortuneBean?.result?.week?.health)
        }
        // Each lucky label is a fixed prefix, two tabs, then the value appended by string
        // concatenation.
        cdoxztm_uvpx_wolrsjn.setText("贵人星座\t\t" + astroFortuneBean?.result?.today?.star)
        ajdva_fzfza.setText("幸运颜色\t\t" + astroFortuneBean?.result?.today?.color)
        zegc_welo_lncnt.setText("幸运数字\t\t" + astroFortuneBean?.result?.today?.number)
        // presummary is turned into text with toString, so this line runs even when the field is
        // null.
        nekwz_bmkmw.setText(astroFortuneBean?.result?.today?.presummary.toString())
    }

    /**
     * Same steps as constellationRadioOne with this button highlighted. Ratings, health and lucky
     * labels come from tomorrow, while the text sections still come from week.
     */
    internal fun constellationRadioTwo() {
        pzvi_qtyfpx_rohi.isSelected = true
        pzvi_qtyfpx_rohi.isChecked = true
        rkvo_osblf.setTypeface(null, Typeface.NORMAL)
        pzvi_qtyfpx_rohi.setTypeface(null, Typeface.BOLD)
        axaw_ssdetcd_prrrtg.setTypeface(null, Typeface.NORMAL)
        miajk_wnrl_qmgn.setTypeface(null, Typeface.NORMAL)
        cihmy_lctl_jviozpv.setTypeface(null, Typeface.NORMAL)
        rkvo_osblf.setCompoundDrawables(null, null, null, null)
        pzvi_qtyfpx_rohi.setCompoundDrawables(null, null, null, drawable)
        axaw_ssdetcd_prrrtg.setCompoundDrawables(null, null, null, null)
        miajk_wnrl_qmgn.setCompoundDrawables(null, null, null, null)
        cihmy_lctl_jviozpv.setCompoundDrawables(null, null, null, null)
        qadsx_ubfkwb_yvnq.rating = astroFortuneBean?.result?.tomorrow?.summary?.toFloat() ?: 0f
        ojtj_uwbrtn.rating = astroFortuneBean?.result?.tomorrow?.love?.toFloat() ?: 0f
        lhubupy_mrczy.rating = astroFortuneBean?.result?.tomorrow?.money?.toFloat() ?: 0f
        yscq_zismxlg.rating = astroFortuneBean?.result?.tomorrow?.career?.toFloat() ?: 0f
        ovvc_quzjtu_gmclxb.progress = astroFortuneBean?.result?.tomorrow?.health ?: 0
        // Same scaling as tab one: tomorrow's health 3 gives 3.0 / 5 * 100 = 60.0, shown as
        // "60.0%".
        ymhdpn_vssksdr.setText(((astroFortuneBean?.result?.tomorrow?.health
            ?: 0).toDouble() / 5 * 100).toString() + "%")
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            wnwc_znclb_zhfjscg.visibility = View.GONE
        } else {
            wnwc_znclb_zhfjscg.visibility = View.VISIBLE
            argimub_zvkrce_mlwaqgc.setText(astroFortuneBean?.result?.week?.job)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            tblmtp_xeyhi.visibility = View.GONE
        } else {
            tblmtp_xeyhi.visibility = View.VISIBLE
            timql_mwayw.setText(astroFortuneBean?.result?.week?.love)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            letp_nnrryw_kmrdq.visibility = View.GONE
        } else {
            letp_nnrryw_kmrdq.visibility = View.VISIBLE
            grmofid_tfxrw_armf.setText(astroFortuneBean?.result?.week?.money)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            yypblqp_wbtnyb_iicj.visibility = View.GONE
        } else {
            yypblqp_wbtnyb_iicj.visibility = View.VISIBLE
            fzwch_zshnev.setText(astroFortuneBean?.result?.week?.career)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            leuusyj_uopwh_ezvct.visibility = View.GONE
        } else {
            leuusyj_uopwh_ezvct.visibility = View.VISIBLE
            obru_hlqxrgz.setText(astroFortuneBean?.result?.week?.health)
        }
        cdoxztm_uvpx_wolrsjn.setText("贵人星座\t\t" + astroFortuneBean?.result?.tomorrow?.star)
        ajdva_fzfza.setText("幸运颜色\t\t" + astroFortuneBean?.result?.tomorrow?.color)
        zegc_welo_lncnt.setText("幸运数字\t\t" + astroFortuneBean?.result?.tomorrow?.number)
        nekwz_bmkmw.setText(astroFortuneBean?.result?.tomorrow?.presummary.toString())
    }

    /**
     * Ratings, health and text sections come from today and week, the same data tab one uses. This
     * tab does not touch the lucky labels or the summary text, so they keep whatever the last tab
     * wrote.
     */
    internal fun constellationRadioThree() {
        axaw_ssdetcd_prrrtg.isSelected = true
        axaw_ssdetcd_prrrtg.isChecked = true
        rkvo_osblf.setTypeface(null, Typeface.NORMAL)
        pzvi_qtyfpx_rohi.setTypeface(null, Typeface.NORMAL)
        axaw_ssdetcd_prrrtg.setTypeface(null, Typeface.BOLD)
        miajk_wnrl_qmgn.setTypeface(null, Typeface.NORMAL)
        cihmy_lctl_jviozpv.setTypeface(null, Typeface.NORMAL)
        rkvo_osblf.setCompoundDrawables(null, null, null, null)
        pzvi_qtyfpx_rohi.setCompoundDrawables(null, null, null, null)
        axaw_ssdetcd_prrrtg.setCompoundDrawables(null, null, null, drawable)
        miajk_wnrl_qmgn.setCompoundDrawables(null, null, null, null)
        cihmy_lctl_jviozpv.setCompoundDrawables(null, null, null, null)
        qadsx_ubfkwb_yvnq.rating = astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        ojtj_uwbrtn.rating = astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        lhubupy_mrczy.rating = astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        yscq_zismxlg.rating = astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f
        ovvc_quzjtu_gmclxb.progress = astroFortuneBean?.result?.today?.health ?: 0
        ymhdpn_vssksdr.setText(((astroFortuneBean?.result?.today?.health
            ?: 0).toDouble() / 5 * 100).toString() + "%")
        // This tab draws its sections from week, with the same empty-hides rule as the other tabs.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            wnwc_znclb_zhfjscg.visibility = View.GONE
        } else {
            wnwc_znclb_zhfjscg.visibility = View.VISIBLE
            argimub_zvkrce_mlwaqgc.setText(astroFortuneBean?.result?.week?.job)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            tblmtp_xeyhi.visibility = View.GONE
        } else {
            tblmtp_xeyhi.visibility = View.VISIBLE
            timql_mwayw.setText(astroFortuneBean?.result?.week?.love)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            letp_nnrryw_kmrdq.visibility = View.GONE
        } else {
            letp_nnrryw_kmrdq.visibility = View.VISIBLE
            grmofid_tfxrw_armf.setText(astroFortuneBean?.result?.week?.money)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            yypblqp_wbtnyb_iicj.visibility = View.GONE
        } else {
            yypblqp_wbtnyb_iicj.visibility = View.VISIBLE
            fzwch_zshnev.setText(astroFortuneBean?.result?.week?.career)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            leuusyj_uopwh_ezvct.visibility = View.GONE
        } else {
            leuusyj_uopwh_ezvct.visibility = View.VISIBLE
            obru_hlqxrgz.setText(astroFortuneBean?.result?.week?.health)
        }
    }

    /**
     * Ratings and health come from today, and the text sections come from month. Like tab three,
     * it leaves the lucky labels and summary text as they were.
     */
    internal fun constellationRadioFour() {
        miajk_wnrl_qmgn.isSelected = true
        miajk_wnrl_qmgn.isChecked = true
        rkvo_osblf.setTypeface(null, Typeface.NORMAL)
        pzvi_qtyfpx_rohi.setTypeface(null, Typeface.NORMAL)
        axaw_ssdetcd_prrrtg.setTypeface(null, Typeface.NORMAL)
        miajk_wnrl_qmgn.setTypeface(null, Typeface.BOLD)
        cihmy_lctl_jviozpv.setTypeface(null, Typeface.NORMAL)
        rkvo_osblf.setCompoundDrawables(null, null, null, null)
        pzvi_qtyfpx_rohi.setCompoundDrawables(null, null, null, null)
        axaw_ssdetcd_prrrtg.setCompoundDrawables(null, null, null, null)
        miajk_wnrl_qmgn.setCompoundDrawables(null, null, null, drawable)
        cihmy_lctl_jviozpv.setCompoundDrawables(null, null, null, null)
        qadsx_ubfkwb_yvnq.rating = astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        ojtj_uwbrtn.rating = astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        lhubupy_mrczy.rating = astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        yscq_zismxlg.rating = astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f
        ovvc_quzjtu_gmclxb.progress = astroFortuneBean?.result?.today?.health ?: 0
        ymhdpn_vssksdr.setText(((astroFortuneBean?.result?.today?.health
            ?: 0).toDouble() / 5 * 100).toString() + "%")
        // Sections here switch to month data. A field the reply leaves empty hides its section
        // even if week had text for it.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.job)) {
            wnwc_znclb_zhfjscg.visibility = View.GONE
        } else {
            wnwc_znclb_zhfjscg.visibility = View.VISIBLE
            argimub_zvkrce_mlwaqgc.setText(astroFortuneBean?.result?.month?.job)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.love)) {
            tblmtp_xeyhi.visibility = View.GONE
        } else {
            tblmtp_xeyhi.visibility = View.VISIBLE
            timql_mwayw.setText(astroFortuneBean?.result?.month?.love)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.money)) {
            letp_nnrryw_kmrdq.visibility = View.GONE
        } else {
            letp_nnrryw_kmrdq.visibility = View.VISIBLE
            grmofid_tfxrw_armf.setText(astroFortuneBean?.result?.month?.money)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.career)) {
            yypblqp_wbtnyb_iicj.visibility = View.GONE
        } else {
            yypblqp_wbtnyb_iicj.visibility = View.VISIBLE
            fzwch_zshnev.setText(astroFortuneBean?.result?.month?.career)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.health)) {
            leuusyj_uopwh_ezvct.visibility = View.GONE
        } else {
            leuusyj_uopwh_ezvct.visibility = View.VISIBLE
            obru_hlqxrgz.setText(astroFortuneBean?.result?.month?.health)
        }
    }

    /**
     * Ratings and health come from today, and the text sections come from year. The lucky labels
     * and summary text again keep their previous values.
     */
    internal fun constellationRadioFive() {
        cihmy_lctl_jviozpv.isSelected = true
        cihmy_lctl_jviozpv.isChecked = true
        rkvo_osblf.setTypeface(null, Typeface.NORMAL)
        pzvi_qtyfpx_rohi.setTypeface(null, Typeface.NORMAL)
        axaw_ssdetcd_prrrtg.setTypeface(null, Typeface.NORMAL)
        miajk_wnrl_qmgn.setTypeface(null, Typeface.NORMAL)
        cihmy_lctl_jviozpv.setTypeface(null, Typeface.BOLD)
        rkvo_osblf.setCompoundDrawables(null, null, null, null)
        pzvi_qtyfpx_rohi.setCompoundDrawables(null, null, null, null)
        axaw_ssdetcd_prrrtg.setCompoundDrawables(null, null, null, null)
        miajk_wnrl_qmgn.setCompoundDrawables(null, null, null, null)
        cihmy_lctl_jviozpv.setCompoundDrawables(null, null, null, drawable)
        qadsx_ubfkwb_yvnq.rating = astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        ojtj_uwbrtn.rating = astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        lhubupy_mrczy.rating = astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        yscq_zismxlg.rating = astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f
        ovvc_quzjtu_gmclxb.progress = astroFortuneBean?.result?.today?.health ?: 0
        ymhdpn_vssksdr.setText(((astroFortuneBean?.result?.today?.health
            ?: 0).toDouble() / 5 * 100).toString() + "%")
        // Sections here read year data, under the same rule of hiding on null or empty text.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.job)) {
            wnwc_znclb_zhfjscg.visibility = View.GONE
        } else {
            wnwc_znclb_zhfjscg.visibility = View.VISIBLE
            argimub_zvkrce_mlwaqgc.setText(astroFortuneBean?.result?.year?.job)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.love)) {
            tblmtp_xeyhi.visibility = View.GONE
        } else {
            tblmtp_xeyhi.visibility = View.VISIBLE
            timql_mwayw.setText(astroFortuneBean?.result?.year?.love)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.money)) {
            letp_nnrryw_kmrdq.visibility = View.GONE
        } else {
            letp_nnrryw_kmrdq.visibility = View.VISIBLE
            grmofid_tfxrw_armf.setText(astroFortuneBean?.result?.year?.money)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.career)) {
            yypblqp_wbtnyb_iicj.visibility = View.GONE
        } else {
            yypblqp_wbtnyb_iicj.visibility = View.VISIBLE
            fzwch_zshnev.setText(astroFortuneBean?.result?.year?.career)
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.health)) {
            leuusyj_uopwh_ezvct.visibility = View.GONE
        } else {
            leuusyj_uopwh_ezvct.visibility = View.VISIBLE
            obru_hlqxrgz.setText(astroFortuneBean?.result?.year?.health)
        }
    }


    /**
     * Nothing is loaded here. Data loading starts in init through loadStar.
     */
    override fun initJkData() {

    }
    /**
     * The synthetic view properties used throughout this class come from this same layout import.
     */
    override fun setJkLayoutResId(): Int {
        return R.layout.ywthex_gzwbury
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 999 reruns loadStar, which rereads the saved position, refreshes the header
        // and sends a new request.
        if (requestCode == 999) {
            loadStar()
        }
    }

    /**
     * Does nothing unless the list exists and holds exactly 12 entries. That size check is what
     * makes index position - 1 valid for positions 1 to 12.
     */
    private fun loadStar() {
        val list = ItemDataSource.list
        if (list != null && list.size == 12) {
            var position = SpUtils2.getInt("star_position")
            // A stored 0 is treated as position 3.
            if (position == 0) {
                position = 3
            }
            // stored list position -> astro id expected by the fortune service
            when (position) {
                // Positions 3 to 12 map to position - 2, and positions 1 and 2 wrap to 11 and 12.
                // For example, the default 3 gives astroid 1 and position 5 gives 3. A position
                // outside 1 to 12 leaves astroid at its previous value.
                1 -> astroid = 11
                2 -> astroid = 12
                3 -> astroid = 1
                4 -> astroid = 2
                5 -> astroid = 3
                6 -> astroid = 4
                7 -> astroid = 5
                8 -> astroid = 6
                9 -> astroid = 7
                10 -> astroid = 8
                11 -> astroid = 9
                12 -> astroid = 10
            }
            Log.e("loadStar", "$position == ")
            // The header uses index position - 1. The !! calls require iconRes, name and time to be
            // set for that entry.
            tcoo_ddma_gxsto.setImageResource(list.get(position - 1).iconRes!!)
            atoq_pfzqg.setText(list.get(position - 1).name!!)
            ujzs_xbyh_krezz.setText(list.get(position - 1).time!!)
            // The request starts only after astroid has been set for this position, so the reply
            // matches the header just drawn.
            getRateList()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again reruns init. After the first run this only rewrites the two
        // flags, because the isInit guard skips the rest.
        if (!hidden) {
            init()
        }
    }

    private fun getRateList() {
        // The key is reread from SpUtils2 on every call, so a key stored by getAccountInfro is
        // reused by later requests.
        appkey = SpUtils2.getString("appkey")
        if (StringUtils.isEmpty(appkey)) {
            // With no cached key, the request waits for the account callback, which calls getJiShu
            // itself.
            getAccountInfro()
        } else {
            getJiShu()
        }
    }

    private fun getAccountInfro() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "exampleaccount", object : AccountCallBack {
            override fun jishuInfro(info: String?) {
                // A null info becomes an empty appkey here, and getJiShu still runs, sending an
                // empty key.
                appkey = info ?: ""
                SpUtils2.set("appkey", info)
                // getJiShu is called from inside the callback, so the request is always sent after
                // the key has been assigned.
                getJiShu()
            }
        })
    }

    private fun getJiShu() {
        // The job runs on the main dispatcher, so the UI writes after the suspend call need no
        // thread switch. Only a reply whose msg is "ok" replaces astroFortuneBean. Any other reply
        // or exception keeps the previous data on screen. A new request cancels one still
        // running, so an older reply never overwrites a newer one.
        fortuneJob?.cancel()
        fortuneJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["appkey"] = appkey ?: ""
                map["astroid"] = astroid
                // The call suspends. Cancelling fortuneJob while it waits throws a
                // CancellationException, which the catch below swallows, so no field or view
                // changes.
                val astroFortune = ServiceFactory(2).service.getAstroFortune(map)
                if (astroFortune.msg == "ok") {
                    astroFortuneBean = astroFortune
                    // Every successful reply redraws tab one, whatever tab was selected before.
                    constellationRadioOne()
                }
            } catch (ignored: Exception) {
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Each request gets a new CoroutineScope that is not tied to the fragment, so this cancel
        // is what keeps a pending reply from writing to the destroyed views.
        fortuneJob?.cancel()
    }


}
