/*
 * Tests the splash on the tutorials seeded by AppHost: a good load fills Database with ten
 * tutorials per category in serial order and an unfinished progress entry for each, starts
 * MainActivity and finishes; a recreated splash must keep one progress entry per tutorial; and
 * with Firestore's network off it toasts the error and stays.
 */
package co.belbenor.droidhub

import co.belbenor.droidhub.features.MainActivity
import co.belbenor.droidhub.features.splash.SplashActivity
import co.belbenor.droidhub.util.Database
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun splashLoadsTheThreeCategoriesSortedWithDefaultProgressAndOpensMain() {
        AppHost.newProcess()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // One idle runs the Firestore callbacks that fill the lists and start MainActivity.
        AppHost.idle()
        assertEquals((1..10).toList(), Database.beginnerList.map { it.serial })
        assertEquals(10, Database.intermediateList.size)
        assertEquals(10, Database.advancedList.size)
        assertEquals((1..10).toList(), Database.advancedProgressList.map { it.serial })
        assertFalse(Database.advancedProgressList.any { it.state })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashRecreatedWhileLoadingKeepsOneProgressEntryPerTutorial() {
        AppHost.newProcess()
        // Recreated before the main looper runs, so the first instance's loads are still pending
        // when the second starts its own.
        Robolectric.buildActivity(SplashActivity::class.java).setup().recreate()
        AppHost.idle()
        assertEquals((1..10).toList(), Database.beginnerProgressList.map { it.serial })
    }

    @Test
    fun failingLoadShowsTheErrorAndStays() {
        AppHost.newProcess()
        // Turned off after newProcess, because newProcess turns the network on.
        FirebaseFirestore.getInstance().disableNetwork()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppHost.idle()
        assertEquals("Failed to load data\nPlease check your internet connection", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
