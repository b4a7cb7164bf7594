/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here), with
 * only the members the app calls. It keeps documents in memory per collection and answers only
 * from what was added; its Tasks are the real ones of play-services-tasks, whose listeners run on
 * the main thread. disableNetwork makes every later get and add fail, as an offline client with
 * nothing cached would.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import java.util.UUID

class FirebaseFirestore private constructor() {

    private val collections = HashMap<String, MutableList<QueryDocumentSnapshot>>()
    private var online = true

    fun collection(collectionPath: String) = CollectionReference(collectionPath)

    fun disableNetwork(): Task<Void> {
        online = false
        return Tasks.forResult(null)
    }

    fun enableNetwork(): Task<Void> {
        online = true
        return Tasks.forResult(null)
    }

    inner class CollectionReference internal constructor(private val path: String) {

        /**
         * Documents come back in the order they were added, while Firestore orders a collection
         * query by document ID.
         */
        fun get(): Task<QuerySnapshot> = whenOnline {
            QuerySnapshot(collections[path].orEmpty().toList())
        }

        fun add(data: Any): Task<DocumentReference> = whenOnline {
            val id = UUID.randomUUID().toString().replace("-", "").take(20)
            val fields = gson.fromJson(gson.toJsonTree(data), Map::class.java)
            collections.getOrPut(path) { mutableListOf() }.add(QueryDocumentSnapshot(id, fields))
            DocumentReference(id)
        }
    }

    /**
     * The work runs during the call and the returned Task is already complete, whereas Firestore
     * answers asynchronously.
     */
    private fun <T> whenOnline(result: () -> T): Task<T> =
        if (online) Tasks.forResult(result())
        else Tasks.forException(IllegalStateException("Failed to reach Cloud Firestore: the client is offline"))

    companion object {
        internal val gson = Gson()
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class QuerySnapshot internal constructor(private val documents: List<QueryDocumentSnapshot>) :
    Iterable<QueryDocumentSnapshot> {
    override fun iterator() = documents.iterator()
}

class QueryDocumentSnapshot internal constructor(val id: String, private val fields: Map<*, *>) {

    /**
     * Maps the stored fields onto a new instance of the class, through its no-argument constructor.
     */
    fun <T> toObject(valueType: Class<T>): T =
        FirebaseFirestore.gson.run { fromJson(toJsonTree(fields), valueType) }
}

class DocumentReference internal constructor(val id: String)
