/*
 * Shows one map model from the fragment arguments and downloads it through DownloadFileService,
 * whose results come back through a main-thread ResultReceiver. That receiver drives the progress
 * UI and, on completion, hands the file's URI and MIME type to GeneralUtil to open it. Once a maps
 * provider is set, promotions are loaded and rotated on each promotion-button click. A counter in
 * preferences, advanced each time the view is created, decides which snackbar appears. The binding
 * and receiver exist only between onCreateView and onDestroyView, and the preference field is set
 * in onCreateView before any snackbar reads it.
 */
package mcpe.minecraft.stoke.stokefragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData

import com.appodeal.ads.Appodeal
import com.appodeal.ads.MrecCallbacks
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.Locale

import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.StokeHelpActivity
import mcpe.minecraft.stoke.databinding.StokeFragmentDetailsBinding
import mcpe.minecraft.stoke.stokeactivities.ShowSkinActivity
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel
import mcpe.minecraft.stoke.stokegson.StokeGsonPromotion
import mcpe.minecraft.stoke.stokehelpers.DEFAULT_MAP
import mcpe.minecraft.stoke.stokehelpers.StokeListHelper
import mcpe.minecraft.stoke.stokeservices.DownloadFileService
import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider
import mcpe.minecraft.stoke.stokeutils.GeneralUtil
import mcpe.minecraft.stoke.stokeutils.MapsUtils
import mcpe.minecraft.stoke.stokeutils.ViewsUtils

/**
 * newInstance passes no arguments, so the map must arrive under BUNDLE_MAP; without it,
 * stoke_parseBundle falls back to DEFAULT_MAP.
 */
class StokeFragmentDetails : StokeBaseFragment() {

    private var _binding: StokeFragmentDetailsBinding? = null
    /**
     * Reports NONE while no map has been parsed, so checks against ADDON or SKIN fail safely
     * before the bundle arrives.
     */
    val mapType: StokeMapModel.MapType
        get() = map?.type ?: StokeMapModel.MapType.NONE

    /**
     * Throws between onDestroyView and the next onCreateView, when _binding has been set to null.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreateView from the package-named preference file and read by
     * showSnackbarAfterStart, which runs only later, from onViewCreated.
     */
    private lateinit var sharedPreferences: SharedPreferences

    private val download = MutableLiveData<Int>()

    private val progressBar: ProgressBar by lazy {
        ProgressBar(
            requireActivity(), null, 0, R.style.GreenProgressBar
        ).apply {
            max = 100
        }
    }

    /**
     * Grows on each promotion click without wrapping and is reduced modulo the list size when
     * read.
     */
    private var currentPromotionIndex: Int = 0

    /**
     * Held weakly so the fragment does not keep the host activity reachable; set only when the
     * host implements NavigationListener.
     */
    private var weakNavigationInterface: WeakReference<StokeBaseFragmentMapList.NavigationListener>? = null

    private var promotionsDisposable: Disposable? = null
    private var promotionsList: List<StokeGsonPromotion> = listOf()

    /**
     * Passed to the download service; null after onDestroyView, which makes loadMap and loadSkin
     * start nothing.
     */
    private var progressReceiver: ResultReceiver? = null

    /**
     * GeneralUtil.openInMinecraft reports success as a boolean; on false the user gets a long
     * error toast instead.
     */
    fun openMapIntent(uri: Uri, mimeType: String) {
        val activity = activity ?: return

        val openMap = GeneralUtil.openInMinecraft(activity, uri, mimeType)

        if (!openMap) {
            stoke_showToast(R.string.stoke_toast_error_map_open)
        }
    }

    /**
     * The toast is built on the calling thread and shown through runOnUiThread, so callers on any
     * thread can use it; with no activity attached, nothing happens.
     */
    private fun stoke_showToast(messageResId: Int) {

        val activity = activity ?: return

        val toast = Toast.makeText(activity, messageResId, Toast.LENGTH_LONG)

        activity.runOnUiThread {
            toast.show()
        }
    }

