/*
 * Keeps one IonAppDat as a JSON file named "app.ion" in a directory on external storage, using
 * GsonHelper for JSON and Guava Files for I/O. Each operation rebuilds the directory path and
 * creates it first, so the calls can be made in any order.
 */
package br.com.fentanix.ionvendas.application.ionapp;

import android.os.Environment;

import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public final class IonAppDatUtil
{
    /**
     * The directory is the external storage root followed by packageName as given. The File is
     * returned whether or not mkdirs created anything; an existing directory is left as is.
     */
    public static File createPathOnSdcard(String packageName) {
        File path = new File(Environment.getExternalStorageDirectory()+packageName);
        path.mkdirs();
        return path;
    }

    public static boolean deleteIonAppDatFile(String sampleJsonTag) {

        File path      = IonAppDatUtil.createPathOnSdcard(sampleJsonTag);
        File configFile = new File(path, "app.ion");

        // Returns false when no file exists or it cannot be deleted.
        return configFile.delete();
    }

    public static IonAppDat retrieveIonAppDat(String sampleJsonTag) throws IOException {

        File path       = IonAppDatUtil.createPathOnSdcard(sampleJsonTag);
        File configFile = new File(path.getAbsolutePath(), "app.ion");

        // A missing file gives null; callers must handle null. A file that cannot be read or
        // parsed throws, so callers can tell it from a missing one.
        if (configFile.exists()) {
            String jsonString = Files.toString(configFile, Charsets.UTF_8);
            return GsonHelper.getInstance().fromJson(jsonString, IonAppDat.class);
        }
        return null;
    }

    public static boolean storageIonAppDat(IonAppDat configuration, String sampleJsonTag)
    {
        File path       = IonAppDatUtil.createPathOnSdcard(sampleJsonTag);
        File configFile = new File(path.getAbsolutePath(), "app.ion");

        try
        {
            // Replaces any previous file. Any exception, including a serialization failure,
            // becomes a false return instead of propagating, which is unlike retrieveIonAppDat.
            Files.write(GsonHelper.getInstance().toJson(configuration), configFile, Charsets.UTF_8);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
