/*
 * Reads and writes rows of IONV_CONFIGURACOES, where each setting is keyed by branch code
 * (codfilial) and config name and stores its value as text. Each instance opens its own
 * DatabaseHelper in a constructor, either on the current token's database path or on the database
 * file of a company entry, and dispose releases it. The typed getters all read through
 * queryConfigValue and return the caller's default when no value is stored. The numeric getters
 * also return the default when parsing fails. listConfigs, insertConfig, updateConfig and
 * deleteConfig work on whole rows for editing.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.filter.ConfigSystemFilter;
import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConfigurationDao implements Disposable {

	/**
	 * Branch that getBoolean substitutes when the caller passes a null or empty branch. The other
	 * getters query the branch exactly as given.
	 */
	private static String DEFAULT_BRANCH  = "99";
	private static NumberFormat numberFormat;
	static {
		// The US locale makes '.' the decimal separator and ',' the grouping separator. This is
		// why the numeric getters turn commas into dots before parsing.
		numberFormat = java.text.NumberFormat.getNumberInstance(new Locale("en", "US"));
	}

	/**
	 * Opens the database at the path TokenManager reports as current and connects immediately.
	 */
	public ConfigurationDao() {
		database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
		database.getConnection();
	}
	
	public void deleteConfig(String configName) {
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("DELETE FROM IONV_CONFIGURACOES ");
		sbSQL.append("WHERE config_name = :config_name");
		QueryBuilder query = database.createQuery();
		query.setSql(sbSQL.toString());
		// Deletes rows with this name in every branch, because the branch code is not part of the
		// condition.
		query.params.addColumn(":config_name", ColumnValue.ColumnType.STRING, configName);
		query.execute();
	}

	/**
	 * Only the exact text "Y" gives true. Any other stored text, such as "y" or "1", gives false.
	 * A missing row or a NULL value gives defaultValue.
	 */
	public Boolean getBoolean(String branch, String attributeName, Boolean defaultValue) {
		if(TextUtils.isEmpty(branch)) branch = DEFAULT_BRANCH;
		String value = queryConfigValue(branch, attributeName);
		if(value == null)
			return defaultValue;
		
		return value.equals("Y") ? true : false;
	}

	public Double getDouble(String branch, String attributeName, Double defaultValue) {
		String value = queryConfigValue(branch, attributeName);
		if(value == null)
			return defaultValue;

		try {
			// For example, "1,5" becomes "1.5" and parses to 1.5. NumberFormat.parse reads the
			// longest valid prefix, so "1.234,56" becomes "1.234.56" and yields 1.234. An empty or
			// non-numeric value throws and returns the default.
			value = value.replace(",", ".");
			return numberFormat.parse(value).doubleValue();
		} catch (Exception e) {
			// Do nothing if convert fails
			return defaultValue;
		}
	}

	/**
	 * Connection opened by either constructor. It is shared by every query of the instance until
	 * dispose.
	 */
	DatabaseHelper database;

	@Override
	public void dispose() {
		if(database != null)
			database.dispose();
	}

	/**
	 * Parses like getDouble, then truncates: "2,9" becomes 2.9, which becomes 2.
	 */
	public Integer getInteger(String branch, String attributeName, Integer defaultValue) {
		String value = queryConfigValue(branch, attributeName);
		if(value == null)
			return defaultValue;

		try {
			value = value.replace(",", ".");
			return numberFormat.parse(value).intValue();
		} catch (Exception e) {
			// Do nothing if convert fails
			return defaultValue;
		}
	}

	/**
	 * Returns the stored text unchanged, including an empty string. Only a missing row or a NULL
	 * value gives the default.
	 */
	public String getString(String branch, String attributeName, String defaultValue) {
		String value = queryConfigValue(branch, attributeName);
		if(value == null)
			return defaultValue;
		
		return value;
	}
	
	/**
	 * One filter value is compared against four columns with LIKE. No % is added here, so the
	 * caller's value must carry any wildcards. The filter must contain a FILTER_VALUE entry.
	 * Results are sorted by config name.
	 */
	public List<ConfigurationSystem> listConfigs(ConfigSystemFilter configFilterSystem) {
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("SELECT * FROM IONV_CONFIGURACOES "); 
		sbSQL.append("WHERE (codfilial like :value OR config_name like :value OR config_type like :value  OR config_value like :value) ");
		sbSQL.append("ORDER BY config_name");
		QueryBuilder query = database.createQuery();
		query.setSql(sbSQL.toString());
		query.params.addColumn(":value", ColumnValue.ColumnType.STRING, configFilterSystem.getFilter("FILTER_VALUE").getValue());
		
		CursorWrapper cursor = database.getWrappedCursor(query);
		List<ConfigurationSystem> configList = new ArrayList<>();
		while (cursor.moveToFirstOrNext()) {
			ConfigurationSystem system = new ConfigurationSystem();
			system.setConfigID(cursor.getIntByName("config_id"));
			system.setCodFilial(cursor.getStringByName("codfilial"));
			system.setConfigName(cursor.getStringByName("config_name"));
			system.setConfigType(cursor.getStringByName("config_type"));
			system.setConfigValue(cursor.getStringByName("config_value"));
			system.setSync(cursor.getStringByName("sync"));
			system.setInherit(cursor.getStringByName("inherit"));
			configList.add(system);
		}
		cursor.close();
		return configList;
	}
	
	/**
	 * config_id is bound as a number and every other column as a string.
	 */
	public void insertConfig(ConfigurationSystem configSystem) {
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("INSERT INTO IONV_CONFIGURACOES ");
		sbSQL.append("(config_type, config_id, codfilial, config_name, config_value, sync, inherit) ");
		sbSQL.append("VALUES ");
		sbSQL.append(" (:config_type, :config_id, :codfilial, :config_name, :config_value, :sync, :inherit)");
		QueryBuilder query = database.createQuery();
		query.setSql(sbSQL.toString());
		query.params.addColumn(":config_type", ColumnValue.ColumnType.STRING, configSystem.getConfigType());
		query.params.addColumn(":config_id", ColumnValue.ColumnType.NUMBER, configSystem.getConfigID());
		query.params.addColumn(":codfilial", ColumnValue.ColumnType.STRING, configSystem.getCodFilial());
		query.params.addColumn(":config_name", ColumnValue.ColumnType.STRING, configSystem.getConfigName());
		query.params.addColumn(":config_value", ColumnValue.ColumnType.STRING, configSystem.getConfigValue());
		query.params.addColumn(":sync", ColumnValue.ColumnType.STRING, configSystem.getSync());
		query.params.addColumn(":inherit", ColumnValue.ColumnType.STRING, configSystem.getInherit());
		query.execute();
	}

	/**
	 * Selects only config_value, so column 0 is that value. Returns null when no row exists or the
	 * column is NULL. If several rows share the same branch and name, the last non-null value read
	 * wins.
	 */
	private String queryConfigValue(String branch, String attributeName) {
		QueryBuilder query = database.createQuery();
		query.setSql("SELECT config_value FROM IONV_CONFIGURACOES WHERE codfilial = :codfilial and config_name = :config_name");
		query.params.addColumn(":codfilial", ColumnValue.ColumnType.STRING, branch);
		query.params.addColumn(":config_name", ColumnValue.ColumnType.STRING, attributeName);
		CursorWrapper cursor = database.getWrappedCursor(query);
		String result = null;
		while (cursor.moveToFirstOrNext()) {
			if( !cursor.isNull(0) ) result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * The row is found by its old name and old branch, so a rename or a move to another branch
	 * happens in one statement. All seven columns are overwritten from system, so unchanged fields
	 * must also be filled in.
	 */
	public void updateConfig(String oldConfigName, String oldCodBranch, ConfigurationSystem system) {
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("UPDATE IONV_CONFIGURACOES SET        CONFIG_ID = :CONFIG_ID, CONFIG_VALUE = :CONFIG_VALUE, CODFILIAL = :CODFILIAL, ");
		sbSQL.append("       CONFIG_NAME = :CONFIG_NAME, CONFIG_TYPE = :CONFIG_TYPE, SYNC = :SYNC, INHERIT = :INHERIT ");
		sbSQL.append(" WHERE CONFIG_NAME = :CONFIG_NAME_ORI AND CODFILIAL = :CODFILIAL_ORI");
		QueryBuilder query = database.createQuery();
		query.setSql(sbSQL.toString());
				
		query.params.addColumn(":CONFIG_ID", ColumnValue.ColumnType.STRING, system.getConfigID());
		query.params.addColumn(":CODFILIAL", ColumnValue.ColumnType.STRING, system.getCodFilial());
		query.params.addColumn(":CONFIG_NAME", ColumnValue.ColumnType.STRING, system.getConfigName());
		query.params.addColumn(":CONFIG_TYPE", ColumnValue.ColumnType.STRING, system.getConfigType());
		query.params.addColumn(":CONFIG_VALUE", ColumnValue.ColumnType.STRING, system.getConfigValue());
		query.params.addColumn(":SYNC", ColumnValue.ColumnType.STRING, system.getSync());
		query.params.addColumn(":INHERIT", ColumnValue.ColumnType.STRING, system.getInherit());
		query.params.addColumn(":CONFIG_NAME_ORI", ColumnValue.ColumnType.STRING, oldConfigName);
		query.params.addColumn(":CODFILIAL_ORI", ColumnValue.ColumnType.STRING, oldCodBranch);
		query.execute();
	}

	/**
	 * Opens the database file named by the company entry, resolved through DatabaseFiles, instead
	 * of the current token path.
	 */
	public ConfigurationDao(IonToken token, IonCompanyEntry entry) {
		File dbFile = DatabaseFiles.getDatabaseFile(
				IonApplication.getInstance(), entry.getDatabaseEntry().getDatabaseName());
		String dbPath = dbFile.toString();

		database = new DatabaseHelper(dbPath);
		database.getConnection();
	}

}
