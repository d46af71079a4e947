// Stand-in for the company server: the seed data file it is started with (customer, company, users, table rows, vacations).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Seed {

    public static class User {
        public int id;
        public String name;
        public String email;
        public String status;
        public String password;

        /** The hash the app's login compares: HMAC-SHA256 of the password keyed by the device ID, upper-case hex. */
        public String passwordHash(String deviceID) throws Exception {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(deviceID.getBytes(), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(password.getBytes())) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        }
    }

    public int customerID;
    public String customerName;
    public int companyID;
    public String companyName;
    public String companyEmail;
    public int productID;
    public String productName;
    public User user;
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public final List<JsonObject> ferias = new ArrayList<>();
    /** The suppliers' dynamic offers the offer provider (the server's "Gera") holds: a product, the least quantity, the discount. */
    public final List<JsonObject> ofertasDinamicas = new ArrayList<>();

    public static Seed read(File file) throws Exception {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Seed seed = new Seed();
        JsonObject customer = root.getAsJsonObject("customer");
        seed.customerID = customer.get("id").getAsInt();
        seed.customerName = customer.get("name").getAsString();
        JsonObject company = root.getAsJsonObject("company");
        seed.companyID = company.get("id").getAsInt();
        seed.companyName = company.get("name").getAsString();
        seed.companyEmail = company.has("email") ? company.get("email").getAsString() : null;
        JsonObject product = root.getAsJsonObject("product");
        seed.productID = product.get("id").getAsInt();
        seed.productName = product.get("name").getAsString();
        JsonObject u = root.getAsJsonObject("user");
        seed.user = new User();
        seed.user.id = u.get("id").getAsInt();
        seed.user.name = u.get("name").getAsString();
        seed.user.email = u.has("email") ? u.get("email").getAsString() : null;
        seed.user.status = u.get("status").getAsString();
        seed.user.password = u.get("password").getAsString();
        for (Map.Entry<String, JsonElement> t : root.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                // A date of "+Nd" (figures of the current period, a survey's opening) is noon of that day.
                for (String key : new ArrayList<>(row.getAsJsonObject().keySet())) {
                    relativeDate(row.getAsJsonObject(), key, "' 12:00:00'");
                }
                rows.add(row.getAsJsonObject());
            }
            seed.tables.put(t.getKey(), rows);
        }
        if (root.has("ferias")) {
            for (JsonElement f : root.getAsJsonArray("ferias")) {
                JsonObject ferias = f.getAsJsonObject();
                relativeDate(ferias, "dtInicio", "'T'00:00:00");
                relativeDate(ferias, "dtFim", "'T'23:59:59");
                seed.ferias.add(ferias);
            }
        }
        if (root.has("ofertasDinamicas")) {
            for (JsonElement o : root.getAsJsonArray("ofertasDinamicas")) {
                seed.ofertasDinamicas.add(o.getAsJsonObject());
            }
        }
        return seed;
    }

    /** A date given as "+Nd" (or "-Nd"), in a vacation or a table row, is that many days from the day the server starts, so the seed stays current. */
    static void relativeDate(JsonObject row, String key, String time) {
        String value = row.has(key) && row.get(key).isJsonPrimitive() ? row.get(key).getAsString() : "";
        if (value.matches("[+-][0-9]+d")) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(0, value.length() - 1)));
            row.addProperty(key, new SimpleDateFormat("yyyy-MM-dd" + time).format(day.getTime()));
        }
    }
}
