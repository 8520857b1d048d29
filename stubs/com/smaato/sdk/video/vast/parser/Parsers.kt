// Stand-in for internal classes of the Smaato video (VAST) SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.video.vast.parser

// A parser's error, which com/smaato/sdk/core/lifecycle/ActivityHolder takes and keeps nothing of.
class ParseError

class MediaFileParser {
    companion object {
        @JvmStatic fun d(value: String): Any? = null

        @JvmStatic fun a(error: ParseError) = Unit

        @JvmStatic fun b(error: ParseError) = Unit

        @JvmStatic fun e(error: ParseError) = Unit
    }
}

// The outlined error handlers app/interstitial/consumers/ConsumerDispatcher and app/ads/callbacks/CallbackConsumer hand a
// parser's error to.
class CompanionParser {
    companion object {
        @JvmStatic fun h(error: ParseError) = Unit

        @JvmStatic fun a(error: ParseError) = Unit
    }
}

class AdParser { companion object { @JvmStatic fun b(error: ParseError) = Unit } }

// The outlined step ads/consumers/ParserConsumer runs with an extension's text; its body is not in the tree.
class ExtensionParser {
    companion object {
        @JvmStatic
        fun a(parser: RegistryXmlParser, builder: com.smaato.sdk.video.vast.model.Extension.Builder, errors: List<*>?, value: String?) = Unit
    }
}

// A parser's result and the outlined step ads/consumers/ConsumerAdapter runs with a verification's; its body is not in the tree.
class ParseResult

class VerificationParser {
    companion object {
        @JvmStatic
        fun c(builder: com.smaato.sdk.video.vast.model.Verification.Builder, errors: List<*>?, result: ParseResult?) = Unit
    }
}

class RegistryXmlParser { companion object { @JvmStatic fun b(value: String?): Any? = null } }

class TrackingParser { companion object { @JvmStatic fun a(value: String?): Any? = null } }

// The outlined error handlers of the parsers that app/mraid/ParserErrorConsumer calls.
class IconParser { companion object { @JvmStatic fun a(errors: List<*>, e: Exception) = Unit } }

class LinearParser { companion object { @JvmStatic fun h(errors: List<*>, e: Exception) = Unit } }

class ViewableImpressionParser { companion object { @JvmStatic fun b(errors: List<*>, e: Exception) = Unit } }

class WrapperParser { companion object { @JvmStatic fun d(errors: List<*>, e: Exception) = Unit } }
