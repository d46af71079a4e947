package br.com.fentanix.ionvendas.network3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.users.FeriasService;
import br.com.fentanix.ionvendas.auth.AuthManagerV3;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonUnauthorizedException;
import br.com.fentanix.libraries.ionexception.IonHttpException;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * RetrofitClient against a small server on 127.0.0.1, reached through the developer URL setting
 * (dev_prefs / DEV_SERVICES_BASE_URL): the V3 token comes from AuthManagerV3 and goes out in the
 * Authorization header; a 401 makes the V3 authenticator renew it with the refresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientAuthTest {
    private HttpServer server;
    private final List<String> authHeaders = new ArrayList<>();
    private String validAccess;
    private int issued;

    private static String jwt(String subject) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        long exp = System.currentTimeMillis() / 1000 + 3600;
        return enc.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(("{\"sub\":\"" + subject + "\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/authorization/oauth/token", ex -> {
            String form = body(ex);
            boolean password = form.contains("grant_type=password") && form.contains("username=7") && form.contains("password=segredo");
            boolean refresh = form.contains("grant_type=refresh_token") && form.contains("refresh_token=r" + issued);
            if (!password && !refresh) {
                reply(ex, 401, "{\"error_description\":\"Usuário ou senha inválidos\"}");
                return;
            }
            issued++;
            validAccess = jwt("7-" + issued);
            reply(ex, 200, "{\"access_token\":\"" + validAccess + "\",\"token_type\":\"bearer\",\"expires_in\":3600,\"refresh_token\":\"r" + issued + "\"}");
        });
        server.createContext("/usuarios/ferias/vigente", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            authHeaders.add(auth);
            if (!("Bearer " + validAccess).equals(auth)) {
                reply(ex, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
                return;
            }
            reply(ex, 200, "[]");
        });
        server.start();

        DeveloperState.getInstance().setEnabled(true);
        PreferenceUtils.putString(IonApplication.getInstance(), "dev_prefs", "DEV_SERVICES_BASE_URL",
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        DeveloperState.getInstance().setEnabled(false);
    }

    private FeriasService ferias() {
        return new RetrofitClient.ApiClientBuilder().apiVersion(RetrofitClient.ApiVersion.V3).build().create(FeriasService.class);
    }

    @Test
    public void callCarriesTheTokenFromAuthManagerV3() throws Exception {
        AuthManagerV3.getInstance().authenticateWithCredentials("7", "segredo");

        assertTrue(AuthManagerV3.getInstance().hasValidToken());
        assertNotNull(RetrofitClient.execute(ferias().getCurrentFerias(), 1));
        assertEquals("Bearer " + AuthManagerV3.getInstance().getToken().getAccessToken(), authHeaders.get(0));
    }

    @Test
    public void rejectedTokenIsRenewedWithTheRefreshToken() throws Exception {
        AuthManagerV3.getInstance().authenticateWithCredentials("7", "segredo");
        String first = AuthManagerV3.getInstance().getToken().getAccessToken();
        validAccess = "revogado";

        RetrofitClient.execute(ferias().getCurrentFerias(), 1);

        assertEquals(2, authHeaders.size());
        assertEquals("Bearer " + first, authHeaders.get(0));
        assertEquals("Bearer " + validAccess, authHeaders.get(1));
        assertEquals(validAccess, AuthManagerV3.getInstance().getToken().getAccessToken());
    }

    @Test
    public void tokenStillRejectedAfterRenewalIsNotRetriedAgain() throws Exception {
        server.createContext("/usuarios/ferias/", ex -> {
            authHeaders.add(ex.getRequestHeaders().getFirst("Authorization"));
            reply(ex, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        });
        AuthManagerV3.getInstance().authenticateWithCredentials("7", "segredo");

        try {
            RetrofitClient.execute(ferias().getFerias(), 1);
            fail();
        } catch (IonHttpException expected) {
            // still refused
        }

        assertEquals(2, authHeaders.size());
    }

    @Test
    public void wrongPasswordIsUnauthorized() throws Exception {
        try {
            AuthManagerV3.getInstance().authenticateWithCredentials("7", "errada");
            fail();
        } catch (IonUnauthorizedException expected) {
            assertEquals(401, expected.getCode());
        }
    }
}
