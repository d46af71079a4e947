/*
 * Shows a gift's (Brinde) purchase rules and the order's progress toward them, and lists the rule
 * items through PedidoBrindeRegraAdapter. initViews loads the Brinde, wires row clicks and calls
 * updateViews, which fills the summary in showDescricao and then reloads the adapter.
 * showDescricao shows or hides the quantity, value, SKU and limit rows based on the Brinde's
 * thresholds. It sets the progress bar to the smallest displayed percentage. Tapping a rule row
 * that has a product opens a product-insert screen. Between onCreate and onDestroy the fragment is
 * registered with two services and the default EventBus; it reloads on a BrindeStateException
 * event and refetches rules on a SessionFailure event.
 */
package br.com.fentanix.ionvendas.pedidobrinde.detalhe;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirSingleActivity_;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoBrindeRegraAdapter;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.ItemRegraBrinde;
import br.com.fentanix.ionvendas.pedido.brinde.BrindeBaseFragment;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.gift.exception.BrindeStateException;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheRegraRowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below are not bound here; a subclass must assign them before initViews runs, and
 * showDescricao uses them without null checks.
 */
public class BrindeDetalheRegrasFragment extends BrindeBaseFragment<PedidoBrindeRegraAdapter.Item, PedidoBrindeRegraAdapter> implements LoaderListAdapter.LoadListener {

    /**
     * Row Compre Ganhe
     */
    View rowCompreGanhe;

    /**
     * Row Compre Ganhe Valor
     */
    View rowCompreGanheValor;

    /**
     * Row Quantidade SKU
     */
    View rowQuantidadeSku;

    /**
     * Container Percentuais
     */
    LinearLayoutIon containerPercentuais;

    /**
     * Container Percentual
     */
    LinearLayoutIon containerPercentual;

    /**
     * Container Percentual Valor
     */
    LinearLayoutIon containerPercentualValor;

    /**
     * Container Limite Brinde
     */
    LinearLayoutIon containerLimiteBrinde;

    /**
     * Container Percentual SKU
     */
    LinearLayoutIon containerPercentualSku;

    /**
     * Text Regra
     */
    TextViewIon textRegra;

    /**
     * Text Regra Valor
     */
    TextViewIon textRegraValor;

    /**
     * Text Percentual Valor
     */
    TextViewIon textPercentualValor;

    /**
     * Text Total Pedido
     */
    TextViewIon textTotalPedido;

    /**
     * Text Total Pedido Valor
     */
    TextViewIon textTotalPedidoValor;

    /**
     * Text Quantidade Limite
     */
    TextViewIon textQtdLimite;

    /**
     * Text SKU
     */
    TextViewIon textSku;

    /**
     * Text SKU Pedido
     */
    TextViewIon textSkuPedido;

