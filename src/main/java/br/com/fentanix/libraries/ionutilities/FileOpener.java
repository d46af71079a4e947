package br.com.fentanix.libraries.ionutilities;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class FileOpener {

    private FileOpener() {
    }

    /**
     * Opens the file in an app that shows its type, through the app's FileProvider.
     */
    public static void open(Context context, File file) throws IOException {
        FileUtils2.openFile(context, file.getCanonicalPath(), true);
    }
}
