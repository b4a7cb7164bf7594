/*
 * Shows the detail page for one tutorial. It picks a TutorialContent from Database using the
 * category and serial from the navigation arguments. It then wires the completion button, three
 * documentation cards and two video cards to that content. Documentation links open in a Custom
 * Tab built here, and video links navigate to a YouTube activity. Tapping complete hides the
 * button and saves the finished state through the view model.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_details

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import co.belbenor.droidhub.R
import co.belbenor.droidhub.features.base_classes.BaseAndroidFragment
import co.belbenor.droidhub.util.Database
import co.belbenor.droidhub.util.TutorialContent
import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

class TutorialDetailsFragment : BaseAndroidFragment<TutorialDetailsViewModel>() {

    override fun setLayout(): Int {
        return R.layout.tutorial_details_fragment
    }

    /**
     * Assigned in onActivityCreated before any card listener is set, so openLink can only run
     * after it exists.
     */
    private lateinit var customTabsIntent: CustomTabsIntent
    /**
     * Overwritten from the navigation argument, where 1, 2 and 3 select the beginner, intermediate
     * and advanced lists.
     */
    var category = 1

    private fun openVideo(view: CardView, link: String) {
        // Finds the controller from the tapped card and passes the link as the destination's
        // argument.
        val action = TutorialDetailsFragmentDirections.actionTutorialDetailsToYoutubeActivity3(link)
        Navigation.findNavController(view).navigate(action)
    }

    private fun openLink(link: String){
        CustomTabsHelper.openCustomTab(context, customTabsIntent, Uri.parse(link), WebViewFallback())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val completeButton = requireView().findViewById<Button>(R.id.completeButton)
        val tutorial_title = requireView().findViewById<TextView>(R.id.tutorial_title)
        val blog_card_1 = requireView().findViewById<CardView>(R.id.blog_card_1)
        val blog_card_2 = requireView().findViewById<CardView>(R.id.blog_card_2)
        val blog_card_3 = requireView().findViewById<CardView>(R.id.blog_card_3)
        val vid_card_1 = requireView().findViewById<CardView>(R.id.vid_card_1)
        val vid_card_2 = requireView().findViewById<CardView>(R.id.vid_card_2)

        val args = TutorialDetailsFragmentArgs.fromBundle(arguments!!)
        // Serials start at one, so serial 3 reads index 2 of the chosen list.
        val position = args.serial-1

        category = args.category

        // Any category other than 1, 2 or 3 yields null, and the non-null assertion in the log
        // line below then throws.
        val tutorialContent: TutorialContent? = when (category) {
            1 -> {
                Database.beginnerList[position]
            }
            2 -> {
                Database.intermediateList[position]
            }
            3 -> {
                Database.advancedList[position]
            }
            else -> {
                null
            }
        }
        Log.d("TutorialDetailsFragment", "${tutorialContent!!.name} ${tutorialContent.category} ${tutorialContent.serial} Position : ${position}")

        // Tutorials that are already finished never show the button.
        if (tutorialContent.finished)
            completeButton.visibility = View.GONE

        completeButton.setOnClickListener {
            Thread.sleep(500)
            completeButton.visibility = View.GONE
            showShortToast("Congratulations You have just completed ${tutorialContent.name}!")
            // Progress is keyed by category and the content's own serial, not by the list index.
            viewModel.saveProgress(category, tutorialContent.serial, true)
        }

        tutorial_title.text = tutorialContent.name

        val closeBitmap = BitmapFactory.decodeResource(
            resources, R.drawable.ic_close
        )

        val builder = CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()

        // The toolbar is black, shows the page title and uses the close icon decoded above.
        customTabsIntent = builder.setToolbarColor(
            ContextCompat.getColor(
                context!!,
                R.color.colorBlack
            )
        )
            .setShowTitle(true)
            .setCloseButtonIcon(closeBitmap)
            .build()

        CustomTabsHelper.addKeepAliveExtra(context!!, customTabsIntent.intent)

        blog_card_1.setOnClickListener {
            openLink(tutorialContent.docsLink1)
            Log.d("TutorialDetailsFragment", "${tutorialContent.docsLink1}")
        }

        // docsLink2, docsLink3 and vidLink2 are nullable, so these assertions throw on tap if the
        // chosen tutorial lacks that link.
        blog_card_2.setOnClickListener {
            openLink(tutorialContent.docsLink2!!)
        }

        blog_card_3.setOnClickListener {
            openLink(tutorialContent.docsLink3!!)
        }

        vid_card_1.setOnClickListener {
            openVideo(vid_card_1, tutorialContent.vidLink1)
        }

        vid_card_2.setOnClickListener {
            openVideo(vid_card_2, tutorialContent.vidLink2!!)
        }
    }

}
