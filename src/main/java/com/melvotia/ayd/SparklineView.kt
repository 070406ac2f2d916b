package com.melvotia.ayd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** Açık pozisyonun son kapanışlarını gösteren küçük çizgi grafiği. Bağımlılık yok. */
class SparklineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var closes: List<Float> = emptyList()
    private var entry = Float.NaN

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val entryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.parseColor("#94A3B8")
        pathEffect = DashPathEffect(floatArrayOf(6f, 6f), 0f)
    }

    /** [entry] is NaN when the position has no entry price; then no entry line is drawn. */
    fun setData(closes: List<Float>, entry: Float) {
        this.closes = closes
        this.entry = entry
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fewer than two closes make no line.
        if (closes.size < 2) return

        val w = width.toFloat()
        val h = height.toFloat()
        val pad = 4f

        var minV = closes.minOrNull()!!
        var maxV = closes.maxOrNull()!!
        // Giriş seviyesi de grafiğin içinde kalsın
        if (!entry.isNaN()) {
            minV = minOf(minV, entry)
            maxV = maxOf(maxV, entry)
        }
        val range = (maxV - minV).let { if (it < 1e-6f) 1f else it }

        linePaint.color = if (closes.last() >= closes.first()) Color.parseColor("#22C55E") else Color.parseColor("#EF4444")

        fun xFor(i: Int) = pad + (w - 2 * pad) * i / (closes.size - 1)
        fun yFor(v: Float) = pad + (h - 2 * pad) * (1f - (v - minV) / range)

        if (!entry.isNaN()) canvas.drawLine(0f, yFor(entry), w, yFor(entry), entryPaint)

        val path = Path()
        path.moveTo(xFor(0), yFor(closes[0]))
        for (i in 1 until closes.size) path.lineTo(xFor(i), yFor(closes[i]))
        canvas.drawPath(path, linePaint)
    }
}
