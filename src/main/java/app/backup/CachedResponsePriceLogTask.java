/*
 * Supplies a new ProvidedService, built from a default Builder, on each get call.
 */
package app.backup;

import com.ixtenix.felis.backup.TalkingBackupAgent;

import provided.ProvidedService;
import providers.Provider2;

public final class CachedResponsePriceLogTask implements Provider2 {

    @Override
    public Object get() {
        int flags = TalkingBackupAgent.DEFAULT_FLAGS;
        ProvidedService.Builder builder = new ProvidedService.Builder();
        return new ProvidedService(builder);
    }

}
