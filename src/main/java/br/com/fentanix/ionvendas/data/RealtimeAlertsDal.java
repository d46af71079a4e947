/*
 * Keeps real-time alerts in a local SQLite file of their own, separate from the other app
 * databases. The constructor finds the file, opens a helper on it and, if the file or its alerts
 * table is missing, runs a creation script from the app assets. Save, load, next-pending and
 * update each read their SQL from an asset script, bind named column values and run it. The two
 * load methods turn the first matching row into an Alert through populateAlert. Callers release
 * the helper with dispose.
 */
package br.com.fentanix.ionvendas.data;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;
import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import java.io.File;

public class RealtimeAlertsDal implements Disposable {

    //### Constants
    private static final Object LOCK = new Object();


    //### Attributes
    DatabaseHelper database;

    //### Constructors

    public RealtimeAlertsDal() {
        synchronized (LOCK) {
            File rtdbFile = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), "RealtimeData.s3db");
            LogManager.info("RealtimeAlerts_DAL", "Database Path: " + rtdbFile.getAbsolutePath());

            database = new DatabaseHelper(IonApplication.getInstance(), rtdbFile.toString());

            try {
                // The short-circuit skips the table lookup when the file is absent. A file that
                // exists but has no alerts table also gets the creation script.
                if (!rtdbFile.exists() || !tableExists("ION_USERS_REALTIME_ALERTS")) {
                    // createNewFile returns false when the file already exists, so only the log
                    // line depends on it; the script runs in both cases.
                    if (rtdbFile.createNewFile()) {
                        LogManager.info("RealtimeAlerts_DAL", "Criando arquivo da base de dados RealtimeData");
                    }

                    database.getConnection();
                    LogManager.info("RealtimeAlerts_DAL", "Criando base de dados RealtimeData");

                    QueryBuilder query = database.createQuery();
                    query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "RealtimeAlerts"}, "CreateDatabase.sql"));
                    query.executeScript();

                    LogManager.info("RealtimeAlerts_DAL", "Base de dados RealtimeData criada com sucesso");
                }
            }
            catch (Exception error) {
                ErrorLogger.logException(error);
                LogManager.info(error, "RealtimeAlerts_DAL", "Problemas durante a criacao da base de dados RealtimeData");
                // Each failure is logged twice and rethrown unchecked, so construction fails
                // instead of returning an instance with no schema.
                throw new IonRuntimeException(error);
            }
        }
    }

    //### Methods
    private Alert populateAlert(CursorWrapper cursor, Alert alert) {
        alert.setCustomerID(cursor.getIntByName("CUSTOMER_ID"));
        alert.setCompanyID(cursor.getIntByName("COMPANY_ID"));
        alert.setUserID(cursor.getIntByName("USER_ID"));
        alert.setDeviceID(cursor.getStringByName("DEVICE_ID"));
        alert.setProductID(cursor.getIntByName("PRODUCT_ID"));
        alert.setServiceID(cursor.getIntByName("SERVICE_ID"));
        alert.setAlertID(cursor.getLongByName("ALERT_ID"));
        alert.setAlertData(cursor.getStringByName("ALERT_DATA"));
        alert.setAlertStatus(cursor.getStringByName("ALERT_STATUS"));
        alert.setWebServiceNotified(cursor.getBooleanByName("WS_NOTIFIED"));
        alert.setWebServiceNotifyRetryCount(cursor.getIntByName("WS_NOTIFY_RETRY_COUNT"));
        alert.setWebServiceNotifyRetryTime(cursor.getLongByName("WS_NOTIFY_RETRY_TIME"));
        return alert;
    }


    /**
     * Counts entries in SQLite's sqlite_master catalog with the given name and type 'table'. A
     * null name returns false without a query, and a null count is treated as 0.
     */
    private boolean tableExists(String TableName) {
        if (TableName == null) return false;


        boolean tableExists = false;
        //### Executo uma query no  bando de dados para verificar se a tabela existe
        QueryBuilder query = database.createQuery();

        query.setSql("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = :table");
        query.bindString("table", TableName);

        int tableCount = ObjectFallbacks.defaultIfNull(query.queryInt(), 0);
        tableExists = tableCount > 0;

        return tableExists;
    }

    /**
     * Only the identity, data and status come from the alert. WS_NOTIFIED is always written as "N"
     * and both retry fields as 0, so a saved alert starts as not notified, whatever the object
     * held.
     */
    public void saveAlert(Alert alert) {
        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "RealtimeAlerts"}, "SaveAlert.sql"));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "CUSTOMER_ID", alert.getCustomerID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "COMPANY_ID", alert.getCompanyID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "USER_ID", alert.getUserID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "DEVICE_ID", alert.getDeviceID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "PRODUCT_ID", alert.getProductID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "SERVICE_ID", alert.getServiceID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "ALERT_ID", alert.getAlertID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "ALERT_DATA", alert.getAlertData()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "ALERT_STATUS", alert.getAlertStatus()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "WS_NOTIFIED", "N"));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "WS_NOTIFY_RETRY_COUNT", 0));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "WS_NOTIFY_RETRY_TIME", 0));
        query.execute();
    }

    /**
     * Returns null when no row matches; if several match, only the first is used. The cursor is
     * closed before returning in both cases.
     */
    public Alert loadAlert(int customerId, int companyId, int userId, Long alertId) {
        Alert result = null;
        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "RealtimeAlerts"}, "LoadAlert.sql"));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "CUSTOMER_ID", customerId));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "COMPANY_ID", companyId));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "USER_ID", userId));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "ALERT_ID", alertId));

        CursorWrapper cursor = database.getWrappedCursor(query);
        if (cursor.moveToFirstOrNext()) {
            result = new Alert();
            populateAlert(cursor, result);
        }
        cursor.close();

        return result;
    }


    public Alert loadNextPendingAlert(int customerId, int companyId, int userId) {
        Alert result = null;

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "RealtimeAlerts"}, "LoadNextPendingAlert.sql"));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "CUSTOMER_ID", customerId));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "COMPANY_ID", companyId));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "USER_ID", userId));
        // Besides the three ids, the script gets the current time in milliseconds since the epoch
        // as current_time. The result can therefore change between calls with the same arguments.
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "current_time", System.currentTimeMillis()));

        CursorWrapper cursor = database.getWrappedCursor(query);
        if (cursor.moveToFirstOrNext()) {
            result = new Alert();
            populateAlert(cursor, result);
        }
        cursor.close();

        return result;
    }


    @Override
    public void dispose() {
        // The null check lets dispose run even if construction never assigned the helper.
        if (database != null)
            database.dispose();
    }


    /**
     * ALERT_ID is the only identifying value bound, and customer, company and user are not passed.
     * The notified flag is stored as text, e.g. true becomes "Y" and false "N", matching the "N"
     * written by saveAlert.
     */
    public void updateAlert(Alert alert) {
        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "RealtimeAlerts"}, "UpdateAlert.sql"));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "ALERT_ID", alert.getAlertID()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "ALERT_STATUS", alert.getAlertStatus()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "WS_NOTIFIED", alert.isWebServiceNotified() ? "Y" : "N"));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "WS_NOTIFY_RETRY_COUNT", alert.getWebServiceNotifyRetryCount()));
        query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "WS_NOTIFY_RETRY_TIME", alert.getWebServiceNotifyRetryTime()));
        query.execute();
    }

}
