/*
 * Hooks SplashActivity into the AndroidAnnotations runtime. onCreate reads the token and
 * exportingDatabase extras, then sets the splash layout; that notifies onViewChanged, which binds
 * the logo views and starts showVersionAndCheckUpdate. It also moves startSplashTimer onto a
 * background executor and delays finishSplash by one second on the UI thread. A static intent
 * builder launches the splash with those two extras.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SplashActivity_
    extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView variant notifies it, which reaches onViewChanged.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public SplashActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registering the listener during
        // initializeState lands on it; the previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras are read before super.onCreate and before the layout is set, so token and
        // exportingDatabase are ready before view binding starts the routing.
        initializeState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view triggers view injection, which calls onViewChanged and starts the splash
        // flow.
        setContentView(R.layout.activity_splash);
    }

    private void initializeState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Keys are checked first, so when setIntent re-reads a new intent an absent key keeps
            // the earlier value; on first read the fields keep their defaults of null and false.
            if (extras_.containsKey("token")) {
                this.token = extras_.getString("token");
            }
            if (extras_.containsKey("exportingDatabase")) {
                this.exportingDatabase = extras_.getBoolean("exportingDatabase");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the layout is in place, so the views exist
        // when onViewChanged looks them up.
        injectionHelper.notifyViewChanged(this);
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

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so a replacement intent updates token and exportingDatabase.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The logo views must be bound before showVersionAndCheckUpdate runs, because the routing
        // later uses them as shared elements.
        this.logoView = hasViews.internalFindViewById(R.id.imageViewLogo);
        this.appNameView = hasViews.internalFindViewById(R.id.imageViewLogoIonVendas);
        hasViews.internalFindViewById(R.id.linearLayoutStatusProcessamento);
        TextView textViewStatusProcessamento = (TextView) hasViews.internalFindViewById(R.id.textViewStatusProcessamento);
        NumberProgressBar numberProgressBarStatusProcessamento = (NumberProgressBar) hasViews.internalFindViewById(R.id.progressBarStatusProcessamento);
        showVersionAndCheckUpdate();
    }

    /**
     * Posts the real finish to the UI thread after 1000 ms; the caller returns at once.
     */
    @Override
    void finishSplash() {
        // Runs on the UI thread after one second
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SplashActivity_.super.finishSplash();
            }

        }
        , 1000L);
    }

    /**
     * Runs the superclass body as a background executor task with no delay; a Throwable is handed
     * to the default uncaught-exception handler, so a failure in the splash checks is handled like
     * any uncaught crash.
     */
    @Override
    public void startSplashTimer() {
        // Runs in the background
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SplashActivity_.super.startSplashTimer();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Entry point for launching the splash; setToken and setExportingDatabase store extras under
     * the same keys that readIntentExtras reads back.
     */
    public static SplashActivityIntentBuilder intentBuilder(Context context) {
        return new SplashActivityIntentBuilder(context);
    }

    public static class SplashActivityIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SplashActivityIntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SplashActivityIntentBuilder(Context context) {
            super(context, SplashActivity_.class);
        }

        /**
         * Start order: a support fragment first, then a framework fragment, then the context. An
         * Activity context gets a start that returns a result, and any other context gets a plain
         * startActivity.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public SplashActivity_.SplashActivityIntentBuilder setExportingDatabase(boolean exportingDatabase) {
            super.extra("exportingDatabase", exportingDatabase);
            return this;
        }

        public SplashActivity_.SplashActivityIntentBuilder setToken(String token) {
            super.extra("token", token);
            return this;
        }

    }

}
