package com.tortarix.sentencemakergame

import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.tortarix.sentencemakergame.io.database.AppDatabase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the game as the phone would, with Room's background work run in place so that LiveData
 * delivers at once.
 */
fun launchGame(): MainActivity {
    AppDatabase.destroyInstance()
    ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
        override fun postToMainThread(runnable: Runnable) = runnable.run()
        override fun isMainThread() = true
    })
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun MainActivity.navHost() =
    supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

fun MainActivity.currentFragment(): Fragment = navHost().childFragmentManager.fragments.last()
