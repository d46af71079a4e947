/*
 * Wires the login screen onto LoginActivity. onCreate fills fields from the intent extras and from
 * any saved instance state before the parent's onCreate runs. It then sets the activity_login
 * layout, and each setContentView override calls onViewChanged, which binds views by id and calls
 * setupScreen. Six parent methods are overridden only to change the thread they run on: three go
 * to a background executor and three are posted to the UI thread. The company list and the
 * selected index are saved and restored under shared keys, and LoginIntentBuilder builds the
 * launching intent.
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
public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
    /**
     * One instance per activity. It is handed to setContentView callbacks so that onViewChanged runs after
     * each layout is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public LoginActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while viewInjector is the installed notifier, which is why onCreate calls it
     * between its two replaceNotifier calls; the static register call attaches this activity to
     * whichever notifier is current.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readIntentExtras();
        this.restoreSavedState(savedInstanceState);
    }

    /**
     * Each key overwrites its field only when present, so a missing key leaves the field as it
     * was, and a null extras bundle changes nothing. setIntent calls this again, so a new intent
     * carrying only "tagApi3" replaces pendingError while reauthRequired, passwordHint and the
     * rest keep their earlier values.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("exportingDatabase")) {
                this.showBaseRequestNotice = extras_.getBoolean("exportingDatabase");
            }

            if (extras_.containsKey("autenticarApi3")) {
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

        }
    }

    public static LoginActivity_.LoginIntentBuilder intentBuilder(Context context) {
        return new LoginActivity_.LoginIntentBuilder(context);
    }

    /**
     * Only a recreated activity gets a non-null bundle; a first launch keeps the field defaults. A
     * selected index of 2 saved before a rotation comes back as selectedCompanyIndex 2. The list
     * is cast to a raw ArrayList, so its element type is not checked here.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedCompanyIndex = savedInstanceState.getInt("lastPositionSelected");
            this.companies = ((ArrayList) savedInstanceState.getSerializable("companyEntries"));
        }
    }

    @Override
    void enableBackNavigation() {
        // Posts the parent's body to the UI thread after a 1000 ms delay and returns at once, so
        // back navigation is not yet enabled when this call returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.enableBackNavigation();
            }
        }, 1000L);
    }

    @Override
    void processVacation() {
        // The parent's body runs inside execute(), so this override returns before the parent's work is
        // done.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.processVacation();
                } catch (Throwable throwable) {
                    // Any Throwable from the parent's work, errors included, goes to the default
                    // uncaught exception handler instead of ending silently on the executor
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    void registerEntryPoint() {
        // Same background hand-off as processVacation: the caller doesn't wait, and failures reach
        // the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.registerEntryPoint();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector returned here is put back below, so the swap only lasts while
        // super.onCreate runs.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Intent and saved-state fields are set before super.onCreate, so the parent's onCreate
        // already sees them.
        this.injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
        // This runs after the injector is restored, and the override below then calls onViewChanged once the
        // views exist.
        this.setContentView(R.layout.activity_login);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones restoreSavedState reads back; if either side renames one,
        // that value is lost on recreation.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("lastPositionSelected", selectedCompanyIndex);
        savedInstanceState.putSerializable("companyEntries", this.companies);
    }

    @Override
    void registerExitPoint() {
        // Does not block, so the parent's exit work may still be running after this returns.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginActivity_.super.registerExitPoint();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public void setLoginEnabled(final boolean hideLoad, final boolean checkVersionDatabase) {
        // Hands the call to the UI thread with no delay, so background code may call it. The
        // arguments are captured as finals, and the parent method runs later on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.setLoginEnabled(hideLoad, checkVersionDatabase);
            }
        }, 0L);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Calls onViewChanged on the listener registered in injectAndRestore, so the view fields
        // are rebound for each new layout.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent updates the fields.
        this.readIntentExtras();
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        // Each field is looked up by id in the current content; an id that is absent from the
        // layout leaves its field null.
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
        // Runs last, so every field above is bound before the screen setup uses it.
        setupScreen();
    }

    @Override
    public void bindCompanies(final IonToken ionToken, final List<IonCompanyEntry> ionCompanyEntries, final int attempt) {
        // Posted to the UI thread with no delay, so a caller on another thread returns before the
        // parent's binding runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.bindCompanies(ionToken, ionCompanyEntries, attempt);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up views in this activity's content; onViewChanged receives this activity as its provider.
        return this.findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // All three setContentView overloads notify in the same way, so any path that sets content
        // rebinds the views.
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    public static class LoginIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<LoginActivity_.LoginIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * Chooses the launcher in this order: support fragment, framework fragment, activity
         * context, then any other context. The support fragment path passes no options bundle.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                // A non-activity context can't receive a result, so this branch uses plain
                // startActivity and ignores requestCode.
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new org.androidannotations.api.builder.PostActivityStarter(this.context);
        }

        /**
         * Sets the "exportingDatabase" extra, which readIntentExtras copies into
         * showBaseRequestNotice.
         */
        public LoginActivity_.LoginIntentBuilder withExportingDatabase(boolean showBaseRequestNotice) {
            super.extra("exportingDatabase", showBaseRequestNotice);
            return (LoginActivity_.LoginIntentBuilder)this;
        }
    }
}
