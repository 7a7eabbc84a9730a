package com.seltatix.fortune.ui

import android.content.Intent
import com.app.main.ui.AstroFortuneFragment
import com.app.main.ui.StarPickActivity

/**
 * Открывает `StarPickActivity` и ждёт от неё результат.
 */
internal class EventClickAction(private val fragment: AstroFortuneFragment) : () -> Unit {
    /**
     * Calls requireContext on each click, which throws if the fragment is no longer attached.
     */
    override fun invoke() {
        // 999 — код запроса, по которому фрагмент получает результат
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), StarPickActivity::class.java), 999
        )
    }
}
