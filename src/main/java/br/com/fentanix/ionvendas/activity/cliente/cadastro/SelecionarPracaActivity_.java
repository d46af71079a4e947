package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.c.e_2;
import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that wires views, intent extras, saved state and thread hops around
 * SelecionarPracaActivity; it is the class actually started, through PracaIntentBuilder.
 */
@SuppressLint("Registered")
public final class SelecionarPracaActivity_ extends SelecionarPracaActivity implements a, b_2 {

    // Used to notify interested parties that a view inside this injector was set
    private final c_2 viewNotifier = new c_2();

    public SelecionarPracaActivity_() {
        new HashMap<String, Object>();
    }

    private void initialize(Bundle savedInstanceState) {
        c_2.b(this);
        loadPracaFromIntent();
        restoreSavedState(savedInstanceState);
    }

    private void loadPracaFromIntent() {
        // Used when the code that starts this activity specifies extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("pracaSelecionada")) {
                // The extra is only read when present, so a previously set selectedPraca is kept
                // if a new intent lacks the key.
                selectedPraca = (Praca) extras.getSerializable("pracaSelecionada");
            }
        }
    }

    public static PracaIntentBuilder intentBuilder(Fragment fragment) {
        return new PracaIntentBuilder(fragment);
    }

    /**
     * Keys must match those written in onSaveInstanceState; a missing key yields false or null
     * rather than an error.
     */
    private void restoreSavedState(Bundle si) {
        if (si == null) return;
        progressDialogWithMessage = si.getBoolean("progressShowing");
        progressDialogShown = si.getBoolean("progrableShowing");
        pendingMessage = si.getString("messageProgress");
        query = si.getString("mCurrentQuery");
    }

    /**
     * The call is reposted through p.a.a.b_2.d with zero delay instead of running inline.
     */
    @Override
    public void setLoading(final boolean loading) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                SelecionarPracaActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                SelecionarPracaActivity_.super.setLoadingState(loading, force);
            }
        }, 0L);
    }

    /**
     * Runs the base work through p.a.a.a.e; any Throwable is passed to the default uncaught
     * handler instead of being lost on that executor.
     */
    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {

            @Override
            public void g() {
                try {
                    SelecionarPracaActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            ;
        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {

            @Override
            public void g() {
                try {
                    SelecionarPracaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            ;
        });
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                SelecionarPracaActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showError(final BusinessHours.HoursResult hoursResult) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                SelecionarPracaActivity_.super.showError(hoursResult);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before super.onCreate so that any view-change listeners
        // created during initialization register with this activity's notifier, and the previous
        // one is restored afterwards.
        c_2 previousNotifier = c_2.c(
                viewNotifier);
        // Extras and saved state are read before super.onCreate, so base-class setup already sees
        // selectedPraca and the restored query.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousNotifier);
        // Setting the layout triggers viewNotifier.a, which ends in u1; the list is therefore
        // initialized only after the content view exists.
        setContentView(R.layout.activity_praca_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadPracaFromIntent();
    }

    /**
     * Invoked once views are available; fields must be bound before initList reads them.
     */
    @Override
    public void u1(a finder) {
        this.listView = ((ListView) finder
                .v(R.id.listView));
        this.emptyView = ((EmptyView) finder
                .v(R.id.emptyView));
        initList();
    }

    @Override
    public <T extends View> T v(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
        super.setContentView(v, lp);
        viewNotifier.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.a(this);
    }

    public static class PracaIntentBuilder extends p.a.a.c.a<PracaIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;


        /**
         * Only the support-fragment path is set, so k always starts the activity from that
         * fragment and the other branches are not reached from this constructor.
         */
        public PracaIntentBuilder(Fragment fragment) {
            super(fragment.Q1(), SelecionarPracaActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Results return to the fragment's onActivityResult because the fragment, not its host
         * activity, starts the request.
         */
        @Override
        public e_2 k(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a),
                                b, requestCode,
                                c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new e_2(a);
        }

        /**
         * Stored under the same key that loadPracaFromIntent reads.
         */
        public PracaIntentBuilder withPraca(Praca praca) {
            super.e("pracaSelecionada", praca);
            return this;
        }
    }
}
