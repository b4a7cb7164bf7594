/*
 * Robolectric tests of the tutorial screens on a 1024 by 768 dp screen: home categories, the week
 * list with its expanding rows and percentages, tutorial details with their links and videos,
 * completion that outlasts a relaunch, the resources search and the about tab. Most begin with
 * AppHost.launch, so the ten seeded tutorials per category are loaded; the last test fills
 * Database's lists by hand and calls TutorialListViewModel directly, and the one before it binds
 * ChildListAdapter without any activity.
 */
package co.belbenor.droidhub

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.features.MainActivity
import co.belbenor.droidhub.features.about_us.AboutUsFragment
import co.belbenor.droidhub.features.android_tutorial.tutorial_list.ChildListAdapter
import co.belbenor.droidhub.features.android_tutorial.tutorial_list.TutorialListViewModel
import co.belbenor.droidhub.features.youtube_player.YoutubeActivity
import co.belbenor.droidhub.util.Database
import co.belbenor.droidhub.util.Progress
import co.belbenor.droidhub.util.TutorialContent
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h768dp")
class TutorialsTest {

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * !! fails the test when no destination is set.
     */
    private fun MainActivity.destination() = findNavController(R.id.nav_host_fragment).currentDestination!!.id

    /** Home, then the intermediate card, then week 1 opened. */
    private fun openIntermediateWeekOne(): Pair<MainActivity, RecyclerView> {
        val main = AppHost.launch()
        // Row 1 is the Intermediate card, the second of the three categories.
        main.findViewById<RecyclerView>(R.id.category_list).row(1).performClick()
        AppHost.idle()
        val weeks = main.findViewById<RecyclerView>(R.id.contentRecyclerView)
        // Taps the week's main_body, which opens its row of tutorials.
        weeks.row(0).findViewById<View>(R.id.main_body).performClick()
        AppHost.idle()
        return main to weeks
    }

    @Test
    fun homeShowsThreeCategoriesAndACardOpensItsWeeksWhichToggleOpen() {
        val main = AppHost.launch()
        val categories = main.findViewById<RecyclerView>(R.id.category_list)
        assertEquals(listOf("Beginner", "Intermediate", "Advanced"),
            (0..2).map { categories.row(it).findViewById<TextView>(R.id.title).text.toString() })
        categories.row(2).performClick()
        AppHost.idle()
        assertEquals(R.id.tutorialListFragment, main.destination())
        assertEquals(main.getString(R.string.advanced_title), main.text(R.id.title))
        val weeks = main.findViewById<RecyclerView>(R.id.contentRecyclerView)
        // Advanced's ten tutorials make five weeks.
        assertEquals(5, weeks.adapter!!.itemCount)
        assertEquals("Week 5", weeks.row(4).findViewById<TextView>(R.id.weekName).text)
        // 0% because every progress entry starts unfinished.
        assertEquals("0%", weeks.row(0).findViewById<TextView>(R.id.progressPercent).text)
        // Closed until its week is tapped.
        assertEquals(View.GONE, weeks.row(0).findViewById<View>(R.id.childListHolder).visibility)
        // Each tap rebinds the row; its holders are reused across weeks, expanded or not.
        for ((week, open) in listOf(0 to true, 1 to true, 0 to false, 1 to false)) {
            weeks.row(week).findViewById<View>(R.id.main_body).performClick()
            // Advances the main looper's clock by a second, so work the tap posted with a delay
            // runs before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The message names the week, so a failure shows which tap went wrong.
            assertEquals("week $week", if (open) View.VISIBLE else View.GONE, weeks.row(week).findViewById<View>(R.id.childListHolder).visibility)
        }
    }

    @Test
    fun completingATutorialHidesTheButtonAndItsProgressSurvivesTheNextStart() {
        val (main, weeks) = openIntermediateWeekOne()
        // Second tutorial of week 1, which the title check shows is RecyclerView.
        weeks.row(0).findViewById<RecyclerView>(R.id.childList).row(1).performClick()
        AppHost.idle()
        assertEquals(R.id.tutorialDetailsFragment, main.destination())
        assertEquals("RecyclerView", main.text(R.id.tutorial_title))
        val complete = main.findViewById<Button>(R.id.completeButton)
        complete.performClick()
        assertEquals(View.GONE, complete.visibility)
        assertEquals("Congratulations You have just completed RecyclerView!", ShadowToast.getTextOfLatestToast())

        // The second launch runs newProcess, which empties Database's lists, so the state read
        // back below has to come from storage that outlives memory.
        val (again, weeksAgain) = openIntermediateWeekOne()
        // Index 1 is the entry for serial 2, the tutorial completed above.
        assertTrue(Database.intermediateProgressList[1].state)
        // One of week 1's two tutorials done gives 50%.
        assertEquals("50%", weeksAgain.row(0).findViewById<TextView>(R.id.progressPercent).text)
        val rows = weeksAgain.row(0).findViewById<RecyclerView>(R.id.childList)
        assertEquals(View.GONE, rows.row(0).findViewById<View>(R.id.done_check).visibility)
        assertEquals(View.VISIBLE, rows.row(1).findViewById<View>(R.id.done_check).visibility)
        rows.row(1).performClick()
        AppHost.idle()
        // A tutorial already completed opens with its button hidden.
        assertEquals(View.GONE, again.findViewById<View>(R.id.completeButton).visibility)
    }

