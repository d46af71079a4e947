package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.chart.LineChartSettings;
import br.com.fentanix.ionvendas.view.LineChartView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint("Registered")
public final class LineChartDetailsActivity_
    extends LineChartDetailsActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 onViewChangedNotifier_ = new p.a.a.d.c_2();

    public LineChartDetailsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made
        // during this setup go to this activity.
        p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousNotifier);
        // Setting the layout fires u1, which binds lineChartView and calls setUpChart.
        setContentView(R.layout.activity_line_chart_details);
    }

    private void init_(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        // Settings are read from the intent before super.onCreate, so they exist when the layout
        // triggers u1.
        readSettingsFromIntent();
        restoreState(savedInstanceState);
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

    /**
     * setUpChart needs lineChartView bound first, so the assignment must come before it.
     */
    @Override
    public void u1(a hasViews) {
        lineChartView = ((LineChartView) hasViews.v(R.id.lineChartView));
        setUpChart();
    }

    public static LineChartDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new LineChartDetailsActivity_.IntentBuilder_(context);
    }

    /**
     * A replacement intent rereads its settings; an intent without the key leaves the old settings
     * in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readSettingsFromIntent();
    }

    /**
     * Settings change only when the extras hold the key; otherwise the current value stays.
     */
    private void readSettingsFromIntent() {
        Intent intent_ = getIntent();
        Bundle args_ = intent_.getExtras();
        if (args_ != null) {
            if (args_.containsKey("mLineChartSettings")) {
                settings = ((LineChartSettings) args_.getSerializable("mLineChartSettings"));
            }
        }
    }

    public static class IntentBuilder_
        extends p.a.a.c.a<LineChartDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, LineChartDetailsActivity_.class);
        }

        /**
         * The key here must match the one readSettingsFromIntent looks up.
         */
        public LineChartDetailsActivity_.IntentBuilder_ setLineChartSettings(LineChartSettings settings) {
            super.e("mLineChartSettings", settings);
            return this;
        }

        /**
         * Launch order: support fragment, then platform fragment, then an Activity context; any
         * other context starts the activity without a result.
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
