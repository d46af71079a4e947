/*
 * Reads and updates device alerts kept in a company's local database, using SQL text loaded from
 * asset files. The constructor resolves the database file from the company entry and opens a
 * connection. loadNextPendingAlert maps the first row of its query into an alert through
 * fillAlert, and updateAlert writes the alert's status and processed date back, keyed by alert ID.
 * All of these must run before dispose releases the helper.
 */
package br.com.fentanix.ionvendas.data;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.alerts.LocalSmartDeviceAlert;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import app.database.ColumnValue.ColumnType;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

public class LocalAlertStore implements Disposable {
	/**
	 * Connection opened in the constructor and released in dispose; it is package-private, so
	 * other classes in this package can reach it.
	 */
	DatabaseHelper database;

	public LocalAlertStore(IonToken token, IonCompanyEntry companyEntry) {
		// The file location comes only from the company entry's database name, so stores built for
		// the same company resolve to the same file.
		String databasePath = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), companyEntry.getDatabaseEntry().getDatabaseName()).toString();
		this.database = new DatabaseHelper(databasePath);
		this.database.getConnection();
	}

	/**
	 * Copies the cursor's current row onto the given alert and returns that same instance; the
	 * cursor must already be positioned on a row.
	 */
	private LocalSmartDeviceAlert fillAlert(CursorWrapper sql, LocalSmartDeviceAlert alert) {
		alert.setAlertID(sql.getLongByName("ALERT_ID"));
		alert.setAlertData(sql.getStringByName("ALERT_DATA"));
		alert.setAlertStatus(sql.getStringByName("ALERT_STATUS"));
		alert.setCreationDate(sql.getDateByName("CREATION_DATE"));

		// ======================================================================
		// Carrega processed Date somente se estiver apenas se estiver no banco
		// ======================================================================
		String processedDate = sql.getStringByName("PROCESSED_DATE");
		// An empty or null text value means the alert was never processed, and in that case the
		// alert's processed date is left untouched.
		if (!TextUtils.isEmpty(processedDate)) {
			alert.setProcessedDate(sql.getDateOrNullByName("PROCESSED_DATE"));
		}
		// ======================================================================

		return alert;
	}

	/**
	 * Returns null when the query yields no rows; otherwise only the first row is used, in
	 * whatever order the asset SQL sets.
	 */
	public LocalSmartDeviceAlert loadNextPendingAlert() {
		LocalSmartDeviceAlert alert = null;

		QueryBuilder sql = database.createQuery();
		sql.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "LocalAlerts"}, "LoadNextPendingAlert.sql"));
		CursorWrapper cursor = database.getWrappedCursor(sql);

		if (cursor.moveToFirstOrNext()) {
			alert = new LocalSmartDeviceAlert();
			fillAlert(cursor, alert);
		}

		// Closed after mapping, in both the found and the empty case.
		cursor.close();

		return alert;
	}

	public void updateAlert(LocalSmartDeviceAlert alert) {
		QueryBuilder sql = database.createQuery();
		sql.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "LocalAlerts"}, "UpdateAlert.sql"));

		// The parameter names must match the placeholders in UpdateAlert.sql.
		sql.params.add(database.createColumn(ColumnType.NUMBER, "ALERT_ID", alert.getAlertID()));
		sql.params.add(database.createColumn(ColumnType.STRING, "ALERT_STATUS", alert.getAlertStatus()));
		sql.params.add(database.createColumn(ColumnType.DATETIME, "PROCESSED_DATE", alert.getProcessedDate()));

		sql.execute();
	}

	@Override
	public void dispose() {
		// Guards against a null helper field.
		if (this.database != null) {
			this.database.dispose();
		}
	}
}
