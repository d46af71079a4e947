package br.com.fentanix.ionvendas.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Abre o instalador do sistema para um APK baixado pelo aplicativo, entregando o arquivo pelo
 * FileProvider do aplicativo.
 */
public final class ApkInstaller {

    public static void install(Activity activity, String apkPath) {
        Uri uri = FileProvider.getUriForFile(activity, "br.com.fentanix.ionvendas.provider", new File(apkPath));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
