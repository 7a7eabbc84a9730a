/*
 * Callback that calls constellationRadioFive on the fragment, then passes its activity and a
 * FrameLayout from the fragment's view to loadGGNative.
 */
package com.seltatix.fortune.ui

import android.widget.FrameLayout
import com.app.main.ui.AstroFortuneFragment
import com.cq.camera.app.R
import com.ads.loader.loadGGNative

internal class ConstellationRadioFiveAction(private val fragment: AstroFortuneFragment) : () -> Unit {
    override fun invoke() {
        fragment.constellationRadioFive()
        // Run only while the fragment is attached and has a view, or requireActivity and view!!
        // throw.
        val act = fragment.requireActivity()
        val layout: FrameLayout = fragment.view!!.findViewById(R.id.ygjsf_gizcuou_cczof)
        loadGGNative(act, layout)
    }
}