    @Test
    fun detailsOpenTheDocLinksAndPlayTheVideos() {
        val (main, weeks) = openIntermediateWeekOne()
        weeks.row(0).findViewById<RecyclerView>(R.id.childList).row(0).performClick()
        AppHost.idle()
        val tutorial = Database.intermediateList[0]
        listOf(R.id.blog_card_1 to tutorial.docsLink1, R.id.blog_card_2 to tutorial.docsLink2, R.id.blog_card_3 to tutorial.docsLink3)
            .forEach { (card, link) ->
                main.findViewById<View>(card).performClick()
                // Each read takes the next recorded start, so every card's intent is checked in
                // turn.
                val started = shadowOf(main).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, started.action)
                assertEquals(Uri.parse(link), started.data)
            }
        listOf(R.id.vid_card_1 to tutorial.vidLink1, R.id.vid_card_2 to tutorial.vidLink2).forEach { (card, link) ->
            main.findViewById<View>(card).performClick()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(YoutubeActivity::class.java.name, started.component!!.className)
            // The player is built from the very intent the card started, so it reads the link from
            // those extras.
            val player = Robolectric.buildActivity(YoutubeActivity::class.java, started).setup().get()
            assertEquals("Playing video $link", player.findViewById<TextView>(R.id.youtube_player).text)
        }
    }

    @Test
    fun detailsOfAnAdvancedTutorialPastTheBeginnersCountOpen() {
        val main = AppHost.launch()
        // With beginners cut to one, serial 10 of category 3 must still resolve to the tenth
        // advanced tutorial, not fail on the beginners' size.
        Database.beginnerList = Database.beginnerList.take(1).toMutableList()
        main.findNavController(R.id.nav_host_fragment).navigate(R.id.tutorialDetailsFragment, bundleOf("category" to 3, "serial" to 10))
        AppHost.idle()
        assertEquals(Database.advancedList[9].name, main.text(R.id.tutorial_title))
    }

    @Test
    fun resourcesListAllTutorialsByNameSearchAndOpenDetails() {
        val main = AppHost.launch()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.resourceFragment
        AppHost.idle()
        val list = main.findViewById<RecyclerView>(R.id.resources_list)
        // Thirty rows: the ten tutorials of each of the three categories.
        assertEquals(30, list.adapter!!.itemCount)
        assertEquals("Activities", list.row(0).findViewById<TextView>(R.id.childText).text)
        // A leading space and upper case: the test expects this to match Room database, so the
        // search ignores both.
        main.findViewById<SearchView>(R.id.searchView).setQuery(" ROOM", false)
        // Filtering finishes later, so the row count is polled.
        AppHost.waitFor { list.adapter!!.itemCount == 1 }
        AppHost.idle()
        list.row(0).performClick()
        AppHost.idle()
        assertEquals(R.id.tutorialDetailsFragment, main.destination())
        assertEquals("Room database", main.text(R.id.tutorial_title))
    }

    @Test
    fun bottomNavigationOpensAboutUs() {
        val main = AppHost.launch()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.aboutUsFragment
        AppHost.idle()
        assertEquals(R.id.aboutUsFragment, main.destination())
        // The NavHostFragment's child manager marks the shown destination as its primary
        // navigation fragment.
        val shown = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
        assertTrue(shown is AboutUsFragment && shown.requireView().isShown)
    }

    @Test
    fun aWeekRowReboundToAnUnfinishedTutorialHidesTheCheck() {
        // Serial 1 finished, serial 2 not.
        val tutorials = listOf(TutorialContent(serial = 1).apply { finished = true }, TutorialContent(serial = 2))
        val adapter = ChildListAdapter(tutorials, 1)
        // The FrameLayout is only the parent to inflate against.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        // Binding the same holder again, as recycling does, must hide the check shown for the
        // finished tutorial.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.imageView.visibility)
    }

    @Test
    fun weeksSplitTheListEvenlyAndDropTheRestWithTruncatedPercent() {
        Database.beginnerList = (1..23).map { TutorialContent(category = "Beginners", serial = it) }.toMutableList()
        // Serials 2, 3 and 4 are marked finished.
        Database.beginnerProgressList = (1..23).map { Progress("Beginners", it).apply { state = it in 2..4 } }.toMutableList()
        Database.advancedList = (1..9).map { TutorialContent(category = "Advanced", serial = it) }.toMutableList()
        val viewModel = TutorialListViewModel()
        viewModel.loadData(1)
        val weeks = viewModel.load.value!!
        // Twenty-three tutorials give five weeks of four, serials 1 to 20; serials 21 to 23 are
        // dropped.
        assertEquals(List(5) { 4 }, weeks.map { it.contentList.size })
        // Week 1 holds serials 1 to 4 with three finished: 3 of 4 is 75%.
        assertEquals(listOf(75, 0, 0, 0, 0), weeks.map { it.percent })
        assertEquals(20, weeks.last().contentList.last().serial)
        viewModel.loadData(3)
        assertEquals(0, viewModel.load.value!!.size)
    }
}
