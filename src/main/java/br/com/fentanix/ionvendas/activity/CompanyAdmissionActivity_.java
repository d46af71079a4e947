/*
 * Subclass that sets up CompanyAdmissionActivity's fields and threads around it. In onCreate it
 * reads the intent extras and saved state into the inherited fields and then sets the layout; each
 * setContentView notifies onViewChanged, which calls showAdmissionFragment. validateToken,
 * processVacations and checkBusinessHours run on BackgroundExecutor, while the loading, message,
 * dialog and fragment methods are posted through UiThreadExecutor. That split lets the blocking
 * request in validateToken report back from a worker thread. onSaveInstanceState writes the keys
 * restoreSavedState reads, and IntentBuilder writes the extras readIntentExtras reads.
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

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.companyadmission.CodeInputMode;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class CompanyAdmissionActivity_ extends CompanyAdmissionActivity implements HasViews, OnViewChangedListener {
    // Holds the listeners registered during onCreate and notifies them whenever a content view is
    // set.
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public CompanyAdmissionActivity_() {
        new HashMap<>();
    }

    // Extras are read before saved state, so on recreation a saved firstExecution overrides the
    // one from the intent. The listener registration goes to whichever notifier onCreate has
    // installed at that moment.
    private void initFromState(Bundle savedInstanceState) {
        readIntentExtras();
        restoreSavedState(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Each field is overwritten only when its key is present, so missing extras keep the field
    // defaults, such as firstExecution staying true.
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isNoDatabaseFound")) {
                noDatabaseFound = extras_.getBoolean("isNoDatabaseFound");
            }
            if (extras_.containsKey("token")) {
                token = extras_.getString("token");
            }
            if (extras_.containsKey("firstExecution")) {
                firstExecution = extras_.getBoolean("firstExecution");
            }
        }
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    // A null bundle means a fresh start, and every field keeps its default. The keys must stay
    // identical to those in onSaveInstanceState.
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        firstExecution = savedInstanceState.getBoolean("isFirstExecution");
        vCode = savedInstanceState.getString("vCode");
        source = (CodeInputMode) savedInstanceState.getSerializable("mCompanyAdmissionSource");
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // Runs the inherited method on the main thread, so callers on worker threads can change
        // the loading state.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.setLoading(isLoading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean show, final boolean showHide) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.setLoadingState(show, showHide);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs on a worker thread; any Throwable is handed to the default uncaught-exception
        // handler, so it is not silently lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CompanyAdmissionActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CompanyAdmissionActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    @Override
    void showDownloadFragment() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.showDownloadFragment();
            }
        }, 0L);
    }

    @Override
    void showError(final Exception ex) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.showError(ex);
            }
        }, 0L);
    }

    @Override
    public void showMessage(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.showMessage(text);
            }
        }, 0L);
    }

    @Override
    public void showConfirmDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CompanyAdmissionActivity_.super.showConfirmDialog();
            }
        }, 0L);
    }

    @Override
    public void validateToken(final String vCode, final boolean automatousersync) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CompanyAdmissionActivity_.super.validateToken(vCode, automatousersync);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in initFromState lands on it, then
        // puts the previous notifier back.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initFromState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout after super.onCreate fires onViewChanged, so showAdmissionFragment
        // runs only once the extras and saved state are already in the fields.
        setContentView(R.layout.activity_company_admission);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Key names mirror restoreSavedState; renaming one side alone silently loses that value on
        // recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putBoolean("isFirstExecution", firstExecution);
        outState.putString("vCode", vCode);
        outState.putSerializable("mCompanyAdmissionSource", source);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the extras so a new intent's token or flags replace the current fields, but only
        // for keys the new intent carries.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        showAdmissionFragment();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    // Builds the intent that starts this activity, with chainable setters for the three extras
    // readIntentExtras reads.
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CompanyAdmissionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the key readIntentExtras reads; the setter name and the key differ.
         */
        public IntentBuilder setNoDatabaseFound(boolean noDatabaseFound) {
            super.extra("isNoDatabaseFound", noDatabaseFound);
            return this;
        }

        public IntentBuilder setToken(String token) {
            super.extra("token", token);
            return this;
        }

        public IntentBuilder setFirstExecution(boolean firstExecution) {
            super.extra("firstExecution", firstExecution);
            return this;
        }
    }
}
