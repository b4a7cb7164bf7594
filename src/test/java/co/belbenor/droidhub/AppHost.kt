/*
 * Test harness for running the app under Robolectric: newProcess resets process-wide state, launch
 * goes through the splash to MainActivity, and idle and waitFor drain the main looper so results
 * from other threads reach the views. Every test calls newProcess, directly or through launch,
 * before it touches the app.
 */
package co.belbenor.droidhub

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.db.NotificationDatabase
import co.belbenor.droidhub.features.MainActivity
import co.belbenor.droidhub.features.splash.SplashActivity
import co.belbenor.droidhub.util.Database
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's part that Robolectric leaves out: it starts the app's FirebaseInitProvider as Android
 * does when the process starts, and begins each run as a new process would, with nothing kept in
 * memory; the Firestore stand-in gets the documents of stubs/tutorials.json, once, through add.
 * It also names its VM as Android's, which is how Retrofit knows to answer on the main thread.
 */
object AppHost {
    private var seeded = false

    fun newProcess() {
        System.setProperty("java.vm.name", "Dalvik")
        // Cleared first so the provider builds a new default app instead of keeping the last
        // run's.
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "co.belbenor.droidhub.firebaseinitprovider")
        // The companion's private instance is a static field of NotificationDatabase; nulling it
        // makes the next getDatabase build a new database.
        NotificationDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Database.beginnerList = mutableListOf()
        Database.intermediateList = mutableListOf()
        Database.advancedList = mutableListOf()
        Database.beginnerProgressList = mutableListOf()
        Database.intermediateProgressList = mutableListOf()
        Database.advancedProgressList = mutableListOf()
        FirebaseFirestore.getInstance().enableNetwork()
        // add gives every call a new document, so seeding twice would double each collection.
        if (seeded) return
        // The TypeToken keeps the nested generic type for Gson: collection name to a list of
        // documents, each a field map.
        val type = object : TypeToken<Map<String, List<Map<String, Any>>>>() {}.type
        // Resolved against the working directory, which must contain stubs/.
        val collections: Map<String, List<Map<String, Any>>> = Gson().fromJson(File("stubs/tutorials.json").readText(), type)
        for ((name, documents) in collections) {
            documents.forEach { FirebaseFirestore.getInstance().collection(name).add(it) }
        }
        seeded = true
    }

    /**
     * Starts the app from its launcher activity and returns the MainActivity that the splash opens,
     * with the extras a tapped notification would add.
     */
    fun launch(vararg extras: Pair<String, String>): MainActivity {
        newProcess()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // Robolectric records started activities instead of running them, so the splash's intent
        // is taken and started here.
        val intent: Intent = shadowOf(splash).nextStartedActivity
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until work of other threads (Room, OkHttp, filters) has arrived.
     */
    fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms for up to 10 s; the last assert checks once more, so a condition met
        // at the deadline still passes.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}

fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
