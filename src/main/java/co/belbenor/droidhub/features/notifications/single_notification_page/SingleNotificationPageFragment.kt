/*
 * Shows one notification's title, body and image on a page whose url comes from the navigation
 * arguments. In onActivityCreated the fragment first subscribes to the view model's LiveData, then
 * asks the view model to fetch by that url. Each response the view model publishes fills the two
 * text views and hands the image to Glide.
 */
package co.belbenor.droidhub.features.notifications.single_notification_page

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import co.belbenor.droidhub.R
import co.belbenor.droidhub.features.base_classes.BaseFragment
import co.belbenor.droidhub.network.retrofit.data.NotificationResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class SingleNotificationPageFragment : BaseFragment<SingleNotificationPageViewModel>() {

    override fun setLayout(): Int = R.layout.single_notification_page_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer is dropped with the view, and a recreated
        // view gets the last stored response replayed.
        viewModel.notificationPayLoad.observe(viewLifecycleOwner, Observer<NotificationResponse> {
            requireView().findViewById<TextView>(R.id.title).apply {
                text = it.title
            }
            requireView().findViewById<TextView>(R.id.body).apply {
                text = it.body
            }
            // The broken-image drawable shows while loading and again if the load fails.
            val requestOptions = RequestOptions().centerCrop().placeholder(R.drawable.ic_broken_image)
                .error(R.drawable.ic_broken_image)

            Glide.with(context!!)
                .load(it.image)
                .apply(requestOptions)
                .into(requireView().findViewById<ImageView>(R.id.notificationImage))
        })

        val args = SingleNotificationPageFragmentArgs.fromBundle(arguments!!)
        viewModel.getData(args.url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
