package filters;

import java.io.File;
import java.io.FileFilter;

/** Matches the backup archives written earlier (opus_backup_*.zip), which a new backup replaces. */
public final class OldBackupFileFilter implements FileFilter {
    public final int kind;

    public OldBackupFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && name.startsWith("opus_backup_") && name.endsWith(".zip");
    }
}
