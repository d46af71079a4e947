/*
 * Concrete screen for DadosAdicionaisActivity: it reads the product from the intent, binds every
 * view by id, then calls bindProduct, and it offers an IntentBuilder that puts the product into
 * that intent. In onCreate the intent extra and any saved progress state are read first, and only
 * then is the layout set. Setting any content view makes the injector call onViewChanged, which
 * looks up the views and fills the screen. Three progress fields go into the saved-state bundle
 * and come back out under matching keys. Loading, working-day and hours-display calls are posted
 * to the UI thread, while the vacation and business-hours checks run on a background executor.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class DadosAdicionaisActivity_ extends DadosAdicionaisActivity
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * Collects the view bindings for this activity; onViewChanged runs when a content view is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public DadosAdicionaisActivity_() {
        super();
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate while this activity's injector is the current notifier, so the
     * listener registration lands on injector; it also loads productData from the intent and
     * restores the progress state.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to injector.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector the current notifier and keeps the previous one so it can be put back
        // once super.onCreate returns.
        org.androidannotations.api.view.OnViewChangedNotifier previousInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before; this screen's views still get bound
        // because setContentView notifies injector directly.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set last, so productData has already been read when onViewChanged calls
        // bindProduct; a missing extra leaves productData null, and bindProduct then closes the
        // screen.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_produto_dados_adicionais);
    }

    private void readIntentExtras() {
        // No extras, or no "dadosAdic" key, leaves productData unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("dadosAdic")) {
                // The value is stored as Serializable and cast back; the key must match the one
                // IntentBuilder.setProductData writes.
                productData = ((ProdutoDadosAdic) extras_.getSerializable("dadosAdic"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys must match the ones restoreState reads.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    /**
     * A null bundle means a fresh start, so the progress fields keep their defaults.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return ;
        }
        progressDialogWithMessage = (bundle.getBoolean("progressShowing"));
        progressDialogShown = (bundle.getBoolean("progrableShowing"));
        pendingMessage = (bundle.getString("messageProgress"));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so productData follows the new intent; the views are not refilled
        // here, because bindProduct runs only from onViewChanged.
        readIntentExtras();
    }

    /**
     * Builder for an intent that opens this screen from a context.
     */
    public static DadosAdicionaisActivity_.IntentBuilder intentBuilder(Context context) {
        return new DadosAdicionaisActivity_.IntentBuilder(context);
    }

    /**
     * Builder started from a support fragment; startForResult then delivers the result to that
     * fragment.
     */
    public static DadosAdicionaisActivity_.IntentBuilder intentBuilder(Fragment supportFragment) {
        return new DadosAdicionaisActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void setLoading(final boolean value) {
        // Posts the base setLoading to the UI thread with no delay, so callers on other threads
        // can use it.
        org.androidannotations.api.UiThreadExecutor.runTask(
            "",
            new Runnable() {


                @Override
                public void run() {
                    DadosAdicionaisActivity_ .super.setLoading(value);
                }
            },
            0L);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean closePending) {
        // Same UI-thread hand-off as setLoading, for the two-flag variant.
        org.androidannotations.api.UiThreadExecutor.runTask(
            "",
            new Runnable() {

                @Override
                public void run() {
                    DadosAdicionaisActivity_ .super.setLoadingState(state, closePending);
                }
            },
            0L);
    }

    @Override
    protected void processVacations() {
        // Runs the base processVacations on a background executor and returns at once; any
        // Throwable it raises goes to the thread's default uncaught handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DadosAdicionaisActivity_ .super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
       // Same background hand-off as processVacations, for the business-hours check.
       org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

           @Override
           public void execute() {
               try {
                   DadosAdicionaisActivity_ .super.checkBusinessHours();
               } catch (Throwable e) {
                   Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
               }
           }
       });
    }

    @Override
    protected void checkWorkingDay() {
        // Posts the base checkWorkingDay to the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask(
            "",
            new Runnable() {

                @Override
                public void run() {
                    DadosAdicionaisActivity_ .super.checkWorkingDay();
                }
            },
            0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hours) {
        // Posts the base showHoursResult to the UI thread; hours is final so the runnable can
        // capture it.
        org.androidannotations.api.UiThreadExecutor.runTask(
            "",
            new Runnable() {

                @Override
                public void run() {
                    DadosAdicionaisActivity_ .super.showHoursResult(hours);
                }
            },
            0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each view field is bound by id and cast to its declared type; an id absent from the
        // layout leaves that field null.
        this.textViewProdutoSelecionado = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoSelecionado));
        this.textViewProdutoCodigoEmbalagem = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoCodigoEmbalagem));
        this.textViewProdutoCodigoEmbalagemMaster = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoCodigoEmbalagemMaster));
        this.textViewProdutoEmbalagem = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoEmbalagem));
        this.textViewProdutoQtUnitariaCx = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoQtUnitariaCx));
        this.textViewProdutoNumeroOriginal = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoNumeroOriginal));
        this.textViewProdutoNBM = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoNBM));
        this.textViewProdutoInfoTecnica = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoInfoTecnica));
        this.textViewProdutoDadosTecnicos = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoDadosTecnicos));
        this.textViewProdutoPrincipioAtivo = ((TextView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoPrincipioAtivo));
        this.textViewDataPositivacao = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataPositivacao));
        this.textViewUltimaPositivacao = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewUltimaPositivacao));
        this.textViewProdutoClasse = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoClasse));
        this.textViewProdutoMarca = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoMarca));
        this.textViewProdutoDepto = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoDepto));
        this.textViewProdutoSecao = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoSecao));
        this.textViewProdutoCategoria = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoCategoria));
        this.textViewProdutoSubcategoria = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoSubcategoria));
        this.textViewProdutoFornecedor = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewProdutoFornecedor));
        this.textViewCodFabrica = ((TextViewIon) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCodFabrica));
        this.imgProduto = ((ImageView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.imgProduto));
        this.toolbar = ((Toolbar) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.toolbar));
        this.buttonImagem = finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonImagem);
        this.viewWhenWithoutImage = finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.viewWhenWithoutImage);
        AppBarLayout appbar = ((AppBarLayout) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.appbar));
        this.viewFornecedor = finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.viewFornecedor);
        this.viewClasse = finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.viewClasse);
        // Called last, so bindProduct sees every field above already set.
        bindProduct();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Third content-view path, with the same notification.
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<DadosAdicionaisActivity_.IntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        /**
         * Builds from a plain context; startForResult can return a result only if this context is
         * an Activity.
         */
        public IntentBuilder(Context context) {
            super(context, DadosAdicionaisActivity_.class);
        }

        /**
         * Takes the fragment's activity as context and keeps the fragment, which takes priority in
         * startForResult.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), DadosAdicionaisActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Stores the product under "dadosAdic", the key readIntentExtras reads, and returns the
         * builder for chaining.
         */
        public DadosAdicionaisActivity_.IntentBuilder setProductData(ProdutoDadosAdic dadosAdic) {
            super.extra("dadosAdic", dadosAdic);
            return this;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
