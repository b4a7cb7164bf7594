/*
 * Fetches the push notification by url for SingleNotificationFragment. getData gives
 * NotificationRepository a callback that stores the response in a LiveData, and each later
 * response overwrites the last.
 */
package co.belbenor.droidhub.features.push_notification.single_notification

import androidx.lifecycle.MutableLiveData
import co.belbenor.droidhub.features.base_classes.BaseViewModel
import co.belbenor.droidhub.network.repository.NotificationRepository
import co.belbenor.droidhub.network.retrofit.data.NotificationResponse

class SingleNotificationViewModel : BaseViewModel() {

    private val repository = NotificationRepository()

    private val notificationPayload = MutableLiveData<NotificationResponse>()
    /**
     * Exposes the private LiveData instance itself, so the observer sees every value the callback
     * sets.
     */
    val notificationPayLoad: MutableLiveData<NotificationResponse>
        get(){
            return notificationPayload
        }

    fun getData(url:String){
        repository.fetchData(object:NotificationRepositoryCallBack{
            override fun receivedData(notificationResponse: NotificationResponse) {
                notificationPayload.value = notificationResponse
            }
        }, url)
    }

}
