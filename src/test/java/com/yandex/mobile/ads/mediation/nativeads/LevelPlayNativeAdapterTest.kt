/*
 * These tests run LevelPlayNativeAdapter against the IronSource stub. One recording listener turns
 * every callback into a string in events, so each test asserts the exact order of outcomes. The
 * stub and LevelPlayRegistry are global objects, so their state outlives a test. init restores the
 * inventory and clears initError, but the registry is not reset.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.ContextWrapper
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceError
import com.ironsource.mediationsdk.NativeAdData
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import org.junit.Assert.assertEquals
import org.junit.Test

class LevelPlayNativeAdapterTest {
    private val context = ContextWrapper(null)
    private val events = mutableListOf<String>()
    /**
     * The same object serves as both the adapter listener and the prefetch listener, so load and
     * prefetch events interleave in one list.
     */
    private val listener = object : MediatedNativeAdapterListener, MediatedAdapterPrefetchListener {
        override fun onAdLoaded(mediatedNativeAd: MediatedNativeAd) =
            with(mediatedNativeAd.mediatedNativeAdAssets) { events += "loaded $title/$body/$callToAction" }
        override fun onAdFailedToLoad(error: MediatedAdRequestError) { events += "failed ${error.description}" }
        override fun onPrefetched() { events += "prefetched" }
        override fun onPrefetchFailed(code: Int, description: String) { events += "prefetch failed $description" }
    }

    init {
        IronSource.inventory["7"] = NativeAdData("Title", "Body", "Install")
        // JUnit builds a new instance for each test, so this reset runs before every test and
        // undoes initError values set by earlier tests.
        IronSource.initError = null
    }

    /**
     * The appKey is always "key". Only the instance id and the local extras vary.
     */
    private fun load(instanceId: String, localExtras: Map<String, Any> = emptyMap()) =
        LevelPlayNativeAdapter().loadAd(context, listener, localExtras, mapOf("appKey" to "key", "instanceId" to instanceId))

    @Test
    fun loadsTheInstanceAdWithConsent() {
        load("7", mapOf("user_consent" to true))
        assertEquals(listOf("loaded Title/Body/Install"), events)
        // Consent is checked on the global stub, where the privacy configurator wrote it.
        assertEquals(true, IronSource.consent)
    }

    @Test
    fun reportsEachFailure() {
        // With instanceId missing, the prefetch fails on its parameters before any init.
        LevelPlayNativeAdapter().prefetchAd(context, mapOf("appKey" to "key"), listener)
        // Instance "8" is not in the inventory, so the stub reports no fill.
        load("8")
        IronSource.initError = IronSourceError("init refused")
        // No prefetch listener is attached to a plain load, so an init failure adds only one event
        // here. The prefetch on the next line adds the second.
        load("7")
        LevelPlayNativeAdapter().prefetchAd(context, mapOf("appKey" to "key", "instanceId" to "7"), listener)
        assertEquals(listOf(
            "prefetch failed IronSource SDK requires appKey/instanceId parameter to initialize",
            "failed No fill for instance 8",
            "failed init refused",
            "prefetch failed init refused",
        ), events)
    }

    @Test
    fun prefetchedAdServesOnlyTheNextLoad() {
        LevelPlayNativeAdapter().prefetchAd(context, mapOf("appKey" to "key", "instanceId" to "7"), listener)
        IronSource.initError = IronSourceError("init refused")
        // Even though init now fails, this first load is expected to succeed with the prefetched
        // ad. The second load finds the registry empty and reports the init failure.
        load("7")
        load("7")
        assertEquals(listOf("prefetched", "loaded Title/Body/Install", "failed init refused"), events)
    }
}
