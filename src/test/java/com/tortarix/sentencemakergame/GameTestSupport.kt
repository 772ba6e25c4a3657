package com.tortarix.sentencemakergame

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.tortarix.sentencemakergame.io.database.AppDatabase
import com.tortarix.sentencemakergame.ui.build_sentence.WordView
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Starts the game as the phone would, with Room's background work run in place so that LiveData
 * delivers at once, and closes it after each test so that a round's timer finds no screen later.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameTest {
    /**
     * Every launch is kept so that closeGames tears down all of them, not only the last.
     */
    private val games = mutableListOf<ActivityController<MainActivity>>()

    fun launchGame(): MainActivity {
        // Drops the database instance so the launch builds a new one; the stored rows remain,
        // which laterLaunchKeepsSavedProgress relies on.
        AppDatabase.destroyInstance()
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            // Reporting the main thread keeps LiveData's main-thread checks from failing while
            // work runs in place.
            override fun isMainThread() = true
        })
        // setup() runs create, start and resume, so the first screen is showing on return.
        games += Robolectric.buildActivity(MainActivity::class.java).setup()
        return games.last().get()
    }

    @After
    fun closeGames() {
        // Tears down in lifecycle order, pause before stop before destroy.
        games.forEach { it.pause().stop().destroy() }
        games.clear()
    }
}

/**
 * Reads the instance on every use, so after a new launch it refers to the new database.
 */
val dao get() = AppDatabase.appDatabase.levelDao()

/**
 * Moves the main looper's clock forward and runs every task that falls due, including delayed
 * ones.
 */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun MainActivity.navHost() =
    supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

/**
 * Throws if the nav host has no primary fragment.
 */
fun MainActivity.currentFragment(): Fragment = navHost().childFragmentManager.primaryNavigationFragment!!

/**
 * Dialogs are looked up in the nav host's child manager; null when none is showing under that tag.
 */
fun MainActivity.dialog(tag: String) = navHost().childFragmentManager.findFragmentByTag(tag)?.view

fun MainActivity.click(id: Int) {
    currentFragment().requireView().findViewById<View>(id).performClick()
    // 200 ms lets the navigation that the click starts finish.
    idleFor(200)
}

/** From the splash through home to the level list. */
fun MainActivity.openLevels(): MainActivity {
    // The splash ends by 3100 ms, as FirstLaunchTest shows.
    idleFor(3100)
    click(R.id.playBtn)
    return this
}

fun MainActivity.row(position: Int): View {
    val list = currentFragment().requireView().findViewById<RecyclerView>(R.id.levelsRecycler)
    // A row far down has no view holder until scrolled to, and the !! below would throw.
    list.scrollToPosition(position)
    idleFor(100)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun MainActivity.openLevel(position: Int): MainActivity {
    row(position).performClick()
    idleFor(200)
    return this
}

fun MainActivity.tiles(): List<WordView> {
    val root = currentFragment().requireView().findViewById<ViewGroup>(R.id.root)
    return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WordView>()
}

/** The words of the shown round in sentence order, and the resource name of its sentence. */
fun MainActivity.roundSentence(): Pair<List<String>, String> {
    val level = currentFragment().requireArguments().getInt("LEVEL_ID")
    val shown = tiles().map { it.text }.sorted()
    // The shown round is found by comparing sorted words; if two sentences share the same words,
    // the first wins.
    return (1..LEVEL_TOTAL_SENTENCES).map { "level_${level}_sent_$it" }.map { name ->
        getWordsFromSentence(makeFirstLetterUppercase(getStringFromResources(name))) to name
    }.first { it.first.sorted() == shown }
}

/** Taps the tiles of the shown round in sentence order, after as many wrong taps first. */
fun MainActivity.playRound(wrongTaps: Int = 0): String {
    val (words, name) = roundSentence()
    val tiles = tiles()
    // A wrong tap is the first tile not showing the first word; if every tile shows it, first()
    // throws.
    repeat(wrongTaps) { tiles.first { it.text != words[0] }.performClick() }
    // The enable check makes a repeated word take a tile not yet tapped.
    words.forEach { word -> tiles.first { it.enable && it.text == word }.performClick() }
    // 1000 ms lets the result screen come up.
    idleFor(1000)
    return name
}
