/*
 * Hooks StartupActivity into the AndroidAnnotations runtime. Before the base onCreate runs, it
 * reads the exportingDatabase extra, so the flag is set when StartupActivity decides whether to
 * launch the splash. Later setIntent calls read the extra again, each setContentView variant
 * notifies the injection helper, and a static intent builder starts this activity with or without
 * a request code.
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

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class StartupActivity_
    extends StartupActivity
    implements org.androidannotations.api.view.HasViews
{

    /**
     * Installed only for the length of onCreate; this activity sets no layout, so the helper is
     * notified only when setContentView is called.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public StartupActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Must come before super.onCreate, because StartupActivity's onCreate forwards
        // exportingDatabase to the splash right away.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void restoreState(Bundle savedInstanceState) {
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // An absent key leaves the field unchanged, which is false by default.
            if (extras_.containsKey("exportingDatabase")) {
                this.exportingDatabase = extras_.getBoolean("exportingDatabase");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Keeps exportingDatabase in step with a replacement intent.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static StartupActivityIntentBuilder intentBuilder(Context context) {
        return new StartupActivityIntentBuilder(context);
    }

    public static class StartupActivityIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<StartupActivity_.StartupActivityIntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public StartupActivityIntentBuilder(Context context) {
            super(context, StartupActivity_.class);
        }

        /**
         * Start order: a support fragment first, then a framework fragment, then an Activity
         * context for a start that returns a result, otherwise a plain start; the returned starter
         * wraps the same context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
