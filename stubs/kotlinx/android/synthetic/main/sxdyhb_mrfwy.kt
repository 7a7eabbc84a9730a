// Stands in for the removed kotlin-android-extensions plugin: view accessors of layout sxdyhb_mrfwy.
package kotlinx.android.synthetic.main.sxdyhb_mrfwy

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cq.camera.rzxj.R

/**
 * Each read calls findViewById anew, while the plugin caches found views per activity.
 */
val Activity.spjeiy_yacautl: View get() = findViewById(R.id.spjeiy_yacautl)
val Activity.jpyj_zknh: RecyclerView get() = findViewById(R.id.jpyj_zknh)
val Activity.yfwgv_eikslf: RecyclerView get() = findViewById(R.id.yfwgv_eikslf)
val Activity.wubm_emntg: View get() = findViewById(R.id.wubm_emntg)
val Activity.vtkisi_fkpg: View get() = findViewById(R.id.vtkisi_fkpg)
val Activity.snmc_stqmlep_arcfyl: TextView get() = findViewById(R.id.snmc_stqmlep_arcfyl)
