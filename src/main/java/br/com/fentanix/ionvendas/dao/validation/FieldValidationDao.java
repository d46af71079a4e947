/*
 * Checks whether a database file can be opened, and loads field validation rules into a map. The
 * corruption checks open a connection through DatabaseHelper and release it on every path, and
 * only a failure to connect counts as corruption. listValidations runs the ListValidations.sql
 * asset with parameters taken from a FilterSet, and turns each cursor row into a FieldValidation
 * keyed by its field unique ID.
 */
package br.com.fentanix.ionvendas.dao.validation;

import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.util.HashMap;

public class FieldValidationDao extends SqlDao {

    /**
     * Checks the database at the path that TokenManager reports as current.
     */
    public static boolean isCurrentDatabaseCorrupt() {
        return isDatabaseCorrupt(TokenManager.getInstance().getCurrentDbPath());
    }

    public static boolean isDatabaseCorrupt(String localDB) {
        DatabaseHelper db = new DatabaseHelper(localDB);
        try {
            // Any exception while opening the connection is reported as corruption; no query is
            // run, so a file that opens but holds bad content still gives false.
            db.getConnection();
        } catch(Exception e) {
            return true;
        } finally {
            // Release errors are swallowed so they cannot replace the true returned from the catch
            // block, or turn a good result into an exception.
            try {
                db.releaseConnection();
            } catch (Exception se) {
                // ignored
            }
        }

        return false;
    }



    public HashMap<String, FieldValidation> listValidations(FilterSet filtros) {
        HashMap<String, FieldValidation> listBlocos = new HashMap<>();

        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Validation"}, "ListValidations.sql"));
        statement.params.addFromFilterSet(filtros);
        CursorWrapper cursor = getDatabase().getWrappedCursor(statement);

        // The loop ends when the cursor has no more rows, so an empty result gives an empty map.
        while (cursor.moveToFirstOrNext()) {
            FieldValidation bloco = new FieldValidation(
                    cursor.getStringByName("FIELD_ID"),
                    cursor.getBooleanByName("REQUIRED"),
                    cursor.getBooleanByName("VISIBLE"),
                    cursor.getStringByName("PACKAGE_NAME"),
                    cursor.getIntOrNullByName("LENGHT_MIN"),
                    cursor.getIntOrNullByName("LENGHT_MAX"),
                    cursor.getStringByName("REGEX_VALIDATORS"),
                    cursor.getBooleanByName("AUTO_VALIDATE"),
                    cursor.getStringByName("HELPER_TEXT"),
                    cursor.getIntByName("BEHAVIOR"),
                    cursor.getIntByName("VALIDATION_CONTEXT"));

            // A later row with the same field ID replaces the earlier one, leaving one rule per
            // field.
            listBlocos.put(bloco.getFieldUniqueID(), bloco);
        }

        cursor.close();

        return listBlocos;
    }
}
