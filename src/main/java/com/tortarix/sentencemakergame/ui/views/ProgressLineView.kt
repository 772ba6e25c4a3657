/*
 * Draws a timed progress bar. start launches a background thread that ticks every SLEEP_TIME ms
 * and posts messages to a main-looper handler, which widens the progress view in proportion to
 * passedTime / totalTime. Once passedTime reaches totalTime, the thread posts a finish message,
 * and the listener is then called on the main thread. buildSentenceTime separately reports
 * wall-clock time since start.
 */
package com.tortarix.sentencemakergame.ui.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tortarix.sentencemakergame.R
import java.util.Calendar

class ProgressLineView : FrameLayout {

    companion object {
        const val UPDATE_PROGRESS_LINE = 1
        const val FINISH_PROGRESS_LINE = 2

        const val SLEEP_TIME = 10
    }

    private val handler: Handler

    private var startTime = 0L
    var passedTime: Int = 0

    /**
     * This is in milliseconds; with SLEEP_TIME 10, the default 20000 gives 2000 update ticks
     * before finishing.
     */
    var totalTime: Int = 20000

    private var timerThread: Thread? = null

    var finishProgressLineListener: FinishProgressLineListener? = null

    interface FinishProgressLineListener {
        fun onFinish()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context) {
        inflate(context, R.layout.view_progress_line, this)

        val progressPercentage = findViewById<View>(R.id.progressView)
        // The bar starts empty at width 0 and grows only through updateTimer.
        progressPercentage.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)

        // Bound to the main looper, so layout changes and the listener run on the UI thread even
        // though the messages come from the timer thread.
        handler = object: Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == UPDATE_PROGRESS_LINE)
                    updateTimer()

                else if (msg.what == FINISH_PROGRESS_LINE)
                    finishProgressLineListener?.onFinish()
            }
        }
    }

    fun start() {
        val cal = Calendar.getInstance()
        startTime = cal.timeInMillis
        passedTime = 0
        timerThread = object : Thread() {
            override fun run() {
                while (passedTime < totalTime) {
                    try {
                        sleep(SLEEP_TIME.toLong())
                    } catch (e: InterruptedException) {
                        // Interrupted when the view is detached: the screen is gone, so no finish.
                        return
                    }
                    val msg = handler.obtainMessage()
                    msg.what = UPDATE_PROGRESS_LINE
                    handler.sendMessage(msg)
                    // Counts nominal sleep time rather than measured time, so the bar follows the
                    // tick count, while buildSentenceTime measures real elapsed time.
                    passedTime += SLEEP_TIME
                }
                val msg = handler.obtainMessage()
                msg.what = FINISH_PROGRESS_LINE
                handler.sendMessage(msg)
                passedTime += SLEEP_TIME
            }
        }
        timerThread?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timerThread?.interrupt()
    }

    private fun updateTimer() {
        val params = findViewById<View>(R.id.progressView).layoutParams as LayoutParams
        params.width = progress
        findViewById<View>(R.id.progressView).layoutParams = params
    }

    private val progress: Int
        get() = width * passedTime / totalTime

    val buildSentenceTime: Long
        get() {
            return Calendar.getInstance().timeInMillis - startTime
        }

    fun resetData() {
        startTime = 0L
        passedTime = 0
    }

}
