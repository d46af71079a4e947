package br.com.fentanix.ionvendas.bll.database;

import android.database.Cursor;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import br.com.fentanix.ionvendas.persistence.TokenManager;

import java.util.Locale;

/**
 * Runs a SQL command typed on the developer screen against the current company database.
 */
public class QueryExecutor implements AutoCloseable {

    private DatabaseHelper database;

    public QueryExecutor() {
        database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        database.getConnection();
    }

    /**
     * A query (SELECT, PRAGMA, WITH) gives its column names and then one line per row, values
     * separated by " | "; any other command is run as a script and gives an empty text.
     */
    public String execute(String sql) {
        QueryBuilder query = database.createQuery();
        query.setSql(sql);

        String start = sql.trim().toLowerCase(Locale.ROOT);
        if (!start.startsWith("select") && !start.startsWith("pragma") && !start.startsWith("with")) {
            query.executeScript();
            return "";
        }

        StringBuilder result = new StringBuilder();
        try (Cursor cursor = query.query()) {
            result.append(String.join(" | ", cursor.getColumnNames()));
            while (cursor.moveToNext()) {
                result.append('\n');
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (i > 0) {
                        result.append(" | ");
                    }
                    result.append(cursor.getString(i));
                }
            }
        }
        return result.toString();
    }

    @Override
    public void close() {
        database.dispose();
    }
}
