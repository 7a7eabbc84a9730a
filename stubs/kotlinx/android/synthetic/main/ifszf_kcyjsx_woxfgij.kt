// Stands in for the removed kotlin-android-extensions plugin: view accessors of layout ifszf_kcyjsx_woxfgij.
package kotlinx.android.synthetic.main.ifszf_kcyjsx_woxfgij

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cq.camera.rzxj.R

val Activity.xosex_rsjhkc_zbkrxl: View get() = findViewById(R.id.xosex_rsjhkc_zbkrxl)
val Activity.gcbuw_jctm: ImageView get() = findViewById(R.id.gcbuw_jctm)
val Activity.czcp_rkaya: View get() = findViewById(R.id.czcp_rkaya)
val Activity.prdju_bfvup_vzied: TextView get() = findViewById(R.id.prdju_bfvup_vzied)
