package br.com.fentanix.ionvendas.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.PlanilhaIniciarPedidoActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.adapter4.PedidoTabPagerAdapter;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialogs.PreConfiguracaoPedidoDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * An order from a spreadsheet opened in another app: the file names client 1001's CNPJ and its items by packaging
 * code; after the restart home asks to start the order, the pre-configuration is confirmed, and the order screen
 * opens on an order holding the file's items.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PedidoPlanilhaTest
{
    private final SignedIn s = new SignedIn();

    @After
    public void seedConfig() {
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_ATIVAR_MODULO_PEDIDO_IA, false);
    }

    @Test
    public void spreadsheetOpensOrderWithItsItems() throws Exception {
        s.home();
        File xls = new File(s.app.getCacheDir(), "pedido.xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Sheet sheet = workbook.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("cnpj");
            sheet.getRow(0).createCell(1).setCellValue("45.723.174/0001-10");
            sheet.createRow(1).createCell(0).setCellValue("codembalagem");
            sheet.getRow(1).createCell(1).setCellValue("quantidade");
            sheet.createRow(2).createCell(0).setCellValue("5001");
            sheet.getRow(2).createCell(1).setCellValue(6);
            sheet.createRow(3).createCell(0).setCellValue("5002");
            sheet.getRow(3).createCell(1).setCellValue(20);
            workbook.write(out);
        }
        Robolectric.buildActivity(PlanilhaIniciarPedidoActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(xls))).setup();
        shadowOf(s.app).getNextStartedActivity();

        // The app starts again; home asks whether to start the spreadsheet's order.
        SignedIn.newProcess();
        VisaoGeralActivity_ home = s.login();
        ErrorDialog pergunta = s.waitFor(() -> (ErrorDialog) home.getSupportFragmentManager().findFragmentByTag("dialog_fragment_planilha"), 30);
        pergunta.getDialog().findViewById(android.R.id.button1).performClick();
        PreConfiguracaoPedidoDialog preConfiguracao = s.waitFor(() -> (PreConfiguracaoPedidoDialog) home.getSupportFragmentManager().findFragmentByTag("question_dialog_10015"), 30);
        preConfiguracao.getDialog().findViewById(android.R.id.button1).performClick();
        PedidoActivity_ screen = SignedIn.opened(s.next(PedidoActivity_.class));
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        assertEquals(1001, pedido.getCliente().getCodcli());

        List<PedidoItem> itens = s.waitFor(() -> {
            if (!PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState)) {
                return null;
            }
            try (PedidoItemPricing pricing = new PedidoItemPricing()) {
                List<PedidoItem> found = pricing.getItensPedido(pedido);
                return found.size() == 2 ? found : null;
            }
        }, 60);
        assertEquals(5001, itens.get(0).getProduto().getCodprod());
        assertEquals(6.0, itens.get(0).getQuantidade(), 0);
        assertEquals(5002, itens.get(1).getProduto().getCodprod());
        assertEquals(20.0, itens.get(1).getQuantidade(), 0);
        assertEquals(null, AppPreferences.getOrderSpreadsheetFile(s.app));
    }

    /** A spreadsheet whose cell beside the "cnpj" header is empty is refused: no order file is kept for the restart. */
    @Test
    public void spreadsheetWithoutCnpjValueIsRefused() throws Exception {
        s.home();
        File xls = new File(s.app.getCacheDir(), "sem-cnpj.xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Sheet sheet = workbook.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("cnpj");
            sheet.createRow(1).createCell(0).setCellValue("codembalagem");
            sheet.getRow(1).createCell(1).setCellValue("quantidade");
            sheet.createRow(2).createCell(0).setCellValue("5001");
            sheet.getRow(2).createCell(1).setCellValue(6);
            workbook.write(out);
        }
        Robolectric.buildActivity(PlanilhaIniciarPedidoActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(xls))).setup();
        assertEquals(null, AppPreferences.getOrderSpreadsheetFile(s.app));
    }

    /** The order screen's AI order page stays behind its licence (10, which the seed grants no one), its module switch on or not. */
    @Test
    public void aiOrderTabStaysBehindItsLicence() throws Exception {
        VisaoGeralActivity_ home = s.home();
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_ATIVAR_MODULO_PEDIDO_IA, true);
        home.getNovoPedidoHelper().iniciarPedido(OrderFlowTest.CLIENTE);
        PedidoActivity_ screen = SignedIn.opened(s.next(PedidoActivity_.class));
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewPager);
        PedidoTabPagerAdapter adapter = (PedidoTabPagerAdapter) pager.getAdapter();
        assertFalse(adapter.getPageTitles().contains(screen.getString(R.string.pedido_ia2)));
        assertEquals(-1, adapter.indexOfPage(8192));
    }
}
