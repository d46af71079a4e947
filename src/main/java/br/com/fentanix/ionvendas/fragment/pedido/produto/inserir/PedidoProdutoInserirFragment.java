/*
 * Order-item entry screen built on ProdutoInserirFragment. It reads creation arguments and saved
 * state into inherited fields, inflates and binds the layout's views, wires the price and quantity
 * shortcut buttons, and then hands control to the inherited setup(). The lifecycle order is fixed:
 * onCreate registers this fragment with its own OnViewChangedNotifier, then reads arguments and
 * then saved state; onCreateView stores rootView; onViewCreated fires the notifier, whose
 * onViewChanged looks up each view through internalFindViewById. Sixteen change, load and commit
 * operations are overridden only to run the inherited implementation on a BackgroundExecutor
 * worker, and three mask and offer refreshes are posted to the UI thread. onDestroyView clears
 * most bound view fields, so the next onViewChanged binds them again.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.view.AlertView;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.ListAlertView;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.ionvendas.view.ProdutoInformacoesView;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.ionvendas.view.customer_resource.CustomerResourceView;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * The item fields, view fields and the methods called here are inherited from
 * ProdutoInserirFragment. This subclass adds argument parsing, state saving, view binding and
 * thread dispatch on top of them.
 */
public final class PedidoProdutoInserirFragment extends ProdutoInserirFragment implements HasViews, OnViewChangedListener
{
    /**
     * Notifier owned by this instance. It is installed as the current notifier during onCreate so
     * that this fragment's listener registration lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    /**
     * Root of the inflated hierarchy and the only place internalFindViewById searches. It is null
     * before onCreateView and after onDestroyView.
     */
    private View rootView;
    /**
     * View fields that exist only in this subclass. They are bound in onViewChanged and cleared in
     * onDestroyView, and buttonDetalhesComissao also gets a click listener there.
     */
    private View buttonDetalhesComissao, celulaDesconto, celulaOBS, celulaPrecoTabela, celularLucratividade, viewSeparadorTitulo;

    /**
     * Entry point for creating the fragment with arguments. For example,
     * builder().codProd(123).sequencia(2).build() yields a fragment whose readArguments later sets
     * itemCodigo to 123 and itemSequencia to 2.
     */
    public static PedidoProdutoInserirBuilder builder()
    {
        return new PedidoProdutoInserirBuilder();
    }

    /**
     * Collects creation arguments in the FragmentBuilder's args Bundle under the keys that
     * readArguments looks for, so a key renamed here must be renamed there too. build() returns
     * the base type ProdutoInserirFragment.
     */
    public static class PedidoProdutoInserirBuilder extends FragmentBuilder<PedidoProdutoInserirBuilder, ProdutoInserirFragment>
    {
        @Override
        public ProdutoInserirFragment build()
        {
            // A fresh instance gets the Bundle as its arguments. The framework keeps arguments
            // across recreation, so readArguments sees the same values after a configuration
            // change.
            ProdutoInserirFragment fragment = new PedidoProdutoInserirFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Each setter puts one value under a fixed key and returns this for chaining. A setter
         * that is never called leaves its key absent, and readArguments then leaves the matching
         * field untouched.
         */
        public PedidoProdutoInserirBuilder type(Class<?> value)
        {
            args.putSerializable("type", value);
            return this;
        }

        public PedidoProdutoInserirBuilder tagBroadcast(String value)
        {
            args.putString("tagBroadcast", value);
            return this;
        }

        public PedidoProdutoInserirBuilder codProd(Integer value)
        {
            args.putSerializable("codProd", value);
            return this;
        }

        public PedidoProdutoInserirBuilder codEmbalagem(String value)
        {
            args.putString("codEmbalagem", value);
            return this;
        }

        public PedidoProdutoInserirBuilder codEmbalagemDefault(String value)
        {
            args.putString("codEmbalagemDefault", value);
            return this;
        }

        public PedidoProdutoInserirBuilder sequencia(Integer value)
        {
            args.putSerializable("sequencia", value);
            return this;
        }

        public PedidoProdutoInserirBuilder promocao(Promocao value)
        {
            args.putSerializable("promocao", value);
            return this;
        }

        public PedidoProdutoInserirBuilder desconto(Double value)
        {
            args.putSerializable("desconto", value);
            return this;
        }

        public PedidoProdutoInserirBuilder mMultiScreenMode(Boolean value)
        {
            args.putSerializable("mMultiScreenMode", value);
            return this;
        }
    }

