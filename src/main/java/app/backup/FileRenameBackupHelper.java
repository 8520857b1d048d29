/*
 * Backs up one file through FileBackupHelper under its old name. After a restore, it renames that
 * file inside the app's files directory to the new name. The constructor gives the superclass only
 * oldFileName, so backup and restore both work with the old name.
 */
package app.backup;

import android.app.backup.BackupDataInputStream;
import android.app.backup.FileBackupHelper;
import android.content.Context;

import java.io.File;

import ui.Logger2;
import ui.NameInterner;

public final class FileRenameBackupHelper extends FileBackupHelper {

    public final Logger2 log = NameInterner.intern("RenameFileBackupHelper");

    public final Context context;
    public final String  oldFileName;
    public final String  newFileName;

    public FileRenameBackupHelper(Context context, String oldFileName, String newFileName) {
        super(context, oldFileName);

        this.context = context;
        this.oldFileName = oldFileName;
        this.newFileName = newFileName;
    }

    @Override
    public void restoreEntity(BackupDataInputStream data) {
        super.restoreEntity(data);

        // The superclass restores into getFilesDir, so both names are resolved against that same
        // directory.
        File old = new File(context.getFilesDir(), oldFileName);
        File fnew = new File(context.getFilesDir(), newFileName);

        if (old.exists()) {
            // If renameTo returns false, the restored data stays under the old name.
            if (old.renameTo(fnew)) {
                if (!old.exists()) {
                    fnew.exists();
                }
            }
        }
    }
}
