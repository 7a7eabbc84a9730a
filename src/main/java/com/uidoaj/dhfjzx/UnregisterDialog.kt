/*
 * Uses the shared confirm layout, with step 0 choosing the first-warning texts and any other value
 * the final-confirmation texts. The dialog does not advance steps itself. Confirm dismisses it and
 * calls onClickAgree, and the owner has to open a new instance with step 1 for the second
 * confirmation.
 */
package com.uidoaj.dhfjzx

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cq.camera.rzxj.R

// Account deletion confirmation: step 0 is the first warning, step 1 the final confirmation.
class UnregisterDialog(activity: FragmentActivity, step: Int) : Dialog(activity, R.style.yatqrt_rufuv) {

    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    init {
        setContentView(R.layout.account_dialog_confirm)
        findViewById<TextView>(R.id.account_dialog_title).text = if (step == 0) "注销账号" else "再次确认"
        findViewById<TextView>(R.id.account_dialog_msg).text =
            if (step == 0) "注销后账号信息和本地数据将被清除，且无法恢复。" else "确定要注销当前账号吗？此操作不可撤销。"
        findViewById<TextView>(R.id.account_dialog_ok).text = if (step == 0) "继续注销" else "确定注销"
        findViewById<View>(R.id.account_dialog_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.account_dialog_ok).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }
}
