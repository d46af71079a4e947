/*
 * Abstract order-list fragment that shows either products or the items of one offer. Which one
 * depends on whether filterViewModel holds an offer: showListForCurrentMode hands product mode to
 * the subclass's showProdutoList and builds an offer row or group adapter itself. filterViewModel
 * is the shared state read and written by every path here: offer, promotion, similar-product code
 * and the categorized filter fields. getFilterSet turns that state into the query filters for the
 * current mode. Barcodes arrive through an application-wide broadcast receiver and through
 * EventBus, and both pass through onBarcodeRead. applyLayoutConfiguration must run before offer
 * reloads because it creates the offer tracking row that reloadOferta binds.
 */
package br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoRecomendacoesActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoSelecionarPromocaoActivity_;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.OfferGroupAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.TabelaOfertaAdapter;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.dialog3.OfertaConcessoesDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaFaixasDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaRestricoesDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaResumoDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaResumoDialog2;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.core.events.payload.EventKey;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.events.ObjectDataEvent;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.HtmlBuilder;
import br.com.fentanix.ionvendas.util.LayoutFactory;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.ionvendas.util.PromocaoUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.FilterManagerView;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.ionvendas.view.TextViewIonMark;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoRowHolder;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoRowView;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.query.FilterSet;

/**
 * Subclasses supply showProdutoList; this class builds the offer lists and answers
 * FilterManagerView callbacks through onRemove and onEdit.
 */
public abstract class PedidoProdutoListFragment extends PedidoListBaseFragment<Produto> implements FilterManagerView.FilterManagerListener {

    protected ListView listView;
    protected TextViewIon similarLabel;
    protected LinearLayout listLayout;
    protected View similarContainer;
    protected View promocaoContainer;
    protected View filtroCategorizadoContainer;
    protected TextView promocaoText;
    protected ButtonNavigationMore promocaoMenuButton;
    protected FilterManagerView filterManager;
    protected MaskView promocaoMask;

    protected TextViewIon filtroTabelaLabel;
    protected TextViewIon filtroFamiliaLabel;
    protected TextViewIon filtroLinhaLabel;
    protected TextViewIon filtroSubLabel;

    /**
     * At most one of these two adapters is normally in use, chosen in showOfertaList; each is
     * built lazily and reused until resetOfertaState discards the group adapter.
     */
    protected TabelaOfertaAdapter ofertaRowAdapter;
    protected OfferGroupAdapter ofertaGroupAdapter;

    /**
     * Created and registered in applyLayoutConfiguration and released in onDestroy.
     */
    protected EventReceiver barcodeReader;

    /** State preservation across fragment lifecycle. */
    private int savedFirstPosition = -1;

    /**
     * Pixel offset of the first visible row captured in onPause; it goes with savedFirstPosition,
     * where -1 means nothing saved yet.
     */
    private int savedTopOffset = 0;

    /**
     * Holds the id of the expanded offer group, read from ofertaGroupAdapter in onPause and
     * resetOfertaState and handed back to a newly built group adapter.
     */
    private String savedSearchText = null;

    /**
     * Offer tracking row placed in listLayout; it must exist before reloadOferta binds an offer to
     * it.
     */
    private OfertaAcompanhamentoRowHolder acompanhamentoRowView;

    public abstract void showProdutoList();

    /**
     * With oferta null, or GlobalConfig lacking part 1 of the expandable-group option, or an offer
     * whose type is not GRUPO, the flat row list is used. Only all three conditions together
     * select the expandable group list.
     */
    public void showOfertaList() {

        Oferta oferta = filterViewModel.getOffer();

        GlobalConfig cfg = GlobalConfig.getInstance();
        if (oferta != null &&
                cfg.containsPart(GlobalConfig.IONV_OFERTA_EXIBIR_GRUPO_EXPANSIVEL, 1) &&
                oferta.getTipoOferta() == Oferta.TipoOferta.GRUPO ) {
            initOfertaGroupList(oferta);
        } else {
            initOfertaRowsList(oferta);
        }
    }

