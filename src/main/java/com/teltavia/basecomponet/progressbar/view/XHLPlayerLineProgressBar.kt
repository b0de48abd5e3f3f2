/*
 * Draws a track, the played part, a thumb at the played fraction, and the played/total time text,
 * all from percent and totalTime. setPercent and setTotalTime are fed by the player, while touch
 * events change percent directly. dragging keeps setPercent from pulling the thumb back mid-drag,
 * and only ACTION_UP reports the fraction to the listener.
 */
package com.teltavia.basecomponet.progressbar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.teltavia.basecomponet.utils.dp
import java.util.Locale

/**
 * 播放进度条: a line with the played part highlighted, a round thumb and "mm:ss/mm:ss" above the
 * line's right end. Dragging moves the thumb; on release the listener gets the chosen fraction
 * (0..1) so the player can seek there.
 */
class XHLPlayerLineProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var percent = 0f
    private var totalTime = 0L
    private var dragging = false
    private var listener: ((Float) -> Unit)? = null

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD"); strokeWidth = 2.dp().toFloat() }
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E83A30"); strokeWidth = 2.dp().toFloat() }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E83A30") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = 11.dp().toFloat()
        textAlign = Paint.Align.RIGHT
    }
    private val thumbRadius = 6.dp().toFloat()

    /**
     * Length of the programme in milliseconds, for the time text.
     */
    fun setTotalTime(totalTimeMs: Long) {
        // Negative lengths count as zero, so the text never shows negative time.
        totalTime = if (totalTimeMs < 0) 0 else totalTimeMs
        invalidate()
    }

    /**
     * Played fraction 0..1; ignored while the user drags the thumb.
     */
    fun setPercent(value: Float) {
        if (dragging) return
        // Values outside 0..1 are clamped; for example, 1.2 draws a full bar.
        percent = value.coerceIn(0f, 1f)
        invalidate()
    }

    fun setProgressBarListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted height is the thumb's diameter plus twice the text size, which leaves room
        // for the time text above the track.
        val wanted = (thumbRadius * 2 + textPaint.textSize * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    /**
     * Insetting the track by the thumb radius keeps the whole thumb visible at 0 and at 1.
     */
    private val lineStart get() = paddingLeft + thumbRadius
    private val lineEnd get() = width - paddingRight - thumbRadius

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val lineY = height - paddingBottom - thumbRadius
        val playedX = lineStart + (lineEnd - lineStart) * percent
        canvas.drawLine(lineStart, lineY, lineEnd, lineY, linePaint)
        canvas.drawLine(lineStart, lineY, playedX, lineY, playedPaint)
        canvas.drawCircle(playedX, lineY, thumbRadius, thumbPaint)
        // For example, totalTime 185000 and percent 0.5 give 92500 ms, drawn as 01:32/03:05
        // right-aligned at the track's end.
        val played = (totalTime * percent).toLong()
        canvas.drawText("${format(played)}/${format(totalTime)}", lineEnd, lineY - thumbRadius - 4.dp(), textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A view too narrow for any track would divide by zero or by a negative length, so it
        // takes no touches.
        if (!isEnabled || lineEnd <= lineStart) return false
        val fraction = ((event.x - lineStart) / (lineEnd - lineStart)).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                // Keeps a scrolling parent from taking over the horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                percent = fraction
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                percent = fraction
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                percent = fraction
                invalidate()
                // The listener hears only the release position, once per gesture.
                listener?.invoke(percent)
            }
            // A cancelled gesture reports nothing, and the thumb stays where it was dragged until
            // the next setPercent.
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }

    private fun format(ms: Long): String {
        // Minutes are not wrapped into hours: 3700000 ms gives 61:40.
        val seconds = ms / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
