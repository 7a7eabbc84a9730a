/*
 * Reuses the shared confirm layout and replaces only its title, message and confirm text; cancel
 * just dismisses. Confirm dismisses first and then calls onClickSure on the listener from
 * setSureListen. With no listener set, confirming only closes the dialog.
 */
package com.uidoaj.dhfjzx

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cq.camera.rzxj.R

// Confirmation for withdrawing consent to the privacy agreement.
class DeleteUserDialog(activity: FragmentActivity) : Dialog(activity, R.style.yatqrt_rufuv) {

    interface OnClickListen {
        fun onClickSure()
    }

    private var listen: OnClickListen? = null

    init {
        setContentView(R.layout.account_dialog_confirm)
        findViewById<TextView>(R.id.account_dialog_title).text = "撤回隐私协议"
        findViewById<TextView>(R.id.account_dialog_msg).text = "撤回同意后将清除本地数据并退出应用。"
        findViewById<TextView>(R.id.account_dialog_ok).text = "确定撤回"
        findViewById<View>(R.id.account_dialog_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.account_dialog_ok).setOnClickListener {
            dismiss()
            listen?.onClickSure()
        }
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }
}
