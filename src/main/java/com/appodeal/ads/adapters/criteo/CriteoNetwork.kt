/*
 * Connects the Criteo SDK to the Appodeal mediation framework. It reads initialization values from
 * a JSON config, checks them, and starts Criteo through its builder with the user's privacy flags
 * applied. getInitializeParams produces the b_2 that initialize later receives. setLogging must be
 * called before initialize to take effect. Initialization status comes from Criteo's global
 * instance and is not stored here.
 */
package com.appodeal.ads.adapters.criteo

import android.app.Application
import com.appodeal.ads.AdNetwork
import com.appodeal.ads.AdNetworkBuilder
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.AdUnit
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.criteo.publisher.Criteo
import org.json.JSONObject

public class CriteoNetwork private constructor(builder: AdNetworkBuilder) :
  AdNetwork<b_2, a_2>(builder) {

  /**
   * Read only while the Criteo builder is made in initialize, so changing it afterwards does not
   * affect the running SDK.
   */
  private var isDebugLogsEnabled = false

  private val version: String = Criteo.getVersion()
  public override fun getVersion(): String = version
  public override fun getRecommendedVersion(): String = "4.9.2"
  /**
   * Becomes true once init on the builder has created Criteo's shared instance.
   */
  public override fun isInitialized(): Boolean = Criteo.getInstance() != null
  public override fun setLogging(enabled: Boolean) {
    isDebugLogsEnabled = enabled
  }

  public override fun initialize(
    contextProvider: ContextProvider,
    initParams: b_2,
    mediationParams: AdNetworkMediationParams,
    listener: AdNetworkInitializationListener,
  ) {
    // If either check finds an empty value, failure goes to the listener and Criteo is never
    // built.
    if (initParams.a.isEmpty()) {
      logInternal(
        "Criteo Init",
        "publisherId was not provided",
      )
      listener.onInitializationFailed(LoadingError.IncorrectAdunit)
    } else if (initParams.b.isEmpty()) {
      logInternal(
        "Criteo Init",
        "adUnits was not provided",
      )
      listener.onInitializationFailed(LoadingError.IncorrectAdunit)
    } else {
      val builder = Criteo.Builder(
        contextProvider.applicationContext as Application,
        initParams.a,
      )
        .debugLogsEnabled(isDebugLogsEnabled)
        .adUnits(initParams.b)
      // Consent is set on the builder before init, so the SDK starts with it already applied.
      applyConsent(builder, mediationParams.restrictedData).init()
      listener.onInitializationFinished()
    }
  }

  private fun applyConsent(
    builder: Criteo.Builder,
    restrictedData: RestrictedData,
  ): Criteo.Builder {
    // The opt-out is set only for users in CCPA scope. It is the inverse of consent, so a
    // consenting user gives false.
    if (restrictedData.isUserInCcpaScope) {
      builder.usPrivacyOptOut(!restrictedData.isUserHasConsent)
    }
    builder.tagForChildDirectedTreatment(restrictedData.isUserAgeRestricted)
    return builder
  }

  public override fun getAdUnitParams(
    contextProvider: ContextProvider,
    adUnit: AdUnit,
    mediationParams: AdNetworkMediationParams,
  ): a_2 = a_2()
  /**
   * A null object or missing key gives an empty publisher string. Any exception while building the
   * values becomes a null result instead of propagating.
   */
  public override fun getInitializeParams(jsonObject: JSONObject?): b_2? =
    runCatching {
      b_2(
        jsonObject?.optString("publisher_id") ?: "",
        com.appodeal.ads.adapters.criteo.c_2.a(jsonObject?.optJSONArray("ad_units")),
      )
    }.getOrNull()

  /**
   * Registers the adapter under the name "criteo" and declares Criteo's interstitial activity.
   */
  public class builder : AdNetworkBuilder("criteo", "0") {
    public override val adActivities: List<String> = listOf(
      "com.criteo.publisher.CriteoInterstitialActivity",
    )
    public override fun build(): CriteoNetwork = CriteoNetwork(this)
  }
}
