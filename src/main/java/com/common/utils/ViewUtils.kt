/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 28.
 */
package com.common.utils

object ViewUtils {
    fun dp2px(dp: Float): Int = (dp * appContext.resources.displayMetrics.density + 0.5f).toInt()
}
