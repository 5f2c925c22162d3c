/*
 * Shows a searchable, filterable list of maps: typed text, checkable type chips and removable tag
 * chips each become a user action sent to a view model shared with the host activity. The view
 * model's state stream is observed between onStart and onStop, and each emitted state redraws the
 * tag chips, the list, the search text and the type chips. currentState holds the last emitted
 * state; the tag dialog reads it and each new emission is compared with it. Setup runs in order:
 * onAttach gets the view model and listener, onCreateView reads the arguments, and onViewCreated
 * builds the chips before resetting the search and either selecting the passed tag or opening the
 * search field.
 */
package mcpe.minecraft.stoke.stokefragments

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.EnumMap

import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.StokeAllMapsAdapterListener
import mcpe.minecraft.stoke.databinding.FragmentSearchBinding
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivityKt
import mcpe.minecraft.stoke.stokeadapters.StokeCardsListAdapter
import mcpe.minecraft.stoke.stokedatabase.StokeDatabaseHelper
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper
import mcpe.minecraft.stoke.stokehelpers.StokeEnums
import mcpe.minecraft.stoke.stokemodel.Tags
import mcpe.minecraft.stoke.stokeutils.ViewsUtils
import mcpe.minecraft.stoke.stokeutils.updateText
import mcpe.minecraft.stoke.view_models.ViewModelSearch
import mcpe.minecraft.stoke.view_models.ViewModelSearchImpl

/**
 * Passes itself to adapterMaps as the listener, so taps on a card or its button both end in
 * selectMap.
 */
