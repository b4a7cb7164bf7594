/*
 * Receives the outcome of the three level fetches, or a failure.
 */
package co.belbenor.droidhub.features.splash

interface LoadCompleteCallback{
    fun onBeginnerLoadSucceed()
    fun onIntermediateLoadSucceed()
    fun onAdvancedLoadSucceed()
    fun onLoadFailure(e: Exception)
}
