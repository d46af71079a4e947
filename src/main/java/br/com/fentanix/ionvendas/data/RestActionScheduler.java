/*
 * Stores queued REST actions in a per-company database file and keeps large command payloads as
 * ".ionrest" files under the app cache "rest" folder. The constructor opens the connection that
 * every query uses, and dispose releases it. Each query's SQL text is read from assets under
 * SQL/System/RestScheduler. insertAction writes the file first for large payloads and stores a
 * null COMMAND_DATA. On reading, nextPendingAction hands the row to readRestAction, which falls
 * back to the file when the column is null or empty. deleteAction removes the file before the row.
 */
package br.com.fentanix.ionvendas.data;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.services.communication.processor.exception.IonLoadRestException;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class RestActionScheduler extends SqlDao {

    /**
     * The one connection shared by all methods; it is opened in the constructor and closed only by
     * dispose.
     */
    DatabaseHelper database2;

    public RestActionScheduler(IonToken token, IonCompanyEntry companyEntry){

        // The database path comes from the company entry's database name, so each company gets its
        // own queue file.
        String hachedFileName = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(),companyEntry.getDatabaseEntry().getDatabaseName()).toString();

        database2 = new DatabaseHelper(hachedFileName);

        // The connection is opened here, before any query runs.
        database2.getConnection();

    }



    /**
     * Maps the cursor's current row to a RestAction, converting STATUS through getStatusForID.
     * Command data comes from a second query on the same connection while the caller's cursor is
     * still open. If that lookup fails, the action is marked ABORTED, its message is saved through
     * updateAction, and IonLoadRestException is thrown with the action attached.
     */
    private RestAction readRestAction(CursorWrapper cursor) throws IonException {
        RestAction action = new RestAction();
        action.setSequence(cursor.getIntByName("SEQUENCE"));
        action.setActionID(cursor.getStringByName("ACTION_ID"));
        action.setCustomerID(cursor.getIntByName("CUSTOMER_ID"));
        action.setCompanyID(cursor.getIntByName("COMPANY_ID"));
        action.setUserID(cursor.getIntByName("USER_ID"));
        action.setProductID(cursor.getIntByName("PRODUCT_ID"));
        action.setDeviceID(cursor.getStringByName("DEVICE_ID"));
        action.setCommandID(cursor.getStringByName("COMMAND_ID"));
        action.setStatus(RestAction.RestActionStatus.getStatusForID(cursor.getStringByName("STATUS")));
        action.setRetryCount(cursor.getIntByName("RETRY_COUNT"));
        action.setRetryTime(cursor.getLongByName("NEXT_RETRY_TIME"));
        action.setErrorMessage(cursor.getStringOrNullByName("ERROR_MESSAGE"));
        try{
            action.setCommandData(queryCommandData(action.getActionID()));
            // Command data missing from the database is kept in a cache file
            if(action.getCommandData() == null || action.getCommandData().isEmpty()){
                loadCommandData(action);
            }
            return action;
        }catch (Exception e){
            action.setStatus(RestAction.RestActionStatus.ABORTED);
            action.setErrorMessage("Ocorreu uma falha ao carregar o registro: " + e.getMessage());
            updateAction(action);
            throw new IonLoadRestException("Ocorreu uma falha ao recuperar o registro!",action);
        }
    }

    /**
     * Gathers ACTION_ID from each row of ListFinishActions.sql and returns an empty list when
     * there are none; the cursor is closed by try-with-resources.
     */
    public List<String> listFinishedActionIds(){

        QueryBuilder query = database2.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"ListFinishActions.sql"));


        List<String > ids = new ArrayList<>();
        try (CursorWrapper cursor = database2.getWrappedCursor(query)) {
            while (cursor.moveToFirstOrNext()) {
                ids.add(cursor.getStringByName("ACTION_ID"));
            }
        }
        return ids;
    }

    /**
     * Returns the same instance it was given; when no file exists, the command data already on the
     * action is kept.
     */
    public RestAction loadCommandData(RestAction action) throws IonException {
        String commandData = readCommandDataFile(action.getActionID());
        if(commandData != null){
            action.setCommandData(commandData);
        }
        return action;
    }

    /**
     * Returns null when no file exists for the id. The file content is returned as written, line
     * breaks included.
     */
    public String readCommandDataFile(String actionID) throws IonException {
        // The path <cacheDir>/rest/<actionID>.ionrest is built the same way in
        // writeCommandDataFile and deleteCommandDataFile, and the three must agree.
        File parentFile = new File(IonApplication.getInstance().getCacheDir(), "rest");
        File dataFile = new File(parentFile, actionID + ".ionrest");
        String line = null;

        if (dataFile.exists()) {

            StringBuilder result = new StringBuilder();

            try (BufferedReader fileReader = new BufferedReader(new FileReader(dataFile))) {


                // Only count characters are appended, so a final partial read of, say, 100
                // characters adds 100 and not 8192. FileReader uses the platform default charset,
                // as does getBytes() in writeCommandDataFile.
                char[] buffer = new char[8192];
                int count;
                while ((count = fileReader.read(buffer)) != -1) {
                    result.append(buffer, 0, count);
                }
            } catch (Exception e) {
                Logger.warn("RestScheduler", "Problemas durante o fechamento dos Writes de processamento.", e);
                throw new IonException(e);
            }
            return result.toString();
        }
        return null;
    }

    /**
     * Returns COMMAND_DATA from the last row read, or null when no row matches the id.
     */
    public String queryCommandData(String actionID){
        QueryBuilder query = database2.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"LoadRestCommandDataAction.sql"));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"ACTION_ID",actionID));

        try(CursorWrapper cursor = database2.getWrappedCursor(query)){
            String result =null;
            while (cursor.moveToFirstOrNext()) {
                result = cursor.getStringByName("COMMAND_DATA");
            }
            return result;
        }
    }

    /**
     * Creates the folder when missing and deletes any existing file so the new content replaces
     * it. Each failure, including a file absent after the write, throws IonException.
     */
    public void writeCommandDataFile(RestAction action) throws IonException {
        File parentFile = new File(IonApplication.getInstance().getCacheDir(), "rest");
        File dataFile = new File(parentFile, action.getActionID() + ".ionrest");

        if (!parentFile.exists() && !parentFile.mkdirs())
            throw new IonException("Não foi possivel criar o diretorio onde os dados serão salvos");

        if (dataFile.exists() && !dataFile.delete())
            throw new IonException("Problemas na exclusão do arquivo");

        try (FileOutputStream writer = new FileOutputStream(dataFile)) {
            // getBytes() with no charset uses the platform default, which matches the FileReader
            // in readCommandDataFile.
            writer.write(action.getCommandData().getBytes());
        } catch (Exception e) {
            Logger.warn("RestScheduler", "Problemas durante o fechamento dos Writes de processamento.", e);
            throw new IonException(e);
        }
        if (!dataFile.exists())
            throw new IonException("Problemas em gerar o arquivo de rest!");
    }


    /**
     * Binds only status, retry count, next retry time and error message, keyed by ACTION_ID;
     * command data and its cache file are left as they are.
     */
    public void updateAction(RestAction action) {
        QueryBuilder query = database2.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"UpdateRestAction.sql"));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"ACTION_ID",action.getActionID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"STATUS",action.getStatus().getId()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"RETRY_COUNT",action.getRetryCount()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"NEXT_RETRY_TIME",action.getRetryTime()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"ERROR_MESSAGE",action.getErrorMessage()));

        query.execute();
    }

    @Override
    public void dispose() {
        if(database2 != null){
            database2.dispose();
        }
    }

    /**
     * The file is removed before the row. A file that cannot be deleted is only logged, so the row
     * is still deleted; an exception while deleting aborts before the query runs.
     */
    public void deleteAction(String actionID) throws IonException {
        deleteCommandDataFile(actionID);

        QueryBuilder query = database2.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"DeleteObsoleteActions.sql"));
        query.bindString("ACTION_ID",actionID);
        query.execute();
    }

    public void deleteCommandDataFile(String actionID) throws IonException {
        File parentFile = new File(IonApplication.getInstance().getCacheDir(), "rest");

        File commandFile = new File(parentFile, actionID + ".ionrest");

        try {
            // A failed delete only logs and does not throw, so callers carry on.
            if (commandFile.exists() && !commandFile.delete())
                LogManager.info("RestScheduler", "Falha ao deletar o arquivo: " + commandFile.getAbsolutePath());
        } catch (Exception e) {
            throw new IonException(e);
        }
    }

    /**
     * Returns the first row of NextPendingAction.sql, or null when there is none. Passing no
     * command ids replaces "{params}" with an empty string.
     */
    public RestAction nextPendingAction(String ...commandFilter) throws IonException {
        String pendingAction = ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"NextPendingAction.sql");

        String filter = "";

        // Optional restriction to the given command ids, inserted into the query text
        if(commandFilter != null && commandFilter.length>0){
            StringBuilder strFilter = new StringBuilder();
            strFilter.append("AND COMMAND_ID IN (");
            for(String filterValue : commandFilter ){
                strFilter.append("'");
                strFilter.append(filterValue == null ? null : filterValue.replace("'", "''"));
                strFilter.append("'");
                strFilter.append(",");
            }

            String temp = strFilter.toString();
            filter = temp.substring(0,temp.length()-1) + ")";
        }

        pendingAction = pendingAction.replace("{params}",filter);

        QueryBuilder query = database2.createQuery();
        query.setSql(pendingAction);
        // The current time in milliseconds is bound under the name NEXT_RETRY_TIME.
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"NEXT_RETRY_TIME",System.currentTimeMillis()));

        try (CursorWrapper cursor = database2.getWrappedCursor(query)) {
            if (!cursor.moveToFirstOrNext())
                return null;

            // readRestAction may throw after marking the row ABORTED; try-with-resources still
            // closes this cursor.
            return readRestAction(cursor);
        }
    }

    /**
     * Matches in two steps. The first counts rows that equal the action on every field, including
     * COMMAND_DATA stored in the database. When the count is zero, rows matching all fields except
     * COMMAND_DATA are listed, and each one's cache file is compared with the action's command
     * data. The method returns true on the first match.
     */
    public boolean isActionEnqueued(RestAction action) throws IonException {
        QueryBuilder query = database2.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"HasActionEnqueued.sql"));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"CUSTOMER_ID",action.getCustomerID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"COMPANY_ID",action.getCompanyID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"PRODUCT_ID",action.getProductID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"USER_ID",action.getUserID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"DEVICE_ID",action.getDeviceID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"COMMAND_ID",action.getCommandID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"COMMAND_DATA",action.getCommandData()));
        Integer count = query.queryInt();
        if (count > 0) {
            return true;
        } else {
            // Actions whose command data lives in a cache file are compared by file content
            QueryBuilder query2 = database2.createQuery();
            query2.setSql(ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"HasActionEnqueuedExistFile.sql"));
            query2.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"CUSTOMER_ID",action.getCustomerID()));
            query2.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"COMPANY_ID",action.getCompanyID()));
            query2.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"PRODUCT_ID",action.getProductID()));
            query2.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"USER_ID",action.getUserID()));
            query2.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"DEVICE_ID",action.getDeviceID()));
            query2.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"COMMAND_ID",action.getCommandID()));

            try (CursorWrapper cursor = database2.getWrappedCursor(query2)) {
                while (cursor.moveToFirstOrNext()) {
                    // Rows without a cache file give null here and are skipped.
                    String jsonData = readCommandDataFile(cursor.getStringByName("ACTION_ID"));
                    if (jsonData != null && jsonData.equals(action.getCommandData()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * A large payload is written to its file before the insert, so a failed file write throws and
     * no row is added.
     */
    public void insertAction(RestAction action) throws IonException {

        // Large command data is stored in a cache file instead of the database
        if (FileUtils2.isLargeFile(action.getCommandData()))
            writeCommandDataFile(action);

        QueryBuilder query = database2.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL","System","RestScheduler"},"AddRestAction.sql"));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"ACTION_ID",action.getActionID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"CUSTOMER_ID",action.getCustomerID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"COMPANY_ID",action.getCompanyID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"USER_ID",action.getUserID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"PRODUCT_ID",action.getProductID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"DEVICE_ID",action.getDeviceID()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"COMMAND_ID",action.getCommandID()));
        // The same isLargeFile check stores null in the column for large payloads. That null is
        // what makes readRestAction load the payload from the file.
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"COMMAND_DATA",FileUtils2.isLargeFile(action.getCommandData()) ? null : action.getCommandData()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.STRING,"STATUS",action.getStatus().getId()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"RETRY_COUNT",action.getRetryCount()));
        query.params.add(database2.createColumn(ColumnValue.ColumnType.NUMBER,"NEXT_RETRY_TIME",action.getRetryTime()));

        query.execute();
    }

    

}
