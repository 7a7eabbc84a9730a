/*
 * Lets fragment subclasses supply only a layout and two setup hooks. attachToRoot is false because
 * the fragment manager adds the returned view itself. BaseFragment calls this onViewCreated after
 * setting mViewModel and before startObserve, so both hooks can already use the view model.
 */
package com.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates setJkLayoutResId(); once the view exists: initJkView, initJkData. */
abstract class BaseFragment2 : Fragment() {
    abstract fun setJkLayoutResId(): Int

    abstract fun initJkView()

    abstract fun initJkData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setJkLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initJkView()
        initJkData()
    }
}
