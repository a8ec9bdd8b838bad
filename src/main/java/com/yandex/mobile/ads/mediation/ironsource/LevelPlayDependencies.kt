/*
 * Keeps one shared instance of each of three thin wrappers over the global IronSource object for
 * the adapter's lifetime. The initializer forwards the app key and both callbacks to
 * IronSource.init. The privacy configurator copies only non-null flags onto IronSource's global
 * settings. The native controller builds a NativeAd that reports to a LevelPlayNativeAd listener,
 * then starts its load.
 */
package com.yandex.mobile.ads.mediation.ironsource

import android.content.Context
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceError
import com.ironsource.mediationsdk.NativeAd

object LevelPlayDependencies {
    private val initializer = LevelPlayInitializer()
    private val privacySettingsConfigurator = LevelPlayPrivacySettingsConfigurator()
    private val levelPlayNativeController = LevelPlayNativeController()

    fun initializer() = initializer
    fun privacySettingsConfigurator() = privacySettingsConfigurator
    fun levelPlayNativeController() = levelPlayNativeController
}

class LevelPlayInitializer {
    fun initialize(activity: Context, appKey: String, onFailure: (IronSourceError) -> Unit, onSuccess: () -> Unit) =
        IronSource.init(activity, appKey, onFailure, onSuccess)
}

class LevelPlayPrivacySettingsConfigurator {
    fun configure(context: Context, privacyData: Boolean?, consentData: Boolean?) {
        // A null flag leaves the earlier global value in place. For example, true followed by null
        // keeps childDirected true.
        privacyData?.let { IronSource.childDirected = it }
        consentData?.let { IronSource.consent = it }
    }
}

class LevelPlayNativeController {
    fun createHandle(instanceId: String, ad: LevelPlayNativeAd) = NativeAd(instanceId, ad)
    /**
     * The outcome arrives only through the callbacks of the listener given to createHandle.
     */
    fun register(handle: NativeAd) = handle.loadAd()
}
