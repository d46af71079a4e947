package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.database.ColumnValue.ColumnType;
import app.util.DateFormats;
import app.util.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe utilitária para suportar a criação de consultas SQL com objetos da abstração ColumnList.
 */
public class QueryBuilder {

    public ColumnList params;

    private String sql;

    private SQLiteDatabase database;

    private SimpleDateFormat dateFormat;

    /**
     * Construtor padrão.
     */
    public QueryBuilder() {
        this.params = new ColumnList();
        this.dateFormat = DateFormats.dateTimeFormat;
    }

    /**
     * Construtor com banco de dados.
     *
     * @param database Banco de dados.
     */
    public QueryBuilder(SQLiteDatabase database) {
        this();

        this.database = database;
    }

    /**
     * Construtor com banco de dados e formato de data.
     *
     * @param database Banco de dados.
     */
    public QueryBuilder(SQLiteDatabase database, SimpleDateFormat dateFormat) {
        this(database);

        this.dateFormat = dateFormat;
    }

    private boolean hasFirstValue(Cursor cursor) {
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            return cursor.isNull(0) == false;
        }
        return false;
    }

    private CompiledQuery buildQuery(boolean trySanitizeParsedSql) {
        List<String> sqlArgs = new ArrayList<>();
        String sql = getSql();

        StringBuilder query = new StringBuilder(sql.replaceAll("(?s)/\\*.*?\\*/", ""));
        if (trySanitizeParsedSql) {
            // The first alternative swallows whole single-quoted literals, leaving group 1 null,
            // so a colon inside a string literal is never treated as a parameter. Only group 1,
            // from ":" to the next word boundary, names a parameter.
            Pattern paramsPattern = Pattern.compile("(?s)'.*?'|(:[^\\n\\r]+?\\b)");
            Matcher matcher = paramsPattern.matcher(query);
            while (matcher.find()) {
                String namedParam = matcher.group(1);

                if (namedParam == null) {
                    continue;
                }

                ColumnValue param = params.findColumn(namedParam);
                if (param == null) {
                    // Every named parameter in the SQL must have been bound beforehand; an unbound
                    // name aborts the whole build instead of running a partial query.
                    throw new RuntimeException("Parameter " + namedParam + " not found.");
                }

                final String sqlArg;

                if (param.getValue() == null) {
                    // A null value still takes a placeholder slot and adds an empty-string
                    // argument, so the argument list stays aligned with the "?" markers in order.
                    query.replace(matcher.start(), matcher.end(), "?");
                    sqlArg = "";
                } else if (param.getType() == ColumnType.STRING) {
                    sqlArg = String.format("%s", param.getValue());
                    query.replace(matcher.start(), matcher.end(), "?");
                } else if (param.getType() == ColumnType.DATETIME) {
                    // Dates are sent as text in the builder's dateFormat, so stored values and
                    // comparisons must use that same pattern.
                    sqlArg = String.format("%s", dateFormat.format(param.getValue()));
                    query.replace(matcher.start(), matcher.end(), "?");
                } else {
                    sqlArg = String.format("%s", NumberFormatter.getInstance().getDecimalFormat().format(param.getValue()));
                    // Numbers are formatted as text by the shared decimal formatter and cast back
                    // to REAL in SQL, so comparisons are numeric rather than textual. For example,
                    // 2.5 becomes the argument text plus "CAST(? as REAL)".
                    query.replace(matcher.start(), matcher.end(), "CAST(? as REAL)");
                }

                sqlArgs.add(sqlArg);
                // The replacement changes the buffer's length, so the matcher is rebuilt and scans
                // again from the start. Already-substituted "?" markers no longer match, which
                // keeps argument order equal to textual order.
                matcher = paramsPattern.matcher(query);
            }
        }
        // With sanitizing off, the SQL still loses its block comments but keeps its ":name"
        // markers, and the argument array is empty.
        return new CompiledQuery(query.toString(), sqlArgs.toArray(new String[sqlArgs.size()]));
    }

    /**
     * Adiciona um novo parâmetro com o valor Date.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    @Deprecated
    public QueryBuilder bindDateLegacy(String name, Date value) {
        params.add(new ColumnValue(ColumnType.DATETIME, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Double.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    @Deprecated
    public QueryBuilder bindDoubleLegacy(String name, Double value) {
        params.add(new ColumnValue(ColumnType.NUMBER, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Int.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    @Deprecated
    public QueryBuilder bindIntLegacy(String name, Integer value) {
        params.add(new ColumnValue(ColumnType.NUMBER, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Long.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    @Deprecated
    public QueryBuilder bindLongLegacy(String name, Long value) {
        params.add(new ColumnValue(ColumnType.NUMBER, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Boolean.
     * <p>
     * <p>O valor é gravado como "Y" ou "N", pois o SQLite não possui um tipo booleano.</p>
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    public QueryBuilder bindBoolean(String name, Boolean value) {
        // A null Boolean stays null, so it binds as an empty argument rather than "N".
        params.add(new ColumnValue(ColumnType.STRING, name, value == null ? null : value ? "Y" : "N"));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Double.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    public QueryBuilder bindDouble(String name, Double value) {
        params.add(new ColumnValue(ColumnType.NUMBER, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Int.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    public QueryBuilder bindInt(String name, Integer value) {
        params.add(new ColumnValue(ColumnType.NUMBER, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Long.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    public QueryBuilder bindLong(String name, Long value) {
        params.add(new ColumnValue(ColumnType.NUMBER, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor String.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    public QueryBuilder bindString(String name, String value) {
        params.add(new ColumnValue(ColumnType.STRING, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor Date.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    public QueryBuilder bindDate(String name, Date value) {
        params.add(new ColumnValue(ColumnType.DATETIME, name, value));
        return this;
    }

    /**
     * Adiciona um novo parâmetro com o valor String.
     *
     * @param name  Nome do parâmetro.
     * @param value Valor do parâmetro.
     * @return Instância do construtor.
     */
    @Deprecated
    public QueryBuilder bindStringLegacy(String name, String value) {
        params.add(new ColumnValue(ColumnType.STRING, name, value));
        return this;
    }

    /**
     * Executa a consulta e envolve o cursor resultante em um CursorWrapper.
     *
     * @return CursorWrapper com o resultado da consulta.
     */
    public CursorWrapper toCursorAdapter() {
        // The query runs right away; the wrapper holds an already open cursor.
        return new CursorWrapper(this.queryCursor(this));
    }

    /**
     * Método utilizado para realizar um comando na classe.
     */
    public void execute() {
        executeSql(true);
    }

    /**
     * Método utilizado para realizar um comando SQL.
     *
     * @param trySanitizeParsedSql True se for para tentar sanitizar os parâmetros. False se não.
     */
    public void executeSql(boolean trySanitizeParsedSql) {
        CompiledQuery query = buildQuery(trySanitizeParsedSql);
        // execSQL runs a single statement; multi-statement text must go through executeStatements.
        this.database.execSQL(query.getSql(), query.getArgs());
    }

    /**
     * Método utilizado para realizar uma consulta qualquer e retornar o resultado da consulta.
     *
     * @return Resultado da consulta.
     */
    public Cursor query() {
        CompiledQuery query = buildQuery(true);
        return this.database.rawQuery(query.getSql(), query.getArgs());
    }

    /**
     * Método utilizado para realizar uma consulta qualquer e retornar o resultado da consulta tipada camo Double.
     *
     * @return Resultado da consulta.
     */
    public Double queryDouble() {
        Cursor query = query();
        Double value = null;

        // An empty result and a SQL NULL in the first column both yield null, not zero.
        if (hasFirstValue(query)) {
            value = query.getDouble(0);
        }
        // The cursor is closed here, but only after a successful read; an exception from the
        // getter skips the close.
        query.close();
        return value;
    }

    /**
     * Método utilizado para realizar uma consulta qualquer e retornar o resultado da consulta tipada camo Int.
     *
     * @return Resultado da consulta.
     */
    public Integer queryInt() {
        Cursor query = query();
        Integer value = null;

        if (hasFirstValue(query)) {
            value = query.getInt(0);
        }
        query.close();
        return value;
    }

    /**
     * Método utilizado para realizar uma consulta qualquer e retornar o resultado da consulta tipada camo Long.
     *
     * @return Resultado da consulta.
     */
    public Long queryLong() {
        Cursor query = query();
        Long value = null;

        if (hasFirstValue(query)) {
            value = query.getLong(0);
        }
        query.close();
        return value;
    }

    /**
     * Método utilizado para realizar uma consulta qualquer e retornar o resultado da consulta tipada camo String.
     *
     * @return Resultado da consulta.
     */
    public String queryString() {
        Cursor query = query();
        String value = null;

        if (hasFirstValue(query)) {
            value = query.getString(0);
        }
        query.close();
        return value;
    }

    public void executeScript() {
        executeStatements(true, true);
    }

    public void executeStatements(boolean isScript, boolean trySanitizeParsedSql) {
        if (isScript == false) {
            executeSql(trySanitizeParsedSql);
        } else {
            // Statements are split only on a semicolon that sits at the end of the text or before
            // a line break, so a semicolon in the middle of a line does not split.
            String commands[] = getSql().split(";($|\r\n|\r|\n)");

            for (String sql : commands) {
                sql = sql.replaceAll("(^\r\n)|($\r\n)", "");
                if (TextUtils.isEmpty(sql.trim())) {
                    continue;
                }
                // Each statement replaces the builder's sql in turn, so after the script runs,
                // getSql returns the last statement. The same bound params are reused for every
                // statement, so every parameter that any statement names must be bound.
                setSql(sql);
                executeSql(trySanitizeParsedSql);
            }
        }
    }

    public String getSql() {
        return sql;
    }

    public Cursor queryCursor(QueryBuilder builder) {
        return builder.query();
    }

    /**
     * Builds a readable SQL text with values written inline and each parameter name left in a
     * trailing comment. It is only for display and is never executed.
     */
    public String getInlinedSql() {
        if (TextUtils.isEmpty(sql)) {
            return "";
        }

        if (params == null || params.isEmpty()) {
            return sql;
        }

        String sql = this.sql;
        for (int i = 0; i < params.size(); i++) {
            ColumnValue param = params.get(i);
            String newValue;

            if (param.getValue() == null) {
                newValue = "null";
            } else if (param.getValue() instanceof String) {
                newValue = "'" + param.getValue() + "'";
            } else {
                newValue = String.valueOf(param.getValue());
            }

            // Parameter names are used as regular expressions without quoting and match
            // case-insensitively. The second replace handles a name written directly before a
            // closing parenthesis.
            sql = sql
                    .replaceAll("(?i)" + param.getName() + "(?!\\S)", Matcher.quoteReplacement(newValue + "  /*" + param.getName() + "*/"))
                    .replaceAll("(?i)" + param.getName() + "\\)(?!\\S)", Matcher.quoteReplacement(newValue + ")  /*" + param.getName() + "*/"));
        }
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
