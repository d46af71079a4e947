/*
 * Helpers for file transfers and viewing: a size-scaled progress label, a MIME type taken from the
 * file extension, and opening a file in another app, with a toast when that fails.
 */
package br.com.fentanix.libraries.ionutilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils2 {

    /**
     * progress is a percent of max, so position = progress*max/100, and the units switch at
     * 1,000,000 and 1,000 (decimal). For example, 40 of 2,500,000 gives "1.0/2.5MB"; %.1f uses the
     * default locale's decimal separator.
     */
    public static String formatProgress(int progress, long max) {
        long position = (progress*max) / 100;
        String result;
        if(max >= 1000000) {
            result = String.format("%.1f", (float)(position) / 1000000);
            result += "/";
            result += String.format("%.1f", (float)(max) / 1000000);
            result += "MB";
        } else if(max >= 1000) {
            result = String.format("%.1f", (float)(position) / 1000);
            result += "/";
            result += String.format("%.1f", (float)(max) / 1000);
            result += "Kb";
        } else {
            result = String.valueOf(position) + "/" + String.valueOf(max);
        }
        return result;
    }

    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        // Returns null when the extension is absent or unknown to MimeTypeMap.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void openFile(Context context, String filePath, boolean requiresPermission) {
        try {
            File file = new File(filePath);

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // getting URI of the file

            if(requiresPermission) {
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared in the manifest; the read grant lets the receiving app
                // open the content URI.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, getMimeType(file));
            } else {
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, getMimeType(file));
            }

            // Any failure, including no app able to handle the intent or an unmatched provider,
            // ends in the toast below.
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Nenhum aplicativo foi encontrado para abrir o arquivo.", Toast.LENGTH_SHORT).show();
        }
    }
}
