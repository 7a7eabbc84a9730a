/*
 * Shows a two-button dialog from a layout. Both buttons dismiss it before calling sure or tryIt,
 * so the listener runs after the dialog has closed. Without setOnSelectButtonListener, both
 * buttons only close the dialog.
 */
package com.bramerel.app.home.dialog

import android.app.Dialog
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cq.camera.rzxj.R

// Offers a locked function: unlock it by watching an ad (sure) or try it once (tryIt).
class SpecialEffectDialog(activity: FragmentActivity, type: Int, b1: Boolean, b2: Boolean) : Dialog(activity) {

    private var listener: OnSelectQuitListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.home_special_effect_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.home_dialog_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
        findViewById<TextView>(R.id.home_dialog_try).setOnClickListener {
            dismiss()
            listener?.tryIt()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    /**
     * This interface has the same name as the one in QuitTipDialog but adds tryIt, so the two are
     * not interchangeable.
     */
    interface OnSelectQuitListener {
        fun sure()
        fun tryIt()
    }
}
