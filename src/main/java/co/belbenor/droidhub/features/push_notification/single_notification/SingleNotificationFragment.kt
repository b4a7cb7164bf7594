/*
 * Shows the notification opened from a push, fetched by the url in the navigation arguments. The
 * fragment observes the view model's LiveData through the view lifecycle, then calls getData. Each
 * response fills the title and body. Only when the response has an image does the fragment reveal
 * the image view and load the picture with Glide.
 */
package co.belbenor.droidhub.features.push_notification.single_notification

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import co.belbenor.droidhub.R
import co.belbenor.droidhub.features.base_classes.BaseFragment
import co.belbenor.droidhub.network.retrofit.data.NotificationResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class SingleNotificationFragment : BaseFragment<SingleNotificationViewModel>() {

    override fun setLayout(): Int = R.layout.single_notification_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.notificationPayLoad.observe(viewLifecycleOwner, Observer<NotificationResponse> {
            requireView().findViewById<TextView>(R.id.title).apply {
                // The null-safe reads leave both text views empty if a null response is ever
                // published.
                text = it?.title
            }
            requireView().findViewById<TextView>(R.id.body).apply {
                text = it?.body
            }
            it?.let{
                // The image view is made visible only here, so without an image it keeps whatever
                // visibility the layout gives it.
                if(it.image!=null) {
                    requireView().findViewById<ImageView>(R.id.notificationImage).apply {
                        visibility = View.VISIBLE
                    }
                    // The broken-image drawable shows while loading and again if the load fails.
                    val requestOptions = RequestOptions().centerCrop().placeholder(R.drawable.ic_broken_image)
                        .error(R.drawable.ic_broken_image)

                    Glide.with(context!!)
                        .load(it.image)
                        .apply(requestOptions)
                        .into(requireView().findViewById<ImageView>(R.id.notificationImage))
                    Log.d("image",it.image)
                }
            }
        })

        val args = SingleNotificationFragmentArgs.fromBundle(arguments!!)
        viewModel.getData(args.url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
