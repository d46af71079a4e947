/*
 * Downloads an updater APK into the app's external files directory and hands it to ApkInstaller,
 * behind the install-from-unknown-sources and storage permissions. promptDownload is the entry
 * point: it opens the updater if it is already installed, otherwise asks the user and calls
 * checkPermissionsAndDownload, which either sends the user to settings, requests runtime
 * permissions, or calls startDownload. startDownload shows a progress dialog, enqueues a request
 * on the application's shared downloader, and registers a listener that ignores other downloads by
 * comparing ids. The fields downloadRequest, progressDialog and apkUri are set by startDownload
 * and read later by the cancel button and the listener callbacks.
 */
package br.com.fentanix.ionvendas.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.AppConfig;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import permission.callbacks.PermissionManager;

import java.io.File;
import java.util.List;

public class AppUpdater {

    private Request downloadRequest;
    private ProgressDialog progressDialog;

    private Uri apkUri;

    @SuppressLint("DefaultLocale")
    private String formatProgress(int progress, long total) {

        // Converts the whole-number percentage back into bytes, so the shown amount moves in 1%
        // steps; progress is widened to long before multiplying. Example: progress 40, total
        // 2,500,000 gives actual 1,000,000 and the result "1.0/2.5MB". Totals from 1000 to 999,999
        // use the "Kb" branch, and smaller totals print raw byte counts. String.format uses the
        // device's default locale, so the decimal separator may be a comma.
        long actual = progress * total / 100L;

        if (total >= 1000000) {
            String largura = String.format("%.1f", total / 1000000f);
            String atual = String.format("%.1f", actual / 1000000f);
            return atual + "/" + largura + "MB";
        } else if (total >= 1000) {
            String largura = String.format("%.1f", total / 1000f);
            String atual = String.format("%.1f", actual / 1000f);
            return atual + "/" + largura + "Kb";
        }

        return actual + "/" + total;
    }

