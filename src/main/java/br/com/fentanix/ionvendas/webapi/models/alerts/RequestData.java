/*
 * Describes a request against one of the app's local databases: a database name, a list of names
 * to exclude and a map of named parameters. getDatabasePath turns the name into a file path.
 */
package br.com.fentanix.ionvendas.webapi.models.alerts;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.persistence.TokenManager;

import java.util.HashMap;
import java.util.List;

public class RequestData {

    private String database;

    private List<String> exclude;

    private HashMap<String, Object> parameters;

    public RequestData() {
    }

    public String getDatabase() {
        return database;
    }

    /**
     * Maps "main" to the token manager's current database, "logs" and "realtime" to fixed files in
     * the app's database directory, and any other name to an empty string. database must be set
     * first, because a switch on a null String throws NullPointerException.
     */
    public String getDatabasePath() {
        String dbPath = "";

        switch (database) {
            case "main":
                dbPath = TokenManager.getInstance().getCurrentDbPath();
                break;
            case "logs":
                dbPath = IonApplication.getInstance().getDatabasePath("LogEntries.db").getAbsolutePath();
                break;
            case "realtime":
                dbPath = IonApplication.getInstance().getDatabasePath("RealtimeData.s3db").getAbsolutePath();
                break;
        }

        return dbPath;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public List<String> getExclude() {
        return exclude;
    }

    public void setExclude(List<String> exclude) {
        this.exclude = exclude;
    }

    public HashMap<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, Object> parameters) {
        this.parameters = parameters;
    }
}
