/*
 * Uploads the file at DriveBackupHelper.noteDbPath and then lists the Drive "appDataFolder" space
 * in creation order. Each file in the external files directory whose name matches no listed Drive
 * file is uploaded. Listed Drive files left unmatched are deleted, except the one whose id equals
 * the new upload's id, and that id is returned as the Callable's result.
 */
package app.setting.listener;

import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class DriveBackupTask implements Callable {
    public final DriveBackupHelper manager;

    public DriveBackupTask(DriveBackupHelper driveBackupManager) {
        this.manager = driveBackupManager;
    }

    // Uploads the backup and local files missing on Drive, then deletes
    // the remaining Drive files except the new backup.
    @Override
    public final Object call() throws IOException {
        String backupId = manager.uploadFile(new File(DriveBackupHelper.noteDbPath));
        // The listing is fetched after the upload, so the just-uploaded file can appear in it; the
        // delete loop skips it by comparing ids.
        FileList fileList = manager.drive.files().list().setSpaces("appDataFolder").setOrderBy("createdTime").execute();
        ArrayList<com.google.api.services.drive.model.File> driveFiles = new ArrayList<>();
        if (fileList != null && fileList.getFiles() != null) {
            driveFiles.addAll(fileList.getFiles());
        }
        File externalFilesDir = manager.context.getExternalFilesDir(null);
        if (externalFilesDir != null && externalFilesDir.exists() && externalFilesDir.isDirectory()) {
            File[] localFiles = externalFilesDir.listFiles();
            if (localFiles != null) {
                for (File localFile : localFiles) {
                    boolean found = false;
                    Iterator<com.google.api.services.drive.model.File> iterator = driveFiles.iterator();
                    while (iterator.hasNext()) {
                        com.google.api.services.drive.model.File driveFile = iterator.next();
                        if (localFile.getName().equals(driveFile.getName())) {
                            // A matched Drive entry is removed so it can pair with only one local
                            // file; with two Drive files of the same name, the earlier-created one
                            // is matched first. The break right after the removal keeps the
                            // iterator from advancing over the changed list.
                            driveFiles.remove(driveFile);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        manager.uploadFile(localFile);
                    }
                }
            }
        }
        // Only Drive files without a local namesake remain here. For example, with Drive holding
        // a.jpg, b.jpg and the new backup, and the local directory holding a.jpg and c.jpg, c.jpg
        // is uploaded, b.jpg is deleted, and the backup is kept by the id check.
        for (com.google.api.services.drive.model.File driveFile : driveFiles) {
            if (!driveFile.getId().equals(backupId)) {
                manager.drive.files().delete(driveFile.getId()).execute();
            }
        }
        return backupId;
    }
}
