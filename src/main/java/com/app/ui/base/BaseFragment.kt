package com.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** Inflates setJkLayoutResId(); once the view exists: mViewModel, initJkView, initJkData, startObserve. */
abstract class BaseFragment<VM : ViewModel> : Fragment() {
    lateinit var mViewModel: VM

    abstract fun setJkLayoutResId(): Int

    abstract fun initJkViewM(): VM

    abstract fun initJkView()

    abstract fun initJkData()

    abstract fun startObserve()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setJkLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = initJkViewM()
        initJkView()
        initJkData()
        startObserve()
    }
}
