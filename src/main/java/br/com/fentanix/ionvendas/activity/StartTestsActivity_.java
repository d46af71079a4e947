package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

@SuppressLint("Registered")
public final class StartTestsActivity_
    extends StartTestsActivity
    implements a, b_2
{

    private final c_2 injectionHelper = new c_2();

    public StartTestsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is current only during the base onCreate, then the previous notifier returns.
        c_2 previousNotifier = c_2.c(injectionHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousNotifier);
        // Content view set last so view injection, and with it initFetch, runs after onCreate.
        setContentView(R.layout.activity_start_tests);
    }

    private void restoreState(Bundle savedInstanceState) {
        restoreDownloadId(savedInstanceState);
        c_2.b(this);
    }

    private void restoreDownloadId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Only restored on recreation; a fresh start keeps the default of -1.
        downloadId = savedInstanceState.getInt("mDownloadID");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Persisted so downloadId survives recreation.
        savedInstanceState.putInt("mDownloadID", downloadId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    @Override
    public void u1(a hasViews) {
        initFetch();
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view,params);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a(this);
    }

    /**
     * Defers the check by one second on the UI thread, giving the activity time to display before
     * a download or navigation starts.
     */
    @Override
    void checkDatabaseAndProceed() {
        // Runs on the UI thread after one second
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                StartTestsActivity_.super.checkDatabaseAndProceed();
            }

        }
        , 1000L);
    }

}
