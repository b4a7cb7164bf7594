/*
 * Bridges the notification database and the notification API. Each database read or delete runs on
 * a new background thread and reports through NotificationCallBack. fetchData asks the API service
 * for one notification by URL and passes a successful body to its own callback. The database
 * handle comes from the callback's context on each call and is kept in a shared field. The
 * database callbacks run on the worker thread.
 */
package co.belbenor.droidhub.network.repository

import android.util.Log
import co.belbenor.droidhub.db.NotificationDatabase
import co.belbenor.droidhub.db.NotificationEntity
import co.belbenor.droidhub.features.notifications.NotificationCallBack
import co.belbenor.droidhub.features.push_notification.single_notification.NotificationRepositoryCallBack
import co.belbenor.droidhub.network.retrofit.data.NotificationResponse
import co.belbenor.droidhub.network.retrofit.service.NotificationApiClient
import co.belbenor.droidhub.network.retrofit.service.NotificationApiService
import kotlin.concurrent.thread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationRepository {

    /**
     * Every method that uses this field assigns it first. Reading it before any assignment throws.
     */
    private lateinit var database : NotificationDatabase
    private val TAG = "NotificationRepository"

    private val retrofit = NotificationApiClient().client
    private val apiService : NotificationApiService = retrofit.create(NotificationApiService :: class.java)

    fun fetchList(notificationCallBack: NotificationCallBack) {

        // The !! throws if getDatabase returns null.
        database = NotificationDatabase.getDatabase(notificationCallBack.context)!!

        thread {
            val items = database.notificationDao().getAllNotificationsDesc()
            // This callback runs on the worker thread, not the main thread.
            notificationCallBack.onReceivedList(items)
        }
    }

    fun fetchData(notificationRepositoryCallBack: NotificationRepositoryCallBack, url : String) {
        val call = apiService.getNotificationData(url)
        call.enqueue(object : Callback<NotificationResponse> {
            // A network failure is only logged, and the caller's callback is never called.
            override fun onFailure(call: Call<NotificationResponse>, t: Throwable) {
                Log.d(TAG, "${t.localizedMessage}")
            }

            override fun onResponse(call: Call<NotificationResponse>, response: Response<NotificationResponse>) {
                val data = response.body()
                // Any status other than 200, including other 2xx codes, or a null body is logged
                // and dropped without telling the caller.
                if (response.code() == 200 && data != null) {
                    Log.d(TAG, "${data.title}")
                    notificationRepositoryCallBack.receivedData(data)

                } else {
                    Log.d(TAG, "response was null")
                }
            }

        })
    }

    fun deleteItem(notificationEntity: NotificationEntity, notificationCallBack: NotificationCallBack) {

        thread {
            database = NotificationDatabase.getDatabase(notificationCallBack.context)!!
            // delete returns the number of rows removed. Zero means no row matched, and that case
            // is reported as a failure.
            val deleted = database.notificationDao().delete(notificationEntity) != 0
            if(deleted){
                notificationCallBack.onSuccess()
            }
            else{
                notificationCallBack.onFailure()
            }
        }
    }

    fun deleteAllNotification(notificationCallBack: NotificationCallBack){
        val context = notificationCallBack.context
        database = NotificationDatabase.getDatabase(context)!!

            thread {
                // The outcome of deleteAll is not checked. onAllNotificationDeleted fires whenever
                // deleteAll returns without throwing.
                database.notificationDao().deleteAll()
                notificationCallBack.onAllNotificationDeleted()
            }
        }

}
