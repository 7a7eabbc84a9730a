/*
 * Shows the version, release notes and an update button in the shared confirm layout. Only the
 * exact string "1" in mustUpdate makes the update compulsory.
 */
package com.uidoaj.dhfjzx

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.common.utils.ToastUtils
import com.cq.camera.rzxj.R

// New-version notice; "1" in mustUpdate makes the update compulsory (no way to dismiss).
class VersionUpdateDialog(
    activity: FragmentActivity,
    versionId: String,
    versionBody: String,
    downloadUrl: String,
    mustUpdate: String
) : Dialog(activity, R.style.yatqrt_rufuv) {

    init {
        val must = mustUpdate == "1"
        setContentView(R.layout.account_dialog_confirm)
        // A compulsory update ignores back and outside taps and hides cancel, so the update button
        // is the only control left.
        setCancelable(!must)
        findViewById<TextView>(R.id.account_dialog_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.account_dialog_msg).text = versionBody
        findViewById<TextView>(R.id.account_dialog_ok).text = "立即更新"
        findViewById<TextView>(R.id.account_dialog_cancel).text = "以后再说"
        findViewById<View>(R.id.account_dialog_cancel).visibility = if (must) View.GONE else View.VISIBLE
        findViewById<View>(R.id.account_dialog_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.account_dialog_ok).setOnClickListener {
            // If no app can open the URL, the exception is caught and shown as a toast instead of
            // crashing the activity.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: Exception) {
                ToastUtils.showShort("无法打开下载地址")
            }
            // A compulsory dialog stays open after the download starts, so the user meets it again
            // on return.
            if (!must) dismiss()
        }
    }
}
