/*
 * Sealed set of signature kinds, each fixed kind naming the string resource that holds its magic,
 * while CustomType carries its magic itself.
 */
package app.injection.context

import com.ixtenix.talkingtomtimerush.R

/**
 * For CustomType the -1 id is a placeholder: DefaultSignatureGenerator.sign reads signatureMagic
 * for it and never looks up that resource.
 */
sealed class SignatureType(val magicResId: Int) {

    object EventType2 : SignatureType(R.string.felis_legacy_signature_magic_event)
    object IapType : SignatureType(R.string.felis_legacy_signature_magic_iap)
    object UserSupportType : SignatureType(R.string.felis_legacy_signature_magic_user_support)
    object PushNotificationType : SignatureType(R.string.felis_legacy_signature_magic_push_notification)
    object RemoteConfigType : SignatureType(R.string.felis_legacy_signature_magic_remote_config)
    object HeartbeatType : SignatureType(R.string.felis_legacy_signature_magic_heartbeat)
    object JwVideoGalleryType : SignatureType(R.string.felis_legacy_signature_magic_jw_video_gallery)

    // Signature magic supplied directly instead of through a string resource.
    class CustomType(val signatureMagic: String) : SignatureType(-1)
}
