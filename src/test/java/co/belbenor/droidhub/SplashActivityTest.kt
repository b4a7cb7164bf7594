package co.belbenor.droidhub

import co.belbenor.droidhub.features.MainActivity
import co.belbenor.droidhub.features.splash.SplashActivity
import co.belbenor.droidhub.util.Database
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun splashLoadsTheThreeCategoriesAndOpensMain() {
        Seed.tutorials()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Seed.idle()
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), Database.beginnerList.map { it.serial })
        assertEquals(10, Database.advancedProgressList.size)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
