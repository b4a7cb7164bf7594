/*
 * Starts the data load in the view model and watches its two flags. On success it opens the main
 * screen and closes itself. On failure it shows a short toast.
 */
package co.belbenor.droidhub.features.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import co.belbenor.droidhub.features.MainActivity

class SplashActivity : AppCompatActivity() {

    private lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        // The load starts before the observers are attached. LiveData hands its latest value to an
        // observer added later, so a result set early is still seen.
        viewModel.getData()

        viewModel.dataLoaded.observe(this, Observer<Boolean> { loaded ->
            if(loaded!!){
                startActivity(Intent(this, MainActivity::class.java))
                // Finishing takes the splash off the back stack, so Back does not return to it.
                finish()
            }
        })

        viewModel.errorFound.observe(this, Observer<Boolean> {failed ->
            if(failed!!){
                Toast.makeText(this, "Failed to load data\nPlease check your internet connection", Toast.LENGTH_SHORT).show()
            }
        })
    }

}
