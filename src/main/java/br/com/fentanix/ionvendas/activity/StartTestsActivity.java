/*
 * Prepares a test setup by downloading a database file and a file for the shared_prefs directory
 * into the app's private storage, then opens the splash. checkDatabaseAndProceed runs once Fetch
 * exists and downloads whatever is missing, database first. Each completion calls onCompleted,
 * which starts the registration download if that file is still absent and opens the splash
 * otherwise. A single Fetch instance limited to one concurrent download serves both requests, with
 * this activity as listener and a progress dialog for each download; an error dismisses the dialog
 * and shows a toast.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Toast;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.libraries.ionutilities.FileUtils2;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.util.List;

@SuppressLint("Registered")
public class StartTestsActivity extends BaseActivityRoot implements FetchListener {
    /**
     * The subclass saves and restores this across recreation under the key mDownloadID.
     */
    int downloadId = -1;
    /**
     * Base text of the dialog; onProgress appends the formatted progress to it.
     */
    String progressMessage = "";
    /**
     * A new dialog is created for each download; the callbacks dismiss whichever one is current.
     */
    private ProgressDialog progressDialog;
    private Fetch fetch;
    private Uri destinationUri;
    private Request request;

    @Override
    public String getScreenName() {
        return null;
    }

    private void startRegistrationDownload()
    {
        // Targets the app's shared_prefs directory, where the platform keeps preference XML files.
        File file = new File(new File(this.getApplicationInfo().dataDir, "shared_prefs"), "IonRegistrationData.xml");
        final String url = "https://files.example/testing/registration.xml";
        // A plain file path parsed as a Uri, which Fetch uses as the destination.
        destinationUri = Uri.parse(file.getAbsolutePath());
        progressDialog = new ProgressDialog(this);
        progressMessage = "Baixando arquivo de configurações...";
        progressDialog.setMessage("Baixando arquivo de configurações...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        // Stays indeterminate until onProgress reports a value; a maximum of 100 treats progress
        // as a percentage.
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.show();

        request = new Request(url, destinationUri);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        fetch.addListener(this);
        // With null callbacks the enqueue result goes unhandled; progress and outcome arrive only
        // through the listener methods.
        fetch.enqueue(request, null, null);
    }

    private void startDatabaseDownload()
    {
        // Must match the name isDatabaseFilePresent checks, or the download would repeat on every
        // launch.
        File file = getApplicationContext().getDatabasePath("IONDB_000000100000000102000000101.s3db");
        final String url = "https://files.example/testing/database.s3db";
        destinationUri = Uri.parse(file.getAbsolutePath());
        progressDialog = new ProgressDialog(this);
        progressMessage = "Baixando base de dados ...";
        progressDialog.setMessage("Baixando base de dados ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.show();

        request = new Request(url, destinationUri);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        fetch.addListener(this);
        fetch.enqueue(request, null, null);
    }

    private boolean isRegistrationFilePresent()
    {
        // Must match the path startRegistrationDownload writes to.
        File file = new File(new File(this.getApplicationInfo().dataDir, "shared_prefs"), "IonRegistrationData.xml");
        return file.exists();
    }

    private boolean isDatabaseFilePresent()
    {
        File databaseFile = getApplicationContext().getDatabasePath("IONDB_000000100000000102000000101.s3db");
        return databaseFile.exists();
    }

    void initFetch()
    {
        // A limit of one means the two downloads never run in parallel.
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this).setDownloadConcurrentLimit(1).build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // Through the subclass override, this check runs one second later on the UI thread.
        checkDatabaseAndProceed();
    }

    @Override
    protected void onDestroy() {
        // fetch stays null if the activity is destroyed before view binding has called initFetch.
        if (fetch != null) {
            fetch.removeListener(this);
            fetch.close();
        }
        super.onDestroy();
    }

    @Override
    public void onAdded(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean b) {
    }

    @Override
    public void onStarted(Download download, List<? extends DownloadBlock> list, int i) {
    }

    @Override
    public void onCompleted(Download download) {
        // Shared by both downloads: after the database finishes, the registration file is fetched
        // if absent; after the registration download the check passes and the splash opens, and
        // this activity is not finished.
        progressDialog.dismiss();
        if(!isRegistrationFilePresent())
        {
            startRegistrationDownload();
        }
        else {
            SplashActivity_.intentBuilder(this).start();
        }
    }

    @Override
    public void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
        // At 40 percent, for example, the dialog turns determinate, shows the base message plus
        // the formatted progress for that value against the total, and moves its bar to 40 of 100.
        int progress = download.getProgress();
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(progressMessage + FileUtils2.formatProgress(progress, download.getTotal()));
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
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }

    @Override
    public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
        // Nothing retries after an error; the dialog closes and the error text is shown as a long
        // toast.
        progressDialog.dismiss();
        Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int i) {
    }

    @Override
    public void onWaitingNetwork(Download download) {
    }

    /**
     * Database first, then registration, then splash: with the database present but no
     * registration file, only the registration download starts.
     */
    void checkDatabaseAndProceed() {
        if(!isDatabaseFilePresent())
        {
            startDatabaseDownload();
        }
        else if(!isRegistrationFilePresent())
        {
            startRegistrationDownload();
        }
        else
        {
            // With both files present the splash opens directly.
            SplashActivity_.intentBuilder(this).start();
        }
    }
}
