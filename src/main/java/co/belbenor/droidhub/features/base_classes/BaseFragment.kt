/*
 * Shared base of the screens: a subclass names its layout and view model type, and both are built
 * in the usual fragment callbacks.
 */
package co.belbenor.droidhub.features.base_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import java.lang.reflect.ParameterizedType

/**
 * Inflates the layout that setLayout names, and gives the fragment its own view model of the type
 * argument, made in onCreate so it is ready when onActivityCreated runs.
 */
abstract class BaseFragment<VM : ViewModel> : Fragment() {

    lateinit var viewModel: VM

    abstract fun setLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read from the direct superclass's type argument, so a concrete fragment must extend
        // BaseFragment or BaseAndroidFragment with a concrete class, or this cast throws.
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProviders.of(this).get(type)
    }

    /**
     * attachToRoot is false because the fragment manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayout(), container, false)

    fun showShortToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
