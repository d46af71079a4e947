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
 * This subclass only wires Android plumbing around ProdutoInserirFragment. It reads the arguments,
 * saves and restores state, binds the views, runs the marked methods in the background or on the
 * UI thread, and hands the rest to the parent class.
 */
public final class PedidoProdutoInserirFragment extends ProdutoInserirFragment implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private View rootView;

    public static PedidoProdutoInserirBuilder builder()
    {
        return new PedidoProdutoInserirBuilder();
    }

    /**
     * The builder stores each value in args under the same key that readArguments() looks for.
     * Adding a new argument means adding it in both places.
     */
    public static class PedidoProdutoInserirBuilder extends FragmentBuilder<PedidoProdutoInserirBuilder, ProdutoInserirFragment>
    {
        @Override
        public ProdutoInserirFragment build()
        {
            // build() always returns a PedidoProdutoInserirFragment, even though it is declared as
            // the parent type.
            ProdutoInserirFragment fragment = new PedidoProdutoInserirFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public PedidoProdutoInserirBuilder type(Class<?> value)
        {
            // A Class is Serializable, so the type travels inside the Bundle.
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
            // Promocao has to be Serializable to go into the Bundle, and the fragment receives its
            // own deserialized copy.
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

    private void initialize(Bundle state)
    {
        // The listener is registered with whichever notifier is current at this moment, which is
        // viewBinder while onCreate() is running. Calling this from anywhere else would register
        // with a different notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // Saved state is read after the arguments, so for mMultiScreenMode a restored value takes
        // precedence over the argument.
        readArguments();
        restoreState(state);
    }

    /**
     * Each field is assigned only when its key is present, so fields with no matching argument
     * keep the value the parent class gave them. When getArguments() returns null, no field is
     * changed.
     */
    private void readArguments()
    {
        Bundle arguments = getArguments();
        if (arguments == null)
            return;

        if (arguments.containsKey("type"))
        {
            // The unchecked cast will throw ClassCastException if a value of another type was
            // stored under this key.
            type = (Class<?>) arguments.getSerializable("type");
        }

        if (arguments.containsKey("tagBroadcast"))
        {
            tagBroadcast = arguments.getString("tagBroadcast");
        }

        if (arguments.containsKey("codProd"))
        {
            // codProd, sequencia and desconto are boxed types stored as Serializable, so an
            // explicitly stored null comes through as null.
            codProd = (Integer) arguments.getSerializable("codProd");
        }

        if (arguments.containsKey("codEmbalagem"))
        {
            codEmbalagem = arguments.getString("codEmbalagem");
        }

        if (arguments.containsKey("codEmbalagemDefault"))
        {
            codEmbalagemDefault = arguments.getString("codEmbalagemDefault");
        }

        if (arguments.containsKey("sequencia"))
        {
            sequencia = (Integer) arguments.getSerializable("sequencia");
        }

        if (arguments.containsKey("promocao"))
        {
            promocao = (Promocao) arguments.getSerializable("promocao");
        }

        if (arguments.containsKey("desconto"))
        {
            desconto = (Double) arguments.getSerializable("desconto");
        }

        if (arguments.containsKey("mMultiScreenMode"))
        {
            mMultiScreenMode = (Boolean) arguments.getSerializable("mMultiScreenMode");
        }
    }

    /**
     * A null state means this is a fresh creation rather than a re-creation, so the fields keep
     * their argument or default values.
     */
    private void restoreState(Bundle state)
    {
        if (state == null)
            return;

        // The saved "mModoEdicao" entry is written back into the static
        // PedidoBaseFragment.sProcessando, so restoring one fragment sets that flag for every
        // fragment that reads it.
        PedidoBaseFragment.sProcessando = state.getBoolean("mModoEdicao");
        // This overwrites any mMultiScreenMode read from the arguments in readArguments(), because
        // restoreState() always runs after it. The value may come back as null if null was saved.
        mMultiScreenMode = (Boolean) state.getSerializable("mMultiScreenMode");
        mensagemCircularShown = state.getBoolean("mensagemCircularShown");
        // The saved map arrives as a raw HashMap, so the compiler does not check its key and value
        // types. It is null when nothing was saved under "mapViewsState".
        mapViewsState = (HashMap) state.getSerializable("mapViewsState");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The listener registration in initialize() goes to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Arguments and saved state must be loaded before super.onCreate(), so the parent class
        // already sees codProd, type and the restored fields when its own onCreate runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so that fragments created later register with their
        // own notifier and not with this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's view is used when the parent supplies one. The
        // fragment_pedido_produto_inserir layout is inflated only when the parent returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_pedido_produto_inserir, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound only after the view hierarchy exists, because internalFindViewById()
        // reads from rootView. Notifying earlier would make every lookup return null.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key name differs from the value it holds: the "mModoEdicao" key stores sProcessando.
        // restoreState() reads it back under the same key, so both places must be changed
        // together.
        outState.putBoolean("mModoEdicao", PedidoBaseFragment.sProcessando);
        outState.putSerializable("mMultiScreenMode", mMultiScreenMode);
        outState.putBoolean("mensagemCircularShown", mensagemCircularShown);
        // mapViewsState has to be Serializable to go into the Bundle. Non-serializable contents
        // would make saving the state fail.
        outState.putSerializable("mapViewsState", mapViewsState);
    }

    @Override
    public void onDestroyView()
    {
        // Every view reference is cleared after the parent has run, so the old view hierarchy is
        // not held on to while the fragment lives on without a view, for example on the back
        // stack. Code that runs after this point must expect these fields to be null.
        super.onDestroyView();
        // Once rootView is null, internalFindViewById() returns null for every id until
        // onCreateView() runs again.
        rootView = null;
        buttonInserir = null;
        buttonInformation = null;
        cardConfiancaRecomendacao = null;
        buttonDetalhesComissao = null;
        textViewSelecionarItemFilialRetira = null;
        viewSelecionarItemFilialRetira = null;
        imageButtonInfo = null;
        editTextIonProdutoQtde = null;
        editTextIonProdutoDesconto = null;
        editTextIonProdutoValor = null;
        editTextIonProdutoValorUnitario = null;
        editTextIonProdutoValorTotal = null;
        produtoInformacoesView = null;
        textViewCodigoProduto = null;
        textViewProduto = null;
        textViewMensagem = null;
        textViewProdutoOBS = null;
        textViewProdutoUN = null;
        textViewProdutoEstoque = null;
        celulaEstoque = null;
        celulaEstoqueSup = null;
        celulaCota = null;
        textViewProdutoEstoqueSup = null;
        textViewLabelProdutoEstoque = null;
        textViewProdutoCota = null;
        textViewProdutoPrecoTabela = null;
        textViewProdutoPrecoVendaRepasse = null;
        textViewProdutoLucratividade = null;
        textViewQtUnitCX = null;
        textViewQtUnit = null;
        textViewDataUltimaVenda = null;
        textViewPlPgto = null;
        textViewPercDesc = null;
        textViewPreco = null;
        textViewQtde = null;
        textViewQtdeUltMes = null;
        textViewUltCompraNaoDisponivel = null;
        textPedSugerido = null;
        textPedAjustado = null;
        labelPercLucratividade = null;
        linearContentInfoUltCompra = null;
        errorView = null;
        scrollerView = null;
        linhaProduto = null;
        celulaFilialRetira = null;
        checkBonificar = null;
        maskGroupView = null;
        maskGroupViewProduto = null;
        imgProduto = null;
        viewPedidoSugerido = null;
        celulaValorTotal = null;
        celulaValorUnitario = null;
        checkLimparPesquisa = null;
        tagSemEstoque = null;
        termometroView = null;
        customerResourceCardView = null;
        contentLucratividade = null;
        frameAtalhoPrecos = null;
        celulaDesconto = null;
        celulaOBS = null;
        celulaPrecoTabela = null;
        celularLucratividade = null;
        celularPvRepasse = null;
        buttonAplicarUltimoPreco = null;
        buttonAplicarPrecoMinimo = null;
        buttonAplicarPrecoMaximo = null;
        buttonAplicarUltimoDesconto = null;
        buttonAplicarPrecoTabela = null;
        buttonAplicarQtSugerida = null;
        labelEmbalagem = null;
        textViewValorLucratividade = null;
        editTxtDataEntrega = null;
        linhaHomeCenter = null;
        celulaDataEntrega = null;
        celulaTipoEntrega = null;
        celulaDataEntregaFrameDisabled = null;
        alertViewDesconto = null;
        alertViewImpostos = null;
        alertViewMensagensDinamicas = null;
        editTextNumPedCliente = null;
        viewSeparadorTitulo = null;
        buttonCopiarDescricaoProduto = null;
        cardOfertas = null;
        buttonGerenciarOfertas = null;
        textSaldoOfertaDisponivel = null;
        textSaldoAplicadoItem = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // This returns null both before the view is created and after onDestroyView(). When the
        // view exists, the layout returns null for an id it does not contain.
        View view = rootView;
        return view == null ? null : view.findViewById(id);
    }

    // Binds the views and their click listeners once the layout exists
    @Override
    public void onViewChanged(HasViews hasViews)
    {
        buttonInserir = (FloatingActionButton) hasViews.internalFindViewById(R.id.buttonInserir);
        buttonInformation = hasViews.internalFindViewById(R.id.buttonInformation);
        cardConfiancaRecomendacao = hasViews.internalFindViewById(R.id.cardConfiancaRecomendacao);
        // These local views are looked up but are not kept in fields.
        TextView textConfiancaRecomendacao = (TextView) hasViews.internalFindViewById(R.id.textConfiancaRecomendacao);
        ProgressBar progressBarConfiancaRecomendacao = (ProgressBar) hasViews.internalFindViewById(R.id.progressBarConfiancaRecomendacao);
        buttonDetalhesComissao = hasViews.internalFindViewById(R.id.buttonDetalhesComissao);
        textViewSelecionarItemFilialRetira = (TextView) hasViews.internalFindViewById(R.id.textViewSelecionarItemFilialRetira);
        ImageView iconSelecionarItemFilialRetira = (ImageView) hasViews.internalFindViewById(R.id.iconSelecionarItemFilialRetira);
        viewSelecionarItemFilialRetira = hasViews.internalFindViewById(R.id.viewSelecionarItemFilialRetira);
        imageButtonInfo = (ImageView) hasViews.internalFindViewById(R.id.imageButtonInfo);
        editTextIonProdutoQtde = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoQtde);
        editTextIonProdutoDesconto = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoDesconto);
        editTextIonProdutoValor = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoValor);
        editTextIonProdutoValorUnitario = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoValorUnitario);
        editTextIonProdutoValorTotal = (EditTextCalculator) hasViews.internalFindViewById(R.id.editTextIonProdutoValorTotal);
        produtoInformacoesView = (ProdutoInformacoesView) hasViews.internalFindViewById(R.id.produtoInformacoesView);
        textViewCodigoProduto = (TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoProduto);
        textViewProduto = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProduto);
        textViewMensagem = (TextView) hasViews.internalFindViewById(R.id.textViewMensagem);
        textViewProdutoOBS = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoOBS);
        textViewProdutoUN = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoUN);
        textViewProdutoEstoque = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoEstoque);
        celulaEstoque = (LinearLayoutIon) hasViews.internalFindViewById(R.id.celulaEstoque);
        celulaEstoqueSup = (LinearLayoutIon) hasViews.internalFindViewById(R.id.celulaEstoqueSup);
        celulaCota = (LinearLayoutIon) hasViews.internalFindViewById(R.id.celulaCota);
        textViewProdutoEstoqueSup = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoEstoqueSup);
        textViewLabelProdutoEstoque = (TextViewIon) hasViews.internalFindViewById(R.id.textViewLabelProdutoEstoque);
        textViewProdutoCota = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoCota);
        textViewProdutoPrecoTabela = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoPrecoTabela);
        textViewProdutoPrecoVendaRepasse = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoPrecoVendaRepasse);
        textViewProdutoLucratividade = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoLucratividade);
        textViewQtUnitCX = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtUnitCX);
        textViewQtUnit = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtUnit);
        textViewDataUltimaVenda = (TextViewIon) hasViews.internalFindViewById(R.id.textViewDataUltimaVenda);
        textViewPlPgto = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPlPgto);
        textViewPercDesc = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPercDesc);
        textViewPreco = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPreco);
        textViewQtde = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtde);
        textViewQtdeUltMes = (TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeUltMes);
        textViewUltCompraNaoDisponivel = (TextViewIon) hasViews.internalFindViewById(R.id.textViewUltCompraNaoDisponivel);
        textPedSugerido = (TextViewIon) hasViews.internalFindViewById(R.id.textPedSugerido);
        textPedAjustado = (TextViewIon) hasViews.internalFindViewById(R.id.textPedAjustado);
        labelPercLucratividade = (TextViewIon) hasViews.internalFindViewById(R.id.labelPercLucratividade);
        TextViewIon labelLucratividade = (TextViewIon) hasViews.internalFindViewById(R.id.labelLucratividade);
        linearContentInfoUltCompra = hasViews.internalFindViewById(R.id.linearContentInfoUltCompra);
        errorView = (ErrorView) hasViews.internalFindViewById(R.id.error_view);
        scrollerView = hasViews.internalFindViewById(R.id.scrollerView);
        linhaProduto = hasViews.internalFindViewById(R.id.linhaProduto);
        celulaFilialRetira = hasViews.internalFindViewById(R.id.celulaFilialRetira);
        checkBonificar = (CheckBox) hasViews.internalFindViewById(R.id.checkBonificar);
        maskGroupView = (MaskGroupView) hasViews.internalFindViewById(R.id.maskGroupView);
        maskGroupViewProduto = (MaskGroupView) hasViews.internalFindViewById(R.id.maskgroupViewProduto);
        imgProduto = (ImageView) hasViews.internalFindViewById(R.id.imgProduto);
        viewPedidoSugerido = hasViews.internalFindViewById(R.id.viewPedidoSugerido);
        celulaValorTotal = hasViews.internalFindViewById(R.id.celulaValorTotal);
        celulaValorUnitario = hasViews.internalFindViewById(R.id.celulaValorUnitario);
        checkLimparPesquisa = (CheckBox) hasViews.internalFindViewById(R.id.checkLimparPesquisa);
        tagSemEstoque = (TextView) hasViews.internalFindViewById(R.id.tagSemEstoque);
        TextView tagComEstoque = (TextView) hasViews.internalFindViewById(R.id.tagComEstoque);
        termometroView = (TermometroView) hasViews.internalFindViewById(R.id.termometroView);
        customerResourceCardView = (CustomerResourceView) hasViews.internalFindViewById(R.id.customerResourceCardView);
        contentLucratividade = hasViews.internalFindViewById(R.id.contentLucratividade);
        frameAtalhoPrecos = hasViews.internalFindViewById(R.id.frameAtalhoPrecos);
        celulaDesconto = hasViews.internalFindViewById(R.id.celulaDesconto);
        celulaOBS = hasViews.internalFindViewById(R.id.celulaOBS);
        celulaPrecoTabela = hasViews.internalFindViewById(R.id.celulaPrecoTabela);
        celularLucratividade = hasViews.internalFindViewById(R.id.celularLucratividade);
        celularPvRepasse = hasViews.internalFindViewById(R.id.celularPvRepasse);
        buttonAplicarUltimoPreco = (Button) hasViews.internalFindViewById(R.id.buttonAplicarUltimoPreco);
        buttonAplicarPrecoMinimo = (Button) hasViews.internalFindViewById(R.id.buttonAplicarPrecoMinimo);
        buttonAplicarPrecoMaximo = (Button) hasViews.internalFindViewById(R.id.buttonAplicarPrecoMaximo);
        buttonAplicarUltimoDesconto = (Button) hasViews.internalFindViewById(R.id.buttonAplicarUltimoDesconto);
        buttonAplicarPrecoTabela = (Button) hasViews.internalFindViewById(R.id.buttonAplicarPrecoTabela);
        buttonAplicarQtSugerida = (Button) hasViews.internalFindViewById(R.id.buttonAplicarQtSugerida);
        labelEmbalagem = (TextView) hasViews.internalFindViewById(R.id.labelEmbalagem);
        textViewValorLucratividade = (TextViewIon) hasViews.internalFindViewById(R.id.textViewValorLucratividade);
        editTxtDataEntrega = (EditTextDateTimePicker) hasViews.internalFindViewById(R.id.editTxtDataEntrega);
        linhaHomeCenter = hasViews.internalFindViewById(R.id.linhaHomeCenter);
        celulaDataEntrega = hasViews.internalFindViewById(R.id.celulaDataEntrega);
        celulaTipoEntrega = hasViews.internalFindViewById(R.id.celulaTipoEntrega);
        celulaDataEntregaFrameDisabled = hasViews.internalFindViewById(R.id.celulaDataEntregaFrameDisabled);
        alertViewDesconto = (AlertView) hasViews.internalFindViewById(R.id.alertViewDesconto);
        alertViewImpostos = (AlertView) hasViews.internalFindViewById(R.id.alertViewImpostos);
        alertViewMensagensDinamicas = (ListAlertView) hasViews.internalFindViewById(R.id.alertViewMensagensDinamicas);
        editTextNumPedCliente = (IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextNumPedCliente);
        viewSeparadorTitulo = hasViews.internalFindViewById(R.id.viewSeparadorTitulo);
        buttonCopiarDescricaoProduto = hasViews.internalFindViewById(R.id.buttonCopiarDescricaoProduto);
        cardOfertas = hasViews.internalFindViewById(R.id.cardOfertas);
        buttonGerenciarOfertas = (Button) hasViews.internalFindViewById(R.id.buttonGerenciarOfertas);
        textSaldoOfertaDisponivel = (TextViewIon) hasViews.internalFindViewById(R.id.textSaldoOfertaDisponivel);
        textSaldoAplicadoItem = (TextViewIon) hasViews.internalFindViewById(R.id.textSaldoAplicadoItem);
        View buttonInfoLucratividade = hasViews.internalFindViewById(R.id.buttonInfoLucratividade);
        View buttonUltimasColetas = hasViews.internalFindViewById(R.id.buttonUltimasColetas);

        // Each click goes to the matching handler in the parent class. Changing a handler's name
        // in the parent means changing the call here too.
        if (buttonDetalhesComissao != null)
        {
            buttonDetalhesComissao.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonDetalhesComissaoClick();
                }
            });
        }

        if (buttonInfoLucratividade != null)
        {
            buttonInfoLucratividade.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonInfoLucratividadeClick();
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
                    PedidoProdutoInserirFragment.this.onButtonUltimasColetasClick();
                }
            });
        }

        if (buttonAplicarPrecoMinimo != null)
        {
            buttonAplicarPrecoMinimo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonAplicarPrecoMinimoClick();
                }
            });
        }

        if (buttonAplicarPrecoTabela != null)
        {
            buttonAplicarPrecoTabela.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonAplicarPrecoTabelaClick();
                }
            });
        }

        if (buttonAplicarPrecoMaximo != null)
        {
            buttonAplicarPrecoMaximo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonAplicarPrecoMaximoClick();
                }
            });
        }

        if (buttonAplicarQtSugerida != null)
        {
            buttonAplicarQtSugerida.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonAplicarQtSugeridaClick();
                }
            });
        }

        if (buttonAplicarUltimoPreco != null)
        {
            buttonAplicarUltimoPreco.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonAplicarUltimoPrecoClick();
                }
            });
        }

        if (buttonAplicarUltimoDesconto != null)
        {
            buttonAplicarUltimoDesconto.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PedidoProdutoInserirFragment.this.onButtonAplicarUltimoDescontoClick();
                }
            });
        }

        // afterViews() runs only after every field is bound and every listener is attached, so it
        // can use the views. It still has to handle views that are null.
        afterViews();
    }

    public PedidoProdutoInserirFragment()
    {
        new HashMap<>();
    }

    @Override
    public void setModoEdicao(final boolean isEdicao)
    {
        // The parent's setter runs on a background thread, so this method returns before the
        // change has been applied. Calls made one after another may run in any order unless the
        // executor serializes them. Code in the parent that touches views must move back to the UI
        // thread itself.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    // super is reached through the outer class because the override here is only a
                    // wrapper. Calling setModoEdicao(isEdicao) without super would schedule this
                    // wrapper again and again without end.
                    PedidoProdutoInserirFragment.super.setModoEdicao(isEdicao);
                }
                catch (final Throwable exception)
                {
                    // Anything thrown in the background is handed to the default
                    // uncaught-exception handler, so it is not silently lost. On Android that
                    // handler normally ends the process. This assumes a default handler is
                    // installed; without one, this line itself throws NullPointerException.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setDataEntrega(final Date dataEntrega)
    {
        // As with setModoEdicao(), the delivery date is applied asynchronously, and any error goes
        // to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setDataEntrega(dataEntrega);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setDescontoInformado(final Double desconto)
    {
        // The discount is applied asynchronously. A read of the discount made right after this
        // call may still see the old value.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setDescontoInformado(desconto);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setEmbalagem(final ProdutoEmbalagem embalagem)
    {
        // The package change runs in the background. setCodEmbalagem() below follows the same
        // pattern, so the two can finish in either order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setEmbalagem(embalagem);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setFilialRetira(final FilialRetiraProduto filialRetira)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setFilialRetira(filialRetira);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void setCodEmbalagem(final String codEmbalagem)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setCodEmbalagem(codEmbalagem);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setValorUnitario(final Double valorUnitario, final boolean valorInformado)
    {
        // valorInformado is passed through unchanged. Both arguments are final so the anonymous
        // task can capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setValorUnitario(valorUnitario, valorInformado);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setQuantidade(final Double quantidade)
    {
        // setQuantidade, setPrecoUnitario and setDescontoPercentual each queue a separate task, so
        // each value is applied on its own and in no guaranteed relative order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setQuantidade(quantidade);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setTipoEntrega(final TipoEntrega tipoEntrega)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setTipoEntrega(tipoEntrega);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void atualizarPrecos()
    {
        // Recalculating prices runs off the UI thread, so any view updates it makes have to be
        // moved back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.atualizarPrecos();
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void carregarProduto(final Class<?> type, final Integer codProd, final String codEmbalagem, final Integer sequencia, final Double desconto, final Promocao promocao, final String dataEntrega)
    {
        // The product is loaded in the background, with all seven arguments captured as final.
        // Whatever reads the loaded product must not assume it is ready when this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.carregarProduto(type, codProd, codEmbalagem, sequencia, desconto, promocao, dataEntrega);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setBonificado(final boolean bonificado)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setBonificado(bonificado);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setPrecoUnitario(final Double precoUnitario)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setPrecoUnitario(precoUnitario);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void setDescontoPercentual(final Double percentual)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.setDescontoPercentual(percentual);
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void atualizarLucratividade()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.atualizarLucratividade();
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void atualizarEstoque()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            public void execute()
            {
                try
                {
                    PedidoProdutoInserirFragment.super.atualizarEstoque();
                }
                catch (final Throwable exception)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void atualizarOfertas()
    {
        // Offers are updated on the UI thread, because this work touches views. With a delay of 0
        // it runs at once when called from the UI thread; from any other thread it is posted to
        // the main looper.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                PedidoProdutoInserirFragment.super.atualizarOfertas();
            }
        }, 0L);
    }

    @Override
    void mostrarMascaras(final List<Mask> listaMascara)
    {
        // Masks are shown on the UI thread, so this can safely be called from the background tasks
        // above. The list is captured and used as it is when the task runs, so changes made to it
        // after this call may be visible.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                PedidoProdutoInserirFragment.super.mostrarMascaras(listaMascara);
            }
        }, 0L);
    }

    @Override
    void mostrarMascarasProduto(final List<Mask> listaMascara)
    {
        // This works the same way as mostrarMascaras(), but for the product masks shown in
        // maskGroupViewProduto.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                PedidoProdutoInserirFragment.super.mostrarMascarasProduto(listaMascara);
            }
        }, 0L);
    }
}
