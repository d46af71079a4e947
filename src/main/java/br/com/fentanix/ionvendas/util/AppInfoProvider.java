/*
 * Exposes app and session details to other components through a content provider whose only
 * working operation is query. Each query builds one JSON snapshot and returns it as a single-row
 * cursor. The snapshot holds the package name, a fixed installed version code and name, and the
 * user, company and customer ids when a session user can be read. The URI, projection, selection
 * and sort order are all ignored. Insert returns null, and delete and update report zero affected
 * rows.
 */
package br.com.fentanix.ionvendas.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.application.ionapp.IonAppDat;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

public class AppInfoProvider extends ContentProvider {
    public AppInfoProvider() {
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "vnd.android.cursor.dir/vnd.ionvendas.app_info";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        IonAppDat appDat = new IonAppDat();
        appDat.setPackageName(IonApplication.getAppContext().getPackageName());
        appDat.setVersionCodeInstalled(8880);
        appDat.setVersionNameInstalled("1.26.9.8880");
        // If the session has no current user, or any of these reads throws, the ids stay unset and
        // the JSON is still returned without them.
        try {
            appDat.setUserId(SessionManager.getInstance().getCurrentUser().getUserID());
            appDat.setCompanyId(SessionManager.getInstance().getCurrentUser().getCompanyID());
            appDat.setCustomerId(SessionManager.getInstance().getCurrentUser().getCustomerID());
        } catch (Exception ignore) {}

        String json = GsonHelper.getInstance().toJson(appDat);

        // There is always one column named "data" and one row, whatever projection the caller
        // asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{ "data" });
        cursor.addRow(new Object[]{ json });
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
