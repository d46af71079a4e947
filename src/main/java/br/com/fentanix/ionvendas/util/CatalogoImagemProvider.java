/*
 * Serves files from the catalog directory through openFile, using the URI's last path segment as
 * the file name. Before opening, the file's canonical path must lie strictly inside the canonical
 * catalog directory, and the file must exist and be a regular file. Each of these failures is
 * reported as FileNotFoundException. Mode "r" opens the file read-only, "w" opens it write-only,
 * and "wt" also truncates. Any other mode string, including "rw", throws IllegalArgumentException.
 * getType reports image/jpeg for every URI, and query, insert, update and delete do nothing.
 */
package br.com.fentanix.ionvendas.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CatalogoImagemProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true; // Inicialização bem-sucedida
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Only the final segment names the file, so for .../images/abc.jpg the name is "abc.jpg".
        // The decoded segment can still contain separators or "..", which is why the canonical
        // containment check follows.
        String fileName = uri.getLastPathSegment();
        if (fileName == null) {
            throw new FileNotFoundException("Nome do arquivo não encontrado na Uri: " + uri);
        }

        // Constrói o File object apontando para o arquivo real
        File catalogDir = ResourcesUtil.getCatalogDirectory();
        File file = new File(catalogDir, fileName);

        // Runs before the existence checks, so any path that resolves outside the catalog is
        // refused even when it exists.
        if (!isInsideDirectory(catalogDir, file)) {
            throw new FileNotFoundException("Arquivo fora do diretório do catálogo: " + uri);
        }

        if (!file.exists()) {
            throw new FileNotFoundException("Arquivo não existe: " + file.getAbsolutePath());
        }
        if (!file.isFile()) {
            throw new FileNotFoundException("O caminho não aponta para um arquivo: " + file.getAbsolutePath());
        }

        // Converte a string "mode" para a constante ParcelFileDescriptor
        int modeBits;
        switch (mode) {
            case "r":
                modeBits = ParcelFileDescriptor.MODE_READ_ONLY;
                break;
            case "w":
            case "wt": // w+truncate
                // For "w" this gives MODE_WRITE_ONLY alone, and for "wt" it gives MODE_WRITE_ONLY
                // | MODE_TRUNCATE, which empties the file on open.
                modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY
                        | ("wt".equals(mode) ? ParcelFileDescriptor.MODE_TRUNCATE : 0);
                break;
            default:
                throw new IllegalArgumentException("Modo de acesso inválido: " + mode);
        }

        // Abre o arquivo e retorna o descritor
        return ParcelFileDescriptor.open(file, modeBits);
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved before the check. An
     * IOException during resolution becomes FileNotFoundException, which keeps openFile to a
     * single exception type.
     */
    private static boolean isInsideDirectory(File dir, File file) throws FileNotFoundException {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as /x/catalog2/a.jpg from matching the
            // directory /x/catalog. It also rejects the directory itself, for example a segment of
            // ".", whose canonical path lacks the trailing separator.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            throw new FileNotFoundException("Não foi possível resolver o caminho: " + file.getPath());
        }
    }


    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "image/jpeg";
    }

    // --- Métodos não implementados para este caso de uso ---
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) { return 0; }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) { return null; }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) { return null; }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) { return 0; }
}