    private void initOfertaRowsList(Oferta oferta) {

        // The adapter is built once per fragment instance and reused on later calls, so the offer
        // passed in is only used the first time.
        if (ofertaRowAdapter == null) {

            LayoutConfiguration layoutConfiguration;
            Layout.TipoLayout tipoLayout = Layout.TipoLayout.getTipoLayout(GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_OFERTA_ROW_LAYOUT_ID));
            layoutConfiguration = LayoutFactory.createLayoutConfiguration(getBaseActivity(), tipoLayout);

            ofertaRowAdapter = new TabelaOfertaAdapter(
                    getBaseActivity(),
                    androidx.loader.app.LoaderManager.getInstance(this),
                    layoutConfiguration,
                    this ,
                    PrintServiceProvider.getInstance().getPedido(),
                    oferta);
            ofertaRowAdapter.setMenuListener(this);
            // Only clicks matter; selection changes are ignored and a clicked item goes through
            // openOfertaGrupoItem, the same path as a tapped product row.
            ofertaRowAdapter.setSelector(new EntityListAdapter.SelectionListener<OfertaGrupoItem>() {
                @Override
                public void onSelectionChanged(EntityListAdapter adapter, OfertaGrupoItem selection) {
                }

                @Override
                public void onItemClicked(EntityListAdapter adapter, OfertaGrupoItem selection) {
                    openOfertaGrupoItem(selection);
                }

            });
        }

