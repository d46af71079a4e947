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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

@SuppressLint("Registered")
public final class SplashActivity_
    extends SplashActivity
    implements a, b_2
{

    private final c_2 injectionHelper = new c_2();

    public SplashActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injection helper is installed as the current notifier only around the base onCreate,
        // then the previous one is restored.
        c_2 previousNotifier = c_2.c(injectionHelper);
        initializeState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousNotifier);
        // Setting the content view triggers view injection, which calls u1 and starts the splash
        // flow.
        setContentView(R.layout.activity_splash);
    }

    private void initializeState(Bundle savedInstanceState) {
        c_2.b(this);
        readIntentExtras();
    }

    /**
     * Only keys present in the extras overwrite the fields; absent keys keep their current values.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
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
        injectionHelper.a(this);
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

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads extras so a replaced intent updates token and the export flag.
        readIntentExtras();
    }

    @Override
    public void u1(a hasViews) {
        // Both views must be bound here since the transition options read them later.
        this.logoView = hasViews.v(R.id.imageViewLogo);
        this.appNameView = hasViews.v(R.id.imageViewLogoIonVendas);
        hasViews.v(R.id.linearLayoutStatusProcessamento);
        TextView textViewStatusProcessamento = (TextView) hasViews.v(R.id.textViewStatusProcessamento);
        NumberProgressBar numberProgressBarStatusProcessamento = (NumberProgressBar) hasViews.v(R.id.progressBarStatusProcessamento);
        // Runs after views are bound, so the version label and timer see a populated layout.
        showVersionAndCheckUpdate();
    }

    /**
     * Delays finishing by one second on the UI thread, so any transition started before it can
     * complete.
     */
    @Override
    void finishSplash() {
        // Runs on the UI thread after one second
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                SplashActivity_.super.finishSplash();
            }

        }
        , 1000L);
    }

    /**
     * Moves the whole timer setup off the UI thread; any throwable is sent to the default uncaught
     * handler so it is not silently lost.
     */
    @Override
    public void startSplashTimer() {
        // Runs in the background
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {

            @Override
            public void g() {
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
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    public static SplashActivityIntentBuilder intentBuilder(Context context) {
        return new SplashActivityIntentBuilder(context);
    }

    public static class SplashActivityIntentBuilder
        extends p.a.a.c.a<SplashActivityIntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SplashActivityIntentBuilder(Context context) {
            super(context, SplashActivity_.class);
        }

        /**
         * Starts through the support fragment first, then the framework fragment, then the
         * context; a non-activity context cannot receive a result.
         */
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) a, b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

        public SplashActivity_.SplashActivityIntentBuilder setExportingDatabase(boolean exportingDatabase) {
            super.g("exportingDatabase", exportingDatabase);
            return this;
        }

        public SplashActivity_.SplashActivityIntentBuilder setToken(String token) {
            super.f("token", token);
            return this;
        }

    }

}
