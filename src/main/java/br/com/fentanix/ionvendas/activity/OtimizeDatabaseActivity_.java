package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class OtimizeDatabaseActivity_
    extends OtimizeDatabaseActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 onViewChangedNotifier_ = new p.a.a.d.c_2();

    public OtimizeDatabaseActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousNotifier);
        setContentView(R.layout.activity_otimize_database);
    }

    // Here state is restored before the notifier registration, the reverse of the other screens.
    private void init_(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        p.a.a.d.c_2.b(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void setLoading(final boolean loading) {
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

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressShowing = savedInstanceState.getBoolean("progressShowing");
        progrableShowing = savedInstanceState.getBoolean("progrableShowing");
        messageProgress = savedInstanceState.getString("messageProgress");
    }

    @Override
    protected void processVacations() {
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

    // The fragment is added only after the layout exists, since it goes into the container view.
    @Override
    public void u1(a hasViews) {
        addOptimizeFragment();
    }

    public static OtimizeDatabaseActivity_.IntentBuilder_ intent(Context context) {
        return new OtimizeDatabaseActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends p.a.a.c.a<OtimizeDatabaseActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, OtimizeDatabaseActivity_.class);
        }

        /**
         * Same launch order as the other builders: support fragment, platform fragment, Activity,
         * then plain context without a result.
         */
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(b, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(b, requestCode, c);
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

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

}
