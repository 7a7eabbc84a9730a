/*
 * Calls the fragment's update first, then looks up the container in the fragment's view and passes
 * it with the activity to loadGGNative.
 */
package com.seltatix.fortune.ui

import android.widget.FrameLayout
import com.app.main.ui.AstroFortuneFragment
import com.cq.camera.app.R
import com.ads.loader.loadGGNative

/**
 * Переключает фрагмент на первое созвездие и загружает нативную рекламу в контейнер.
 */
internal class ConstellationRadioOneAction(private val fragment: AstroFortuneFragment) : () -> Unit {
    override fun invoke() {
        fragment.constellationRadioOne()
        // Run only while the fragment is attached and has a view, or requireActivity and view!!
        // throw.
        val act = fragment.requireActivity()
        val layout: FrameLayout = fragment.view!!.findViewById(R.id.ygjsf_gizcuou_cczof)
        loadGGNative(act, layout)
    }
}
