// Stand-in for the host ad SDK's shared types; the host is not rebuilt here.
package com.monetization.ads.mediation.base

class MediatedAdRequestError(val code: Int, val description: String)

class MediatedAdapterInfo(val networkName: String, val adapterVersion: String, val networkSdkVersion: String)
