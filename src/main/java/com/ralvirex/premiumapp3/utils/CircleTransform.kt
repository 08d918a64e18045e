/*
 * Crops a Picasso-loaded bitmap to a centred square capped at 250 dp and paints it as an
 * anti-aliased circle on a new bitmap, keeping the source config or falling back to ARGB_8888.
 */
package com.ralvirex.premiumapp3.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.media.ThumbnailUtils
import com.squareup.picasso.Transformation

internal class CircleTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val maxSize = UiUtility.getDPToPixels(250).toInt()
        // The side is the smallest of width, height and cap: a 400x300 source with a 500 px cap
        // gives 300.
        val size = listOf(source.width, source.height, maxSize).min()
        val config1 = source.config ?: Bitmap.Config.ARGB_8888
        // OPTIONS_RECYCLE_INPUT lets the source be recycled, so only avatar is read afterwards.
        val avatar = ThumbnailUtils.extractThumbnail(source, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        val paint = Paint()
        paint.shader = BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = size / 2f
        val circleAvatar = Bitmap.createBitmap(size, size, config1)
        Canvas(circleAvatar).drawCircle(r, r, r, paint)
        // The circle has already been drawn, so the square copy can be freed.
        avatar.recycle()
        return circleAvatar
    }

    override fun key(): String = "circle"
}
