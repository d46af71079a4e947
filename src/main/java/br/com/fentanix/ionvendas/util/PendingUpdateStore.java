/*
 * Keeps one pending update file and a counter of its processing attempts in the
 * "IonUpdateFilesData" preferences, under two keys. setPendingFile stores the file without
 * resetting the counter, and clearPendingFile removes both.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;

import br.com.fentanix.ionvendas.webapi.models.sync.devices.UpdateFile;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

public class PendingUpdateStore {

    /**
     * Reads the counter with 0 as the default, adds one and writes it back, so the first call
     * after a clear returns 1.
     */
    public static int incrementPendingCount(Context context) {
        int count = PreferenceUtils.getInt(
            context,
            "IonUpdateFilesData",
            "ION$PENDINDFILEPROCCOUNT",
            0
        );
        int newCount = count + 1;
        PreferenceUtils.putInt(
            context,
            "IonUpdateFilesData",
            "ION$PENDINDFILEPROCCOUNT",
            newCount
        );
        return newCount;
    }

    /**
     * Returns null when no file has been stored.
     */
    public static UpdateFile getPendingFile(Context context) {
        return PreferenceUtils.getObject(
            context,
            "IonUpdateFilesData",
            "ION$PENDINDFILE",
            null,
            UpdateFile.class
        );
    }

    public static void clearPendingFile(Context context) {
        PreferenceUtils.remove(context, "IonUpdateFilesData", "ION$PENDINDFILE");
        PreferenceUtils.remove(context, "IonUpdateFilesData", "ION$PENDINDFILEPROCCOUNT");
    }

    public static void setPendingFile(Context context, UpdateFile file) {
        PreferenceUtils.putObject(
            context,
            "IonUpdateFilesData",
            "ION$PENDINDFILE",
            file
        );
    }

}
