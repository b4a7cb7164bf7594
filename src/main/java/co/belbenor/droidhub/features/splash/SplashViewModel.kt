/*
 * Starts three level fetches and a token request without waiting on any of them. Each level
 * success sets its own flag and rechecks the total. The load counts as done only once all three
 * flags are set, and then the progress for categories 1 to 3 is requested. Any reported failure
 * sets errorFound instead.
 */
package co.belbenor.droidhub.features.splash

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import co.belbenor.droidhub.features.base_classes.BaseAndroidViewModel
import co.belbenor.droidhub.network.repository.Repository

class SplashViewModel(app: Application) : BaseAndroidViewModel(app), LoadCompleteCallback {

    private val repository = Repository()

    private var beginnerLoaded = false
    private var intermediateLoaded = false
    private var advancedLoaded = false

    var app = app

    var dataLoaded = MutableLiveData<Boolean>()
    var errorFound = MutableLiveData<Boolean>()

    private fun loadAdvanced() {
        repository.fetchAdvanced(loadCompleteCallback = this)
    }

    override fun onAdvancedLoadSucceed() {
        advancedLoaded = true
        checkAllLoaded()
    }

    private fun loadBeginners(){
        repository.fetchBeginners(loadCompleteCallback = this)
    }

    private fun fetchToken(){
        repository.getToken()
    }

    override fun onBeginnerLoadSucceed(){
        beginnerLoaded = true
        checkAllLoaded()
    }

    private fun loadIntermediate(){
        repository.fetchIntermediate(loadCompleteCallback = this)
    }

    override fun onIntermediateLoadSucceed(){
        intermediateLoaded = true
        checkAllLoaded()
    }

    private fun checkAllLoaded(){
        // Writes false after the first two successes and true only after the third, in any arrival
        // order.
        dataLoaded.value = beginnerLoaded && intermediateLoaded && advancedLoaded
        if(dataLoaded.value == true){
            // The three category numbers are requested again each time this check finds all three
            // flags set.
            getProgressData(1)
            getProgressData(2)
            getProgressData(3)
        }
    }

    override fun onLoadFailure(e: Exception) {
        Log.d("SplashViewModel", "Failed to load data : ${e.message}")
        errorFound.value = true
    }

    fun getData(){
        // Both values are set to false before any fetch starts, so the activity's observers begin
        // from false.
        dataLoaded.value = false
        errorFound.value = false
        loadBeginners()
        loadIntermediate()
        loadAdvanced()
        // The token request has no callback here, so it does not affect dataLoaded.
        fetchToken()
    }

    fun getProgressData(category: Int){
        repository.getProgress(app, category)
    }
}