    /**
     * Called after a new bundle has been applied, so the views and link button reflect the new
     * map.
     */
    override fun stoke_refreshAfterBundle() {
        updateView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = StokeFragmentDetailsBinding.inflate(inflater, container, false)

        // Parses the map before the view exists, so updateView in onViewCreated already sees it.
        arguments?.let { stoke_parseBundle(it) }

        // Recreated on every view creation because onDestroyView drops the previous receiver.
        initReceiver()

        sharedPreferences = requireActivity().getSharedPreferences(
            requireActivity().packageName + "_preferences", Context.MODE_PRIVATE
        )

        return binding.root
    }

    private fun initReceiver() {
        // Binding the handler to the main looper makes onReceiveResult run on the UI thread, where
        // the views can be changed directly.
        val handler = Handler(Looper.getMainLooper())

        progressReceiver = object : ResultReceiver(handler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                onHandleProgressResult(resultCode, resultData)
            }
        }
    }

    private fun onHandleProgressResult(resultCode: Int, resultData: Bundle?) {
        // isAdded is checked first so requireActivity cannot throw; results arriving after the
        // view is gone are dropped.
        if (!isAdded || view == null || requireActivity().isFinishing) return

        when (resultCode) {
            DownloadFileService.CODE_START -> {
                showProgressBar()
                binding.detailsButtonDownload.visibility = View.GONE
            }

            DownloadFileService.CODE_UPDATE_PROGRESS -> {
                // A missing bundle or key shows as 0 percent.
                val progress = resultData?.getInt(DownloadFileService.RECEIVER_KEY_PROGRESS) ?: 0
                updateProgressBar(progress)
            }

            DownloadFileService.CODE_CANCEL -> {
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE
            }

            DownloadFileService.CODE_COMPLETE -> {
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE
                // Without a URI the method returns and nothing is opened, though the download
                // button is already visible again. A missing MIME type falls back to the generic
                // binary type.
                resultData?.let {
                    val uri = it.getParcelable<Uri>(DownloadFileService.RECEIVER_KEY_URI)
                    uri ?: return
                    val mimeType = it.getString(DownloadFileService.RECEIVER_KEY_MIMETYPE) ?: "application/octet-stream"
                    openMapIntent(uri, mimeType)
                }
            }

            DownloadFileService.CODE_ERROR -> {
                // The service's message is preferred; the string resource covers a missing bundle
                // or key.
                val errorMessage = resultData?.getString(DownloadFileService.RECEIVER_KEY_ERROR_MESSAGE)
                    ?: getString(R.string.download_failed_server_issues)
                showDownloadErrorToast(errorMessage)
                hideProgressBar()
                binding.detailsButtonDownload.visibility = View.VISIBLE
            }
        }
    }

    private fun showProgressBar() {
        binding.detailsProgressBarContainer.isVisible = true
    }

    private fun hideProgressBar() {
        // Uses the nullable binding so it is harmless once the view is destroyed.
        _binding?.detailsProgressBarContainer?.isVisible = false
    }

    private fun updateProgressBar(progress: Int) {
        // Inside apply, progressBar and progressText resolve to the binding's views; 42 sets the
        // bar to 42 and the text to "42%".
        _binding?.apply {
            progressBar.progress = progress // ProgressBar
            progressText.text = "$progress%"     // TextView
        }
    }

    private fun observeDownloadProgress() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed.
        download.observe(viewLifecycleOwner) { newProgress ->
            // Update both the progress bar and the text
            updateProgressBar(newProgress)
        }
    }

    /**
     * Does nothing when the host is not a NavigationListener or has been collected; otherwise it
     * opens the filter for the chip's tag.
     */
    private val chipClickListener = View.OnClickListener { view ->

        val interfaceListener = weakNavigationInterface ?: return@OnClickListener

        interfaceListener.get()?.openTagFilter(getTagFromChip(view))
    }

    private fun getTagFromChip(chip: View): String {
        // A chip whose tag is not a String yields an empty tag.
        val tag = chip.tag
        return if (tag is String) tag else ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer and click listeners are wired before updateView fills the views.
        observeDownloadProgress()
        initViews()

        updateProgressBar(0)

        // Registers the layout's ad view and shows an MREC only if one is already loaded; the
        // callbacks react to no ad event.
        Appodeal.setMrecViewId(R.id.appodealMrecView)
        if (Appodeal.isLoaded(Appodeal.MREC)) {
            Appodeal.show(requireActivity(), Appodeal.MREC)
        }
        Appodeal.setMrecCallbacks(object : MrecCallbacks {
            override fun onMrecLoaded(isPrecache: Boolean) {}
            override fun onMrecFailedToLoad() {}
            override fun onMrecShown() {}
            override fun onMrecShowFailed() {}
            override fun onMrecClicked() {}
            override fun onMrecExpired() {}
        })
        // Hidden until a download starts, even though updateProgressBar above already reset it to
        // 0.
        binding.detailsProgressBarContainer.visibility = View.GONE
        binding.progressBar.progressDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.green_progress_bar)
        binding.detailsChipAuthor.apply {
            typeface = Typeface.create(typeface, Typeface.BOLD)
        }
        view.findViewById<Chip>(R.id.tiktok_button).apply {
            typeface = Typeface.create(binding.detailsChipAuthor.typeface, Typeface.BOLD)
        }
        view.findViewById<TextView>(R.id.experimental_settings_note).apply {
            text = getString(R.string.experimental_settings_note)
        }

        // Separate "AppPrefs" file holding the session counter, distinct from the package-named
        // file behind the field it shadows.
        val sharedPreferences = requireActivity().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        // Advanced each time this view is created, so the first creation stores 1.
        val sessionCount = sharedPreferences.getInt("sessions", 0) + 1
        sharedPreferences.edit().putInt("sessions", sessionCount).apply()

        val isFirstSessionSnackbarShown = sharedPreferences.getBoolean("hasShownOfferFaq", false)

        // Only one snackbar per creation: the FAQ offer on session 1, otherwise the rotating
        // add-on message.
        if (sessionCount == 1 && !isFirstSessionSnackbarShown){
            showSnackbarOfferFaq()
            sharedPreferences.edit().putBoolean("hasShownOfferFaq", true).apply()
        }else if (sessionCount == 2 || sessionCount == 3 || sessionCount == 4 || sessionCount >= 8) {
            // Display a Snackbar on the 2nd, 3rd and 4th session and on every session from the 8th on
            if (mapType == StokeMapModel.MapType.ADDON) {
                showSnackbarAfterStart()
            }
        }


        updateView()
    }
    @SuppressLint("PrivateResource")
    private fun showSnackbarAfterStart() {
        // With no activity the method returns before the stored count is advanced.
        val activity = activity ?: return

        val snackbarCount = sharedPreferences.getInt(PREF_SNACKBAR_COUNT, 0)
        // With MAX_SNACKBAR_COUNT = 3, counts 0, 1 and 2 always show; after that a count shows
        // only when (count - 2) is a multiple of 3, so 5, 8, 11 and so on. Counts 3, 4, 6 and 7
        // are skipped; the stored count advances on every call, shown or not.
        val shouldShowSnackbar = snackbarCount < MAX_SNACKBAR_COUNT ||
                (snackbarCount - MAX_SNACKBAR_COUNT + 1) % MAX_SNACKBAR_COUNT == 0

        if (shouldShowSnackbar && mapType == StokeMapModel.MapType.ADDON) {
            val messages = arrayOf(
                R.string.snackbar_message1,
                R.string.snackbar_message2,
                R.string.snackbar_message3
            )

            val colors = arrayOf(
                R.color.rate_dialog_body_background,
                R.color.tag_planes,
                R.color.tag_furniture
            )

            // Counts 0 to 2 map to themselves; later shown counts 5, 8 and 11 give 5 % 3 = 2, so
            // they all use the third message and color.
            val index = if (snackbarCount < MAX_SNACKBAR_COUNT) snackbarCount else snackbarCount % MAX_SNACKBAR_COUNT

            val snackbar = Snackbar.make(
                activity.findViewById(android.R.id.content),
                messages[index],
                Snackbar.LENGTH_LONG
            )

            val view = snackbar.view
            view.setBackgroundColor(
                ContextCompat.getColor(requireContext(), colors[index % colors.size])
            )

            val snackbarTextView = view.findViewById<TextView>(R.id.snackbar_text)
            snackbarTextView?.let {
                it.maxLines = 3
            }

            // The snackbar's view sits in a FrameLayout-based parent here, so its params can be
            // cast and set to TOP to show it at the top of the screen.
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.TOP
            view.layoutParams = layoutParams

            // 8000 ms replaces the LENGTH_LONG duration given to make.
            snackbar.duration = 8000
            snackbar.show()
        }

        // Up score
        val editor = sharedPreferences.edit()
        // Stored in the package-named file read by the field, not in "AppPrefs".
        editor.putInt(PREF_SNACKBAR_COUNT, snackbarCount + 1)
        editor.apply()
    }
    @SuppressLint("ResourceAsColor")
    private fun showSnackbarOfferFaq() {

        val activity = activity ?: return

        // Uppercased with the device's default locale, so casing rules follow the user's language.
        val message = getString(R.string.snackbar_offer_faq)
            .uppercase(Locale.getDefault())
        // Indefinite so it does not time out on its own; the delayed post below dismisses it after
        // 10000 ms unless OK was pressed first.
        val snackbar = Snackbar.make(
            activity.findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_INDEFINITE
        )

        // OK opens the help screen; the snackbar is dismissed by the action click.
        snackbar.setAction("OK") {
            startActivity(Intent(activity, StokeHelpActivity::class.java))
        }.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))

        val snackbarView = snackbar.view

        snackbarView.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.tag_hideandseek)
        )

        val snackbarTextView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        snackbarTextView?.apply {
            maxLines = 3
            // Make the text bold
            val spannable = SpannableString(text)
            // Bolds the whole message, from index 0 to the text's length.
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannable
        }

        val layoutParams = snackbarView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP
        snackbarView.layoutParams = layoutParams

        snackbar.show()

        // Runs even if the fragment is gone; dismissing an already closed snackbar has no visible
        // effect.
        Handler(Looper.getMainLooper()).postDelayed({
            snackbar.dismiss()
        }, 10000)
    }


    private fun navigateToInstructionsScreen() {
        startActivity(Intent(requireContext(), StokeHelpActivity::class.java))
    }

    /**
     * Set only by stoke_parseBundle; all view filling and downloads read from it.
     */
    private var map: StokeMapModel? = null

    private fun initViews() {
        initScrollView()

        binding.questionButton.apply {
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.stoke_ic_help_outline)

            val color = ContextCompat.getColor(requireContext(), R.color.tag_top)

            // SRC_ATOP keeps the icon's shape and paints it in the tag_top color.
            drawable?.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP)

            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            background = null // Remove the background of the button

            setOnClickListener {
                navigateToInstructionsScreen()
            }
        }

        binding.btn3dPreview.setOnClickListener {
            show3dPreview()
        }

        binding.btnPromotion.setOnClickListener {
            // A null URL, which occurs only when the current promotion cannot be read, makes the
            // click do nothing.
            val url = getPromotionUrl() ?: return@setOnClickListener
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        binding.detailsButtonDownload.setOnClickListener {
            onDownloadButtonClicked()
        }

        binding.btnCancelDownload.setOnClickListener {
            onCancelDownloadClicked()
        }
    }

    private fun onCancelDownloadClicked() {

        // Asks the service to cancel and resets the UI right away instead of waiting for
        // CODE_CANCEL.
        val intent = Intent(context, DownloadFileService::class.java)
        intent.action = DownloadFileService.ACTION_CANCEL
        requireContext().startService(intent)

        // Reset progress bar
        binding.progressBar.progress = 0
        hideProgressBar()
        binding.detailsButtonDownload.visibility = View.VISIBLE
    }

    private fun getPromotionUrl(): String? {

        // With no promotions loaded, the default promotion URL is opened.
        if (StokeListHelper.isNullOrEmpty(promotionsList)) {

            return getString(R.string.stoke_url_default_promotion)
        }

        val promo = getCurrentPromotion() ?: return null
        // The index advances after the current promotion is read, so the button label moves to the
        // next promotion, the one the next click opens. Click 1 of 3 opens promotion 0 and labels
        // promotion 1.
        stokeMoveToNextPromotion()

        return getString(R.string.stoke_url_promotion, promo.application_id)
    }

    override fun stoke_setMapsProvider(mapsProvider: StokeMapsProvider) {
        super.stoke_setMapsProvider(mapsProvider)
        // Promotions are requested as soon as a provider is available, because requestPromotions
        // needs one.
        requestPromotions()
    }

    private fun stokeMoveToNextPromotion() {
        currentPromotionIndex++
        stokeUpdatePromotionButton()
    }

    private fun stokeUpdatePromotionButton() {

        val promo = getCurrentPromotion() ?: return
        binding.btnPromotion.text = promo.name
    }

    private fun getCurrentPromotion(): StokeGsonPromotion? {

        // Modulo by size, so callers must reach this only with a non-empty list, as both call
        // paths do; index 4 with 3 promotions gives promotion 1.
        return promotionsList.getOrNull(currentPromotionIndex % promotionsList.size)
    }
    private fun requestPromotions() {

        val provider = mapsProvider ?: return

        // A list that is already loaded is kept and no second subscription is made.
        if (StokeListHelper.hasItems(promotionsList)) {

            return
        }

        promotionsDisposable =
            provider.promotionsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe {

                // A null emission becomes an empty list and null entries are dropped.
                promotionsList = it?.mapNotNull { promotion -> promotion }.orEmpty()

                // The button keeps its layout text until a non-empty list arrives while an
                // activity is attached.
                if (activity != null && !promotionsList.isNullOrEmpty()) {
                    stokeUpdatePromotionButton()
                }
            }
    }

    private fun show3dPreview() {

        val mapModel = map ?: return

        // Only skins have a 3D preview; other types return silently.
        if (mapModel.type != StokeMapModel.MapType.SKIN) {

            return
        }

        open3dPreview(mapModel.mapUrl)
    }

    private fun open3dPreview(skinUrl: String) {

        val activity = activity ?: return
        startActivity(ShowSkinActivity.buildIntent(activity, skinUrl))
    }

    override fun onDestroy() {
        // The promotion subscription lives until the fragment is destroyed, not just its view.
        promotionsDisposable?.dispose()
        deInit()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cleared before the view goes so late service results find no receiver on this fragment.
        progressReceiver = null
        super.onDestroyView()
        deInit()
    }

    private fun deInit() {
        progressReceiver = null
        _binding = null
    }

    override fun stoke_parseBundle(bundle: Bundle) {
        super.stoke_parseBundle(bundle)

        // The cast accepts null, so both a missing key and a null value fall back to DEFAULT_MAP.
        map = bundle.getSerializable(BUNDLE_MAP) as StokeMapModel? ?: DEFAULT_MAP
    }

    private fun showDownloadErrorToast(errorMessage: String) {
        // Uses context, which is non-null here because onHandleProgressResult checked isAdded
        // before calling this.
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }

    private fun onDownloadButtonClicked() {
        binding.progressBar.progress = 0
        showProgressBar()

        val mapModel = map ?: return

        // Premium maps that are still locked start no download.
        if (mapModel.isPremium && mapModel.isLocked) {
            return
        }

        binding.detailsProgressBarContainer.visibility = View.VISIBLE
        // The cancel button appears and the download button hides before the service reports
        // CODE_START.
        binding.btnCancelDownload.visibility = View.VISIBLE // Show the cancel button
        binding.detailsButtonDownload.visibility = View.GONE
        updateProgressBar(0)
        onDownload()
    }

    private fun updateView() {

        fillViews()

        // TikTok URL handling
        map?.let { mapModel ->
            if (! mapModel.tiktok.isNullOrEmpty()) {
                try {
                    val uri = mapModel.tiktok!!.toUri()
                    // Uri parsing accepts most strings, so a link lacking a scheme or host, such
                    // as "example.com/user", is rejected here and the button is hidden.
                    if (uri.scheme == null || uri.host == null)
                        throw IllegalArgumentException("Invalid URL")

                    binding.tiktokButton.apply {
                        visibility = View.VISIBLE
                        setOnClickListener { openTikTokProfile(mapModel.tiktok!!) }
                    }
                } catch (e: IllegalArgumentException) {
                    binding.tiktokButton.visibility = View.GONE
                }
            } else {
                binding.tiktokButton.visibility = View.GONE
            }
        }

        // Returns the scroll view to the top, also when a new bundle replaces the map.
        binding.scrollView.smoothScrollTo(0, 0)
    }

    private fun fillViews() {
        val map = map ?: return

        // Hides the download button for news and NONE types; nothing here shows it again for other
        // types.
        if (map.type.isNews || map.type == StokeMapModel.MapType.NONE) {
            binding.detailsButtonDownload.visibility = View.GONE
        }

        ViewsUtils.setViewVisibility(
            binding.btn3dPreview, map.type == StokeMapModel.MapType.SKIN
        )

        binding.detailsTextviewDescription.text = map.description
        binding.detailsTextviewCategory.text = map.name

        // Set the author
        val author =
            if (map.author.isNotEmpty() && map.author.lowercase(Locale.getDefault()) != "unknown author") {
                getString(R.string.created_by, map.author) // Format using string resource
            } else {

                getString(R.string.author_unknown) // Use the translated string for unknown author
            }
        binding.detailsChipAuthor.text = author

        //  TAGS
        MapsUtils.updateTags(binding.tagsGroup, map.tagsList, chipClickListener, R.style.Text_Default_Tags)

        // Load the image
        binding.detailsImageview.update(map)

        binding.experimentalSettingsNote.isVisible = map.isExperimental
    }

    private fun initScrollView() {
        binding.scrollView.setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                val currentScrollY = binding.scrollView.currentScrollY

                // Parallax: the image moves down by half the scroll, so a scroll of 301 pixels
                // gives 150 after integer division.
                binding.detailsImageview.translationY = (currentScrollY / 2).toFloat()
            }

            override fun onDownMotionEvent() {}
            override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {}
        })
    }

    private fun onDownload() {

        val activity = activity ?: return

        // If the game cannot be opened, a short toast is shown and no download starts.
        if (!GeneralUtil.canOpenMinecraft(activity)) {
            Toast.makeText(
                activity, R.string.stoke_alert_message_minecraft_missing, Toast.LENGTH_SHORT
            ).show()
            return
        }

        val mapModel = map ?: return

        // NONE downloads nothing, SKIN goes through loadSkin and every other type through loadMap.
        when (mapModel.type) {
        StokeMapModel.MapType.NONE -> {
                // Nothing to download
            }

        StokeMapModel.MapType.SKIN -> loadSkin(mapModel, activity)

        else -> loadMap(mapModel, activity)
        }

    }

    private fun loadMap(map: StokeMapModel, activity: Activity) {
        // Maps download from downloadUrl and skins from mapUrl. A blank URL or a missing receiver
        // starts nothing.
        val url = map.downloadUrl

        if (url.isNotBlank()) {
            val receiver = progressReceiver ?: return
            DownloadFileService.launchDownload(activity, url, receiver, null, false)
        }
    }

    private fun loadSkin(map: StokeMapModel, activity: Activity) {
        val url = map.mapUrl
        // Reached only for skins, so the file is always named after the map, such as "Castle.png"
        // for a map named Castle.
        val fileName = if (map.type == StokeMapModel.MapType.SKIN) "${map.name}.png" else null

        if (url.isNotBlank()) {
            val receiver = progressReceiver ?: return
            DownloadFileService.launchDownload(activity, url, receiver, fileName, true)
        }
    }

    private fun openTikTokProfile(tiktokUrl: String) {
        // ACTION_VIEW lets whichever installed app handles the link open it.
        val browserIntent = Intent(Intent.ACTION_VIEW, tiktokUrl.toUri())
        startActivity(browserIntent)
    }

    companion object {

        /**
         * Argument key under which stoke_parseBundle expects the serialized map.
         */
        const val BUNDLE_MAP: String = "map"

        fun newInstance(): StokeFragmentDetails {
            return StokeFragmentDetails()
        }

        const val MAX_SNACKBAR_COUNT = 3 // Number of first displays in a row, then the display period
        const val PREF_SNACKBAR_COUNT = "snackbar_count" // Preference key
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Hosts that do not implement NavigationListener leave the reference null, so tag chips do
        // nothing.
        if (context is StokeBaseFragmentMapList.NavigationListener) {
            weakNavigationInterface = WeakReference(context)
        }
    }
}
