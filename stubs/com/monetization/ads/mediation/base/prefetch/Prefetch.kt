// Stand-in for the host ad SDK's prefetch types; the host is not rebuilt here.
package com.monetization.ads.mediation.base.prefetch

import android.content.Context

interface MediatedAdapterPrefetchListener {
    fun onPrefetched()
    fun onPrefetchFailed(code: Int, description: String)
}

interface MediatedAdapterPrefetcher {
    fun prefetchAd(context: Context, extras: Map<String, String>, listener: MediatedAdapterPrefetchListener)
}
