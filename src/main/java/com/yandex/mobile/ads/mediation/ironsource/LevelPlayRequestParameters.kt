/*
 * Reads one request's settings: IronSource credentials from the server extras and privacy flags
 * from the local extras.
 */
package com.yandex.mobile.ads.mediation.ironsource

class LevelPlayRequestParameters(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {
    fun credentials(): Credentials? {
        val appKey = serverExtras["appKey"]
        val instanceId = serverExtras["instanceId"]
        // Both values must be present and non-empty. For example, appKey "key" with no instanceId
        // gives null.
        return if (appKey.isNullOrEmpty() || instanceId.isNullOrEmpty()) null else Credentials(appKey, instanceId)
    }

    /**
     * A value that is not a Boolean, such as the string "true", gives null.
     */
    fun privacyData() = localExtras["age_restricted_user"] as? Boolean
    fun consentData() = localExtras["user_consent"] as? Boolean

    class Credentials(private val appKey: String, private val instanceId: String) {
        fun appKey() = appKey
        fun instanceId() = instanceId
    }
}
