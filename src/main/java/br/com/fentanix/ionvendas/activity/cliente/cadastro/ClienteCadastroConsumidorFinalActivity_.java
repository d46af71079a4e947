/*
 * Binds ClienteCadastroConsumidorFinalActivity to its layout and reroutes its methods. After
 * setContentView, onViewChanged looks up the two buttons, attaches their click handlers and calls
 * showInitialFragment. Fragment removal, vacation and business-hours work run through
 * BackgroundExecutor.execute. Showing fragments, loading changes and handleError2 run through
 * UiThreadExecutor.runTask. The three progress fields are written in onSaveInstanceState and read
 * back by restoreSavedState under the same keys. The nested builder can start from a Context or
 * from a support Fragment.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass layered over ClienteCadastroConsumidorFinalActivity: binds the two buttons, keeps
 * progress fields across recreation, and routes fragment and error methods through BackgroundExecutor.execute or
 * UiThreadExecutor.runTask.
 */
@SuppressLint("Registered")
public final class ClienteCadastroConsumidorFinalActivity_
    extends ClienteCadastroConsumidorFinalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. onCreate makes it active while this activity registers as a
     * listener, and each setContentView overload notifies it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = ( new org.androidannotations.api.view.OnViewChangedNotifier());

    public ClienteCadastroConsumidorFinalActivity_() {
        new HashMap<>();
    }

    /**
     * Launch from any Context; startForResult then takes the Activity-or-plain-start branch.
     */
    public static ClienteCadastroConsumidorFinalIntentBuilder createIntentBuilder(Context context) {
        return new ClienteCadastroConsumidorFinalIntentBuilder(context);
    }

    /**
     * Launch from a support Fragment so a result returns to that fragment.
     */
    public static ClienteCadastroConsumidorFinalIntentBuilder createIntentBuilderForFragment(Fragment supportFragment) {
        return new ClienteCadastroConsumidorFinalIntentBuilder(supportFragment);
    }

    /**
     * A null bundle means first creation. Otherwise the three progress fields are read without key
     * checks, so a missing key gives false or null.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    /**
     * Unlike the registration screen, there are no intent extras to read; only saved progress
     * state is restored.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedState(savedInstanceState);
    }

    /**
     * Re-posted to the UI thread, so the event handlers and background tasks can call it from any
     * thread.
     */
    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.setLoading(loading);
            }

        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean saved) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.setLoadingState(loading, saved);
            }

        }, 0);
    }

    /**
     * Runs the parent's vacation processing on the background executor.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroConsumidorFinalActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Runs the parent's business-hours check on the background executor.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroConsumidorFinalActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Runs the parent's working-day check on the UI thread.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.checkWorkingDay();
            }

        }, 0);
    }

    /**
     * hoursResult is captured by the runnable and passed unchanged to the parent.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.showHoursResult(hoursResult);
            }

        }, 0);
    }

    @Override
    void removePesquisaFragment() {
        // The parent method runs inside execute(); a throwable goes to the default uncaught handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroConsumidorFinalActivity_.super.removePesquisaFragment();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void showCadastroFragment() {
        // The parent changes button visibility and adds a fragment, so it is kept on the UI
        // thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.showCadastroFragment();
            }

        }, 0);
    }

    @Override
    void removeCadastroFragment() {
        // If the parent's load call fails, its catch calls handleError2. Virtual dispatch reaches
        // the override below, which posts the error display back to the UI thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override

            public void execute() {
                try {
                    ClienteCadastroConsumidorFinalActivity_.super.removeCadastroFragment();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void showPesquisaFragment() {
        // The parent changes button visibility and adds a fragment, so it is kept on the UI
        // thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.showPesquisaFragment();
            }

        }, 0);
    }

    @Override
    void handleError2(final Exception error) {
        // Deferred through UiThreadExecutor.runTask with delay 0, so an error reported by a background event is shown
        // when the runnable runs, not within this call.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.handleError2(error);
            }

        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, which in the parent sets up the
        // alert controller and navigator state.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder_);
        // Setting the layout leads to onViewChanged, so the buttons and the initial fragment exist
        // only after this line.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_cliente_cadastro_consumidor_final);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match restoreSavedState. super.onSaveInstanceState still saves the alert controller
        // and navigator state.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after the layout is attached, so onViewChanged finds the new views.
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup returns null when the id is absent, and that button then gets no listener. The
        // parent's show methods dereference both buttons, so they expect both ids in the layout.
        newClientButton = ((FloatingActionButton) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonNovoCliente));
        searchClientButton = ((FloatingActionButton) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonPesquisarCliente));
        if (newClientButton!= null) {
            newClientButton.setOnClickListener(new View.OnClickListener() {


                @Override

                public void onClick(View view) {
                    ClienteCadastroConsumidorFinalActivity_.this.onNewClientClicked();
                }

            });
        }
        if (searchClientButton!= null) {
            searchClientButton.setOnClickListener(new View.OnClickListener() {


                @Override

                public void onClick(View view) {
                    ClienteCadastroConsumidorFinalActivity_.this.onSearchClientClicked();
                }

            });
        }
        // Runs after both buttons are assigned, because the show methods set their visibility. It
        // runs again on every setContentView.
        showInitialFragment();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException at the cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Same rebinding as the other overloads: views are looked up again and showInitialFragment
     * runs again.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    public static class ClienteCadastroConsumidorFinalIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ClienteCadastroConsumidorFinalIntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ClienteCadastroConsumidorFinalIntentBuilder(Context context) {
            super(context,ClienteCadastroConsumidorFinalActivity_.class);
        }

        /**
         * Uses the fragment's getActivity() as the context and remembers the fragment, so startForResult() launches
         * through it and the result returns to that fragment.
         */
        public ClienteCadastroConsumidorFinalIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(),ClienteCadastroConsumidorFinalActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launch target order: support fragment, then platform fragment, then Activity context.
         * With no Activity, the plain startActivity branch ignores requestCode. The
         * support-fragment branch does not pass lastOptions.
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

    }

}
