/*
 * Holds a placement's app id and instance id and builds it from an untyped map or through a custom
 * KSerializer. fromMap casts each value to String, so a present value of another type throws
 * ClassCastException, while an absent key, a null value or a null map gives "". The descriptor
 * lists appId at index 0 and instanceId at index 1, and both deserialize and serialize use those
 * indices.
 */
package com.ixtenix.inventory.navidad.adapters.supersonic.placements

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Keep
data class SupersonicPlacementData(
    val appId: String,
    val instanceId: String
) {
    companion object {
        /** Missing keys give empty strings, as for the Pangle placements. */
        fun fromMap(data: Map<*, *>?): SupersonicPlacementData =
            SupersonicPlacementData(
                appId = data?.get("appId") as String? ?: "",
                instanceId = data?.get("instanceId") as String? ?: ""
            )

        /** Its kotlinx.serialization form, which the demand-only MREC decodes its JSON placements with; missing keys give empty strings too. */
        fun serializer(): KSerializer<SupersonicPlacementData> = Serializer
    }

    private object Serializer : KSerializer<SupersonicPlacementData> {
        override val descriptor = buildClassSerialDescriptor("SupersonicPlacementData") {
            element<String>("appId")
            element<String>("instanceId")
        }

        override fun deserialize(decoder: Decoder): SupersonicPlacementData = decoder.decodeStructure(descriptor) {
            var appId = ""
            var instanceId = ""
            // Loops until DECODE_DONE; a key absent from the input is never returned, so its field
            // keeps "", and a repeated key overwrites the earlier value.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> appId = decodeStringElement(descriptor, 0)
                    1 -> instanceId = decodeStringElement(descriptor, 1)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> error("Unexpected index $index")
                }
            }
            SupersonicPlacementData(appId, instanceId)
        }

        /**
         * Always writes both elements, empty strings included, so decoding the output gives back
         * equal values.
         */
        override fun serialize(encoder: Encoder, value: SupersonicPlacementData) = encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.appId)
            encodeStringElement(descriptor, 1, value.instanceId)
        }
    }
}
