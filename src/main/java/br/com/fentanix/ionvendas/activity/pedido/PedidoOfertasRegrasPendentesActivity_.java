/*
 * Concrete screen for pending offer rules. It fills oferta, provider and codFornecedor from intent
 * extras, saves and restores progress and search state, and routes loading and business-hours
 * calls onto the UI thread or a background thread. onCreate reads the extras and the saved bundle
 * before the parent's onCreate, so the parent's check on oferta sees the passed value.
 * OfertasRegrasIntentBuilder writes the same three extras under the keys readIntentExtras looks
 * for, so the two sides must stay in step.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class PedidoOfertasRegrasPendentesActivity_
    extends PedidoOfertasRegrasPendentesActivity
    implements HasViews
{

    private final OnViewChangedNotifier annotationHelper_ = new OnViewChangedNotifier();

    public PedidoOfertasRegrasPendentesActivity_() {
        new HashMap<>();
    }

    public static OfertasRegrasIntentBuilder intentFor(Context context) {
        return new OfertasRegrasIntentBuilder(context);
    }

    /**
     * Runs before the parent's onCreate, which finishes the screen when oferta is missing.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        readIntentExtras();
        restoreInstanceState(savedInstanceState);
    }

    /**
     * Only keys present in the extras overwrite a field, so an absent key keeps whatever value the
     * field already had. The supplier code is read back with getSerializable and cast to Integer.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("oferta")) {
            oferta = ((OfertaDinamica) extras_.getSerializable("oferta"));
        }
        if (extras_.containsKey("provider")) {
            provider = extras_.getString("provider");
        }
        if (extras_.containsKey("codFornecedor")) {
            codFornecedor = ((Integer) extras_.getSerializable("codFornecedor"));
        }
    }

    /**
     * Restores the same keys that onSaveInstanceState writes; query becomes null if its key is
     * absent.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if ((savedInstanceState == null)) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posts to the UI thread with no delay, so loading state may be changed from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoOfertasRegrasPendentesActivity_.super.setLoading(loading);
            }
        }
        , 0L);
    }


    @Override
    public void setLoadingState(final boolean loading, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoOfertasRegrasPendentesActivity_.super.setLoadingState(loading, animate);
            }
        }
        , 0L);
    }


    @Override
    protected void processVacations() {
        // Runs on a background thread; a Throwable goes to the default uncaught handler rather
        // than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoOfertasRegrasPendentesActivity_.super.processVacations();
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
                    PedidoOfertasRegrasPendentesActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }


    @Override
    protected void checkWorkingDay() {
        // Forced onto the UI thread, as is showHoursResult below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoOfertasRegrasPendentesActivity_.super.checkWorkingDay();
            }
        }
        , 0L);
    }


    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoOfertasRegrasPendentesActivity_.super.showHoursResult(result);
            }
        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only during injection and the parent's onCreate; the
        // previous one is put back afterwards. No layout is set here, because the parent adds its
        // fragment to the content root.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(annotationHelper_);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies annotationHelper_ after the view changes.
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keys present in the new intent replace the matching fields; this call does not rebuild
        // the fragment already on screen.
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper_.notifyViewChanged(this);
    }

    public static class OfertasRegrasIntentBuilder
        extends ActivityIntentBuilder<OfertasRegrasIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment legacyFragment;

        /**
         * Accepts any Context; startForResult needs an Activity context to deliver a result.
         */
        public OfertasRegrasIntentBuilder(Context context) {
            super(context, PedidoOfertasRegrasPendentesActivity_.class);
        }

        public OfertasRegrasIntentBuilder oferta(OfertaDinamica oferta) {
            // The key must match readIntentExtras, which reads the offer back as a Serializable.
            return super.extra("oferta", oferta);
        }

        public OfertasRegrasIntentBuilder provider(String provider) {
            return super.extra("provider", provider);
        }

        public OfertasRegrasIntentBuilder codFornecedor(Integer codFornecedor) {
            return super.extra("codFornecedor", codFornecedor);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With only a context given, the last two branches decide: an Activity gets a result
            // back, while a plain context starts the screen without one.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (legacyFragment!= null) {
                    legacyFragment.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
