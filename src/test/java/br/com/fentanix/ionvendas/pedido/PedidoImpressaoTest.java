package br.com.fentanix.ionvendas.pedido;

import static br.com.fentanix.ionvendas.SignedIn.fragment;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaTitulosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultasActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.adapter.consulta.TituloAdapter;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultasListFragment;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.pedidos.consulta.PedidoConsultaFragment;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.view.ImageViewStatusPedido;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.printingsale.job.BoletoPrintJob;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;


/**
 * The company's critique of a sent order reaches the device over realtime and marks the order's row in Pedidos; a client
 * title's boleto prints from the titles query.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi", shadows = PedidoImpressaoTest.PdfPages.class)
public class PedidoImpressaoTest
{
    /**
     * Robolectric has no PDF backend (PdfDocument's natives): here a page is drawn on a bitmap, kept to be looked at, and
     * written out as a PNG image.
     */
    @Implements(PdfDocument.class)
    public static class PdfPages {
        static final List<Bitmap> pages = new ArrayList<>();
        private static final List<Canvas> canvases = new ArrayList<>();

        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            pages.add(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            canvases.add(new Canvas(pages.get(pages.size() - 1)));
            return canvases.get(canvases.size() - 1).getNativeCanvasWrapper();
        }

        @Implementation
        protected void nativeFinishPage(long document) {
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) {
            pages.get(pages.size() - 1).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    private final SignedIn s = new SignedIn();

    /**
     * The company refuses a sent order (critique ER, position R): its row shows the critique mark in red and the refused
     * status; not being pronta entrega, it offers no print.
     */
    @Test
    public void refusedOrderRowShowsItsCritique() throws Exception {
        VisaoGeralActivity_ home = s.home();
        // The device's start (boot) brings up the realtime channel.
        s.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        DaoRoundTripTest.saveOrder("ped-cr");
        s.waitFor(() -> "EN".equals(DaoRoundTripTest.status("ped-cr")) ? Boolean.TRUE : null, 30);
        s.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        JsonObject critica = new JsonObject();
        critica.addProperty("parentID", "ped-cr");
        critica.addProperty("parentType", "OR");
        critica.addProperty("criticaResult", "ER");
        critica.addProperty("criticaData", "Cliente com títulos vencidos");
        critica.addProperty("parentData", "{\"orderERPPosition\": \"R\", \"orderERPNumber\": 90008}");
        critica.addProperty("tStamp", 1);
        SignedIn.operator("POST", "critica", critica.toString());
        s.waitFor(() -> "R".equals(DaoRoundTripTest.status("ped-cr")) ? Boolean.TRUE : null, 60);

        // The orders list's one-time share tip is seen already (it covers the rows).
        Prefs.putBoolean("tip_compartilhar_pedido", true);
        s.drawer(home, R.string.pedidos);
        PedidosActivity_ pedidos = opened(s.next(PedidosActivity_.class));
        ListView list = fragment(pedidos, PedidoConsultaFragment.class).getView().findViewById(R.id.listView);
        View row = s.row(list, item -> "ped-cr".equals(((Pedido) item).getPedidoID()));
        s.shot(pedidos, "pedido-critica");
        View alerta = row.findViewById(R.id.textCriticaAlert);
        assertEquals(View.VISIBLE, alerta.getVisibility());
        assertEquals(new PorterDuffColorFilter(pedidos.getResources().getColor(R.color.red_300), PorterDuff.Mode.SRC_IN), alerta.getBackground().getColorFilter());
        assertEquals(ImageViewStatusPedido.StatusPedido.RECUSADO, ((ImageViewStatusPedido) row.findViewById(R.id.colorImageView)).getStatus());
        ButtonNavigationMore more = row.findViewById(R.id.buttonMenu);
        assertFalse(more.findMenuItem(R.id.action_imprimir).isVisible());
    }

    /**
     * The print button of title 7001 (client 1001, 168,60) in the titles query writes its boleto (the title's print data)
     * as a PDF of one boleto page, drawn with the boleto template, and hands the file to the device's print service.
     */
    @Test
    public void tituloBoletoPrints() throws Exception {
        VisaoGeralActivity_ home = s.home();
        s.drawer(home, R.string.consultas);
        ConsultasActivity_ consultas = opened(s.next(ConsultasActivity_.class));
        s.clickRow((ListView) fragment(consultas, ConsultasListFragment.class).getView().findViewById(R.id.listView),
                item -> ((ConsultaItem) item).getId() == -3);
        ConsultaTitulosActivity_ titulos = opened(s.next(ConsultaTitulosActivity_.class));
        View row = s.row(titulos.findViewById(R.id.listView), item -> ((TituloAdapter.TituloEntry) item).getTipo() == TituloAdapter.TituloEntry.TIPO_ITEM
                && ((TituloAdapter.TituloEntry) item).asTitulo().getTitulo().getNumduplic() == 7001);
        s.shot(titulos, "titulo-boleto");
        // The row shows the title's value as money, its due date as a date and its interest rate as a percentage.
        assertEquals("R$\u00a0168,60", ((TextView) row.findViewById(R.id.textViewValor)).getText().toString());
        assertEquals("7 de ago. de 2015", ((TextView) row.findViewById(R.id.textViewDtVenc)).getText().toString());
        assertEquals("3,30%", ((TextView) row.findViewById(R.id.textViewTxJuros)).getText().toString());
        View imprimir = row.findViewById(R.id.buttonImprimir);
        assertTrue(imprimir.isShown() && imprimir.getHeight() > 0);
        assertTrue(imprimir.performClick());
        File pdf = new File(ResourcesUtil.getDocumentsDirectory(), "Boleto_Titulo_7001_1.pdf");
        s.waitFor(() -> pdf.length() > 0 && !ShadowLog.getLogsForTag("PrintManager").isEmpty() ? Boolean.TRUE : null, 30);
        // This device has no print service: the print manager logs that it has no printing feature.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);

        Bitmap page = PdfPages.pages.get(0);
        try (OutputStream out = new FileOutputStream("target/shots/titulo-boleto-pdf.png")) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(1, PdfPages.pages.size());
        assertEquals(384, page.getWidth());
        assertEquals(392, page.getHeight());
        // The template's "Valor do documento" box (x 272-384, y 160-200) carries the value under its label.
        int tinta = 0;
        for (int x = 272; x < 384; x++) {
            for (int y = 180; y < 198; y++) {
                tinta += Color.red(page.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        assertTrue(String.valueOf(tinta), tinta > 50);
    }

    /**
     * A bank name that wraps to two lines in the boleto's header box (x 104-384, y 0-40, centred) is centred as a whole:
     * its second line lies in the box's lower half.
     */
    @Test
    public void boletoBankNameOnTwoLinesIsCentred() {
        String boleto = "[{\"codInstFin\": \"756\", \"nomeInstFin\": \"Banco Cooperativo do Brasil S.A. - Bancoob\", \"linhaDig\": \"75691.00009 01234.567004 00000.007013 1 65230000016860\", "
                + "\"codBarras\": \"75691652300000168600000001234567000000000701\", \"dataVenc\": \"2015-08-07T00:00:00\", \"valorDoc\": 168.6}]";
        try {
            assertTrue(new BoletoPrintJob(s.app, new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss"), boleto).saveAsPdf("target", "boleto-756.pdf"));
            Bitmap page = PdfPages.pages.get(PdfPages.pages.size() - 1);
            int tinta = 0;
            for (int x = 106; x < 382; x++) {
                for (int y = 22; y < 38; y++) {
                    tinta += Color.red(page.getPixel(x, y)) < 128 ? 1 : 0;
                }
            }
            assertTrue(String.valueOf(tinta), tinta > 50);
        } finally {
            PdfPages.pages.clear();
        }
    }

}
