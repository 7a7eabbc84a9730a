/*
 * Subclasses supply a layout id, a width fraction and two optional animators. onCreate sets the
 * layout and sizes the window to that fraction of the screen width with wrapped height, then calls
 * init, so the views exist when init runs. show starts the enter animator after the window
 * appears. dismiss plays the exit animator and closes only when it ends; with none, it closes at
 * once.
 */
package com.widget.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/** A dialog with a layout, a width as a share of the screen and optional enter / exit animations. */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun init()

    abstract fun getContentViewId(): Int

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    abstract fun setWidthScale(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        // A fraction of 0.8 on a 1080 px wide screen gives an 864 px wide window.
        window?.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        val exit = setExitAnim()
        if (exit == null) {
            super.dismiss()
            return
        }
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                closeNow()
            }
        })
        exit.start()
    }

    private fun closeNow() = super.dismiss()
}
