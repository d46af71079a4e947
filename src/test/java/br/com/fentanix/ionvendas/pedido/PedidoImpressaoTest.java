package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.activity.preference.DispositivosPareadosActivity_;
import br.com.fentanix.ionvendas.activity.preference.PreferencesAppActivity;
import br.com.fentanix.ionvendas.activity.preference.PreferencesDispostivosActivity;
import br.com.fentanix.ionvendas.bluetooth.BluetoothDeviceInfo;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.pedidos.consulta.PedidoConsultaFragment;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;

/**
 * A pronta-entrega order, sent, gets its critique from the company (invoiced, with its NF-e) over realtime; the seller
 * picks the paired printer in the device settings and prints the order's DANFE and boleto from its row in Pedidos:
 * both go out over the printer's Bluetooth socket.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PedidoImpressaoTest
{
    private static final String IMPRESSORA = "00:11:22:33:44:55";

    private final SignedIn s = new SignedIn();

    @Test
    public void printsInvoicedOrderDanfeAndBoletoOnPairedPrinter() throws Exception {
        VisaoGeralActivity_ home = s.home();
        // The device's start (boot) brings up the realtime channel.
        s.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(IMPRESSORA);
        shadowOf(device).setName("Leopardo A8");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        // An order sent and then kept as pronta entrega (sale type 14: the order screen offers it only with the mobile
        // licence, which this seller lacks, and its save moves the vehicle's stock); the company invoices it and its
        // critique (position F, with the NF-e) reaches the device over realtime.
        DaoRoundTripTest.saveOrder("ped-pe");
        s.waitFor(() -> "EN".equals(status("ped-pe")) ? Boolean.TRUE : null, 30);
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder tipo = database.createQuery();
        tipo.setSql("UPDATE ION$PEDIDOS_HEADER SET TIPO_VENDA = 14 WHERE PEDIDO_ID = :PEDIDO_ID");
        tipo.bindString(":PEDIDO_ID", "ped-pe");
        tipo.execute();
        database.dispose();
        s.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        JsonObject critica = new JsonObject();
        critica.addProperty("parentID", "ped-pe");
        critica.addProperty("parentType", "OR");
        critica.addProperty("criticaResult", "OK");
        critica.addProperty("criticaData", "Pedido faturado");
        critica.addProperty("parentData", "{\"orderERPPosition\": \"F\", \"orderERPNumber\": 90007}");
        try (InputStream xml = getClass().getResourceAsStream("/pedido/nfe-pronta-entrega.xml")) {
            critica.addProperty("parentDataExtended1", new String(xml.readAllBytes(), StandardCharsets.UTF_8));
        }
        JsonObject boleto = new JsonObject();
        boleto.addProperty("codInstFin", "001");
        boleto.addProperty("nomeInstFin", "Banco do Brasil");
        boleto.addProperty("linhaDig", "00190.00009 01234.567004 00000.007013 1 99990000028420");
        boleto.addProperty("codBarras", "00191999900000284200000001234567000000000701");
        boleto.addProperty("localPagto", "Pagável em qualquer banco");
        boleto.addProperty("cedente", "Distribuidora Exemplo Ltda");
        boleto.addProperty("dataVenc", "2027-01-14T00:00:00");
        boleto.addProperty("numeroDoc", "12345-1");
        boleto.addProperty("nossoNumero", "12345670000000007");
        boleto.addProperty("valorDoc", 284.2);
        boleto.addProperty("pagador", "Mercado Bom Preço Ltda");
        boleto.addProperty("pagadorDoc", "45.723.174/0001-10");
        com.google.gson.JsonArray boletos = new com.google.gson.JsonArray();
        boletos.add(boleto);
        critica.addProperty("parentDataExtended2", boletos.toString());
        critica.addProperty("tStamp", 1);
        SignedIn.operator("POST", "critica", critica.toString());
        s.waitFor(() -> "F".equals(status("ped-pe")) ? Boolean.TRUE : null, 60);

        // Settings -> Dispositivos -> Impressora padrão: the paired printer.
        s.drawer(home, R.string.configuracoes);
        PreferencesAppActivity settings = opened(s.next(PreferencesAppActivity.class));
        s.clickPreference(settings, "key_dispositivos");
        PreferencesDispostivosActivity dispositivos = opened(s.next(PreferencesDispostivosActivity.class));
        s.clickPreference(dispositivos, "impressora_padrao");
        DispositivosPareadosActivity_ pareados = opened(s.next(DispositivosPareadosActivity_.class));
        ListView devices = pareados.findViewById(R.id.listView);
        s.row(devices, item -> IMPRESSORA.equals(((BluetoothDeviceInfo) item).getAddress())).performClick();
        s.idle();
        assertTrue(pareados.isFinishing());

        // What the app writes to the printer's socket.
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"))).getOutputStreamSink();
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        Thread leitor = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = sink.read(buffer)) != -1; ) {
                    synchronized (impresso) {
                        impresso.write(buffer, 0, n);
                    }
                }
            } catch (java.io.IOException fim) {
                // The printing thread is gone: all it wrote was read.
            }
        });
        leitor.start();

        s.drawer(home, R.string.pedidos);
        PedidosActivity_ pedidos = opened(s.next(PedidosActivity_.class));
        ListView list = fragment(pedidos, PedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        ButtonNavigationMore more = s.row(list, item -> "ped-pe".equals(((Pedido) item).getPedidoID())
                && ((Pedido) item).getUltimaCritica() != null).findViewById(R.id.buttonMenu);
        more.performClick();
        assertTrue(more.findMenuItem(R.id.action_imprimir).isVisible());
        ((MenuItemImpl) more.findMenuItem(R.id.action_imprimir)).invoke();
        s.idle();
        Dialog menu = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetMenuDialog && d.isShowing()).findFirst().get();
        shot(menu, "impressao-menu");
        SignedIn.find(menu.getWindow().getDecorView(), TextView.class, t -> "Ambos".contentEquals(t.getText())).performClick();
        s.waitFor(() -> "Impressão concluída".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? Boolean.TRUE : null, 60);
        leitor.join(10000);

        byte[] bytes;
        synchronized (impresso) {
            bytes = impresso.toByteArray();
        }
        String texto = new String(bytes, Charset.forName("IBM437"));
        // The DANFE as text, then the boleto as a raster 384 dots wide (ESC * 33, width 0x0180).
        String crus = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(crus.indexOf("\u001b*!\u0080\u0001") > crus.indexOf("Cliente: (1001)"));
        assertTrue(texto, texto.contains("DANFE - NF-e 12345"));
        assertTrue(texto, texto.contains("Destinatario: Mercado Bom Preco Ltda"));
        assertTrue(texto, texto.contains("Cliente: (1001) Mercado Bom"));
    }

    /** The order's status as stored on the device. */
    private static String status(String pedidoId) {
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder query = database.createQuery();
        query.setSql("SELECT STATUS FROM ION$PEDIDOS_HEADER WHERE PEDIDO_ID = :PEDIDO_ID");
        query.bindString(":PEDIDO_ID", pedidoId);
        String status = query.queryString();
        database.dispose();
        return status;
    }

    /** Draws the dialog's window into target/shots/NAME.png, to be looked at. */
    private static void shot(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/shots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
