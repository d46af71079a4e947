/*
 * Looks up one permission by type, module and id with the LoadUserPermissions.sql asset and
 * returns its permission_status flag.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

public class UserPermissionRepository extends SqlDao {

    public boolean hasPermission(String permissionType, int permissionModule, String permissionId, boolean defaultPermission) {

        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "UserPermission"}, "LoadUserPermissions.sql"));
        // Type and id are bound as strings and the module as a number.
        statement.params.addColumn("permission_type", ColumnValue.ColumnType.STRING, permissionType);
        statement.params.addColumn("permission_module", ColumnValue.ColumnType.NUMBER, permissionModule);
        statement.params.addColumn("permission_id", ColumnValue.ColumnType.STRING, permissionId);

        CursorWrapper cur = getDatabase().getWrappedCursor(statement);

        // The caller's default is returned unchanged when no row matches, and with several
        // matching rows only the first decides.
        boolean permissionStatus = defaultPermission;
        if (cur.moveToFirstOrNext()) {
            permissionStatus = cur.getBooleanByName("permission_status");
        }

        cur.close();

        return permissionStatus;
    }
}
