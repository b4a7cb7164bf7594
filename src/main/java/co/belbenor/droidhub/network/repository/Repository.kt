/*
 * Loads three tutorial collections from Firestore into the shared Database lists and reports each
 * load through a LoadCompleteCallback. It also keeps per-category progress lists in
 * SharedPreferences as Gson JSON, and handles messaging token and topic setup. Each fetch sorts
 * its documents by serial before publishing the list, so the lists in Database are in serial
 * order. getProgress falls back to building progress from the fetched tutorial list when nothing
 * is stored, so the matching fetch must have succeeded before that call. storeProgress writes
 * under the same keys that getProgress reads.
 */
package co.belbenor.droidhub.network.repository

import android.content.Context
import android.util.Log
import co.belbenor.droidhub.features.splash.LoadCompleteCallback
import co.belbenor.droidhub.util.Database
import co.belbenor.droidhub.util.Progress
import co.belbenor.droidhub.util.TutorialContent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Holds no loaded data itself; every result goes into Database or to a callback.
 */
class Repository {
    private val firestore = FirebaseFirestore.getInstance()
    private val logTag = "FCM token"
    /**
     * Both getProgress and storeProgress open this preferences file and use these three keys, so a
     * renamed key stops saved progress from being read back.
     */
    private val progressPrefsName = "progress_list"
    private val beginnerProgressKey = "beginner_progress"
    private val intermediateProgressKey = "intermediate_Progress"
    private val advancedProgressKey = "advanced_progress"


    /**
     * Asynchronous: returns at once, and either onAdvancedLoadSucceed or onLoadFailure is called
     * later, never both for one query.
     */
    fun fetchAdvanced (loadCompleteCallback: LoadCompleteCallback){
        // The list is filled inside the success listener and replaces Database.advancedList only
        // after sorting, so readers never see a half-built list.
        val tempList = ArrayList<TutorialContent>()
        firestore
            .collection("Advanced")
            .get()
            .addOnSuccessListener { result ->
                for (document in result){
                    val doc = document.toObject(TutorialContent::class.java)
                    tempList.add(doc)

                }
                //sort the array according to the serial number value
                if(tempList.size>1)
                    // The query sets no order, so sorting fixes it; for example documents with
                    // serials 3, 1, 2 become 1, 2, 3.
                    tempList.sortBy{
                        it.serial
                    }
                Database.advancedList = tempList
                // The callback runs after Database.advancedList is set, so the listener can read
                // the new list at once.
                loadCompleteCallback.onAdvancedLoadSucceed()
            }.addOnFailureListener {
                loadCompleteCallback.onLoadFailure(it)
            }
    }

    fun fetchBeginners(loadCompleteCallback: LoadCompleteCallback){
        val tempList = ArrayList<TutorialContent>()
        firestore
            .collection("Beginners")
            .get()
            .addOnSuccessListener { result ->
                for (document in result){
                    val doc = document.toObject(TutorialContent::class.java)
                    tempList.add(doc)

                }
                //sort the array according to the serial number value
                if(tempList.size>1)
                    tempList.sortBy{
                        it.serial
                    }
                // Debug logging only; it prints the sorted order as one line per tutorial.
                for (content in tempList){
                    Log.d("Repository","${content.serial} ${content.name}")
                }
                Database.beginnerList = tempList
                loadCompleteCallback.onBeginnerLoadSucceed()
            }.addOnFailureListener {
                loadCompleteCallback.onLoadFailure(it)
            }
    }

    fun fetchIntermediate(loadCompleteCallback: LoadCompleteCallback){
        val tempList = ArrayList<TutorialContent>()
        firestore
            .collection("Intermediate")
            .get()
            .addOnSuccessListener { result ->
                for (document in result){
                    val doc = document.toObject(TutorialContent::class.java)
                    tempList.add(doc)

                }
                //sort the array according to the serial number value
                if(tempList.size>1)
                    tempList.sortBy{
                        it.serial
                    }
                Database.intermediateList = tempList
                loadCompleteCallback.onIntermediateLoadSucceed()
            }.addOnFailureListener {
                loadCompleteCallback.onLoadFailure(it)
            }
    }

