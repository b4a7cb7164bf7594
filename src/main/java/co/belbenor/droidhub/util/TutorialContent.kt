/*
 * Describes one tutorial by its documentation and video links, plus a finished flag.
 */
package co.belbenor.droidhub.util

/**
 * Every parameter has a default, so TutorialContent() builds without arguments.
 */
class TutorialContent(
    var category:String = "robin",
    var name:String = "robin",
    var serial:Int = 0,
    var docsLink1: String = "robin",
    var docsLink2: String? = "robin",
    var docsLink3: String? = "robin",
    var vidLink1:String = "robin",
    var vidLink2:String? = "robin"
){
    var finished: Boolean = false
}
