/*
 * Builds two dialogs in code that share one vertical, centered, padded layout from the private
 * column helper. LoadingDialog shows a spinner with a processing text and cannot be cancelled.
 * ErrorDialog shows a failure text and an OK button that dismisses it. Both build their views in
 * onCreate, so the content first appears when show is called.
 */
package com.app.feature.comic.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.view.Window
import com.common.utils.ViewUtils
import com.cq.camera.rzxj.R

private fun Dialog.column(activity: Activity): LinearLayout {
    // requestWindowFeature has to run before setContentView, so column calls it here and each
    // dialog sets its content only after this call.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    val pad = ViewUtils.dp2px(20f)
    return LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setPadding(pad, pad, pad, pad)
    }
}

/** Shown while a picture is being processed. */
class LoadingDialog(private val activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(column(activity).apply {
            addView(ProgressBar(activity))
            addView(TextView(activity).apply { setText(R.string.foundation_processing) })
        })
    }
}

/** Tells that processing failed; the button closes it. */
class ErrorDialog(private val activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(column(activity).apply {
            addView(TextView(activity).apply { setText(R.string.foundation_process_failed) })
            addView(Button(activity).apply {
                setText(R.string.foundation_ok)
                setOnClickListener { dismiss() }
            })
        })
    }
}
