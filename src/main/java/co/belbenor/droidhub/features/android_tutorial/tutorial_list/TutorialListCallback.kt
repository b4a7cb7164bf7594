/*
 * Lets the week list adapter report a tapped week card with its position and current state flag.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_list

interface TutorialListCallback {
    fun onCardClicked(position: Int, state: Boolean)
}