    /**
     * Text Percentual SKU
     */
    TextViewIon textPercentualSku;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initViews() {
        // The base setup runs first, and loadBrinde(brinde) precedes updateViews, whose
        // showDescricao reads the brinde field.
        super.initViews();
        setHasOptionsMenu(true);
        loadBrinde(brinde);
        setupRowClicks();
        updateViews();
        setHasOptionsMenu(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ListView getListView() {
        return listView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadContent() {
        // Reloads only the rule list; the summary above it is redrawn only by showDescricao.
        getAdapter().atualizar();
    }

    /**
     * Add the brinde to fragment state.
     *
     * @param brinde the brinde
     */
    @Override
    public void setBrinde(final Brinde brinde) {
        // Only stores the Brinde; the views do not change until showDescricao runs again.
        this.brinde = brinde;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void showDescricao() {
        super.showDescricao();

        // Rule percentages are fractions; each one shown is multiplied by 100, so 0.25 is
        // displayed as 25.
        final double percRegra_Qtd = brinde.getPercentualQuantidadeRegra();
        final double percRegra_Valor = brinde.getPercentualValorRegra();
        final double percRegra_SKU = brinde.getPercentualSKU();
        double perc;
        // Double.MAX_VALUE means no percentage yet, and each shown percentage can only lower
        // totalPerc, so it ends as the minimum: quantity 40, value 25 and SKU 50 give 25.
        double totalPerc = Double.MAX_VALUE;

        // A null or non-positive minimum quantity hides the whole quantity row.
        if (brinde.getQtMinimo() != null && brinde.getQtMinimo() > 0) {

            final String qtMinimo = TextFormatter.format(getContext(), FormatType.Integer, brinde.getQtMinimo());
            final String qtGanhe = TextFormatter.format(getContext(), FormatType.Integer, brinde.getQtGanhe());

            // Compre <qtMinimo> Ganhe <qtGanhe>
            if (brinde.getTipoRegra().equals("C")) {
                // Type "C" gets the plain buy-X-get-Y text and "CF" with a maximum gets the range
                // text; any other type, or "CF" without a maximum, keeps the previous text while
                // the row is still shown.
                textRegra.setText(getString(R.string.brinde_compre_ganhe, qtMinimo, qtGanhe));
            } else if (brinde.getTipoRegra().equals("CF") && brinde.getQtMaximo() != null) { // Compre
                // de <qtMinimo> à
                // <qtMaximo>
                // Ganhe
                // <qtGanhe>
                final String qtMaximo = TextFormatter.format(getContext(), FormatType.Integer, brinde.getQtMaximo());
                textRegra.setText(getString(R.string.brinde_compre_ganhe_faixa, qtMinimo, qtMaximo, qtGanhe));
            }
            rowCompreGanhe.setVisibility(View.VISIBLE);

            // A NaN, infinite or zero percentage hides its container and does not count toward
            // totalPerc.
            if (Double.isNaN(percRegra_Qtd) || Double.isInfinite(percRegra_Qtd) || percRegra_Qtd == 0) {
                containerPercentual.setVisibility(View.GONE);
                perc = Double.MAX_VALUE;
            } else {
                perc = percRegra_Qtd * 100;

                brindeTitleText.setText(TextFormatter.format(getContext(), FormatType.Percent, perc));
                containerPercentual.setVisibility(View.VISIBLE);
                // Takes perc unless multiplying by 100 overflowed to infinity, in which case
                // totalPerc stays MAX_VALUE.
                totalPerc = perc < Double.MAX_VALUE ? perc : Double.MAX_VALUE;
            }
        } else {
            rowCompreGanhe.setVisibility(View.GONE);
            totalPerc = Double.MAX_VALUE;
        }

        if (brinde.getValorMinimo() != null && brinde.getValorMinimo() > 0) {

            final String regraValor = TextFormatter.format(getContext(), FormatType.Currency, brinde.getValorMinimo());

            // Only types "C" and "CF" set the value text, but the row is made visible for any
            // type.
            if (brinde.getTipoRegra().equals("C")) {
                textRegraValor.setText(getString(R.string.brinde_compre_ganhe_valor, regraValor));
            } else if (brinde.getTipoRegra().equals("CF")) {
                textRegraValor.setText(getString(R.string.brinde_compre_ganhe_valor_faixa, regraValor));
            }

            rowCompreGanheValor.setVisibility(View.VISIBLE);

            if (Double.isNaN(percRegra_Valor) || Double.isInfinite(percRegra_Valor) || percRegra_Valor == 0) {
                containerPercentualValor.setVisibility(View.GONE);
            } else {
                perc = percRegra_Valor * 100;
                textPercentualValor.setText(TextFormatter.format(getContext(), FormatType.Percent, perc));
                containerPercentualValor.setVisibility(View.VISIBLE);
                // Keeps the smaller of the running minimum and this percentage.
                totalPerc = totalPerc > perc ? perc : totalPerc;
            }
        } else {
            rowCompreGanheValor.setVisibility(View.GONE);
        }

        if (brinde.getSKUMinimo() != null && brinde.getSKUMinimo() > 0) {

            // The second argument is the plural suffix: a minimum of 1 gives an empty suffix, and
            // 3 gives "s".
            textSku.setText(getString(R.string.brinde_compre_minim_sku, brinde.getSKUMinimo(),
                    brinde.getSKUMinimo() == 1 ? "" : "s"));

            textSkuPedido.setValue(brinde.getSKUVendido());

            if (Double.isNaN(percRegra_SKU) || Double.isInfinite(percRegra_SKU) || percRegra_SKU == 0) {
                containerPercentualSku.setVisibility(View.GONE);
            } else {
                perc = percRegra_SKU * 100;
                textPercentualSku.setText(TextFormatter.format(getContext(), FormatType.Percent, perc));
                containerPercentualSku.setVisibility(View.VISIBLE);
                totalPerc = totalPerc > perc ? perc : totalPerc;
            }
        } else {
            // This branch only hides the SKU row; nothing in this method makes it visible.
            rowQuantidadeSku.setVisibility(View.GONE);
        }

        // A null or non-positive limit hides the limit container.
        if (brinde.getLimiteBrinde() != null && brinde.getLimiteBrinde() > 0) {
            textQtdLimite.setValue(brinde.getLimiteBrinde());
            containerLimiteBrinde.setVisibility(View.VISIBLE);
        } else {
            containerLimiteBrinde.setVisibility(View.GONE);
        }

        // The amounts the order has already reached are shown whichever rules apply.
        textTotalPedido.setValue(brinde.getQtAtendido());

        textTotalPedidoValor.setValue(brinde.getValorAtendido());

        // These read back the visibilities set above, so they must come after all the branches;
        // the SKU percentage plays no part in showing containerPercentuais.
        final boolean showPercRegra_Qtd = containerPercentual.getVisibility() == View.VISIBLE
                && rowCompreGanhe.getVisibility() == View.VISIBLE;

        final boolean showPercRegra_Valor = containerPercentualValor.getVisibility() == View.VISIBLE
                && rowCompreGanheValor.getVisibility() == View.VISIBLE;

        containerPercentuais.setVisibility(showPercRegra_Qtd || showPercRegra_Valor ? View.VISIBLE : View.GONE);

        // If no percentage was shown, MAX_VALUE remains and the progress is 0; otherwise the cast
        // truncates, so 33.7 becomes 33.
        progressBar.setProgress((int) (totalPerc == Double.MAX_VALUE ? 0 : totalPerc));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refresh() {
        // A refresh reloads only the list, not the summary.
        loadContent();
    }

    /**
     * Fetch brinde rules
     */
    void fetchBrindeRules() {
        // Reloads the Brinde for the current order; any exception is passed to showError instead
        // of propagating.
        try {
            getBrindeService().loadBrindeWithMode(PrintServiceProvider.getInstance().getPedido(), brinde, false);
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PedidoBrindeRegraAdapter createAdapter() {
        // Without the object returned by getContext no adapter is created and null is returned.
        if (getContext() == null) {
            return null;
        }
        return new PedidoBrindeRegraAdapter(getContext());
    }

    /**
     * Setup row click listeners
     */
    public void setupRowClicks() {
        ((PedidoBrindeRegraAdapter) getAdapter()).setListener((view, item, rowIndex) -> {
            // Clicks on any other view type are ignored.
            if (!(view instanceof PedidoBrindeDetalheRegraRowView)) return;

            // This local brinde shadows the field: it is the rule item of the tapped row, not the
            // gift.
            final ItemRegraBrinde brinde = item.asRegra().getRegra();

            ((PedidoBrindeRegraAdapter) getAdapter()).notifyDataSetChanged();

            // A rule with no item, or with a product code of zero or less, opens nothing.
            if (brinde == null || brinde.getCodprod() <= 0) return;

            ((PedidoBrindeRegraAdapter) getAdapter()).notifyDataSetChanged();

            final int codProduto = brinde.getCodprod();
            final String codEmbalagem = brinde.getCodembalagem();

            // The global setting chooses between the full and the single product-insert screen;
            // both receive the product and package codes, a zero discount and catalog mode on.
            if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MANIPULACAO_PRODUTO_COMPLETO)) {
                PedidoProdutoInserirActivity_.builder(getActivity())
                        .setCodProd(codProduto)
                        .setCodigoEmbalagem(codEmbalagem)
                        .setDesconto(0d)
                        .setCatalogMode(true)
                        .start();
            } else {
                PedidoProdutoInserirSingleActivity_.createIntentBuilder(getActivity())
                        .withCodProd(codProduto)
                        .withCodigoEmbalagem(codEmbalagem)
                        .withDesconto(0d)
                        .withCatalogMode(true)
                        .start();
            }
        });
    }

    /**
     * Update view to show summary
     */
    public void updateViews() {
        // The summary is filled first, then the list is reloaded.
        showDescricao();
        refresh();
    }

    /**
     * Register in the services and the event bus to listen to their events
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each registration is undone in onDestroy, and EventBus delivers the two onEvent methods
        // only while this fragment is registered.
        SessionServiceProvider.getInstance().register(this);
        PrimaryServiceProvider.getInstance().register(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregister from the services and the event bus when destroying fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionServiceProvider.getInstance().unregister(this);
        PrimaryServiceProvider.getInstance().unregister(this);
        // Unregisters from EventBus only when the fragment is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadFinished() {
        // The load can finish after the fragment is gone; in that case the loading state is left
        // untouched.
        if (!isFragmentAlive()) return;
        setLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    /**
     * Delivered on the main thread; fetchBrindeRules may then move the work off it, as the layout
     * subclass does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    final public void onEvent(final SessionFailure event) throws Exception {
        this.fetchBrindeRules();
    }

    /**
     * Reloads the list on the main thread whenever this exception is posted as an event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    final public void onEvent(final BrindeStateException event) {
        loadContent();
    }
}
