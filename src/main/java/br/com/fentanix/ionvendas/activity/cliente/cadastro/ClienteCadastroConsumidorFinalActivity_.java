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

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass layered over ClienteCadastroConsumidorFinalActivity: binds the two buttons, keeps
 * progress fields across recreation, and routes fragment and error methods through p.a.a.a.e or
 * p.a.a.b_2.d.
 */
@SuppressLint("Registered")
public final class ClienteCadastroConsumidorFinalActivity_
    extends ClienteCadastroConsumidorFinalActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 viewBinder = ( new p.a.a.d.c_2());

    public ClienteCadastroConsumidorFinalActivity_() {
        new HashMap<>();
    }

    public static ClienteCadastroConsumidorFinalIntentBuilder createIntentBuilder(Context context) {
        return new ClienteCadastroConsumidorFinalIntentBuilder(context);
    }

    public static ClienteCadastroConsumidorFinalIntentBuilder createIntentBuilderForFragment(Fragment supportFragment) {
        return new ClienteCadastroConsumidorFinalIntentBuilder(supportFragment);
    }

    /**
     * Only the three progress fields are kept here; fragment state is saved by the parent through
     * the navigator.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        restoreSavedState(savedInstanceState);
    }

    @Override
    public void setLoading(final boolean loading) {
        p.a.a.b_2.d("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.setLoading(loading);
            }

        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean saved) {
        p.a.a.b_2.d("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.setLoadingState(loading, saved);
            }

        }, 0);
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override

            public void g() {
                try {
                    ClienteCadastroConsumidorFinalActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override

            public void g() {
                try {
                    ClienteCadastroConsumidorFinalActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.checkWorkingDay();
            }

        }, 0);
    }

    @Override
    protected void showSaveValidation(final BusinessHours.HoursResult hoursResult) {
        p.a.a.b_2.d("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.showSaveValidation(hoursResult);
            }

        }, 0);
    }

    @Override
    void removePesquisaFragment() {
        // The parent method runs inside g(); a throwable goes to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override

            public void g() {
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
        p.a.a.b_2.d("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.showCadastroFragment();
            }

        }, 0);
    }

    @Override
    void removeCadastroFragment() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override

            public void g() {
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
        p.a.a.b_2.d("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.showPesquisaFragment();
            }

        }, 0);
    }

    @Override
    void handleError2(final Exception error) {
        // Deferred through b_2.d with delay 0, so an error reported by a background event is shown
        // when the runnable runs, not within this call.
        p.a.a.b_2.d("", new Runnable() {


            @Override

            public void run() {
                ClienteCadastroConsumidorFinalActivity_.super.handleError2(error);
            }

        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binder swap has to enclose both injection and super.onCreate, so the parent's setup
        // runs with this activity's binder.
        p.a.a.d.c_2 previousViewBinder_ = p.a.a.d.c_2.c(viewBinder);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewBinder_);
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_cliente_cadastro_consumidor_final);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.a(this);
    }

    /**
     * Reached from setContentView; showInitialFragment runs last, after both buttons are assigned,
     * because showing a fragment changes their visibility.
     */
    @Override
    public void u1(a finder) {
        newClientButton = ((FloatingActionButton) finder.v(br.com.fentanix.ionvendas.R.id.buttonNovoCliente));
        searchClientButton = ((FloatingActionButton) finder.v(br.com.fentanix.ionvendas.R.id.buttonPesquisarCliente));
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
        showInitialFragment();
    }

    @Override
    public<T extends View> T v(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.a(this);
    }

    public static class ClienteCadastroConsumidorFinalIntentBuilder
        extends p.a.a.c.a<ClienteCadastroConsumidorFinalIntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ClienteCadastroConsumidorFinalIntentBuilder(Context context) {
            super(context,ClienteCadastroConsumidorFinalActivity_.class);
        }

        /**
         * Uses the fragment's Q1() as the context and remembers the fragment, so k() launches
         * through it and the result returns to that fragment.
         */
        public ClienteCadastroConsumidorFinalIntentBuilder(Fragment fragment) {
            super(fragment.Q1(),ClienteCadastroConsumidorFinalActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launch precedence: support fragment, then platform fragment, then an Activity context
         * with a request code; a plain context starts without a result.
         */
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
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

}
