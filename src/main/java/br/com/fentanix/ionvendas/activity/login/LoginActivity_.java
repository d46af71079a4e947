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
import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass of LoginActivity that fills its fields from intent extras and saved state, binds its
 * views by id, and routes the background, delayed and immediate calls through the calls shown
 * here.
 */
@SuppressLint("Registered")
public final class LoginActivity_ extends LoginActivity implements a, b_2 {
    /**
     * One instance per activity. It is handed to setContentView callbacks so that u1 runs after
     * each layout is set.
     */
    private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();

    public LoginActivity_() {
        new HashMap<>();
    }

    /**
     * The order matters: the extras and saved state must be in the fields before super.onCreate,
     * so the parent's onCreate already sees them.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        this.readIntentExtras();
        this.restoreSavedState(savedInstanceState);
    }

    /**
     * An absent key leaves the field at its current value, so a re-read from setIntent only
     * overwrites what the new intent actually carries. A null extras bundle changes nothing.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("exportingDatabase")) {
                this.exportingDatabase = extras_.getBoolean("exportingDatabase");
            }

            if (extras_.containsKey("autenticarApi3")) {
                this.autenticarApi3 = extras_.getBoolean("autenticarApi3");
            }

            if (extras_.containsKey("tagApi3")) {
                this.tagApi3 = extras_.getString("tagApi3");
            }

            if (extras_.containsKey("dataApi3")) {
                this.dataApi3 = extras_.getString("dataApi3");
            }

            if (extras_.containsKey("autenticacaoObrigatoriaApi3")) {
                this.autenticacaoObrigatoriaApi3 = extras_.getBoolean("autenticacaoObrigatoriaApi3");
            }

        }
    }

    public static LoginActivity_.LoginIntentBuilder intentBuilder(Context context) {
        return new LoginActivity_.LoginIntentBuilder(context);
    }

    /**
     * On a fresh start the bundle is null and the fields keep their initial values. On re-creation
     * the keys must match the ones written in onSaveInstanceState.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            lastPositionSelected = savedInstanceState.getInt("lastPositionSelected");
            // The cast is unchecked. Whatever list was put under "companyEntries" is assumed to
            // hold IonCompanyEntry items.
            this.companyEntries = ((ArrayList) savedInstanceState.getSerializable("companyEntries"));
        }
    }

    @Override
    void runAfterDelay() {
        // Calls the parent's runAfterDelay with a 1000 ms delay instead of at once.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.runAfterDelay();
            }
        }, 1000L);
    }

    @Override
    void loadInBackground() {
        // The parent's body runs inside g(), so this override returns before the parent's work is
        // done.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    LoginActivity_.super.loadInBackground();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    void authenticateInBackground() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    LoginActivity_.super.authenticateInBackground();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector returned here is put back at step 127, so the swap only lasts while
        // super.onCreate runs.
        p.a.a.d.c_2 previousViewInjector_ = p.a.a.d.c_2.c(this.viewInjector);
        this.injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector_);
        // This runs after the injector is restored, and the override below then calls u1 once the
        // views exist.
        this.setContentView(R.layout.activity_login);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys must stay in step with restoreSavedState. Renaming one side loses that value
        // when the activity is re-created.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("lastPositionSelected", lastPositionSelected);
        savedInstanceState.putSerializable("companyEntries", this.companyEntries);
    }

    @Override
    void syncInBackground() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    LoginActivity_.super.syncInBackground();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public void finishLogin(final boolean hideLoad, final boolean checkVersionDatabase) {
        // A delay of 0 ms still goes through the same call used for the delayed work, rather than
        // calling the parent directly.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.finishLogin(hideLoad, checkVersionDatabase);
            }
        }, 0L);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Every setContentView overload ends here, so views are re-bound each time the content
        // changes.
        this.viewInjector.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Overrides the fields from the new intent, but only for keys that intent contains.
        this.readIntentExtras();
    }

    @Override
    public void u1(final a provider) {
        this.viewAutenticacaoInfo = provider.v(R.id.viewAutenticacaoInfo);
        this.textAutenticacaoApiV3 = ((TextViewIon) provider.v(R.id.textAutenticacaoApiV3));
        this.linearFingerprint = provider.v(R.id.linearFingerprint);
        // The logo view is looked up but not stored in any field.
        provider.v(R.id.imageViewLogo);
        this.spinnerCompanies = ((Spinner) provider.v(R.id.spinnerCompanies));
        this.textViewUsername = ((TextViewIon) provider.v(R.id.textViewUsername));
        this.textBemVindoVolta = provider.v(R.id.textBemVindoVolta);
        this.imgFingerPrint = ((ImageViewIon) provider.v(R.id.imgFingerPrint));
        this.textFingerPrint = ((TextView) provider.v(R.id.textFingerPrint));
        this.editTextPwd = ((IonMaterialEditText) provider.v(R.id.editTextPwd));
        this.buttonEnter = ((ImageButtonIon) provider.v(R.id.buttonEnter));
        this.viewLoggingIn = provider.v(R.id.viewLoggingIn);
        afterViews();
    }

    @Override
    public void showCompanies(final IonToken ionToken, final List<IonCompanyEntry> ionCompanyEntries, final int attempt) {
        // Runs the parent's showCompanies with a 0 ms delay, using the same arguments it was
        // given.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.showCompanies(ionToken, ionCompanyEntries, attempt);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T v(int id) {
        // Looks up views in this activity's content; u1 receives this activity as its provider.
        return this.findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.a(this);
    }

    /**
     * Builds the intent that opens LoginActivity_. Only the exportingDatabase extra has a setter
     * here.
     */
    public static class LoginIntentBuilder extends p.a.a.c.a<LoginActivity_.LoginIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.b, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.b, requestCode, this.c);
            } else if (this.a instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.a, this.b, requestCode, this.c);
            } else {
                this.a.startActivity(this.b, this.c);
            }

            return new p.a.a.c.e_2(this.a);
        }

        public LoginActivity_.LoginIntentBuilder withExportingDatabase(boolean exportingDatabase) {
            super.g("exportingDatabase", exportingDatabase);
            return (LoginActivity_.LoginIntentBuilder)this;
        }
    }
}
