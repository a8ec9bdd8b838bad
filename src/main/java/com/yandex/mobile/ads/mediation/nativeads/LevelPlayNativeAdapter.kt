/*
 * Loads LevelPlay native ads for the mediation layer, either as a normal load or as a prefetch.
 * loadAd parses the extras, applies privacy settings and fails early when credentials are missing.
 * Otherwise it builds a LevelPlayNativeAd around the current listeners. That ad is then either
 * bound at once to loader and display params already held in LevelPlayRegistry, or registered with
 * the native controller after the SDK initializes. prefetchAd installs prefetch callbacks and then
 * reuses loadAd, so every failure path reports to both the adapter listener and, when set, the
 * prefetch callbacks.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetcher
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayErrorFactory
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayAdapterInfoProvider
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayInitializer
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayNativeController
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayAssetsCreator
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayMediatedNativeAdFactory
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayRequestParameters
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayNativeAd
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayRegistry
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrefetchListener
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayPrefetchCallbacks
import com.yandex.mobile.ads.mediation.ironsource.NoOpNativeAdapterListener
import com.yandex.mobile.ads.mediation.ironsource.LevelPlayDependencies

import java.util.concurrent.atomic.AtomicBoolean

/** YandexAds native adapter for LevelPlay (IronSource). */
class LevelPlayNativeAdapter @VisibleForTesting constructor(
    private val errorFactory: LevelPlayErrorFactory,
    private val adapterInfoProvider: LevelPlayAdapterInfoProvider,
    private val initializer: LevelPlayInitializer,
    private val privacySettingsConfigurator: LevelPlayPrivacySettingsConfigurator,
    private val levelPlayNativeController: LevelPlayNativeController,
    private val assetsCreator: LevelPlayAssetsCreator,
    private val mediatedNativeAdFactory: LevelPlayMediatedNativeAdFactory,
) : MediatedNativeAdapter(), MediatedAdapterPrefetcher {
    private val prefetching = AtomicBoolean()
    /**
     * Written by loadAd and cleared by onInvalidate. The init success callback reads this field
     * when it runs, so an invalidate before then skips registration.
     */
    private var ad: LevelPlayNativeAd? = null
    /**
     * Set only by prefetchAd. On a plain load it stays null, so each prefetchListener?. call does
     * nothing.
     */
    private var prefetchListener: LevelPlayPrefetchCallbacks? = null

    /**
     * Default wiring. The initializer, privacy configurator and native controller come from
     * LevelPlayDependencies, while the other collaborators are created fresh for each adapter.
     */
    constructor() : this(
        errorFactory = LevelPlayErrorFactory(),
        adapterInfoProvider = LevelPlayAdapterInfoProvider(),
        initializer = LevelPlayDependencies.initializer(),
        privacySettingsConfigurator = LevelPlayDependencies.privacySettingsConfigurator(),
        levelPlayNativeController = LevelPlayDependencies.levelPlayNativeController(),
        assetsCreator = LevelPlayAssetsCreator(),
        mediatedNativeAdFactory = LevelPlayMediatedNativeAdFactory(),
    )

    override fun getAdapterInfo() = adapterInfoProvider.get()

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        try {
            val parameters = LevelPlayRequestParameters(localExtras, serverExtras)
            val credentials = parameters.credentials()

            // Runs before the credentials check, so privacy and consent data are applied even when
            // the load then fails for missing credentials.
            privacySettingsConfigurator.configure(
                context = context,
                privacyData = parameters.privacyData(),
                consentData = parameters.consentData(),
            )

            if (credentials == null) {
                val error = errorFactory.createError("IronSource SDK requires appKey/instanceId parameter to initialize")
                mediatedNativeAdapterListener.onAdFailedToLoad(error)
                prefetchListener?.onPrefetchFailed(error.code, error.description)
                return
            }

            val appKey = credentials.appKey()
            val instanceId = credentials.instanceId()

            // The ad captures prefetchListener as it is at this moment. This is why prefetchAd
            // assigns it before calling loadAd.
            ad = LevelPlayNativeAd(
                adapterListener = mediatedNativeAdapterListener,
                assetsCreator = assetsCreator,
                mediatedAdFactory = mediatedNativeAdFactory,
                errorFactory = errorFactory,
                prefetchListener = prefetchListener,
            )

            val loader = LevelPlayRegistry.adLoaderParams()
            val display = LevelPlayRegistry.adDisplayParams()
            // Both registry values must be present to skip initialization. If either is null, the
            // code falls through to initializer.initialize.
            if (display != null && loader != null) {
                ad?.bind(display, loader)
                return
            }

            // On failure, both listeners get code 1, with "Unknown reason" used when the SDK error
            // has no message. On success, a handle is created from instanceId and the current ad
            // and then registered; if ad is null by then, nothing is registered.
            initializer.initialize(
                activity = context,
                appKey = appKey,
                onFailure = { error ->
                    val errorMessage = error.errorMessage
                    mediatedNativeAdapterListener.onAdFailedToLoad(
                        MediatedAdRequestError(1, errorMessage ?: "Unknown reason")
                    )
                    prefetchListener?.onPrefetchFailed(1, errorMessage ?: "Unknown reason")
                },
                onSuccess = {
                    ad?.let { loadedAd ->
                        val handle = levelPlayNativeController.createHandle(instanceId, loadedAd)
                        levelPlayNativeController.register(handle)
                    }
                },
            )
        } catch (error: Throwable) {
            // Any Throwable from parsing, privacy setup, ad creation or initialization ends here.
            // The error factory receives error.message, which may be null, and the resulting error
            // goes to both listeners.
            val loadError = errorFactory.createError(error.message)
            mediatedNativeAdapterListener.onAdFailedToLoad(loadError)
            prefetchListener?.onPrefetchFailed(loadError.code, loadError.description)
        }
    }

    /**
     * Dropping both references stops later callbacks from this adapter from registering the ad or
     * notifying the prefetch listener.
     */
    override fun onInvalidate() {
        prefetchListener = null
        ad = null
    }

    override fun prefetchAd(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedAdapterPrefetchListener,
    ) {
        prefetching.set(true)

        // Must be assigned before loadAd runs, because loadAd passes this object into the new
        // LevelPlayNativeAd and into every error path.
        prefetchListener = LevelPlayPrefetchCallbacks(
            listener = listener,
            notifier = LevelPlayPrefetchListener()
        )

        // The no-op adapter listener means prefetch results surface only through the prefetch
        // callbacks. Local extras are empty, so request parameters come solely from the server
        // extras.
        loadAd(
            context = context,
            mediatedNativeAdapterListener = NoOpNativeAdapterListener(),
            localExtras = emptyMap(),
            serverExtras = extras,
        )
    }

}
