/*
 * Shows a layout-based, two-button confirmation dialog on a transparent window. The caller
 * registers an OnSelectQuitListener, and the sure button dismisses the dialog before notifying it,
 * so the callback runs after the dialog has closed.
 */
package com.app.camera.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.cq.camera.rzxj.R

// Asks before leaving a result screen: 退出 calls sure(), 取消 just closes.
class QuitTipDialog(activity: Activity) : Dialog(activity) {

    /**
     * Stays null until setOnSelectButtonListener is called; until then the sure button only closes
     * the dialog.
     */
    private var listener: OnSelectQuitListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.home_quit_tip_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.home_dialog_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
        findViewById<TextView>(R.id.home_dialog_cancel).setOnClickListener { dismiss() }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
