package com.app.main.ui

/**
 * One zodiac sign: its icon, name and date range.
 */
class ItemBean(val iconRes: Int?, val name: String?, val time: String?)
