package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.payment.pinpad.result.IntentExtrasReader;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.webapi.models.payments.ResultRequestValidationModel;

import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint("Registered")
public final class PedidoResumoActivity_ extends br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();

    public PedidoResumoActivity_() {
        new HashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous injector value is kept and handed back after super.onCreate, so the swap
        // only covers this activity's creation.
        p.a.a.d.c_2 __viewInjector = p.a.a.d.c_2.c(viewInjector);
        // Extras and saved state are restored before super.onCreate so the base class sees mPedido
        // and the other fields already set when it builds the screen.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(__viewInjector);
    }

    private void restoreState(Bundle savedInstanceState) {
        readIntentExtras();
        restoreSavedState(savedInstanceState);
        p.a.a.d.c_2.b(this);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A null extras bundle or a missing key leaves mPedido untouched instead of clearing
            // it.
            if (extras_.containsKey("mPedido")) {
                mPedido = ((Pedido) extras_.getSerializable("mPedido"));
            }
        }
    }

    public static br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_.IntentBuilder intent(Context context) {
        return new br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_.IntentBuilder(context);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressShowing = savedInstanceState.getBoolean("progressShowing");
        progrableShowing = savedInstanceState.getBoolean("progrableShowing");
        messageProgress = savedInstanceState.getString("messageProgress");
        // getLong yields 0 when the key is absent, so a bundle lacking "numPedido" leaves the
        // number at 0 rather than failing.
        numPedido = savedInstanceState.getLong("numPedido");
        pedidoID = savedInstanceState.getString("pedidoID");
        // The cast trusts that "tipoDuplicacao" was stored by onSaveInstanceState below; a missing
        // key leaves the field null.
        tipoDuplicacao = ((PedidoManagerBase.PedidoKeyType) savedInstanceState.getSerializable("tipoDuplicacao"));
        REQUEST_CURRENT = savedInstanceState.getInt("REQUEST_CURRENT");
        // Saved state is read after the intent extras, so a saved mPedido replaces the one passed
        // in the intent when the activity is recreated.
        mPedido = ((Pedido) savedInstanceState.getSerializable("mPedido"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key written here must match the key read in restoreSavedState; renaming one side
        // silently loses that field on recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressShowing);
        outState.putBoolean("progrableShowing", progrableShowing);
        outState.putString("messageProgress", messageProgress);
        outState.putLong("numPedido", numPedido);
        outState.putString("pedidoID", pedidoID);
        outState.putSerializable("tipoDuplicacao", tipoDuplicacao);
        outState.putInt("REQUEST_CURRENT", REQUEST_CURRENT);
        outState.putSerializable("mPedido", mPedido);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps mPedido in step with an intent delivered after creation; a new
        // intent without "mPedido" keeps the previous order.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every setContentView overload notifies the injector after the layout is set, so view
        // lookups only run once views exist.
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public<T extends View> T v(int id) {
        // Unchecked cast: the caller's expected view type must match the id, otherwise a
        // ClassCastException surfaces at the call site.
        return ((T) findViewById(id));
    }

    @Override
    public void u1(a hasViews) {
        // initViews runs from this callback, after the content view is set, not directly from
        // onCreate.
        initViews();
    }

    @Override
    void processPedido(final Pedido pedido) {
        // The base work runs through a background executor; any Throwable is routed to the
        // thread's default uncaught handler, since nothing on the caller's side could catch it.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoResumoActivity_.super.processPedido(pedido);
                } catch (Throwable e) {
                    // If no default handler is installed, getDefaultUncaughtExceptionHandler
                    // returns null and this call itself throws.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void duplicatePedido(final String tipo, final long numero, final int requestCurrent, final PedidoManagerBase.PedidoKeyType type) {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoResumoActivity_.super.duplicatePedido(tipo, numero, requestCurrent, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoResumoActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void handlePaymentIntent(final Intent data) {
        // UI methods are posted with a zero delay so they run on the main thread whichever thread
        // calls them, including the background tasks above.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.handlePaymentIntent(data);
            }
        }, 0L);
    }

    @Override
    public void updateAutoManter(final boolean autoManter) {
        // Because the call is posted, the new autoManter value is applied after this method
        // returns, not synchronously.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.updateAutoManter(autoManter);
            }
        }, 0L);
    }

    @Override
    protected void updateViews() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.updateViews();
            }
        }, 0L);
    }

    @Override
    protected void refreshData() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoResumoActivity_.super.refreshData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showError(final Exception e) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showError(e);
            }
        }, 0L);
    }

    @Override
    public void showValidationResult(final ResultRequestValidationModel resultRequestValidationModel) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showValidationResult(resultRequestValidationModel);
            }
        }, 0L);
    }

    @Override
    void requestValidation() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoResumoActivity_.super.requestValidation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showBusinessHours(final BusinessHours.HoursResult hoursResult) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showBusinessHours(hoursResult);
            }
        }, 0L);
    }

    @Override
    void processPaymentResult(final IntentExtrasReader.Result data) {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoResumoActivity_.super.processPaymentResult(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showPaymentError(final Exception e) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.showPaymentError(e);
            }
        }, 0L);
    }

    @Override
    public void finishDuplication(final boolean rebind, final boolean finalizeDuplicate) {
        // Both flags are captured as final values so the posted runnable sees the arguments as
        // they were at call time.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoResumoActivity_.super.finishDuplication(rebind, finalizeDuplicate);
            }
        }, 0L);
    }

    public static class IntentBuilder
        extends p.a.a.c.a<PedidoResumoActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, PedidoResumoActivity_.class);
        }

        // Starts from the support fragment, then the platform fragment, then the context.
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            androidx.fragment.app.Fragment supportFragment = fragmentSupport;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                Fragment platformFragment = fragment;
                if (platformFragment != null) {
                    platformFragment.startActivityForResult(b, requestCode, c);
                } else {
                    Context context = a;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, b, requestCode, c);
                    } else {
                        // This branch drops requestCode, and starting from a non-Activity context
                        // may need a new-task flag on the intent.
                        context.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

        /**
         * The order travels as a Serializable extra under the same "mPedido" key that
         * readIntentExtras looks up.
         */
        public PedidoResumoActivity_.IntentBuilder mPedido(Pedido pedido) {
            super.e("mPedido", pedido);
            return this;
        }

    }

}
