/*
 * Carries an FCM token and a VoIP token, each optional and defaulting to null.
 */
package com.cyvofen.govchat.data.remote.model

data class DeregisterPushTokenRequest(val fcmToken: String? = null, val voipToken: String? = null)
