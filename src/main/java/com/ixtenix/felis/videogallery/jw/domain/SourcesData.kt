package com.ixtenix.felis.videogallery.jw.domain

import st.q_2
import st.t_2

/**
 * Every property defaults to null, so an empty JSON object yields an instance with all fields
 * null.
 */
@t_2(generateAdapter = true)
data class SourcesData(
    @q_2(name = "file")
    val file: String? = null,
    @q_2(name = "type")
    val type: String? = null,
    @q_2(name = "height")
    val height: Int? = null,
    @q_2(name = "width")
    val width: Int? = null,
    @q_2(name = "label")
    val label: String? = null,
    @q_2(name = "bitrate")
    val bitrate: Int? = null,
    @q_2(name = "filesize")
    val filesize: Int? = null,
    @q_2(name = "framerate")
    val framerate: Int? = null
)
