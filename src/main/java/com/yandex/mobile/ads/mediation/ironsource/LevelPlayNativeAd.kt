/*
 * This listener bridges one IronSource native load to the host. On success it turns the data into
 * assets, wraps them, and reports to the adapter listener. It then passes the data and loader to
 * the optional prefetch callbacks. On failure both listeners receive the same code and
 * description, and the adapter listener always hears first.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.ironsource.mediationsdk.IronSourceError
import com.ironsource.mediationsdk.NativeAd
import com.ironsource.mediationsdk.NativeAdData
import com.ironsource.mediationsdk.NativeAdListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

class LevelPlayNativeAd(
    private val adapterListener: MediatedNativeAdapterListener,
    private val assetsCreator: LevelPlayAssetsCreator,
    private val mediatedAdFactory: LevelPlayMediatedNativeAdFactory,
    private val errorFactory: LevelPlayErrorFactory,
    private val prefetchListener: LevelPlayPrefetchCallbacks?,
) : NativeAdListener {
    /**
     * This is public, so a caller that already holds data and a loader can report them exactly as
     * a fresh load would.
     */
    fun bind(display: NativeAdData, loader: NativeAd) {
        adapterListener.onAdLoaded(mediatedAdFactory.create(assetsCreator.createAssets(display)))
        prefetchListener?.onPrefetched(display, loader)
    }

    override fun onAdLoaded(ad: NativeAd, data: NativeAdData) = bind(data, ad)

    override fun onAdLoadFailed(error: IronSourceError) {
        val loadError = errorFactory.createError(error.errorMessage)
        adapterListener.onAdFailedToLoad(loadError)
        // This reuses the code and text of the error just sent, so both sides see code 1 and the
        // same description.
        prefetchListener?.onPrefetchFailed(loadError.code, loadError.description)
    }
}
