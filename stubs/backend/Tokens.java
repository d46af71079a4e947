// Stand-in for the company server: issues, refreshes and checks the access tokens of API v2 (device) and v3 (user).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Access tokens are signed JWTs (HS256) whose claims carry the company database key and the device;
 * the app reads "exp" from them (AuthManagerV3.hasValidToken). A token is good while its signature
 * holds, it has not expired and it is still the last one issued for its grant (a refresh revokes it).
 */
public class Tokens {

    public static final long ACCESS_SECONDS = 3600;

    /** What a token was issued for. */
    public static class Grant {
        public String kind;      // "device" (auth/oauth2/token) or "user" (authorization/oauth/token)
        public String databaseKey;
        public String deviceID;
        public int customerID;
        public int companyID;
        public int userID;
    }

    private final byte[] secret = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> accessByRefresh = new ConcurrentHashMap<>();

    public Tokens() {
        random.nextBytes(secret);
    }

    /** Answer of both token endpoints, as AuthToken reads it. */
    public JsonObject issue(Grant grant) {
        long exp = System.currentTimeMillis() / 1000 + ACCESS_SECONDS;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", grant.kind.equals("user") ? String.valueOf(grant.userID) : grant.deviceID);
        claims.addProperty("aud", grant.databaseKey);
        claims.addProperty("customerID", grant.customerID);
        claims.addProperty("companyID", grant.companyID);
        claims.addProperty("userID", grant.userID);
        claims.addProperty("jti", randomId());
        claims.addProperty("exp", exp);
        String access = sign(claims);
        String refresh = randomId();
        accessTokens.put(access, grant);
        refreshTokens.put(refresh, grant);
        accessByRefresh.put(refresh, access);

        JsonObject result = new JsonObject();
        result.addProperty("access_token", access);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", ACCESS_SECONDS);
        result.addProperty("refresh_token", refresh);
        return result;
    }

    /** A refresh token is good once: it and the access token issued with it are revoked. */
    public JsonObject refresh(String refreshToken, String kind) {
        Grant grant = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (grant == null || !grant.kind.equals(kind)) {
            return null;
        }
        refreshTokens.remove(refreshToken);
        String old = accessByRefresh.remove(refreshToken);
        if (old != null) {
            accessTokens.remove(old);
        }
        return issue(grant);
    }

    /** The grant of a valid access token, or null. */
    public Grant check(String token) {
        if (token == null) {
            return null;
        }
        Grant grant = accessTokens.get(token);
        if (grant == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !parts[2].equals(mac(parts[0] + "." + parts[1]))) {
            return null;
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            accessTokens.remove(token);
            return null;
        }
        return grant;
    }

    private String sign(JsonObject claims) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        String head = enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = enc.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + mac(head + "." + body);
    }

    private String mac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomId() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
