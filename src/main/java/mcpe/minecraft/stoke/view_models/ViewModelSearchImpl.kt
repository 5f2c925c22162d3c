/*
 * Holds the search screen's state and turns user actions into new states and a filtered, sorted
 * list of maps. Each action passed to onAction is turned by reduce into a new state, and
 * applyMiddleware then pushes that state's search values into subjectSearchFilter. That stream
 * waits for 500 ms of quiet, queries the provider on an io thread and feeds the sorted result back
 * in as a ListUpdated action. Both subscriptions start in init and are disposed in onCleared, and
 * observers read state through stateSubject on the main thread.
 */
package mcpe.minecraft.stoke.view_models

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel
import mcpe.minecraft.stoke.stokehelpers.StokeEnums.DownloadFileType
import mcpe.minecraft.stoke.stokemodel.Tags
import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider
import mcpe.minecraft.stoke.stokeutils.SearchUtils

class ViewModelSearchImpl(application: Application) :
    AndroidViewModel(application),
    BaseReduceModel<ViewModelSearchImpl.SearchModelState, ViewModelSearchImpl.SearchAction>,
    ViewModelSearch {
  sealed class SearchAction {
    //region # Events
    sealed class UserActions : SearchAction() {
      data class SearchTextChange(val value: String) : UserActions()
      data class SearchTypesChanged(val type: DownloadFileType, val isChecked: Boolean) : UserActions()
      object Reset : UserActions()
      data class SearchTagsSelectionChanged(val newIndices: List<Int>) : UserActions()
      data class RemoveTag(val tag: String) : UserActions()
      data class SelectTag(val tag: String) : UserActions()
    }

    data class ListUpdated(val newValue: List<StokeMapModel>, val error: Throwable?) : SearchAction()
    //endregion
  }

  data class TagsInfo(
    val availableTags: List<Tags> = Tags.values().sorted(),
    val selectedTagsSet: Set<String> = emptySet(),
    val selectedTagsIndices: List<Int> = emptyList()
  ) {
    /**
     * Rebuilds the tag list from the union of the tags of the given types, keeping only those
     * selected tags that are still available, with indices recomputed against the new sorted list.
     * For example, with {a, c} selected and a new list [a, b], the result has indices [0] and set
     * {a}.
     */
    fun update(newTypesSet: Set<DownloadFileType>): TagsInfo {
      val newSet = newTypesSet.flatMapTo(mutableSetOf()) { it.getTagsSet() }
        .apply { if (isEmpty()) addAll(Tags.getAllTagsSet()) }
      val newAvailableTags = newSet.sorted()
      // With an unchanged list, the stored indices still point at the same tags.
      if (newAvailableTags == availableTags) return copy()
      val newIndices = mutableListOf<Int>()
      val newTags = mutableSetOf<String>()
      newAvailableTags.forEachIndexed { index, tag ->
        if (selectedTagsSet.contains(tag.tag)) {
          newIndices.add(index)
          newTags.add(tag.tag)
        }
      }

      return TagsInfo(newAvailableTags, newTags, newIndices)
    }
  }

  data class SearchValues(
    val searchText: String = "",
    val selectedTypesSet: Set<DownloadFileType> = emptySet(),
    val tagsInfo: TagsInfo = TagsInfo()
  ) {
    /**
     * A text made only of whitespace counts as empty.
     */
    fun isEmpty(): Boolean {
      return searchText.isBlank()
      && selectedTypesSet.isEmpty()
      && tagsInfo.selectedTagsIndices.isEmpty()
    }

    /**
     * An empty type selection means searching all types, not none.
     */
    fun getCompleteFilteredTypesList(): List<DownloadFileType> {
      return if (selectedTypesSet.isEmpty()) {
        SearchUtils.allTypes
      } else {
        selectedTypesSet.toList()
      }
    }

    fun updateTypeList(type: DownloadFileType, isChecked: Boolean): SearchValues {
      val newSelectedTypesSet: Set<DownloadFileType> = if (isChecked) {
        selectedTypesSet.plus(type)
      } else {
        selectedTypesSet.minus(type)
      }

      return copy(
        selectedTypesSet = newSelectedTypesSet,
        tagsInfo = tagsInfo.update(newSelectedTypesSet)
      )
    }

    fun getSelectedTagsList(): List<String> {
      return tagsInfo.selectedTagsSet.toList()
    }

    /**
     * Indices past the end of availableTags add no tag to the set, but the index list is stored
     * exactly as given.
     */
    fun updateTagsSelection(newIndices: List<Int>): SearchValues {
      val newSelectedTagsSet = newIndices.mapNotNullTo(mutableSetOf()) { index ->
        tagsInfo.availableTags.getOrNull(index)?.tag
      }
      return copy(
        tagsInfo = tagsInfo.copy(
          selectedTagsIndices = newIndices,
          selectedTagsSet = newSelectedTagsSet
        )
      )
    }

    /**
     * Drops the first selected index whose tag matches. A tag that is not selected leaves the
     * values unchanged.
     */
    fun removeTag(tag: String): SearchValues {
      tagsInfo.selectedTagsIndices.forEach { tagIndex ->
        val selectedTag = tagsInfo.availableTags.getOrNull(tagIndex)?.tag
        if (selectedTag == tag) {
          return updateTagsSelection(tagsInfo.selectedTagsIndices.minus(tagIndex))
        }
      }
      return copy()
    }

    /**
     * Adds the index of the first available tag with this name. A name that is not available
     * leaves the values unchanged.
     */
    fun selectTag(tag: String): SearchValues {
      tagsInfo.availableTags.forEachIndexed { index, availableTag ->
        if (availableTag.tag == tag) {
          return updateTagsSelection(tagsInfo.selectedTagsIndices.plus(index))
        }
      }
      return copy()
    }
  }

  data class SearchModelState(
    val searchValues: SearchValues = SearchValues(),
    val filteredMaps: List<StokeMapModel> = emptyList(),
    val filterMapError: Throwable? = null
  )

  override var actionsSubjectDisposable: Disposable? = null
  private var filterDisposable: Disposable? = null

  private val provider = StokeMapsProvider.instance(application)

  override var currentState: SearchModelState = SearchModelState()
  override val actionsSubject: BehaviorSubject<SearchAction> = BehaviorSubject.create()
  override val stateSubject: BehaviorSubject<SearchModelState> = BehaviorSubject.createDefault(currentState)
  /**
   * Work is subscribed on an io thread and delivered on the main thread. onTerminateDetach drops
   * the references to the upstream and the observer once the stream ends or is disposed.
   */
  override fun getStateSubscription() = stateSubject
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .onTerminateDetach()

  /**
   * Seeded with the initial empty values, so one unfiltered search runs 500 ms after start even
   * before any user action.
   */
  private val subjectSearchFilter = BehaviorSubject.createDefault(currentState.searchValues)

  /**
   * Search results come back as actions, so the action pipeline is set up before the filter
   * stream.
   */
  init {
    initActionsSubscription()
    initFilterSubscription()
  }

  private fun initFilterSubscription() {
    // LATEST keeps only the newest filter while downstream is busy. The debounce means typing
    // "abc" within 500 ms runs one query for "abc", not three.
    filterDisposable = subjectSearchFilter
      .toFlowable(BackpressureStrategy.LATEST)
      .subscribeOn(Schedulers.io())
      .debounce(500L, TimeUnit.MILLISECONDS)
      .map { filter ->
        // A failed search is reported as its result, so the stream stays open for the next one.
        runCatching {
          provider.getMapsByFilter(filter)
            .sortedWith(NewestMapsFirstComparator())
        }
      }
      .subscribe(
        { result ->
          result.exceptionOrNull()?.printStackTrace()
          // On failure the list becomes empty and the error is kept. On success the error is reset
          // to null.
          onAction(SearchAction.ListUpdated(result.getOrDefault(emptyList()), result.exceptionOrNull()))
        },
        { error ->
          error.printStackTrace()
          // Reached only if the stream itself fails, after which no further searches run.
          onAction(SearchAction.ListUpdated(emptyList(), error))
        }
      )
  }

  /**
   * Every user action refreshes the filter from the new state. ListUpdated does not, since that
   * would start a new search for each result in an endless loop. exhaustive makes a new action
   * type fail to compile until it is handled here.
   */
  override fun applyMiddleware(oldState: SearchModelState, newState: SearchModelState, action: SearchAction) {
    when (action) {
      is SearchAction.UserActions.SearchTextChange,
      is SearchAction.UserActions.SearchTypesChanged,
      is SearchAction.UserActions.SearchTagsSelectionChanged,
      SearchAction.UserActions.Reset,
      is SearchAction.UserActions.SelectTag,
      is SearchAction.UserActions.RemoveTag -> updateFilter(newState.searchValues)
      is SearchAction.ListUpdated -> Unit
    }.exhaustive
  }

  private fun updateFilter(newFilter: SearchValues) {
    subjectSearchFilter.onNext(newFilter)
  }

  /**
   * Builds the next state from the old one without side effects. The search itself is started from
   * applyMiddleware.
   */
  override fun reduce(oldState: SearchModelState, action: SearchAction): SearchModelState {
    return when (action) {
      is SearchAction.UserActions.SearchTextChange -> oldState.copy(
        searchValues = oldState.searchValues.copy(searchText = action.value)
      )
      is SearchAction.UserActions.SearchTypesChanged -> oldState.copy(
        searchValues = oldState.searchValues.updateTypeList(action.type, action.isChecked)
      )
      is SearchAction.ListUpdated -> oldState.copy(filteredMaps = action.newValue, filterMapError = action.error)
      // Clears only the search values. filteredMaps and the error stay until the next ListUpdated
      // arrives.
      SearchAction.UserActions.Reset -> oldState.copy(searchValues = SearchValues())
      is SearchAction.UserActions.SearchTagsSelectionChanged -> oldState.copy(
        searchValues = oldState.searchValues.updateTagsSelection(action.newIndices)
      )
      is SearchAction.UserActions.RemoveTag -> oldState.copy(
        searchValues = oldState.searchValues.removeTag(action.tag)
      )
      is SearchAction.UserActions.SelectTag -> oldState.copy(
        searchValues = oldState.searchValues.selectTag(action.tag)
      )
    }
  }

  override fun userAction(action: SearchAction.UserActions) {
    onAction(action)
  }

  override fun logChange(oldState: SearchModelState, newState: SearchModelState, action: SearchAction) {
  }

  /**
   * Disposing both streams stops pending searches from calling onAction after the model is
   * cleared.
   */
  override fun onCleared() {
    clearActionsDisposable()
    filterDisposable?.dispose()
    super.onCleared()
  }
}
