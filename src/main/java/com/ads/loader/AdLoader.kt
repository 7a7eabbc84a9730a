package com.ads.loader

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import app.ads.basis.BasisIds

// Ad helpers. The ad SDK stand-in serves no ad for any slot, so each helper goes straight on to the
// caller's action (a native-ad container stays empty).

private fun noAd(kind: String, slot: String, then: () -> Unit) {
    Log.d("ads", "no $kind ad for slot '$slot'")
    then()
}

/** Interstitial, then [actionSubscribe]. */
@JvmName("loadInterOn")
fun Activity.loadInter(actionSubscribe: () -> Unit) {
    loadInter(this, actionSubscribe)
}

fun loadInter(activity: Activity, actionSubscribe: () -> Unit) {
    noAd("interstitial", BasisIds.oneLuckId, actionSubscribe)
}

/** Full-screen video, then [actionSubscribe]. */
@JvmName("loadFullOn")
fun Activity.loadFull(actionSubscribe: () -> Unit) {
    loadFull(this, actionSubscribe)
}

fun loadFull(activity: Activity, actionSubscribe: () -> Unit) {
    noAd("full-screen", BasisIds.twoLuckId, actionSubscribe)
}

/** Native ad into [container]. */
@JvmName("loadGGNativeOn")
fun Activity.loadGGNative(container: FrameLayout) {
    loadGGNative(this, container)
}

fun loadGGNative(activity: Activity, container: FrameLayout) {
    noAd("native", BasisIds.threeLuckId) {}
}

/** Rewarded video; [onReward] runs as the reward. */
fun loadDefaultReward(activity: Activity, onReward: () -> Unit) {
    noAd("reward", BasisIds.fourLuckId, onReward)
}
