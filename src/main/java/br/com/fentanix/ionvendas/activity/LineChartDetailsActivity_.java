/*
 * Adds view binding, intent extras and thread routing to LineChartDetailsActivity. init_ reads the
 * LineChartSettings extra before the base onCreate runs. Setting the layout then fires
 * onViewChanged, which binds lineChartView and calls setUpChart with the settings already in
 * place. IntentBuilder_ stores the settings under the same extra key the activity reads back. The
 * loading, working-day and hours methods use the same main-thread and background dispatch as the
 * other activities, and three progress fields round-trip through the saved-state bundle.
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

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.chart.LineChartSettings;
import br.com.fentanix.ionvendas.view.LineChartView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class LineChartDetailsActivity_
    extends LineChartDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance, fired by each setContentView overload. It drives
     * onViewChanged, and with it the chart setup.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public LineChartDetailsActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only around init_ and super.onCreate, so the listener registered in init_
        // attaches to this activity's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds lineChartView and calls setUpChart.
        setContentView(R.layout.activity_line_chart_details);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Settings are read from the intent before super.onCreate, so they exist when the layout
        // triggers onViewChanged.
        readSettingsFromIntent();
        // Restoring comes after reading the intent. Neither step touches the other's fields, so
        // the order only matters to stay ahead of super.onCreate.
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setLoading(final boolean loading) {
        // Queued on the main thread with no delay; the base method runs after this call returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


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
    public void setLoadingState(final boolean progress, final boolean prograble) {
        // Both flags pass to the base method unchanged once the queued task runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superSetProgressState(progress, prograble);
            }

        }, 0L);
    }

    private void superSetProgressState(boolean progress, boolean prograble) {
        super.setLoadingState(progress, prograble);
    }

    /**
     * A null bundle means a fresh start, so the fields keep their initial values.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    protected void processVacations() {
        // Base vacation processing runs on a background executor thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    superProcessVacations();
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler instead of ending
                    // silently inside the task.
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
        // Same background dispatch and failure path as processVacations.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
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
        // Queued on the main thread, like showHoursResult below.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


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
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superHandleHoursResult(result);
            }

        }, 0L);
    }

    private void superHandleHoursResult(BusinessHours.HoursResult result) {
        super.showHoursResult(result);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in restoreState; a key that is missing reads back as false or
        // null.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes the layout's lineChartView is a LineChartView. setUpChart then finishes
        // the screen when settings is null.
        lineChartView = ((LineChartView) hasViews.internalFindViewById(R.id.lineChartView));
        setUpChart();
    }

    /**
     * Entry point for callers; chain setLineChartSettings, then start the activity.
     */
    public static LineChartDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new LineChartDetailsActivity_.IntentBuilder_(context);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes only the settings field. The chart is redrawn only through setUpChart, which
        // runs from onViewChanged.
        super.setIntent(newIntent);
        readSettingsFromIntent();
    }

    private void readSettingsFromIntent() {
        Intent intent_ = getIntent();
        Bundle args_ = intent_.getExtras();
        // With no extras, or no settings key, settings keeps its current value. On a first launch
        // that value is null, and setUpChart then closes the screen.
        if (args_ != null) {
            if (args_.containsKey("mLineChartSettings")) {
                // The extra must hold a LineChartSettings; any other serializable type fails this
                // cast.
                settings = ((LineChartSettings) args_.getSerializable("mLineChartSettings"));
            }
        }
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<LineChartDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, LineChartDetailsActivity_.class);
        }

        /**
         * Writes under the same key that readSettingsFromIntent looks up, so the two names must
         * stay equal.
         */
        public LineChartDetailsActivity_.IntentBuilder_ setLineChartSettings(LineChartSettings settings) {
            super.extra("mLineChartSettings", settings);
            return this;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: support fragment, then platform fragment, then an
            // Activity context. The result is delivered to whichever of these started the
            // activity.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain the follow-up step provided by the
            // AndroidAnnotations builder API.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById on this activity, used by onViewChanged to find the chart.
        return findViewById(id);
    }

}
