// Stand-in for the host ad SDK's native-ad types; the host is not rebuilt here.
package com.monetization.ads.mediation.nativeads

import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo

abstract class MediatedNativeAdapter {
    abstract fun getAdapterInfo(): MediatedAdapterInfo
    abstract fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    )
    abstract fun onInvalidate()
}

interface MediatedNativeAdapterListener {
    fun onAdLoaded(mediatedNativeAd: MediatedNativeAd)
    fun onAdFailedToLoad(error: MediatedAdRequestError)
}

class MediatedNativeAd(val mediatedNativeAdAssets: MediatedNativeAdAssets)

class MediatedNativeAdAssets(val title: String?, val body: String?, val callToAction: String?)
