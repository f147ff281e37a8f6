/*
 * A Glide bitmap transformation that rotates by drawing the source through a rotation matrix into
 * a bitmap sized to the rotated bounds. It puts the angle in its disk cache key, so results for
 * different angles are cached apart.
 */
package com.cylerex.translate.base.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Turns a bitmap clockwise by the given degrees. The result is always a new, mutable bitmap, so
 * it can be drawn on and recycled without touching the source.
 */
class RotateTransformation(private val degrees: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix().apply { setRotate(degrees.toFloat()) }
        val bounds = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        // For a 200×100 bitmap turned 90 degrees, the mapped bounds run from -100 to 0 across and
        // from 0 to 200 down. The translation below shifts them to start at zero, which gives a
        // 100×200 result.
        matrix.mapRect(bounds)
        matrix.postTranslate(-bounds.left, -bounds.top)
        val result = Bitmap.createBitmap(
            Math.round(bounds.width()),
            Math.round(bounds.height()),
            Bitmap.Config.ARGB_8888
        )
        // The filter flag smooths sampling, which matters at angles that are not multiples of 90.
        Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RotateTransformation$degrees".toByteArray())
    }
}
