/*
 * Holds SQL text with its positional arguments, as built by QueryBuilder.buildQuery for execution.
 */
package app.database;

public class CompiledQuery {

    String[] args;
    String sql;

    public CompiledQuery(String sql, String[] args) {
        this.args = args;
        this.sql = sql;
    }

    public String[] getArgs() {
        return args;
    }

    public String getSql() {
        return sql;
    }
}
