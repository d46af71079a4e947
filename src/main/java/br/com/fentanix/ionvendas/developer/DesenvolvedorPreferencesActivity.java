/*
 * A developer settings screen whose preferences live in "dev_prefs", where each tapped preference
 * key runs one maintenance action: exporting or importing databases, running SQL, starting
 * background services, editing service base URLs or shifting the stored last-sync times. Downloads
 * go through one Fetch instance, and this activity is their listener: onCompleted either chains a
 * registration-data download after a database download or, when an import is pending, starts
 * ImportDatabaseTask. The export tasks write a backup file into pendingFile and, on Android 12 and
 * later, open a save-location picker under request code 4, after which exportFile copies that file
 * to the chosen URI. pendingFile, importPending and selectedTables are shared by the dialogs, the
 * tasks and the result handler, and two of them are carried across recreation through the saved
 * instance state.
 */
package br.com.fentanix.ionvendas.developer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.FilePickerIon2Activity;
import br.com.fentanix.ionvendas.activity.FilePickerIonActivity;
import br.com.fentanix.ionvendas.activity.FileSaverProxyActivity;
import br.com.fentanix.ionvendas.activity.base.BasePreferenceActivity;
import br.com.fentanix.ionvendas.backup.DatabaseBackup;
import br.com.fentanix.ionvendas.bll.UserBll;
import br.com.fentanix.ionvendas.bll.facade.ImageService;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.ionvendas.database.DatabaseSwitchManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.developer.consulta_dados.ConsultaDadosActivity;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.TableInfo;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.services.image.CheckImagesConsistencyService;
import br.com.fentanix.ionvendas.services.image.CleanImagesService;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.ionvendas.services.util.AnalyzeConsistencyService;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.util.DatabaseMaintenance;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.ButtonIon;

import androidx.core.view.ViewCompat;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Serves as the FetchListener for every download it enqueues. Only onCompleted, onError and
 * onProgress act; every other callback is left empty.
 */
public class DesenvolvedorPreferencesActivity extends BasePreferenceActivity implements FetchListener {

    /**
     * Built in onCreate with a concurrent download limit of one, so the two chained downloads run
     * one after the other. It is unregistered and closed in onDestroy.
     */
    private Fetch fetch;
    /**
     * Holds the most recently enqueued request. Each of the two download methods replaces it.
     */
    private Request request;
    /**
     * Parsed from a plain absolute file path, so Fetch writes straight to that file rather than
     * through a content provider.
     */
    private Uri destinationUri;
    /**
     * Shared by both download methods. The Fetch callbacks update or dismiss it, so they assume
     * one of those methods has already created and shown it.
     */
    private ProgressDialog downloadDialog;
    /**
     * Fixed prefix for the progress dialog text. onProgress appends the formatted byte progress to
     * it on every update.
     */
    private String progressMessage = "";
    /**
     * Set just before the registration download that an import needs. It tells onCompleted to run
     * ImportDatabaseTask instead of chaining another download, and it is cleared on completion, on
     * error and after a successful import.
     */
    private boolean importPending = false;
    /**
     * Holds either the database chosen for import or the backup an export task just produced and
     * that still waits for a destination under request code 4. Its absolute path is saved in the
     * instance state, so it survives recreation while the picker is open.
     */
    private File pendingFile = null;
    /**
     * Last SQL text typed into the SQL dialog. It is kept so a failed or repeated command reopens
     * with the same text.
     */
    private String sqlQuery;
    /**
     * Built lazily on the first export request and then reused, so the compress checkbox keeps its
     * state between openings.
     */
    private AlertDialog confirmDialog;

    /**
     * Content view of the export dialog. It is kept so that a table selection returning under
     * request code 2 can relabel the button inside it.
     */
    private View dialogView;
    /**
     * Tables chosen for exclusion from a database export. It starts empty on a fresh launch and is
     * restored from the saved state after recreation; it can be null if the saved bundle lacks the
     * key.
     */
    private ArrayList<TableInfo> selectedTables;
    /**
     * Read from the launch intent. It picks which execution type the consistency-analysis screen
     * receives.
     */
    private boolean openedFromOrder;