class StokeFragmentSearch : StokeBaseFragment(),
    StokeAllMapsAdapterListener {
    //view bindings
    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    //view model
    var viewModelSearch: ViewModelSearch? = null
    /**
     * True while the search field is shown; toggleSearch and checkIfCanGoBack branch on it.
     */
    private var isInSearchingView = false

    //last saved state of filtered maps
    private var currentState: ViewModelSearchImpl.SearchModelState? = null

    //disposible for observing view model
    private var stateSubscriptionDisposable: Disposable? = null

    //gets view model and navigation listener from host activity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to the host activity, so it outlives this fragment's views and
        // is shared with that activity; with any other host it stays null and every userAction
        // call is skipped.
        if (context is Activity && context is StokeNavigationActivityKt) {
            viewModelSearch =
                ViewModelProvider(context).get(ViewModelSearchImpl::class.java)
        }
        // Held weakly so the fragment does not keep the activity reachable; selectMap does nothing
        // once the reference is cleared.
        if (context is StokeBaseFragmentMapList.NavigationListener) {
            mapSelectListener = WeakReference(context)
        }
    }

    //release view binding
    override fun onDestroyView() {
        _binding = null
        // The last state describes this view's chips; a new view starts from none.
        currentState = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        // Runs before the views exist and only sets initTag, which stoke_refreshAfterBundle later
        // reads from initViews.
        stoke_parseBundle(arguments)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    //initiating basic views and listeners
    private fun initViews() {
        // The chip maps are filled here, before onStart subscribes, so the first state already
        // finds chips to update.
        initAdapter()
        initTypeChips()
        initTagViews()
        // Default look until a state with selected tags arrives.
        addFirstTagMode() //first state of tags and chips - no any tags selected
        binding.btnSearch.setOnClickListener { toggleSearch() }
        binding.btnBack.setOnClickListener {
            // The first back press only closes an open search field; a second one leaves the
            // screen.
            if (checkIfCanGoBack()) activity?.onBackPressed()
        }
        binding.editSearch.addTextChangedListener(searchTextChangeListener)
        binding.editSearch.setOnEditorActionListener { _, actionID, _ ->
            if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                // Returning false afterwards lets the field's default handling of the action
                // continue.
                stopSearch()
            }
            false
        }
        // Must follow chip and listener setup, because the reset and tag selection it sends are
        // drawn through those views.
        stoke_refreshAfterBundle()
    }

    //adapter
    private fun initAdapter() {
        context?.let {
            binding.recyclerMaps.layoutManager = LinearLayoutManager(it)
            binding.recyclerMaps.adapter = adapterMaps
        } ?: return
    }

    //init chips for filtering by category
    private fun initTypeChips() {
        val context = context ?: return
        // Each chip's tag holds its type enum, which typeChipClickListener reads back;
        // typeChipsList sets the order on screen.
        for (type in typeChipsList) {
            val chip = Chip(context)
            chip.isCheckable = true
            chip.text = getString(type.titleResId)
            chip.setOnClickListener(typeChipClickListener)
            chip.tag = type
            typeChipsMap[type] = chip
            binding.groupTypes.addView(chip)
        }
    }

    //init chips for filtering/displaying tags
    private fun initTagViews() {
        val context = context ?: return
        // One chip exists for every Tags value, all hidden at first; updateTagsChips shows only
        // the selected ones, and a tap on the chip or its close icon removes that tag.
        for (value in Tags.values()) {
            val chip = Chip(context)
            chip.isCheckable = false
            chip.isCloseIconVisible = true
            chip.text = getString(value.titleRes)
            chip.setChipBackgroundColorResource(value.colorRes)
            chip.setTextColor(Color.WHITE)
            chip.setOnClickListener(tagChipClickListener)
            chip.setOnCloseIconClickListener(tagChipClickListener)
            chip.tag = value.tag
            chip.visibility = View.GONE//all chips tag is not visible at init (gets visible when tag selected)
            tagsChipsMap[value.tag] = chip
            binding.groupTags.addView(chip)
        }
        // Init click listeners for the add tags buttons
        binding.btnAddFirstTag.setOnClickListener { showSelectTagsDialog() }
        binding.btnAddTag.setOnClickListener { showSelectTagsDialog() }
        // Clears the whole tag selection by sending an empty index list.
        binding.btnRemoveTags.setOnClickListener { viewModelSearch?.userAction(ViewModelSearchImpl.SearchAction.UserActions.SearchTagsSelectionChanged(emptyList()))
        }
    }

    //dialog for adding tag to list to search by
    private fun showSelectTagsDialog() {
        val context = context ?: return
        // Nothing opens until a first state has arrived; the chosen indices refer to positions in
        // availableTags, and the dialog cannot be confirmed with nothing selected.
        currentState?.let { state ->
            val tagsInfo = state.searchValues.tagsInfo
            val dialog = MaterialDialog(context)
            val tagsNames = tagsInfo.availableTags.map { getString(it.titleRes) }
            dialog.listItemsMultiChoice(
                items = tagsNames,
                initialSelection = tagsInfo.selectedTagsIndices.toIntArray(),
                allowEmptySelection = false,
                selection = { _, indices, _ -> viewModelSearch?.userAction(ViewModelSearchImpl.SearchAction.UserActions.SearchTagsSelectionChanged(indices.toList()))
                }
            )
                .positiveButton(R.string.btn_title_select)
                .negativeButton(R.string.btn_title_cancel)
            dialog.show()
        }
    }

    //show/hide search view
    @Synchronized
    private fun toggleSearch() {
        // A tap on the search button closes the field if it is open and opens it otherwise.
        if (isInSearchingView) stopSearch()
        else startSearch()
    }

    //show search edit text
    @Synchronized
    private fun startSearch() {
        isInSearchingView = true
        binding.editSearch.visibility = View.VISIBLE
        binding.editSearch.requestFocus()
        // Puts the cursor after any existing text so typing continues it.
        binding.editSearch.setSelection(binding.editSearch.text.length)
        StokeCommonHelper.showKeyboard(activity, binding.editSearch)
    }

    //hide search edit text
    @Synchronized
    private fun stopSearch() {
        StokeCommonHelper.hideKeyboard(activity)
        binding.editSearch.visibility = View.GONE
        isInSearchingView = false
    }

    //check if can go back
    private fun checkIfCanGoBack(): Boolean {
        // Returns false and closes the field when it is open, so the caller does not navigate
        // back.
        if (isInSearchingView) {
            stopSearch()
            return false
        } else return true
    }

    //subscribe for state (start)
    override fun onStart() {
        super.onStart()
        // Each start opens a new subscription; onStop disposes it, so no state arrives while the
        // fragment is stopped.
        subscribeToState()
    }

    //unsubscribe to state (stop)
    override fun onStop() {
        super.onStop()
        unsubscribeFromState()
    }

    //show error "something went wrong"
    private fun showErrorToast(error: Throwable) {
        error.printStackTrace()
        context?.let { context ->
            Toast.makeText(
                context,
                "Something went wrong. " + error.message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    //unsubscribe from view model
    private fun unsubscribeFromState() {
        StokeCommonHelper.stoke_unsubscribeDisposable(stateSubscriptionDisposable)
    }

    //subscribe to view model
    private fun subscribeToState() {
        // The disposable is null when there is no view model. Tag chips are redrawn only when
        // tagsInfo differs by equals from the previous state's; for example, the first state after
        // a new view always redraws, since onDestroyView cleared currentState and oldTags is null.
        stateSubscriptionDisposable = viewModelSearch?.stateSubscription
            ?.subscribe(
                { state ->
                    val oldTags = currentState?.searchValues?.tagsInfo
                    if (oldTags != state.searchValues.tagsInfo) updateTags(state.searchValues.tagsInfo)
                    // Stored after the comparison, so the next emission compares against this
                    // state.
                    currentState = state
                    adapterMaps.stoke_updateData(state.filteredMaps)
                    binding.editSearch.updateText(state.searchValues.searchText)
                    updateTypeChips(state.searchValues.selectedTypesSet)
                    // The toast repeats for every emitted state that still carries filterMapError.
                    state.filterMapError?.let { showErrorToast(it) }
                },
                { error -> showErrorToast(error) }
            )
    }

    //show button btn Add Tag
    private fun addFirstTagMode() {
        binding.btnAddFirstTag.visibility = View.VISIBLE
        binding.groupTagsFilled.visibility = View.GONE
    }

    //show tags state
    private fun tagsFilledMode() {
        binding.btnAddFirstTag.visibility = View.GONE
        binding.groupTagsFilled.visibility = View.VISIBLE
    }

    //update view of tag Chips
    private fun updateTags(tagsInfo: ViewModelSearchImpl.TagsInfo) {
        // With no tags selected the chips keep their old visibility but sit inside the hidden
        // filled group.
        if (tagsInfo.selectedTagsIndices.isEmpty()) {
            addFirstTagMode()
            return
        } else {
            updateTagsChips(tagsInfo)
            tagsFilledMode()
        }
    }

    //update chip state
    private fun updateTypeChips(selectedTypesSet: Set<StokeEnums.DownloadFileType>) {
        // Checked state mirrors the set; for example, {MAPS, SKINS} checks those two chips and
        // unchecks the other four.
        for ((key, view) in typeChipsMap)
            view.isChecked = selectedTypesSet.contains(key)
    }

    //update tag chip state
    private fun updateTagsChips(tagsInfo: ViewModelSearchImpl.TagsInfo) {
        // A chip is visible only when its tag string is in tagsInfo.selectedTagsSet. Keys are the Tags tag
        // strings assigned in initTagViews.
        for ((key, view) in tagsChipsMap) ViewsUtils.setViewVisibility(
            view,
            tagsInfo.selectedTagsSet.contains(key)
        )
    }

    //parse extras data
    override fun stoke_parseBundle(bundle: Bundle?) {
        super.stoke_parseBundle(bundle)
        // Cleared first so that arguments without KEY_TAG leave no tag from an earlier parse.
        initTag = null
        bundle?.getString(KEY_TAG)?.let { tag ->
            initTag = tag
        }
    }

    //show search keyboard if not args tag received
    override fun stoke_refreshAfterBundle() {
        // Resets first, then either applies the passed tag and hides the field, or with no tag
        // opens the field and the keyboard.
        reset()
        initTag?.let { tag ->
            viewModelSearch?.userAction(ViewModelSearchImpl.SearchAction.UserActions.SelectTag(tag))
            stopSearch()
        } ?: startSearch()
    }

    //reset to initial state
    private fun reset() {
        viewModelSearch?.userAction(ViewModelSearchImpl.SearchAction.UserActions.Reset)
    }

    //select button click
    override fun onButtonClicked(view: View, position: Int) {
        selectMap(position)
    }

    //open file click
    override fun onCardClicked(view: View, position: Int) {
        selectMap(position)
    }


    //select file from list
    private fun selectMap(position: Int) {
        // An index past the end of the current list returns without selecting.
        val map = adapterMaps.mDataset.getOrNull(position) ?: return
        mapSelectListener?.get()?.onMapSelect(map)
    }

    /**
     * Runs after every type chip tap, checked or unchecked; for the six listed types it asks the
     * database helper whether content exists and, if none does, shows that type's message.
     */
    private fun checkCategoryAndShowSnackbar(category: StokeEnums.DownloadFileType) {
        val context = context ?: return
        val databaseHelper = StokeDatabaseHelper.shared(context)

        val isAvailable = when (category) {
            StokeEnums.DownloadFileType.TEXTURES -> databaseHelper.areTexturesAvailable()
            StokeEnums.DownloadFileType.SHADERS -> databaseHelper.areShadersAvailable()
            StokeEnums.DownloadFileType.ADDONS -> databaseHelper.areAddonsAvailable()
            StokeEnums.DownloadFileType.MAPS -> databaseHelper.areMapsAvailable()
            StokeEnums.DownloadFileType.SKINPACKS -> databaseHelper.areSkinpacksAvailable()
            StokeEnums.DownloadFileType.SKINS -> databaseHelper.areSkinsAvailable()
            else -> true // No snackbar for other categories
        }

        if (!isAvailable) {
            val messageResId = when (category) {
                StokeEnums.DownloadFileType.TEXTURES -> R.string.no_textures_available
                StokeEnums.DownloadFileType.SHADERS -> R.string.no_shaders_available
                StokeEnums.DownloadFileType.ADDONS -> R.string.no_addons_available
                StokeEnums.DownloadFileType.MAPS -> R.string.no_maps_available
                StokeEnums.DownloadFileType.SKINPACKS -> R.string.no_skinpacks_available
                StokeEnums.DownloadFileType.SKINS -> R.string.no_skins_available
                else -> 0 // No message for other categories
            }
            // Zero marks types that have no message, so no snackbar is shown for them.
            if (messageResId != 0) {
                val messageText = getString(messageResId)
                val buttonText = getString(R.string.ok)
                showSnackbarWithAction(messageText, buttonText)
            }
        }
    }

    private fun showSnackbarWithAction(messageText: String, buttonText: String) {
        // The 6000 ms from setDuration replaces LENGTH_LONG; the empty action still shows the OK
        // button and dismisses the snackbar when tapped.
        Snackbar.make(binding.root, messageText, Snackbar.LENGTH_LONG)
            .setDuration(6000)
            .setAction(buttonText) {
                // Handle button click if needed
            }
            .setActionTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            ) // Change the color of the button text
            .apply {
                val snackbarView = this.view
                val snackbarTextView =
                    snackbarView.findViewById<TextView>(R.id.snackbar_text)
                // Allows up to three lines of message text.
                snackbarTextView.maxLines = 3
                snackbarView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tag_mobs
                    )
                ) // background color
                this.show()
            }
    }

    //receiver for chips type (include in search)
    private val typeChipClickListener = View.OnClickListener { chip ->
        if (chip is Chip) {
            // Sends the chip's current checked state as the new inclusion state for its type; a
            // chip whose tag is not a type enum is only logged.
            val tag = chip.tag as? StokeEnums.DownloadFileType
            if (tag != null) {
                viewModelSearch?.userAction(
                    ViewModelSearchImpl.SearchAction.UserActions.SearchTypesChanged(
                        tag,
                        chip.isChecked
                    )
                )


                checkCategoryAndShowSnackbar(tag)
            } else {
                Log.e("StokeFragmentSearch", "Unexpected tag type: ${chip.tag}")
            }
        }
    }

    // receiver for tag chips (include in search)
    private val tagChipClickListener = View.OnClickListener { view ->
        if (view is Chip) {
            viewModelSearch?.userAction(
                ViewModelSearchImpl.SearchAction.UserActions.RemoveTag(
                    view.tag as? String ?: return@OnClickListener
                )
            )
        }
    }

    //receiver for text changes
    private val searchTextChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Only text typed while the field has focus is sent, so text written by updateText
            // from a state while the field is unfocused is not sent back to the view model.
            if (binding.editSearch.isFocused) {
                viewModelSearch?.userAction(
                    ViewModelSearchImpl.SearchAction.UserActions.SearchTextChange(binding.editSearch.text.toString())
                )
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    companion object {
        /**
         * Argument key read by stoke_parseBundle.
         */
        const val KEY_TAG = "keyTag"

        /**
         * Builds the arguments that open this screen with one tag already selected.
         */
        fun buildTagBundle(tag: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_TAG, tag)
            return bundle
        }
    }

    // Listener for map selection events
    private var mapSelectListener: WeakReference<StokeBaseFragmentMapList.NavigationListener>? = null
    /**
     * Tag taken from the arguments; null means the screen opens with the search field instead.
     */
    private var initTag: String? = null

    // Initialize the adapter with an empty dataset and this fragment as the listener
    private val adapterMaps: StokeCardsListAdapter = StokeCardsListAdapter(listOf(), this)

    /**
     * Keys are the enum types; rebuilding the views overwrites the entries, so they point at the
     * current view's chips.
     */
    private val typeChipsMap = EnumMap<StokeEnums.DownloadFileType, Chip>(StokeEnums.DownloadFileType::class.java)
    private val typeChipsList = listOf(
        StokeEnums.DownloadFileType.MAPS,
        StokeEnums.DownloadFileType.ADDONS,
        StokeEnums.DownloadFileType.TEXTURES,
        StokeEnums.DownloadFileType.SHADERS,
        StokeEnums.DownloadFileType.SKINS,
        StokeEnums.DownloadFileType.SKINPACKS
    )
    /**
     * Keys are the Tags tag strings matched against selectedTagsSet; rebuilding the views
     * overwrites the entries.
     */
    private val tagsChipsMap = hashMapOf<String, Chip>()
}
