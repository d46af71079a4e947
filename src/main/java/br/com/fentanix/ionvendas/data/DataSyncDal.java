/*
 * Applies a synchronization package, held in a differential SQLite database, to the main database.
 * openMainDatabase and openDifferentialDatabase must be called first, because each operation reads
 * from one helper and usually writes to the other, and each open disposes the helper it replaces.
 * applySchemaUpdates replays schema commands one by one and tolerates failures. applyUpdateFile
 * replays data commands in transactional blocks of 1000 and writes one offset log row per block to
 * the main database. Both go through executeCommand, which reuses one cached QueryBuilder per
 * database type, and both report progress or errors to the ProgressTracker.
 */
package br.com.fentanix.ionvendas.data;

import br.com.fentanix.ionvendas.entity.system.sync.FileSyncOffsetLog;
import br.com.fentanix.ionvendas.services.synchronization.ProgressTracker;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.UpdateFile;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;
import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.util.Hashtable;

public class DataSyncDal implements Disposable {

    public enum DatabaseType {
        MAIN, DIFFERENTIAL;
    }

    DatabaseHelper database;
    DatabaseHelper differentialDatabase;

    /**
     * Holds one reusable QueryBuilder per target. executeCommand creates it on first use and
     * replaces its SQL on every call.
     */
    Hashtable<DatabaseType, QueryBuilder> statementCache = new Hashtable<>();

    /**
     * Returns null when the matching helper has not been opened, so callers must check the result
     * before using it.
     */
    private DatabaseHelper selectDatabase(DatabaseType databaseType) {
        DatabaseHelper ret = null;
        switch (databaseType) {
            case MAIN:
                ret = this.database;
                break;

            case DIFFERENTIAL:
                ret = this.differentialDatabase;
                break;
        }

        return ret;
    }