        // Configura ListView
        listView = (ListView) getView().findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
        listView.setClipToPadding(false);
        // 90 dp is converted to pixels with the screen density, for example 180 px at density 2.0.
        // With clipToPadding false, rows still draw inside that bottom padding, while the last row
        // can scroll clear of it.
        listView.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0F, getResources().getDisplayMetrics()));

        listView.setAdapter(ofertaRowAdapter);
        // The ListView is rebound on every call, even when the adapter already existed, because
        // showOfertaList can run again after the list view was set to another adapter.
        ofertaRowAdapter.reloadSilently();
    }

    private void initOfertaGroupList(Oferta oferta) {

        PrintServiceProvider.getInstance().getPedido();

        // The group adapter takes the filter set current at creation time; resetOfertaState sets
        // this field back to null so that a later call builds a fresh one.
        if (ofertaGroupAdapter == null) {

            FilterSet filterSet = getFilterSet();

            LayoutConfiguration layoutConfiguration;
            Layout.TipoLayout tipoLayout = Layout.TipoLayout.getTipoLayout(GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_OFERTA_ROW_LAYOUT_ID));
            layoutConfiguration = LayoutFactory.createLayoutConfiguration(getBaseActivity(), tipoLayout);

            ofertaGroupAdapter = new OfferGroupAdapter(getBaseActivity(), filterSet, layoutConfiguration, getPedido(),  oferta);

            /* Restore expanded state from previous instance */
            if (savedSearchText != null) {
                ofertaGroupAdapter.setExpandedGroupId(savedSearchText);
            }

            ofertaGroupAdapter.setListener(new OfferGroupAdapter.OnGroupItemListener() {
                @Override
                public void onGroupExpanded(OfferGroupAdapter.OfferRow row, int position, boolean expanding) {

                    // Restores the saved scroll position when expanding, otherwise scrolls to the group
                    listView.post(() -> {
                        // When expanding, the scroll position saved in onPause is restored if one
                        // exists. When collapsing, or when nothing was saved, the toggled group is
                        // scrolled to the top.
                        if (expanding && savedFirstPosition != -1) {
                            listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
                        }else{
                            listView.setSelectionFromTop(position, 0);
                        }
                    });
                }

                @Override
                public void onItemClicked(OfertaGrupoItem currentInstance) {
                    openOfertaGrupoItem(currentInstance);
                }

            });
            ofertaGroupAdapter.setMenuCallback(this);
        }

        // Configura ListView
        listView = (ListView) getView().findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
        listView.setClipToPadding(false);
        listView.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0F, getResources().getDisplayMetrics()));


        listView.setAdapter(ofertaGroupAdapter);
        // Only rows of kind 0 toggle a group here; clicks on other rows are handled by the adapter
        // through onItemClicked.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            OfferGroupAdapter.OfferRow row = ofertaGroupAdapter.getItem(position);
            if (row != null && row.getKind() == 0) {
                ofertaGroupAdapter.onGroupClicked(row.getGroup());
            }
        });
        clearOfertaSelection();
    }


    /**
     * True when an offer is selected but neither adapter has been built yet. onResume uses this to build
     * the list late.
     */
    private boolean isOfertaListPending() {
        return filterViewModel.getOffer() != null &&
                ofertaRowAdapter == null &&
                ofertaGroupAdapter == null ;

    }

    /**
     * Shared by the broadcast receiver and the EventBus subscriber, so both reader paths validate
     * and open products the same way.
     */
    private void onBarcodeRead(String codigo) {

        // The regex drops leading zeros but keeps a single digit, so "000123" becomes "123" and
        // "000" becomes "0".
        if (!TextUtils.isEmpty(codigo))
            codigo = codigo.replaceFirst("^0+(?!$)", "");

        logUiEvent("Leitor utilizado. Código: " + codigo);

        // Inside the order activity the tabs are switched to page 8 and the read goes on. Otherwise,
        // a read is refused while an item is still being edited.
        if (getActivity() instanceof PedidoActivity) {
            ((PedidoActivity) getActivity()).setPageIndex(8);
        } else if (SessionServiceProvider.getInstance().getItemAtual() != null) {
            Toast.makeText(getActivity(),
                    R.string.alert_maniopulacao_andamento_leitor,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Busca codprod com base no código do produto lido
        ProdutoBll bll = new ProdutoBll();
        // A product code lookup is tried first; if it fails, the read text itself is tried as a
        // number, so "123" can match codprod 123 directly.
        Integer codprod = bll.getCodprodByCodigo(codigo);

        // Fallback: interpreta o próprio código lido como número
        if (codprod == null) {
            codprod = NumericUtil.parseIntOrNull(codigo);
        }

        // A code found by either lookup is kept only when temRestricao returns true for it;
        // otherwise it is treated as not found and the "no product" toast is shown.
        if (codprod != null && !bll.temRestricao(codprod)) {
            codprod = null;
        }
        // bll is disposed only on this path, after both lookups, and before either early return
        // that follows.
        bll.dispose();
        // Verifica se foi localizado algum produto
        if (codprod == null) {
            Toast.makeText(getActivity(),
                    "Nenhum produto encontrado para o código "
                            + '"' + codigo + '"',
                    Toast.LENGTH_LONG).show();
            return;
        }

        // A reader mode of "I" inserts the product straight into the order; any other value only
        // opens it, and the toast text follows the same choice.
        boolean inserir = GlobalConfig.getInstance().getValue(
                GlobalConfig.IONV_MODO_LEITURA_COD_BARRAS).equals("I");

        int stringRes = inserir ? R.string.inserido_produto : R.string.abrindo_produto;

        String mensagem = IonApplication.getInstance().getString(stringRes, TextFormatter.format(getActivity(), TextFormatter.FormatType.Integer, codprod));
        Toast.makeText(getActivity(), mensagem, Toast.LENGTH_LONG).show();

        // The read code is passed along with codprod, with quantity 0.0 and the insert flag chosen
        // above.
        openItemForManipulation(Produto.class, codprod, null, codigo, null, 0.0, inserir, null);
    }

    /**
     * The dialog shows three labeled parts: description, validity range as two short dates, and
     * promotion type. Nothing is shown when no promotion is set or the fragment has no context.
     */
    private void showPromocaoInfo() {

        if (filterViewModel.getPromotion() == null || getContext() == null)
            return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.informacoes);

        HtmlBuilder html = HtmlBuilder.create();

        // Descrição
        html.appendColored("Descrição", ThemeHelper.isDarkTheme());
        html.append(filterViewModel.getPromotion().getDescricao());
        html.lineBreak();

        // Vigência
        String pattern = TextFormatter.format(getContext(), TextFormatter.FormatType.DateShort, filterViewModel.getPromotion().getDtInicio()) +
                "  a " +
                TextFormatter.format(getContext(), TextFormatter.FormatType.DateShort, filterViewModel.getPromotion().getDtTermino()) ;

        html.appendColored("Vigência", ThemeHelper.isDarkTheme());
        html.append(pattern);
        html.lineBreak();
        html.appendColored("Tipo Promoção", ThemeHelper.isDarkTheme());
        html.append(filterViewModel.getPromotion().getTipoPromocao());

        dialog.setMessage(html.toSpanned());

        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();

    }

    /**
     * The similar-products banner is visible exactly when filterViewModel holds a selected product
     * code, and its text names that code.
     */
    private void updateSimilarProdutosLabel() {
        if (filterViewModel.getSelectedCode() == null)
            setSimilarLabelVisible(false);
        else {
            setSimilarLabelVisible(true);
			similarLabel.setText("Produtos similares do " + TextFormatter.format(getActivity(), TextFormatter.FormatType.Integer, filterViewModel.getSelectedCode()));
        }
    }

    /**
     * With no offer, listLayout is hidden. With an offer, promotion and similar-product code are
     * cleared first, since getFilterSet applies those two only in product mode.
     */
    private void reloadOferta() {
        if(hasNoOferta()){
            setListLayoutVisible(false);
        }else{
            clearPromocao();
            clearCodProdutoSimilar();

            // In offer mode the filter manager is shown only while filters are active.
            setFilterManagerVisible(hasActiveFilters());
            setListLayoutVisible(true);

            try (OfertaBll ofertaBll = new OfertaBll()) {
                // The offer is reloaded by id for the current order, which needs filterViewModel to hold
                // a non-null offer at this point.
                filterViewModel.setOffer(ofertaBll.getOferta(getPedido(), filterViewModel.getOffer().getId()));

                acompanhamentoRowView.bind(filterViewModel.getOffer());
            }
        }
    }

    /**
     * The offer is reloaded first, so a rebuilt or reloaded adapter sees the refreshed offer in
     * filterViewModel.
     */
    protected void resetOfertaState() {

        reloadOferta();

        // The group adapter is thrown away and rebuilt through showOfertaList, keeping its
        // expanded group id. A row adapter is kept and only reloaded.
        if (ofertaGroupAdapter != null) {
			/* Remember expanded group before discarding */
            savedSearchText = ofertaGroupAdapter.getExpandedGroupId();

            ofertaGroupAdapter = null;
            showOfertaList();

        } else if (ofertaRowAdapter != null) {
            ofertaRowAdapter.reload();
        }
    }

    private void clearCodProdutoSimilar() {
        filterViewModel.setSelectedCode(null);
        updateSimilarProdutosLabel();
    }

    private void clearPromocao() {
        filterViewModel.setPromotion(null);
        updatePromocaoView();
    }

    /**
     * Nothing changes unless the container exists and the order's categorized filter setting is
     * above 0; in that case, hiding does nothing either.
     */
    private void setFiltroCategorizadoVisible(boolean visible) {
        if(filtroCategorizadoContainer != null &&
                getPedido().getConfiguracoes().IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO.getValue() > 0)
            filtroCategorizadoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setListLayoutVisible(boolean visible) {
        if (listLayout != null)
            listLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSimilarLabelVisible(boolean visible) {
        if (similarContainer != null)
            similarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setFilterManagerVisible(boolean visible) {
        if (filterManager != null)
            filterManager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public ListKey getListType() {
        return ListKey.TABELA;
    }

    /**
     * The offer in filterViewModel decides whether products or offer groups are listed.
     */
    public void showListForCurrentMode(){
        if(hasNoOferta())
            showProdutoList();
        else
            showOfertaList();
    }

    @Override
    public void onItemLoaded(PedidoItem item) {
        super.onItemLoaded(item);

        // The list is reloaded after an item is loaded only for orders where isIonIAEnabled is true.
        if(getPedido().isIonIAEnabled())
            refreshList();
    }

    @Override
    protected Promocao getPromocao() {
        return filterViewModel.getPromotion();
    }

    /**
     * Returns early when the fragment is not alive, so promotion changes made while detached show
     * only on a later call.
     */
    protected void updatePromocaoView() {

        if (!isFragmentAlive())
            return;

        if (filterViewModel.getPromotion() != null) {

            // The menu button is visible only for a promotion with a nonzero codpromo, so a
            // promotion with codpromo 0 shows its text but offers no info or remove actions.
            if (promocaoMenuButton != null)
                promocaoMenuButton.setVisibility(filterViewModel.getPromotion().getCodpromo() != 0 ? View.VISIBLE : View.GONE);

            promocaoText.setText(filterViewModel.getPromotion().toString());
            if (filterViewModel.getPromotion().getMaskTipoPolitica() != null) {
                promocaoMask.setMask(filterViewModel.getPromotion().getMaskTipoPolitica());
            }
        } else {

            if (promocaoMenuButton != null)
                promocaoMenuButton.setVisibility(View.GONE);

            // With no promotion the mask shows "N" in the default mark color.
            promocaoText.setText(R.string.nenhuma_promocao);
            promocaoMask.setColorMark(TextViewIonMark.DEFAULT_MARK_COLOR);
            promocaoMask.setText("N");
        }
    }

    /**
     * Offer group items are opened through the same path as a tapped list row.
     */
    @SuppressWarnings("unchecked")
    protected void openOfertaGrupoItem(OfertaGrupoItem item) {
        ((PedidoListBaseFragment) this).onProtocolSelected(item);
    }

    public boolean hasNoOferta() {
        return filterViewModel.getOffer() == null;
    }

    @Override
    public void setupListContainer() {
        super.setupListContainer();
        // The initial load uses the query stored in filterViewModel for the TABELA list type.
        reloadList(filterViewModel.getQuery(getListType()));
    }

    @Override
    protected void applyLayoutConfiguration(LayoutConfiguration layoutConfiguration) {
        // Besides storing the layout, this method sets up the barcode receiver, filter manager,
        // offer tracking row and promotion panel, in that order.
        filterViewModel.setLayout(layoutConfiguration);

        // The receiver is registered on the application context, so it outlives the fragment and
        // must be unregistered in onDestroy.
        barcodeReader = BroadcastManager.newReceiver();
        barcodeReader.addAction("ON_BLUETOOTH_NOT_SUPPORTED");
        barcodeReader.addAction("ON_BLUETOOTH_DISABLED");
        barcodeReader.addAction("");
        barcodeReader.addAction("ON_BARCODE_READER_CONNECTED");
        barcodeReader.addAction("ON_BARCODE_READER_DISCONNECTED");
        barcodeReader.addAction("ON_BARCODE_READ");
        barcodeReader.addAction("ON_BARCODE_READER_ERROR");
        // Every broadcast is ignored once the fragment is no longer alive, because the receiver
        // stays registered on the application until onDestroy.
        barcodeReader.setCallback((context, message) -> {

            if (!isFragmentAlive())
                return;

            Log.v(logTag, message.getAction());

            switch (message.getAction()) {
                case "ON_BLUETOOTH_NOT_SUPPORTED":
                    Toast.makeText(getActivity(),
                            "Bluetooth não suportado neste dispostivo.",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "ON_BLUETOOTH_DISABLED":
                    Toast.makeText(getActivity(),
                            "Bluetooth desativado! Leitor desconectado.",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "":
                    Toast.makeText(getActivity(), "Tentando conectar ao leitor ...",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "ON_BARCODE_READER_CONNECTED":
                    Toast.makeText(getActivity(),
                            "Leitor conectado",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "ON_BARCODE_READER_DISCONNECTED":
                    Toast.makeText(getActivity(),
                            "Leitor desconectado!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "ON_BARCODE_READ":
                    // The scanned text travels as the "Data" extra and goes through the same
                    // validation as EventBus codes.
                    onBarcodeRead((String) message.getExtra("Data"));
                    break;
                case "ON_BARCODE_READER_ERROR":
                    Toast.makeText(getActivity(),
                            "Problema na leitura. Tente novamente.",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });
        barcodeReader.register(IonApplication.getInstance());

        filterManager.setOnFilterManagerListener(this);
        setFilterManagerVisible(false);

        updateSimilarProdutosLabel();

        // The tracking row must be created before the reloadOferta call below, which binds the
        // current offer to it.
        acompanhamentoRowView = new OfertaAcompanhamentoRowHolder(getContext(), listLayout);
        acompanhamentoRowView.setShowCloseButton(true);

        acompanhamentoRowView.setFragmentManager(getChildFragmentManager());

        acompanhamentoRowView.setFilterListener(new OfertaAcompanhamentoRowView.OfertaActionListener() {
            @Override
            public void onMetodologiaClick(Oferta oferta) {

                DialogFragment dialog = null;
                // SKU and QUANTIDADE offers use OfertaResumoDialog2; every other offer type uses
                // OfertaResumoDialog.
                switch (oferta.getTipoOferta()){
                    case SKU:
                    case QUANTIDADE:
                        dialog = OfertaResumoDialog2.novaInstancia(oferta.getId());
                        break;
                    default:
                        dialog = OfertaResumoDialog.newInstance(oferta.getId());
                        break;
                }
                dialog.show(getChildFragmentManager(), "ofertaResumoDialogFragment");
            }

            @Override
            public void onFaixaClick(Oferta oferta) {

                DialogFragment dialog = OfertaFaixasDialog.newInstance(oferta.getId());
                dialog.show(getChildFragmentManager(), "ofertaFaixasDialogFragment");
            }

            @Override
            public void onItemClick(Oferta oferta) {
                // The concessions dialog and the restrictions dialog are both posted to the UI
                // thread before being shown with the child fragment manager.
                getBaseActivity().runOnUiThread(() ->{
                    DialogFragment dialog = OfertaConcessoesDialog.newInstance(oferta);
                    dialog.show(getChildFragmentManager(), "ofertaConcessoesDialogFragment");
                });
            }

            @Override
            public void onSelect(Oferta oferta) {
                // Posts the offer held in filterViewModel, not the callback argument.
                EventBus.getDefault().post(new ObjectDataEvent(filterViewModel.getOffer()));
            }

            @Override
            public void onCloseClick(Oferta oferta) {
                // Clearing the offer makes reloadOferta hide listLayout, and onOfertaChanged then
                // switches to the product list.
                filterViewModel.setOffer(null);
                reloadOferta();
                onOfertaChanged();
            }

            @Override
            public void onRestricaoClick(Oferta oferta) {
                getBaseActivity().runOnUiThread(() -> {
                    DialogFragment dialog = OfertaRestricoesDialog.newInstance(oferta);
                    dialog.show(getChildFragmentManager(), "ofertaFaixasDialogFragment");
                });
            }

        });

        // Runs after the tracking row exists, so an offer already set in filterViewModel is
        // reloaded and bound right away.
        reloadOferta();

        /* Setup promotion panel */
        if (getPedido() != null &&
            getPedido().getFilial() != null &&
            getPedido().getFilial().getConfiguracoes() != null &&
            getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
            updatePromocaoView();
            promocaoText.setOnClickListener((v) -> Toast.makeText(getContext(), promocaoText.getText().toString(), Toast.LENGTH_SHORT).show());
            promocaoMenuButton.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_info:
                        showPromocaoInfo();
                        break;
                    // Removing the promotion only clears it and refreshes the list, without the
                    // reprocessing done in applyPromocao.
                    case R.id.action_remove:
                        clearPromocao();
                        refreshList();
                        break;
                    default:
                        return false;
                }
                return true;
            });
        } else {
            // With promotions disabled, a leftover promotion is cleared so that getFilterSet
            // cannot filter by it.
            filterViewModel.setPromotion(null);
            promocaoContainer.setVisibility(View.GONE);
        }

        // The click listener is attached only in categorized filter mode, the same condition
        // setFiltroCategorizadoVisible checks.
        if(getPedido().getConfiguracoes().IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO.getValue() > 0){
            filtroCategorizadoContainer.setOnClickListener((v) -> openFiltroCategorizado());
        }

    }

    @Override
    public void onPedidoFilialChanged(Filial oldFilial, Filial newFilial) {
        super.onPedidoFilialChanged(oldFilial, newFilial);

        if (!isFragmentAlive())
            return;
        // Any selected promotion is cleared and the list refreshed whenever the branch changes.
        // After that, the new branch's flag alone decides the panel's visibility.
        if (filterViewModel.getPromotion() != null) {
            clearPromocao();
            refreshList();
        }
        if (newFilial.getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) {
            promocaoContainer.setVisibility(View.VISIBLE);
        }
        else {
            promocaoContainer.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onFiltersActiveChanged(boolean visible) {

        super.onFiltersActiveChanged(visible);
        // In categorized mode the filter manager stays hidden and the categorized labels are
        // refreshed instead.
        if(getPedido().getConfiguracoes().IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO.getValue() > 0){
            updatePedidoFilterLabels();
        } else{
            setFilterManagerVisible(visible);
        }

    }

    public void updatePedidoFilterLabels() {
        if (isAdded() && getView() != null) {
            setFilterManagerVisible(false); // Desabilitando filtro normal do LIST
            setFiltroCategorizadoVisible(true); // Habilitando filtro exibindo os campos do pedido

            if(filtroTabelaLabel != null){
                filtroTabelaLabel.setText(filterViewModel.getAlternateDepartment() != null ? filterViewModel.getAlternateDepartment().getDescricao() : getString(R.string.todos));
            }

            if(filtroFamiliaLabel != null){
                filtroFamiliaLabel.setText(filterViewModel.getAlternateSection() != null ? filterViewModel.getAlternateSection().getDescricao() : getString(R.string.todas));
            }

            if(filtroLinhaLabel != null){
                filtroLinhaLabel.setText(filterViewModel.getAlternateCategory() != null ? filterViewModel.getAlternateCategory().getDescricao() : getString(R.string.todas));
            }

            if(filtroSubLabel != null){
                filtroSubLabel.setText(filterViewModel.getAlternateSubcategory() != null ? filterViewModel.getAlternateSubcategory().getDescricao() : getString(R.string.todas));
            }
        }
    }

    @Override
    public void onOfertaChanged() {

        // The offer is refreshed before the list mode is chosen, so showListForCurrentMode sees
        // the current offer, or none after a close.
        reloadOferta();

        updatePedidoFilterLabels();

        updatePromocaoView();
        showListForCurrentMode();
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (responseCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Request code 1 is the one openPromocaoSelection starts the selection activity with.
            case 1:

                final Promocao promocao = (Promocao) intent.getSerializableExtra("RESULT_PROMOCAO");
                applyPromocao(promocao);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the offer list late when an offer was set before any adapter existed.
        if(isOfertaListPending())
            onOfertaChanged();
    }

    @Override
    public void onPause() {

        super.onPause();

        if (listView != null) {
            // The first visible position and pixel offset are saved so a later group expansion can
            // restore them. The offset is negative when the first row is partly scrolled off, for
            // example -40.
            savedFirstPosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);

			/* Pixel offset inside the first visible item */
            savedTopOffset = (firstChild != null) ? firstChild.getTop() : 0;
        }

        /* Save expanded group for restoration */
        if (ofertaGroupAdapter != null) {
            savedSearchText = ofertaGroupAdapter.getExpandedGroupId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is cleared after unregistering, so a second call finds null and skips.
        if (barcodeReader != null && barcodeReader.isRegistered()) {
            barcodeReader.unregister(IonApplication.getInstance());
            barcodeReader = null;
        }
    }

    @Override
    public void recomendacoes(Produto currentInstance, int position) {


        super.recomendacoes(currentInstance, position);

        PedidoRecomendacoesActivity_
                .intentBuilder(this)
                .withCodProduto(currentInstance.getCodprod())
                .start();
    }

    @Override
    public void produtosSimilares(Produto currentInstance, int position) {

        super.produtosSimilares(currentInstance, position);

        // The selected code feeds the CODPRODSIMILAR filter in getFilterSet and the banner text.
        filterViewModel.setSelectedCode(currentInstance.getCodprod());
        updateSimilarProdutosLabel();
        // Clears the search text without focusing it, so the old query does not filter the similar list.
        resetSearch(false);
        refreshList();
    }

    @Override
    public void excluirItem(PedidoItem currentInstance, int position) {

        super.excluirItem(currentInstance, position);

        /* Post the action so fragments can react to updates. */
        EventBus.getDefault().post(new PedidoItemChangedEvent(currentInstance, position));
    }

    /**
     * Immutable payload for EventBus subscribers: the removed item and the position it had in the
     * list.
     */
    public static class PedidoItemChangedEvent {
        public final PedidoItem item;
        public final int position;
        public PedidoItemChangedEvent(PedidoItem item, int position){
            this.item = item;
            this.position = position;
        }
    }

    @Override
    public FilterSet getFilterSet() {

        FilterSet filterSet = super.getFilterSet();

        if(hasNoOferta()){
            // CODPRODSIMILAR is always added in product mode, with whatever code is selected,
            // including null. CODPROMO is added only for a promotion whose codpromo is above 0.
            filterSet.addFilter(ProdutoFilter.CODPRODSIMILAR(filterViewModel.getSelectedCode()));

            if(filterViewModel.getPromotion() != null && filterViewModel.getPromotion().getCodpromo() > 0) {

                filterSet.addFilter(ProdutoFilter.CODPROMO(filterViewModel.getPromotion().getCodpromo()));
            }
        }else{
            Pedido pedido = getPedido();
            // Offer mode narrows by offer id plus the order's company, customer, user and number,
            // the client code, and the order's min/max group setting. The order, its user and its
            // client must therefore be non-null here.
            filterSet.addFilter(OfertaFilter.OFERTA_ID(filterViewModel.getOffer().getId()));

            filterSet.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
            filterSet.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
            filterSet.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
            filterSet.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));

            filterSet.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));

            filterSet.addFilter(OfertaFilter.GRUPO_OBRIGA_MIN_MAX(pedido.getConfiguracoes().ION_OFERTA_GRUPO_OBRIGA_MIN_MAX.getValue()));
        }

        return filterSet;
    }

    @Override
    public void onRemove() {
        resetFilters();
    }

    /**
     * Clears only the similar-product code; other filters are kept.
     */
    protected void resetProdutoFilter() {
        clearCodProdutoSimilar();
        refreshList();
    }

    @Override
    public void onEdit() {
        // In categorized filter mode the categorized filter dialog opens; otherwise the advanced one is
        // used.
        if (getPedido().getConfiguracoes().IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO.getValue() > 0) {
            openFiltroCategorizado();
        } else {
            openFiltroAvancado();
        }
    }


    protected void openPromocaoSelection() {
        // The result comes back in onActivityResult under request code 1, with the chosen
        // promotion as RESULT_PROMOCAO.
        PedidoSelecionarPromocaoActivity_.intentBuilder(this)
                .withPromocao(filterViewModel.getPromotion())
                .startForResult(1);
    }

    protected void clearOfertaSelection() {
        /* Re-seed all groups so that nothing is expanded. */
        if (ofertaGroupAdapter != null) {
            ofertaGroupAdapter.reloadGroups();
        }
    }

    /**
     * Applies a new promotion selection, updates the header view and, when the promotion changed,
     * reprocesses the promotions before reloading the list.
     */
    protected void applyPromocao(Promocao promocao) {
        // A promotion that fails validation is treated as no promotion, so it both clears the
        // selection and counts toward the change check.
        if (!PromocaoUtils.isValidPromocao(promocao)) {
            promocao = null;
        }

        // Changed means differing and not both null. Null to null gives false, A to an equal A
        // gives false, and A to null gives true && true = true.
        boolean promoChanged = (filterViewModel.getPromotion() == null || !filterViewModel.getPromotion().equals(promocao))
                && (filterViewModel.getPromotion() != null || promocao != null);
        if (promoChanged && isFragmentAlive() && getActivity() != null) {
            // The loading indicator is shown only when reprocessing will run, and its show call is
            // posted to the UI thread.
            getActivity().runOnUiThread(() -> getBaseActivity().showLoading());
        }

        // The promotion is stored and displayed before reprocessing, so even when reprocessing
        // fails the header shows the new selection.
        filterViewModel.setPromotion(promocao);
        updatePromocaoView();

        if (promoChanged) {
            try {
                // A cleared promotion is passed on as codpromo 0. A failure is logged and
                // shown, and the list is not reloaded in that case.
                PrintServiceProvider.getInstance().processarTabelaPromocoes(promocao != null ? promocao.getCodpromo() : 0, getTag());
                refreshList();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                showError(new IonRuntimeException(getString(R.string.erro_reprocessar_promocoes), e));
            }
        } else {
            // An unchanged promotion skips reprocessing and only refreshes the list.
            refreshList();
        }
    }

    @Subscribe
    public void onCodigoBarrasCamera(EventKey eventKey) {
        onBarcodeRead(eventKey.getKey());
    }
}
