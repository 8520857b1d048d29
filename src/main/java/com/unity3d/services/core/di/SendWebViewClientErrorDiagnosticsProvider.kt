/*
 * Builds an AndroidSendWebViewClientErrorDiagnostics whose only dependency is the
 * SendDiagnosticEvent resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlin.jvm.functions.Function0

internal class SendWebViewClientErrorDiagnosticsProvider(private val registry: ServicesRegistry) : Function0<SendWebViewClientErrorDiagnostics> {
    override fun invoke(): SendWebViewClientErrorDiagnostics {
        val sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        // SendDiagnosticEvent is resolved before construction, so a failed lookup or cast ends
        // invoke before this object exists.
        return AndroidSendWebViewClientErrorDiagnostics(sendDiagnosticEvent)
    }
}
