package br.com.fentanix.ionvendas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.broadcast.TimeChangedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as Android runs it: the manifest's Application is created, the launcher activity opens
 * the splash screen with the link's activation token (if any) and closes itself; a spreadsheet opened
 * from another app is kept for an order and the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest
{
    @Test
    public void launcherCreatesTheAppAndHandsTheLinksTokenToTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IonApplication);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/join?token=123456789"));

        StartupActivity_ startup = Robolectric.buildActivity(StartupActivity_.class, link).setup().get();

        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(SplashActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("123456789", next.getStringExtra("token"));
        assertTrue(startup.isFinishing());
    }

    @Test
    public void viewSpreadsheetKeepsItForAnOrderAndStartsTheAppAgain() throws Exception {
        // A new process: no order left open by an earlier test of the JVM (the spreadsheet would wait for it).
        br.com.fentanix.ionvendas.SignedIn.newProcess();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File xls = new java.io.File(app.getCacheDir(), "pedido.xls");
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook workbook = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
             java.io.FileOutputStream out = new java.io.FileOutputStream(xls)) {
            org.apache.poi.ss.usermodel.Sheet sheet = workbook.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("cnpj");
            sheet.getRow(0).createCell(1).setCellValue("12345678000199");
            sheet.createRow(1).createCell(0).setCellValue("codembalagem");
            sheet.getRow(1).createCell(1).setCellValue("quantidade");
            workbook.write(out);
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(xls));

        PlanilhaIniciarPedidoActivity_ planilha = Robolectric.buildActivity(PlanilhaIniciarPedidoActivity_.class, view).setup().get();

        Intent next = shadowOf(planilha).getNextStartedActivity();
        assertEquals(StartupActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(xls.getPath(), br.com.fentanix.ionvendas.preferences.AppPreferences.getOrderSpreadsheetFile(app));
        assertTrue(planilha.isFinishing());
    }

    @Test
    public void applicationStartRegistersItsClockAndNetworkReceivers() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        assertTrue(app.getReceiversForIntent(new Intent(Intent.ACTION_TIME_CHANGED)).stream().anyMatch(r -> r instanceof TimeChangedReceiver));
        assertTrue(app.getReceiversForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)).stream().anyMatch(r -> r instanceof TimeChangedReceiver));
        assertEquals(1, app.getReceiversForIntent(new Intent(Intent.ACTION_DATE_CHANGED)).size());
        assertEquals(1, app.getReceiversForIntent(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)).size());
    }
}
