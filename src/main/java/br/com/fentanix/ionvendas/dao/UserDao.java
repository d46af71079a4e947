/*
 * Reads and maintains the local user record, plus the user-id columns of related tables, in a
 * database opened per instance. The database is either the current token's path or a company
 * entry's database file. loadUser maps the first row of an asset query into a User. authenticate
 * delegates to a UserPermissionRepository that it creates and disposes. resetUserIds overwrites
 * ids across the user, permission, role and message tables with fixed values. dispose releases the
 * connection opened by the constructor.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.io.File;

public class UserDao implements Disposable {
	/**
	 * Connection opened by either constructor and closed by dispose.
	 */
	DatabaseHelper database;

	public UserDao() {
		database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
		database.getConnection();
	}

	public User loadUser() {
		QueryBuilder query = database.createQuery();
		query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "User"}, "LoadUser.sql"));

		User user = null;
		CursorWrapper cursor = database.getWrappedCursor(query);
		// Only the first row is used. The result is null when the query returns no rows.
		if (cursor.moveToFirstOrNext()) {
			user = new User();
			user.setCustomerID(cursor.getIntByName("customer_id"));
			user.setCompanyID(cursor.getIntByName("company_id"));
			user.setUserID(cursor.getIntByName("user_id"));
			user.setUserName(cursor.getStringByName("name"));
			user.setStatus(cursor.getStringByName("status"));
			// The licenses column is stored on the User exactly as read, without decoding here.
			user.setLicensesCrypted(cursor.getStringByName("licenses"));
		}
		cursor.close();
		return user;
	}

	public boolean authenticate(String user, int branchID, String password, boolean isJDE9Mode) {
		// A separate repository is created for each check and disposed as soon as the result is
		// known.
		UserPermissionRepository repo = new UserPermissionRepository();
		boolean result = repo.hasPermission(user, branchID, password, isJDE9Mode);
		repo.dispose();
		return result;
	}

	public void updateUser(User user) {
		QueryBuilder query = database.createQuery();
		String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "User"}, "UpdateUser.sql");

		query.bindStringLegacy("user", user.getUserName());
		query.bindStringLegacy("password", user.getPassword());
		query.bindIntLegacy("customerId", user.getCustomerID());
		query.bindIntLegacy("companyId", user.getCompanyID());
		query.bindIntLegacy("userId", user.getUserID());
		query.bindStringLegacy("status", user.getStatus());
		query.bindStringLegacy("licenses", user.getLicensesCrypted());
		query.setSql(sql);
	}

	/**
	 * None of these updates has a WHERE clause, so every row of each table changes. ionv_users
	 * gets customer 100, company 101 and user 102, and the five other tables get user_id 102. The
	 * values are ints, so plain numeric literals are concatenated into the SQL.
	 */
	public void resetUserIds(){
		int customerId = 100;
		int companyId = 101;
		int userId = 102;
		// Kept equal to userId so that permission, role and message rows point to the same user id
		// written into ionv_users.
		int userPerRegId = 102;

		QueryBuilder query = database.createQuery();
		query.setSql("update ionv_users set customer_id = " + customerId + ", company_id = "
				+ companyId + " , user_id = " + userId);
		query.execute();

		query = database.createQuery();
		query.setSql("update ionv_users_permissions set user_id = " + userPerRegId);
		query.execute();

		query = database.createQuery();
		query.setSql("update ionv_users_roles set user_id = " + userPerRegId);
		query.execute();

		query = database.createQuery();
		query.setSql("update ionv_messages_body set user_id = " + userPerRegId);
		query.execute();

		query = database.createQuery();
		query.setSql("update ionv_messages_attachments set user_id = " + userPerRegId);
		query.execute();

		query = database.createQuery();
		query.setSql("update ionv_messages set user_id = " + userPerRegId);
		query.execute();
	}

	@Override
	public void dispose() {
		if(database != null)
			database.dispose();
	}


	/**
	 * Opens the company entry's database file, resolved through DatabaseFiles, instead of the
	 * current token path.
	 */
	public UserDao(IonToken token, IonCompanyEntry entry) {
		File dbFile = DatabaseFiles.getDatabaseFile(
				IonApplication.getInstance(), entry.getDatabaseEntry().getDatabaseName());
		String dbPath = dbFile.toString();

		database = new DatabaseHelper(dbPath);
		database.getConnection();
	}

}
