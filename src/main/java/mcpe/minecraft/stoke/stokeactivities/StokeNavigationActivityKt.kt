/*
 * Keeps the action bar title in step with a filter held by ViewModelFiltering, and opens fragments
 * so each appears once in the tag back stack. The view model is fetched in onCreate, subscribed to
 * in each onStart and released in onStop. Choices made in the filter dialog go into the view model
 * and come back through that subscription as title text.
 */
package mcpe.minecraft.stoke.stokeactivities

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import io.reactivex.disposables.Disposable
import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokefragments.StokeFragmentSearch
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper
import mcpe.minecraft.stoke.view_models.ViewModelFiltering

class StokeNavigationActivityKt : StokeNavigationActivity() {

    private var viewModelFiltering: ViewModelFiltering? = null
    var filterDisposable: Disposable? = null

    override fun initFilterSubscription() {
        // Dispose the previous subscription first so that repeated onStart calls never leave two
        // live subscriptions updating the title. If the view model is null, the field ends up
        // null.
        StokeCommonHelper.stoke_unsubscribeDisposable(filterDisposable)
        filterDisposable = viewModelFiltering
                ?.getFilterSubscription()
                ?.subscribe({
                    updateTitle(it)
                }, {
                    it.printStackTrace()
                })
    }

    override fun onStart() {
        super.onStart()
        initFilterSubscription()
    }

    override fun onStop() {
        StokeCommonHelper.stoke_unsubscribeDisposable(filterDisposable)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the field is already set if the base onCreate calls
        // any of the overrides here.
        viewModelFiltering = ViewModelProvider(this).get(ViewModelFiltering::class.java)
        super.onCreate(savedInstanceState)
    }

    private fun updateTitle(filterTitle: String) {
        supportActionBar?.title = getString(R.string.app_name_with_version, filterTitle)
    }

    override fun openFilterDialog() {
        MaterialDialog(this).show {
            title(R.string.filter_title)
            // The first list entry clears the filter with an empty string. Any other entry uses
            // its own text as the filter, for example the third entry's label.
            listItems(R.array.app_versions) { _, index, text ->
                if (index == 0)
                    viewModelFiltering?.updateFilter("")
                else
                    viewModelFiltering?.updateFilter(text.toString())
            }
        }
    }

    override fun openTagFilter(tag: String) {
        addFragmentSingleTop(StokeNavigationActivity.ContainerFragment.FRAGMENT_SEARCH, StokeFragmentSearch.buildTagBundle(
                tag))
    }

    /**
     * Add new fragment. If such fragment was opened previously, we will remove it from backstack.
     */
    override fun addFragmentSingleTop(newFragmentClass: ContainerFragment, bundle: Bundle?) {
        val iterator = fragmentsTagsBackStack.iterator().withIndex()
        for (entry in iterator) {
                // Only the first matching entry is removed. The break ends the loop right after
                // removeAt, so the changed list is never iterated again.
                if(entry.value?.tag == newFragmentClass.tag) {
                    fragmentsTagsBackStack.removeAt(entry.index)
                    break
                }
            }
        // Because it is added after the removal, the fragment becomes the newest entry.
        addFragment(newFragmentClass, bundle)
    }
}
