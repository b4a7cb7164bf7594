/*
 * A single shared object holding tutorial content and progress lists for each of three levels.
 */
package co.belbenor.droidhub.util

object Database {
    /**
     * Each list is a var, so it can be swapped out whole.
     */
    var beginnerList = mutableListOf<TutorialContent>()
    var intermediateList = mutableListOf<TutorialContent>()
    var advancedList = mutableListOf<TutorialContent>()
    var beginnerProgressList = mutableListOf<Progress>()
    var intermediateProgressList = mutableListOf<Progress>()
    var advancedProgressList = mutableListOf<Progress>()
}
