/*
 * After a successful prefetch, the ad data and its loader are stored in the process-wide registry
 * and then the host listener is told. The registry holds one pair. A new store overwrites the old
 * pair, and each getter clears what it returns, so a stored ad serves a single read.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.ironsource.mediationsdk.NativeAd
import com.ironsource.mediationsdk.NativeAdData
import com.monetization.ads.mediation.base.prefetch.MediatedAdapterPrefetchListener

class LevelPlayPrefetchCallbacks(
    private val listener: MediatedAdapterPrefetchListener,
    private val notifier: LevelPlayPrefetchListener,
) {
    fun onPrefetched(display: NativeAdData, loader: NativeAd) {
        // The ad is stored before the host is told, so it is already in the registry when
        // onPrefetched runs.
        notifier.onPrefetched(display, loader)
        listener.onPrefetched()
    }

    fun onPrefetchFailed(code: Int, description: String) = listener.onPrefetchFailed(code, description)
}

class LevelPlayPrefetchListener {
    fun onPrefetched(display: NativeAdData, loader: NativeAd) = LevelPlayRegistry.store(display, loader)
}

object LevelPlayRegistry {
    private var display: NativeAdData? = null
    private var loader: NativeAd? = null

    fun store(display: NativeAdData, loader: NativeAd) {
        this.display = display
        this.loader = loader
    }

    /**
     * This returns the current value and then clears it, so a second call gives null until the
     * next store.
     */
    fun adDisplayParams() = display.also { display = null }
    fun adLoaderParams() = loader.also { loader = null }
}