    /**
     * Category 1, 2 and 3 select beginner, intermediate and advanced; any other value changes
     * nothing.
     */
    fun getProgress(context: Context, category: Int){
        // Mode 0 is private mode, the same mode storeProgress uses.
        val sharedPrefs = context.getSharedPreferences(progressPrefsName,0)
        val gson = Gson()
        when(category){
            1 -> {
                val json = sharedPrefs.getString(beginnerProgressKey,null )
                val type = object : TypeToken<ArrayList<Progress>>(){}.type

                // Gson returns null when the key is missing and json is null, which sends control
                // to the rebuild branch.
                val beginnerProgress:ArrayList<Progress>? = gson.fromJson(json, type)
                // A stored list replaces the Database list as is, even if its length differs from
                // the current tutorial list.
                if(beginnerProgress!=null){
                    Database.beginnerProgressList=beginnerProgress
                    for(item in beginnerProgress){
                        Log.d("Repository","${item.serial} : ${item.state}")
                    }
                }else{
                    // The progress list is built anew, one entry per tutorial in sorted order.
                    Database.beginnerProgressList.clear()
                    // With beginnerList holding serials 1 and 2, this builds two Progress entries
                    // with serials 1 and 2; an empty or unfetched list gives an empty progress
                    // list.
                    for (item in Database.beginnerList){
                        Database.beginnerProgressList.add(Progress(item.category,item.serial))
                    }
                }
            }
            2 -> {
                val json = sharedPrefs.getString(intermediateProgressKey,null )
                val type = object : TypeToken<ArrayList<Progress>>(){}.type

                val intermediateProgress:ArrayList<Progress>? = gson.fromJson(json, type)
                if(intermediateProgress!=null){
                    Database.intermediateProgressList=intermediateProgress
                }else{
                    Database.intermediateProgressList.clear()
                    for (item in Database.intermediateList){
                        Database.intermediateProgressList.add(Progress(item.category,item.serial))
                    }
                }
            }
            3 -> {
                val json = sharedPrefs.getString(advancedProgressKey,null )
                val type = object : TypeToken<ArrayList<Progress>>(){}.type

                val advancedProgress:ArrayList<Progress>? = gson.fromJson(json, type)
                if(advancedProgress!=null){
                    Database.advancedProgressList=advancedProgress
                }else{
                    Database.advancedProgressList.clear()
                    for (item in Database.advancedList){
                        Database.advancedProgressList.add(Progress(item.category, item.serial))
                    }
                }
            }
        }
    }

    /**
     * Starts two independent asynchronous calls whose listeners may finish in either order.
     */
    fun getToken(){
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(logTag, "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new Instance ID token
                val token = task.result?.token

                // The token is only logged here; nothing in this method passes it to sendToken.
                Log.d(logTag, token!!)
            })

        // Subscribing to the "global" topic does not depend on the token request succeeding.
        FirebaseMessaging.getInstance().subscribeToTopic("global")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(logTag, "Global topic subscription successful")
                } else {
                    Log.e(logTag, "Global topic subscription failed. Error: ${task.exception?.localizedMessage}")
                }
            }
    }

    fun sendToken(token: String){
        val tokenHashMap = hashMapOf(
            "token" to token
        )



        // add creates a document with a generated ID on each call, so sending the same token twice
        // stores two documents.
        firestore.collection("users").add(tokenHashMap)
            .addOnSuccessListener { documentReference ->
                Log.d(logTag, "DocumentSnapshot added with ID: ${documentReference.id}")

            }
            .addOnFailureListener { e ->
                Log.w(logTag, "Error adding document", e)
            }
    }

    /**
     * Serializes progressList as given; the Database lists are only logged, not written.
     */
    fun storeProgress(context: Context,progressList: List<Progress>, category: Int){
        Log.d("CategoryInspection","$category")
        val sharedPrefs = context.getSharedPreferences(progressPrefsName, 0)
        val editPrefs = sharedPrefs.edit()

        // Gson writes the whole list as one JSON array string, which getProgress reads back with a
        // TypeToken for ArrayList of Progress.
        val progressListString = Gson().toJson(progressList)
        for (item in Database.beginnerProgressList){
            Log.d("ProgressStoreCheck","Beginner :\n${item.serial} : ${item.state}")
        }
        for (item in Database.intermediateProgressList){
            Log.d("ProgressStoreCheck","Intermediate :\n${item.serial} : ${item.state}")
        }
        for (item in Database.advancedProgressList){
            Log.d("ProgressStoreCheck","Advanced :\n${item.serial} : ${item.state}")
        }
        // An unknown category puts nothing, so the following apply commits no change.
        when(category){
            1 -> editPrefs.putString(beginnerProgressKey,progressListString)
            2 -> editPrefs.putString(intermediateProgressKey,progressListString)
            3 -> editPrefs.putString(advancedProgressKey, progressListString)
        }
        // apply writes in the background without reporting errors; a read right after it in this
        // process still sees the new value.
        editPrefs.apply()
    }

}
