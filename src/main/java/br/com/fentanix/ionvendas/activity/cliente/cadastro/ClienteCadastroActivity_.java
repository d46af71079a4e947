/*
 * Binds the client registration screen to its parent ClienteCadastroActivity. onCreate installs
 * this instance's view notifier, reads intent extras and saved state into the parent's fields,
 * then sets the layout. That layout change reaches onViewChanged, which looks up the views,
 * attaches the three FAB click handlers and calls setupView. Some parent methods are rerouted:
 * draft, duplicate-check, vacation and business-hours work runs through
 * BackgroundExecutor.execute, while loading, dialog and FAB-collapse updates run through
 * UiThreadExecutor.runTask. onSaveInstanceState and restoreSavedState share one set of Bundle
 * keys, and the nested builder writes the two extras that readIntentExtras reads.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.container.ClienteSaveOptions;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientCheck;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass layered over ClienteCadastroActivity: reads intent extras and saved state into the
 * parent's fields, binds views through the finder callback onViewChanged, and routes selected parent methods
 * through BackgroundExecutor.execute or UiThreadExecutor.runTask instead of calling them directly.
 */
@SuppressLint("Registered")
public final class ClienteCadastroActivity_
    extends ClienteCadastroActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the active notifier while
     * injectAndRestore registers this activity as a listener, so each setContentView overload can
     * later call notifyViewChanged on it and reach onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = ( new org.androidannotations.api.view.OnViewChangedNotifier() );

    public ClienteCadastroActivity_() {
        new HashMap<>();
    }

    /**
     * The listener is registered first, while viewBinder is the active notifier. Intent extras are
     * read before saved state, so on recreation the saved mEditMode and mModoAtt values overwrite
     * the ones taken from the intent.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreSavedState(savedInstanceState);
    }

    /**
     * A field is assigned only when its key is present. With no extras, or a missing key, edit and
     * attMode keep their current values. setIntent calls this again, so a replacement Intent
     * refreshes both fields.
     */
    private void readIntentExtras() {
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("mEditMode")) {
                edit = args_.getBoolean("mEditMode");
            }
            if (args_.containsKey("mModoAtt")) {
                attMode = args_.getString("mModoAtt");
            }
        }
    }

    /**
     * Entry point for launching this screen. The builder's setEditMode and setModoAtt write the
     * same keys that readIntentExtras checks.
     */
    public static ClienteCadastroIntentBuilder createIntentBuilder(Context context) {
        return new ClienteCadastroIntentBuilder(context);
    }

    /**
     * A null bundle means first creation, so the fields keep their defaults or intent values.
     * Otherwise every key is read without a containsKey check. A missing key yields Bundle's
     * defaults: false for booleans, 0 for ints and null for strings and serializables. For
     * example, an absent "mCurrentPageID" sets currentPage to 0.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        edit = savedInstanceState.getBoolean("mEditMode");
        attMode = savedInstanceState.getString("mModoAtt");
        // The stored value must be a ClienteSaveOptions, as onSaveInstanceState writes it under
        // this key; null passes through the cast unchanged.
        saveOptions = ((ClienteSaveOptions) savedInstanceState.getSerializable("mClienteSaveOptions"));
        currentPage = savedInstanceState.getInt("mCurrentPageID");
    }

    @Override
    void saveDraft() {
        // Work handed to BackgroundExecutor.execute runs inside execute(); a throwable there goes to the default uncaught
        // handler instead of being returned to the caller, so callers never see the failure.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroActivity_.super.saveDraft();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Returns at once, and the parent's check runs on the executor's thread. If that work calls
     * showDuplicateDialog, virtual dispatch reaches the override below, which moves the dialog
     * onto the UI thread.
     */
    @Override
    void checkDuplicateAndSave() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroActivity_.super.checkDuplicateAndSave();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Because the parent call is re-posted to the UI thread, this can be called from the
     * background tasks in this class.
     */
    @Override
    public void setLoading(final boolean loading) {
        // Routed through UiThreadExecutor.runTask with delay 0; the parent call happens when that runnable
        // runs, not necessarily before this method returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroActivity_.super.setLoading(loading);
            }

        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean saved) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroActivity_.super.setLoadingState(loading, saved);
            }

        }, 0);
    }

    /**
     * Runs the parent's vacation processing on the background executor. Failures go to the default
     * uncaught handler, as in saveDraft.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Background counterpart of checkWorkingDay. A result shown through showHoursResult is moved
     * back to the UI thread by that override.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroActivity_.super.checkWorkingDay();
            }

        }, 0);
    }

    /**
     * hoursResult is final so the runnable can capture it. The parent receives the same reference
     * when the runnable runs.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroActivity_.super.showHoursResult(hoursResult);
            }

        }, 0);
    }

    /**
     * The previous notifier is saved and put back after super.onCreate. As a result, only
     * listeners registered during injection and parent creation attach to viewBinder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        injectAndRestore(savedInstanceState);
        // Runs after injectAndRestore, so the parent's onCreate already sees the restored or
        // intent-supplied edit, attMode and other fields.
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder_);
        // Setting the layout triggers viewBinder.notifyViewChanged(this), which eventually reaches onViewChanged, so views
        // and click handlers exist only after this line.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_cliente_cadastro);
    }

    /**
     * Keys and types mirror restoreSavedState one for one. A key renamed here must be renamed
     * there, or the value silently falls back to its Bundle default.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putBoolean("mEditMode", edit);
        outState.putString("mModoAtt", attMode);
        outState.putSerializable("mClienteSaveOptions", saveOptions);
        outState.putInt("mCurrentPageID", currentPage);
    }

    /**
     * Runs the parent's draft clearing on the background executor and returns immediately.
     */
    @Override
    void clearDraft() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroActivity_.super.clearDraft();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Notifies after the layout is attached, so the lookups in onViewChanged find views from the
     * new content. Each overload does the same, so every content change rebinds all fields.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Only intent extras are re-read here. Saved state is not consulted, so the new intent's
     * values take effect.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * A lookup returns null when the id is not in the current layout. In that case the field is
     * null and no click listener is attached. setupView runs last, after all eight fields are
     * assigned, and runs again on every setContentView call.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        tabStrip = ((PagerSlidingTabStrip) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.pager_title_strip_client_cadastro));
        viewPager = ((ViewPagerIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.view_pager_client_cadastro));
        sideContainer = ((View) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.frame_main));
        fabMenu = ((FloatingActionMenu) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonAdd));
        fabReferenciaComercial = ((FloatingActionButton) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonNovaRefComercial));
        fabContato = ((FloatingActionButton) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonNovoContato));
        fabEndereco = ((FloatingActionButton) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonNovoEndereco));
        coordinatorLayout = ((CoordinatorLayout) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.coordinatorLayout));
        if (fabReferenciaComercial!= null) {
            fabReferenciaComercial.setOnClickListener(new View.OnClickListener() {


                @Override

                public void onClick(View view) {
                    ClienteCadastroActivity_.this.refreshRefComPage();
                }

            });
        }
        if (fabContato!= null) {
            fabContato.setOnClickListener(new View.OnClickListener() {


                @Override

                public void onClick(View view) {
                    ClienteCadastroActivity_.this.refreshContatoPage();
                }

            });
        }
        if (fabEndereco!= null) {
            fabEndereco.setOnClickListener(new View.OnClickListener() {


                @Override

                public void onClick(View view) {
                    ClienteCadastroActivity_.this.refreshEnderecoPage();
                }

            });
        }
        setupView();
    }

    /**
     * Unchecked cast: the caller's expected type decides T. A view of another type fails with
     * ClassCastException at the cast in onViewChanged.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Both arguments are final so the runnable can capture them. The parent shows the dialog on
     * the UI thread even when the duplicate check ran in the background.
     */
    @Override
    void showDuplicateDialog(final ArrayList<ClientCheck> checks, final String cnpj) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroActivity_.super.showDuplicateDialog(checks, cnpj);
            }

        }, 0);
    }

    /**
     * Unlike the other UI-thread routes here, this one uses a delay of 600 instead of 0, so the
     * collapse runs that much later than the call.
     */
    @Override
    void collapseFabMenu() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroActivity_.super.collapseFabMenu();
            }

        }, 600);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    public static class ClienteCadastroIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ClienteCadastroIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ClienteCadastroIntentBuilder(Context context) {
            super(context,ClienteCadastroActivity_.class);
        }

        /**
         * Launch target order: support fragment, then platform fragment, then an Activity context
         * through ActivityCompat. Otherwise it falls back to plain startActivity, where
         * requestCode is not used and no result is delivered.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Writes under "mEditMode", the key readIntentExtras and restoreSavedState read. Returns
         * this for chaining.
         */
        public ClienteCadastroIntentBuilder setEditMode(boolean edit) {
            super.extra("mEditMode", edit);
            return ((ClienteCadastroIntentBuilder) this);
        }

        /**
         * Writes the string under "mModoAtt", which readIntentExtras copies into attMode.
         */
        public ClienteCadastroIntentBuilder setModoAtt(String edit) {
            super.extra("mModoAtt", edit);
            return ((ClienteCadastroIntentBuilder) this);
        }

    }

}
