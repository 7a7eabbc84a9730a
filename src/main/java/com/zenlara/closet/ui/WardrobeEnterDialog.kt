/*
 * Shows as a full-width sheet pinned to the bottom of the window. Each choice dismisses before
 * calling its listener method, and cancel only dismisses. Until setOnClickListener is called, the
 * choices just close the dialog, so the listener should be set before show.
 */
package com.zenlara.closet.ui

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.cq.camera.rzxj.R

/**
 * Asks how to add clothes: take a photo or import from the gallery.
 */
class WardrobeEnterDialog(activity: Activity) : Dialog(activity) {

    interface OnClickListener {
        fun capture()
        fun import_()
    }

    private var onClickListener: OnClickListener? = null

    init {
        setContentView(R.layout.closet_enter_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        findViewById<TextView>(R.id.closet_enter_capture).setOnClickListener {
            dismiss()
            onClickListener?.capture()
        }
        findViewById<TextView>(R.id.closet_enter_import).setOnClickListener {
            dismiss()
            onClickListener?.import_()
        }
        findViewById<TextView>(R.id.closet_enter_cancel).setOnClickListener { dismiss() }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }
}
