package com.app.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/** A BaseFragment2 with a view model: mViewModel is set before initJkView, startObserve runs after initJkData. */
abstract class BaseFragment<VM : ViewModel> : BaseFragment2() {
    lateinit var mViewModel: VM

    abstract fun initJkViewM(): VM

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initJkViewM()
        super.onViewCreated(view, savedInstanceState)
        startObserve()
    }
}