    /**
     * Example: with 2500 commands the loop runs at offsets 0, 1000 and 2000, and the last block
     * reads the remaining 500 rows. Each block's commands and its log row are committed in one
     * transaction, so a block is applied either whole or not at all.
     */
    public void applyUpdateFile(ProgressTracker progressTracker, UpdateFile updateFile) {

        // The log insert goes to the main database so that it commits in the same transaction as
        // the block's commands.
        QueryBuilder insertControl = this.database.createQuery();
        QueryBuilder queryRecords = this.differentialDatabase.createQuery();

        insertControl.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "DataSynchronization"}, "LogFilesyncOffset.sql"));
        // Parameters are declared once here, and only their values are set for each block.
        insertControl.params.addColumn("log_time", ColumnValue.ColumnType.NUMBER);
        insertControl.params.addColumn("sequence", ColumnValue.ColumnType.NUMBER);
        insertControl.params.addColumn("block_offset", ColumnValue.ColumnType.NUMBER);
        insertControl.params.addColumn("block_size", ColumnValue.ColumnType.NUMBER);
        insertControl.params.addColumn("record_id_start", ColumnValue.ColumnType.NUMBER);
        insertControl.params.addColumn("record_id_end", ColumnValue.ColumnType.NUMBER);
        insertControl.params.addColumn("records_processed", ColumnValue.ColumnType.NUMBER);
        insertControl.params.addColumn("records_error", ColumnValue.ColumnType.NUMBER);

        queryRecords.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "DataSynchronization"}, "CountUpdateCommands.sql"));
        // The count is taken once, up front, and it alone bounds the paging loop.
        int fileInstructions = queryRecords.queryInt();
        queryRecords.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "DataSynchronization"}, "ListDataUpdateCommands.sql"));

        long nextReport = System.currentTimeMillis();
        // Commands are applied in blocks of 1000, one transaction and one offset log entry per block
        for (int i = 0; i < fileInstructions; i += 1000) {
            FileSyncOffsetLog offsetLog = new FileSyncOffsetLog();
            // nextReport is refreshed only after a pause, so consecutive blocks can share the same
            // log time.
            offsetLog.setLogTime(nextReport);
            offsetLog.setSequence(updateFile.getSequenceNumber());
            offsetLog.setBlockOffset(i);
            // Logged as 1000 even for a final block that holds fewer rows.
            offsetLog.setBlockSize(1000);

            // The SQL stays fixed, so for each block only the LIMIT and OFFSET parameters are
            // rebuilt.
            queryRecords.params.clear();
            queryRecords.params.addColumn("LIMIT", ColumnValue.ColumnType.NUMBER, 1000);
            queryRecords.params.addColumn("OFFSET", ColumnValue.ColumnType.NUMBER, i);

            Holder<Exception> scriptErr = new Holder<>(null);

            DatabaseHelper imageStatus = this.selectDatabase(DatabaseType.MAIN);
            if (imageStatus != null) {
                try (CursorWrapper reader = this.differentialDatabase.getWrappedCursor(queryRecords)) {
                    imageStatus.beginTransaction();

                    while (reader.moveToFirstOrNext()) {
                        offsetLog.setRecordId(reader.getLongByName("record_id"));
                        // Failures in data commands throw, because logErrors is false, which stops
                        // the loop and rolls the block back below, leaving the error-reporting
                        // branch unused.
                        if (!executeCommand(DatabaseType.MAIN, reader.getStringByName("command"), false, false, false, scriptErr)) {
                            progressTracker.reportErrorBytes(reader.getLongByName("record_id"), scriptErr.value);
                            offsetLog.incrementError();
                        } else {
                            progressTracker.reportProgress();
                            offsetLog.incrementRecord();
                        }
                    }
                } catch (RuntimeException err) {
                    // A failed block is rolled back here, not left open for dispose to commit.
                    imageStatus.endTransaction();
                    throw err;
                }

                // Reached only when the block ran without throwing. Values are copied from
                // offsetLog into the preset parameters, then the insert and the commit run.
                insertControl.params.findColumn("log_time").setValue(offsetLog.getLogTime());
                insertControl.params.findColumn("sequence").setValue(offsetLog.getSequence());
                insertControl.params.findColumn("block_offset").setValue(offsetLog.getBlockOffset());
                insertControl.params.findColumn("block_size").setValue(offsetLog.getBlockSize());
                insertControl.params.findColumn("record_id_start").setValue(offsetLog.getRecordIdStart());
                insertControl.params.findColumn("record_id_end").setValue(offsetLog.getRecordIdEnd());
                insertControl.params.findColumn("records_processed").setValue(offsetLog.getRecordsProcessed());
                insertControl.params.findColumn("records_error").setValue(offsetLog.getRecordsErrors());
                insertControl.execute();
                imageStatus.commitTransaction();

                // Throttle: once more than 500 ms have passed since the last pause, the thread
                // sleeps 500 ms before the next block. For example, blocks taking 200 ms each
                // cause a pause after every third block.
                if ((System.currentTimeMillis() - nextReport) > 500) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException interruptedException) {
                        // Restores the interrupt flag and carries on, so an interruption does not
                        // stop the loop.
                        Thread.currentThread().interrupt();
                    }
                    nextReport = System.currentTimeMillis();
                }
            }

        }

        // Also called when fileInstructions is 0 and no block runs.
        progressTracker.complete();
    }

    /**
     * All five values are bound as STRING parameters and run through executeScript, so the asset
     * may hold more than one statement.
     */
    public void updateMainMetadata(String fileId, Long recordIdStart, Long recordIdEnd, Long schemaIdStart, Long schemaIdEnd) {
        QueryBuilder query = this.database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "DataSynchronization"}, "UpdateMainMetadataCommands.sql"));
        query.params.add(this.database.createColumn(ColumnValue.ColumnType.STRING, "LAST_APPLIED_FILE_ID", fileId));
        query.params.add(this.database.createColumn(ColumnValue.ColumnType.STRING, "LAST_RECORD_ID_START", recordIdStart));
        query.params.add(this.database.createColumn(ColumnValue.ColumnType.STRING, "LAST_RECORD_ID_END", recordIdEnd));
        query.params.add(this.database.createColumn(ColumnValue.ColumnType.STRING, "LAST_SCHEMA_ID_START", schemaIdStart));
        query.params.add(this.database.createColumn(ColumnValue.ColumnType.STRING, "LAST_SCHEMA_ID_END", schemaIdEnd));
        query.executeScript();
    }

    /**
     * Schema commands run with no surrounding transaction and with logErrors set to true. A
     * failing command is reported with its version and sequence, and the loop moves on to the next
     * command.
     */
    public void applySchemaUpdates(ProgressTracker progressTracker) {

        QueryBuilder schemaCommand = this.differentialDatabase.createQuery();
        schemaCommand.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "DataSynchronization"}, "ListSchemaUpdateCommands.sql"));

        CursorWrapper schemaCursor = this.differentialDatabase.getWrappedCursor(schemaCommand);

        Holder<Exception> scriptErr = new Holder<>(null);
        while (schemaCursor.moveToFirstOrNext()) {

            if (!executeCommand(DatabaseType.MAIN, schemaCursor.getStringByName("command"), true, false, true, scriptErr)) {
                progressTracker.reportError(schemaCursor.getIntByName("version"), schemaCursor.getIntByName("sequence"), scriptErr.value);
            } else {
                progressTracker.reportProgress();
            }
        }
        schemaCursor.close();
    }

    /**
     * Returns true when the command ran. On failure the exception is stored in errStore; if
     * logErrors is false it is then rethrown wrapped in IonRuntimeException instead of returning
     * false. commandIsScript and commitErrors are passed straight to executeStatements.
     */
    public boolean executeCommand(DatabaseType databaseType, String command, boolean commandIsScript, boolean commitErrors, boolean logErrors, Holder<Exception> errStore) {
        // Cleared first so that a caller never sees the error left by an earlier command.
        errStore.value = null;
        DatabaseHelper config = selectDatabase(databaseType);

        if (config != null) {
            // The cached builder is created only when the target helper is open.
            if (!statementCache.containsKey(databaseType)) {
                statementCache.put(databaseType, config.createQuery());
            }
        }

        boolean ok = false;
        try {
            QueryBuilder cmd = statementCache.get(databaseType);
            cmd.setSql(command);
            cmd.executeStatements(commandIsScript, commitErrors);
            ok = true;
        } catch (Exception err) {
            Logger.error("ION_VENDAS", "Problemas na execução do comando " + command, err);
            errStore.value = err;
            if (!logErrors) {
                Logger.error("ION_VENDAS", err.getMessage());
                throw new IonRuntimeException(err);
            }
            Logger.warn("ION_VENDAS", err.getMessage());
        }

        return ok;
    }

    @Override
    public void dispose() {
        // Either helper may be null if its open method was never called.
        if (this.database != null) {
            this.database.dispose();
        }
        if (this.differentialDatabase != null) {
            this.differentialDatabase.dispose();
        }
    }

    /**
     * Counts the records in the differential database.
     */
    public int countRecordsToProcess() {
        QueryBuilder query = this.differentialDatabase.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "DataSynchronization"}, "CountRecordsToProcess.sql"));
        return query.queryInt();
    }

    /**
     * Throws rather than returning null when the requested helper is not open.
     */
    public String readMetaInformation(DatabaseType dbType, String key) {
        DatabaseHelper config = selectDatabase(dbType);
        if (config == null) {
            throw new IonRuntimeException("Falha ao selecionar um database manager válido para " + dbType);
        }

        QueryBuilder q = config.createQuery();
        q.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "DataSynchronization"}, "ReadMetaInformation.sql"));
        q.params.add(config.createColumn(ColumnValue.ColumnType.STRING, "key", key));
        return q.queryString();
    }

    /**
     * Any previous differential helper is disposed before it is replaced. The connection is opened
     * right away, so a failure to open shows up here.
     */
    public void openDifferentialDatabase(String databaseFileName) {
        if (this.differentialDatabase != null) {
            this.differentialDatabase.dispose();
        }

        this.differentialDatabase = new DatabaseHelper(databaseFileName);
        this.differentialDatabase.getConnection();
    }

    public void openMainDatabase(String databaseFileName) {
        if (this.database != null) {
            this.database.dispose();
        }

        // Opened right away, like the differential helper, after any earlier main helper has been
        // disposed.
        this.database = new DatabaseHelper(databaseFileName);
        this.database.getConnection();
    }
}
