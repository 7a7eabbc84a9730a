// Stands in for the removed kotlin-android-extensions plugin: the synthetic view properties of
// layout qouzwc_opxj_ysnnfx that PicSelectActivity uses, each a plain findViewById.
package kotlinx.android.synthetic.main.qouzwc_opxj_ysnnfx

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cq.camera.rzxj.R

val Activity.spjeiy_yacautl: View get() = findViewById(R.id.spjeiy_yacautl)
val Activity.ygjsf_gizcuou_cczof: FrameLayout get() = findViewById(R.id.ygjsf_gizcuou_cczof)
val Activity.jpyj_zknh: RecyclerView get() = findViewById(R.id.jpyj_zknh)
val Activity.yfwgv_eikslf: RecyclerView get() = findViewById(R.id.yfwgv_eikslf)
val Activity.wubm_emntg: View get() = findViewById(R.id.wubm_emntg)
val Activity.ykrlcf_glsy_gnjiop: View get() = findViewById(R.id.ykrlcf_glsy_gnjiop)
val Activity.snmc_stqmlep_arcfyl: TextView get() = findViewById(R.id.snmc_stqmlep_arcfyl)
