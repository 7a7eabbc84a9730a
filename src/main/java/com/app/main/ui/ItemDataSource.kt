/*
 * Holds one shared, mutable list of twelve ItemBean entries in a fixed order, from 水瓶座 to 摩羯座. The
 * field and getList return the same instance, so a change made through either is seen by every
 * caller.
 */
package com.app.main.ui

import com.cq.camera.rzxj.R

/**
 * The twelve signs in picker order; the fragment maps position 1..12 to astro ids 11, 12, 1..10.
 */
object ItemDataSource {
    /**
     * JvmField exposes list to Java callers as a plain static field instead of through a getter.
     */
    @JvmField
    val list: MutableList<ItemBean>? = mutableListOf(
        ItemBean(R.mipmap.star_sign_aquarius, "水瓶座", "1.20-2.18"),
        ItemBean(R.mipmap.star_sign_pisces, "双鱼座", "2.19-3.20"),
        ItemBean(R.mipmap.star_sign_aries, "白羊座", "3.21-4.19"),
        ItemBean(R.mipmap.star_sign_taurus, "金牛座", "4.20-5.20"),
        ItemBean(R.mipmap.star_sign_gemini, "双子座", "5.21-6.21"),
        ItemBean(R.mipmap.star_sign_cancer, "巨蟹座", "6.22-7.22"),
        ItemBean(R.mipmap.star_sign_leo, "狮子座", "7.23-8.22"),
        ItemBean(R.mipmap.star_sign_virgo, "处女座", "8.23-9.22"),
        ItemBean(R.mipmap.star_sign_libra, "天秤座", "9.23-10.23"),
        ItemBean(R.mipmap.star_sign_scorpio, "天蝎座", "10.24-11.22"),
        ItemBean(R.mipmap.star_sign_sagittarius, "射手座", "11.23-12.21"),
        ItemBean(R.mipmap.star_sign_capricorn, "摩羯座", "12.22-1.19")
    )

    fun getList(): MutableList<ItemBean>? = list
}
