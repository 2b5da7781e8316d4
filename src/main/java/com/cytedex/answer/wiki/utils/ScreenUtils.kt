/*
 * dip2px rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
 */
package com.cytedex.answer.wiki.utils

import android.content.Context

object ScreenUtils {

    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
