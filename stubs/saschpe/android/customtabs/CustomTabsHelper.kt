/*
 * Stand-in for saschpe's android-customtabs helper (not served here), with only the members the
 * app calls: it opens a link in a Custom Tab, and hands it to the fallback when no app can show it.
 */
package saschpe.android.customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object CustomTabsHelper {

    interface CustomTabFallback {
        fun openUri(context: Context?, uri: Uri)
    }

    /**
     * Asks the browser to keep this app alive while the tab shows.
     */
    fun addKeepAliveExtra(context: Context, intent: Intent) {
        intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", Intent().setPackage(context.packageName))
    }

    fun openCustomTab(context: Context?, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: CustomTabFallback?) {
        val intent = Intent(customTabsIntent.intent).setData(uri)
        // Any app that can view the link counts here, while the library looks for a browser that
        // supports Custom Tabs before falling back.
        if (context != null && intent.resolveActivity(context.packageManager) != null) {
            customTabsIntent.launchUrl(context, uri)
        } else {
            fallback?.openUri(context, uri)
        }
    }
}

/**
 * Shows the link in whatever can view it, in a task of its own.
 */
class WebViewFallback : CustomTabsHelper.CustomTabFallback {
    override fun openUri(context: Context?, uri: Uri) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
