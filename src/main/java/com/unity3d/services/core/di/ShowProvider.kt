/*
 * Builds an AndroidShow from the ad repository, a GameServerIdReader and the diagnostic event
 * sender, all resolved from the registry when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import kotlin.jvm.functions.Function0

internal class ShowProvider(private val registry: ServicesRegistry) : Function0<Show> {
    override fun invoke(): Show {
        val adRepository = registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository
        val gameServerIdReader = registry.resolveService(ServiceKey("", GameServerIdReader::class)) as GameServerIdReader
        val sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        // The positional order must match the AndroidShow constructor: ad repository, then game
        // server ID reader, then diagnostic sender. Each call returns a new AndroidShow.
        return AndroidShow(adRepository, gameServerIdReader, sendDiagnosticEvent)
    }
}
