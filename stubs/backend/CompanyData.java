// Stand-in for the company server: the company database, its change log and the update files built from them.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The company database is built once at start from the schema script of the app
 * (SQL/System/CompanyDatabase/CreateDatabase.sql) and the seed's tables. Every change to it (the seed
 * rows first, then what the operator applies) is kept as one SQL command with a record id, so a device
 * that holds records up to N gets the commands after N in a differential file.
 */
public class CompanyData {

    public static final long SCHEMA_VERSION = 1;

    private final File dir;
    private final String schemaScript;
    private final Connection master;
    private final Connection changes;
    private final Seed seed;

    public CompanyData(File dir, File schemaFile, Seed seed) throws Exception {
        this.dir = dir;
        this.seed = seed;
        this.schemaScript = new String(Files.readAllBytes(schemaFile.toPath()), StandardCharsets.UTF_8);
        new File(dir, "files").mkdirs();
        File masterFile = new File(dir, "company.s3db");
        File changesFile = new File(dir, "changes.s3db");
        Files.deleteIfExists(masterFile.toPath());
        Files.deleteIfExists(changesFile.toPath());
        master = DriverManager.getConnection("jdbc:sqlite:" + masterFile.getPath());
        changes = DriverManager.getConnection("jdbc:sqlite:" + changesFile.getPath());
        try (Statement st = changes.createStatement()) {
            st.execute("CREATE TABLE CHANGES (RECORD_ID INTEGER PRIMARY KEY AUTOINCREMENT, COMMAND TEXT NOT NULL)");
        }
        runScript(master, schemaScript);
        setMeta(master, "CUSTOMER_ID", String.valueOf(seed.customerID));
        setMeta(master, "COMPANY_ID", String.valueOf(seed.companyID));
        setMeta(master, "SCHEMA_VERSION", String.valueOf(SCHEMA_VERSION));
        for (Map.Entry<String, List<JsonObject>> table : seed.tables.entrySet()) {
            for (JsonObject row : table.getValue()) {
                insert(table.getKey(), row);
            }
        }
    }

