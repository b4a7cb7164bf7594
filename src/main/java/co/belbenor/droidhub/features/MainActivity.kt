/*
 * Sets up the single navigation host from nav_graph and ties the bottom navigation bar to it, so
 * the bar's items switch destinations.
 */
package co.belbenor.droidhub.features

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import co.belbenor.droidhub.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Looked up after setContentView, since nav_host_fragment lives in that layout and the
        // lookup throws when the view is absent.
        val navController = findNavController(R.id.nav_host_fragment)
        // The intent's extras, such as the "url" of a tapped notification, become the start
        // destination's arguments.
        navController.setGraph(R.xml.nav_graph, intent.extras)
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setupWithNavController(navController)
    }
}
