/*
 * initJkData reads image paths from the launching intent, then on the IO dispatcher compose
 * decodes each file through decodeToWidth and stacks the results top to bottom on a white canvas,
 * and the bitmap is saved. Back on the main thread, the result screen opens with the saved path.
 * Files that fail to decode are skipped. The screen shows a toast and closes without a result only
 * when none decode or saving yields null.
 */
package com.lanrevik.oosidjfks.dduaizj

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.app.ui.base.BaseActivity
import com.common.utils.ImageFileUtil
import com.common.utils.ToastUtils
import com.cq.camera.rzxj.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//拼图：把选中的 2-6 张图片按同一宽度竖向拼成一张，保存后打开结果页
class JigsawPuzzleActivity : BaseActivity() {
    /**
     * Output width in pixels; decodeToWidth scales every part to exactly this width, so parts line
     * up at x = 0.
     */
    private val width = 720
    private val gap = 8

    override fun setJkLayoutId(): Int = R.layout.camera_jigsaw

    override fun initJkView(savedInstanceState: Bundle?) {}

    override fun initJkData() {
        val paths = intent.getStringArrayListExtra("imageUriList") ?: arrayListOf<String>()
        lifecycleScope.launch {
            val savePath = withContext(Dispatchers.IO) {
                compose(paths)?.let { ImageFileUtil.saveBitmap(it, this@JigsawPuzzleActivity) }
            }
            if (savePath == null) {
                ToastUtils.showShort("拼图失败，请重新选择图片")
                finish()
                return@launch
            }
            startActivity(Intent(this@JigsawPuzzleActivity, ResultCameraTTBaseActivity::class.java).putExtra("savePath", savePath))
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun compose(paths: List<String>): Bitmap? {
        val parts = paths.mapNotNull { decodeToWidth(it) }
        if (parts.isEmpty()) return null
        // Height is the sum of the part heights plus one gap between each pair of neighbours:
        // parts of 400 and 540 px give 400 + 540 + 8 = 948 px, and the white fill shows through
        // the gap.
        val result = Bitmap.createBitmap(width, parts.sumOf { it.height } + gap * (parts.size - 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        var top = 0f
        parts.forEach {
            canvas.drawBitmap(it, 0f, top, null)
            top += it.height + gap
        }
        return result
    }

    private fun decodeToWidth(path: String): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0) return null
        options.inJustDecodeBounds = false
        // The file is first shrunk by a whole factor to save memory, for example 3000 / 720 = 4
        // for a 3000 px wide file; narrower files get 1 and are scaled up below.
        options.inSampleSize = maxOf(1, options.outWidth / width)
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        // The height keeps the aspect ratio: a 750 × 1000 decode becomes 720 × 960, and maxOf
        // keeps at least one row for very wide images.
        return Bitmap.createScaledBitmap(bitmap, width, maxOf(1, bitmap.height * width / bitmap.width), true)
    }
}
