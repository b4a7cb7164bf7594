/*
 * Groups a named list of tutorials with a state flag and a percent value.
 */
package co.belbenor.droidhub.util

class WeekItems(
    val name: String,
    var contentList :MutableList<TutorialContent>
){
    var state = false
    var percent : Int = 0
}
