/*
 * Stands in for com.github.guilhe.views.CircularProgressView, which no registry here serves: a view
 * that draws its progress, 0 to 100, as an arc.
 */
package com.github.guilhe.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircularProgressView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
        color = Color.rgb(0x2E, 0x7D, 0x32)
    }

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, progress * 3.6f, false, paint)
    }
}
