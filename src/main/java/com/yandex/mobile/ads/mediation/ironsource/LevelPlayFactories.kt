/*
 * These small factories turn IronSource data and failures into the host SDK's types. The three
 * text fields of NativeAdData become assets, and the assets are wrapped into a MediatedNativeAd.
 * Error text becomes a request error, and version strings become adapter info.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.NativeAdData
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

class LevelPlayAssetsCreator {
    fun createAssets(data: NativeAdData) = MediatedNativeAdAssets(data.title, data.body, data.callToAction)
}

class LevelPlayMediatedNativeAdFactory {
    fun create(assets: MediatedNativeAdAssets) = MediatedNativeAd(assets)
}

class LevelPlayErrorFactory {
    /**
     * Every error gets code 1. A null message becomes "Unknown reason".
     */
    fun createError(description: String?) = MediatedAdRequestError(1, description ?: "Unknown reason")
}

class LevelPlayAdapterInfoProvider {
    /**
     * The adapter version is fixed at "1.0". The network version is read from IronSource.VERSION.
     */
    fun get() = MediatedAdapterInfo("ironsource", "1.0", IronSource.VERSION)
}

/**
 * Accepts both outcomes and does nothing with either.
 */
class NoOpNativeAdapterListener : MediatedNativeAdapterListener {
    override fun onAdLoaded(mediatedNativeAd: MediatedNativeAd) = Unit
    override fun onAdFailedToLoad(error: MediatedAdRequestError) = Unit
}
