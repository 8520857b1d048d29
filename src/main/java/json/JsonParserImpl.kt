/*
 * Makes app.net.MoshiJsonCodec, which JsonParserImplFactory builds over Moshi, usable as
 * JsonParserImpl here.
 */
package json

typealias JsonParserImpl = app.net.MoshiJsonCodec
