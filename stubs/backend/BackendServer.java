// Stand-in for the company server: the REST API v2/v3 the app calls, on 127.0.0.1 only.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: mvn -q exec:java@backend -Dexec.args="--port 8089 --code 123456789 --seed stubs/backend/seed.json"
 * (or -Dexec.arguments=--port,8089,--code,123456789 where the arguments cannot hold spaces).
 * Options: --realtime-port (default port+1), --schema (the app's company schema script), --data (work folder, default target/backend).
 * The app reaches it through the developer URL settings: services http://127.0.0.1:PORT, realtime
 * http://127.0.0.1:PORT+1.
 */
public class BackendServer {

    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    static {
        // Registers the SQLite driver from this class's loader: in a Robolectric test the driver found through the
        // thread's (sandbox) loader is one this class may not use ("No suitable driver").
        try {
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
    private final Gson gson = new GsonBuilder().setDateFormat(DATE).serializeNulls().create();

    private final long code;
    private final Seed seed;
    private final CompanyData data;
    private final Tokens tokens = new Tokens();
    private final Realtime realtime;
    private final Connection state;
    private final File dataDir;
    private final String publicKey;
    private final Map<String, JsonObject> updateFiles = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private final ScheduledExecutorService builder = Executors.newSingleThreadScheduledExecutor();
    private final int realtimePort;
    private HttpServer http;

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        int port = Integer.parseInt(opts.getOrDefault("port", "8089"));
        String code = opts.get("code");
        if (code == null || !code.matches("[0-9]{9}")) {
            throw new IllegalArgumentException("--code: o código de ativação tem 9 dígitos");
        }
        BackendServer server = new BackendServer(Long.parseLong(code),
                Seed.read(new File(opts.getOrDefault("seed", "stubs/backend/seed.json"))),
                new File(opts.getOrDefault("schema", "src/main/assets/SQL/System/CompanyDatabase/CreateDatabase.sql")),
                new File(opts.getOrDefault("data", "target/backend")),
                Integer.parseInt(opts.getOrDefault("realtime-port", String.valueOf(port + 1))));
        try {
            server.start(port);
        } catch (Exception e) {
            // A port in use: the realtime threads would keep the process alive without a server.
            e.printStackTrace();
            System.exit(1);
        }
        Thread.currentThread().join();
    }

    public BackendServer(long code, Seed seed, File schema, File dataDir, int realtimePort) throws Exception {
        this.code = code;
        this.seed = seed;
        this.dataDir = dataDir;
        dataDir.mkdirs();
        this.data = new CompanyData(dataDir, schema, seed);
        this.state = DriverManager.getConnection("jdbc:sqlite:" + new File(dataDir, "server.s3db").getPath());
        try (Statement st = state.createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS DEVICES (TOKEN_ID INTEGER PRIMARY KEY, DEVICE_ID TEXT NOT NULL, ASSIGN_DATE TEXT, REQUEST_DATE TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS ALERTS (ALERT_ID INTEGER PRIMARY KEY AUTOINCREMENT, DATABASE_KEY TEXT, DEVICE_ID TEXT, SERVICE_ID INTEGER, ALERT_TYPE TEXT, ALERT_DATA TEXT, ALERT_STATUS TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS MESSAGES (MESSAGE_ID TEXT PRIMARY KEY, DATABASE_KEY TEXT, DATA TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS CRITICAS (CRITICA_ID TEXT PRIMARY KEY, DATA TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS ORDERS (ORDER_ID TEXT PRIMARY KEY, ORDER_NUMBER TEXT, DATABASE_KEY TEXT, DEVICE_ID TEXT, DATA TEXT, RECEIVED_AT TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS CLIENTS (CLIENT_ID TEXT PRIMARY KEY, CODCLI TEXT, DATABASE_KEY TEXT, DEVICE_ID TEXT, DATA TEXT, RECEIVED_AT TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS REPORT_REQUESTS (REQUEST_ID TEXT PRIMARY KEY, DATABASE_KEY TEXT, REPORT_ID TEXT, DATA TEXT, RECEIVED_AT TEXT)");
            st.execute("CREATE TABLE IF NOT EXISTS RECEIVED (ID INTEGER PRIMARY KEY AUTOINCREMENT, METHOD TEXT, PATH TEXT, DATABASE_KEY TEXT, BODY TEXT, RECEIVED_AT TEXT)");
        }
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        this.publicKey = Base64.getEncoder().encodeToString(kpg.generateKeyPair().getPublic().getEncoded());
        this.realtimePort = realtimePort;
        this.realtime = new Realtime(realtimePort, tokens);
    }

    /** Also usable from a test JVM: new BackendServer(...).start(port) ... stop(). */
    public void start(int port) throws Exception {
        realtime.start();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        log("servidor em http://127.0.0.1:%d, realtime em http://127.0.0.1:%d, %d registros na base da empresa", port, realtimePort(), data.lastRecordId());
    }

    public void stop() {
        http.stop(0);
        realtime.stop();
        builder.shutdownNow();
    }

    private int realtimePort() {
        return realtimePort;
    }

    static void log(String format, Object... args) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [backend] " + String.format(format, args));
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    /** One request: what the handler answers, or an error with the JSON body RetrofitClient reads ("Message"). */
    private static class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        File file;
        long offset;
        long end = -1;
    }

    private static class HttpError extends Exception {
        final int status;
        final String oauthError;

        HttpError(int status, String message) {
            this(status, message, null);
        }

        HttpError(int status, String message, String oauthError) {
            super(message);
            this.status = status;
            this.oauthError = oauthError;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            // One JDBC connection holds the server's state: requests take it in turn (files stream after).
            synchronized (state) {
                reply = route(ex, method, path, query, body);
            }
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage(), e.oauthError);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Erro no servidor: " + e, null);
        }
        log("%s /%s -> %d", method, path, reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.file != null) {
            long end = reply.end < 0 ? reply.file.length() : reply.end;
            long length = end - reply.offset;
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (reply.status == 206) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + reply.offset + "-" + (end - 1) + "/" + reply.file.length());
            }
            ex.sendResponseHeaders(reply.status, length == 0 ? -1 : length);
            try (RandomAccessFile in = new RandomAccessFile(reply.file, "r"); OutputStream out = ex.getResponseBody()) {
                in.seek(reply.offset);
                byte[] buf = new byte[65536];
                long left = length;
                int n;
                while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        Matcher m;
        // Activation and tokens: no bearer token yet.
        if (path.equals("join")) {
            return method.equals("GET") ? getJoin(query) : assignDevice(json(body));
        }
        if (path.equals("auth/oauth2/token") && method.equals("POST")) {
            return deviceToken(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        if (path.equals("authorization/oauth/token") && method.equals("POST")) {
            return userToken(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        // The operator of this machine: changes to the company database and alerts to push.
        if (path.startsWith("_admin/")) {
            return admin(path.substring(7), json(body));
        }

        Tokens.Grant grant = authorize(ex);

        if (path.equals("sync/devices/request") && method.equals("POST")) {
            return requestUpdateFile(grant, json(body));
        }
        if ((m = match("sync/devices/request/([^/]+)/status", path)) != null) {
            return ok(updateFileOf(grant, m.group(1)));
        }
        if ((m = match("sync/devices/request/([^/]+)", path)) != null) {
            return download(grant, m.group(1), ex.getRequestHeaders().getFirst("Range"));
        }
        if (path.equals("sync/devices/cancel")) {
            return cancelUpdateFile(grant, json(body));
        }
        if (path.equals("orders") && method.equals("POST")) {
            return receiveDeviceFile(grant, ex, body, "ORDERS", "orderID", "orderNumber");
        }
        if (path.equals("orders/export") && method.equals("PUT")) {
            return exportOrder(grant, json(body));
        }
        if (path.equals("clients") && method.equals("POST")) {
            return receiveDeviceFile(grant, ex, body, "CLIENTS", "customerID", "customerNumber");
        }
        if ((m = match("clients/check/(.+)", path)) != null) {
            return clientCheck(m.group(1));
        }
        if (path.equals("clients") && method.equals("GET")) {
            return listClients(query.getOrDefault("FilterString", ""), (int) parseLong(query.get("SellerId")));
        }
        if (path.equals("clients/limcred/request") && method.equals("POST")) {
            return requestLimcred(grant, json(body));
        }
        if (path.equals("documents") && method.equals("POST")) {
            return uploadDocument(grant, ex, body);
        }
        if ((m = match("documents/([^/]+)", path)) != null && method.equals("GET")) {
            return getDocument(m.group(1));
        }
        if (path.equals("messages") && method.equals("POST")) {
            return saveMessage(grant, json(body));
        }
        if ((m = match("messages/([^/]+)", path)) != null) {
            return method.equals("GET") ? getMessage(grant, m.group(1)) : updateMessageStatus(grant, m.group(1), query.get("status"));
        }
        if ((m = match("criticas/([^/]+)", path)) != null && method.equals("GET")) {
            return getCritica(m.group(1));
        }
        if (path.equals("alerts") && method.equals("POST")) {
            return pendingAlerts(grant, json(body));
        }
        if (path.equals("alerts/status") && method.equals("POST")) {
            return updateAlertStatus(grant, json(body));
        }
        if (path.equals("reports/request") && method.equals("POST")) {
            return requestReport(grant, json(body));
        }
        if (path.equals("reportviewer") && method.equals("GET")) {
            return viewReport(grant, ex.getRequestHeaders().getFirst("requestId"));
        }
        if ((m = match("users/([0-9]+)/params", path)) != null) {
            return userParams(grant, Integer.parseInt(m.group(1)));
        }
        if ((m = match("usuarios/ferias(/vigente)?", path)) != null) {
            return ferias(m.group(1) != null);
        }
        if ((m = match("acoes-comerciais/ofertas/dinamicas/(iniciar|calcular)", path)) != null && method.equals(m.group(1).equals("iniciar") ? "POST" : "PUT")) {
            return ofertasDinamicas(json(body), keep(grant, method, path, body));
        }
        // The routes whose callers read only the status: what the device sends is kept (RECEIVED) and answered 200.
        String[][] kept = {
                {"POST", "clients/[0-9]+/updateCoordinates"},
                {"POST", "devices/config"},
                {"POST", "devices/database/exports/file"},
                {"PUT", "devices/database/exports"},
                {"POST", "orders/cotacao"},
                {"PUT", "orders/sendmail"},
                {"POST", "orders/cancel"},
                {"POST", "research/result"},
                {"POST", "routing/appointments(/justify|/finalize)?"},
                {"POST", "routing/routes/(events|coordinates)"},
                {"POST", "routingV2/(journey|telemetry|attendance|events|prospects)"},
                {"PUT", "suporte/analiseConsistencia/[^/]+"},
                {"POST", "users/behavior"},
                {"PUT", "acoes-comerciais/ofertas/dinamicas/cancelar"},
        };
        for (String[] route : kept) {
            if (method.equals(route[0]) && path.matches(route[1])) {
                keep(grant, method, path, body);
                return new Reply();
            }
        }
        throw new HttpError(404, "Recurso não encontrado: " + path);
    }

    /** What the device sent, kept in RECEIVED; returns its number there. */
    private long keep(Tokens.Grant grant, String method, String path, byte[] body) throws SQLException {
        try (PreparedStatement ps = state.prepareStatement("INSERT INTO RECEIVED (METHOD, PATH, DATABASE_KEY, BODY, RECEIVED_AT) VALUES (?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, method);
            ps.setString(2, path);
            ps.setString(3, grant.databaseKey);
            ps.setString(4, new String(body, StandardCharsets.UTF_8));
            ps.setString(5, now());
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                return keys.next() ? keys.getLong(1) : 0;
            }
        }
    }

    private Tokens.Grant authorize(HttpExchange ex) throws HttpError {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        Tokens.Grant grant = tokens.check(token);
        if (grant == null) {
            throw new HttpError(401, "Authorization has been denied for this request.");
        }
        return grant;
    }

    // ---------------------------------------------------------------------------------------------
    // Activation

    private Reply getJoin(Map<String, String> query) throws Exception {
        long tokenID = parseLong(query.get("tokenID"));
        if (tokenID != code) {
            throw new HttpError(404, "Código de ativação inválido");
        }
        String[] device = assignedDevice();
        return ok(deviceToken(device == null ? null : device[0], device != null, device == null ? now() : device[2]));
    }

    private Reply assignDevice(JsonObject model) throws Exception {
        long tokenID = model.has("tokenID") ? model.get("tokenID").getAsLong() : 0;
        String deviceID = model.has("deviceID") && !model.get("deviceID").isJsonNull() ? model.get("deviceID").getAsString() : "";
        if (tokenID != code) {
            throw new HttpError(404, "Código de ativação inválido");
        }
        if (deviceID.isEmpty()) {
            throw new HttpError(400, "Identificação do dispositivo ausente");
        }
        if (model.has("productID") && model.get("productID").getAsInt() != seed.productID) {
            throw new HttpError(400, "Código de ativação não pertence a este produto");
        }
        String[] device = assignedDevice();
        if (device != null && !device[0].equals(deviceID)) {
            throw new HttpError(409, "Código de ativação já utilizado em outro dispositivo");
        }
        if (device == null) {
            try (PreparedStatement ps = state.prepareStatement("INSERT INTO DEVICES (TOKEN_ID, DEVICE_ID, ASSIGN_DATE, REQUEST_DATE) VALUES (?, ?, ?, ?)")) {
                ps.setLong(1, code);
                ps.setString(2, deviceID);
                ps.setString(3, now());
                ps.setString(4, now());
                ps.executeUpdate();
            }
            device = assignedDevice();
        }
        log("join: dispositivo %s ativado para %s", deviceID, databaseKey());
        return ok(deviceToken(deviceID, true, device[2]));
    }

    /** The device the code was assigned to: {deviceID, assignDate, requestDate}, or null. */
    private synchronized String[] assignedDevice() throws SQLException {
        try (PreparedStatement ps = state.prepareStatement("SELECT DEVICE_ID, ASSIGN_DATE, REQUEST_DATE FROM DEVICES WHERE TOKEN_ID = ?")) {
            ps.setLong(1, code);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new String[]{rs.getString(1), rs.getString(2), rs.getString(3)} : null;
            }
        }
    }

    /** DeviceToken as TokenManager.saveDeviceToken stores it; the password goes as the user holds it, the device keeps its HMAC. */
    private JsonObject deviceToken(String deviceID, boolean assigned, String requestDate) throws Exception {
        Date request = new SimpleDateFormat(DATE).parse(requestDate);
        JsonObject t = new JsonObject();
        t.addProperty("isAssigned", assigned);
        t.addProperty("isValid", true);
        t.addProperty("companyID", seed.companyID);
        t.addProperty("companyName", seed.companyName);
        t.addProperty("customerID", seed.customerID);
        t.addProperty("customerName", seed.customerName);
        t.addProperty("deviceAssignDate", assigned ? now() : null);
        t.addProperty("deviceID", deviceID);
        t.addProperty("deviceType", 1);
        t.addProperty("productID", seed.productID);
        t.addProperty("productName", seed.productName);
        t.addProperty("publicKey", publicKey);
        t.addProperty("tokenID", code);
        t.addProperty("tokenRequestDate", requestDate);
        t.addProperty("tokenExpiryDate", new SimpleDateFormat(DATE).format(new Date(request.getTime() + TimeUnit.DAYS.toMillis(365))));
        t.addProperty("userCompanyEmail", seed.companyEmail);
        t.addProperty("userCompanyStatus", "EN");
        t.addProperty("userEmail", seed.user.email);
        t.addProperty("userID", seed.user.id);
        t.addProperty("userName", seed.user.name);
        t.addProperty("userPassword", seed.user.password);
        t.addProperty("userStatus", seed.user.status);
        return t;
    }

    private String databaseKey() {
        return String.format(Locale.US, "IONDB_%09d%09d%09d", seed.customerID, seed.user.id, seed.companyID);
    }

    // ---------------------------------------------------------------------------------------------
    // Tokens

    private Reply deviceToken(Map<String, String> form) throws Exception {
        String grantType = form.getOrDefault("grant_type", "");
        if (grantType.equals("refresh_token")) {
            JsonObject t = tokens.refresh(form.get("refresh_token"), "device");
            if (t == null) {
                throw oauthError("invalid_grant", "Refresh token inválido ou expirado");
            }
            return ok(t);
        }
        if (!grantType.equals("client_credentials")) {
            throw oauthError("unsupported_grant_type", "Tipo de concessão não suportado: " + grantType);
        }
        String[] device = assignedDevice();
        String deviceID = form.get("deviceID");
        if (device == null || !device[0].equals(deviceID) || parseLong(form.get("deviceSecret")) != code) {
            throw oauthError("invalid_client", "Esse DISPOSITIVO NÃO ESTÁ HABILITADO para esse usuário");
        }
        if (!databaseKey().equals(form.get("audienceID"))) {
            throw oauthError("invalid_client", "Base de dados desconhecida: " + form.get("audienceID"));
        }
        if (!seed.user.status.equals("EN")) {
            throw oauthError("invalid_grant", "Usuário não habilitado");
        }
        return ok(tokens.issue(grant("device", deviceID)));
    }

    private Reply userToken(Map<String, String> form) throws Exception {
        String grantType = form.getOrDefault("grant_type", "");
        if (grantType.equals("refresh_token")) {
            JsonObject t = tokens.refresh(form.get("refresh_token"), "user");
            if (t == null) {
                throw oauthError("invalid_grant", "Refresh token inválido ou expirado");
            }
            return ok(t);
        }
        if (!grantType.equals("password")) {
            throw oauthError("unsupported_grant_type", "Tipo de concessão não suportado: " + grantType);
        }
        if (!String.valueOf(seed.user.id).equals(form.get("username")) || !seed.user.password.equals(form.get("password"))) {
            throw oauthError("invalid_grant", "Usuário ou senha inválidos");
        }
        if (!seed.user.status.equals("EN")) {
            throw oauthError("invalid_grant", "Usuário não habilitado");
        }
        String[] device = assignedDevice();
        return ok(tokens.issue(grant("user", device == null ? null : device[0])));
    }

    private Tokens.Grant grant(String kind, String deviceID) {
        Tokens.Grant g = new Tokens.Grant();
        g.kind = kind;
        g.deviceID = deviceID;
        g.customerID = seed.customerID;
        g.companyID = seed.companyID;
        g.userID = seed.user.id;
        g.databaseKey = databaseKey();
        return g;
    }

    private HttpError oauthError(String error, String description) {
        // Refused credentials are 401 (LoginActivity: "Senha inválida"); a malformed request is 400.
        return new HttpError(error.equals("unsupported_grant_type") ? 400 : 401, description, error);
    }

    // ---------------------------------------------------------------------------------------------
    // Sync

    private Reply requestUpdateFile(Tokens.Grant grant, JsonObject model) throws Exception {
        if (grant.deviceID == null) {
            throw new HttpError(400, "Nenhum dispositivo ativado para este usuário");
        }
        long fromRecord = model.has("currentDeviceRecord") && !model.get("currentDeviceRecord").isJsonNull() ? model.get("currentDeviceRecord").getAsLong() : 0;
        long fromSchema = model.has("currentSchemaVersion") && !model.get("currentSchemaVersion").isJsonNull() ? model.get("currentSchemaVersion").getAsLong() : 0;
        JsonObject file = new JsonObject();
        String fileID = UUID.randomUUID().toString();
        file.addProperty("fileID", fileID);
        file.addProperty("requestDate", now());
        file.addProperty("userID", grant.userID);
        file.addProperty("productID", seed.productID);
        file.addProperty("customerID", grant.customerID);
        file.addProperty("companyID", grant.companyID);
        file.addProperty("sequenceNumber", sequence.incrementAndGet());
        file.addProperty("recordIdStart", fromRecord);
        file.addProperty("schemaVersionStart", fromSchema);
        file.addProperty("deviceID", grant.deviceID);
        file.addProperty("webServiceStatus", "PD");
        updateFiles.put(fileID, file);
        log("sync: pedido %s (registro %d, esquema %d) de %s", fileID, fromRecord, fromSchema, grant.databaseKey);
        JsonObject answer = file.deepCopy();
        // The build starts once the device has stored the answer and waits for SyncCompleted.
        builder.schedule(() -> build(grant.databaseKey, fileID), 1500, TimeUnit.MILLISECONDS);
        return ok(answer);
    }

    private void build(String databaseKey, String fileID) {
        JsonObject file = updateFiles.get(fileID);
        try {
            synchronized (file) {
                if (!file.get("webServiceStatus").getAsString().equals("PD")) {
                    return;
                }
                file.addProperty("webServiceStatus", "EN");
                file.addProperty("buildStartDate", now());
            }
            int seq = file.get("sequenceNumber").getAsInt();
            Map<String, Object> progress = new LinkedHashMap<>();
            progress.put("Req#", seq);
            progress.put("ProgressMessage", "Gerando arquivo de atualização...");
            progress.put("ProgressPercent", 0.0);
            realtime.send(databaseKey, "SyncProgress", progress);

            String deviceID = file.get("deviceID").getAsString();
            File dataFile = new File(data.filesDir(), fileID + ".ion");
            File zipFile = new File(data.filesDir(), fileID + ".ionz");
            long end = data.buildDataFile(dataFile, file.get("recordIdStart").getAsLong(), seed.user, deviceID);
            CompanyData.zip(dataFile, zipFile, deviceID);
            synchronized (file) {
                if (!file.get("webServiceStatus").getAsString().equals("EN")) {
                    Files.deleteIfExists(zipFile.toPath());
                    Files.deleteIfExists(dataFile.toPath());
                    return;
                }
                file.addProperty("recordIdEnd", end);
                file.addProperty("schemaVersionEnd", CompanyData.SCHEMA_VERSION);
                file.addProperty("fileSize", dataFile.length());
                file.addProperty("compressedSize", zipFile.length());
                file.addProperty("buildFinishDate", now());
                file.addProperty("webServiceStatus", "FN");
            }
            Files.deleteIfExists(dataFile.toPath());
            log("sync: arquivo %s pronto (%s, registros %d..%d, %d bytes)", fileID,
                    file.get("recordIdStart").getAsLong() == 0 ? "completo" : "diferencial", file.get("recordIdStart").getAsLong(), end, zipFile.length());
            Map<String, Object> done = new LinkedHashMap<>();
            done.put("Req#", seq);
            done.put("UpdateFileData", file.toString());
            realtime.send(databaseKey, "SyncCompleted", done);
        } catch (Exception e) {
            log("sync: falha ao gerar %s: %s", fileID, e);
            e.printStackTrace();
            synchronized (file) {
                file.addProperty("webServiceStatus", "AB");
            }
        }
    }

    private JsonObject updateFileOf(Tokens.Grant grant, String fileID) throws HttpError {
        JsonObject file = updateFiles.get(fileID);
        if (file == null || file.get("customerID").getAsInt() != grant.customerID || file.get("companyID").getAsInt() != grant.companyID
                || file.get("userID").getAsInt() != grant.userID) {
            throw new HttpError(404, "Arquivo de atualização não encontrado: " + fileID);
        }
        synchronized (file) {
            return file.deepCopy();
        }
    }

    private Reply download(Tokens.Grant grant, String fileID, String range) throws Exception {
        JsonObject file = updateFileOf(grant, fileID);
        if (!file.get("webServiceStatus").getAsString().equals("FN")) {
            throw new HttpError(409, "Arquivo de atualização ainda não está pronto (" + file.get("webServiceStatus").getAsString() + ")");
        }
        Reply r = new Reply();
        r.contentType = "application/octet-stream";
        r.file = new File(data.filesDir(), fileID + ".ionz");
        if (range != null) {
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
            if (!m.matches() || Long.parseLong(m.group(1)) > r.file.length()) {
                throw new HttpError(416, "Intervalo inválido: " + range);
            }
            r.offset = Long.parseLong(m.group(1));
            r.end = m.group(2).isEmpty() ? r.file.length() : Math.min(Long.parseLong(m.group(2)) + 1, r.file.length());
            r.status = 206;
        }
        return r;
    }

    private Reply cancelUpdateFile(Tokens.Grant grant, JsonObject model) throws Exception {
        String fileID = model.has("fileID") ? model.get("fileID").getAsString() : "";
        JsonObject file = updateFiles.get(fileID);
        updateFileOf(grant, fileID);
        synchronized (file) {
            String status = file.get("webServiceStatus").getAsString();
            if (status.equals("PD") || status.equals("EN")) {
                file.addProperty("webServiceStatus", "AB");
            }
        }
        log("sync: pedido %s cancelado", fileID);
        return new Reply();
    }

    // ---------------------------------------------------------------------------------------------
    // What the device sends

    /** orders / clients: text parts with the id and number, and the zip the device encrypted with its ID. */
    private Reply receiveDeviceFile(Tokens.Grant grant, HttpExchange ex, byte[] body, String table, String idPart, String numberPart) throws Exception {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String id = text(parts.get(idPart));
        String number = text(parts.get(numberPart));
        byte[] zip = null;
        for (Map.Entry<String, byte[]> p : parts.entrySet()) {
            if (!p.getKey().equals(idPart) && !p.getKey().equals(numberPart)) {
                zip = p.getValue();
            }
        }
        if (id == null || zip == null) {
            throw new HttpError(400, "Dados incompletos: " + parts.keySet());
        }
        File dir = new File(dataDir, "received/" + table.toLowerCase());
        dir.mkdirs();
        File zipFile = new File(dir, id + ".ionz");
        Files.write(zipFile.toPath(), zip);
        String content;
        try {
            content = unzipText(zipFile, grant.deviceID);
        } catch (Exception e) {
            throw new HttpError(400, "Arquivo recebido não pôde ser aberto: " + e.getMessage());
        }
        JsonParser.parseString(content);
        try (PreparedStatement ps = state.prepareStatement("INSERT OR REPLACE INTO " + table + " VALUES (?, ?, ?, ?, ?, ?)")) {
            ps.setString(1, id);
            ps.setString(2, number);
            ps.setString(3, grant.databaseKey);
            ps.setString(4, grant.deviceID);
            ps.setString(5, content);
            ps.setString(6, now());
            ps.executeUpdate();
        }
        log("%s: %s (nº %s) recebido, %d bytes de dados", table.toLowerCase(), id, number, content.length());
        return new Reply();
    }

    private static String unzipText(File zipFile, String password) throws Exception {
        ZipFile zip = new ZipFile(zipFile);
        if (zip.isEncrypted()) {
            zip.setPassword(password);
        }
        FileHeader header = (FileHeader) zip.getFileHeaders().get(0);
        try (InputStream in = zip.getInputStream(header)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private Reply clientCheck(String cnpj) throws Exception {
        String digits = cnpj.replaceAll("[^0-9]", "");
        JsonArray list = new JsonArray();
        for (JsonObject row : data.query("SELECT CODCLI, RAZAOSOCIAL, CNPJ, TIPOFJ, DTULTCOMP FROM IONV_CLIENTES WHERE REPLACE(REPLACE(REPLACE(CNPJ, '.', ''), '/', ''), '-', '') = ?", digits)) {
            JsonObject c = new JsonObject();
            c.add("cnpj", row.get("CNPJ"));
            c.add("codCli", row.get("CODCLI"));
            c.add("razaoSocial", row.get("RAZAOSOCIAL"));
            c.add("tipoFJ", row.get("TIPOFJ"));
            // The company database keeps 'yyyy-MM-dd HH:mm:ss'; the API's dates are yyyy-MM-dd'T'HH:mm:ss.
            c.addProperty("dtUltComp", row.has("DTULTCOMP") ? row.get("DTULTCOMP").getAsString().replace(' ', 'T') : null);
            c.addProperty("synced", true);
            c.add("vendedores", new JsonArray());
            list.add(c);
        }
        return ok(list);
    }

    /** ClientRegistred list: the company's clients whose name, trade name or CNPJ holds the filter, of the seller when given. */
    private Reply listClients(String filter, int sellerID) throws Exception {
        JsonArray list = new JsonArray();
        String like = "%" + filter.trim().toUpperCase() + "%";
        for (JsonObject row : data.query("SELECT c.CODCLI, c.RAZAOSOCIAL, c.FANTASIA, c.CNPJ, c.EMAIL, c.EMAILNFE, e.ENDERECO, e.BAIRRO, e.CIDADE, e.ESTADO, e.CEP, e.TELEFONE, e.CELULAR"
                + " FROM IONV_CLIENTES c LEFT JOIN IONV_CLIENTES_ENDERECOS e ON e.CODCLI = c.CODCLI"
                + " WHERE (? <= 0 OR c.CODVENDEDOR = ?) AND (UPPER(c.RAZAOSOCIAL) LIKE ? OR UPPER(c.FANTASIA) LIKE ? OR c.CNPJ LIKE ?) ORDER BY c.RAZAOSOCIAL",
                sellerID, sellerID, like, like, like)) {
            JsonObject c = new JsonObject();
            c.add("id", row.get("CODCLI"));
            c.add("name", row.get("RAZAOSOCIAL"));
            c.add("trading", row.get("FANTASIA"));
            c.add("registrationNumber", row.get("CNPJ"));
            JsonArray emails = new JsonArray();
            for (String k : new String[]{"EMAIL", "EMAILNFE"}) {
                if (row.has(k)) {
                    emails.add(row.get(k));
                }
            }
            c.add("emails", emails);
            JsonArray phones = new JsonArray();
            for (String k : new String[]{"TELEFONE", "CELULAR"}) {
                if (row.has(k)) {
                    phones.add(row.get(k));
                }
            }
            c.add("phones", phones);
            JsonObject address = new JsonObject();
            address.add("id", row.get("CODCLI"));
            address.add("streetName", row.get("ENDERECO"));
            address.add("neighborhood", row.get("BAIRRO"));
            address.add("municipality", row.get("CIDADE"));
            address.add("state", row.get("ESTADO"));
            address.add("postalCode", row.get("CEP"));
            c.add("address", address);
            list.add(c);
        }
        return ok(list);
    }

    /** The request is kept pending the company's decision; the answer carries its id. */
    private Reply requestLimcred(Tokens.Grant grant, JsonObject model) throws Exception {
        String requestId = model.has("requestId") && !model.get("requestId").isJsonNull() ? model.get("requestId").getAsString() : UUID.randomUUID().toString();
        model.addProperty("requestId", requestId);
        model.addProperty("status", "PA");
        try (PreparedStatement ps = state.prepareStatement("INSERT INTO RECEIVED (METHOD, PATH, DATABASE_KEY, BODY, RECEIVED_AT) VALUES ('POST', 'clients/limcred/request', ?, ?, ?)")) {
            ps.setString(1, grant.databaseKey);
            ps.setString(2, model.toString());
            ps.setString(3, now());
            ps.executeUpdate();
        }
        JsonObject r = new JsonObject();
        r.addProperty("requestId", requestId);
        return ok(r);
    }

    /** The order's PDF (one page: number, client, items, total) from the order the device sends; the request is kept. */
    private Reply exportOrder(Tokens.Grant grant, JsonObject model) throws Exception {
        try (PreparedStatement ps = state.prepareStatement("INSERT INTO RECEIVED (METHOD, PATH, DATABASE_KEY, BODY, RECEIVED_AT) VALUES ('PUT', 'orders/export', ?, ?, ?)")) {
            ps.setString(1, grant.databaseKey);
            ps.setString(2, model.toString());
            ps.setString(3, now());
            ps.executeUpdate();
        }
        JsonObject order = model.has("order") && model.get("order").isJsonObject() ? model.getAsJsonObject("order") : new JsonObject();
        List<String> lines = new java.util.ArrayList<>();
        lines.add("Pedido " + (order.has("numero") ? order.get("numero").getAsString() : model.get("orderNumber").getAsString()));
        if (order.has("cliente") && order.get("cliente").isJsonObject()) {
            JsonObject cliente = order.getAsJsonObject("cliente");
            lines.add("Cliente " + cliente.get("codcli").getAsString() + (cliente.has("razaosocial") ? " - " + cliente.get("razaosocial").getAsString() : ""));
        }
        if (order.has("itens")) {
            for (JsonElement e : order.getAsJsonArray("itens")) {
                JsonObject item = e.getAsJsonObject();
                lines.add(item.get("codprod").getAsString() + "  " + item.get("quantidade").getAsString() + " x " + item.get("precoVenda").getAsString());
            }
        }
        if (order.has("totalizadores") && order.getAsJsonObject("totalizadores").has("precoVenda")) {
            lines.add("Total " + order.getAsJsonObject("totalizadores").get("precoVenda").getAsString());
        }
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[()\\\\]", "").replaceAll("[^\\x20-\\x7e]", "?")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        Reply r = new Reply();
        r.contentType = "application/pdf";
        r.body = pdf.toString().getBytes(StandardCharsets.US_ASCII);
        return r;
    }

    private Reply uploadDocument(Tokens.Grant grant, HttpExchange ex, byte[] body) throws Exception {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String id = text(parts.get("documentId"));
        if (id == null || !id.matches("[A-Za-z0-9._-]+") || parts.get("file") == null) {
            throw new HttpError(400, "Documento incompleto: " + parts.keySet());
        }
        File dir = new File(dataDir, "received/documents");
        dir.mkdirs();
        Files.write(new File(dir, id).toPath(), parts.get("file"));
        JsonObject meta = new JsonObject();
        for (String k : new String[]{"documentType", "documentName", "documentCode", "documentId"}) {
            meta.addProperty(k, text(parts.get(k)));
        }
        try (PreparedStatement ps = state.prepareStatement("INSERT INTO RECEIVED (METHOD, PATH, DATABASE_KEY, BODY, RECEIVED_AT) VALUES ('POST', 'documents', ?, ?, ?)")) {
            ps.setString(1, grant.databaseKey);
            ps.setString(2, meta.toString());
            ps.setString(3, now());
            ps.executeUpdate();
        }
        return new Reply();
    }

    private Reply getDocument(String id) throws Exception {
        File file = new File(dataDir, "received/documents/" + id);
        if (!id.matches("[A-Za-z0-9._-]+") || !file.isFile()) {
            throw new HttpError(404, "Documento não encontrado: " + id);
        }
        Reply r = new Reply();
        r.contentType = "application/octet-stream";
        r.file = file;
        return r;
    }

    private Reply saveMessage(Tokens.Grant grant, JsonObject message) throws Exception {
        if (!message.has("MessageID")) {
            throw new HttpError(400, "Mensagem sem MessageID");
        }
        try (PreparedStatement ps = state.prepareStatement("INSERT OR REPLACE INTO MESSAGES (MESSAGE_ID, DATABASE_KEY, DATA) VALUES (?, ?, ?)")) {
            ps.setString(1, message.get("MessageID").getAsString());
            ps.setString(2, grant.databaseKey);
            ps.setString(3, message.toString());
            ps.executeUpdate();
        }
        return new Reply();
    }

    private JsonObject loadMessage(Tokens.Grant grant, String id) throws Exception {
        try (PreparedStatement ps = state.prepareStatement("SELECT DATA FROM MESSAGES WHERE MESSAGE_ID = ? AND DATABASE_KEY = ?")) {
            ps.setString(1, id);
            ps.setString(2, grant.databaseKey);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new HttpError(404, "Mensagem não encontrada: " + id);
                }
                return JsonParser.parseString(rs.getString(1)).getAsJsonObject();
            }
        }
    }

    private Reply getMessage(Tokens.Grant grant, String id) throws Exception {
        return ok(loadMessage(grant, id));
    }

    private Reply updateMessageStatus(Tokens.Grant grant, String id, String status) throws Exception {
        if (status == null) {
            throw new HttpError(400, "status ausente");
        }
        JsonObject message = loadMessage(grant, id);
        message.addProperty("Status", status);
        return saveMessage(grant, message);
    }

    private Reply getCritica(String id) throws Exception {
        try (PreparedStatement ps = state.prepareStatement("SELECT DATA FROM CRITICAS WHERE CRITICA_ID = ?")) {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new HttpError(404, "Crítica não encontrada: " + id);
                }
                return ok(JsonParser.parseString(rs.getString(1)));
            }
        }
    }

    private Reply pendingAlerts(Tokens.Grant grant, JsonObject model) throws Exception {
        long initial = model.has("initialAlertID") ? model.get("initialAlertID").getAsLong() : 0;
        int limit = model.has("limit") && model.get("limit").getAsInt() > 0 ? model.get("limit").getAsInt() : 100;
        int offset = model.has("offset") ? model.get("offset").getAsInt() : 0;
        JsonArray list = new JsonArray();
        try (PreparedStatement ps = state.prepareStatement("SELECT ALERT_ID, DEVICE_ID, SERVICE_ID, ALERT_DATA, ALERT_STATUS FROM ALERTS WHERE DATABASE_KEY = ? AND ALERT_ID > ? AND ALERT_TYPE = ? ORDER BY ALERT_ID LIMIT ? OFFSET ?")) {
            ps.setString(1, grant.databaseKey);
            ps.setLong(2, initial);
            ps.setString(3, model.has("alertType") ? model.get("alertType").getAsString() : "SmartDevice");
            ps.setInt(4, limit);
            ps.setInt(5, offset);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(alertJson(grant, rs.getLong(1), rs.getString(2), rs.getInt(3), rs.getString(4), rs.getString(5)));
                }
            }
        }
        return ok(list);
    }

    private JsonObject alertJson(Tokens.Grant grant, long id, String deviceID, int serviceID, String alertData, String status) {
        JsonObject a = new JsonObject();
        a.addProperty("alertID", id);
        a.addProperty("alertData", alertData);
        a.addProperty("alertStatus", status);
        a.addProperty("customerID", grant.customerID);
        a.addProperty("companyID", grant.companyID);
        a.addProperty("userID", grant.userID);
        a.addProperty("productID", seed.productID);
        a.addProperty("serviceID", serviceID);
        a.addProperty("deviceID", deviceID);
        return a;
    }

    private Reply updateAlertStatus(Tokens.Grant grant, JsonObject model) throws Exception {
        try (PreparedStatement ps = state.prepareStatement("UPDATE ALERTS SET ALERT_STATUS = ? WHERE ALERT_ID = ? AND DATABASE_KEY = ?")) {
            ps.setString(1, model.get("status").getAsString());
            ps.setLong(2, model.get("alertID").getAsLong());
            ps.setString(3, grant.databaseKey);
            if (ps.executeUpdate() == 0) {
                throw new HttpError(404, "Alerta não encontrado: " + model.get("alertID"));
            }
        }
        return new Reply();
    }

    private Reply requestReport(Tokens.Grant grant, JsonObject model) throws Exception {
        if (!model.has("reportId")) {
            throw new HttpError(400, "reportId ausente");
        }
        String requestID = UUID.randomUUID().toString();
        try (PreparedStatement ps = state.prepareStatement("INSERT INTO REPORT_REQUESTS VALUES (?, ?, ?, ?, ?)")) {
            ps.setString(1, requestID);
            ps.setString(2, grant.databaseKey);
            ps.setString(3, model.get("reportId").getAsString());
            ps.setString(4, model.toString());
            ps.setString(5, now());
            ps.executeUpdate();
        }
        // The request is taken as processed once stored; the device learns it by the ReportRequestProcessed alert.
        builder.schedule(() -> {
            JsonObject processed = new JsonObject();
            processed.addProperty("command", "ReportRequestProcessed");
            processed.addProperty("requestId", requestID);
            processed.addProperty("requestStatus", "FN");
            try {
                synchronized (state) {
                    pushAlert(processed);
                }
            } catch (Exception e) {
                log("reports: %s", e);
            }
        }, 1500, TimeUnit.MILLISECONDS);
        JsonObject r = new JsonObject();
        r.addProperty("requestID", requestID);
        return ok(r);
    }

    /** The report viewer: the requested report of this database as a page, with the parameters it was asked with. */
    private Reply viewReport(Tokens.Grant grant, String requestID) throws Exception {
        JsonObject model = null;
        try (PreparedStatement ps = state.prepareStatement("SELECT DATA FROM REPORT_REQUESTS WHERE REQUEST_ID = ? AND DATABASE_KEY = ?")) {
            ps.setString(1, requestID);
            ps.setString(2, grant.databaseKey);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    model = json(rs.getString(1).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        if (model == null) {
            throw new HttpError(404, "Relatório não encontrado: " + requestID);
        }
        String reportID = model.get("reportId").getAsString();
        List<JsonObject> report = data.query("SELECT report_name FROM IONV_REPORTS WHERE report_id = ?", reportID);
        StringBuilder html = new StringBuilder("<html><body><h1>")
                .append(escape(report.isEmpty() ? reportID : report.get(0).get("report_name").getAsString())).append("</h1><table>");
        if (model.has("parameters") && model.get("parameters").isJsonArray()) {
            for (JsonElement parameter : model.getAsJsonArray("parameters")) {
                JsonObject p = parameter.getAsJsonObject();
                JsonElement value = p.get("parameterValue");
                html.append("<tr><td>").append(escape(p.get("parameterName").getAsString())).append("</td><td>")
                        .append(escape(value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString()))
                        .append("</td></tr>");
            }
        }
        Reply r = new Reply();
        r.contentType = "text/html; charset=utf-8";
        r.body = html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Reply userParams(Tokens.Grant grant, int userID) throws Exception {
        if (userID != grant.userID) {
            throw new HttpError(403, "Usuário diferente do token");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : data.query("SELECT param_name, param_value FROM IONV_USERS_PARAMS")) {
            JsonObject p = new JsonObject();
            p.add("name", row.get("param_name"));
            p.add("value", row.get("param_value"));
            list.add(p);
        }
        return ok(list);
    }

    private Reply ferias(boolean current) {
        String today = now();
        JsonArray list = new JsonArray();
        for (JsonObject f : seed.ferias) {
            if (!current || (f.get("dtInicio").getAsString().compareTo(today) <= 0 && f.get("dtFim").getAsString().compareTo(today) >= 0)) {
                list.add(f);
            }
        }
        return ok(list);
    }

    // ---------------------------------------------------------------------------------------------
    // Dynamic offers

    /**
     * The offer provider's answer for an order ("iniciar" opens its offer session, numbered by the post received;
     * "calcular" brings the order's items): per provider, the suppliers of its offers with each offer open, begun (some
     * of the least quantity ordered, its rule pending) or met, and each item an offer met at the offer price.
     */
    private Reply ofertasDinamicas(JsonObject model, long received) throws Exception {
        Map<String, JsonObject> items = new HashMap<>();
        if (model.has("items")) {
            for (JsonElement item : model.getAsJsonArray("items")) {
                items.put(item.getAsJsonObject().get("ean").getAsString(), item.getAsJsonObject());
            }
        }
        JsonObject reply = new JsonObject();
        for (JsonObject oferta : seed.ofertasDinamicas) {
            String provedor = oferta.get("provedor").getAsString();
            if (!reply.has(provedor)) {
                JsonObject pedido = new JsonObject();
                pedido.add("pedidoId", model.get("pedidoId"));
                pedido.add("codCliente", model.get("codCliente"));
                pedido.add("codVendedor", model.get("codVendedor"));
                pedido.addProperty("codOferta", model.has("codOferta") && !model.get("codOferta").isJsonNull() ? model.get("codOferta").getAsLong() : received);
                pedido.add("listaOfertasPedido", new JsonArray());
                pedido.add("itens", new JsonArray());
                reply.add(provedor, pedido);
            }
            JsonObject pedido = reply.getAsJsonObject(provedor);
            JsonObject fornecedor = null;
            for (JsonElement f : pedido.getAsJsonArray("listaOfertasPedido")) {
                if (f.getAsJsonObject().get("codFornecedor").equals(oferta.get("codFornec"))) {
                    fornecedor = f.getAsJsonObject();
                }
            }
            if (fornecedor == null) {
                JsonObject row = data.query("SELECT CODFORNEC, FORNECEDOR, CNPJ FROM IONV_FORNECEDORES WHERE CODFORNEC = ?", oferta.get("codFornec").getAsInt()).get(0);
                fornecedor = new JsonObject();
                fornecedor.add("codFornecedor", row.get("CODFORNEC"));
                fornecedor.add("nomeFornecedor", row.get("FORNECEDOR"));
                fornecedor.add("cnpjFornecedor", row.get("CNPJ"));
                fornecedor.addProperty("cadastrado", true);
                for (String lista : new String[]{"listaOfertasDisponiveis", "listaOfertasIniciadas", "listaOfertasAtendidas", "listaOfertasProdutos"}) {
                    fornecedor.add(lista, new JsonArray());
                }
                pedido.getAsJsonArray("listaOfertasPedido").add(fornecedor);
            }
            JsonObject produto = data.query("SELECT CODPROD, CODEMBALAGEM, DESCRICAO FROM IONV_PRODUTOS WHERE CODPROD = ?", oferta.get("codProd").getAsInt()).get(0);
            String ean = produto.get("CODEMBALAGEM").getAsString();
            JsonObject regra = new JsonObject();
            regra.addProperty("codigo", ean);
            regra.add("descricao", produto.get("DESCRICAO"));
            regra.addProperty("tipo", "PRODUTO");
            regra.addProperty("tipoValor", "QUANTIDADE");
            regra.addProperty("tipoAplicacaoRegra", "AND");
            regra.add("valorRequerido", oferta.get("qtMinima"));
            JsonArray regras = new JsonArray();
            regras.add(regra);
            JsonObject dinamica = new JsonObject();
            dinamica.add("codigoOferta", oferta.get("codOferta"));
            dinamica.add("nome", oferta.get("nome"));
            dinamica.add("descricao", oferta.get("descricao"));
            dinamica.add("listaRegras", regras);
            JsonObject ofertaProduto = new JsonObject();
            ofertaProduto.addProperty("codigo", ean);
            JsonArray eans = new JsonArray();
            eans.add(ean);
            ofertaProduto.add("eans", eans);
            ofertaProduto.addProperty("tipo", "PRODUTO");
            fornecedor.getAsJsonArray("listaOfertasProdutos").add(ofertaProduto);

            JsonObject item = items.get(ean);
            double quantidade = item == null ? 0 : item.get("quantidade").getAsDouble();
            if (quantidade >= oferta.get("qtMinima").getAsDouble()) {
                fornecedor.getAsJsonArray("listaOfertasAtendidas").add(dinamica);
                double informado = item.get("precoInformado").getAsDouble();
                JsonObject aplicado = new JsonObject();
                aplicado.addProperty("ean", ean);
                aplicado.add("codProd", produto.get("CODPROD"));
                aplicado.add("sequencial", item.get("sequencia"));
                aplicado.addProperty("quantidade", (int) quantidade);
                aplicado.addProperty("precoInformado", informado);
                aplicado.addProperty("precoOferta", Math.round(informado * (100 - oferta.get("percDesconto").getAsDouble())) / 100.0);
                aplicado.add("codigoOfertaAplicada", oferta.get("codOferta"));
                pedido.getAsJsonArray("itens").add(aplicado);
            } else if (quantidade > 0) {
                dinamica.add("listaRegraPendentes", regras);
                fornecedor.getAsJsonArray("listaOfertasIniciadas").add(dinamica);
            } else {
                fornecedor.getAsJsonArray("listaOfertasDisponiveis").add(dinamica);
            }
        }
        return ok(reply);
    }

    // ---------------------------------------------------------------------------------------------
    // The operator

    private Reply admin(String action, JsonObject body) throws Exception {
        switch (action) {
            case "sql": {
                // The change goes out in the next differential file; the devices are told to fetch it.
                long record = data.apply(body.get("sql").getAsString());
                JsonObject command = new JsonObject();
                command.addProperty("command", "StartSynchronization");
                command.addProperty("recordEnd", record);
                JsonObject r = pushAlert(command);
                r.addProperty("recordId", record);
                return ok(r);
            }
            case "alert":
                return ok(pushAlert(body));
            case "ferias": {
                // A vacation of the seller registered or changed at the office (dates "+Nd" from today, as in the seed);
                // the device fetches the list again on FeriasRequest.
                Seed.relativeDate(body, "dtInicio", "'T'00:00:00");
                Seed.relativeDate(body, "dtFim", "'T'23:59:59");
                seed.ferias.removeIf(f -> f.get("codFerias").equals(body.get("codFerias")));
                seed.ferias.add(body);
                JsonObject command = new JsonObject();
                command.addProperty("command", "FeriasRequest");
                return ok(pushAlert(command));
            }
            case "message": {
                // A message from the office to the seller (Message as the app reads it); the device fetches it on NewMessageReceived.
                if (!body.has("MessageID")) {
                    body.addProperty("MessageID", UUID.randomUUID().toString());
                }
                if (!body.has("Status")) {
                    // Sent by the office; the device answers NR once it has it, RD once read.
                    body.addProperty("Status", "EN");
                }
                String[] device = assignedDevice();
                saveMessage(grant("device", device == null ? null : device[0]), body);
                JsonObject command = new JsonObject();
                command.addProperty("command", "NewMessageReceived");
                command.addProperty("messageID", body.get("MessageID").getAsString());
                return ok(pushAlert(command));
            }
            case "critica": {
                // The company's answer to an order or client (Critica as the app reads it: result, the parent's new
                // position, its documents); the device fetches it on NewCriticaReceived.
                body.addProperty("criticaID", UUID.randomUUID().toString());
                body.addProperty("criticaDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                try (PreparedStatement ps = state.prepareStatement("INSERT INTO CRITICAS (CRITICA_ID, DATA) VALUES (?, ?)")) {
                    ps.setString(1, body.get("criticaID").getAsString());
                    ps.setString(2, body.toString());
                    ps.executeUpdate();
                }
                JsonObject command = new JsonObject();
                command.addProperty("command", "NewCriticaReceived");
                command.addProperty("criticaID", body.get("criticaID").getAsString());
                command.addProperty("parentID", body.get("parentID").getAsString());
                command.addProperty("parentType", body.get("parentType").getAsString());
                return ok(pushAlert(command));
            }
            case "received": {
                JsonObject r = new JsonObject();
                for (String table : new String[]{"ORDERS", "CLIENTS", "MESSAGES", "REPORT_REQUESTS", "RECEIVED", "ALERTS"}) {
                    JsonArray rows = new JsonArray();
                    try (Statement st = state.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table)) {
                        int n = rs.getMetaData().getColumnCount();
                        while (rs.next()) {
                            JsonObject row = new JsonObject();
                            for (int i = 1; i <= n; i++) {
                                row.addProperty(rs.getMetaData().getColumnName(i), rs.getString(i));
                            }
                            rows.add(row);
                        }
                    }
                    r.add(table.toLowerCase(), rows);
                }
                return ok(r);
            }
            default:
                throw new HttpError(404, "Ação desconhecida: " + action);
        }
    }

    /** Stores an alert for the activated device's database (served by POST alerts) and pushes it as SmartDeviceAlert. */
    private JsonObject pushAlert(JsonObject alertData) throws Exception {
        String[] device = assignedDevice();
        Tokens.Grant grant = grant("device", device == null ? null : device[0]);
        long id;
        try (PreparedStatement ps = state.prepareStatement("INSERT INTO ALERTS (DATABASE_KEY, DEVICE_ID, SERVICE_ID, ALERT_TYPE, ALERT_DATA, ALERT_STATUS) VALUES (?, ?, 16, 'SmartDevice', ?, 'PD')", Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, grant.databaseKey);
            ps.setString(2, grant.deviceID);
            ps.setString(3, alertData.toString());
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                rs.next();
                id = rs.getLong(1);
            }
        }
        JsonObject alert = alertJson(grant, id, grant.deviceID, 16, alertData.toString(), "PD");
        Map<String, Object> payload = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : alert.entrySet()) {
            payload.put(e.getKey(), e.getValue().isJsonNull() ? null : gson.fromJson(e.getValue(), Object.class));
        }
        payload.put("alertID", id);
        realtime.send(grant.databaseKey, "SmartDeviceAlert", payload);
        JsonObject r = alert.deepCopy();
        r.addProperty("devicesConnected", realtime.connected(grant.databaseKey));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private Reply ok(JsonElement json) {
        Reply r = new Reply();
        r.body = json.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** Errors as RetrofitClient reads them: "Message", or OAuth's "error" and "error_description". */
    private static Reply error(int status, String message, String oauthError) {
        Reply r = new Reply();
        r.status = status;
        JsonObject body = new JsonObject();
        if (oauthError != null) {
            body.addProperty("error", oauthError);
            body.addProperty("error_description", message);
        } else {
            body.addProperty("Message", message);
        }
        r.body = body.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static JsonObject json(byte[] body) throws HttpError {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception ex) {
            throw new HttpError(400, "JSON inválido: " + ex.getMessage());
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8).trim();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data parts by the name of their Content-Disposition. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) throws HttpError {
        Matcher bm = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (bm == null || !bm.find()) {
            throw new HttpError(400, "Esperado multipart/form-data");
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            int contentEnd = next - 2;   // the CRLF before the delimiter
            if (nm.find() && headersEnd >= 0 && headersEnd + 4 <= contentEnd) {
                byte[] content = new byte[contentEnd - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(nm.group(1), content);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
