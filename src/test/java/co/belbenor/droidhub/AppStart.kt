/*
 * Runs the app once on a 1024 by 768 dp screen and prints the visible texts in MainActivity's
 * window.
 */
package co.belbenor.droidhub

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start (README): Robolectric, as the app's host, launches SplashActivity with the tutorial
 * data of stubs/ in the Firestore stand-in, lets the splash finish and prints which activity is
 * showing and the texts on its screen. With -Durl=..., MainActivity gets that url as the extra of
 * a tapped notification. Not one of the tests: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h768dp")
class AppStart {

    @Test
    fun start() {
        val url = System.getProperty("url")
        val main = if (url == null) AppHost.launch() else AppHost.launch("url" to url)
        // Forty rounds of idle and a 50 ms sleep leave about two seconds for background loads to
        // post their results.
        repeat(40) { AppHost.idle(); Thread.sleep(50) }
        println("Showing: ${main.javaClass.simpleName}")
        printTexts(main.window.decorView)
    }

    private fun printTexts(view: View) {
        // A hidden view's whole subtree is skipped and empty TextViews print nothing, so only text
        // on screen appears.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
