/*
 * Groups a category's tutorials into five equal weeks for the list screen. It copies each
 * tutorial's completion state from the matching progress list in order, computes a whole-number
 * percent for each week, and publishes the weeks through load. Categories 1 and 2 follow the same
 * steps. Category 3 builds weeks only when each week would hold more than one tutorial, and
 * otherwise publishes an empty list. Any other category publishes nothing.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_list

import android.util.Log

import androidx.lifecycle.MutableLiveData

import co.belbenor.droidhub.features.base_classes.BaseViewModel
import co.belbenor.droidhub.util.Database
import co.belbenor.droidhub.util.TutorialContent
import co.belbenor.droidhub.util.WeekItems

class TutorialListViewModel : BaseViewModel() {

    /**
     * Observed by TutorialListFragment. Its value is assigned with the value setter, so loadData
     * has to run on the main thread.
     */
    val load = MutableLiveData<MutableList<WeekItems>>()


    fun loadData(category: Int) {
        when (category) {
            1 -> {
                val weekList = mutableListOf<WeekItems>()
                // Integer division sets the week size. For 23 tutorials, week is 4, and the weeks
                // cover indices 0 to 19. Items at index 5 * week and beyond are not placed in any
                // week.
                val week = Database.beginnerList.size / 5

                // This index is never reset between weeks, so it always equals the tutorial's
                // index j. The progress list must hold at least 5 * week entries in the same order
                // as the tutorial list.
                var progressIndex = 0

                for (i in 0..4) {
                    val contentList = mutableListOf<TutorialContent>()
                    var finished = 0
                    val start = i * week
                    val end = start + week

                    for (j in start until end) {
                        contentList.add(Database.beginnerList[j])
                    }

                    Log.d("TutorialListViewModel", " ${contentList.size}")

                    for (k in contentList.indices) {
                        // contentList holds the Database's own TutorialContent objects, so this
                        // writes the finished flag onto the shared objects themselves.
                        contentList[k].finished = Database.beginnerProgressList[progressIndex].state
                        if (contentList[k].finished) {
                            finished += 1
                        }
                        Log.d("ChildListInspection", "${contentList[k].finished}")
                        progressIndex += 1
                    }

                    // Whole-number percent, rounded down. For example, 3 of 4 finished gives 300 /
                    // 4 = 75, and 1 of 3 gives 33.
                    val percent = finished * 100 / contentList.size

                    weekList.add(WeekItems("Week ${i + 1}", contentList))

                    // The percent is set after the WeekItems is constructed. Index i matches the
                    // week just added, because exactly one week is added per pass.
                    weekList[i].percent = percent

                }

                Log.d("TutorialViewModel", "Beginner ${weekList.size}")
                // Publishes a new list each time. The fragment copies its contents into the
                // adapter's list.
                load.value = weekList

            }

            2 -> {
                val weekList = mutableListOf<WeekItems>()
                val week = Database.intermediateList.size / 5

                var progressIndex = 0

                for (i in 0..4) {
                    val contentList = mutableListOf<TutorialContent>()
                    var finished = 0
                    val start = i * week
                    val end = start + week

                    for (j in start until end) {
                        contentList.add(Database.intermediateList[j])
                    }


                    for (k in contentList.indices) {
                        contentList[k].finished = Database.intermediateProgressList[progressIndex].state
                        if (contentList[k].finished) {
                            finished += 1
                        }
                        progressIndex += 1
                    }

                    val percent = finished * 100 / contentList.size

                    weekList.add(WeekItems("Week ${i + 1}", contentList))

                    weekList[i].percent = percent

                }

                Log.d("TutorialViewModel", "Intermediate ${weekList.size}")
                load.value = weekList

            }

            3 -> {

                val weekList = mutableListOf<WeekItems>()
                // With 5 to 9 advanced tutorials, week is 1 and the check below skips building.
                // With fewer than 5, week is 0 and it also skips.
                val week = Database.advancedList.size / 5

                // Unlike categories 1 and 2, a week size of 1 produces no weeks here.
                if (week > 1) {


                    var progressIndex = 0

                    for (i in 0..4) {
                        val contentList = mutableListOf<TutorialContent>()
                        var finished = 0
                        val start = i * week
                        val end = start + week

                        for (j in start until end) {
                            contentList.add(Database.advancedList[j])
                        }


                        for (k in contentList.indices) {
                            // The advanced progress list is read in the same order as the advanced
                            // tutorials, starting from index 0.
                            contentList[k].finished = Database.advancedProgressList[progressIndex].state
                            if (contentList[k].finished) {
                                finished += 1
                            }
                            progressIndex += 1
                        }

                        val percent = finished * 100 / contentList.size

                        weekList.add(WeekItems("Week ${i + 1}", contentList))

                        weekList[i].percent = percent

                    }
                }

                    // Runs even when no weeks were built, so the observer clears its list and
                    // shows no weeks.
                    Log.d("TutorialViewModel", "Advanced ${weekList.size}")
                    load.value = weekList

            }


        }
    }
}
