package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint("Registered")
public final class IonOnCrashActivity_
    extends IonOnCrashActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 onViewChangedNotifier_ = new p.a.a.d.c_2();

    public IonOnCrashActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ and super.onCreate so that registrations made
        // during them land on this activity's notifier; the previous one is put back before the
        // layout is set.
        p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousNotifier);
        // Setting the layout here triggers the view-changed notification, which runs u1 and wires
        // the buttons.
        setContentView(R.layout.activity_ion_on_crash);
    }

    private void init_(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setLoading(final boolean loading) {
        // The call to the superclass runs through a runnable with a zero delay, so the effect may
        // land after this method returns.
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                superSetLoading(loading);
            }

        }, 0L);
    }

    private void superSetLoading(boolean loading) {
        super.setLoading(loading);
    }

    @Override
    public void setProgressState(final boolean progress, final boolean prograble) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                superSetProgressState(progress, prograble);
            }

        }, 0L);
    }

    private void superSetProgressState(boolean progress, boolean prograble) {
        super.setProgressState(progress, prograble);
    }

    /**
     * A null bundle means a fresh start, so the fields keep their defaults.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Keys must match those written in onSaveInstanceState; a missing key yields false or
        // null.
        progressShowing = savedInstanceState.getBoolean("progressShowing");
        progrableShowing = savedInstanceState.getBoolean("progrableShowing");
        messageProgress = savedInstanceState.getString("messageProgress");
    }

    @Override
    protected void processVacations() {
        // The superclass work runs as a task; any throwable is passed to the default uncaught
        // handler instead of being dropped.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    superProcessVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    private void superProcessVacations() {
        super.processVacations();
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    superCheckBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    private void superCheckBusinessHours() {
        super.checkBusinessHours();
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                superCheckWorkingDay();
            }

        }, 0L);
    }

    private void superCheckWorkingDay() {
        super.checkWorkingDay();
    }

    @Override
    protected void handleHoursResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                superHandleHoursResult(result);
            }

        }, 0L);
    }

    private void superHandleHoursResult(BusinessHours.HoursResult result) {
        super.handleHoursResult(result);
    }

    /**
     * Writes the same three keys that restoreState reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressShowing);
        outState.putBoolean("progrableShowing", progrableShowing);
        outState.putString("messageProgress", messageProgress);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a(this);
    }

    /**
     * Each listener is attached only when its view exists in the current layout; setupToolbar runs
     * either way.
     */
    @Override
    public void u1(a hasViews) {
        View view_buttonRetomar = hasViews.v(R.id.buttonRetomar);
        View view_buttonDetails = hasViews.v(R.id.buttonDetails);
        if (view_buttonRetomar!= null) {
            view_buttonRetomar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IonOnCrashActivity_.this.restartApp();
                }

            });
        }
        if (view_buttonDetails!= null) {
            view_buttonDetails.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IonOnCrashActivity_.this.showErrorDetails();
                }

            });
        }
        setupToolbar();
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

}
