package ads.model

/**
 * The video protocols of an RTB request (OpenRTB's protocol ids): what RtbConfig.getVideoProtocols
 * lists and the DSP adapter narrows to the ids up to 10.
 */
enum class AdFormat2(val value: Int) {
    VAST_1_0(1),
    VAST_2_0(2),
    VAST_3_0(3),
    VAST_1_0_WRAPPER(4),
    VAST_2_0_WRAPPER(5),
    VAST_3_0_WRAPPER(6),
    VAST_4_0(7),
    VAST_4_0_WRAPPER(8),
    DAAST_1_0(9),
    DAAST_1_0_WRAPPER(10),
    VAST_4_1(11),
    VAST_4_1_WRAPPER(12),
    VAST_4_2(13),
    VAST_4_2_WRAPPER(14),
}