    /** Inserts one row (bound values) into the company database and logs it as a change. */
    public synchronized long insert(String table, JsonObject row) throws SQLException {
        Set<String> columns = columnsOf(table);
        if (columns.isEmpty()) {
            throw new SQLException("Tabela desconhecida: " + table);
        }
        List<String> names = new ArrayList<>();
        List<JsonElement> values = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!columns.contains(e.getKey().toUpperCase())) {
                throw new SQLException("Coluna desconhecida: " + table + "." + e.getKey());
            }
            names.add(e.getKey());
            values.add(e.getValue());
        }
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(table).append(" (").append(String.join(", ", names)).append(") VALUES (");
        StringBuilder literal = new StringBuilder(sql);
        for (int i = 0; i < names.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            literal.append(i == 0 ? "" : ", ").append(literal(values.get(i)));
        }
        sql.append(")");
        literal.append(")");
        try (PreparedStatement ps = master.prepareStatement(sql.toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, value(values.get(i)));
            }
            ps.executeUpdate();
        }
        return logChange(literal.toString());
    }

    /** A command the operator applies: it runs on the company database and goes out in the next differential file. */
    public synchronized long apply(String command) throws SQLException {
        try (Statement st = master.createStatement()) {
            st.executeUpdate(command);
        }
        return logChange(command);
    }

    public synchronized long lastRecordId() throws SQLException {
        try (Statement st = changes.createStatement(); ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(RECORD_ID), 0) FROM CHANGES")) {
            return rs.getLong(1);
        }
    }

    /**
     * Builds the data file of a request: the whole company database when the device has no record yet,
     * else the commands after its last record. Returns the record id the file ends at.
     */
    public synchronized long buildDataFile(File out, long fromRecord, Seed.User user, String deviceID) throws Exception {
        Files.deleteIfExists(out.toPath());
        long end = lastRecordId();
        if (fromRecord == 0) {
            try (PreparedStatement ps = master.prepareStatement("VACUUM INTO ?")) {
                ps.setString(1, out.getPath());
                ps.execute();
            }
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + out.getPath())) {
                setMeta(db, "USER_ID", String.valueOf(user.id));
                try (PreparedStatement ps = db.prepareStatement("INSERT INTO IONV_USERS (customer_id, company_id, user_id, name, status, licenses, password) VALUES (?, ?, ?, ?, ?, NULL, ?)")) {
                    ps.setInt(1, seed.customerID);
                    ps.setInt(2, seed.companyID);
                    ps.setInt(3, user.id);
                    ps.setString(4, user.name);
                    ps.setString(5, user.status);
                    ps.setString(6, user.passwordHash(deviceID));
                    ps.executeUpdate();
                }
            }
        } else {
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + out.getPath())) {
                for (String table : new String[]{"ION$METADATA", "ION$SYNC_SCHEMA_COMMANDS", "ION$SYNC_DATA_COMMANDS"}) {
                    runScript(db, createStatementOf(table));
                }
                setMeta(db, "CUSTOMER_ID", String.valueOf(seed.customerID));
                setMeta(db, "COMPANY_ID", String.valueOf(seed.companyID));
                setMeta(db, "USER_ID", String.valueOf(user.id));
                setMeta(db, "SCHEMA_VERSION", String.valueOf(SCHEMA_VERSION));
                db.setAutoCommit(false);
                try (PreparedStatement read = changes.prepareStatement("SELECT RECORD_ID, COMMAND FROM CHANGES WHERE RECORD_ID > ? ORDER BY RECORD_ID");
                     PreparedStatement write = db.prepareStatement("INSERT INTO ION$SYNC_DATA_COMMANDS (RECORD_ID, COMMAND) VALUES (?, ?)")) {
                    read.setLong(1, fromRecord);
                    try (ResultSet rs = read.executeQuery()) {
                        while (rs.next()) {
                            write.setLong(1, rs.getLong(1));
                            write.setString(2, rs.getString(2));
                            write.executeUpdate();
                        }
                    }
                }
                db.commit();
            }
            if (end < fromRecord) {
                end = fromRecord;
            }
        }
        return end;
    }

    /** Zips the data file as the app unzips it: one entry, encrypted with the device ID as password. */
    public static void zip(File data, File zip, String deviceID) throws Exception {
        Files.deleteIfExists(zip.toPath());
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(deviceID);
        new ZipFile(zip).addFile(data, parameters);
    }

    public File filesDir() {
        return new File(dir, "files");
    }

    /** Rows of a table of the company database, for the look-ups the server answers from it. */
    public synchronized List<JsonObject> query(String sql, Object... args) throws SQLException {
        List<JsonObject> rows = new ArrayList<>();
        try (PreparedStatement ps = master.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    JsonObject row = new JsonObject();
                    for (int i = 1; i <= n; i++) {
                        Object v = rs.getObject(i);
                        String name = rs.getMetaData().getColumnLabel(i);
                        if (v instanceof Number) {
                            row.addProperty(name, (Number) v);
                        } else if (v != null) {
                            row.addProperty(name, v.toString());
                        }
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private long logChange(String command) throws SQLException {
        try (PreparedStatement ps = changes.prepareStatement("INSERT INTO CHANGES (COMMAND) VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, command);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                return rs.next() ? rs.getLong(1) : lastRecordId();
            }
        }
    }

    private Set<String> columnsOf(String table) throws SQLException {
        Set<String> columns = new LinkedHashSet<>();
        try (PreparedStatement ps = master.prepareStatement("SELECT name FROM pragma_table_info(?)")) {
            ps.setString(1, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    columns.add(rs.getString(1).toUpperCase());
                }
            }
        }
        return columns;
    }

    private String createStatementOf(String table) {
        Matcher m = Pattern.compile("CREATE TABLE IF NOT EXISTS " + Pattern.quote(table) + " \\(.*?\\n\\);", Pattern.DOTALL).matcher(schemaScript);
        if (!m.find()) {
            throw new IllegalStateException("Tabela " + table + " ausente do script de criação");
        }
        return m.group();
    }

    private static void setMeta(Connection db, String key, String value) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement("INSERT OR REPLACE INTO ION$METADATA (META_KEY, META_VALUE) VALUES (?, ?)")) {
            ps.setString(1, key);
            ps.setString(2, value);
            ps.executeUpdate();
        }
    }

    /** The schema script separates its statements by ";" at a line end; comments are dropped by SQLite. */
    private static void runScript(Connection db, String script) throws SQLException {
        boolean auto = db.getAutoCommit();
        db.setAutoCommit(false);
        try (Statement st = db.createStatement()) {
            for (String statement : script.split(";\\s*\\n")) {
                String sql = statement.replaceAll("(?s)/\\*.*?\\*/", "").trim();
                if (sql.endsWith(";")) {
                    sql = sql.substring(0, sql.length() - 1);
                }
                if (!sql.isEmpty()) {
                    st.execute(sql);
                }
            }
        }
        db.commit();
        db.setAutoCommit(auto);
    }

    private static Object value(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            java.math.BigDecimal d = p.getAsBigDecimal();
            return d.scale() <= 0 ? (Object) d.longValueExact() : (Object) d.doubleValue();
        }
        if (p.isBoolean()) {
            return p.getAsBoolean() ? "S" : "N";
        }
        return p.getAsString();
    }

    /** The same value as SQL text, for the command that a differential file carries. */
    private static String literal(JsonElement e) {
        Object v = value(e);
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Number) {
            return v.toString();
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }
}
