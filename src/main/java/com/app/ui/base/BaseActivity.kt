package com.app.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/** onCreate: setContentView(setJkLayoutId()), then initJkView, then initJkData. */
abstract class BaseActivity : AppCompatActivity() {
    private var progressDialog: ProgressDialog? = null

    abstract fun setJkLayoutId(): Int

    abstract fun initJkView(savedInstanceState: Bundle?)

    abstract fun initJkData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setJkLayoutId())
        initJkView(savedInstanceState)
        initJkData()
    }

    /** Shows a modal progress dialog with the message; may be called from any thread. */
    open fun showProgressDialog(@StringRes msg: Int) {
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            val dialog = progressDialog ?: ProgressDialog(this).also {
                it.setCancelable(false)
                progressDialog = it
            }
            dialog.setMessage(getString(msg))
            dialog.show()
        }
    }

    /** May be called from any thread. */
    open fun dismissProgressDialog() {
        runOnUiThread { progressDialog?.dismiss() }
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }
}
