/*
 * Runs one round of a sentence-building game: the words of a sentence arrive through the
 * buildWords callback, become colored WordViews sized to fit the lower half of the screen, are
 * shuffled and fly in from off-screen into centered rows. Tapping the words in sentence order
 * moves each one into rows in the upper half. A wrong tap shakes the word, counts a mistake and
 * adds time to the ProgressLineView. The round ends when every word is placed or when the progress
 * line finishes, and either path opens the result screen with a SentenceModel bundle. onCreate
 * must run first, because it sets the screen size and view model that onViewCreated and buildWords
 * rely on; two position cursors (nextUsed and nextTest) carry layout state between calls.
 */
package com.tortarix.sentencemakergame.ui.build_sentence

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.Fragment
import com.tortarix.sentencemakergame.R
import com.tortarix.sentencemakergame.secondsToMillis
import com.tortarix.sentencemakergame.ui.levels.LevelsFragment
import com.tortarix.sentencemakergame.ui.result.SentenceModel
import com.tortarix.sentencemakergame.ui.views.ProgressLineView
import kotlin.collections.emptyList
import kotlin.random.Random

/**
 * Implements BuildSentenceModel.BuildSentenceView so that the model it creates in onCreate can
 * hand it the words of a sentence.
 */
class BuildSentenceFragment : Fragment(), BuildSentenceModel.BuildSentenceView {

    companion object {
        /**
         * A var because buildWords overwrites it with the first word view's default animator
         * duration; that value then drives the move and centering animations and the delay before
         * leaving the screen.
         */
        var WORD_ANIMATION_DURATION: Long = 300
        const val WORD_START_ANIMATION_DURATION: Long = 500
        /**
         * Right and bottom limit in pixels for the row layouts: a word wraps to a new row when the
         * next x plus its width exceeds screenWidth minus 15.
         */
        private const val MARGIN_SIDE = 15
        private const val MAX_WORD_TEXT_SIZE = 28
        private const val MIN_WORD_TEXT_SIZE = 4
        /**
         * Left edge of every row; the layout loops also compare a cursor against this value to
         * detect that a row is still empty.
         */
        private const val DEFAULT_POS_X = 20f
        const val SENTENCE_MODEL = "SENTENCE_MODEL"
        /**
         * The round gets 5 seconds per word, and each wrong tap adds 2000 ms to the elapsed time.
         */
        private const val SECONDS_FOR_WORD = 5
        private const val MISTAKE_TIME = 2000
    }

    /**
     * Cursor for appending correctly tapped words into rows in the upper half; nextUsedY gets its
     * starting row from setRandomPosition.
     */
    private var nextUsedX = DEFAULT_POS_X
    private var nextUsedY = 0F

    /**
     * Cursor used only by the trial layout that chooses the font size.
     */
    private var nextTestX = 0F
    private var nextTestY = 0F

    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Cycles through 0..3 to pick four colors in turn; it is not reset between rounds, so the
     * colors continue where the last round stopped.
     */
    private var randomyColorCounter = 0;
    private var words: List<String> = emptyList()

    private var usedWordCount = 0
    private var mistakes = 0
    lateinit var progressLine: ProgressLineView;

    private var wordsSize = 0
    /**
     * True when the arguments carry a SENTENCE_MODEL; the round then replays that sentence,
     * initSentence receives false, and the result is not saved.
     */
    private var repeatLevel = false
    private lateinit var viewModel: BuildSentenceModel;
    /**
     * Looks the container up on every access; requireView throws before onCreateView has returned
     * a view.
     */
    private val root: ViewGroup
        get() = requireView().findViewById(R.id.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the display through activity!!, which works here because onCreate runs after the
        // fragment is attached.
        initScreenSize()
        viewModel = BuildSentenceModel(this)
        arguments?.let {
            if (it.containsKey(LevelsFragment.LEVEL_ID)) {
                viewModel.levelId = it.getInt(LevelsFragment.LEVEL_ID)
            }
            if (it.containsKey(SENTENCE_MODEL)) {
                val sentenceModel = it.getSerializable(SENTENCE_MODEL) as SentenceModel
                viewModel.sentence = sentenceModel.sentence
                repeatLevel = true
            }
        }
    }

