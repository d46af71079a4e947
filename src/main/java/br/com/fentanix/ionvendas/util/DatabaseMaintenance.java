/*
 * Runs upkeep on per-company SQLite database files. The startup pass installs pending databases,
 * then walks every company from the current token to run maintenance scripts, ANALYZE and
 * optimization, then starts notifications and stores the Firebase instance id token. Most other
 * methods open a DatabaseHelper on the file that DatabaseFiles.getDatabaseFile resolves, run one
 * statement or asset script, and dispose the helper in a finally block. Free-space checks compare
 * free storage with twice the database size. migrateData attaches a second database, runs the
 * SYNC_SCRIPTS, then detaches, checkpoints and removes journal side files.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.util.Log;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.activity.OtimizeDatabaseActivity_;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.database.DatabaseSwitchManager;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.optimize.OptimizeManagerHolder;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class DatabaseMaintenance {

    /**
     * Asset file names under SQL/SyncData that migrateData runs one by one in array order, all on
     * the same connection while the second database is attached.
     */
    private static final String[] SYNC_SCRIPTS = new String[]{
            "SyncPedidosHeader.sql",
            "SyncPedidosItems.sql",
            "SyncAppointments.sql",
            "SyncClients.sql",
            "SyncCriticas.sql"
    };

    /**
     * Appended to a database path to name SQLite's write-ahead log, shared-memory and rollback
     * journal side files, which deleteTempFiles removes.
     */
    private static final String[] TEMP_FILE_SUFFIXES = new String[]{
            "-wal",
            "-shm",
            "-journal"
    };

    /**
     * Does nothing unless migrateDatabase is true. migrateCompanies gates only the per-company
     * database work, while cb still fires once per company, so callers get a per-company signal
     * either way.
     */
    public static void runStartupMaintenance(Context context, boolean migrateDatabase, boolean migrateCompanies, Callback cb) {
        if (migrateDatabase) {
            try {
                // A failed switch is logged and swallowed, so the company loop, notifications and
                // token fetch still run.
                DatabaseSwitchManager.getInstance().switchPendingDatabases(context);
            } catch (Exception ex) {
                LogManager.warn(ex, "ION_VENDAS", "Não foi possivel instalar a base de dados pendente");
                ErrorLogger.logException(ex);
            }

            // Companies
            Hashtable<String, IonCompanyEntry> tbCompanies = TokenManager.getInstance().getValidToken(true).getCompanies();

            //region Migrate Companies
            Enumeration<String> eCompanies = tbCompanies.keys();
            while (eCompanies.hasMoreElements()) {
                String key = eCompanies.nextElement();
                IonCompanyEntry cMigrate = tbCompanies.get(key);
                if (migrateCompanies) {
                    // runMaintenance catches its own errors, so a failed script does not stop the
                    // loop for later companies.
                    DatabaseMaintenance.runMaintenance(context, cMigrate.getDatabaseEntry().getDatabaseName());
                }
                if (cb != null) {
                    // Fires after the maintenance scripts but before ANALYZE and optimization for
                    // the same company.
                    cb.onCompany();
                }
                if (migrateCompanies) {
                    DatabaseMaintenance.analyzeDatabase(context, cMigrate.getDatabaseEntry().getDatabaseName());
                    // The rollback optimization always runs before shouldClean is asked. When
                    // cleanup is needed, the optimization screen is started first and
                    // runOptimization is called right after it. An exception from these calls
                    // leaves the loop and skips everything below.
                    OptimizeManagerHolder.getInstance().runRollbackOptimization(cMigrate);
                    if (OptimizeManagerHolder.getInstance().shouldClean(cMigrate)) {
                        OtimizeDatabaseActivity_.intent(context).start();
                        OptimizeManagerHolder.getInstance().runOptimization(cMigrate);
                    }
                }
            }
            //endregion

            AppPreferences.setLastVersion(context, 8880);
            // Reached, together with the preference write above it, only when the company loop
            // ends without an exception.
            NotificationsManager.getInstance().start();
            //region FCM
            try {
                // Tasks.await blocks until the task completes and throws if called on the main
                // thread, so this method must run on a background thread. Any failure is logged
                // and leaves the stored value unchanged.
                InstanceIdResult result = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId());
                IonApplication.getInstance().setStoredValue(result.getToken());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
            //endregion
        }
    }

    /**
     * ANALYZE refreshes the statistics that SQLite's query planner uses. Errors are only logged,
     * and the helper is disposed in every case.
     */
    public static void analyzeDatabase(Context context, String dbPath) {
        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(DatabaseFiles.getDatabaseFile(context, dbPath).toString());

            QueryBuilder query = helper.createQuery();
            query.setSql("ANALYZE");
            query.execute();
        } catch (Exception e) {
            Log.w("ION_VENDAS", "Error while analyzing database");
            Log.w("ION_VENDAS", e.getMessage());
        } finally {
            if (helper != null) {
                helper.dispose();
            }
        }
    }

    /**
     * Takes a raw file path, not a name resolved through DatabaseFiles. A missing side file is
     * skipped silently, and a failed delete is only logged. migrateData calls it only after
     * disposing its helper.
     */
    public static void deleteTempFiles(String dbPath) {
        for (String suffix : TEMP_FILE_SUFFIXES) {
            File tempFile = new File(dbPath + suffix);
            if (tempFile.exists()) {
                if (tempFile.delete()) {
                    LogManager.info("ION_VENDAS", "Arquivo temporario removido: %s", tempFile.getName());
                } else {
                    LogManager.warn("ION_VENDAS", "Não foi possivel remover o arquivo temporario: %s", tempFile.getName());
                }
            }
        }
    }


    /**
     * Unlike its neighbours, it catches nothing, so a failure while opening or querying reaches
     * the caller after the helper is disposed. The result is the integer that queryInt reads from
     * the asset query, widened to long.
     */
    public static long countTables(Context context, String dbPath) {
        DatabaseHelper helper = null;
        try {
            File file = DatabaseFiles.getDatabaseFile(context, dbPath);
            helper = new DatabaseHelper(file.toString());

            QueryBuilder query = helper.createQuery();
            query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Maintenance"}, "CountTablesInDatabase.sql"));
            return query.queryInt();
        } finally {
            if (helper != null) {
                helper.dispose();
            }
        }
    }

    /**
     * Runs two asset scripts in sequence on one helper. Both share one try block, so an error in
     * the first script skips the second, and the error is only logged.
     */
    public static void runMaintenance(Context context, String dbPath) {
        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(DatabaseFiles.getDatabaseFile(context, dbPath).toString());
            LogManager.info("ION_VENDAS", "Iniciando manutenção IONV_RESOURCES_QUEUE");
            {
                QueryBuilder query = helper.createQuery();
                query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Maintenance"}, "MediaResourcesQueueMaintenance.sql"));
                query.executeScript();
            }
            LogManager.info("ION_VENDAS", "Manutenção IONV_RESOURCES_QUEUE concluida");
            LogManager.info("ION_VENDAS", "Iniciando manutenção LOG_FILESYNC_OFFSET");
            {
                QueryBuilder query = helper.createQuery();
                query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Maintenance"}, "FileSyncOffsetMaintenance.sql"));
                query.executeScript();
            }
            LogManager.info("ION_VENDAS", "Manutenção LOG_FILESYNC_OFFSET concluida");
        } catch (Exception ex) {
            LogManager.warn("ION_VENDAS", "Problemas durante a execucao da manutencao no banco de dados");
            LogManager.warn("ION_VENDAS", ex.getMessage());
        } finally {
            if (helper != null) {
                helper.dispose();
            }
        }
    }

    /**
     * Both quantities are cut to whole megabytes by integer division before subtracting, so the
     * double result is always a whole number. Example: 500 MB free and a 300 MB database give 500
     * - 600 = -100.
     */
    public static double getSpareSpaceMb(Context context, String dbPath) {
        long dbSize = getDatabaseSizeMb(context, dbPath);
        long freeSpace = FileUtils2.getStorageFile("").getFreeSpace();
        // Bytes to whole megabytes, truncating: 1,572,864 bytes becomes 1 MB.
        long freeSpaceMb = freeSpace / 1048576L;
        // Keeps a reserve of double the current database size, so a 300 MB file needs 600 MB free.
        long safetySpaceMb = dbSize * 2;
        return freeSpaceMb - (safetySpaceMb);
    }

    /**
     * True exactly when the spare figure is negative, which is the same test that ensureFreeSpace
     * uses to throw.
     */
    public static boolean hasInsufficientSpace(Context context, String dbPath) {
        double spareSpaceMb = getSpareSpaceMb(context, dbPath);
        return spareSpaceMb < 0d;
    }

    public static long getDatabaseSizeMb(Context context, String dbPath) {
        File dbFile = DatabaseFiles.getDatabaseFile(context, dbPath);
        // File.length() already returns 0 for a file that does not exist. This branch covers the
        // case where the lookup itself yields null.
        if (dbFile == null) {
            return 0L;
        }
        long dbSize = dbFile.length();
        // Truncating, so a 900 KB file counts as 0 MB and adds no reserve in getSpareSpaceMb.
        long dbSizeMb = dbSize / 1048576L; // 1024 * 1024 = 1048576
        return dbSizeMb;
    }

    /**
     * Turns each row into its non-null column values, each followed by "|". Null columns are left
     * out entirely, so positions are not stable between rows. At most 250 data rows are returned.
     * When a 251st row is read, the marker "limit 250 rows" is added instead and the loop stops,
     * giving 251 entries. A result with exactly 250 rows gets no marker.
     */
    public static List<String> queryRows(String sql, Context context, String dbPath) {
        File dbFile = DatabaseFiles.getDatabaseFile(context, dbPath);
        DatabaseHelper helper = new DatabaseHelper(dbFile.toString());

        QueryBuilder query = helper.createQuery();
        query.setSql(sql);

        CursorWrapper cursor = query.toCursorAdapter();
        List<String> rows = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            StringBuilder rowText = new StringBuilder();
            String[] colNames = cursor.getColumnNames();
            for (String colName : colNames) {
                String value = cursor.getStringByName(colName);
                if (value != null) {
                    rowText.append(String.format("%s|", value));
                }
            }

            if (rows.size() == 250) {
                rows.add("limit " + rows.size() + " rows");
                break;
            }

            rows.add(rowText.toString());
        }
        cursor.close();
        helper.dispose();

        return rows;
    }

    /**
     * Joins backupPath and backupName with "/" as the file to open, and resolves origDatabase to
     * the file that gets attached.
     */
    public static void migrateFromPath(Context context, String origDatabase, String backupPath, String backupName) {
        String source = backupPath + "/" + backupName;

        File dbFile = DatabaseFiles.getDatabaseFile(context, origDatabase);
        String target = dbFile.toString();

        migrateData(source, target);
    }

    /**
     * Opens source as the main database and attaches target under the alias db_origem, so the
     * SYNC_SCRIPTS can refer to both. Dispose and side-file cleanup of source sit in the outer
     * finally, so they run even when the attach fails.
     */
    public static void migrateData(String source, String target) {
        LogManager.info("ION_VENDAS", "Migrando dados do aparelho para a base de dados nova");

        DatabaseHelper helper = new DatabaseHelper(source);
        QueryBuilder query = helper.createQuery();
        try {
            // Single quotes in the path are doubled to keep the SQL literal intact
            query.setSql(String.format("ATTACH DATABASE '%s' AS db_origem", target.replace("'", "''")));
            // If the attach fails, the inner try is never entered, so no detach or checkpoint is
            // attempted.
            query.execute();

            try {
                for (String s : SYNC_SCRIPTS) {
                    query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, s));
                    query.execute();
                }
            } finally {
                try {
                    query.setSql("DETACH DATABASE db_origem");
                    query.execute();
                } catch (Exception e) {
                    LogManager.warn(e, "ION_VENDAS", "Não foi possivel desanexar a base de dados de origem");
                }
                try {
                    // TRUNCATE copies the write-ahead log into the main file and empties the log.
                    // This happens before deleteTempFiles removes the -wal file of source.
                    query.setSql("PRAGMA wal_checkpoint(TRUNCATE)");
                    query.execute();
                } catch (Exception e) {
                    LogManager.warn(e, "ION_VENDAS", "Não foi possivel executar o checkpoint da base de dados nova");
                }
            }

            LogManager.info("ION_VENDAS", "Migração dos dados do aparelho concluida");
        } finally {
            // The connection is closed before the side files are deleted, so they are not removed
            // while still in use.
            helper.dispose();
            deleteTempFiles(source);
        }
    }

    /**
     * Reduz o espaço em disco do banco de dados.
     */
    public static void vacuumDatabase(Context context, String dbPath) {
        DatabaseHelper helper = null;
        try {
            // VACUUM rewrites the entire database into a new file, so it needs free disk space.
            // Errors are only logged.
            helper = new DatabaseHelper(DatabaseFiles.getDatabaseFile(context, dbPath).toString());

            QueryBuilder query = helper.createQuery();
            query.setSql("VACUUM");
            query.execute();
        } catch (Exception e) {
            Log.w("ION_VENDAS", "Error while vacuum database");
            Log.w("ION_VENDAS", e.getMessage());
        } finally {
            if (helper != null) {
                helper.dispose();
            }
        }
    }

    /**
     * Throws with the shortfall as a positive number of megabytes. A spare figure of -100 produces
     * a message asking to free 100 MB. Zero or more passes silently.
     */
    public static void ensureFreeSpace(Context context, String dbPath) {
        double spareSpaceMb = getSpareSpaceMb(context, dbPath);
        if (spareSpaceMb < 0d) {
            throw new IonRuntimeException(String.format(
                    "Não há espaço suficiente no aparelho para atualizar a base de dados. Libere %s MB e tente novamente.",
                    Math.round(spareSpaceMb * -1)
            ));
        }
    }

    /**
     * Called by runStartupMaintenance once for each company, whether or not migrateCompanies is
     * set.
     */
    public interface Callback {
        void onCompany();
    }

}