    private void startDownload(Activity activity) {

        // The APK goes into an "Apks" subfolder of the app-specific external files directory,
        // created on first use.
        File apkStorage = new File(IonApplication.getInstance().getExternalFilesDir(null), "Apks");
        if (!apkStorage.exists()) {
            apkStorage.mkdirs();
        }

        String apkFileName = "atualizador_android.apk";
        File apkFile = new File(apkStorage, apkFileName);

        // Kept in a field because onCompleted later reads its path to install the file.
        apkUri = Uri.fromFile(apkFile);

        // The dialog starts indeterminate and is switched to a determinate 0–100 bar by the first
        // onProgress call. Because it is not cancelable, the negative button is the only way the
        // user can close it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(IonApplication.getInstance().getString(R.string.baixando_atualizador_sistema));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, IonApplication.getInstance().getString(R.string.cancelar), (dialog, which) -> {
            Toast.makeText(activity, R.string.cancelando, Toast.LENGTH_SHORT).show();
            if (downloadRequest != null) {
                // cancelAll and deleteAll act on every download in the shared downloader, not only
                // this request. The listener's onCancelled then removes itself.
                IonApplication.getInstance().getDownloader().cancelAll();
                IonApplication.getInstance().getDownloader().deleteAll();
            }
            Toast.makeText(activity, R.string.cancelado, Toast.LENGTH_SHORT).show();
        });
        progressDialog.setMax(100);
        progressDialog.show();

        downloadRequest = new Request(Uri.parse("https://updates.example/vendas/atualizador/atualizador_vendas.apk").toString(), apkUri);
        downloadRequest.setPriority(Priority.HIGH);
        downloadRequest.setNetworkType(NetworkType.ALL);

        // The two callbacks only report whether the request was enqueued; progress, completion and
        // failures arrive through the listener added below.
        IonApplication.getInstance().getDownloader().enqueue(downloadRequest, updatedRequest -> Toast.makeText(activity, IonApplication.getAppContext().getString(R.string.baixando), Toast.LENGTH_SHORT).show(), new Func<com.tonyodev.fetch2.Error>() {
            @Override
            public void call(com.tonyodev.fetch2.Error error) {
                Toast.makeText(activity, IonApplication.getAppContext().getString(R.string.erro) + error, Toast.LENGTH_SHORT).show();
            }
        });

        // The downloader is shared by the application, so every listener callback compares against
        // this id to ignore events from other downloads.
        final int requestId = downloadRequest.getId();

        IonApplication.getInstance().getDownloader().addListener(new FetchListener() {
            @Override
            public void onAdded(Download download) {

            }

            @Override
            public void onQueued(Download download, boolean b) {

            }

            @Override
            public void onWaitingNetwork(Download download) {

            }

            @Override
            public void onCompleted(Download download) {
                if (download.getId() != requestId) {
                    return;
                }
                // The listener removes itself before dismissing the dialog, so later events cannot
                // touch a dismissed dialog. It then installs from the file path and finishes the
                // activity.
                IonApplication.getInstance().getDownloader().removeListener(this);
                Toast.makeText(activity, activity.getString(R.string.clique_para_instalar), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                ApkInstaller.install(activity, apkUri.getPath());
                activity.finish();
            }

            @Override
            public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
                if (download.getId() != requestId) {
                    return;
                }
                // On failure the listener is removed and the dialog closed, and the error is shown
                // to the user; the download is not retried.
                IonApplication.getInstance().getDownloader().removeListener(this);
                progressDialog.dismiss();
                Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int i) {

            }

            @Override
            public void onStarted(Download download, List<? extends DownloadBlock> list, int i) {

            }

            @Override
            public void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
                if (download.getId() != requestId) {
                    return;
                }
                // The progress value is a percentage, which matches the dialog's maximum of 100.
                int progress = download.getProgress();
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(activity.getString(R.string.baixando_atualizador_sistema) + " " + formatProgress(progress, download.getTotal()));
                progressDialog.setProgress(progress);
            }

            @Override
            public void onPaused(Download download) {

            }

            @Override
            public void onResumed(Download download) {

            }

            @Override
            public void onCancelled(Download download) {
                if (download.getId() == requestId) {
                    IonApplication.getInstance().getDownloader().removeListener(this);
                }
            }

            @Override
            public void onRemoved(Download download) {

            }

            @Override
            public void onDeleted(Download download) {

            }
        });
    }

    /**
     * On API 26 and above, returns true when the package manager reports that this app cannot
     * request package installs. On older versions it always returns false.
     */
    public boolean needsInstallPermission(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return !activity.getPackageManager().canRequestPackageInstalls();
        }

        return false;
    }

    /**
     * Opens the unknown-sources settings screen for this package with request code 101, so any
     * result goes to the activity's onActivityResult. Below API 26 it does nothing.
     */
    public void openInstallPermissionSettings(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", activity.getPackageName())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * Checks the install permission first, then storage. Neither dialog branch starts the
     * download: the download only begins when this method finds both permissions already held.
     */
    protected void checkPermissionsAndDownload(Activity activity){

        if (needsInstallPermission(activity)){

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Permissão de Acesso");
            builder.setMessage("O ION Vendas precisa de acesso à memória do seu aparelho para instalar o atualizador.");
            builder.setPositiveButton("Conceder Permissão", (dialog, which) -> {
                dialog.dismiss();
                openInstallPermissionSettings(activity);
            });
            builder.setCancelable(false);
            builder.setNegativeButton("Sair", (dialog, which) -> activity.finish());
            builder.show();
        }
        else {
            // Only WRITE_EXTERNAL_STORAGE is checked, but the request asks for the whole
            // permission list from AppConfig.
            if (!PermissionManager.getInstance(IonApplication.getInstance()).hasPermission(IonApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionManager.getInstance(activity).requestMissingPermissions(activity,
                        R.string.motivo_permissoes_ion_vendas, AppConfig.getRequiredPermissions());
            }
            else {
                startDownload(activity);
            }
        }

    }

    public void promptDownload(Activity activity){

        // An already installed updater is opened directly, and no download is offered. The cancel
        // button has a null listener, so it only dismisses the dialog.
        if (IonApplication.getInstance().isUpdaterInstalled()) {
            IonApplication.getInstance().openUpdater();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.baixar_aplicativo_question);
            builder.setMessage(R.string.aplicativo_atualizador_nao_instalado);
            builder.setPositiveButton(R.string.baixar, (dialog, which) -> checkPermissionsAndDownload(activity));
            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
        }
    }
}
