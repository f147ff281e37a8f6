/*
 * A round capture button whose drawing and measuring are handed to a swappable CaptureButtonState.
 * CameraState draws three concentric circles and ResultState draws a restart bitmap. Both share
 * mPaint and mAlpha. TransparentAnim fades mAlpha and shrinks transformRate, and cameraDraw reads
 * these on each redraw.
 */
package com.cylerex.translate.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation

import androidx.core.content.ContextCompat

import com.bramerel.translation.R
import com.cylerex.translate.activity.CameraActivity.Style

class CaptureButton(context: Context, attrs: AttributeSet?, defStyle: Int) : View(context, attrs, defStyle) {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    private val transparentAnim = TransparentAnim()
    private var mPaint = Paint()
    /**
     * Alpha from 0 to 255, applied to every shape drawn; TransparentAnim lowers it.
     */
    private var mAlpha = 0xff
    /**
     * Radius scale for the camera circles: 1 at rest and 0.75 when the animation ends.
     */
    private var transformRate = 1f
    val cameraState = CameraState()
    val resultState = ResultState()
    private val mRestartBitmap: Bitmap
    private var mStyle = Style.V3
    fun setStyle(style: Style) {
        mStyle = style
        invalidate()
    }

    init {
        mPaint.isAntiAlias = true
        val drawable = background
        // Wraps the existing background as the ripple's content, tinted with capture_foreground.
        val rippleDrawable = RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.capture_foreground)), drawable, null)
        background = rippleDrawable
        mRestartBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_restart)
    }

    /**
     * Initialized after the init block; cameraState is already built by then.
     */
    private var state: CaptureButtonState? = cameraState
    fun startAnim() {
        startAnimation(transparentAnim)
    }

    fun revertAnim() {
        // Cancels only the animation; mAlpha and transformRate keep the last values
        // applyTransformation set.
        animation?.cancel()
    }

    fun setState(state: CaptureButtonState?) {
        this.state = state
        // A layout is requested because the two states measure to different dimensions.
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        state?.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        state?.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun cameraDraw(canvas: Canvas) {
        mPaint.color = Color.WHITE
        mPaint.alpha = mAlpha
        // Uses the height for both centre coordinates, which needs the square size set in
        // onMeasure. At 200 px and rate 1, the radii are 100, 92 and 84; at rate 0.75 they are 75,
        // 69 and 63.
        val circleCenter = measuredHeight / 2f
        val radius = measuredHeight / 2f * transformRate
        canvas.drawCircle(circleCenter, circleCenter, radius, mPaint)

        mPaint.color = when (mStyle) {
            Style.V3 -> {
                ContextCompat.getColor(context, R.color.pickerview_bg_topbar)
            }
            Style.V4 -> {
                ContextCompat.getColor(context, R.color.pickerview_bg_topbar_v4)
            }

        }
        mPaint.alpha = mAlpha
        canvas.drawCircle(circleCenter, circleCenter, radius - 8 * transformRate, mPaint)

        mPaint.color = Color.WHITE
        mPaint.alpha = mAlpha
        canvas.drawCircle(circleCenter, circleCenter, radius - 8 * transformRate - 8 * transformRate, mPaint)
    }

    inner class CameraState : CaptureButtonState {
        override fun onDraw(canvas: Canvas) {
            cameraDraw(canvas)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Width and height use the same dimension, so the view is square.
            val width = MeasureSpec.makeMeasureSpec(resources.getDimensionPixelSize(R.dimen.camera_capture), MeasureSpec.EXACTLY)
            val height = MeasureSpec.makeMeasureSpec(resources.getDimensionPixelSize(R.dimen.camera_capture), MeasureSpec.EXACTLY)
            setMeasuredDimension(width, height)
        }
    }

    inner class ResultState : CaptureButtonState {
        override fun onDraw(canvas: Canvas) {
            mPaint.alpha = mAlpha
            // Drawn unscaled at the origin; the bitmap is not fitted to the measured size.
            canvas.drawBitmap(mRestartBitmap, 0f, 0f, mPaint)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.makeMeasureSpec(resources.getDimensionPixelSize(R.dimen.translation_result),
                MeasureSpec.EXACTLY)
            val height = MeasureSpec.makeMeasureSpec(resources.getDimensionPixelSize(R.dimen.translation_result),
                MeasureSpec.EXACTLY)
            setMeasuredDimension(width, height)
        }
    }

    inner class TransparentAnim : Animation() {
        override fun applyTransformation(interpolatedTime: Float,
                                         t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            // Linear from 255 down to 128 at interpolatedTime 1, since 0.5 × 255 = 127.5 truncates
            // to 127.
            mAlpha = 255 - (0.5 * interpolatedTime * 255).toInt()
            transformRate = 1 - 0.25f * interpolatedTime
            postInvalidate()
        }

        override fun initialize(width: Int, height: Int, parentWidth: Int,
                                parentHeight: Int) {
            super.initialize(width, height, parentWidth, parentHeight)
            // Runs for 50 ms, and fillAfter keeps the faded, shrunken end state until revertAnim.
            duration = 50
            fillAfter = true
            interpolator = LinearInterpolator()
        }
    }
}
