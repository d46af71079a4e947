/*
 * Subclasses ConsultaTitulosActivity so that several of its hooks run on a set thread and its
 * progress state survives recreation. setLoading, setLoadingState, checkWorkingDay and
 * showHoursResult hand the parent's body to UiThreadExecutor, while processVacations and
 * checkBusinessHours run it on BackgroundExecutor. onCreate swaps in this instance's view
 * notifier, restores three progress fields before the parent's onCreate runs, then puts the
 * previous notifier back. onSaveInstanceState writes the same three keys, each setContentView
 * overload fires the notifier once the layout is set, and the nested builder makes intents that
 * start this subclass.
 */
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
    implements org.androidannotations.api.view.HasViews {

    /**
     * Made the current notifier only for the span of onCreate, and fired with the activity as view
     * finder from every setContentView overload.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ConsultaTitulosActivity_() {
        new HashMap<>();
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        readSavedState(savedInstanceState);
    }

    /**
     * The builder's intent targets this subclass rather than ConsultaTitulosActivity, so the
     * started screen gets the thread wrappers and state saving below.
     */
    public static ConsultaTitulosActivityBuilder builder(Context context) {
        return new ConsultaTitulosActivityBuilder(context);
    }

    public static ConsultaTitulosActivityBuilder builder(Fragment fragment) {
        return new ConsultaTitulosActivityBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners look up views by id through the activity's own
        // findViewById.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; it is kept and restored at the
        // end so the swap lasts only for this onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Fields are restored before super.onCreate, so the parent's onCreate already sees the
        // saved progress flags and message.
        restoreSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in readSavedState.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    private void readSavedState(Bundle savedInstanceState) {
        // A first launch has no bundle, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        // For an absent key getBoolean gives false and getString gives null.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // The parent's setLoading is handed to UiThreadExecutor so it runs on the main thread
        // whichever thread calls this.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.setLoading(loading);
            }
        }, 0L
        );
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean animate) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.setLoadingState(loading, animate);
            }
        }, 0L
        );
    }

    @Override
    protected void processVacations() {
        // The parent's processVacations runs on BackgroundExecutor; any Throwable is forwarded to
        // the default uncaught exception handler of the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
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
        // Same background wrapping as processVacations, for the parent's checkBusinessHours.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ConsultaTitulosActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        // Posted to the UI thread like setLoading.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.checkWorkingDay();
            }
        }, 0L
        );
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        // The result object is captured as a final parameter so the posted task can pass it to the
        // parent on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultaTitulosActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L
        );
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be in place before notifyViewChanged, so listeners can find views in it.
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Builds intents for ConsultaTitulosActivity_ and chooses who starts the activity when a
     * result is wanted.
     */
    public static class ConsultaTitulosActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ConsultaTitulosActivityBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ConsultaTitulosActivityBuilder(Context context) {
            super(context, ConsultaTitulosActivity_.class);
        }

        public ConsultaTitulosActivityBuilder(Fragment fragment) {
            // The support fragment is kept so that startForResult() starts the activity from it and the result
            // returns to that fragment.
            super(fragment.getActivity(), ConsultaTitulosActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Start order: the support fragment if the builder was made from one, then a framework
            // fragment, then an Activity context, else a plain startActivity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
