/*
 * Resolves the absolute path where the platform keeps a named database for the given context; the
 * file may not exist yet.
 */
package br.com.fentanix.libraries.ionutilities.database;

import android.content.Context;

import java.io.File;

public class DatabaseFiles {

    public static File getDatabaseFile(Context context, String databaseName) {
        return context.getDatabasePath(databaseName);
    }
}
