/*
 * Lists the signature kinds. Each fixed kind points to a string resource holding its magic, which
 * DefaultSignatureGenerator reads, while Custom carries its magic directly.
 */
package signing

import com.ixtenix.talkingtomtimerush.R

sealed class SignatureType(val stringResId: Int) {
    data object Heartbeat : SignatureType(R.string.felis_legacy_signature_magic_heartbeat)

    data object UserState : SignatureType(R.string.felis_legacy_signature_magic_user_state)

    data object RemoteConfig : SignatureType(R.string.felis_legacy_signature_magic_remote_config)

    data object Iap : SignatureType(R.string.felis_legacy_signature_magic_iap)

    data object UserSupport : SignatureType(R.string.felis_legacy_signature_magic_user_support)

    data object PushNotification : SignatureType(R.string.felis_legacy_signature_magic_push_notification)

    data object Event : SignatureType(R.string.felis_legacy_signature_magic_event)

    data object JwVideoGallery : SignatureType(R.string.felis_legacy_signature_magic_jw_video_gallery)

    /**
     * DefaultSignatureGenerator never reads the resource id of Custom and uses signatureMagic
     * instead, so -1 is never looked up there.
     */
    class Custom(val signatureMagic: String) : SignatureType(-1)
}