    /**
     * Registers with whichever notifier is current, so it must run while onCreate has viewBinder
     * installed. Arguments are read before saved state, so values restored on recreation win over
     * the original arguments.
     */
    private void initialize(Bundle state)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        readArguments();
        restoreState(state);
    }

    /**
     * Copies each argument that is present into an inherited field; a missing Bundle or key leaves
     * the field at its prior value. The casts assume the builder's types, so a value of another
     * type under one of these keys throws ClassCastException here.
     */
    private void readArguments()
    {
        Bundle arguments = getArguments();
        if (arguments == null)
            return;

        if (arguments.containsKey("type"))
        {
            itemClass = (Class<?>) arguments.getSerializable("type");
        }

        if (arguments.containsKey("tagBroadcast"))
        {
            eventTag = arguments.getString("tagBroadcast");
        }

        if (arguments.containsKey("codProd"))
        {
            itemCodigo = (Integer) arguments.getSerializable("codProd");
        }

        if (arguments.containsKey("codEmbalagem"))
        {
            itemEmbalagem = arguments.getString("codEmbalagem");
        }

        // The codEmbalagemDefault argument is assigned to itemFilial.
        if (arguments.containsKey("codEmbalagemDefault"))
        {
            itemFilial = arguments.getString("codEmbalagemDefault");
        }

        if (arguments.containsKey("sequencia"))
        {
            itemSequencia = (Integer) arguments.getSerializable("sequencia");
        }

        if (arguments.containsKey("promocao"))
        {
            itemPromocao = (Promocao) arguments.getSerializable("promocao");
        }

        // The desconto argument is assigned to itemPreco.
        if (arguments.containsKey("desconto"))
        {
            itemPreco = (Double) arguments.getSerializable("desconto");
        }

        if (arguments.containsKey("mMultiScreenMode"))
        {
            tabletMode = (Boolean) arguments.getSerializable("mMultiScreenMode");
        }
    }

    /**
     * Runs only on recreation. A null state means first creation, so the values from readArguments
     * stand.
     */
    private void restoreState(Bundle state)
    {
        if (state == null)
            return;

        // sProcessando is a static field of PedidoBaseFragment, so the value restored here is
        // shared by every reader of that field, not only this instance.
        PedidoBaseFragment.sProcessando = state.getBoolean("mModoEdicao");
        tabletMode = (Boolean) state.getSerializable("mMultiScreenMode");
        mensagemCircularShown = state.getBoolean("mensagemCircularShown");
        savedVisibilities = (HashMap) state.getSerializable("mapViewsState");
    }

