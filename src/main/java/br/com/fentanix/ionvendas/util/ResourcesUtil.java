package br.com.fentanix.ionvendas.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.base.AbstractDateTime;

public class ResourcesUtil 
{
    /**
     * Retorna o conteúdo de arquivo de texto localizado na pasta assets do aplicativo.
     * 
     * @param path
     *            caminho do recurso dentro da na pasta assets
     * @param filename
     *            nome do arquivo a ser lido
     * @return texto lido no arquivo
     */
    public static String readAssetText(String path[], String filename) 
    {
        // Delegates to readAssetFile, so every line of the asset, the last one included, ends with
        // "\r\n" in the result.
        return readAssetFile(path, filename);
    }
    /**
     * Retorna o conteúdo de arquivo de texto localizado na pasta assets do aplicativo.
     * 
     * @param path
     *            caminho do recurso dentro da na pasta assets
     * @param filename
     *            nome do arquivo a ser lido
     * @return texto lido no arquivo
     */
    public static String readAssetTextCopy(String path[], String filename) 
    {
        // Same delegation as readAssetText, so both return identical text for the same arguments.
        return readAssetFile(path, filename);
    }
    /**
     * Lê todo o conteúdo de um InputStream como String.
     * 
     * @param inputStream
     *            Stream de dados a partir do qual será lida a String
     * @return String lida do InputStream
     */
    public static String readStream(InputStream inputStream) 
    {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token. An empty stream makes hasNext false and yields "". The Scanner is not
        // closed, so the stream is left open for the caller.
        java.util.Scanner s = new java.util.Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
    public static List<String> listAssets(String path[]) 
    {
        List<String> list = new ArrayList<String>();
        
        // Joins the segments with "/" and no trailing slash: {"a","b"} gives "a/b".
        StringBuilder assetDir = new StringBuilder();
        for (int i = 0; i < path.length; i++) {
            assetDir.append(path[i]);
            if (i < (path.length - 1)) {
                assetDir.append("/");
            }
        }

        try {
            String[] files = IonApplication.getInstance().getAssets().list(assetDir.toString());
            // A null array from list is treated as an empty folder, so the result is an empty
            // list, never null.
            if (files != null) {
                for (String s : files) {
                    list.add(s);
                }
            }

            return list;
        } catch (IOException e) {
            Logger.error("ResourcesUtil", "Erro ao listar arquivos em: " + assetDir.toString(), e);
            // IO failures are logged with the folder name and rethrown unchecked.
            throw new IonRuntimeException(e);
        }
    }
    public static void importOrderFileIa(Context context, Uri uri) throws Exception {
        // The returned path is not kept; listImportIaUris later finds the copies by scanning this
        // same folder.
        copyUriToInternal(context, uri, "temp/import_pedido_ia");
    }
    public static String importOrderFileXls(Context context, Uri uri) throws Exception {
        // Content URIs are copied into temp/import_pedido_xls; other URIs give back their own path
        // with no copy (see copyOrResolvePath).
        return copyOrResolvePath(context, uri, "temp/import_pedido_xls");
    }
    public static String importSpreadsheetFile(Context context, Uri uri) throws Exception {
        return copyOrResolvePath(context, uri, "temp/import_spreadsheet");
    }

    /**
     * Global, UI and configuration settings are cleared in both modes. With isEverybody false,
     * only the current token and its database are removed. With true, every entry in the parent
     * folder of the cache directory is deleted, the cache itself included, except the one named
     * lib.
     */
    public static void clearAppData(Context context, boolean isEverybody) {
        GlobalConfig.getInstance().clear();
        UiConfig.getInstance().clear();
        ConfigurationManager.getInstance().cleanConfigurations();
        if (!isEverybody) {
            TokenManager.getInstance().removeCurrentToken();
            context.deleteDatabase(TokenManager.getInstance().getCurrentDbPath());
        } else {
            File cacheDir = context.getCacheDir();
            File appDir = new File(cacheDir.getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    // Only the entry named exactly lib is skipped; files and folders alike go
                    // through deleteRecursively, and its result is not checked before logging.
                    if (!s.equals("lib")) {
                        deleteRecursively(new File(appDir, s));
                        Logger.info("ResourcesUtil", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                    }
                }
            }
        }
    }
    /**
     * Deletes the direct entries of files/<dir> whose extension passes isExtensionAllowed, without
     * descending into subfolders; a null or empty list matches every entry. It keeps trying after
     * a failed delete. It returns false if any delete failed, and true when all succeeded or the
     * folder is missing.
     */
    private static boolean deleteFilesInDirectory(List<String> extensions, String dir) {
        boolean isFileDeleted = true;
        File filesDir = new File(getFilesDirectory(), dir);
        File[] files = filesDir.listFiles();
        // listFiles returns null when the path does not exist or is not a directory; with nothing
        // to delete, this counts as success.
        if (files == null) {
            Logger.debug("ResourcesUtil", "Não haviam arquivos no diretório \"" + dir + "\"");
            return true;
        }
        for (File file : files) {
            if (isExtensionAllowed(extensions, file.getName())) {
                if (!file.delete()) {
                    isFileDeleted = false;
                    Logger.warn("ResourcesUtil", "Não foi possível excluir o arquivo: " + file.getName());
                }
            }
        }
        return isFileDeleted;
    }
    public static boolean clearImportIaFiles() {
        // With null extensions, every entry in the folder is deleted.
        return deleteFilesInDirectory(null, "temp/import_pedido_ia");
    }
    public static boolean clearImportXlsFiles() {
        return deleteFilesInDirectory(null, "temp/import_pedido_xls");
    }
    /**
     * Entries must be lower-case and without the dot, matching what getFileExtension returns, e.g.
     * "xlsx".
     */
    public static boolean clearImportSpreadsheetFiles(List<String> allowedExtensions) {
        return deleteFilesInDirectory(allowedExtensions, "temp/import_spreadsheet");
    }
    /**
     * Copies the content behind uri into files/<destinationPath>/<display name>, replacing a file
     * of the same name, and returns the copy's absolute path. Any exception is logged and rethrown
     * unchanged.
     */
    public static String copyUriToInternal(Context context, Uri uri, String destinationPath) throws Exception {
        String internalFilePath;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, which is turned into an IonException here instead
            // of failing later on read.
            if (inputStream == null) {
                throw new IonException("Não foi possível abrir o arquivo especificado");
            }
            File internalDir = new File(context.getFilesDir(), destinationPath);
            if (!internalDir.exists()) {
                // mkdirs also creates any missing parent folder (for example files/temp).
                if (!internalDir.mkdirs()) {
                    Logger.error("ResourcesUtil", "Não foi possível criar o diretório: " + internalDir.getName());
                    throw new IonException("Não foi possível criar o diretório: " + internalDir.getName());
                }
            }
            // The name comes from the provider's display name, or from the URI's last path segment
            // when there is none.
            String fileName = getDisplayName(context, uri);
            File internalFile = new File(internalDir, fileName);
            // The canonical-path check keeps the target inside internalDir: a name such as "../x"
            // resolves outside and is rejected. The appended separator also rejects a sibling
            // folder that shares the prefix, such as import_pedido_ia2.
            if (!internalFile.getCanonicalPath().startsWith(internalDir.getCanonicalPath() + File.separator)) {
                throw new IonException("Nome de arquivo inválido: " + fileName);
            }
            internalFilePath = internalFile.getAbsolutePath();
            // If this delete fails, the copy still proceeds, and FileOutputStream in non-append
            // mode truncates the old content.
            if (internalFile.exists()) {
                if (!internalFile.delete()) {
                    Logger.warn("ResourcesUtil", "Não foi possível excluir o arquivo: " + internalFile.getName());
                }
            }
            try (OutputStream outputStream = new FileOutputStream(internalFile)) {
                // Copies in 1024-byte chunks until read returns -1. Both streams are closed by
                // try-with-resources, the output stream before the input.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            Logger.error("ResourcesUtil", "Erro ao copiar arquivo para armazenamento interno do dispositivo: " + e.getMessage());
            throw e;
        }
        return internalFilePath;
    }
    /**
     * Does nothing when the clipboard service is unavailable; the label is the clip's description
     * and text its plain-text content.
     */
    public static void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) IonApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            clipboard.setPrimaryClip(clip);
        }
    }
    public static File getExternalDirectory(String path) 
    {
        // The result of mkdirs is not checked, so the returned File may point to a folder that
        // could not be created.
        File dir = FileUtils2.getStorageFile(path);
        dir.mkdirs();
        
        return dir;
    }
	/**
	 * Deletes children depth-first, then the item itself. It stops at the first child that cannot
	 * be deleted and returns false, leaving the remaining entries in place. A null argument
	 * returns false.
	 */
	public static boolean deleteRecursively(File files) 
	{   
        if (files != null && files.isDirectory()) 
        {
            for (String child : files.list()) 
            {
                if (!deleteRecursively(new File(files, child)))
                    return false;                
            }
        }
        return files != null && files.delete();
    }
    public static boolean deleteLocalUri(Uri uri) {
        if (uri == null) {
            Logger.warn("ResourcesUtil", "Uri nula fornecida para exclusão.");
            return false;
        }

        try {
            // Verifica se a Uri é um caminho de arquivo local
            if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
                File fileToDelete = new File(uri.getPath());

                if (fileToDelete.exists()) {
                    boolean deleted = fileToDelete.delete();
                    if (deleted) {
                        Logger.debug("ResourcesUtil", "Arquivo deletado com sucesso: " + fileToDelete.getName());
                    } else {
                        Logger.warn("ResourcesUtil", "Falha ao deletar o arquivo: " + fileToDelete.getName());
                    }
                    return deleted;
                } else {
                    Logger.debug("ResourcesUtil", "O arquivo já não existe no caminho: " + uri.getPath());
                    return true; // Considera sucesso se o arquivo já não existe
                }
            } else {
                Logger.warn("ResourcesUtil", "A Uri fornecida não é um arquivo local (file://): " + uri.toString());
            }
        } catch (Exception e) {
            Logger.error("ResourcesUtil", "Erro ao tentar excluir o arquivo da Uri: " + uri.toString(), e);
        }

        return false;
    }
    private static boolean isExtensionAllowed(List<String> allowedExtensions, String fileName) {
        // No filter means every file name passes.
        if (allowedExtensions == null || allowedExtensions.isEmpty()) {
            return true;
        }
        String extension = getFileExtension(fileName);
        // The match is exact against the lower-cased extension, so "XLSX" in the list would never
        // match.
        return allowedExtensions.contains(extension);
    }
    public static File getAppRootDirectory() {
        return ResourcesUtil.getExternalDirectory("/ION Sistemas/ION Vendas");
    }
    public static File getCatalogDirectory() {
        return ResourcesUtil.getExternalDirectory("/ION Sistemas/ION Vendas/Catalogo");
    }
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) IonApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence charSequence = (clipboard != null) ? clipboard.getText() : null;
        return (charSequence == null) ? "" : charSequence.toString();
    }
    public static File getDocumentsDirectory() {
        return ResourcesUtil.getExternalDirectory("/ION Sistemas/ION Vendas/Documents");
    }
    /**
     * Returns the text after the last dot, lower-cased: "Report.XLSX" gives "xlsx" and "a.tar.gz"
     * gives "gz". A name with no dot returns the whole name, and the -1 limit makes a trailing dot
     * give "".
     */
    public static String getFileExtension(String fileName) {
        String[] partes = fileName.toLowerCase().split("[.]", -1);
        return partes[partes.length - 1];
    }
    /**
     * For content URIs, prefers the provider's DISPLAY_NAME column from the first row. Otherwise,
     * or when that column is absent, it uses the last path segment, so ".../docs/pedido.pdf" gives
     * "pedido.pdf".
     */
    private static String getDisplayName(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (displayNameIndex != -1) {
                        result = cursor.getString(displayNameIndex);
                    }
                }
            } finally {
                // The cursor is closed in finally, so it is released even if reading the column
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }
    /**
     * Builds year_month_day_hour_minute_second from the current default-zone time. Every field
     * after the year is left-padded to two digits, so month 3 becomes "03" and hour 9 becomes
     * "09".
     */
    public static String buildTimestampString() {
        final String name;
        AbstractDateTime dt = org.joda.time.DateTime.now();
        name = dt.getYear() + "_" +
                StringUtils.leftPad(String.valueOf(dt.getMonthOfYear()), 2, '0') + "_" +
                StringUtils.leftPad(String.valueOf(dt.getDayOfMonth()), 2, '0') + "_" +
                StringUtils.leftPad(String.valueOf(dt.getHourOfDay()), 2, '0') + "_" +
                StringUtils.leftPad(String.valueOf(dt.getMinuteOfHour()), 2, '0') + "_" +
                StringUtils.leftPad(String.valueOf(dt.getSecondOfMinute()), 2, '0');
        return name;
    }
    public static List<Uri> listImportIaUris(Context context) {
        List<Uri> uriList = new ArrayList<>();
        File filesDir = new File(context.getFilesDir(), "temp/import_pedido_ia");
        File[] files = filesDir.listFiles();
        if (files == null || files.length == 0) {
            Logger.debug("ResourcesUtil", "Não haviam arquivos no diretório \"temp/import_pedido_ia\"");
            return uriList;
        }
        for (File file : files) {
            Uri fileUri = Uri.fromFile(file);
            uriList.add(fileUri);
            Logger.debug("ResourcesUtil", "Arquivo encontrado: " + file.getName() + " -> " + fileUri.toString());
        }
        return uriList;
    }
    public static File getFilesDirectory() 
    {
        return IonApplication.getInstance().getFilesDir();
    }
    public static File getTempDirectory() 
    {
        File dir = new File(ResourcesUtil.getFilesDirectory(), "temp");
        // mkdir creates only files/temp, whose parent already exists. It returns false when the
        // folder is already there, so the log appears only on first creation, and the File is
        // returned either way.
        if (dir.mkdir()) {
                Logger.info("ResourcesUtil", "Diretório criado =>  files/temp");
        }
        return dir;
    }
    
    public static File getImagesDirectory()  
    {
        return ResourcesUtil.getExternalDirectory("/ION Sistemas/ION Vendas/Images");
    }
    public static File getThumbnailDirectory()  
    {
        return ResourcesUtil.getExternalDirectory("/ION Sistemas/ION Vendas/Images/Thumb");
    }
    private static String copyOrResolvePath(Context context, Uri uri, String outputDir) throws Exception {
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            return copyUriToInternal(context, uri, outputDir);
        } else if (uri.getPath() != null && uri.getPath().startsWith("/document/raw:")) { // remove o prefixo "/document/raw:" para obter o caminho real do arquivo
            return uri.getPath().replace("/document/raw:","");
        } else {
            return uri.getPath();
        }
    }
    public static String importDatabaseFile(Context context, Uri uri) throws Exception {
        // Returns null only when files/temp still does not exist after getTempDirectory tried to
        // create it.
        File tempDir = getTempDirectory();
        // getTempDirectory creates files/temp, the parent of import_database.
        if (tempDir.exists()) {
            return copyOrResolvePath(context, uri, "temp/import_database");
        }
        return null;
    }
    /**
     * Joins each path segment with a trailing "/" before the file name: {"sql","v2"} with
     * "init.sql" gives "sql/v2/init.sql", and an empty array gives just the name. readLine strips
     * both LF and CRLF, so every line comes out ending in "\r\n".
     */
    public static String readAssetFile(String[] path, String filename) {

        StringBuilder txt = new StringBuilder();
        for(String dir : path) {
            txt.append(dir).append("/");
        }
        txt.append(filename);

        try {
            InputStream inputStream = IonApplication.getInstance().getAssets().open(txt.toString());
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // txt is reused for the content once the asset path it held has been used to open the
            // stream.
            txt = new StringBuilder();
            while ((line = br.readLine()) != null) {
                txt.append(line);
                txt.append("\r\n");
            }
            br.close();
            inputStream.close();

            return txt.toString();
        } catch (IOException e) {
           // Open or read failures surface as IonRuntimeException.
           throw new IonRuntimeException(e);
        }
    }

}
