/*
 * Holds stateless static helpers for database work and search text. copyDatabase works through the
 * SqlDao it is given: it attaches the source file as schema origem, rebuilds tables, then indexes,
 * then triggers in main, and detaches afterwards. countPermissions builds its SQL from a JoinTable
 * and runs it on the DatabaseHelper passed in. toAccentInsensitivePattern rewrites user text into
 * a bracket-class pattern for matching.
 */
package br.com.fentanix.ionvendas.repository.restriction;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.constants.JoinTable;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.validation.Preconditions;
import br.com.fentanix.ionvendas.util.MeasureTimer;

import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * DatabaseUtils contains some functions to use with the database
 */
public final class DatabaseUtils {

    /**
     * Replaces every table in main with a copy of the same-named table from the database file at
     * path, then recreates its indexes and triggers. Throws through Preconditions when path is
     * null, empty or names no existing file.
     */
    public static void copyDatabase(final SqlDao dao, final String path) {
        Preconditions.throwIfTrue(TextUtils.isEmpty(path), "The database path must not be null or empty");

        final File databaseFile = new File(path);
        Preconditions.throwIfTrue(!databaseFile.exists(), "The database does not exist");

        // Each getElapsedWithNote call below records a step under the COPY_DATABASE key;
        // endMeasure in the finally block closes the measure even when a step fails.
        MeasureTimer.getInstance().start("COPY_DATABASE");

        // The attach happens before the try block, so a failed attach skips the detach; once it
        // succeeds, the finally block detaches the source.
        dao.attachDatabase(path, "origem");
        MeasureTimer.getInstance().getElapsedWithNote("COPY_DATABASE", "ATTACH");

        try
        {
            final List<String> tables = dao.listTables("origem");
            MeasureTimer.getInstance().getElapsedWithNote("COPY_DATABASE", "LIST_TABLES: "+ tables.size());

            // One statement object is reused, and its SQL is replaced before each execution.
            QueryBuilder statement = dao.newStatement();
            for (String table : tables)
            {
                // Square brackets quote the table name; any table of that name already in main is
                // dropped before the copy.
                statement.setSql("DROP TABLE IF EXISTS main.[" + table + "]");
                statement.executeSql(false);

                // CREATE TABLE AS SELECT copies only columns and rows; indexes and triggers are
                // rebuilt in the next loops.
                statement.setSql("CREATE TABLE main.[" + table + "] AS SELECT * FROM origem.[" + table + "]");
                statement.executeSql(false);

                MeasureTimer.getInstance().getElapsedWithNote("COPY_DATABASE", "TABLE COPIED: "+ table);
            }

            // Indexes and triggers are handled only after every table exists, because their SQL
            // refers to those tables.
            final List<HashMap<String, String>> indexes = dao.listIndexes("origem");
            MeasureTimer.getInstance().getElapsedWithNote("COPY_DATABASE", "LIST_INDEXES: "+ indexes.size());

            for (HashMap<String, String> index : indexes)
            {
                // The indexes SQLite makes for PRIMARY KEY and UNIQUE constraints have no SQL (read
                // as empty) and cannot be dropped; the copied tables have no such constraints.
                if (TextUtils.isEmpty(index.get("sql")))
                    continue;

                // Dropping first lets the source's index SQL run even if main already has an index
                // of that name.
                statement.setSql("DROP INDEX IF EXISTS " + index.get("name"));
                statement.executeSql(false);

                statement.setSql(index.get("sql"));
                statement.executeSql(false);
            }

            final List<HashMap<String, String>> triggers = dao.listTriggers("origem");
            MeasureTimer.getInstance().getElapsedWithNote("COPY_DATABASE", "LIST_TRIGGERS: "+ triggers.size());

            for (HashMap<String, String> trigger : triggers)
            {
                // Triggers are replaced the same way as indexes, but without the empty-SQL check.
                statement.setSql("DROP TRIGGER IF EXISTS " + trigger.get("name"));
                statement.executeSql(false);

                statement.setSql(trigger.get("sql"));
                statement.execute();
            }
        }
        finally
        {
            dao.detachDatabase("origem");
            MeasureTimer.getInstance().endMeasure("COPY_DATABASE");
        }
    }

    /**
     * Counts the distinct values of the join column that match at least one permission of type 'E'
     * with status 'Y' in the JoinTable's module. The inner query groups by that column, giving one
     * row per value, and the outer COUNT counts those rows. PERMISSION_ID is cast to REAL so it
     * compares numerically with the joined column.
     */
    public static Integer countPermissions(JoinTable joinTable, DatabaseHelper helperConnect) {
        String sqlSelect = "SELECT T." + joinTable.getColumnJoin();
        String sqlJoin = " INNER JOIN " + joinTable.getTabJoin() +
                " T ON (T." + joinTable.getColumnJoin() + " = cast(IVUP.PERMISSION_ID AS REAL)) ";
        String sqlModulo = " AND IVUP.PERMISSION_MODULE = " + Integer.toString(joinTable.getModulo());
        // This piece also closes the subquery's opening parenthesis.
        String sqlGroupBy = "GROUP BY T." + joinTable.getColumnJoin() + ")";

        QueryBuilder statement = helperConnect.createQuery();
        statement.setSql("SELECT COUNT(1) AS TOTAL  FROM (" +
                sqlSelect +
                " FROM IONV_USERS_PERMISSIONS IVUP " +
                sqlJoin +
                " WHERE IVUP.PERMISSION_TYPE = 'E' " +
                sqlModulo +
                " AND IVUP.PERMISSION_STATUS = 'Y'" +
                sqlGroupBy);
        return statement.queryInt();
    }

    /**
     * Does nothing for null; any other disposable is disposed directly.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null)
            disposable.dispose();
    }


    /**
     * Builds a pattern that matches regardless of case and accent for the letters A, E, I, O, U
     * and C. Literal *, / and . are wrapped in brackets, % becomes *, and everything is
     * upper-cased. Example: "são%" becomes S[aáãâàAÁÃÂÀ][oóõôOÓÕÔ]*, where the unmapped S matches
     * only upper case.
     */
    public static String toAccentInsensitivePattern(String text) {
        text = text.replace("*", "[*]").replace("/", "[/]").replace(".", "[.]").replace("%", "*").toUpperCase();

        // The capacity is only a hint; each mapped letter adds many characters, and the builder
        // grows as needed.
        StringBuilder filtro = new StringBuilder(text.length()*2);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            if ("AÁÃÂÀ".indexOf(ch) >= 0) {
                filtro.append("[aáãâàAÁÃÂÀ]");
            } else if ("EÉÊ".indexOf(ch) >= 0) {
                filtro.append("[eéêEÉÊ]");
            } else if ("IÍ".indexOf(ch) >= 0) {
                filtro.append("[iíIÍ]");
            } else if ("OÓÕÔ".indexOf(ch) >= 0) {
                filtro.append("[oóõôOÓÕÔ]");
            } else if ("UÚ".indexOf(ch) >= 0) {
                filtro.append("[uúUÚ]");
            } else if ("CÇ".indexOf(ch) >= 0) {
                filtro.append("[cçCÇ]");
            } else if (ch == '?') {
                filtro.append("[?]");
            } else {
                filtro.append(ch);
            }
        }

        return filtro.toString();
    }

}
