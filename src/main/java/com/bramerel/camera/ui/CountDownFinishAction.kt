/*
 * Runs after the countdown: takes photographTimes shots, one second apart, passing each its
 * zero-based index.
 */
package com.bramerel.camera.ui

import android.view.View
import androidx.camera.view.PreviewView
import com.cq.camera.rzxj.R
import kotlinx.coroutines.delay

//倒计时完成执行的动作
class CountDownFinishAction constructor(private val activity: CameraActivity) {
    suspend operator fun invoke() {
        // With photographTimes at 0 or less, no shot is taken.
        for (i in 0 until activity.photographTimes) {
            delay(1000)
            activity.findViewById<PreviewView>(R.id.nxzkb_tbzq_ubdmnvu).visibility =
                View.VISIBLE//显示预览
            activity.takePictureAndSaveImage(i)
        }
    }
}
