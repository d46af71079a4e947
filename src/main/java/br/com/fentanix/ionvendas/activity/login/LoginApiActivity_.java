/*
 * Wires the LoginApiActivity screen the same way as the plain login screen. Intent extras and
 * saved state are read into fields before the parent's onCreate, and the activity_login layout is
 * set afterwards. Each setContentView override then calls onViewChanged, which binds views by id
 * and calls setupScreen. Three parent methods move to a background executor and three are posted
 * to the UI thread. The intent builder can set "tagCallback", "dataCallback" and
 * "autenticacaoObrigatoriaApi3".
 */
package br.com.fentanix.ionvendas.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.core.app.ActivityCompat;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class LoginApiActivity_ extends LoginApiActivity implements HasViews, OnViewChangedListener {
    /**
     * Passed to setContentView callbacks so that onViewChanged binds the views after each layout is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public LoginApiActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while viewInjector is installed as the current notifier; onCreate calls it between
     * the two replaceNotifier calls so the registration attaches to this activity's notifier.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
        this.restoreSavedState(savedInstanceState);
    }

    /**
     * A key overwrites its field only when present; absent keys and a null bundle leave the fields
     * unchanged. Because setIntent calls this again, an intent with only "dataApi3" updates
     * passwordHint and keeps the earlier pendingError, so afterAuthentication may pair a new data
     * value with the older tag.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("exportingDatabase")) {
                this.showBaseRequestNotice = extras_.getBoolean("exportingDatabase");
            }

            if (extras_.containsKey("autenticarApi3")) {
                // In this variant LoginApiActivity.onCreate later sets reauthRequired to true, so
                // this value holds only while LoginActivity's onCreate runs, or until a later
                // setIntent reads it again.
                this.reauthRequired = extras_.getBoolean("autenticarApi3");
            }

            if (extras_.containsKey("tagApi3")) {
                this.pendingError = extras_.getString("tagApi3");
            }

            if (extras_.containsKey("dataApi3")) {
                this.passwordHint = extras_.getString("dataApi3");
            }

            if (extras_.containsKey("autenticacaoObrigatoriaApi3")) {
                this.sessionExpired = extras_.getBoolean("autenticacaoObrigatoriaApi3");
            }

            if (extras_.containsKey("tagCallback")) {
                extras_.getString("tagCallback");
            }

            if (extras_.containsKey("dataCallback")) {
                extras_.getString("dataCallback");
            }

        }
    }

    public static LoginApiActivity_.LoginApiIntentBuilder intentBuilder(Context context) {
        return new LoginApiActivity_.LoginApiIntentBuilder(context);
    }

    /**
     * Runs only on recreation, with keys matching onSaveInstanceState. A saved index of 1 is
     * restored as selectedCompanyIndex 1, and the raw ArrayList cast does not check element types.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedCompanyIndex = savedInstanceState.getInt("lastPositionSelected");
            this.companies = ((ArrayList) savedInstanceState.getSerializable("companyEntries"));
        }
    }

    @Override
    void enableBackNavigation() {
        // Runs the parent method on the UI thread 1000 ms later; the call itself returns
        // immediately.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginApiActivity_.super.enableBackNavigation();
            }
        }, 1000L);
    }

    @Override
    void processVacation() {
        // The parent's work runs inside execute(), so this method returns before that work finishes.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginApiActivity_.super.processVacation();
                } catch (Throwable throwable) {
                    // Throwables from the parent are passed to the default uncaught exception
                    // handler of the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    void registerEntryPoint() {
        // Background hand-off like processVacation; the caller continues without waiting for
        // registration to finish.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginApiActivity_.super.registerEntryPoint();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Extras and saved state are loaded before super.onCreate, which here runs
        // LoginApiActivity.onCreate and through it LoginActivity.onCreate.
        this.injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
        // Called after the restore, and the overrides below then bind the views through onViewChanged.
        this.setContentView(R.layout.activity_login);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The index and list are stored under the keys that restoreSavedState reads; both sides
        // must stay in step.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("lastPositionSelected", selectedCompanyIndex);
        savedInstanceState.putSerializable("companyEntries", this.companies);
    }

    @Override
    void registerExitPoint() {
        // Exit registration runs off the calling thread, so it can still be in progress after this
        // method returns.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginApiActivity_.super.registerExitPoint();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public void setLoginEnabled(final boolean hideLoad, final boolean checkVersionDatabase) {
        // Queued for the UI thread with zero delay; the two flags are captured as finals and
        // applied when the task runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginApiActivity_.super.setLoginEnabled(hideLoad, checkVersionDatabase);
            }
        }, 0L);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Triggers onViewChanged through the notifier, so the fields are bound right after the
        // layout exists.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // New intents are read into the same fields.
        this.readIntentExtras();
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        // Views are found by id in this activity's content; an id that is not in the layout yields
        // a null field.
        this.passwordContainer = provider.internalFindViewById(R.id.viewAutenticacaoInfo);
        this.passwordMessage = ((TextViewIon) provider.internalFindViewById(R.id.textAutenticacaoApiV3));
        this.loadingView = provider.internalFindViewById(R.id.linearFingerprint);
        provider.internalFindViewById(R.id.imageViewLogo);
        this.companySpinner = ((Spinner) provider.internalFindViewById(R.id.spinnerCompanies));
        this.userNameText = ((TextViewIon) provider.internalFindViewById(R.id.textViewUsername));
        this.warningView = provider.internalFindViewById(R.id.textBemVindoVolta);
        this.fingerprintIcon = ((ImageViewIon) provider.internalFindViewById(R.id.imgFingerPrint));
        this.fingerprintText = ((TextView) provider.internalFindViewById(R.id.textFingerPrint));
        this.passwordField = ((IonMaterialEditText) provider.internalFindViewById(R.id.editTextPwd));
        this.loginButton = ((ImageButtonIon) provider.internalFindViewById(R.id.buttonEnter));
        this.loadingOverlay = provider.internalFindViewById(R.id.viewLoggingIn);
        // Called after all the lookups, so the setup code sees every bound field.
        setupScreen();
    }

    @Override
    public void bindCompanies(final IonToken ionToken, final List<IonCompanyEntry> ionCompanyEntries, final int attempt) {
        // The parent's binding runs later on the UI thread, so callers from background work return
        // before it happens.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginApiActivity_.super.bindCompanies(ionToken, ionCompanyEntries, attempt);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Every content-setting overload notifies viewInjector, so views are rebound however the
        // content is set.
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    public static class LoginApiIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<LoginApiActivity_.LoginApiIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public LoginApiIntentBuilder(Context context) {
            super(context, LoginApiActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then activity context,
            // then any other context; only the support fragment path omits the options bundle.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                // A context that is not an activity cannot deliver a result, so the request code
                // is dropped here.
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new org.androidannotations.api.builder.PostActivityStarter(this.context);
        }

        public LoginApiActivity_.LoginApiIntentBuilder withTagCallback(String tagCallback) {
            super.extra("tagCallback", tagCallback);
            return (LoginApiActivity_.LoginApiIntentBuilder)this;
        }

        public LoginApiActivity_.LoginApiIntentBuilder withDataCallback(String dataCallback) {
            super.extra("dataCallback", dataCallback);
            return (LoginApiActivity_.LoginApiIntentBuilder)this;
        }

        public LoginApiActivity_.LoginApiIntentBuilder withAutenticacaoObrigatoriaApi3(boolean sessionExpired) {
            // readIntentExtras copies this extra into sessionExpired when the screen starts or
            // receives a new intent.
            super.extra("autenticacaoObrigatoriaApi3", sessionExpired);
            return (LoginApiActivity_.LoginApiIntentBuilder)this;
        }
    }
}
