// Stands in for the removed kotlin-android-extensions plugin: the synthetic view properties of layout
// xwouge_nitv_uijsp that ImgEnhanceTTBaseActivity uses, each a plain findViewById.
package kotlinx.android.synthetic.main.xwouge_nitv_uijsp

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.cq.camera.rzxj.R

val Activity.ecagv_zhbb: View get() = findViewById(R.id.ecagv_zhbb)
val Activity.vnirvi_xnmyzbj: View get() = findViewById(R.id.vnirvi_xnmyzbj)
val Activity.xmqezn_odgj: View get() = findViewById(R.id.xmqezn_odgj)
val Activity.xgkndp_slnps_tzeoota: ImageView get() = findViewById(R.id.xgkndp_slnps_tzeoota)
val Activity.czcp_rkaya: View get() = findViewById(R.id.czcp_rkaya)
val Activity.zoqrl_jpvordq: View get() = findViewById(R.id.zoqrl_jpvordq)
val Activity.mzex_hfrggi_mjwv: View get() = findViewById(R.id.mzex_hfrggi_mjwv)
val Activity.gwhyk_ksaebw_ayosb: View get() = findViewById(R.id.gwhyk_ksaebw_ayosb)
