/*
 * Supplies the .compliance directory under the app files directory, creating it and any missing
 * parents on each get.
 */
package app.compliance.di;

import android.content.Context;

import app.inject.Provider2;

import java.io.File;

public final class ComplianceDirProvider implements Provider2 {

    public final ComplianceComponent.ContextProvider contextProvider;

    public ComplianceDirProvider(ComplianceComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        File file = new File(((Context) this.contextProvider.get()).getFilesDir(), ".compliance");
        // The mkdirs result is ignored, so the File is returned whether or not the directory
        // already existed.
        file.mkdirs();
        return file;
    }
}
