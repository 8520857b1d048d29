/*
 * Defines the contract for one step of an ad preload chain. load runs a request and returns the
 * outcome as a ProviderState, and release and cleanUp end the step. ProviderType tags which kind
 * of provider the step is, and ProviderState lists the outcomes a load can report.
 */
package ads.preload;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;

import io.AdRequestInfo;
import ads.request.RequestContext;

import org.jetbrains.annotations.NotNull;

public interface AdProvider {
    ProviderType getType();

    AdUnits getAdUnits();

    void release();

    void cleanUp();

    AdAdapter getAdapter();

    /**
     * prevAdProvider is the step that ran before this one in the chain, and extras are extra
     * settings for the request.
     */
    ProviderState load(AdRequestInfo adRequestInfo, RequestContext requestContext, Activity activity, int requestNumber, Map<String, Object> extras, AdProvider prevAdProvider);

    enum ProviderType {
        common,
        hbLoader,
        hbRenderer,
        tailMediation,
        preHbLoader
    }

    void prepare(@NotNull AdRequestInfo adRequestInfo, @NotNull RequestContext requestContext, Activity activity, int requestNumber);

    enum ProviderState {
        active,
        loaded,
        failed,
        timeout,
        stopped
    }
}
