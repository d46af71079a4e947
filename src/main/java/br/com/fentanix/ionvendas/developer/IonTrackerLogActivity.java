/*
 * Shows the IonTracker log as HTML in a scrolling text view, keeps it current while the screen is
 * open, and offers menu actions to clear the log or to save it to an HTML file and share it.
 * refreshLog renders the log once, scrolls to the bottom, and installs a tracker callback that
 * renders it again on every tracker event. finish and onDestroy both clear that callback. textLog
 * and scrollView are not looked up here, so both must be assigned before refreshLog runs.
 */
package br.com.fentanix.ionvendas.developer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.TrackerInitializer;
import br.com.fentanix.libraries.iontracker.IonTracker;

import permission.callbacks.PermissionManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.joda.time.LocalDateTime;

@SuppressLint("Registered")
public class IonTrackerLogActivity extends BaseActivity {

    @Override
    protected int getDarkThemeRes() {
        // The dark variant returns the same style as the regular theme, so the screen looks the
        // same in both modes.
        return getThemeRes();
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Dark_VisaoGeral;
    }

    @Override
    public String getScreenName() {
        return "IonTrackerLogActivity";
    }

    /**
     * Null until the subclass binds the views; refreshLog and the clear action both write to it.
     */
    TextView textLog;

    ScrollView scrollView;

    /**
     * Renders the current log and registers a callback that repeats that render on each tracker
     * event, so calling it again only installs the callback again.
     */
    void refreshLog() {

        textLog.setText(Html.fromHtml(IonTracker.getInstance().getLog()));
        // Posting the scroll defers it until the new text has been laid out, so
        // fullScroll(FOCUS_DOWN) reaches the true bottom where the newest entries are.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));

        // The callback may fire on a non-UI thread, so the update is wrapped in runOnUiThread;
        // each event replaces the whole text rather than appending.
        TrackerInitializer.setTrackerCallback(trackerEvent -> runOnUiThread(() -> {
            textLog.setText(Html.fromHtml(IonTracker.getInstance().getLog()));
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }));
    }

    @Override
    public void finish() {
        // Clearing the callback stops tracker events from updating the views of a screen that is
        // closing.
        TrackerInitializer.setTrackerCallback(null);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Also removed here, since the screen can be destroyed without finish() being called.
        TrackerInitializer.setTrackerCallback(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_tracker_log, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_clear) {
            // The log is cleared first, so the view is then re-rendered from the now-empty log; no
            // scroll is needed.
            IonTracker.getInstance().clearLog();
            textLog.setText(Html.fromHtml(IonTracker.getInstance().getLog()));
            return true;
        }

        if (id == R.id.action_share) {
            // Writing goes to the shared documents directory, so without this permission only a
            // toast is shown and nothing is written.
            if(PermissionManager.getInstance(this).hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LocalDateTime now = LocalDateTime.now();
                String folderPath = ResourcesUtil.getDocumentsDirectory().getAbsolutePath();
                // The timestamp parts are not zero-padded, so month 3 gives "_3_" rather than
                // "_03_". Two saves in the same second produce the same name.
                String fileName = "Log_" + now.getYear() + "_" + now.getMonthOfYear() + "_" + now.getDayOfMonth() + "_" + now.getHourOfDay() + "_" + now.getMinuteOfHour() + "_" + now.getSecondOfMinute() + ".html";
                File file = null;

                Writer writer = null;
                boolean failed = false;

                try {
                    file = new File(folderPath, fileName);
                    // If the file already exists, createNewFile returns false, so no writer is
                    // opened and neither the toast nor the share runs.
                    if (file.createNewFile()) {
                        writer = new BufferedWriter(new OutputStreamWriter(
                                new FileOutputStream(file), "utf-8"));

                        writer.write(IonTracker.getInstance().getLog());
                    }
                } catch (IOException ex) {
                    failed = true;
                } finally {
                    // Closing in finally flushes the buffered text; a failed close also counts as
                    // a failure, since the file may be incomplete.
                    try {
                        if (writer != null)
                            writer.close();
                    } catch (Exception ex) {
                        failed = true;
                    }
                }

                // A non-null writer means the file was created. If writing or closing failed, the
                // file is not shared and a toast is shown instead.
                if (failed) {
                    Toast.makeText(this, "Falha ao salvar o log", Toast.LENGTH_SHORT).show();
                } else if(writer != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The share target receives a file Uri for the saved log, with the read-grant
                    // flag set on the intent.
                    Uri uri = Uri.fromFile(file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("application/html");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.compartilhar)));
                }
            } else {
                Toast.makeText(this, "Sem permissão para escrever na memória externa", Toast.LENGTH_SHORT).show();
            }


            return true;
        }

        // Items other than clear and share fall through to the base activity.
        return super.onOptionsItemSelected(item);
    }

}
