/*
 * Single-method callback through which NotificationRepository.fetchData hands a fetched
 * NotificationResponse back to its caller.
 */
package co.belbenor.droidhub.features.push_notification.single_notification

import co.belbenor.droidhub.network.retrofit.data.NotificationResponse

interface NotificationRepositoryCallBack {

    fun receivedData(notificationResponse: NotificationResponse)
}
