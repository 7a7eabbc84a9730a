// Stand-in for the Advanced Luban image compressor (the library is not on Maven Central), own code:
// on a background thread it decodes the picture scaled so its longest side is at most 320 px per gear
// (gear 4 = 1280 px), keeps the EXIF rotation, and re-encodes it as JPEG (quality 75) into the cache
// dir. The listener is called on the main thread.
package me.shaohui.advancedluban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

class Luban private constructor(private val context: Context, private val file: File?) {
    private var gear = 4

    fun putGear(gear: Int): Luban {
        this.gear = gear
        return this
    }

    fun launch(listener: OnCompressListener) {
        val main = Handler(Looper.getMainLooper())
        main.post { listener.onStart() }
        thread {
            try {
                val out = compress(file ?: throw IllegalArgumentException("no file"), 320 * gear)
                main.post { listener.onSuccess(out) }
            } catch (e: Throwable) {
                main.post { listener.onError(e) }
            }
        }
    }

    private fun compress(src: File, maxSide: Int): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(src.absolutePath, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        if (longest <= 0) throw IllegalArgumentException("not an image: $src")
        var sample = 1
        while (longest / (sample * 2) >= maxSide) sample *= 2
        var bitmap = BitmapFactory.decodeFile(src.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("cannot decode: $src")
        val scale = minOf(1f, maxSide.toFloat() / maxOf(bitmap.width, bitmap.height))
        val matrix = Matrix().apply { postScale(scale, scale) }
        when (ExifInterface(src.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        if (!matrix.isIdentity) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val out = File(context.cacheDir, "luban_${System.currentTimeMillis()}_${src.nameWithoutExtension}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 75, it) }
        return out
    }

    companion object {
        @JvmStatic
        fun compress(context: Context, file: File?): Luban = Luban(context, file)
    }
}
