/*
 * Hooks StartTestsActivity into the AndroidAnnotations runtime. onCreate restores the saved
 * download id, registers for view notifications and sets the layout, whose notification runs
 * initFetch. checkDatabaseAndProceed is put off by one second and runs on the UI thread, so the
 * file checks and any download start happen after that delay.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class StartTestsActivity_
    extends StartTestsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public StartTestsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Registers the listener while this instance's notifier is installed, before
        // super.onCreate.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_start_tests);
    }

    private void restoreState(Bundle savedInstanceState) {
        restoreDownloadId(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void restoreDownloadId(Bundle savedInstanceState) {
        // On a first launch there is no saved state, so downloadId keeps its default of -1.
        if (savedInstanceState == null) {
            return;
        }
        downloadId = savedInstanceState.getInt("mDownloadID");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under the same key that restoreDownloadId reads.
        savedInstanceState.putInt("mDownloadID", downloadId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Creating Fetch here means it exists only after the layout has been set.
        initFetch();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view,params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    /**
     * Posted with a 1000 ms delay, so callers such as initFetch return at once.
     */
    @Override
    void checkDatabaseAndProceed() {
        // Runs on the UI thread after one second
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                StartTestsActivity_.super.checkDatabaseAndProceed();
            }

        }
        , 1000L);
    }

}
