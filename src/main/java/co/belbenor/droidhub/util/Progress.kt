/*
 * Pairs a category and serial with a state flag that starts false.
 */
package co.belbenor.droidhub.util

class Progress (var category : String,var serial : Int  ) {
    var state : Boolean = false
}
