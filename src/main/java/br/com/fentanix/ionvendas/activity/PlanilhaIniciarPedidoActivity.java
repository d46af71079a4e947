/*
 * Turns an ACTION_VIEW intent that points at a spreadsheet file into a new order. On every resume,
 * handleIncomingIntent checks the storage permission; without it, a dialog offers to request it or
 * close the screen. With the permission, old xls/xlsx import files are cleared and the incoming
 * URI is copied to a local path. The session manager must then accept a new order, and the file
 * must pass the structure check. Only then is its path saved in preferences and the startup screen
 * launched. Each failure shows a dialog whose OK button finishes this screen.
 */
package br.com.fentanix.ionvendas.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.core.session.AppSessionManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.spreadsheet.ImportFiles;
import br.com.fentanix.ionvendas.util.spreadsheet.SheetReader;
import br.com.fentanix.libraries.ionutilities.Logger;

import permission.callbacks.PermissionManager;

import java.io.FileNotFoundException;
import java.util.Arrays;

@SuppressLint("Registered")
public class PlanilhaIniciarPedidoActivity extends BaseActivity {

    private final String logTag = "PlanilhaIniciarPedidoActivity";

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_StatusTransparent;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_NoActionBar_StatusTransparent;
    }

    /**
     * Returns whatever tryStartOrder reports; on false it logs, shows the blocking dialog, and
     * returns false so the caller stops the import.
     */
    private boolean checkPendingOrder() {
        if (AppSessionManager.getInstance().tryStartOrder()) {
            return true;
        } else {
            // Se não for possível iniciar os dados para um pedido, o processo de criação é abortado.
            Logger.info(logTag, getString(R.string.pedido_criar_pedido_planilha_pedido_andamento));

            // The dialog is built through runOnUiThread, so this method works from any thread; the
            // button finishes the screen before dismissing the dialog.
            runOnUiThread(() -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.pedido_criar_pedido_modal_titulo));
                builder.setMessage(getString(R.string.pedido_criar_pedido_planilha_pedido_andamento));
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                });

                builder.show();
            });

            return false;
        }
    }

    private void handleIncomingIntent() {
        if (getIntent() == null) return;
        String action = getIntent().getAction();
        Uri data = getIntent().getData();

        // Only a VIEW intent that carries data starts an import; any other launch leaves the
        // screen open without doing anything.
        if (!TextUtils.isEmpty(action) && Intent.ACTION_VIEW.equals(action) && data != null) {
            boolean isGranted = PermissionManager.getInstance(IonApplication.getAppContext())
                    .hasPermission(IonApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (isGranted) {
                // Earlier import files with these two extensions are removed before the new copy
                // is made; a failed cleanup is only logged and the import goes on.
                boolean result = ResourcesUtil.clearImportSpreadsheetFiles(Arrays.asList(new String[]{"xls", "xlsx"}));

                if (!result) {
                    Logger.info(logTag, "Arquivos de planilha para iniciar pedido não foram excluídos");
                }

                importSpreadsheet(data);
            } else {
                runOnUiThread(() -> {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permissao_acesso));
                    builder.setMessage(getString(R.string.permissao_arquivos_message));
                    builder.setPositiveButton(getString(R.string.sim), (dialog, which) -> {
                        // The result of this request is not handled here, but onResume calls
                        // handleIncomingIntent again whenever the screen comes back to the
                        // foreground.
                        PermissionManager.getInstance(IonApplication.getAppContext())
                                .requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0x7FFF, -1);
                    });

                    builder.setNegativeButton(getString(R.string.nao), (dialog, which) -> {
                        finish();
                        dialog.dismiss();
                    });

                    builder.show();
                });
            }
        }
    }

    private void importSpreadsheet(Uri data) {
        String path;
        try {
            // Copies the content behind the URI and returns the local path that the rest of the
            // import reads; any failure here ends the import with the file-handling dialog.
            path = ResourcesUtil.importSpreadsheetFile(getBaseContext(), data);
        } catch (Exception ex) {
            Logger.error(logTag, "Erro ao abrir o arquivo: " + ex.getMessage());

            // Exibe modal de erro ao manipular o arquivo
            runOnUiThread(() -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.pedido_criar_pedido_modal_titulo));
                builder.setMessage(getString(R.string.pedido_criar_pedido_model_erro_manipular_arquivo));
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                });

                builder.show();
            });

            return;
        }

        // The order check comes after the copy and before the file is parsed, so a blocked order
        // never reads the spreadsheet.
        if (!checkPendingOrder()) {
            return;
        }

        // The reader stays open for the whole block and is closed even when validation throws. A
        // FileNotFoundException gets the missing-file dialog; any other exception gets the
        // invalid-file dialog.
        try (SheetReader spsh = new SheetReader(path)) {
            if (!ImportFiles.isValidFile(path)) {
                // Thrown so the generic catch below shows the invalid-file dialog, the same path
                // as any other read error.
                throw new RuntimeException("Arquivo não atende a estrutura de dados necessárias para realizar essa ação.");
            }

            // The path is stored before the launch, so it is already in preferences when
            // StartupActivity_ starts.
            AppPreferences.setOrderSpreadsheetFile(this, path);

            // The startup screen runs in a new task without a transition, and this screen finishes
            // right after.
            StartupActivity_.intentBuilder(this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .start();

            finish();
        } catch (FileNotFoundException ex) {
            Logger.error(logTag, "Arquivo não encontrado: " + ex.getMessage());

            // Exibe modal de documento não encontrado
            runOnUiThread(() -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.pedido_criar_pedido_modal_titulo));
                builder.setMessage(getString(R.string.pedido_criar_pedido_model_erro_arquivo_inexistente));
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                });

                builder.show();
            });
        } catch (Exception ex) {
            Logger.error(logTag, "Erro ao abrir o arquivo: " + ex.getMessage());

            runOnUiThread(() -> {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.pedido_criar_pedido_modal_titulo));
                // The message resource is rendered through Html.fromHtml, so it may contain
                // markup.
                builder.setMessage(Html.fromHtml(getString(R.string.pedido_criar_pedido_model_erro_arquivo_invalido)));
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                });

                builder.show();
            });
        }
    }

    @Override
    protected void onResume() {
        // Desativa temporariamente a preferência "battery_alert_theme" durante a chamada
        // de super.onResume() e depois restaura o valor anterior
        boolean value = com.pixplicity.easyprefs.library.Prefs.getBoolean("battery_alert_theme", true);
        com.pixplicity.easyprefs.library.Prefs.putBoolean("battery_alert_theme", false);
        super.onResume();
        com.pixplicity.easyprefs.library.Prefs.putBoolean("battery_alert_theme", value);

        // This runs after the preference is restored, and on every resume, not only on the first
        // one.
        handleIncomingIntent();
    }

    @Override
    public String getScreenName() {
        return PlanilhaIniciarPedidoActivity.class.getSimpleName();
    }

}
