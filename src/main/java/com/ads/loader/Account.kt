package com.ads.loader

import android.app.Activity
import android.content.Intent
import android.view.View
import com.app.ui.login.LoginActivity
import com.common.utils.SpUtils2

fun isLogin(): Boolean = SpUtils2.getBoolean("is_login")

/** Runs [block] when logged in, otherwise opens the login screen. */
fun Activity.checkLogin(block: () -> Unit) {
    if (isLogin()) block() else startActivity(Intent(this, LoginActivity::class.java))
}

/** A mainland mobile number: 11 digits starting with 13-19. */
fun isMobileNO(mobile: String?): Boolean = mobile != null && Regex("^1[3-9]\\d{9}$").matches(mobile)

/** "13812345678" -> "138****5678"; "" for null or short input. */
fun setPhone(phone: String?): String =
    if (phone == null || phone.length < 7) "" else phone.substring(0, 3) + "****" + phone.substring(7)

fun View.click(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** Id of the notebook entry saved last (kept in the preferences). */
var notebookId: Int
    get() = SpUtils2.getInt("notebook_id")
    set(value) {
        SpUtils2["notebook_id"] = value
    }
