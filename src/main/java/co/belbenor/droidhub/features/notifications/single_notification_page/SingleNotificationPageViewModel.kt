/*
 * Holds the notification fetched for the page screen. getData passes a url and a callback to
 * NotificationRepository, and the callback logs the response and stores it in a LiveData that the
 * fragment observes.
 */
package co.belbenor.droidhub.features.notifications.single_notification_page

import android.util.Log
import androidx.lifecycle.MutableLiveData
import co.belbenor.droidhub.features.base_classes.BaseViewModel
import co.belbenor.droidhub.features.push_notification.single_notification.NotificationRepositoryCallBack
import co.belbenor.droidhub.network.repository.NotificationRepository
import co.belbenor.droidhub.network.retrofit.data.NotificationResponse

class SingleNotificationPageViewModel : BaseViewModel() {

    private val repository = NotificationRepository()
    private val tag = "SingleNotification"

    private val notificationPayload = MutableLiveData<NotificationResponse>()
    /**
     * The public getter returns the same private instance, so a fragment can both observe it and
     * set it.
     */
    val notificationPayLoad: MutableLiveData<NotificationResponse>
        get(){
            return notificationPayload
        }

    fun getData(url:String){
        repository.fetchData(object:NotificationRepositoryCallBack{
            override fun receivedData(notificationResponse: NotificationResponse) {
                notificationPayload.value = notificationResponse
                Log.d(tag, notificationResponse.toString())
            }
        }, url)
    }

}
