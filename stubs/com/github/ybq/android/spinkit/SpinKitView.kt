/*
 * Stand-in for Android-SpinKit's SpinKitView (not served here): a plain indeterminate spinner.
 */
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * SpinKit style and color attributes are ignored here, unlike the library, which draws the chosen
 * sprite.
 */
class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
