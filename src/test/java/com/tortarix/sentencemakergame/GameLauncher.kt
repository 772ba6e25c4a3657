/*
 * Runs the game until the splash has passed, then prints every visible text in the window's view
 * tree. It then measures, lays out and draws the whole window into a bitmap and writes that bitmap
 * as a PNG file.
 */
package com.tortarix.sentencemakergame

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the game with Robolectric standing for the phone: `mvn test -Dtest=GameLauncher`. It lets
 * the splash pass, prints the texts on the screen and saves it to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameLauncher : GameTest() {

    @Test
    fun launch() {
        val activity = launchGame()
        idleFor(3100)
        val screen = activity.window.decorView
        printTexts(screen)

        // The window is measured and laid out at its current size with EXACTLY specs before
        // drawing, so the bitmap matches the window.
        val width = View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.EXACTLY)
        screen.measure(width, height)
        screen.layout(0, 0, screen.measuredWidth, screen.measuredHeight)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        // The quality of 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts that are
        // invisible or gone are never printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
