/*
 * Receives Firebase Cloud Messaging pushes, saves each one to the local notification database and
 * posts a system notification that opens MainActivity. onMessageReceived handles the data map and
 * the notification part separately. Each part starts a background thread for the insert and then
 * calls showNotification on the calling thread. onNewToken forwards refreshed registration tokens
 * to Repository.
 */
package co.belbenor.droidhub.features.push_notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import co.belbenor.droidhub.R
import co.belbenor.droidhub.db.NotificationDatabase
import co.belbenor.droidhub.db.NotificationEntity
import co.belbenor.droidhub.features.MainActivity
import co.belbenor.droidhub.network.repository.Repository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.concurrent.thread

class MessagingService : FirebaseMessagingService() {
    private val tag = "MyFirebaseToken"
    private val repository = Repository()

    /**
     * When a url is given, it goes along as the "url" extra of the launch intent, so the activity
     * opened from the notification can receive it.
     */
    private fun showNotification(title: String, text: String, url:String?) {

        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        url?.let {
            intent.putExtra("url", it)
        }
        // Request code 0 and FLAG_ONE_SHOT: the intent can be sent once. FLAG_UPDATE_CURRENT puts
        // this message's extras in a pending intent that is still unsent.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = resources.getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O on, and calling this again with the same id does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each new notification replaces the one this service posted before.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(tag, "From: ${remoteMessage.from}")
        val notificationDatabase =  NotificationDatabase.getDatabase(applicationContext)

        // Check if message contains a data payload.
        if (!remoteMessage.data.isEmpty()) {
            Log.d(tag, "Message data payload: " + remoteMessage.data)

            try {
                // The blocking insert runs on its own thread, which catches its own failure. The
                // payload must carry a numeric serial to be stored; title, body, url and image may
                // be null in the entity.
                thread(start = true) {
                    // A serial such as "abc" makes toInt throw, which is caught here, so nothing
                    // is stored while the notification is still shown.
                    try {
                        notificationDatabase!!.notificationDao().insert(
                            NotificationEntity(
                                remoteMessage.data["serial"]!!.toInt(),
                                remoteMessage.data["title"],
                                remoteMessage.data["body"],
                                remoteMessage.data["url"],
                                remoteMessage.data["image"]
                            )
                        )
                    } catch (e: Exception) {
                        Log.d(tag, "Payload is empty : ${e}")
                    }
                }
                // Title and body must both be present. If either is missing, !! throws, the outer
                // catch logs it and no notification appears, though the insert thread already
                // started may still store the row. For example, {serial="5", title="Hi"} stores
                // entry 5 but shows nothing.
                showNotification(remoteMessage.data["title"]!!, remoteMessage.data["body"]!!, remoteMessage.data["url"])
            }catch(e:Exception){
                Log.d(tag, "Payload is empty : ${e}")
            }
        }

        // The entity is still built from the data map, so without a serial there it is not stored,
        // and the notification is shown with no url extra.
        remoteMessage.notification?.let {
            // A message that carries both a data map and a notification part goes through both
            // branches. The insert is attempted twice, and the second notification replaces the
            // first under id 0.
            Log.d(tag, "Message Notification Body: ${it.body}")

            try {
                thread(start = true) {
                    try {
                        notificationDatabase!!.notificationDao().insert(
                            NotificationEntity(
                                remoteMessage.data["serial"]!!.toInt(),
                                remoteMessage.data["title"],
                                remoteMessage.data["body"],
                                remoteMessage.data["url"],
                                remoteMessage.data["image"]
                            )
                        )
                    } catch (e: Exception) {
                        Log.d(tag, "Ho Ho Ho : ${e}")
                    }
                }
                // A notification without a title or body throws here and is only logged.
                showNotification(it.title!!, it.body!!, null)

            }catch(e:Exception){
                Log.d(tag, "Ho Ho Ho : ${e}")
            }

        }
    }

    /**
     * Firebase calls this with a new registration token, which is passed on unchanged to
     * Repository.sendToken.
     */
    override fun onNewToken(token: String) {
        Log.d(tag, token)
        repository.sendToken(token)
    }
}
