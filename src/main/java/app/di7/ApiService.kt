package app.di7

import b60.a_2
import b60.f_2
import b60.j_2
import b60.o_2
import b60.s_2
import b60.u_2

import f50.f0_2
import f50.h0_2

import z50.b0_2

/**
 * Every call takes the whole relative path as one argument, so one interface serves all routes.
 */
interface ApiService {
    @f_2("{path}")
    suspend fun getResponse(
        @s_2(encoded = true, value = "path") path: String,
        @j_2 params: Map<String, String>,
        @u_2 headers: Map<String, String>
    ): b0_2<h0_2>
    
    @o_2("{path}")
    suspend fun postResponse(
        @s_2(encoded = true, value = "path") path: String,
        @j_2 params: Map<String, String>,
        @u_2 headers: Map<String, String>
    ): b0_2<h0_2>
    
    @o_2("{path}")
    suspend fun postWithBody(
        @s_2(encoded = true, value = "path") path: String,
        @j_2 params: Map<String, String>,
        @u_2 headers: Map<String, String>,
        @a_2 body: f0_2
    ): b0_2<h0_2>
    
    /**
     * Returns the body type directly, without the wrapper used by the other three calls.
     */
    @f_2("{path}")
    suspend fun getContent(
        @s_2(encoded = true, value = "path") path: String
    ): h0_2
}
