/*
 * Holds the sources behind each section of the remote config request body and turns them into the
 * body's DTOs. RemoteConfigPostBodyContinuation calls getPushState, getUserData and getAppData in
 * turn, and the fetch code switches to dispatcher before building the body. getUserData in turn
 * calls getUserChosenCountryCode and getZenvaRioData, so their sources are read again on each
 * call.
 */
package app.remoteconfig

import android.content.Context
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostZenvaRioData
import com.ixtenix.felis.core.config.dto.PostUserData
import com.ixtenix.felis.core.config.dto.PushStateData
import app.cutout.CutoutHost
import engine.Analytics
import zenvario.ZenvaRio
import app.util2.PrefixedPriceEntries
import countrymanager.CountryManager as TrackerSource
import kotlinx.coroutines.CoroutineDispatcher
import org.jetbrains.annotations.NotNull
import app.ads.EnvironmentInfo

class RemoteConfigPostBody(
    @NotNull val context: Context,
    @NotNull val environmentInfo: EnvironmentInfo,
    @NotNull val config: Config,
    @NotNull val pushNotifications: CutoutHost,
    @NotNull val countryManager: TrackerSource,
    @NotNull val installedApps: RemoteConfigInstalledApps,
    @NotNull val analytics: Analytics,
    @NotNull val compliance: Compliance,
    @NotNull val zenvaRio: ZenvaRio,
    @NotNull val dispatcher: CoroutineDispatcher
)
{
    fun getAppData(): AppData {
        // getOrNull yields null when the lookup for this app's own package does not succeed, and
        // AppData is then built with the cache dir alone.
        val entry = PrefixedPriceEntries.forPackage(context, context.getPackageName()).getOrNull()
        return AppData(environmentInfo.getCacheDir(), entry)
    }

    fun getPushState(): PushStateData?{
        // Without a cutout name there is no push state, and the body gets null; otherwise the name
        // gets the FCM| prefix, so "abc" becomes "FCM|abc".
        val s = pushNotifications.getCutoutName() ?: return  null;
        return PushStateData(pushNotifications.hasCutout() ,"FCM|".plus(s))
    }

    suspend fun getUserData(): PostUserData{
        val subject = compliance.getConsentData().getSubjectData(SubjectData.ConsentType.NoVendor);
        // Gender is sent as the enum ordinal, so reordering Gender's constants changes the value
        // sent.
        val gender = SubjectData.Gender.fromString(subject?.gender).ordinal
        val country = getUserChosenCountryCode();
        val analyticsId = analytics.getAnalyticsId();
        val data = this.getZenvaRioData();
        return PostUserData(gender,country,analyticsId,data)
    }

    suspend fun getZenvaRioData(): PostZenvaRioData?{
        // No user data from zenvaRio leaves this part of the user data null.
        val info = zenvaRio.getUserData() ?: return null
        return PostZenvaRioData(info.userGroup,info.playerId)
    }

    /**
     * Returns the user's chosen country only when it is set and differs from the current one.
     */
    suspend fun getUserChosenCountryCode(): String?{
        if (!countryManager.isCountryCodeOverrideEnabled())
            return  null;
        val chosen = countryManager.getUserCountryCodeOverride()
        val current = countryManager.getRemoteConfigCountryCode()
        // With the override enabled, chosen "DE" and current "US" give "DE"; chosen "US", null or
        // empty give null.
        return if (!chosen.isNullOrEmpty() && chosen != current) chosen else null
    }
}
