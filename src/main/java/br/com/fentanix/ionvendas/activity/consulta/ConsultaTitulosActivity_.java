package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

@SuppressLint("Registered")
public final class ConsultaTitulosActivity_ extends ConsultaTitulosActivity
    implements p.a.a.d.a {

    private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();

    public ConsultaTitulosActivity_() {
        new HashMap<>();
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        readSavedState(savedInstanceState);
    }

    public static ConsultaTitulosActivityBuilder builder(Context context) {
        return new ConsultaTitulosActivityBuilder(context);
    }

    public static ConsultaTitulosActivityBuilder builder(Fragment fragment) {
        return new ConsultaTitulosActivityBuilder(fragment);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view injector is swapped in before saved state is restored and before the base
        // onCreate runs, then the previous one is put back. Fields restored here are therefore
        // already set when the base onCreate reads them.
        p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(viewInjector);
        restoreSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here must match the ones read in readSavedState. "progrableShowing" is
        // a distinct key from "progressShowing" and must stay spelled the same in both places.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    private void readSavedState(Bundle savedInstanceState) {
        // On a first launch there is no bundle, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // The base setLoading is reached only through the Runnable handed over here, with a delay
        // of 0L, and not by a direct call.
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.setLoading(loading);
            }
        }, 0L
        );
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean animate) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.setLoadingState(loading, animate);
            }
        }, 0L
        );
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {

            @Override
            public void g() {
                // Any Throwable from the base method is handed to the default uncaught-exception
                // handler rather than being dropped inside the wrapper.
                try {
                    ConsultaTitulosActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {

            @Override
            public void g() {
                try {
                    ConsultaTitulosActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The base checkWorkingDay is reached only through the Runnable passed here.
     */
    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.checkWorkingDay();
            }
        }, 0L
        );
    }

    @Override
    protected void onHoursResult(final BusinessHours.HoursResult hoursResult) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.onHoursResult(hoursResult);
            }
        }, 0L
        );
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the injector once the layout is in place, so
        // views can only be bound after a layout has been set.
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    public static class ConsultaTitulosActivityBuilder
        extends p.a.a.c.a<ConsultaTitulosActivityBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ConsultaTitulosActivityBuilder(Context context) {
            super(context, ConsultaTitulosActivity_.class);
        }

        public ConsultaTitulosActivityBuilder(Fragment fragment) {
            // The support fragment is kept so that k() starts the activity from it and the result
            // returns to that fragment.
            super(fragment.Q1(), ConsultaTitulosActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then Activity. A plain
            // Context gets startActivity, so requestCode is lost and no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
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
