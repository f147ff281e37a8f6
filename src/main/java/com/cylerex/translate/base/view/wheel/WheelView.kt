/*
 * Turns touches into a pixel scroll offset and draws the items around that offset. A drag moves
 * the offset directly. On release, an OverScroller either flings or snaps, and the settle runnable
 * steps the offset along the scroller every FRAME_MILLIS until it stops. select then aligns the
 * offset to an item and reports it. shownPosition follows the item nearest the middle while the
 * wheel moves, but selectedItemPosition changes only once the wheel rests.
 */
package com.cylerex.translate.base.view.wheel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import com.cylerex.translate.base.view.dp2px
import com.cylerex.translate.base.view.sp2px
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A wheel picker: shows its data's items (each by toString()) around the selected one in the
 * middle. Dragging or flinging turns the wheel; once it stops on an item the listener hears of the
 * new selection.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnItemSelectedListener {
        fun onItemSelected(wheelView: WheelView, data: Any?, position: Int)
    }

    var onItemSelectedListener: OnItemSelectedListener? = null

    var data: List<*> = emptyList<Any>()
        set(value) {
            // New data resets the selection to 0 through the setter below, which also stops any
            // scroll and does not call the listener.
            field = value
            selectedItemPosition = 0
            requestLayout()
        }

    /**
     * Setting it moves the wheel there at once, without telling the listener.
     */
    var selectedItemPosition = 0
        set(value) {
            // The index is clamped to the data: 7 with five items becomes 4, and any value with no
            // items becomes 0. select also assigns through this setter, which is why select calls
            // the listener itself.
            field = value.coerceIn(0, (data.size - 1).coerceAtLeast(0))
            scroller.forceFinished(true)
            offset = field * itemHeight
            shownPosition = field
            invalidate()
        }

    private val itemHeight = dp2px(40f)
    private val scroller = OverScroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    private var velocityTracker: VelocityTracker? = null
    private var vibratorEnable = false
    private var lastY = 0f
    private var dragging = false

    /** Scroll distance in pixels: item i is in the middle at i * itemHeight. */
    private var offset = 0f

    /** The item in the middle now, which changes while the wheel turns. */
    private var shownPosition = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = sp2px(18f)
    }

    /**
     * Each run advances the scroller and posts itself again. When the scroller has finished, it
     * hands over to select, which may start one more snap.
     */
    private val settle = object : Runnable {
        override fun run() {
            if (scroller.computeScrollOffset()) {
                moveTo(scroller.currY.toFloat())
                postDelayed(this, FRAME_MILLIS)
            } else {
                select()
            }
        }
    }

    fun setVibratorEnable(enable: Boolean) {
        vibratorEnable = enable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height asks for five rows, for example 400 px when itemHeight is 80 px. resolveSize
        // lets an exact or at-most size from the parent override this.
        val height = (itemHeight * VISIBLE_ITEMS).roundToInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val middle = height / 2f
        // ascent is negative, so this value is the shift from the text's vertical middle to its
        // baseline. With ascent -40 and descent 10 it is -15, and drawing at y + 15 centres the
        // text on y.
        val baseline = (paint.descent() + paint.ascent()) / 2
        // Item i is drawn i rows below the middle, moved up by offset. With itemHeight 80 and
        // offset 80, item 1 sits in the middle and item 0 one row above. Items more than a row
        // outside the view are skipped.
        data.forEachIndexed { index, item ->
            val y = middle + index * itemHeight - offset
            if (y < -itemHeight || y > height + itemHeight) return@forEachIndexed
            paint.color = if (index == shownPosition) Color.BLACK else Color.GRAY
            canvas.drawText(item.toString(), width / 2f, y - baseline, paint)
        }
        paint.color = Color.LTGRAY
        canvas.drawLine(0f, middle - itemHeight / 2, width.toFloat(), middle - itemHeight / 2, paint)
        canvas.drawLine(0f, middle + itemHeight / 2, width.toFloat(), middle + itemHeight / 2, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (data.isEmpty()) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any fling or settle, so the finger catches the wheel where it
                // is.
                scroller.forceFinished(true)
                removeCallbacks(settle)
                lastY = event.y
                dragging = false
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - lastY
                // Movement counts only once it first passes the touch slop. lastY stays at the
                // down point until then, so the first counted move carries the whole distance.
                if (dragging || abs(dy) > touchSlop) {
                    dragging = true
                    lastY = event.y
                    // Subtracting dy makes a downward drag lower the offset, which brings earlier
                    // items to the middle.
                    moveTo(offset - dy)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocity = tracker.yVelocity
                if (abs(velocity) > minFlingVelocity) {
                    // The velocity is negated for the same reason as dy. The fling is bounded to
                    // the scroll range, and moveTo clamps each step as well.
                    scroller.fling(0, offset.roundToInt(), 0, -velocity.roundToInt(), 0, 0, 0, maxOffset().roundToInt())
                } else {
                    snap()
                }
                post(settle)
                tracker.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    private fun maxOffset() = (data.size - 1).coerceAtLeast(0) * itemHeight

    private fun moveTo(newOffset: Float) {
        offset = newOffset.coerceIn(0f, maxOffset())
        // The nearest item is the offset in rows, rounded: offset 130 with itemHeight 80 gives
        // 1.625, so item 2. Moving onto a new item gives a haptic tick when that is enabled.
        val position = (offset / itemHeight).roundToInt()
        if (position != shownPosition) {
            shownPosition = position
            if (vibratorEnable) performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
        invalidate()
    }

    /** Scrolls to the middle of the nearest item. */
    private fun snap() {
        val target = (offset / itemHeight).roundToInt() * itemHeight
        scroller.startScroll(0, offset.roundToInt(), 0, (target - offset).roundToInt(), SNAP_MILLIS)
    }

    private fun select() {
        val position = (offset / itemHeight).roundToInt()
        // A fling can stop between items. An offset more than a pixel away from its item is
        // snapped and settled again before anything is reported.
        if (abs(offset - position * itemHeight) >= 1f) {
            snap()
            post(settle)
            return
        }
        offset = position * itemHeight
        invalidate()
        // The listener hears only of a real change. getOrNull passes null rather than throwing for
        // an index outside the data.
        if (position != selectedItemPosition) {
            selectedItemPosition = position
            onItemSelectedListener?.onItemSelected(this, data.getOrNull(position), position)
        }
    }

    private companion object {
        const val VISIBLE_ITEMS = 5
        const val FRAME_MILLIS = 16L
        const val SNAP_MILLIS = 200
    }
}
