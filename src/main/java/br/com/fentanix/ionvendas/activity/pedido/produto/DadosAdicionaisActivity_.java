package br.com.fentanix.ionvendas.activity.pedido.produto;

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

import p.a.a.d.b_2;

/**
 * Subclass that the screen is launched as. It reads the product from the intent, restores progress
 * state, binds the views after setContentView and runs some base class calls on other threads.
 */
@SuppressLint("Registered")
public final class DadosAdicionaisActivity_ extends DadosAdicionaisActivity
    implements p.a.a.d.a, b_2
{

    /**
     * Collects the view bindings for this activity; u1 runs when a content view is set.
     */
    private final p.a.a.d.c_2 injector = new p.a.a.d.c_2();

    public DadosAdicionaisActivity_() {
        super();
        new HashMap<>();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This injector stays current only while the extras and saved state are read and the base
        // onCreate runs; the previous one is put back afterwards.
        p.a.a.d.c_2 previousInjector = p.a.a.d.c_2.c(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousInjector);
        // The layout is set after the base onCreate, so views are bound and bindProduct runs only
        // when productData has already been read from the intent.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_produto_dados_adicionais);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only the "dadosAdic" key is read. Without it productData stays null and bindProduct
            // closes the screen.
            if (extras_.containsKey("dadosAdic")) {
                productData = ((ProdutoDadosAdic) extras_.getSerializable("dadosAdic"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreState, or the progress dialog state is
        // lost across recreation.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload triggers view binding, so the fields are ready whatever way
        // the layout is set.
        injector.a(this);
    }

    private void restoreState(Bundle bundle) {
        // On a first launch there is no saved state, and the fields keep their defaults.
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
        // A replacement intent reloads productData, but the views are not rebound here.
        readIntentExtras();
    }

    public static DadosAdicionaisActivity_.IntentBuilder intentBuilder(Context context) {
        return new DadosAdicionaisActivity_.IntentBuilder(context);
    }

    public static DadosAdicionaisActivity_.IntentBuilder intentBuilder(Fragment supportFragment) {
        return new DadosAdicionaisActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void setLoading(final boolean value) {
        // The loading state changes through this scheduler with zero delay rather than being
        // applied directly in the caller.
        p.a.a.b_2.d(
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
        p.a.a.b_2.d(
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
        // These checks run as background tasks. Anything thrown goes to the default uncaught
        // handler instead of being lost on the worker thread.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {

            @Override
            public void g() {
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
       p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {

           @Override
           public void g() {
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
        p.a.a.b_2.d(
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
    protected void onBusinessHoursResult(final br.com.fentanix.ionvendas.bll.intelligence.BusinessHours.HoursResult hours) {
        p.a.a.b_2.d(
            "",
            new Runnable() {

                @Override
                public void run() {
                    DadosAdicionaisActivity_ .super.onBusinessHoursResult(hours);
                }
            },
            0L);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    /**
     * All view fields must be assigned before bindProduct is called at the end, because it writes
     * to every one of them.
     */
    @Override
    public void u1(p.a.a.d.a finder) {
        this.textViewProdutoSelecionado = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoSelecionado));
        this.textViewProdutoCodigoEmbalagem = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoCodigoEmbalagem));
        this.textViewProdutoCodigoEmbalagemMaster = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoCodigoEmbalagemMaster));
        this.textViewProdutoEmbalagem = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoEmbalagem));
        this.textViewProdutoQtUnitariaCx = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoQtUnitariaCx));
        this.textViewProdutoNumeroOriginal = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoNumeroOriginal));
        this.textViewProdutoNBM = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoNBM));
        this.textViewProdutoInfoTecnica = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoInfoTecnica));
        this.textViewProdutoDadosTecnicos = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoDadosTecnicos));
        this.textViewProdutoPrincipioAtivo = ((TextView) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoPrincipioAtivo));
        this.textViewDataPositivacao = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewDataPositivacao));
        this.textViewUltimaPositivacao = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewUltimaPositivacao));
        this.textViewProdutoClasse = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoClasse));
        this.textViewProdutoMarca = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoMarca));
        this.textViewProdutoDepto = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoDepto));
        this.textViewProdutoSecao = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoSecao));
        this.textViewProdutoCategoria = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoCategoria));
        this.textViewProdutoSubcategoria = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoSubcategoria));
        this.textViewProdutoFornecedor = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewProdutoFornecedor));
        this.textViewCodFabrica = ((TextViewIon) finder.v(br.com.fentanix.ionvendas.R.id.textViewCodFabrica));
        this.imgProduto = ((ImageView) finder.v(br.com.fentanix.ionvendas.R.id.imgProduto));
        this.toolbar = ((Toolbar) finder.v(br.com.fentanix.ionvendas.R.id.toolbar));
        this.buttonImagem = finder.v(br.com.fentanix.ionvendas.R.id.buttonImagem);
        this.viewWhenWithoutImage = finder.v(br.com.fentanix.ionvendas.R.id.viewWhenWithoutImage);
        // The app bar is looked up but not kept.
        AppBarLayout appbar = ((AppBarLayout) finder.v(br.com.fentanix.ionvendas.R.id.appbar));
        this.viewFornecedor = finder.v(br.com.fentanix.ionvendas.R.id.viewFornecedor);
        this.viewClasse = finder.v(br.com.fentanix.ionvendas.R.id.viewClasse);
        bindProduct();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    public static class IntentBuilder
        extends p.a.a.c.a<DadosAdicionaisActivity_.IntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DadosAdicionaisActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // A support fragment launch takes its context from the fragment and keeps the fragment
            // so the result comes back to it.
            super(fragment.Q1(), DadosAdicionaisActivity_.class);
            supportFragment = fragment;
        }

        public DadosAdicionaisActivity_.IntentBuilder setProductData(ProdutoDadosAdic dadosAdic) {
            super.e("dadosAdic", dadosAdic);
            return this;
        }

        /**
         * The start route is picked in order: support fragment, then platform fragment, then an
         * activity with a request code, else a plain start from the context.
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
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

    }

}
