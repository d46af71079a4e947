package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

import java.util.HashMap;

import p.a.a.b_2;
import p.a.a.d.a;

/**
 * Subclass of CustomerResourceWebViewActivity that reads the resource from the intent and restores
 * progress state around onCreate.
 */
@SuppressLint("Registered")
public final class CustomerResourceWebViewActivity_ extends CustomerResourceWebViewActivity implements a {

    private final p.a.a.d.c_2 onViewChangedNotifier_ = new p.a.a.d.c_2();

    public CustomerResourceWebViewActivity_() {
        new HashMap();
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so resource is set when the base class builds its fragment.
        loadIntentExtras();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // With no "customerResource" extra, resource stays null and the fragment is built with
            // null.
            if (extras_.containsKey("customerResource")) {
                this.resource = ((CustomerResource) extras_.getSerializable("customerResource"));
            }
        }
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch has no saved state, and the fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        // Unlike the activity above, no query is saved or restored here; the keys must match
        // onSaveInstanceState.
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void showProgress(final boolean show) {
        b_2.d("", new Runnable() {

            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.showProgress(show);
            }
        }, 0);
    }

    @Override
    public void showProgressWithMessage(final boolean show, final boolean page) {
        b_2.d("", new Runnable() {

            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.showProgressWithMessage(show, page);
            }
        }, 0);
    }

    @Override
    protected void loadData() {
        // The base loadData is run inside a p.a.a.a.b_2 task handed to p.a.a.a.e, not called
        // directly; any Throwable goes to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

            @Override
            public void g() {
                try {
                    CustomerResourceWebViewActivity_.super.loadData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void refreshData() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

            @Override
            public void g() {
                try {
                    CustomerResourceWebViewActivity_.super.refreshData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void hideProgress() {
        b_2.d("", new Runnable() {
            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.hideProgress();
            }
        }, 0);
    }

    @Override
    protected void onArgsReady(final BusinessHours.HoursResult hoursResult) {
        b_2.d("", new Runnable() {

            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.onArgsReady(hoursResult);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is installed only around init_ and super.onCreate, and the previous one
        // is restored after. No layout is set here; the base class adds a fragment instead.
        p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousNotifier);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent reloads the extras; resource changes only if the new intent carries
        // the key.
        loadIntentExtras();
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(this);
    }

    public static class IntentBuilder extends p.a.a.c.a<IntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment platformFragment;

        public IntentBuilder(Context context) {
            super(context, CustomerResourceWebViewActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The context comes from the fragment's Q1, and the launch goes through the fragment,
            // so the result returns to that fragment.
            super(fragment.Q1(), CustomerResourceWebViewActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder setResource(CustomerResource resource) {
            super.e("customerResource", resource);
            return this;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context;
            // any other context uses startActivity, and requestCode gives no result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (platformFragment != null) {
                    platformFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

    }
}