    private fun initScreenSize() {
        val display = activity!!.windowManager.defaultDisplay
        screenWidth = display.width
        screenHeight = display.height

        // Trial layout starts just below mid-screen, e.g. a height of 1920 gives 980.
        nextTestY = (screenHeight / 2 + 20).toFloat()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_build_sentence, container, false)
        // A new progress line replaces whatever the container held, each time the view is created.
        progressLine = ProgressLineView(context!!, null)
        root.findViewById<ViewGroup>(R.id.progressViewLayout).removeAllViews()
        root.findViewById<ViewGroup>(R.id.progressViewLayout).addView(progressLine)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the cursors and counters so that a recreated view starts a round from the
        // initial layout state.
        resetStartData()
        // Time running out also ends the round; isDone then reports false unless every word was
        // already placed.
        progressLine.finishProgressLineListener = (object : ProgressLineView.FinishProgressLineListener {
            override fun onFinish() {
                navigateToResultScreen()
            }
        })
        // The round starts 100 ms later on this thread's looper rather than inline; initSentence
        // receives true only for a fresh level.
        Handler().postDelayed({ viewModel.initSentence(!repeatLevel) }, 100)
        // Pops back to the levels screen and keeps it on the stack, since inclusive is false.
        view.findViewById<ImageView>(R.id.closeBtn).setOnClickListener { v ->
            v.findNavController().popBackStack(R.id.levelsFragment, false)
        }
    }

    private fun resetStartData() {
        nextUsedX = DEFAULT_POS_X
        nextUsedY = 0F

        nextTestX = 0F
        nextTestY = 0F

        usedWordCount = 0
        mistakes = 0
        wordsSize = 0
        nextTestY = (screenHeight / 2 + 20).toFloat()
    }

    /**
     * Only rounds that are not replays record the passed sentence before showing the result.
     */
    private fun saveBuiltSentenceInfo() {
        viewModel.savePassedSentence()
        navigateToResultScreen()
    }

    private fun navigateToResultScreen() {
        // Any exception from looking up or using the nav controller is swallowed, so a call that
        // cannot navigate, such as a second one after this screen was already left, does nothing.
        try {
            findNavController().navigate(R.id.action_buildSentenceFragment_to_resultFragment, initResultBundle())
        } catch (e: Exception) {
            //do nothing
        }
    }

    private fun initResultBundle(): Bundle {
        // Time comes from the progress line, and done is true only if every word was placed.
        val model = SentenceModel(
                levelId = viewModel.levelId,
                sentence = viewModel.sentence,
                time = progressLine.buildSentenceTime,
                mistakes = mistakes,
                done = isDone()
        )
        val args = Bundle()
        args.putSerializable(SENTENCE_MODEL, model)
        return args
    }

    private fun isDone() = usedWordCount == wordsSize

    /**
     * Order matters: counters reset, the timer starts with the total time, the views get their
     * font size, colors follow sentence order, the list is shuffled, and only then do the views
     * fly in and get click handlers.
     */
    override fun buildWords(words: List<String>) {
        usedWordCount = 0
        wordsSize = words.size
        this.words = words
        progressLine.resetData()
        progressLine.totalTime = getTotalTime(words.size)
        progressLine.start()

        // Colors are assigned before shuffling, so the color cycle runs along the sentence order
        // rather than the screen order.
        var wordViews = buildWordItems(words)
        setColorsForWordViews(wordViews)
        wordViews = mixItems(wordViews)

        if (wordViews.isNotEmpty()) {
            // Reads the animator's default duration so that later animations and the completion
            // delay share it.
            WORD_ANIMATION_DURATION = wordViews[0].animate().duration
        }
        // The returned copies are discarded; only their positions are used as animation targets.
        setRandomPosition(wordViews)


        for (view in wordViews) {
            view.setOnClickListener {

                // A tap is correct only when the view's text equals the next expected word. Equal
                // words are matched by text, so in "the cat saw the dog" either "the" view is
                // accepted at position 0 and at position 3.
                if (usedWordCount < wordViews.size && view.text == words[usedWordCount]) {

                    // Placed views have enable set to false, so tapping them again neither moves
                    // them nor counts as a mistake.
                    if (view.enable) {
                        view.enable = false
                        moveToUsedPosition(view)
                        usedWordCount += 1
                        // After each placement, the words still waiting are re-centered row by row
                        // in the lower half.
                        centerWordViesHorizontally(getEnabledWordViews())
                    }

                } else if (view.enable) {
                    val shake = AnimationUtils.loadAnimation(context, R.anim.shake)
                    view.startAnimation(shake)
                    mistakes += 1
                    // Penalty: each mistake advances the progress line by MISTAKE_TIME, bringing
                    // the timeout closer.
                    progressLine.passedTime = progressLine.passedTime + MISTAKE_TIME
                }

                // Checked after every tap; leaving is delayed by one move animation so the last
                // word visibly lands first.
                if (usedWordCount == wordsSize) {
                    Handler().postDelayed({
                        if (!repeatLevel) saveBuiltSentenceInfo() else navigateToResultScreen()
                    }, WORD_ANIMATION_DURATION)
                }

            }
            // Each view joins the root container once, after its handler is set.
            root.addView(view)
        }
    }

    /**
     * Builds a random permutation by repeatedly removing a random index from what remains; once
     * the source list is empty, the size guard makes further iterations do nothing.
     */
    private fun mixItems(wordViews: List<WordView>): List<WordView> {
        val unmixedArray = ArrayList<WordView>()
        unmixedArray.addAll(wordViews)

        var next = unmixedArray.size
        val mixedArray = ArrayList<WordView>()
        for (i in 0..wordViews.size) {
            val random = if (next > 0) Random.nextInt(0, next) else 0
            if (unmixedArray.size > 0) {
                mixedArray.add(unmixedArray.removeAt(random))
                next--
            }
        }

        return mixedArray
    }

    /**
     * Sends placed (disabled) words off the top of the screen, alternating between the right and
     * left sides, over 500 ms.
     */
    private fun deleteItemFromScreen() {
        var right = true
        getNotEnabledWordViews().forEach { view ->
            val dx = if(right) screenWidth + 50f else -getWordViewWith(view) - 50f
            val dy = -getWordViewHeight(view) - 50f
            right = !right
            view.animate().setDuration(500).translationX(dx)
            view.animate().setDuration(500).translationY(dy)
        }

    }

    /**
     * Chooses one shared font size, then parks every view off-screen below the bottom edge.
     */
    private fun buildWordItems(words: List<String>): List<WordView> {

        var wordViews: List<WordView> = createWordViews(words)

        val calculatedSize = calculateWordViewTextSize(wordViews)
        wordViews.forEach { wordView ->
            wordView.textSize = calculatedSize
        }

        setWordViewsOnStart(wordViews)
        return wordViews

    }

    private fun createWordViews(words: List<String>): List<WordView> {
        var wordViews = ArrayList<WordView>()
        for (word in words) {
            val wordView = WordView(context!!, word)
            wordViews.add(wordView)
        }
        return wordViews
    }

    /**
     * The clone list holds the same view objects, so setting textSize on it changes the real
     * views. The trial layout moves the views as a side effect; setWordViewsOnStart overwrites
     * those positions afterwards.
     */
    private fun calculateWordViewTextSize(wordViews: List<WordView>): Int {
        var size = MAX_WORD_TEXT_SIZE
        var cloned = ArrayList<WordView>()
        cloned.addAll(wordViews)
        cloned.forEach { item -> item.textSize = MAX_WORD_TEXT_SIZE }

        // The font shrinks by 4 and the layout restarts from the first word until every word fits
        // the lower half. Starting at 28, the tries go 28, 24, 20 and so on. If no size fits, the
        // loop stops at MIN_WORD_TEXT_SIZE.
        do {
            var allInUse = true

            for (wordView in cloned) {
                val calculatedSuccess = calculateTestPosition(wordView)
                if (!calculatedSuccess) {
                    allInUse = false

                    size -= 4
                    wordViews.forEach { model ->
                        model.textSize = size
                    }
                    // Later tries restart at DEFAULT_POS_X and 10 px below mid-screen, slightly
                    // higher than the first try's start.
                    resetNextTestPosition()

                    break
                }
            }

        } while (!allInUse && size > MIN_WORD_TEXT_SIZE)

        return size
    }

    /**
     * Places one word in the flowing trial layout. It returns false if the word is wider than the
     * usable width, or if wrapping would push a row past the bottom limit. Example: with width
     * 1080 the limit is 1065; nextTestX 900 plus a width of 200 gives 1100, so the word wraps to x
     * 20, the next x becomes 220, and y grows by one word height.
     */
    private fun calculateTestPosition(wordView: WordView): Boolean {
        val width = getWordViewWith(wordView)
        val height = getWordViewHeight(wordView)
        if (width > screenWidth - MARGIN_SIDE) return false

        var newPosX = 0F

        // A word that starts an empty row goes there without the row-end check; only the width
        // check above applies.
        if (nextTestX == DEFAULT_POS_X) {
            newPosX = nextTestX
            nextTestX += width
        } else if (nextTestX + width > screenWidth - MARGIN_SIDE) {
            newPosX = DEFAULT_POS_X
            // The wrapped word is placed at DEFAULT_POS_X, so the next x follows its right edge.
            nextTestX = DEFAULT_POS_X + width
            nextTestY += height

            if (nextTestY + height > screenHeight - MARGIN_SIDE) return false
        } else {
            newPosX = nextTestX
            nextTestX += width
        }


        wordView.setTranslationX(newPosX)
        wordView.setTranslationY(nextTestY)
        return true
    }

    private fun resetNextTestPosition() {
        nextTestX = DEFAULT_POS_X
        nextTestY = screenHeight / 2f + 10
    }

    /**
     * Computes target positions on copies that are never added to the screen, so measuring and
     * laying them out does not move the visible views. The real views, matched by index, then
     * animate to the copies' positions.
     */
    private fun setRandomPosition(wordViews: List<WordView>): List<WordView> {

        val copyWordViews = ArrayList<WordView>()
        wordViews.forEach { wordViewOld ->
            val wordView = WordView(context!!, wordViewOld.text)
            wordView.textSize = wordViewOld.textSize
            wordView.enable = wordViewOld.enable
            copyWordViews.add(wordView)
        }

        setWordViewsOnStart(copyWordViews)
        calculateStartBuildPositions(copyWordViews)
        centerWordViewsVertically(copyWordViews)

        // Upper-half rows start the same distance from the top that the lower block starts from
        // mid-screen; e.g. a first row at 1100 on a 1920-high screen gives 140.
        nextUsedY = copyWordViews[0].translationY - screenHeight / 2

        for ((index, wordView) in wordViews.withIndex()) {
            val copyWordView = copyWordViews[index]
            wordView.animate().setDuration(WORD_START_ANIMATION_DURATION).translationY(copyWordView.getTranslationY())
            wordView.animate().setDuration(WORD_START_ANIMATION_DURATION).translationX(copyWordView.getTranslationX())
        }


        return copyWordViews
    }

    /**
     * Flows the copies into rows from (20, 0) and centers each row horizontally. The y values only
     * group words into rows; centerWordViewsVertically replaces them.
     */
    private fun calculateStartBuildPositions(wordViews: List<WordView>) {
        var nextX = DEFAULT_POS_X
        var nextY = 0f

        wordViews.forEach { wordView ->
            val width = getWordViewWith(wordView)
            val height = getWordViewHeight(wordView)
            var newX = 0f

            if (nextX == DEFAULT_POS_X) {
                newX = nextX
                nextX += width
            } else if (nextX + width > screenWidth - MARGIN_SIDE) {
                newX = DEFAULT_POS_X
                nextX = DEFAULT_POS_X + width
                nextY += height
            } else {
                newX = nextX
                nextX += width
            }

            wordView.setTranslationX(newX)
            wordView.setTranslationY(nextY)
        }

        centerWordViesHorizontallyWithoutAnim(wordViews)
    }

    /**
     * Appends a placed word after the ones placed before it, wrapping at the row limit, and
     * animates it there.
     */
    private fun moveToUsedPosition(wordView: WordView) {
        val width = getWordViewWith(wordView)
        val height = getWordViewHeight(wordView)
        var newX = DEFAULT_POS_X

        if (nextUsedX == DEFAULT_POS_X) {
            newX = nextUsedX
            nextUsedX += width
        } else if (nextUsedX + width > screenWidth - MARGIN_SIDE) {
            newX = DEFAULT_POS_X
            nextUsedX = DEFAULT_POS_X + width
            nextUsedY += height
        } else {
            newX = nextUsedX
            nextUsedX += width
        }

        wordView.animate().setDuration(WORD_ANIMATION_DURATION).translationX(newX)
        wordView.animate().setDuration(WORD_ANIMATION_DURATION).translationY(nextUsedY)
    }

    /**
     * Groups views into rows by exact translationY, in order of first appearance, and then stacks
     * the rows in the lower half.
     */
    private fun centerWordViewsVertically(wordViews: List<WordView>) {
        val wordViewsY = ArrayList<ArrayList<WordView>>()

        wordViews.forEach { wordView ->
            var contains = false

            if (wordViewsY.size > 0) {
                wordViewsY.forEach { list ->
                    if (list[0].getTranslationY() == wordView.getTranslationY()) {
                        contains = true
                        list.add(wordView)
                    }
                }
            }

            if (!contains) {
                val array = ArrayList<WordView>()
                array.add(wordView)
                wordViewsY.add(array)
            }
        }

        setCenterVerticallyPositions(wordViewsY)
    }

    /**
     * Total height sums the first view of each row. With a screen height of 1920 and a total of
     * 300, additionalY is 670 and the block starts at 960 + 335 = 1295. Every row steps by the
     * first word's height, since all words share one text size.
     */
    private fun setCenterVerticallyPositions(wordView: List<List<WordView>>) {
        val wordHeight = calculateHeight(wordView)

        var additionalY = screenHeight / 2 - wordHeight + 10
        var useY = screenHeight / 2 + (additionalY / 2)
        val height = getWordViewHeight(wordView[0][0])

        wordView.forEach { wordList ->
            wordList.forEach { wordView ->
                wordView.setTranslationY(useY)
            }
            useY += height

        }
    }

    /**
     * Same row grouping, used after a placement to slide the remaining words so each row is
     * centered again.
     */
    private fun centerWordViesHorizontally(wordViews: List<WordView>) {
        val wordViewsY = ArrayList<ArrayList<WordView>>()

        wordViews.forEach { wordView ->
            var contains = false

            if (wordViewsY.size > 0) {
                wordViewsY.forEach { list ->
                    if (list[0].getTranslationY() == wordView.getTranslationY()) {
                        contains = true
                        list.add(wordView)
                    }
                }
            }

            if (!contains) {
                val array = ArrayList<WordView>()
                array.add(wordView)
                wordViewsY.add(array)
            }
        }

        wordViewsY.forEach { list ->
            setCenterHorizontalPositions(list)
        }

    }

    /**
     * Starts the row at half the leftover width; e.g. a width of 1080 and a row of 600 start at
     * 240, and each word follows the previous one's measured width.
     */
    private fun setCenterHorizontalPositions(wordViews: List<WordView>) {
        val with = calculateWith(wordViews)
        var additionalX = screenWidth - with
        var useX = (additionalX / 2)

        wordViews.forEach { wordView ->
            wordView.animate().setDuration(WORD_ANIMATION_DURATION).translationX(useX)
            useX += getWordViewWith(wordView)
        }
    }

    /**
     * Same centering as the animated version, applied directly to the copies used only for
     * computing targets.
     */
    private fun centerWordViesHorizontallyWithoutAnim(wordViews: List<WordView>) {
        val wordViewsY = ArrayList<ArrayList<WordView>>()

        wordViews.forEach { wordView ->
            var contains = false

            if (wordViewsY.size > 0) {
                wordViewsY.forEach { list ->
                    if (list[0].getTranslationY() == wordView.getTranslationY()) {
                        contains = true
                        list.add(wordView)
                    }
                }
            }

            if (!contains) {
                val array = ArrayList<WordView>()
                array.add(wordView)
                wordViewsY.add(array)
            }
        }

        wordViewsY.forEach { list ->
            setCenterHorizontalPositionsWithoutAnim(list)
        }

    }

    private fun setCenterHorizontalPositionsWithoutAnim(wordViews: List<WordView>) {
        val with = calculateWith(wordViews)
        var additionalX = screenWidth - with
        var useX = (additionalX / 2)

        wordViews.forEach { wordView ->
            wordView.setTranslationX(useX)
            useX += getWordViewWith(wordView)
        }
    }

    /**
     * Alternates sides: even-indexed views are parked 100–199 px past the right edge and odd ones
     * 50–150 px left of the left edge, all 100–199 px below the bottom, so the words fly in from
     * both lower corners.
     */
    private fun setWordViewsOnStart(wordViews: List<WordView>) {
        var right = true
        wordViews.forEach { wordView ->
            if (right) {
                wordView.setTranslationX((screenWidth + Random.nextInt(100, 200)).toFloat())
                wordView.setTranslationY((Random.nextInt(100, 200) + screenHeight).toFloat())
            } else {
                wordView.setTranslationX((Random.nextInt(-150, -50)).toFloat())
                wordView.setTranslationY((Random.nextInt(100, 200) + screenHeight).toFloat())
            }
            right = !right
        }
    }

    /**
     * Scans the root container's children and keeps only WordViews that are still enabled; other
     * children are skipped.
     */
    private fun getEnabledWordViews(): List<WordView> {
        val wordViews = ArrayList<WordView>()


        for (i in 0..root.childCount) {
            val wordView = root.getChildAt(i)
            if (wordView is WordView) {
                if (wordView.enable) wordViews.add(wordView)
            }
        }

        return wordViews
    }

    private fun getNotEnabledWordViews(): List<WordView> {
        val wordViews = ArrayList<WordView>()


        for (i in 0..root.childCount) {
            val wordView = root.getChildAt(i)
            if (wordView is WordView) {
                if (!wordView.enable) wordViews.add(wordView)
            }
        }

        return wordViews
    }

    /**
     * A row's width is the sum of its words' measured widths, with no spacing added.
     */
    private fun calculateWith(wordViews: List<WordView>): Float {
        var with = 0f
        wordViews.forEach { wordView ->
            with += getWordViewWith(wordView)
        }
        return with
    }

    private fun calculateHeight(wordViews: List<List<WordView>>): Float {
        var height = 0f
        wordViews.forEach { wordView ->
            height += getWordViewHeight(wordView[0])
        }
        return height
    }

    /**
     * Measures again on every call, so the result follows the current textSize even before the
     * view is laid out.
     */
    private fun getWordViewWith(wordView: WordView): Float {
        wordView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return wordView.measuredWidth.toFloat()
    }

    private fun getWordViewHeight(wordView: WordView): Float {
        wordView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return wordView.measuredHeight.toFloat()
    }


    private fun setColorsForWordViews(wordViews: List<WordView>) {
        wordViews.forEach { wordView ->
            val randomColor = getColorRandom()
            wordView.color = randomColor
        }
    }

    /**
     * Counter 0, 1, 2 and 3 give orange, blue, green and pink, and then it wraps back to 0.
     */
    private fun getColorRandom(): Int {
        var color = when (randomyColorCounter) {
            0 -> R.color.colorOrange
            1 -> R.color.colorBlue
            2 -> R.color.colorGreen
            else -> R.color.colorPink
        }

        if (randomyColorCounter == 3) randomyColorCounter = 0
        else randomyColorCounter += 1



        return color
    }

    /**
     * Words times SECONDS_FOR_WORD seconds, passed through secondsToMillis; e.g. 6 words give 30
     * seconds.
     */
    private fun getTotalTime(wordsCount: Int): Int {
        return secondsToMillis((wordsCount * SECONDS_FOR_WORD).toLong()).toInt()
    }
}
