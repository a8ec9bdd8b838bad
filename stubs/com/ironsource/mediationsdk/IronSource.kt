// Stand-in for the IronSource (LevelPlay) SDK: serves the ads put in its inventory by instance id.
package com.ironsource.mediationsdk

import android.content.Context

object IronSource {
    const val VERSION = "8.0.0"
    val inventory = mutableMapOf<String, NativeAdData>()
    var consent: Boolean? = null
    var childDirected: Boolean? = null
    var initError: IronSourceError? = null

    fun init(context: Context, appKey: String, onFailure: (IronSourceError) -> Unit, onSuccess: () -> Unit) {
        initError?.let(onFailure) ?: onSuccess()
    }
}

class IronSourceError(val errorMessage: String?)

class NativeAdData(val title: String?, val body: String?, val callToAction: String?)

interface NativeAdListener {
    fun onAdLoaded(ad: NativeAd, data: NativeAdData)
    fun onAdLoadFailed(error: IronSourceError)
}

class NativeAd(val instanceId: String, private val listener: NativeAdListener) {
    /**
     * This answers at once from the in-memory inventory. The real SDK fetches ads over the network
     * and replies asynchronously.
     */
    fun loadAd() {
        IronSource.inventory[instanceId]?.let { listener.onAdLoaded(this, it) }
            ?: listener.onAdLoadFailed(IronSourceError("No fill for instance $instanceId"))
    }
}
