// Stands in for the removed kotlin-android-extensions plugin: the view properties of layout
// ywthex_gzwbury that AstroFortuneFragment uses, each a findViewById on the fragment's view.
package kotlinx.android.synthetic.main.ywthex_gzwbury

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cq.camera.rzxj.R

/**
 * Read before onCreateView or after onDestroyView, these throw IllegalStateException from
 * requireView, while the plugin's accessors give null then. They also search the view on each
 * read, where the plugin caches found views until onDestroyView.
 */
val Fragment.sstvvdv_rhczxp: View get() = requireView().findViewById(R.id.sstvvdv_rhczxp)
val Fragment.rndqz_mrydffd_lyer: View get() = requireView().findViewById(R.id.rndqz_mrydffd_lyer)
val Fragment.oykix_himls_ijwkt: View get() = requireView().findViewById(R.id.oykix_himls_ijwkt)
val Fragment.qanab_btjyocb: RadioGroup get() = requireView().findViewById(R.id.qanab_btjyocb)
val Fragment.rkvo_osblf: RadioButton get() = requireView().findViewById(R.id.rkvo_osblf)
val Fragment.pzvi_qtyfpx_rohi: RadioButton get() = requireView().findViewById(R.id.pzvi_qtyfpx_rohi)
val Fragment.axaw_ssdetcd_prrrtg: RadioButton get() = requireView().findViewById(R.id.axaw_ssdetcd_prrrtg)
val Fragment.miajk_wnrl_qmgn: RadioButton get() = requireView().findViewById(R.id.miajk_wnrl_qmgn)
val Fragment.cihmy_lctl_jviozpv: RadioButton get() = requireView().findViewById(R.id.cihmy_lctl_jviozpv)
val Fragment.qadsx_ubfkwb_yvnq: RatingBar get() = requireView().findViewById(R.id.qadsx_ubfkwb_yvnq)
val Fragment.ojtj_uwbrtn: RatingBar get() = requireView().findViewById(R.id.ojtj_uwbrtn)
val Fragment.lhubupy_mrczy: RatingBar get() = requireView().findViewById(R.id.lhubupy_mrczy)
val Fragment.yscq_zismxlg: RatingBar get() = requireView().findViewById(R.id.yscq_zismxlg)
val Fragment.ovvc_quzjtu_gmclxb: ProgressBar get() = requireView().findViewById(R.id.ovvc_quzjtu_gmclxb)
val Fragment.wnwc_znclb_zhfjscg: View get() = requireView().findViewById(R.id.wnwc_znclb_zhfjscg)
val Fragment.tblmtp_xeyhi: View get() = requireView().findViewById(R.id.tblmtp_xeyhi)
val Fragment.letp_nnrryw_kmrdq: View get() = requireView().findViewById(R.id.letp_nnrryw_kmrdq)
val Fragment.yypblqp_wbtnyb_iicj: View get() = requireView().findViewById(R.id.yypblqp_wbtnyb_iicj)
val Fragment.leuusyj_uopwh_ezvct: View get() = requireView().findViewById(R.id.leuusyj_uopwh_ezvct)
val Fragment.ymhdpn_vssksdr: TextView get() = requireView().findViewById(R.id.ymhdpn_vssksdr)
val Fragment.argimub_zvkrce_mlwaqgc: TextView get() = requireView().findViewById(R.id.argimub_zvkrce_mlwaqgc)
val Fragment.timql_mwayw: TextView get() = requireView().findViewById(R.id.timql_mwayw)
val Fragment.grmofid_tfxrw_armf: TextView get() = requireView().findViewById(R.id.grmofid_tfxrw_armf)
val Fragment.fzwch_zshnev: TextView get() = requireView().findViewById(R.id.fzwch_zshnev)
val Fragment.obru_hlqxrgz: TextView get() = requireView().findViewById(R.id.obru_hlqxrgz)
val Fragment.cdoxztm_uvpx_wolrsjn: TextView get() = requireView().findViewById(R.id.cdoxztm_uvpx_wolrsjn)
val Fragment.ajdva_fzfza: TextView get() = requireView().findViewById(R.id.ajdva_fzfza)
val Fragment.zegc_welo_lncnt: TextView get() = requireView().findViewById(R.id.zegc_welo_lncnt)
val Fragment.nekwz_bmkmw: TextView get() = requireView().findViewById(R.id.nekwz_bmkmw)
val Fragment.atoq_pfzqg: TextView get() = requireView().findViewById(R.id.atoq_pfzqg)
val Fragment.ujzs_xbyh_krezz: TextView get() = requireView().findViewById(R.id.ujzs_xbyh_krezz)
val Fragment.tcoo_ddma_gxsto: ImageView get() = requireView().findViewById(R.id.tcoo_ddma_gxsto)
