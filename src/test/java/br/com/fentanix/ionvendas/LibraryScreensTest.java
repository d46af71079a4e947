package br.com.fentanix.ionvendas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.fentanix.ionvendas.activity.atividade.CustomerResourceWebViewActivity_;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screens that use the stand-ins of the libraries no registry serves (issue 11), signed in against the
 * server stand-in: a file linked from a customer resource page is downloaded by Fetch2 from 127.0.0.1.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LibraryScreensTest
{
    private final SignedIn signedIn = new SignedIn();

    @Test
    public void resourcePageDownloadsTheLinkedFileWithFetch() throws Exception {
        signedIn.home();
        byte[] content = "Relatório de vendas do mês\n".repeat(4000).getBytes(StandardCharsets.UTF_8);
        List<String> customers = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            customers.add(exchange.getRequestHeaders().getFirst("x-ION-CustomerID"));
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // As AtividadesAcoesListFragment opens a resource of the company.
            CustomerResource resource = new CustomerResource();
            resource.setResourceID("1");
            resource.setResourceName("Relatórios");
            resource.setResourceType("U");
            resource.setResourceURI(base + "/recursos");
            Intent intent = CustomerResourceWebViewActivity_.intentBuilder(signedIn.app).setResource(resource).get();
            CustomerResourceWebViewActivity_ screen = SignedIn.opened(Robolectric.buildActivity(CustomerResourceWebViewActivity_.class, intent).setup().get());
            WebView web = signedIn.waitFor(() -> find(screen.getWindow().getDecorView(), WebView.class), 30);
            signedIn.waitFor(() -> shadowOf(web).getLastLoadedUrl(), 30);
            assertEquals(base + "/recursos", shadowOf(web).getLastLoadedUrl());

            // The page links a file: the web view hands the download to the screen, which fetches it.
            shadowOf(web).getDownloadListener().onDownloadStart(base + "/arquivos/relatorio.pdf", "Mozilla/5.0",
                    "attachment; filename=\"relatorio.pdf\"", "application/pdf", content.length);
            File file = new File(ResourcesUtil.getAppRootDirectory(), "relatorio.pdf");
            signedIn.waitFor(() -> file.length() == content.length ? Boolean.TRUE : null, 30);
            assertArrayEquals(content, Files.readAllBytes(file.toPath()));
            // The request carried the company headers that the screen gives the page.
            assertEquals(List.of("100"), customers);
        } finally {
            server.stop(0);
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
