/*
 * Shows stored notifications in a list, with a spinner until a list arrives and an empty-state
 * text when there are none. It observes three LiveData values from NotificationViewModel: the list
 * itself, a per-item delete result and a delete-all flag. Deletes start either from the adapter
 * through onDelete or from the menu's delete-all dialog. Each successful delete triggers a
 * refetch, which posts a new list and rebuilds the adapter.
 */
package co.belbenor.droidhub.features.notifications

import android.content.DialogInterface
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.R
import co.belbenor.droidhub.db.NotificationEntity
import co.belbenor.droidhub.features.base_classes.BaseAndroidFragment
import com.github.ybq.android.spinkit.SpinKitView

class NotificationFragment : BaseAndroidFragment<NotificationViewModel>(),
    RecyclerViewCallBack {

    override fun setLayout(): Int {
        // Opts in to the options menu so onCreateOptionsMenu below is called and the delete-all
        // item appears.
        setHasOptionsMenu(true)
        return R.layout.notification_fragment
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the delete-all item is handled here, by opening a confirmation dialog, and every
        // item still goes on to the superclass.
        if (item.itemId == R.id.delete_all) {
            deleteAllNotification()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.notification_fragment_menu,menu)
        return super.onCreateOptionsMenu(menu, inflater)
    }

    private val logTag = "NotificationFragment"
    private lateinit var adapter: NotificationListAdapter

    private fun deleteAllNotification(){
        // With no attached activity the builder is null and every later step is skipped, so no
        // dialog appears.
        val builder: AlertDialog.Builder? = activity?.let {
            AlertDialog.Builder(
                it
            )
        }
        builder?.setMessage("Are you sure you want to delete all Notifications?")
            ?.setTitle("Delete all notification")
        builder?.apply {
            setPositiveButton("Yes") { _, _ ->
                viewModel.deleteAllNotifications()
            }
            setNegativeButton("No", NoOpClickListener);
        }
        val dialog: AlertDialog? = builder?.create()
        dialog?.show()
        // Buttons are styled after show(), once the dialog has built its button views.
        dialog?.getButton(BUTTON_POSITIVE)
            ?.setBackgroundColor(Color.TRANSPARENT)
        dialog?.getButton(BUTTON_NEGATIVE)
            ?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * The dialog closes itself on any button press, so the No button needs no action of its own.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            //do nothing
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Asks the repository for the list, which comes back through onReceivedList and reaches
        // the observer below.
        viewModel.fetchList()
        viewModel.getNotificationList().observe(viewLifecycleOwner, Observer {
            Log.d(logTag, "Fetched data in fragment :\n $it")
            // Any delivered list, empty or not, ends the loading state.
            var spinKit: SpinKitView = requireView().findViewById(R.id.spin_kit)
            spinKit.visibility = View.GONE
            if (it.isEmpty()){
                var noNotificationText: TextView = requireView().findViewById(R.id.no_notification_text)
                noNotificationText.visibility = View.VISIBLE
                var notificationList: RecyclerView = requireView().findViewById(R.id.notification_list)
                notificationList.visibility = View.GONE
            }else {
                // A new adapter is built for each delivered list, because the adapter keeps the
                // list it was given and never changes it.
                adapter = NotificationListAdapter(it,this)
                var notificationList: RecyclerView = requireView().findViewById(R.id.notification_list)
                notificationList.layoutManager = LinearLayoutManager(context)
                notificationList.adapter = adapter
                notificationList.visibility = View.VISIBLE
            }
        })
        // A successful delete triggers a refetch so the list reflects it. A handled delete goes
        // back to null, so a view made anew is not told of it again.
        viewModel.getItemDeleted().observe(viewLifecycleOwner, Observer {
            if (it == true){
                viewModel.fetchList()
                showShortToast("Deleted Notification")
                viewModel.getItemDeleted().value = null
            }else if (it == false)
                Log.d(tag, "Failed to delete item")
        })
        // The initial false value reaches this observer on attach and does nothing. A handled
        // delete-all goes back to false, so a view made anew is not told of it again.
        viewModel.getAllItemDeleted().observe(viewLifecycleOwner, Observer {
            if (it){
                viewModel.fetchList()
                showShortToast("All Notifications have been Deleted")
                viewModel.getAllItemDeleted().value = false
            }
        })
    }

    /**
     * Called by the adapter after the user confirms a single delete, and the outcome returns
     * through getItemDeleted.
     */
    override fun onDelete(notificationEntity: NotificationEntity) {
        viewModel.deleteItem(notificationEntity)
    }
}
