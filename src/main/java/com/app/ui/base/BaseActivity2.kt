package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

/** onCreate: mViewModel, setContentView, initImmersionBar, initJkView, initJkData, startObserve. */
abstract class BaseActivity2<VM : ViewModel> : AppCompatActivity() {
    lateinit var mViewModel: VM

    abstract fun initJkViewM(): VM

    abstract fun setJkLayoutId(): Int

    abstract fun initJkView(savedInstanceState: Bundle?)

    abstract fun initJkData()

    abstract fun startObserve()

    /** Status-bar styling hook; the default leaves the window as it is. */
    open fun initImmersionBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = initJkViewM()
        setContentView(setJkLayoutId())
        initImmersionBar()
        initJkView(savedInstanceState)
        initJkData()
        startObserve()
    }
}
