/*
 * Reads and writes Ferias records with SQL text loaded from the SQL/Ferias asset folder, one
 * script per method. Each method builds a fresh query from getDatabase(), binds named parameters
 * (usually the user's id as pUSER_ID), then either executes it or reads the first row of its
 * cursor. The class keeps no state of its own, so the methods can be called in any order.
 * saveFerias and updateFerias bind the same five parameters and differ only in the script they
 * run.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.ferias.Ferias;
import br.com.fentanix.ionvendas.entity.ferias.enums.FeriasStatus;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class FeriasDao extends SqlDao {

    /**
     * Runs FinalizeFerias.sql with only the user id bound and returns nothing, so what gets
     * finalized is decided entirely by the script.
     */
    public void finalizeFerias(User usuario) {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Ferias"}, "FinalizeFerias.sql"));

        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "pUSER_ID", usuario.getUserID()));
        statement.execute();
    }

    /**
     * Returns true only when the script's single integer result is above zero; for example, a
     * count of 1 gives true and a count of 0 gives false.
     */
    public boolean hasFerias(Ferias ferias, User usuario) {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Ferias"}, "HasFerias.sql"));

        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "pCODFERIAS", ferias.getCodFerias()));
        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "pUSER_ID", usuario.getUserID()));
        return statement.queryInt() > 0;
    }

    /**
     * Reads only the DATA column of the first row and returns null if there is no row, the column
     * is null, or the text fails to parse.
     */
    public DateTime loadDateNextFerias() {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Ferias"}, "LoadDateNextFerias.sql"));

        CursorWrapper c = getDatabase().getWrappedCursor(statement);
        DateTime ret = null;
        if (c.moveToFirstOrNext()) {
            String qt = c.getStringOrNullByName("DATA");
            if (qt != null) {
                try {
                    // The text must match "yyyy-MM-dd HH:mm:ss" exactly and is read as UTC rather
                    // than the device zone. Any parse failure is caught, which leaves ret null.
                    ret = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC).parseDateTime(qt);
                } catch (Exception ex) {
                    // unparseable date: returns null
                }
            }
        }

        // The cursor is closed whether or not a row was found, before the possibly null result is
        // returned.
        c.close();
        return ret;
    }

    /**
     * Maps only the first row into a new Ferias and returns null when the query yields no rows.
     * STATUS is stored as a string and converted through FeriasStatus.getStatusById.
     */
    public Ferias loadFerias() {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Ferias"}, "LoadFerias.sql"));

        CursorWrapper c = getDatabase().getWrappedCursor(statement);
        Ferias ret = null;
        if (c.moveToFirstOrNext()) {
            ret = new Ferias();
            ret.setCodFerias(c.getStringByName("CODFERIAS"));
            ret.setStatus(FeriasStatus.getStatusById(c.getStringByName("STATUS")));
            ret.setDtInicio(c.getDateByName("DTINICIO"));
            ret.setDtFinal(c.getDateByName("DTFIM"));
        }

        c.close();
        return ret;
    }

    /**
     * Binds the start date, end date, status and code of the Ferias plus the user id, then
     * executes SaveFerias.sql without returning a result.
     */
    public void saveFerias(Ferias ferias, User usuario) {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Ferias"}, "SaveFerias.sql"));

        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.DATETIME, "pDTINICIO", ferias.getDtInicio()));
        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.DATETIME, "pDTFIM", ferias.getDtFinal()));
        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "pSTATUS", ferias.getStatus()));
        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "pCODFERIAS", ferias.getCodFerias()));

        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "pUSER_ID", usuario.getUserID()));
        statement.execute();
    }

    /**
     * Binds the same parameters as saveFerias, but runs UpdateFerias.sql instead.
     */
    public void updateFerias(Ferias ferias, User usuario) {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Ferias"}, "UpdateFerias.sql"));

        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.DATETIME, "pDTINICIO", ferias.getDtInicio()));
        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.DATETIME, "pDTFIM", ferias.getDtFinal()));
        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "pSTATUS", ferias.getStatus()));
        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "pCODFERIAS", ferias.getCodFerias()));

        statement.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "pUSER_ID", usuario.getUserID()));
        statement.execute();
    }
}
