/*
 * Robolectric tests of push messages: what MessagingService stores and posts, the token written to
 * users, the notification list with its deletes, and the page that fetches a payload by url. Each
 * test starts a MockWebServer and hands its root url to the app through the notification.base.url
 * property, shutting it down and clearing it afterwards. Room is only queried on joined worker
 * threads, since Room refuses main-thread queries unless told otherwise.
 */
package co.belbenor.droidhub

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.db.NotificationDatabase
import co.belbenor.droidhub.db.NotificationEntity
import co.belbenor.droidhub.features.MainActivity
import co.belbenor.droidhub.features.notifications.NotificationViewModel
import co.belbenor.droidhub.features.notifications.single_notification_page.SingleNotificationPageViewModel
import co.belbenor.droidhub.features.push_notification.MessagingService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val server = MockWebServer()
    /**
     * Served as a page's content; Week 2 and its body are what the page tests read back.
     */
    private val payload = """{"serial": 2, "title": "Week 2", "body": "New tutorials are out", "url": "two.json"}"""

    @Before
    fun serve() {
        server.start()
        // server.url("/") ends in a slash, so a relative url such as two.json is requested as
        // /two.json.
        System.setProperty("notification.base.url", server.url("/").toString())
    }

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty("notification.base.url")
    }

    private fun dao() = NotificationDatabase.getDatabase(RuntimeEnvironment.getApplication())!!.notificationDao()

    private fun rows(): List<NotificationEntity> {
        var rows = emptyList<NotificationEntity>()
        thread { rows = dao().getAllNotificationsDesc() }.join()
        return rows
    }

    private fun store(vararg entities: NotificationEntity) = thread { entities.forEach { dao().insert(it) } }.join()

    private fun posted(): Notification {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails when the manager holds no notification or more than one.
        return shadowOf(manager).allNotifications.single()
    }

    private fun openNotifications(): Pair<MainActivity, RecyclerView> {
        val main = AppHost.launch()
        store(NotificationEntity(1, "First", "one", "one.json", null), NotificationEntity(2, "Second", "two", "two.json", null))
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.notificationFragment
        AppHost.idle()
        val list = main.findViewById<RecyclerView>(R.id.notification_list)
        // The list loads off the main thread, so its count is polled.
        AppHost.waitFor { list.adapter?.itemCount == 2 }
        // One more idle lets the RecyclerView lay out the rows that row() looks up.
        AppHost.idle()
        return main to list
    }

    /**
     * Presses the positive button of the newest AlertDialog, the confirmation both delete actions
     * show.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun dataMessageIsStoredAndPostedOpeningMainWithItsUrl() {
        AppHost.newProcess()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // Data values are strings; the stored row carries serial 3 as its Int key along with every
        // field given.
        service.onMessageReceived(RemoteMessage(bundleOf("serial" to "3", "title" to "New", "body" to "Week 3", "url" to "three.json", "image" to "three.png")))
        AppHost.waitFor { rows().isNotEmpty() }
        assertEquals(listOf(NotificationEntity(3, "New", "Week 3", "three.json", "three.png")), rows())
        assertEquals("New", posted().extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the Intent inside the PendingIntent the notification opens.
        val intent = shadowOf(posted().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("three.json", intent.getStringExtra("url"))
        service.onMessageReceived(RemoteMessage(bundleOf("serial" to "4", "title" to "Next", "body" to "Week 4", "url" to "four.json")))
        // Still a single notification after two posts, so the second took the first one's place,
        // now carrying four.json.
        assertEquals("four.json", shadowOf(posted().contentIntent).savedIntent.getStringExtra("url"))
    }

    @Test
    fun messagesWithoutANumericSerialArePostedAndStoreNothing() {
        AppHost.newProcess()
        // Uncaught exceptions on other threads would not fail the test, so the default handler
        // records them for assertNull and is put back in finally.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        var crash: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            val service = Robolectric.buildService(MessagingService::class.java).create().get()
            // Only gcm.n. keys, so the message has a notification part and no serial at all.
            service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Only", "gcm.n.body" to "shown")))
            assertEquals("Only", posted().extras.getString(Notification.EXTRA_TITLE))
            service.onMessageReceived(RemoteMessage(bundleOf("serial" to "x", "title" to "Bad", "body" to "b")))
            // No row is ever expected, so there is nothing to wait for; a fixed pause gives any
            // background store time to run.
            Thread.sleep(300)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertNull(crash)
        assertTrue(rows().isEmpty())
    }

    @Test
    fun notificationPartIsPostedWithItsTitleAndItsSerialStoredOnce() {
        AppHost.newProcess()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // Data and notification keys together: the test expects the title of the notification
        // part, Shown, and serial 4 in the table.
        service.onMessageReceived(RemoteMessage(bundleOf("serial" to "4", "title" to "Data", "body" to "b", "url" to "four.json",
            "gcm.n.e" to "1", "gcm.n.title" to "Shown", "gcm.n.body" to "Shown body")))
        AppHost.waitFor { rows().isNotEmpty() }
        // A further pause after the first row lets any second store finish before the rows are
        // compared.
        Thread.sleep(200)
        assertEquals(listOf(4), rows().map { it.serial })
        assertEquals("Shown", posted().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun newTokenIsAddedToUsers() {
        AppHost.newProcess()
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("token-7")
        // result is read without waiting, so the query task must already be complete when get
        // returns.
        val users = FirebaseFirestore.getInstance().collection("users").get().result
        assertTrue(users.any { it.toObject(Map::class.java)["token"] == "token-7" })
    }

    @Test
    fun screenListsNewestFirstDeletesOneThenAllAndShowsTheEmptyState() {
        val (main, list) = openNotifications()
        assertEquals(View.GONE, main.findViewById<View>(R.id.spin_kit).visibility)
        assertEquals("Second", list.row(0).findViewById<TextView>(R.id.notification_title).text)
        // Rows are newest first, so row 1 is serial 1, First, and deleting it leaves Second.
        list.row(1).findViewById<View>(R.id.delete_icon).performClick()
        confirm()
        AppHost.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Second"), rows().map { it.title })
        assertEquals("Deleted Notification", ShadowToast.getTextOfLatestToast())
        // Opening the other one and coming back makes the list's view anew.
        server.enqueue(MockResponse().setBody(payload))
        list.row(0).performClick()
        AppHost.idle()
        main.onBackPressed()
        AppHost.idle()
        // Looked up again because coming back rebuilt the fragment's views.
        val shown = main.findViewById<RecyclerView>(R.id.notification_list)
        AppHost.waitFor { shown.adapter?.itemCount == 1 }
        // Counted before delete-all, so the asserts below show that it adds one toast and that
        // recreate adds none.
        val toasts = ShadowToast.shownToastCount()
        shadowOf(main).clickMenuItem(R.id.delete_all)
        confirm()
        AppHost.waitFor { main.findViewById<View>(R.id.no_notification_text).visibility == View.VISIBLE }
        assertEquals(View.GONE, shown.visibility)
        assertEquals("All Notifications have been Deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        main.recreate()
        AppHost.idle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertTrue(rows().isEmpty())
    }

    @Test
    fun deletingARowThatIsGoneReportsFailure() {
        AppHost.newProcess()
        val viewModel = NotificationViewModel(RuntimeEnvironment.getApplication())
        // Serial 9 was never stored, so Room's delete removes 0 rows and the view model reports
        // false.
        viewModel.deleteItem(NotificationEntity(9, null, null, null, null))
        AppHost.waitFor { viewModel.getItemDeleted().value == false }
    }

    @Test
    fun aCardOpensItsPageShowingThePayloadServedAtItsUrl() {
        // Queued up front; MockWebServer answers requests in queue order.
        server.enqueue(MockResponse().setBody(payload))
        val (main, list) = openNotifications()
        list.row(0).performClick()
        AppHost.idle()
        assertEquals(R.id.singleNotificationPageFragment, main.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        AppHost.waitFor { main.findViewById<TextView>(R.id.title).text == "Week 2" }
        assertEquals("New tutorials are out", main.findViewById<TextView>(R.id.body).text)
        // Row 0 is serial 2, whose url two.json becomes this path.
        assertEquals("/two.json", server.takeRequest().path)
    }

    @Test
    fun mainOpenedWithAUrlShowsThatPayload() {
        server.enqueue(MockResponse().setBody(payload))
        val main = AppHost.launch("url" to "two.json")
        // The url extra starts MainActivity on singleNotificationFragment, not on the page a card
        // opens.
        assertEquals(R.id.singleNotificationFragment, main.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        AppHost.waitFor { main.findViewById<TextView>(R.id.title).text == "Week 2" }
        assertEquals("/two.json", server.takeRequest().path)
    }

    @Test
    fun aPayloadThatIsNotServedLeavesThePageEmpty() {
        AppHost.newProcess()
        // The body is the valid payload, so an empty page is due to the 404 alone.
        server.enqueue(MockResponse().setResponseCode(404).setBody(payload))
        val viewModel = SingleNotificationPageViewModel()
        viewModel.getData("gone.json")
        // Blocks until the view model's request reaches the server.
        server.takeRequest()
        repeat(10) { AppHost.idle(); Thread.sleep(20) }
        assertNull(viewModel.notificationPayLoad.value)
    }
}
