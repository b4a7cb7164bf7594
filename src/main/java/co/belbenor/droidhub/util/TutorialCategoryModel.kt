/*
 * Plain holder for a category's numeric id and optional title and details.
 */
package co.belbenor.droidhub.util

class TutorialCategoryModel(
    val id : Int,
    val title : String?,
    val details : String?

)
