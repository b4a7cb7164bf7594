/*
 * Merges the beginner, intermediate and advanced tutorial lists into one list sorted by name and
 * publishes it through LiveData.
 */
package co.belbenor.droidhub.features.android_resources

import androidx.lifecycle.MutableLiveData
import co.belbenor.droidhub.features.base_classes.BaseViewModel
import co.belbenor.droidhub.util.Database
import co.belbenor.droidhub.util.TutorialContent

class ResourceViewModel : BaseViewModel() {

    var mTutorialContentList = MutableLiveData<List<TutorialContent>>()

    fun getData() {
        val mList = ArrayList<TutorialContent>()
        mList.addAll(Database.beginnerList)
        mList.addAll(Database.intermediateList)
        mList.addAll(Database.advancedList)
        // sortBy is stable, so tutorials with equal names keep their category order. Setting value
        // directly means getData must be called on the main thread.
        if (mList.size > 1) {
            mList.sortBy { it.name }
        }
        mTutorialContentList.value = mList
    }
}
