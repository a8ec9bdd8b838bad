/*
 * This command-line demo puts one ad under instance "7" in the stub inventory. It turns the
 * arguments into server extras, loads through LevelPlayNativeAdapter, and prints the loaded texts
 * or the failure description.
 */
package com.yandex.mobile.ads.mediation.example

import android.content.ContextWrapper
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.NativeAdData
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.nativeads.LevelPlayNativeAdapter

fun main(args: Array<String>) {
    IronSource.inventory["7"] = NativeAdData("Fresh coffee", "Two cups for one", "Order now")
    // Each argument is split at its first '=', so "instanceId=7" becomes ("instanceId", "7"). An
    // argument without '=' maps to itself on both sides, and a repeated key keeps its last value.
    val serverExtras = args.associate { it.substringBefore('=') to it.substringAfter('=') }
    LevelPlayNativeAdapter().loadAd(ContextWrapper(null), object : MediatedNativeAdapterListener {
        override fun onAdLoaded(mediatedNativeAd: MediatedNativeAd) = with(mediatedNativeAd.mediatedNativeAdAssets) {
            println("loaded: $title / $body / $callToAction")
        }
        override fun onAdFailedToLoad(error: MediatedAdRequestError) = println("failed: ${error.description}")
    }, emptyMap(), serverExtras)
}
