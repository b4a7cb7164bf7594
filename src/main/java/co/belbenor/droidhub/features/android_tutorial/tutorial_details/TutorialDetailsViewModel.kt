/*
 * Marks one tutorial as done or not done in its category's shared progress list, then hands that
 * whole list to the repository to be stored. Category 1 selects the beginner lists, 2 the
 * intermediate lists and 3 the advanced lists. Any other category value changes nothing and only
 * writes a log line.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_details

import android.app.Application
import android.util.Log

import co.belbenor.droidhub.features.base_classes.BaseAndroidViewModel
import co.belbenor.droidhub.network.repository.Repository
import co.belbenor.droidhub.util.Database

class TutorialDetailsViewModel(app: Application) : BaseAndroidViewModel(app) {
    val app = app
    private val repository =
        Repository()

    /**
     * serial is 1-based, so serial 1 updates index 0. A serial of 0, or one larger than the list
     * size, throws IndexOutOfBoundsException before anything is stored.
     */
    fun saveProgress(category: Int, serial: Int, state: Boolean) {
        Log.d("CategoryInspection", "$category")
        when (category) {

            1 -> {
                // The entry in the shared list is changed in place. A later
                // TutorialListViewModel.loadData reads the same list, so it sees the new state.
                Database.beginnerProgressList[serial-1].state = state
                // The whole category list is passed in, not only the changed entry.
                repository.storeProgress(app, Database.beginnerProgressList, category)

                // Only the beginner branch logs all three progress lists. The other two branches
                // log just their own list.
                for (content in Database.beginnerProgressList) {
                    Log.d("ViewModel", "Beginner :\n${content.serial} : ${content.state}")
                }

                for (content in Database.intermediateProgressList) {
                    Log.d("ViewModel", "Intermediate :\n${content.serial} : ${content.state}")
                }

                for (content in Database.advancedProgressList) {
                    Log.d("ViewModel", "Advanced :\n${content.serial} : ${content.state}")
                }

            }

            2 -> {
                Database.intermediateProgressList[serial-1].state = state
                repository.storeProgress(app, Database.intermediateProgressList, category)

                for (content in Database.intermediateProgressList) {
                    Log.d("ViewModel", "${content.serial} : ${content.state}")
                }

            }

            3 -> {
                Database.advancedProgressList[serial-1].state = state
                repository.storeProgress(app, Database.advancedProgressList, category)

                for (content in Database.advancedProgressList) {
                    Log.d("ViewModel", "${content.serial} : ${content.state}")
                }

            }

        }
    }
}
