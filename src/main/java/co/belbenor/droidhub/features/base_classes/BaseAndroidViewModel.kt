package co.belbenor.droidhub.features.base_classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The view model of a screen that needs the Application, for a context that outlives its views.
 */
abstract class BaseAndroidViewModel(app: Application) : AndroidViewModel(app)
