/*
 * Holds a notification's optional title, body and image text.
 */
package co.belbenor.droidhub.network.retrofit.data

data class NotificationData(val title:String?,val body:String?,val image:String?){
}
