package br.com.fentanix.ionvendas.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;

import java.io.File;

public class FileUtils2 extends br.com.fentanix.libraries.ionutilities.FileUtils2 {

    /**
     * Abre o seletor de compartilhamento do sistema para enviar o arquivo informado.
     *
     * @param context Uma instância de Context.
     * @param file O arquivo a ser compartilhado.
     */
    public static void share(Context context, File file) {

        checkFileExists(file);
        startChooser(context, Intent.ACTION_SEND, file, context.getString(R.string.compartilhar));
    }

    public static File getStorageFile(String fileName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            File dir = IonApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            return new File(dir, fileName);
        }
        return new File(Environment.getExternalStorageDirectory(), fileName);
    }

    public static boolean isImageFile(String file) {

        File imgFile = new File(file);
        if (!imgFile.exists()){
            return false;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(imgFile).toString());
        extension = extension.toLowerCase();

        return extension.contains("jpeg") || extension.contains("jpg") || extension.contains("png") || extension.contains("bmp");
    }

    public static boolean isLargeFile(String file) {
        return sizeInKb(file) > 1024; // aprox. 1 megabyte.
    }

    private static void startChooser(Context context, String action, File file, String title) {

        final Intent intent = new Intent(action);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "br.com.fentanix.ionvendas.provider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath())));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static boolean openFile(Activity appActivity, androidx.documentfile.provider.DocumentFile file) {

        return openFileWithMime(appActivity, file, file.getType());
    }

    /**
     * Abre o arquivo informado em um aplicativo externo, usando o mimetype
     * informado ou, se nulo, o do próprio arquivo.
     *
     * @param appActivity
     * @param file
     * @param mimetype
     * @return true se a abertura foi iniciada. false caso contrário.
     */
    public static boolean openFileWithMime(Activity appActivity, androidx.documentfile.provider.DocumentFile file, String mimetype) {

        // retorna false se não houver arquivo.
        if (file == null){
            return false;
        }

        try
        {
            // arquivos CSV sem mimetype informado passam a usar o mimetype unificado.

            String unifiedMimeType = mimetype;

            if (mimetype == null && (file.getName() != null && file.getName().endsWith(".csv") ||
                    file.getType() != null && file.getType().equals("text/comma-separated-values"))){

                unifiedMimeType = CsvMimeType.mimeType;
            }

            final Intent intent = new Intent(Intent.ACTION_VIEW);

            // uri do arquivo e mimetype; se unifiedMimeType for nulo,
            // o do próprio arquivo será utilizado.
            intent.setDataAndType(file.getUri(), ObjectFallbacks.defaultIfNull(unifiedMimeType, file.getType()));

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            appActivity.startActivity(intent);
        }
        catch (Exception ex)
        {
            Toast.makeText(appActivity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public static float sizeInKb(String file)
    {
        final byte[] bytes = file.getBytes();
        return (float)bytes.length / 1024.0f;
    }

    private static void checkFileExists(File file) {

        if (file == null || !file.exists()) {
            throw new RuntimeException("O arquivo informado é inválido. Ele não pode ser nulo e deve existir.");
        }
    }

    public static final class CsvMimeType{

        public static String mimeType = "text/csv";
    }
}
