package co.belbenor.droidhub

import android.os.Looper
import co.belbenor.droidhub.util.Database
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Does the host's part that Robolectric leaves out, starting the app's FirebaseInitProvider as
 * Android does when the process starts; puts the tutorial documents of stubs/tutorials.json into the Firestore stand-in, once per
 * sandbox, through its add, and empties what the app keeps in memory between runs of the splash.
 */
object Seed {
    private var seeded = false

    fun tutorials() {
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "co.belbenor.droidhub.firebaseinitprovider")
        Database.beginnerList = mutableListOf()
        Database.intermediateList = mutableListOf()
        Database.advancedList = mutableListOf()
        Database.beginnerProgressList = mutableListOf()
        Database.intermediateProgressList = mutableListOf()
        Database.advancedProgressList = mutableListOf()
        FirebaseFirestore.getInstance().enableNetwork()
        if (seeded) return
        val type = object : TypeToken<Map<String, List<Map<String, Any>>>>() {}.type
        val collections: Map<String, List<Map<String, Any>>> = Gson().fromJson(File("stubs/tutorials.json").readText(), type)
        for ((name, documents) in collections) {
            documents.forEach { FirebaseFirestore.getInstance().collection(name).add(it) }
        }
        seeded = true
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