    /**
     * Installs viewBinder as the current notifier around initialize and super.onCreate, then puts
     * the previous notifier back, so registrations made by other objects afterwards do not reach
     * this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The listener registration in initialize() goes to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // initialize runs before super.onCreate, so itemClass, itemCodigo and the other argument
        // fields are already set if the base onCreate reads them.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Prefers a view returned by the base class and inflates fragment_pedido_produto_inserir only
     * when that is null. attachToRoot is false because the fragment manager adds the returned view
     * to the container itself. rootView has to be set here, before onViewCreated fires the
     * notifier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_pedido_produto_inserir, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The base onViewCreated runs first. Only then does notifyViewChanged call onViewChanged
        // on this fragment, which binds the views and finally calls setup().
        super.onViewCreated(view, savedInstanceState);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Writes the same four keys that restoreState reads; a key changed in one method must change
     * in the other, or the value is lost on recreation. getBoolean in restoreState falls back to
     * false when a key is absent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mModoEdicao", PedidoBaseFragment.sProcessando);
        outState.putSerializable("mMultiScreenMode", tabletMode);
        outState.putBoolean("mensagemCircularShown", mensagemCircularShown);
        outState.putSerializable("mapViewsState", savedVisibilities);
    }

    /**
     * Clears bound view fields after the base teardown. The fragment can outlive its view, for
     * example on the back stack, and without this it would keep the destroyed views. The next
     * onCreateView and onViewChanged assign the fields again, and code that runs after this point,
     * such as a late background task, finds them null.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        fab = null;
        fabLayout = null;
        secondaryActionView = null;
        buttonDetalhesComissao = null;
        filialRetiraCodigoView = null;
        filialRetiraButton = null;
        fabIcon = null;
        quantidadeCalculator = null;
        descontoCalculator = null;
        precoVendaCalculator = null;
        precoUnitarioCalculator = null;
        precoTotalCalculator = null;
        produtoInformacoesView = null;
        produtoCodigoView = null;
        descricaoView = null;
        blacklistMessage = null;
        obsView = null;
        unidadeView = null;
        estoqueView = null;
        estoqueAlertLayout = null;
        estoqueSupLayout = null;
        produtoCotaLayout = null;
        estoqueSupView = null;
        estoqueLabelView = null;
        cotaQuantidadeView = null;
        precoTabelaView = null;
        repasseView = null;
        lucratividadeItemView = null;
        embalagemQuantidadeView = null;
        qtUnitView = null;
        ultimaCompraDataView = null;
        ultimaCompraPlpagView = null;
        ultimaCompraDescontoView = null;
        ultimaCompraPrecoView = null;
        ultimaCompraQtdView = null;
        ultimaCompraQtdMesView = null;
        ultimaCompraLabel = null;
        estoqueSugeridoView = null;
        estoqueAjustadoView = null;
        lucratividadeLabelView = null;
        ultimaCompraContainer = null;
        errorView = null;
        mainContentView = null;
        maskContainerView = null;
        filialRetiraContainer = null;
        bonificadoCheckBox = null;
        politicaMasksView = null;
        produtoMasksView = null;
        productImageView = null;
        coletaEstoqueView = null;
        precoTotalLayout = null;
        precoUnitarioLayout = null;
        limparPesquisaCheckBox = null;
        produtoSemEstoqueLabel = null;
        termometroView = null;
        customerResourceView = null;
        lucratividadeContainer = null;
        botaoAtalhoView = null;
        celulaDesconto = null;
        celulaOBS = null;
        celulaPrecoTabela = null;
        celularLucratividade = null;
        valorRepasseRow = null;
        atalhoUltimoPrecoButton = null;
        atalhoPrecoMinimoButton = null;
        atalhoPrecoMaximoButton = null;
        atalhoUltimaCompraButton = null;
        atalhoPrecoTabelaButton = null;
        quantidadeSugeridaButton = null;
        embalagemLabelView = null;
        lucratividadeTextView = null;
        dataEntregaPicker = null;
        homeCenterTopView = null;
        homeCenterExtraView = null;
        homeCenterBottomView = null;
        retiraInfoView = null;
        descontoAlert = null;
        impostosAlert = null;
        mensagensAlert = null;
        numPedClienteEdit = null;
        viewSeparadorTitulo = null;
        copiarDescricaoView = null;
        ofertasSectionView = null;
        ofertasButton = null;
        saldoDisponivelView = null;
        saldoUtilizadoView = null;
    }

    /**
     * Lookup that onViewChanged uses through the HasViews interface. It returns null whenever
     * rootView is null, and an id absent from the layout also yields null. The result is cast
     * without a check, so a wrong declared type shows up as ClassCastException at the caller.
     */
    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        View view = rootView;
        return view == null ? null : view.findViewById(id);
    }

    // Binds the views and their click listeners once the layout exists
    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup goes through hasViews, which is this fragment, so every id is searched under
        // rootView. The explicit casts fail with ClassCastException if the layout places a
        // different view type under an id.
        fab = (FloatingActionButton) hasViews.internalFindViewById(R.id.buttonInserir);
        fabLayout = hasViews.internalFindViewById(R.id.buttonInformation);
        secondaryActionView = hasViews.internalFindViewById(R.id.cardConfiancaRecomendacao);
        TextView textConfiancaRecomendacao = (TextView) hasViews.internalFindViewById(R.id.textConfiancaRecomendacao);
        ProgressBar progressBarConfiancaRecomendacao = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarConfiancaRecomendacao);
        buttonDetalhesComissao = hasViews.internalFindViewById(R.id.buttonDetalhesComissao);
        filialRetiraCodigoView = (TextView) hasViews.internalFindViewById(R.id.textViewSelecionarItemFilialRetira);
        ImageView iconSelecionarItemFilialRetira = (ImageView) hasViews.internalFindViewById(R.id.iconSelecionarItemFilialRetira);
        filialRetiraButton = hasViews.internalFindViewById(R.id.viewSelecionarItemFilialRetira);
        fabIcon = (ImageView) hasViews.internalFindViewById(R.id.imageButtonInfo);
        quantidadeCalculator = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoQtde);
        descontoCalculator = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoDesconto);
        precoVendaCalculator = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoValor);
        precoUnitarioCalculator = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoValorUnitario);
        precoTotalCalculator = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoValorTotal);
        produtoInformacoesView = (ProdutoInformacoesView) hasViews.internalFindViewById(R.id.produtoInformacoesView);
        produtoCodigoView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoProduto);
        descricaoView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProduto);
        blacklistMessage = (TextView) hasViews.internalFindViewById(R.id.textViewMensagem);
        obsView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoOBS);
        unidadeView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoUN);
        estoqueView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoEstoque);
        estoqueAlertLayout = (LinearLayoutIon) hasViews.internalFindViewById(R.id.celulaEstoque);
        estoqueSupLayout = (LinearLayoutIon) hasViews.internalFindViewById(R.id.celulaEstoqueSup);
        produtoCotaLayout = (LinearLayoutIon) hasViews.internalFindViewById(R.id.celulaCota);
        estoqueSupView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoEstoqueSup);
        estoqueLabelView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewLabelProdutoEstoque);
        cotaQuantidadeView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoCota);
        precoTabelaView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoPrecoTabela);
        repasseView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoPrecoVendaRepasse);
        lucratividadeItemView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoLucratividade);
        embalagemQuantidadeView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtUnitCX);
        qtUnitView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtUnit);
        ultimaCompraDataView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewDataUltimaVenda);
        ultimaCompraPlpagView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPlPgto);
        ultimaCompraDescontoView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPercDesc);
        ultimaCompraPrecoView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPreco);
        ultimaCompraQtdView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtde);
        ultimaCompraQtdMesView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeUltMes);
        ultimaCompraLabel = (TextViewIon) hasViews.internalFindViewById(R.id.textViewUltCompraNaoDisponivel);
        estoqueSugeridoView = (TextViewIon) hasViews.internalFindViewById(R.id.textPedSugerido);
        estoqueAjustadoView = (TextViewIon) hasViews.internalFindViewById(R.id.textPedAjustado);
        lucratividadeLabelView = (TextViewIon) hasViews.internalFindViewById(R.id.labelPercLucratividade);
        TextViewIon labelLucratividade = (TextViewIon) hasViews.internalFindViewById(R.id.labelLucratividade);
        ultimaCompraContainer = hasViews.internalFindViewById(R.id.linearContentInfoUltCompra);
        errorView = (ErrorView) hasViews.internalFindViewById(R.id.error_view);
        mainContentView = hasViews.internalFindViewById(R.id.scrollerView);
        maskContainerView = hasViews.internalFindViewById(R.id.linhaProduto);
        filialRetiraContainer = hasViews.internalFindViewById(R.id.celulaFilialRetira);
        bonificadoCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.checkBonificar);
        politicaMasksView = (MaskGroupView) hasViews.internalFindViewById(R.id.maskGroupView);
        produtoMasksView = (MaskGroupView) hasViews.internalFindViewById(R.id.maskgroupViewProduto);
        productImageView = (ImageView) hasViews.internalFindViewById(R.id.imgProduto);
        coletaEstoqueView = hasViews.internalFindViewById(R.id.viewPedidoSugerido);
        precoTotalLayout = hasViews.internalFindViewById(R.id.celulaValorTotal);
        precoUnitarioLayout = hasViews.internalFindViewById(R.id.celulaValorUnitario);
        limparPesquisaCheckBox = (CheckBox) hasViews.internalFindViewById(R.id.checkLimparPesquisa);
        produtoSemEstoqueLabel = (TextView) hasViews.internalFindViewById(R.id.tagSemEstoque);
        TextView tagComEstoque = (TextView) hasViews.internalFindViewById(R.id.tagComEstoque);
        termometroView = (TermometroView) hasViews.internalFindViewById(R.id.termometroView);
        customerResourceView = (CustomerResourceView) hasViews.internalFindViewById(R.id.customerResourceCardView);
        lucratividadeContainer = hasViews.internalFindViewById(R.id.contentLucratividade);
        botaoAtalhoView = hasViews.internalFindViewById(R.id.frameAtalhoPrecos);
        celulaDesconto = hasViews.internalFindViewById(R.id.celulaDesconto);
        celulaOBS = hasViews.internalFindViewById(R.id.celulaOBS);
        celulaPrecoTabela = hasViews.internalFindViewById(R.id.celulaPrecoTabela);
        celularLucratividade = hasViews.internalFindViewById(R.id.celularLucratividade);
        valorRepasseRow = hasViews.internalFindViewById(R.id.celularPvRepasse);
        atalhoUltimoPrecoButton = (Button) hasViews.internalFindViewById(R.id.buttonAplicarUltimoPreco);
        atalhoPrecoMinimoButton = (Button) hasViews.internalFindViewById(R.id.buttonAplicarPrecoMinimo);
        atalhoPrecoMaximoButton = (Button) hasViews.internalFindViewById(R.id.buttonAplicarPrecoMaximo);
        atalhoUltimaCompraButton = (Button) hasViews.internalFindViewById(R.id.buttonAplicarUltimoDesconto);
        atalhoPrecoTabelaButton = (Button) hasViews.internalFindViewById(R.id.buttonAplicarPrecoTabela);
        quantidadeSugeridaButton = (Button) hasViews.internalFindViewById(R.id.buttonAplicarQtSugerida);
        embalagemLabelView = (TextView) hasViews.internalFindViewById(R.id.labelEmbalagem);
        lucratividadeTextView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewValorLucratividade);
        dataEntregaPicker = (EditTextDateTimePicker) hasViews.internalFindViewById(R.id.editTxtDataEntrega);
        homeCenterTopView = hasViews.internalFindViewById(R.id.linhaHomeCenter);
        homeCenterExtraView = hasViews.internalFindViewById(R.id.celulaDataEntrega);
        homeCenterBottomView = hasViews.internalFindViewById(R.id.celulaTipoEntrega);
        retiraInfoView = hasViews.internalFindViewById(R.id.celulaDataEntregaFrameDisabled);
        descontoAlert = (AlertView) hasViews.internalFindViewById(R.id.alertViewDesconto);
        impostosAlert = (AlertView) hasViews.internalFindViewById(R.id.alertViewImpostos);
        mensagensAlert = (ListAlertView) hasViews.internalFindViewById(R.id.alertViewMensagensDinamicas);
        numPedClienteEdit = (IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextNumPedCliente);
        viewSeparadorTitulo = hasViews.internalFindViewById(R.id.viewSeparadorTitulo);
        copiarDescricaoView = hasViews.internalFindViewById(R.id.buttonCopiarDescricaoProduto);
        ofertasSectionView = hasViews.internalFindViewById(R.id.cardOfertas);
        ofertasButton = (Button) hasViews.internalFindViewById(R.id.buttonGerenciarOfertas);
        saldoDisponivelView = (TextViewIon) hasViews.internalFindViewById(R.id.textSaldoOfertaDisponivel);
        saldoUtilizadoView = (TextViewIon) hasViews.internalFindViewById(R.id.textSaldoAplicadoItem);
        View buttonInfoLucratividade = hasViews.internalFindViewById(R.id.buttonInfoLucratividade);
        View buttonUltimasColetas = hasViews.internalFindViewById(R.id.buttonUltimasColetas);
        // The inherited row fields are aliases of views bound above, not separate lookups.
        // quantidadeRow is the quantity calculator, cotaRow is the quota cell, the two valor rows
        // are the unit and total price cells, and masksLayout is the policy mask group.
        quantidadeRow = quantidadeCalculator;
        // embalagemRow is the only row looked up on its own, by the package spinner id.
        embalagemRow = hasViews.internalFindViewById(R.id.spinnerProdutoEmbalagem);
        cotaRow = produtoCotaLayout;
        valorUnitarioRow = precoUnitarioLayout;
        valorTotalRow = precoTotalLayout;
        masksLayout = politicaMasksView;

        // A listener is attached only if the inflated layout contains the view. A layout without
        // buttonDetalhesComissao simply offers no commission details action instead of failing.
        if (buttonDetalhesComissao != null)
        {
            buttonDetalhesComissao.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.showComissaoDetails();
                }
            });
        }

        // The same null-guarded pattern repeats for every button below. Each click only forwards
        // to an inherited method, so behaviour changes belong in those methods, not in these
        // listeners.
        if (buttonInfoLucratividade != null)
        {
            buttonInfoLucratividade.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.showLucratividadeInfo();
                }
            });
        }

        if (buttonUltimasColetas != null)
        {
            buttonUltimasColetas.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.showUltimasColetas();
                }
            });
        }

        // The six shortcut buttons from here on each forward to an inherited apply method: minimum
        // price, table price, maximum price, suggested quantity, last price and last purchase
        // discount.
        if (atalhoPrecoMinimoButton != null)
        {
            atalhoPrecoMinimoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.applyPrecoMinimo();
                }
            });
        }

        if (atalhoPrecoTabelaButton != null)
        {
            atalhoPrecoTabelaButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.applyPrecoTabela();
                }
            });
        }

        if (atalhoPrecoMaximoButton != null)
        {
            atalhoPrecoMaximoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.applyPrecoMaximo();
                }
            });
        }

        if (quantidadeSugeridaButton != null)
        {
            quantidadeSugeridaButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.applySugerida();
                }
            });
        }

        if (atalhoUltimoPrecoButton != null)
        {
            atalhoUltimoPrecoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.applyUltimoPreco();
                }
            });
        }

        // This button is bound from the id buttonAplicarUltimoDesconto and calls
        // applyDescontoUltimaCompra.
        if (atalhoUltimaCompraButton != null)
        {
            atalhoUltimaCompraButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.applyDescontoUltimaCompra();
                }
            });
        }

        // setup() runs only after every field is bound and every listener is attached, so it
        // can use the views. It still has to handle views that are null.
        setup();
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment from saved
     * state. Every input reaches the fragment through its arguments instead.
     */
    public PedidoProdutoInserirFragment()
    {
        new HashMap<>();
    }

    /**
     * Runs the inherited changeBonificado on a BackgroundExecutor worker and returns to the caller
     * at once. The caller gets no result and no completion signal. isEdicao is final so the
     * anonymous task can capture it.
     */
    @Override
    public void changeBonificado(final boolean isEdicao)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    // super is reached through the outer class because the override here is only a
                    // wrapper. Calling changeBonificado(isEdicao) without super would schedule this
                    // wrapper again and again without end.
                    PedidoProdutoInserirFragment.super.changeBonificado(isEdicao);
                }
                catch (final Throwable exception)
                {
                    // Any failure, including an Error, is passed to the process's default uncaught
                    // exception handler instead of staying inside the worker. It is reported as if
                    // the worker thread had crashed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void changeDataEntrega(final Date dataEntrega)
    {
        // As with changeBonificado(), the delivery date is applied asynchronously, and any error goes
        // to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changeDataEntrega(dataEntrega);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The discount value is captured when the task is queued. A later call queues a new task and
     * does not replace this one.
     */
    @Override
    void changeDesconto(final Double desconto)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changeDesconto(desconto);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void changeEmbalagem(final ProdutoEmbalagem embalagem)
    {
        // The package change runs in the background. changeNumPedCliente() below follows the same
        // pattern, so the two can finish in either order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changeEmbalagem(embalagem);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The FilialRetiraProduto object is captured by reference. Changes made to it before the task
     * runs are therefore visible to the inherited method.
     */
    @Override
    void changeFilialRetira(final FilialRetiraProduto filialRetira)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changeFilialRetira(filialRetira);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Public, unlike most wrappers here, so callers outside the package can reach it. The argument
     * goes unchanged to the inherited changeNumPedCliente on the worker.
     */
    @Override
    public void changeNumPedCliente(final String codEmbalagem)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changeNumPedCliente(codEmbalagem);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The unit value and the valorInformado flag travel in one task, so the inherited method
     * always receives both from the same call.
     */
    @Override
    void changePrecoVenda(final Double valorUnitario, final boolean valorInformado)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changePrecoVenda(valorUnitario, valorInformado);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void changeQuantidade(final Double quantidade)
    {
        // changeQuantidade, ignorarDescontoOfertas and removeOfertaDinamica each queue a separate task, so
        // each value is applied on its own and in no guaranteed relative order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changeQuantidade(quantidade);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The delivery type change is queued the same way as changeDataEntrega. A caller that sets
     * both queues two independent tasks.
     */
    @Override
    void changeTipoEntrega(final TipoEntrega tipoEntrega)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.changeTipoEntrega(tipoEntrega);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The mask load runs on a worker. updateMasks and setMasksList further down are this class's
     * wrappers that post work to the main thread.
     */
    @Override
    void loadMasks()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.loadMasks();
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * All seven inputs are passed in explicitly instead of being read from fields on the worker.
     * The task therefore loads exactly the values the caller supplied when it queued the task.
     */
    @Override
    void loadItemInBackground(final Class<?> type, final Integer codProd, final String codEmbalagem, final Integer sequencia, final Double desconto, final Promocao promocao, final String dataEntrega)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.loadItemInBackground(type, codProd, codEmbalagem, sequencia, desconto, promocao, dataEntrega);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The bonificado flag is a primitive copied into the task when it is queued, so later changes
     * to the caller's variable do not affect it.
     */
    @Override
    void updateOfertasConcessao(final boolean bonificado)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.updateOfertasConcessao(bonificado);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void ignorarDescontoOfertas(final Double precoUnitario)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.ignorarDescontoOfertas(precoUnitario);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void removeOfertaDinamica(final Double percentual)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.removeOfertaDinamica(percentual);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Takes no input and only moves the inherited call off the caller's thread.
     */
    @Override
    void removePoliticaIncentivo()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.removePoliticaIncentivo();
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Returns before the inherited commit has run. Code that follows a commitItem() call cannot
     * assume the item is already committed.
     */
    @Override
    void commitItem()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.commitItem();
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Posted to the main thread through UiThreadExecutor with no delay, so the inherited refresh
     * runs on the UI thread even when a worker task calls it. Unlike the worker wrappers, this one
     * does not route exceptions to the uncaught handler itself.
     */
    @Override
    void refreshAfterOfertaChange()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                PedidoProdutoInserirFragment.super.refreshAfterOfertaChange();
            }
        }, 0L);
    }

    /**
     * The mask list is captured by reference and read only when the posted task runs. Clearing or
     * reusing it after the call changes what the inherited updateMasks receives.
     */
    @Override
    void updateMasks(final List<Mask> listaMascara)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                PedidoProdutoInserirFragment.super.updateMasks(listaMascara);
            }
        }, 0L);
    }

    @Override
    void setMasksList(final List<Mask> listaMascara)
    {
        // This works the same way as updateMasks(), but for the product masks shown in
        // maskGroupViewProduto.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                PedidoProdutoInserirFragment.super.setMasksList(listaMascara);
            }
        }, 0L);
    }
}
