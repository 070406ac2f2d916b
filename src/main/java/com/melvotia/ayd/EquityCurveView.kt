/*
 * Draws a list of values as a line chart, shaded down to a dashed zero line. setData replaces the
 * values and requests a redraw. onDraw rescales them to the current view size on every pass.
 */
package com.melvotia.ayd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** Basit bir çizgi grafiği. Bağımlılık yok. */
class EquityCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var points: List<Float> = emptyList()

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val zeroPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.parseColor("#475569")
        pathEffect = DashPathEffect(floatArrayOf(6f, 6f), 0f)
    }

    fun setData(points: List<Float>) {
        this.points = points
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fewer than two points draws nothing at all, not even the zero line.
        if (points.size < 2) return

        val w = width.toFloat()
        val h = height.toFloat()
        val padX = 8f
        val padY = 8f

        var minV = points.minOrNull()!!
        var maxV = points.maxOrNull()!!
        // Stretching the range to include zero keeps the zero line inside the view. For example,
        // values 5..10 are scaled as if they were 0..10.
        if (minV > 0) minV = 0f
        if (maxV < 0) maxV = 0f
        // Only a series at or near zero everywhere gets here; 1 stands in for the range so yFor
        // never divides by zero.
        val range = (maxV - minV).let { if (it < 1e-6f) 1f else it }

        // The colour depends on the last value compared with the first, not on the last value's
        // sign.
        val trendPositive = points.last() >= points.first()
        val color = if (trendPositive) Color.parseColor("#22C55E") else Color.parseColor("#EF4444")
        linePaint.color = color
        fillPaint.color = Color.argb(40, Color.red(color), Color.green(color), Color.blue(color))

        // Spaces the points evenly across the padded width. With 3 points on a 216-wide view, x is
        // 8, 108 and 208.
        fun xFor(i: Int) = padX + (w - 2 * padX) * i / (points.size - 1)
        // Canvas y grows downward, so the value is inverted: minV lands at h - padY and maxV at
        // padY.
        fun yFor(v: Float) = padY + (h - 2 * padY) * (1f - (v - minV) / range)

        val zeroY = yFor(0f)
        canvas.drawLine(0f, zeroY, w, zeroY, zeroPaint)

        val path = Path()
        val fillPath = Path()
        path.moveTo(xFor(0), yFor(points[0]))
        // The fill path starts and ends on the zero line, so the shading lies between the curve
        // and zero, above or below it.
        fillPath.moveTo(xFor(0), zeroY)
        fillPath.lineTo(xFor(0), yFor(points[0]))
        for (i in 1 until points.size) {
            path.lineTo(xFor(i), yFor(points[i]))
            fillPath.lineTo(xFor(i), yFor(points[i]))
        }
        fillPath.lineTo(xFor(points.size - 1), zeroY)
        fillPath.close()

        canvas.drawPath(fillPath, fillPaint)
        canvas.drawPath(path, linePaint)
    }
}
