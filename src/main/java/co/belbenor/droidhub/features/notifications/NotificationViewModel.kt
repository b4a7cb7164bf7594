/*
 * Sits between NotificationFragment and NotificationRepository. The fragment calls the fetch and
 * delete methods, the repository reports back through the NotificationCallBack methods, and each
 * report is posted to a LiveData the fragment observes. Results are posted rather than set, so the
 * repository may call back from any thread.
 */
package co.belbenor.droidhub.features.notifications

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import co.belbenor.droidhub.db.NotificationEntity
import co.belbenor.droidhub.features.base_classes.BaseAndroidViewModel
import co.belbenor.droidhub.network.repository.NotificationRepository

class NotificationViewModel (val app: Application)
    : BaseAndroidViewModel(app), NotificationCallBack {
    private val logTag = "NotificationViewModel"
    private val repository: NotificationRepository = NotificationRepository()
    private var notificationListData = MutableLiveData<List<NotificationEntity>>()
    /**
     * It has no initial value, so it stays quiet until a delete reports. True means success, false
     * means failure, and the fragment resets it to null.
     */
    private val itemDeletedResult = MutableLiveData<Boolean>()
    /**
     * Starts false, so observers get false on attach, and it stays true only until the fragment
     * handles it.
     */
    private var allItemDeletedResult = MutableLiveData<Boolean>(false)


    override val context: Context
        get() = app



    fun fetchList(){
        repository.fetchList(this)
    }

    fun deleteItem(notificationEntity: NotificationEntity){
        repository.deleteItem(notificationEntity,this)
    }

    fun deleteAllNotifications(){
        repository.deleteAllNotification(this)
    }

    fun getItemDeleted(): MutableLiveData<Boolean>{
        return itemDeletedResult
    }

    fun getAllItemDeleted(): MutableLiveData<Boolean>{
        return allItemDeletedResult
    }

    fun getNotificationList(): MutableLiveData<List<NotificationEntity>> {
        return notificationListData
    }

    /**
     * Swaps the LiveData object itself, so observers already attached to the old one stop
     * receiving lists.
     */
    fun setNotificationList(notificationList: MutableLiveData<List<NotificationEntity>>){
        notificationListData = notificationList
    }

    @MainThread
    override fun onReceivedList(list: List<NotificationEntity>) {
        Log.d(logTag,"Received Data successfully")
        Log.d(logTag,list.toString())
        notificationListData.postValue(list)
    }

    @MainThread
    override fun onSuccess() {
        itemDeletedResult.postValue(true)
        Log.d(logTag,"true")
    }

    override fun onFailure() {
        itemDeletedResult.postValue(false)
        Log.d(logTag,"false")
    }

    @MainThread
    override fun onAllNotificationDeleted() {
        allItemDeletedResult.postValue(true)
    }
}
