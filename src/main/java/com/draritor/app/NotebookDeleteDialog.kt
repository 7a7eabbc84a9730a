/*
 * Shows a confirm dialog with no enter or exit animation and reports a width scale of 0.8 to
 * BaseDialog. The confirm button calls the listener set through setOnDeleteListener and then
 * dismisses, while the other button only dismisses. init casts the context to Activity, so the
 * dialog must be built with an Activity context.
 */
package com.draritor.app

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.cq.camera.rzxj.R
import com.ads.loader.click
import com.ads.loader.loadGGNative
import com.widget.dialog.BaseDialog

class NotebookDeleteDialog(private var mContext: Context) : BaseDialog(mContext) {

    interface OnClickListener {
        fun delete()
    }

    /**
     * Stays null until setOnDeleteListener is called; until then, confirming only dismisses.
     */
    private var onClickListener: OnClickListener? = null
    override fun init() {
        (mContext as Activity).loadGGNative(findViewById<FrameLayout>(R.id.colrvks_ohhlz_ujhvqhn))
        findViewById<TextView>(R.id.popt_iolift_hzerr).click {
            onClickListener?.delete()
            dismiss()
        }
        findViewById<TextView>(R.id.jwlvrf_zakarv_elfla).click {
            dismiss()
        }
    }

    fun setOnDeleteListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun getContentViewId(): Int {
        return R.layout.xqazd_cyvlhe_nqynz
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

}
