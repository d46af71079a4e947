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

import p.a.a.c.e_2;
import p.a.a.d.c_2;

@SuppressLint("Registered")
public final class StartupActivity_
    extends StartupActivity
    implements p.a.a.d.a
{

    private final c_2 injectionHelper = new c_2();

    public StartupActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2.c(injectionHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousNotifier);
    }

    private void restoreState(Bundle savedInstanceState) {
        readIntentExtras();
    }

    /**
     * Only an extra present in the intent sets the export flag; otherwise it stays false.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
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
        // Refreshes the export flag when the intent is replaced.
        readIntentExtras();
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    public static StartupActivityIntentBuilder intentBuilder(Context context) {
        return new StartupActivityIntentBuilder(context);
    }

    public static class StartupActivityIntentBuilder
        extends p.a.a.c.a<StartupActivity_.StartupActivityIntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public StartupActivityIntentBuilder(Context context) {
            super(context, StartupActivity_.class);
        }

        /**
         * Launch order: support fragment, framework fragment, then the context, with no result
         * unless the context is an activity.
         */
        @Override
        public e_2 k(int requestCode) {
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
            return new e_2(a);
        }

    }

}