    /**
     * Streams the backup file to the URI chosen in the save picker, then deletes the source file
     * and its "-wal" and "-shm" siblings. The source is kept whenever the copy did not finish, so
     * a failed export can be retried.
     */
    private void exportFile(Uri outputUri, File source) {
        // success decides whether the source is deleted. copied only turns true after every byte
        // has been written and flushed.
        boolean success = true;
        boolean copied = false;
        if(source.exists()) {
            // Both streams close automatically. openOutputStream can return null, which the next
            // check turns into an IOException.
            try (InputStream fis = new FileInputStream(source); OutputStream out =  getContentResolver().openOutputStream(outputUri)) {
                if (out != null) {
                    byte[] buffer = new byte[4096];
                    int read;
                    // read returns -1 at end of file, which ends the loop; each pass writes only
                    // the bytes actually read into the 4096-byte buffer.
                    while ((read = fis.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    copied = true;
                    Toast.makeText(this, "Arquivo exportado com sucesso!", Toast.LENGTH_LONG).show();
                } else {
                    ErrorLogger.logMessage("Não foi possível abrir o fluxo de saída para o destino.");
                    // Jumps to the catch block while copied is still false, so success becomes
                    // false and the source file stays in place.
                    throw new IOException("Erro ao iniciar escrita na pasta.");
                }
            } catch (IOException ioe) {
                // Uma falha ao fechar os fluxos depois da cópia não impede a remoção da origem
                success = copied;
                ErrorLogger.logMessage("Falha ao exportar o arquivo.");
                ErrorLogger.logException(ioe);
            }

            if(success) {
                boolean result = source.delete();
                if(result) {
                    // The companion names replace ".zip" in the source name. For example,
                    // "base.zip" gives "base-wal" and "base-shm"; a name without ".zip" yields the
                    // source name itself, which has just been deleted.
                    String walName = source.getName().replace(".zip", "-wal");
                    String shamName = source.getName().replace(".zip", "-shm");

                    File walFile = new File(source.getParent(), walName);
                    File shamFile = new File(source.getParent(), shamName);

                    // Both delete results are ignored, so companion files that do not exist are
                    // not reported.
                    walFile.delete();
                    shamFile.delete();
                } else {
                    ErrorLogger.logMessage("Não foi possível apagar o arquivo de origem.");
                }
            }
        } else {
            Toast.makeText(this, "Erro: Arquivo de origem não encontrado!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an editable SQL box and runs the text through ReportService when the user taps
     * Executar. On failure the error message is shown, and confirming it reopens this dialog with
     * the failed text still in place.
     */
    private void showSqlDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final IonMaterialEditText edit = v.findViewById(R.id.editText);

        // Clipboard text is used only when no query has been typed yet in this activity instance.
        if(TextUtils.isEmpty(sqlQuery)) {
            sqlQuery = ResourcesUtil.getClipboardText();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Comando SQL");
        builder.setView(v);
        builder.setPositiveButton("Executar", (iface, pos) -> {
            // ReportService is closed by the try block after the statement runs, whether or not it
            // succeeds.
            try (ReportService reportService = new ReportService()) {
                // The text is stored before it runs, so a statement that throws can be corrected
                // when the dialog reopens.
                sqlQuery = edit.getText().toString();
                reportService.executeStatement(sqlQuery);
                Toast.makeText(this, "Comando executado com sucesso!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                iface.cancel();
                AlertDialog.Builder bp = new AlertDialog.Builder(this);
                bp.setTitle("Erro");
                bp.setMessage(e.getMessage());
                // Reopening goes through this same method, which prefills the field from sqlQuery.
                bp.setPositiveButton("OK", (iface2, pos2) -> this.showSqlDialog());
                bp.show();
            }
        });
        builder.setNegativeButton(R.string.cancelar, null);
        Dialog d = builder.create();

        if(!TextUtils.isEmpty(sqlQuery)) {
            edit.setText(sqlQuery);
            // Puts the cursor before the last character. For example, "SELECT 1" has length 8, so
            // the cursor lands at position 7.
            edit.setSelection(sqlQuery.length() - 1);
        }
        d.show();
    }


    /**
     * Asks the user to confirm, then clears app data and downloads the registration file. The
     * database copy itself happens later, in ImportDatabaseTask, started from onCompleted once
     * that download finishes.
     */
    private void confirmImportDatabase(String dbPath) {
        if (TextUtils.isEmpty(dbPath)) {
            DialogUtils.showOk(this, ThemeHelper.isDarkTheme(), "Atenção", "Nenhum arquivo válido foi selecionado.");
            return;
        }

        final File file = new File(dbPath);
        DialogFactory.createFromResources(this, R.string.importar_banco_dados, R.string.importar_banco_dados_confirmacao, R.string.importar, R.string.cancelar, new ActionDialog.AlertDialogCallback() {
            @Override
            public boolean onPositiveClick() {
                Toast.makeText(DesenvolvedorPreferencesActivity.this, "Aguarde...", Toast.LENGTH_SHORT).show();

                try {
                    // Called with false. A failure here is only logged and does not stop the
                    // import.
                    ResourcesUtil.clearAppData(DesenvolvedorPreferencesActivity.this, false);
                } catch (Exception e) {
                    Logger.error("DevActivity", "Provavelmente, não existe um token a ser removido", e.getCause());
                }

                // Both fields must be set before the download is enqueued, because onCompleted
                // reads importPending and ImportDatabaseTask reads pendingFile.
                importPending = true;
                pendingFile = file;
                downloadRegistrationData();

                return false;
            }

            @Override
            public boolean onNegativeClick() {
                return false;
            }
        }).show();
    }

    /**
     * Starts the alerts service, passing the chosen thread enum in the bundle under the "Threads"
     * key.
     */
    private void startAlertsService(AlertsService.AlertsThreads threadEnum) {
        Toast.makeText(this, "Execução iniciada...", Toast.LENGTH_SHORT).show();
        Bundle params = new Bundle();
        params.putSerializable("Threads", threadEnum);
        ServicesManager.getInstance().startService(ServicesManager.ServiceType.AlertsServices, params);
    }

    /**
     * Starts the communication service, passing the sync target under the same "Threads" key the
     * alerts service uses.
     */
    private void startCommunicationService(CommunicationService.SyncTarget syncTarget) {
        Toast.makeText(this, "Execução iniciada...", Toast.LENGTH_SHORT).show();
        Bundle params = new Bundle();
        params.putSerializable("Threads", syncTarget);
        ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, params);
    }

    /**
     * Downloads the registration XML into the app's shared_prefs directory under a fixed name,
     * which hasRegistrationData checks. Its progress dialog cannot be cancelled, so the user waits
     * for onCompleted or onError.
     */
    private void downloadRegistrationData() {
        File file = new File(new File(getApplicationInfo().dataDir, "shared_prefs"), "IonRegistrationData.xml");
        Uri uri = Uri.parse("https://s3.us-east-1.amazonaws.com/example-bucket/resources/testing/IonRegistrationData.xml");
        destinationUri = Uri.parse(file.getAbsolutePath());

        downloadDialog = new ProgressDialog(this);
        progressMessage = "Baixando arquivo de configurações...";
        downloadDialog.setMessage(progressMessage);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        // The dialog stays indeterminate until the first onProgress call switches it to a
        // percentage bar capped at 100.
        downloadDialog.setIndeterminate(true);
        downloadDialog.setMax(100);
        downloadDialog.show();

        request = new Request(uri.toString(), destinationUri);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);

        fetch.addListener(this);
        fetch.enqueue(request, null, null);
    }

    /**
     * Downloads a fixed test database into the app's database path, using a themed and cancellable
     * progress dialog. Because importPending stays false, onCompleted then fetches the
     * registration file if it is not already present.
     */
    private void downloadDatabase() {
        File dbFile = getApplicationContext().getDatabasePath("IONDB_000000100000000102000000101.s3db");
        Uri uri = Uri.parse("https://s3.amazonaws.com/example-bucket/resources/testing/IONDB_000000100000000102000000101.s3db");
        destinationUri = Uri.parse(dbFile.getAbsolutePath());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            downloadDialog = new ProgressDialog(this, ThemeHelper.getThemeBoolean(this, R.attr.darkTheme) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress);
        } else {
            downloadDialog = new ProgressDialog(this);
        }

        progressMessage = "Baixando base de dados ...";
        downloadDialog.setMessage(progressMessage);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(true);
        downloadDialog.setIndeterminate(true);
        downloadDialog.setMax(100);
        downloadDialog.show();

        request = new Request(uri.toString(), destinationUri);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);

        fetch.addListener(this);
        fetch.enqueue(request, null, null);
    }

    /**
     * Checks the same shared_prefs file that downloadRegistrationData writes. onCompleted uses it
     * to decide whether a registration download still has to follow.
     */
    private boolean hasRegistrationData() {
        File file = new File(new File(getApplicationInfo().dataDir, "shared_prefs"), "IonRegistrationData.xml");
        return file.exists();
    }

    /**
     * Prefills the field with the current value for the given key, then saves the edit into
     * "dev_prefs" under that same key. Retrofit's base URL is then reinitialised, so the new
     * address is picked up without a restart. A key outside the three cases leaves the field
     * empty.
     */
    private void editUrlPreference(String title, String prefKey) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final IonMaterialEditText edit = v.findViewById(R.id.editText);

        switch (prefKey) {
            case "DEV_SERVICES_BASE_URL":
                edit.setText(DeveloperPrefs.getServicesBaseUrl(this, "https://api.backend.example:443"));
                break;
            case "DEV_REALTIME_BASE_URL":
                edit.setText(DeveloperPrefs.getRealtimeBaseUrl(this));
                break;
            case "DEV_REPORT_VIWER_URL":
                edit.setText(DeveloperPrefs.getReportViewerUrl(this));
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(v);
        builder.setPositiveButton("Salvar", (iface, pos) -> {
            PreferenceUtils.putString(this, "dev_prefs", prefKey, edit.getText().toString());
            RetrofitClient.initBaseUrl();
            Toast.makeText(this, "Salvo com sucesso!\nSerá considerada enquanto em modo debug ou developer mode.", Toast.LENGTH_LONG).show();
        });
        builder.setNegativeButton(R.string.cancelar, null);
        Dialog d = builder.create();

        d.show();
    }

    /**
     * Lets the user pick one of six order-tab queries and copies the text stored under the
     * matching KeyValueStore key to the clipboard. If nothing has been stored for that key, the
     * value copied is whatever get returns for it.
     */
    private void copyQuery() {
        final String[] items = {"Pedido Tabela - Elementos", "Pedido Tabela - Count", "Pedido Itens - Elementos", "Pedido Itens - Count", "Pedido Mix - Elementos", "Pedido Mix - Count"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Copiar Query");
        builder.setItems(items, (iface, pos) -> {
            String key = null;

            switch (items[pos]) {
                case "Pedido Tabela - Elementos":
                    key = KeyValueStore.getInstance().get("ABA_TABELA_ELEMENTOS_KEY");
                    break;
                case "Pedido Tabela - Count":
                    key = KeyValueStore.getInstance().get("ABA_TABELA_COUNT_KEY");
                    break;
                case "Pedido Itens - Elementos":
                    key = KeyValueStore.getInstance().get("ABA_ITENS_ELEMENTOS_KEY");
                    break;
                case "Pedido Itens - Count":
                    key = KeyValueStore.getInstance().get("ABA_ITENS_COUNT_KEY");
                    break;
                case "Pedido Mix - Elementos":
                    key = KeyValueStore.getInstance().get("ABA_MIX_ELEMENTOS_KEY");
                    break;
                case "Pedido Mix - Count":
                    key = KeyValueStore.getInstance().get("ABA_MIX_COUNT_KEY");
                    break;
            }
            ResourcesUtil.copyToClipboard("Query " + items[pos], key);
            Toast.makeText(this, "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
        });

        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    /**
     * The dialog is built only once, but the table button's listener and label are refreshed on
     * every call, so the label always reflects the current selectedTables.
     */
    @SuppressLint("SetTextI18n")
    private void exportDatabaseDialog() {
        if(confirmDialog == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.view_exportar_database, null);

            final CheckBox check = dialogView.findViewById(R.id.checkCompactar);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_copiar_data_base);
            builder.setView(dialogView);
            builder.setPositiveButton("Exportar", (iface, pos) -> {
                // The lambda reads selectedTables when Exportar is tapped, not when the dialog was
                // built, so a selection made in between is included.
                new ExportDatabaseTask(TokenManager.getInstance().getCurrentDbPath(), check.isChecked(), selectedTables).execute();
            });
            builder.setNegativeButton(R.string.cancelar, null);
            confirmDialog = builder.create();
        }

        ButtonIon buttonTables = dialogView.findViewById(R.id.buttonSelecaoTabelasDelete);
        buttonTables.setOnClickListener(view -> {
            // The selection comes back through onActivityResult under request code 2.
            TableInfoSelectDeleteActivity_.builder(this).setSelectedItems(selectedTables).startForResult(2);
        });

        updateDeleteTablesButton(buttonTables);
        confirmDialog.show();
    }

    /**
     * Asks how many days of logs to keep and starts ExportLogsTask. An empty field means 0; a
     * value that cannot be parsed shows the error, and OK reopens the dialog.
     */
    private void exportLogsDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        final IonMaterialEditText edit = v.findViewById(R.id.editText);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setFloatingLabel(2);
        edit.setFloatingLabelText("Logs até X dias");
        edit.setHint("Logs até X dias");
        edit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exportar Logs");
        builder.setView(v);
        builder.setPositiveButton("Exportar", (iface, pos) -> {
            try {
                int days = 0;

                // Trimmed text is parsed, so " 7 " becomes 7. Only digits can be typed, but an
                // overly long number still makes parseInt throw.
                if(!edit.getText().toString().trim().isEmpty()) {
                    days = Integer.parseInt(edit.getText().toString().trim());
                }
                new ExportLogsTask(days).execute();
            } catch (Exception e) {
                iface.cancel();
                AlertDialog.Builder bp = new AlertDialog.Builder(this);
                bp.setTitle("Erro");
                bp.setMessage(e.getMessage());
                // Confirming the error dialog opens the logs dialog again.
                bp.setPositiveButton("OK", (iface2, pos2) -> this.exportLogsDialog());
                bp.show();
            }
        });
        builder.setNegativeButton(R.string.cancelar, null);
        Dialog d = builder.create();

        d.show();
    }

    @SuppressLint("SetTextI18n")
    private void updateDeleteTablesButton(ButtonIon buttonTables) {
        if(buttonTables != null && selectedTables != null) {
            if(selectedTables.isEmpty()) {
                buttonTables.setText("Selecionar tabelas para exclusão");
            } else {
                buttonTables.setText("(" + selectedTables.size() + ") tabelas serão excluídas");
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 1: // Importar base de dados
                // For an OK result, data is expected to be non-null.
                Uri uri = data.getData();

                try {
                    String path = ResourcesUtil.importDatabaseFile(getBaseContext(), uri);
                    confirmImportDatabase(path);
                } catch (Exception e2) {
                    // Falha ao resolver o arquivo selecionado é informada ao usuário
                    Toast.makeText(this, "Erro: " + e2.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case 2: // Retorno da seleção de tabelas
                // The returned list replaces the previous selection wholesale.
                selectedTables = (ArrayList<TableInfo>) data.getSerializableExtra("selected");

                // dialogView exists only after the export dialog has been opened once in this
                // instance.
                if(dialogView != null) {
                    ButtonIon buttonTables = dialogView.findViewById(R.id.buttonSelecaoTabelasDelete);
                    updateDeleteTablesButton(buttonTables);
                }
                break;
            case 3: // Copiar tabelas de outra base de dados
                // Reuses the uri variable declared in case 1, because every case shares a single
                // switch scope.
                uri = data.getData();

                try {
                    String path = ResourcesUtil.importDatabaseFile(getBaseContext(), uri);
                    new CopyTablesTask(this, path).execute();
                } catch (Exception e2) {
                    // Falha ao resolver o arquivo selecionado é informada ao usuário
                    Toast.makeText(this, "Erro: " + e2.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case 4: // Fazendo a exportação real do arquivo para outro local
                uri = data.getData();

                if(uri != null) {
                    // pendingFile was set by ExportDatabaseTask or ExportLogsTask before the save
                    // picker was opened.
                    exportFile(uri, pendingFile);
                }
                break;
        }
    }

    @Override
    public void onCompleted(@NonNull Download download) {
        downloadDialog.dismiss();

        if(!importPending && !hasRegistrationData()) {
            downloadRegistrationData();
        } else if(importPending) {
            importPending = false;
            new ImportDatabaseTask().execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the views are
        // created.
        ThemeHelper.applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);

        DeveloperPrefs.setLastAccessTime(this, DateTime.now());

        // TESTE DOWNLOAD
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(1)
                .build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // TESTE DOWNLOAD

        PreferenceManager preferenceMgr = getPreferenceManager();
        // Must be set before addPreferencesFromResource, so that preference values are read from
        // and written to "dev_prefs", the same name editUrlPreference writes to.
        preferenceMgr.setSharedPreferencesName("dev_prefs");

        addPreferencesFromResource(R.xml.preferences_dev);

        // Without saved state the selection starts empty. With saved state, a missing
        // "delete_tables" key leaves selectedTables null, which updateDeleteTablesButton and
        // ExportDatabaseTask both tolerate.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("delete_tables")) {
                selectedTables = (ArrayList<TableInfo>) savedInstanceState.get("delete_tables");
            }
            if(savedInstanceState.containsKey("pending_file")) {
                pendingFile = new File(savedInstanceState.getString("pending_file"));
            }
        } else {
            selectedTables = new ArrayList<>();
        }

        // Assumes the launching intent carries extras; a missing key yields false.
        openedFromOrder = getIntent().getExtras().getBoolean("OPEN_ORGIN_ORDER");
    }

    @Override
    public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
        downloadDialog.dismiss();
        importPending = false;
        Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        switch (preference.getKey()) {
            case "ANALISAR_CONSISTENCIA":
                AnalisarConsistenciaActivity_.intentBuilder(this)
                        .executionType((openedFromOrder) ? AnalyzeConsistency.TypeExecution.ANALYZE_UI_ORDER : AnalyzeConsistency.TypeExecution.ANALYZE_UI).start();
                break;
            case "CONCEDER_PERMISSOES_USUARIO":
                PermissionsManager.getInstance().loadPermissions();
                break;
            case "SINCRONIZACAO_AUTOMATICA": {
                Toast.makeText(this, "Disparando sincronização automática...", Toast.LENGTH_SHORT).show();
                // Token lookup and starting the sync run off the UI thread. Each toast is posted
                // back with runOnUiThread, because toasts must be shown from the main thread.
                new Thread(() -> {
                    try {
                        IonToken token = TokenManager.getInstance().loadCurrentToken();
                        IonCompanyEntry entry = TokenManager.getInstance().getCurrentCompany();
                        // The database name is derived from the current token and company, so the
                        // sync targets the database that is active now.
                        String databaseName = TokenManager.getInstance().buildDatabaseNameFromEntry(token, entry);
                        SynchronizationService.startSynchronization(
                                IonApplication.getInstance(),
                                databaseName,
                                SynchronizationService.Priority.HIGH);
                        runOnUiThread(() -> Toast.makeText(this,
                                "Sincronização automática disparada.", Toast.LENGTH_LONG).show());
                    } catch (Exception e) {
                        LogManager.warn(e, "DevPrefs", "Não foi possivel disparar a sincronização automática");
                        runOnUiThread(() -> Toast.makeText(this, "Erro: " + e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                }).start();
            } break;
            case "REQUEST_FULL_DATABASE": {
                Toast.makeText(this, "Validando dias sem sincronizar...", Toast.LENGTH_SHORT).show();
                new Thread(() -> {
                    try {
                        TokenManager.getInstance().validateAndRequestFullDatabase();
                        runOnUiThread(() -> Toast.makeText(this,
                            "Concluído. Sincronize para receber a base completa.",
                            Toast.LENGTH_LONG).show());
                    } catch (Exception e) {
                        LogManager.warn(e, "DevPrefs", "Não foi possivel solicitar a carga completa");
                        runOnUiThread(() -> Toast.makeText(this, "Erro: " + e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                }).start();
            } break;
            case "PROCESS_NEW_DATABASE_FERIAS": {
                Toast.makeText(this, "Processando base pendente...", Toast.LENGTH_SHORT).show();
                new Thread(() -> {
                    try {
                        IonToken token = TokenManager.getInstance().loadCurrentToken();
                        IonCompanyEntry entry = TokenManager.getInstance().getCurrentCompany();
                        // Proceeds only when the per-user database attribute
                        // "RequestFullDatabasePendingApply" is true, with false as its default.
                        // Otherwise it tells the user to request a full load and sync first.
                        if (!TokenManager.getInstance()
                            .getDatabaseAttributeBoolean(token.getCustomerID(), entry.getCompanyID(),
                                token.getUserID(),
                                "RequestFullDatabasePendingApply",
                                Boolean.FALSE)) {
                            runOnUiThread(() -> Toast.makeText(this,
                                "Não há base pendente de instalação. Solicite a carga completa e sincronize antes.",
                                Toast.LENGTH_LONG).show());
                            return;
                        }
                        // The pending databases are switched first, then the startup maintenance
                        // runs against the connections that TokenManager reports after the switch.
                        DatabaseSwitchManager.getInstance().switchPendingDatabases(this);
                        DatabaseMaintenance.runStartupMaintenance(this,
                            TokenManager.getInstance().checkDatabaseConnections(),
                            false, null);
                        runOnUiThread(() -> Toast.makeText(this,
                            "Concluído. Reinicie o aplicativo.", Toast.LENGTH_LONG).show());
                    } catch (Exception e) {
                        LogManager.warn(e, "DevPrefs", "Não foi possivel processar a base pendente");
                        runOnUiThread(() -> Toast.makeText(this, "Erro: " + e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                }).start();
            } break;
            case "COPIAR_DATA_BASE":
                exportDatabaseDialog();
                break;
            case "COPIAR_DATA_BASE_REALTIME": {
                // Exports the realtime database, always compressed, with the same table exclusions
                // used for the main export, and without showing the export dialog.
                new ExportDatabaseTask(IonApplication.getInstance().getDatabasePath("RealtimeData.s3db").getAbsolutePath(), true, selectedTables).execute();
            } break;
            case "EXPORTAR_BASE_LOGS":
                exportLogsDialog();
                break;
            case "COPY_DATABASE":
                Intent intent;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = new Intent(this, FilePickerIon2Activity.class);
                    intent.putExtra("arg_filter_extensoes", new String[] { "*/*" });
                } else {
                    intent = new Intent(this, FilePickerIonActivity.class);
                    intent.putExtra("arg_filter_extensoes", new String[] { ".s3db", ".db" });
                }
                startActivityForResult(intent, 3);
                break;
            case "TABLES_INFO":
                TableInfoSelectDeleteActivity_.builder(this).setMultiSelection(false).start();
                break;
            case "IMPORTAR_DATA_BASE":
                // Android 10 and later open the picker directly. Older versions first require
                // WRITE_EXTERNAL_STORAGE, and after requesting it the user has to tap the
                // preference again.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = new Intent(this, FilePickerIon2Activity.class);
                    intent.putExtra("arg_filter_extensoes", new String[] { "*/*" });
                    startActivityForResult(intent, 1);
                } else {
                    if (permission.callbacks.PermissionManager.getInstance(IonApplication.getInstance()).hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        intent = new Intent(this, FilePickerIonActivity.class);
                        intent.putExtra("arg_filter_extensoes", new String[] { ".s3db", ".db" });
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(this, "Permissão acesso externo necessária", Toast.LENGTH_SHORT).show();
                        permission.callbacks.PermissionManager.getInstance(IonApplication.getInstance())
                              .requestMissingPermissions(this, R.string.motivo_permissoes_ion_vendas, AppConfig.getRequiredPermissions());
                    }
                }
                break;
            case "RUN_SQL_COMMAND":
                showSqlDialog();
                break;
            case "BAIXAR_DATA_BASE_TESTE":
                downloadDatabase();
                break;
            case "CONSULTAR_DADOS":
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Consultar Dados");
                builder.setItems(new String[] { "Alertas Remoto", "Alertas Locais" }, (iface, pos) -> {
                    Intent cintent = new Intent(this, ConsultaDadosActivity.class);
                    // The tapped position is passed as "mode": 0 for remote alerts and 1 for local
                    // alerts.
                    cintent.putExtra("mode", pos);
                    startActivity(cintent);
                });
                builder.show();
                break;
            case "CONFIGURACOES_SISTEMA":
                ConfiguracoesSystemActivity_.intentBuilder(this).start();
                break;
            case "SET_NOW_AS_LAST_SYNC_TIME": {
                LogManager.info("DevPrefs", "Definindo horario da ultima sincronizacao");
                IonToken token = TokenManager.getInstance().loadCurrentToken();
                IonCompanyEntry company = TokenManager.getInstance().getCurrentCompany();
                // Each id is zero-padded to nine digits. For example, customer 1, user 2 and
                // company 3 give "IONDB_000000001000000002000000003.s3db", the key that scopes the
                // last-sync values to this database.
                String sufix = String.format("IONDB_%09d%09d%09d.s3db", token.getCustomerID(), token.getUserID(), company.getCompanyID());
                AppPreferences.setLastSyncTimeMillis(IonApplication.getInstance(), sufix, DateTime.now().getMillis());
                AppPreferences.setLastSyncTimeUtcMillis(IonApplication.getInstance(), sufix, DateTime.now(DateTimeZone.UTC).getMillis());
                // The local clock, UTC clock and elapsed realtime are set together so that all
                // point at the same moment.
                AppPreferences.setLastSyncElapseRealtimeMillis(IonApplication.getInstance(), sufix, SystemClock.elapsedRealtime());

                Toast.makeText(this, "Horário última sincronização alterado para agora", Toast.LENGTH_LONG).show();
            } break;
            case "SET_OLD_LAST_SYNC_TIME": {
                IonToken token = TokenManager.getInstance().loadCurrentToken();
                IonCompanyEntry company = TokenManager.getInstance().getCurrentCompany();

                String sufix = String.format("IONDB_%09d%09d%09d.s3db", token.getCustomerID(), token.getUserID(), company.getCompanyID());

                // MINUTES_DELAY is used only for the toast text: 8*24*60 = 11520 minutes, and
                // 11520/60/24 gives back 8 days. The shift itself uses millis, which is
                // 691,200,000 ms.
                final int MINUTES_DELAY = 8 * 24 * 60;
                long millis = TimeUnit.DAYS.toMillis(8);

                // All three clocks are shifted back by the same amount, so they keep pointing at
                // the same moment, eight days earlier.
                AppPreferences.setLastSyncTimeMillis(IonApplication.getInstance(), sufix, DateTime.now().getMillis() - millis);
                AppPreferences.setLastSyncTimeUtcMillis(IonApplication.getInstance(), sufix, DateTime.now(DateTimeZone.UTC).getMillis() - millis);
                AppPreferences.setLastSyncElapseRealtimeMillis(IonApplication.getInstance(), sufix, SystemClock.elapsedRealtime() - millis);

                Toast.makeText(this, String.format("Última sincronização definida para %d dias atrás", MINUTES_DELAY/60/24), Toast.LENGTH_LONG).show();
            } break;
            case "CHECK_IMAGES_CONSISTENCY_SERVICE":
                Toast.makeText(this, "Iniciando service de consistência de imagens...\nAguarde seu término.", Toast.LENGTH_SHORT).show();
                CheckImagesConsistencyService.schedule(this);
                break;
            case "CLEAN_IMAGES_SERVICE":
                Toast.makeText(this, "Iniciando service de limpeza...\nAguarde seu término.", Toast.LENGTH_SHORT).show();
                CleanImagesService.schedule(this);
                break;
            case "BUILD_TEMP_IMAGES":
                Toast.makeText(this, "Processando...", Toast.LENGTH_SHORT).show();
                // The reset runs off the UI thread, and the service is disposed before the
                // completion toast is posted back to the UI thread.
                new Thread(() -> {
                    ImageService svc = new ImageService();
                    svc.reset();
                    svc.dispose();

                    this.runOnUiThread(() -> {
                        Toast.makeText(this, "Concluído", Toast.LENGTH_SHORT).show();
                    });
                }).start();
                break;
            case "COPY_QUERY":
                copyQuery();
                break;
            case "ION_IA_RECOMENDATION_SYSTEM_STATUS":
                AlertDialog.Builder bs = new AlertDialog.Builder(this);
                bs.setTitle("Status Sistema de Recomendação");
                // The status values shown are read once, when the dialog text is built; reopening
                // the dialog is needed to see later changes.
                bs.setMessage(Html.fromHtml("O sistema de recomendação está válido para ser usado quando o usuário possui licença (ou estamos em modo debug), " +
                        "se a configuração para o recurso tiver o valor E (Enabled) ou A (Aleatoy) e a base de dados estiver " +
                        "com a estrutura válida (todas as tabelas necessárias que são baixadas via alerta. Ver AlertServices).<br></br><br></br>" +
                        "<b>Apto a ser usado:  " + RecommendationManager.isActive() + "</b><br></br><br></br>Configuração para o recurso: " + GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_MODO_SISTEMA_RECOMENDACAO)
                        + "<br></br>Estrutura válida: " + RecommendationManager.hasRecommendations() + "<br></br>Usuário possui licença: " + UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 10)));
                bs.setPositiveButton("OK", null);
                bs.show();
                break;
            case "SHOW_IONTRACKER_LOGS":
                IonTrackerLogActivity_.intentBuilder(this).start();
                break;
            case "SAVE_TRACKER_LOG":
                IonTracker.getInstance().clearLog();
                break;
            // Each of these service keys starts the communication service with its own sync
            // target.
            case "ORDERS_SERVICE":
                startCommunicationService(CommunicationService.SyncTarget.Orders);
                break;
            case "CLIENTS_SERVICE":
                startCommunicationService(CommunicationService.SyncTarget.Clients);
                break;
            case "MESSAGES_SERVICE":
                startCommunicationService(CommunicationService.SyncTarget.Messages);
                break;
            case "RESOURCES_SERVICE":
                startCommunicationService(CommunicationService.SyncTarget.ResourcesProcessing);
                break;
            case "REST_SCHEDULES_SERVICE":
                startCommunicationService(CommunicationService.SyncTarget.RestSchedules);
                break;
            case "BEHAVIOURS_SERVICE":
                startCommunicationService(CommunicationService.SyncTarget.BehaviorsSender);
                break;
            case "EXECUTE_JOB_ANALIZE_CONSISTENCY_BACKGROUD":
                AnalyzeConsistencyService.schedule(this);
                break;
            case "ALERTS_SERVICE_SERVICE":
                final AlertDialog.Builder sbuilder = new AlertDialog.Builder(this);
                sbuilder.setTitle("Serviço de Alertas");
                // Position 0 runs the remote alerts, 1 the local alerts, and any other position
                // runs all of them.
                sbuilder.setItems(new String[] { "Alertas Remotos", "Alertas Locais", "Todos" }, (iface, pos) -> {
                    if(pos == 0) {
                        startAlertsService(AlertsService.AlertsThreads.RemoteAlerts);
                    } else if(pos == 1) {
                        startAlertsService(AlertsService.AlertsThreads.LocalAlerts);
                    } else {
                        startAlertsService(AlertsService.AlertsThreads.All);
                    }
                });
                sbuilder.show();
                break;
            // Each URL key is edited under its own name, so the stored value lands on the
            // preference that was tapped.
            case "DEV_SERVICES_BASE_URL":
                editUrlPreference("Services Base URL", "DEV_SERVICES_BASE_URL");
                break;
            case "DEV_REALTIME_BASE_URL":
                editUrlPreference("Realtime Base URL", "DEV_REALTIME_BASE_URL");
                break;
            case "DEV_REPORT_VIWER_URL":
                editUrlPreference("Report Viwer URL", "DEV_REPORT_VIWER_URL");
                break;
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        int progress = download.getProgress();

        downloadDialog.setIndeterminate(false);
        downloadDialog.setMessage(progressMessage + FileUtils2.formatProgress(progress, download.getTotal()));
        downloadDialog.setProgress(progress);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(selectedTables != null) {
            outState.putSerializable("delete_tables", selectedTables);
        }
        if(pendingFile != null) {
            outState.putString("pending_file", pendingFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        if(fetch != null) {
            fetch.removeListener(this);
            fetch.close();
        }
        super.onDestroy();
    }

    /**
     * This and the following FetchListener callbacks are required by the interface and do nothing
     * here.
     */
    @Override
    public void onAdded(@NonNull final Download download) {}

    @Override
    public void onCancelled(@NonNull final Download download) {}

    @Override
    public void onDeleted(@NonNull final Download download) {}

    @Override
    public void onDownloadBlockUpdated(@NonNull final Download download, @NonNull final DownloadBlock downloadBlock, final int totalBlocks) {}

    @Override
    public void onPaused(@NonNull final Download download) {}

    @Override
    public void onQueued(@NonNull final Download download, final boolean waitingOnNetwork) {}

    @Override
    public void onRemoved(@NonNull final Download download) {}

    @Override
    public void onResumed(@NonNull final Download download) {}

    @Override
    public void onStarted(@NonNull final Download download, @NonNull final List<? extends DownloadBlock> downloadBlocksList, final int totalBlocks) {}

    @Override
    public void onWaitingNetwork(@NonNull final Download download) {}

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against a throwaway LinearLayout without attaching it, so the root's layout
        // attributes resolve but the view is added to no parent.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_preferences_dev, new LinearLayout(this), false);

        final Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.desenvolvedor);
        toolbar.setNavigationOnClickListener(view -> finish());

        ThemeHelper.setToolbarStyle(this, toolbar, R.drawable.bkg_developer, R.color.color_theme_developer_dark);
        ViewCompat.setElevation(toolbar, 8.0F);

        ViewGroup contentWrapper = contentView.findViewById(R.id.content_wrapper);
        // Here attachToRoot is true, so the preference layout is added directly inside the
        // wrapper.
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
        getWindow().setContentView(contentView);
    }

    /**
     * Backs up a database file into the storage directory under the same file name, optionally
     * compressed and with the chosen tables excluded, and records the result in pendingFile. On
     * Android 12 and later it then opens the save picker, whose result exportFile handles under
     * request code 4.
     */
    private class ExportDatabaseTask extends AsyncTask<String, String, Exception> {

        private ProgressDialog progressDialog;
        private String databasePath;
        private boolean compress;
        private List<TableInfo> tables;
        /**
         * Filled by the backup's progress listener while doInBackground runs, then checked once
         * backup returns.
         */
        private Exception error;

        public ExportDatabaseTask(String databasePath, boolean compress, List<TableInfo> tables) {
            this.databasePath = databasePath;
            this.compress = compress;
            this.tables = tables;
        }

        @Override
        protected Exception doInBackground(String... strings) {
            try {
                List<String> tableNames = new ArrayList<>();

                // A null or empty table list gives an empty name list, which DatabaseBackup
                // receives as is.
                if(tables != null && !tables.isEmpty()) {
                    for (TableInfo t : tables) {
                        tableNames.add(t.getTableName());
                    }
                }

                File dbCopy = new File(databasePath);
                File externalDbFile = FileUtils2.getStorageFile("");
                File dbDestination = new File(externalDbFile, dbCopy.getName());

                // The statement list is null here, while ExportLogsTask fills that slot with its
                // DELETE statement.
                DatabaseBackup backup = new DatabaseBackup(DesenvolvedorPreferencesActivity.this, databasePath, dbDestination.getAbsolutePath(), compress, null, tableNames);
                backup.setProgressListener(new DatabaseBackup.ProgressListener() {
                    @Override
                    public void onProgress(String tableName) {
                        // publishProgress hands the table name to onProgressUpdate on the UI
                        // thread, where it becomes the dialog message.
                        publishProgress(tableName);
                    }

                    @Override
                    public void onError(Exception e) {
                        error = e;
                    }
                });
                // Written from the background thread and read later by onActivityResult when the
                // save picker returns.
                pendingFile = backup.backup();

                // An error reported through the listener during backup is returned before the
                // destination prompt is started.
                if(this.error != null) {
                    return this.error;
                }

                // Below Android 12 no picker opens, and the backup stays wherever DatabaseBackup
                // wrote it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Devemos pedir para o usuário qual o local de destino, se for Android 12+ utilizando
                    // scoped storage (estamos nele).
                    Intent intent = new Intent(DesenvolvedorPreferencesActivity.this, FileSaverProxyActivity.class);
                    intent.putExtra("EXTRA_DEFAULT_FILENAME", pendingFile.getName());
                    startActivityForResult(intent, 4);
                }
            } catch (Exception exception) {
                Logger.error("SALES_APP_DEV", exception.getMessage(), exception);
                return exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception exception) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if(exception == null) {
                Toast.makeText(DesenvolvedorPreferencesActivity.this, "Concluído!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DesenvolvedorPreferencesActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(values[0]);
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(DesenvolvedorPreferencesActivity.this, ThemeHelper.isLightTheme() ? R.style.AppTheme_AlertDialogTheme_Progress : R.style.AppTheme_AlertDialogTheme_Dark_Progress);
            } else {
                progressDialog = new ProgressDialog(DesenvolvedorPreferencesActivity.this);
            }

            progressDialog.setMessage("Exportando base de dados...");
            progressDialog.show();
        }
    }

    /**
     * Copies tables from the chosen database file into the app database through DatabaseUtils with
     * a new SqlDao. doInBackground publishes no progress, so the message set in onPreExecute stays
     * until the task ends.
     */
    private class CopyTablesTask extends AsyncTask<String, String, Exception> {

        private ProgressDialog progressDialog;
        private String sourcePath;
        private Context context;

        public CopyTablesTask(Context context, String sourcePath) {
            this.context = context;
            this.sourcePath = sourcePath;
        }

        @Override
        protected Exception doInBackground(String... strings) {
            try {
                DatabaseUtils.copyDatabase(new SqlDao(), sourcePath);
            } catch (Exception exception) {
                Logger.error("DesenvolvedorPreferencesActivity", exception.getMessage(), exception);
                return exception;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception exception) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if(exception == null) {
                Toast.makeText(context, "Concluído!", Toast.LENGTH_SHORT).show();
            } else {
                // Unlike the export tasks, failures appear in an OK dialog rather than a toast.
                DialogUtils.showOk(context, ThemeHelper.isDarkTheme(), "Erro",exception.getMessage());
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(values[0]);
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(context, ThemeHelper.isLightTheme() ? R.style.AppTheme_AlertDialogTheme_Progress : R.style.AppTheme_AlertDialogTheme_Dark_Progress);
            } else {
                progressDialog = new ProgressDialog(context);
            }

            progressDialog.setMessage("Copiando tabelas da base de dados...");
            progressDialog.show();
        }
    }

    /**
     * Overwrites the fixed database file with pendingFile, makes the token's first company the
     * current one and runs UserBll's import. On success it clears the pending state, stores two
     * "imported" flags and finishes the activity.
     */
    private class ImportDatabaseTask extends AsyncTask<String, Void, Exception> {

        private ProgressDialog progressDialog;

        @TargetApi(19)
        void copyFile(@NonNull File src, @NonNull File dst) throws IOException {
            FileInputStream inStream = null;
            FileOutputStream outStream = null;

            try {
                inStream = new FileInputStream(src);
                outStream = new FileOutputStream(dst);

                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();

                inChannel.transferTo(0, inChannel.size(), outChannel);

                inChannel.close();
            } catch (IOException exception) {
                throw exception;
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException exception) {

                    }
                }

                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException exception) {

                    }
                }
            }
        }

        @Override
        protected Exception doInBackground(String... strings) {
            File dbPath = new File(new File(getApplicationInfo().dataDir, "databases"), "IONDB_000000100000000102000000101.s3db");

            try {

                // createNewFile returns false when the file already exists, which is only logged.
                // The FileOutputStream in copyFile then truncates and overwrites that file.
                if (!dbPath.createNewFile()) {
                    LogManager.info(getClass().getName(), "Houve um erro ao tentar criar a base de dados.");
                }

                copyFile(pendingFile, dbPath);

                IonToken token = TokenManager.getInstance().getValidToken(false);
                List<IonCompanyEntry> companies = new ArrayList<>();

                if (token != null && !token.getCompanies().isEmpty()) {
                    // Only the first key the enumeration yields is used, so exactly one company is
                    // added.
                    Enumeration<String> keys = token.getCompanies().keys();

                    if (keys.hasMoreElements()) {
                        String key = keys.nextElement();

                        companies.add(token.getCompanies().get(key));
                    }
                } else {
                    // A missing token, or one with no companies, becomes the exception this task
                    // returns.
                    throw new Exception("Houve um erro ao tentar carregar o token para essa base de dados.");
                }

                TokenManager.getInstance().setCurrentCompany(companies.get(0));

                // UserBll is closed by the try block; configurations are refreshed only after its
                // import returns.
                try (UserBll bll = new UserBll()) {
                    bll.importarBase(DesenvolvedorPreferencesActivity.this);
                }
                IonApplication.refreshConfigurations();
            } catch (Exception exception) {
                Logger.error("DesenvolvedorPreferencesActivity", exception.getMessage(), exception);
                return exception;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Exception exception) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                if(exception == null) {
                    pendingFile = null;
                    importPending = false;
                    // The same "database imported" fact is written to two separate preference
                    // stores.
                    com.pixplicity.easyprefs.library.Prefs.putBoolean("database_imported", true);
                    AppPreferences.setDataBaseImportedTests(DesenvolvedorPreferencesActivity.this, true);
                    Toast.makeText(DesenvolvedorPreferencesActivity.this, "Database importada com sucesso!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(DesenvolvedorPreferencesActivity.this, "Falha na importação: " + exception.getMessage(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Logger.error("SALES_APP_DEV", e.getMessage(), e);
                Toast.makeText(DesenvolvedorPreferencesActivity.this, "O arquivo foi copiado, mas ocorreu um erro ao tentar atualizar os dados do usuário: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(DesenvolvedorPreferencesActivity.this, ThemeHelper.isLightTheme() ? R.style.AppTheme_AlertDialogTheme_Progress : R.style.AppTheme_AlertDialogTheme_Dark_Progress);
            } else {
                progressDialog = new ProgressDialog(DesenvolvedorPreferencesActivity.this);
            }

            progressDialog.setMessage("Importando database...");
            progressDialog.show();
        }
    }

    /**
     * Backs up LogEntries.db, always compressed, into the storage directory and hands
     * DatabaseBackup a DELETE statement built from the day count. On Android 12 and later it opens
     * the save picker under request code 4, like ExportDatabaseTask.
     */
    private class ExportLogsTask extends AsyncTask<String, String, Exception> {
        private ProgressDialog progressDialog;
        private int days;
        private Exception error;

        public ExportLogsTask(int days) {
            this.days = days;
        }

        @Override
        protected Exception doInBackground(String... strings) {
            try {
                File dbPath = getDatabasePath("LogEntries.db");

                if(dbPath.exists()) {
                    final File destinationPath = FileUtils2.getStorageFile("");
                    final File destinationFile = new File(destinationPath, dbPath.getName());
                    // Replaces the {days} placeholder with the day count. With days = 7 the
                    // condition is date(timestamp) <= date('now', 'localtime', '-7 day'), matching
                    // entries dated seven or more days ago; with days = 0 it also matches today's
                    // entries.
                    String sql = "DELETE FROM logentry where date(timestamp) <= date('now', 'localtime', '-{days} day')".replace("{days}", String.valueOf(days));

                    DatabaseBackup dbBackup = new DatabaseBackup(DesenvolvedorPreferencesActivity.this, dbPath.getAbsolutePath(), destinationFile.getAbsolutePath(), true, Collections.singletonList(sql), null);
                    dbBackup.setProgressListener(new DatabaseBackup.ProgressListener() {
                        @Override
                        public void onProgress(String tableName) {
                            publishProgress(tableName);
                        }

                        @Override
                        public void onError(Exception e) {
                            error = e;
                        }
                    });
                    pendingFile = dbBackup.backup();

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Devemos pedir para o usuário qual o local de destino, se for Android 12+ utilizando
                        // scoped storage (estamos nele).
                        Intent intent = new Intent(DesenvolvedorPreferencesActivity.this, FileSaverProxyActivity.class);
                        intent.putExtra("EXTRA_DEFAULT_FILENAME", pendingFile.getName());
                        startActivityForResult(intent, 4);
                    }

                    if(this.error != null) {
                        return this.error;
                    }
                } else {
                    // When the log database does not exist, the message explains that logging may
                    // be disabled. The catch below returns it, so onPostExecute shows it in a
                    // toast.
                    throw new RuntimeException("A base de logs não existe. Os logs podem estar desabilitados.");
                }
            } catch (Exception exception) {
                Logger.error("SALES_APP_DEV", exception.getMessage(), exception);
                return exception;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(DesenvolvedorPreferencesActivity.this, ThemeHelper.isLightTheme() ? R.style.AppTheme_AlertDialogTheme_Progress : R.style.AppTheme_AlertDialogTheme_Dark_Progress);
            } else {
                progressDialog = new ProgressDialog(DesenvolvedorPreferencesActivity.this);
            }

            progressDialog.setMessage("Exportando base de dados de logs...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Exception exception) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if(exception == null) {
                Toast.makeText(DesenvolvedorPreferencesActivity.this, "Concluído!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DesenvolvedorPreferencesActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(values[0]);
        }
    }
}
