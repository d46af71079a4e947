package br.com.fentanix.ionvendas.backup;

import android.content.Context;

import br.com.fentanix.ionvendas.bll.facade.SystemInfoService;
import br.com.fentanix.ionvendas.entity.system.SystemInfo;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.io.FileUtils;

/**
 * Copies the database file to the target path, strips the copy of the given tables, and optionally
 * zips it. The source file is only read.
 */
public class DatabaseBackup {

    private final Context context;
    private final String sourcePath;
    private final String targetPath;
    private final List<String> statements;
    private final List<String> tables;
    private final boolean compress;

    private FileListener fileListener;
    private ProgressListener progressListener;

    /**
     * Construtor da classe
     * @param context Contexto de execução
     * @param sourcePath Caminho para a base de dados de origem
     * @param targetPath Caminho para onde dever'ser exportada a base de dados
     * @param compress Indica se o arquivo deve ser compactado
     * @param statements Lista com as querys que serão executadas
     * @param tables Lista com as tabelas

     */
    public DatabaseBackup(Context context, String sourcePath, String targetPath, boolean compress, List<String> statements, List<String> tables) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.statements = statements;
        this.tables = tables;
        this.compress = compress;

    }

    /**
     * Executa o backup
     * @return File Base de dados exportada
     */
    public File backup() {
        // Declared outside the try so the finally block can dispose of it even when a later step
        // throws.
        SystemInfoService systemInfoService = null;
        try {

            // Arquivo de origem
            File input = new File(sourcePath);

            //Arquivo de destino
            File output = new File(targetPath);

            // Cria uma cópia do arquivo
            FileUtils.copyFile(input, output);

            // Abre o arquivo para realizar a limpeza
            systemInfoService = new SystemInfoService(output.getAbsolutePath());

            // Atualiza o SystemInfo
            systemInfoService.saveSystemInfo(SystemInfo.get(context));

            //Executa as querys informadas
            if (statements != null && !statements.isEmpty()){
                // Each entry is run as a raw statement. A failing statement is skipped so the
                // remaining ones still run.
                for(String statement : statements){

                    try { systemInfoService.executeStatement(statement); }
                    catch (Exception ignored){ } // Ignora a exception

                }
            }

            //Limpa as tabelas informadas
            if (tables != null && !tables.isEmpty()){
                for(String table : tables){

                    if (getProgressListener() != null)
                        getProgressListener().onProgress("Excluindo tabela " + table + " ....");

                    // Every listed table has its rows deleted in the copy. A missing table or
                    // failed delete is ignored and the loop continues.
                    try { systemInfoService.executeStatement("DELETE FROM " + table); }
                    catch (Exception ignored){ }// Ignora a exception

                }
            }

            //Limpa a base de dados
            try { systemInfoService.executeStatement("VACUUM;"); }
            catch (Exception ignored){ } // Ignora a exception

            //Verifica se deve comprimir o arquivo
            if (compress) {

                if (getProgressListener() != null)
                    getProgressListener().onProgress("Fazendo a m\u00e1gica acontecer...");

                //Gera o arquivo comprimido
                if (getFileListener() != null) getFileListener().onCompressing(output);

                // The archive sits next to the copy with ".zip" appended, for example "vendas.db"
                // becomes "vendas.db.zip". A leftover archive is deleted first, and failing to
                // delete it aborts the backup.
                File zipFile = new File(output.getAbsolutePath() + ".zip");
                if (zipFile.exists() && !zipFile.delete()) throw new IonException("Falha ao deletar o arquivo: " + zipFile.getAbsolutePath());
                // Compacta o arquivo de destino com os parâmetros 8 e 7
                ZipFile zipArchive = new ZipFile(zipFile);
                ZipParameters zipParameters = new ZipParameters();
                zipParameters.setCompressionMethod(8);
                zipParameters.setCompressionLevel(7);
                zipArchive.createZipFile(output, zipParameters);

                if (getProgressListener() != null) getProgressListener().onProgress("Finalizando...");
                // After zipping, the uncompressed copy is removed, so only the archive remains. If
                // the delete fails, the zip is not returned and the method falls through to return
                // null.
                if (!output.delete()) throw new IonException("Falha ao deletar o arquivo: " + output.getAbsolutePath());

                if (getFileListener() != null) getFileListener().onFinished(zipFile);
                return zipFile;

            }

            return output;

        } catch (Exception e) {
            // Any failure is logged and reported to the progress listener instead of being thrown,
            // so callers must treat a null return as failure.
            Logger.error("SALES_APP_DEV", e.getMessage(), e);
            if (getProgressListener() != null) getProgressListener().onError(e);
        } finally {
            if (systemInfoService != null) systemInfoService.dispose();
        }
        // Reached only through the catch block. Both successful paths return earlier.
        return null;
    }

    public br.com.fentanix.ionvendas.backup.DatabaseBackup.ProgressListener getProgressListener() {
        return progressListener;
    }

    public br.com.fentanix.ionvendas.backup.DatabaseBackup.FileListener getFileListener() {
        return fileListener;
    }

    /**
     * There is no setter for fileListener, so it stays null and the file callbacks are never
     * raised by this class.
     */
    public void setProgressListener(br.com.fentanix.ionvendas.backup.DatabaseBackup.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Callbacks run on whatever thread calls backup(). No thread switch happens here.
     */
    public interface ProgressListener {
        void onProgress(String text);
        void onError(Exception e);
    }

    public interface FileListener {
        void onCompressing(File file);
        void onFinished(File file);
    }

}
