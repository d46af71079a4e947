/*
 * Shows a panel of price, discount, commission, current-account and freight figures for one order
 * item, which can be shown or hidden. loadItems starts a new thread that calls buildMergeItems.
 * That method reads the item, the current order held by PrintServiceProvider and the UiConfig
 * switches, and returns a list of MergeItem rows. The list is then posted to the main handler to
 * fill the ViewGroupDynamic adapter. The three view fields start null and are assigned after
 * inflation, so loadItems does nothing before then. The show/hide icon toggles the panel and saves
 * its state under the preference key "produto_informacoes", and restoreVisibility reapplies that
 * state after every load.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFornec;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.Locale;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Fields have package access so a subclass in this package can assign the inflated child views
 * before setupShowHide runs.
 */
public class ProdutoInformacoesView extends LinearConfigurationView {

    MaterialIconView viewShowHide;

    View viewLoading;

    ViewGroupDynamic viewContainerInformation;

    /**
     * Last item passed to loadItems or setPedidoItem; returned by getPedidoItem.
     */
    PedidoItem pedidoItem;

    public ProdutoInformacoesView(Context context) {
        super(context);
    }

    public ProdutoInformacoesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProdutoInformacoesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the icon in step with the container: an open eye when it is shown, a crossed eye when
     * hidden, and a grey shade picked by ThemeHelper.isDarkTheme; it requires viewShowHide to be
     * non-null.
     */
    private void updateIcon() {

        viewShowHide.setIcon(viewContainerInformation.getVisibility() == VISIBLE?
                MaterialDrawableBuilder.IconValue.EYE :
                MaterialDrawableBuilder.IconValue.EYE_OFF);

        if(viewContainerInformation.getVisibility() == VISIBLE) {
            viewShowHide.setColorResource(ThemeHelper.isDarkTheme()?R.color.grey_300:R.color.grey_600);
        } else {
            viewShowHide.setColorResource(ThemeHelper.isDarkTheme()?R.color.grey_400:R.color.grey_500);
        }
    }

    /**
     * Runs on the thread started by loadItems and returns an empty list when the item or the
     * current order is null. Otherwise each enabled UiConfig switch appends rows in the fixed
     * order below; a row pairs a label resource with one or two values and their format types.
     */
    private ArrayList<MergeItem> buildMergeItems(PedidoItem pedidoItem){

        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        ArrayList<MergeItem> mergeItems = new ArrayList<>();

        if(pedidoItem != null && pedido != null) {
            // With the ERP decimal-places switch on, every currency and percent row uses the
            // Custom variants of the formats.
            boolean decimaisServicoConta = UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP);
            TextFormatter.FormatType realService = decimaisServicoConta ? TextFormatter.FormatType.CurrencyCustom : TextFormatter.FormatType.Currency;
            TextFormatter.FormatType percentService = decimaisServicoConta ? TextFormatter.FormatType.PercentCustom : TextFormatter.FormatType.Percent;

            // The factory price row also requires the order's branch to use medicine control and
            // the presentation to have a non-null factory price.
            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PMC_PR_FRABRICA)
                    && PrintServiceProvider.getInstance().getPedido().getFilial()!= null
                    && PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()
                    && pedidoItem.getApresentacao().getPrecoFabrica() != null) {
                    mergeItems.add(new MergeItem(
                            R.string.pmc_preco_fabrica,
                            pedidoItem.getApresentacao().getPrecoMaximoConsumidor(),
                            realService,
                            pedidoItem.getApresentacao().getPrecoFabrica(),
                            realService));
            }
            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_MIN_MAX) && !AppPreferences.isHideMinMaxPrice(getContext())){
                mergeItems.add(new MergeItem(
                        R.string.pedido_produto_preco_min_max_abrev,
                        pedidoItem.getApresentacao().getPrecoMinimo(),
                        realService,
                        pedidoItem.getApresentacao().getPrecoMaximo(),
                        realService));
            }
            // Flex limits are held as fractions, so 0.05 is shown as 5 once formatted as a
            // percent; the other percent rows below scale the same way.
            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_DESC_MIN_MAX) && !AppPreferences.isHideMinMaxDescription(getContext())){
                mergeItems.add(new MergeItem(
                        R.string.pedido_produto_desconto_acresc_min_max_abrev,
                        pedidoItem.getApresentacao().getPercentualFlexMaxDesconto() * 100d,
                        percentService,
                        pedidoItem.getApresentacao().getPercentualFlexMaxAcrescimo() * 100d,
                        percentService));

            }
            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_MIN_CC)) {
                mergeItems.add(new MergeItem(
                        R.string.pedido_produto_preco_min_cc,
                        pedidoItem.getApresentacao().getDescMinimoContaCorrente() * 100d,
                        percentService,
                        pedidoItem.getApresentacao().getPrecoMinimoContaCorrente(),
                        realService));
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_ORIGINAL)) {
                mergeItems.add(new MergeItem(
                        R.string.preco_original,
                        pedidoItem.getPrecoOriginal(),
                        realService));
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_MIN_PROD)) {

                // With no minimum sale price or no table price, placeholder dashes are shown. This
                // keeps the percentage below from dividing by a zero price.
                if(NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getPMinimoVenda()) || NumberUtils2.isNullOrZero(pedidoItem.getPrecoTabela())) {
                    mergeItems.add(new MergeItem(
                            R.string.preco_min_prod,
                            "--",
                            "--"));
                } else {
                    // Percent below table price: a minimum sale price of 90 against a table price
                    // of 100 gives (1 - 90/100) * 100 = 10, shown beside 90.
                    mergeItems.add(new MergeItem(
                            R.string.preco_min_prod,
                            (1 - (pedidoItem.getTabPreco().getPMinimoVenda() / pedidoItem.getPrecoTabela())) * 100,
                            percentService,
                            pedidoItem.getTabPreco().getPMinimoVenda(),
                            realService));
                }


            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_BASE_CC)) {
                mergeItems.add(new MergeItem(
                        R.string.pedido_produto_preco_base_cc,
                        pedidoItem.getApresentacao().getPercPrecoBaseContaCorrente(),
                        percentService,
                        pedidoItem.getApresentacao().getPrecoBaseContaCorrente(),
                        realService));
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_VENDA)) {
                mergeItems.add(new MergeItem(
                        R.string.pedido_produto_preco_venda_unid_tot_abrev,
                        pedidoItem.getApresentacao().getPrecoVendaUnitario(),
                        realService,
                        pedidoItem.getApresentacao().getPrecoVenda(),
                        realService));
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_TOTAL)) {
                mergeItems.add(new MergeItem(
                        R.string.preco_total,
                        pedidoItem.getApresentacao().getPrecoVendaTotal(),
                        realService));

            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PRECO_UNIT_CX)) {
                // First value is the sale price raised by the informed discount fraction: a price
                // of 10 with 0.1 gives 10 * 1.1 = 11, shown beside the table price.
                mergeItems.add(new MergeItem(R.string.pedido_produto_preco_unit_cx_abrev,
                        pedidoItem.getApresentacao().getPrecoVenda() * (pedidoItem.getPercentualDescontoInformado() + 1),
                        realService,
                        pedidoItem.getApresentacao().getPrecoTabela(),
                        realService));
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_DESCONTO)) {
                MergeItem descontoItem = new MergeItem(
                        R.string.pedido_produto_desconto_percentual_abrev,
                        pedidoItem.getApresentacao().getPercentualDesconto() * 100d,
                        percentService,
                        pedidoItem.getApresentacao().getDescontoTotal(),
                        realService);

                // Marked red only when the presentation has a positive discount.
                descontoItem.setMarkedRed(pedidoItem.getApresentacao().getDesconto() > 0d);

                mergeItems.add(descontoItem);
            }

            // The commission setting is a code: "Y" shows percent and value, "P" percent only, "V"
            // value only; any other value adds no commission row.
            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_COMISSAO).equals("Y")) {
                mergeItems.add(new MergeItem(
                        R.string.comissao,
                        pedidoItem.getApresentacao().getPercComissao() * 100d,
                        percentService,
                        pedidoItem.getApresentacao().getValorComissao(),
                        realService));
            } else if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_COMISSAO).equals("P")) {
                mergeItems.add(new MergeItem(
                        R.string.perc_comissao,
                        pedidoItem.getApresentacao().getPercComissao() * 100d,
                        percentService));
            } else if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_COMISSAO).equals("V")) {
                mergeItems.add(new MergeItem(
                        R.string.valor_comissao,
                        pedidoItem.getApresentacao().getValorComissao(),
                        realService));
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CC)) {

                MergeItem mergeItem = new MergeItem(
                        R.string.pedido_produto_cc_valor_desc_abrev,
                        (pedidoItem.getApresentacao().getPercContaCorrente() * 100d) * -1,
                        percentService,
                        pedidoItem.getApresentacao().getValorContaCorrente(),
                        realService);
                mergeItem.setMarkedRed(pedidoItem.getValorContaCorrente() < 0d);

                mergeItems.add(mergeItem);

            }

            // The order-level balance row requires a seller with a current account, the RCA switch
            // on, the order using RCA current account, and a branch that uses current account.
            if (PrintServiceProvider.getInstance().getPedido().getVendedor() != null &&
                    PrintServiceProvider.getInstance().getPedido().getVendedor().getContaCorrente() != null &&
                    UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CC_RCA_PEDIDO) &&
                    pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() &&
                    pedido.getFilial() != null &&
                    pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTA_CORRENTE.getValue()) {


                // The presentation computes the balance from the seller's account balance, the
                // order's running current-account total and whether this item is already in the
                // order.
                MergeItem mergeItem = new MergeItem<>(
                        R.string.pedido_produto_cc_valor_cc_rca_pedido,
                        pedidoItem.getApresentacao().
                                getSaldoCCPedido(
                                        PrintServiceProvider.getInstance().getPedido().getVendedor().getContaCorrente().getVlsaldo(true),
                                        PrintServiceProvider.getInstance().getPedido().getTotalizadores().getSaldoCCPedido(),
                                        pedidoItem.isInseridoPedido()),
                        realService);

                // getFirstValue returns the balance just computed, and a negative balance is shown
                // in red.
                mergeItem.setMarkedRed((double)mergeItem.getFirstValue() < 0d);

                mergeItems.add(mergeItem);
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CC_FORNECEDOR) &&
                    pedido.getVendedor() != null &&
                    pedido.getVendedor().getContaCorrente() != null &&
                    pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR.getValue()) {

                // The supplier balance is looked up by the product's supplier code. A null or
                // empty map gives 0, and the next line also turns a missing key into 0, so the
                // value passed on is never null.
                Double saldoFornecedor = (pedido.getVendedor().getContaCorrente().getVlSaldoFornecedor() == null || pedido.getVendedor().getContaCorrente().getVlSaldoFornecedor().size() == 0) ?
                        Double.valueOf(0d) :
                        pedido.getVendedor().getContaCorrente().getVlSaldoFornecedor().get(pedidoItem.getProduto().getCodfornec());

                saldoFornecedor = saldoFornecedor == null ? 0d : saldoFornecedor;


                // The order's own total for that supplier counts as 0 when the order has none.
                PedidoSaldoFornec pedidoSaldoFornec = pedido.getTotalizadores().getSaldoCCPedidoFornecedor(pedidoItem.getProduto().getCodfornec());
                double saldoPedidoFornecedor = pedidoSaldoFornec == null ? 0d : pedidoSaldoFornec.getSaldoContaCorrente();

                MergeItem mergeItem = new MergeItem<>(
                        R.string.pedido_produto_cc_valor_cc_fornecedor_pedido,
                        pedidoItem.getApresentacao().
                                getSaldoCCFornecedor(
                                        saldoFornecedor,
                                        saldoPedidoFornecedor,
                                        pedidoItem.isInseridoPedido()),
                        realService);

                mergeItem.setMarkedRed((double)mergeItem.getFirstValue() < 0d);

                mergeItems.add(mergeItem);
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_MVA)) {

                MergeItem mvaItem;

                // Pairs the gross weight with the total sale price divided by that weight. For
                // example, a total of 200 and a weight of 4 give 50, and a null or zero weight
                // gives 0 instead of a division.
                mvaItem = new MergeItem<>(R.string.pedido_produto_mva,
                        pedidoItem.getProduto().getParamFrete().getPesobruto(),
                        TextFormatter.FormatType.Decimal,
                        NumberUtils2.isNullOrZero(pedidoItem.getProduto().getParamFrete().getPesobruto()) ?
                                0d :
                                pedidoItem.getApresentacao().getPrecoVendaTotal() / pedidoItem.getProduto().getParamFrete().getPesobruto(),
                        realService);

                mergeItems.add(mvaItem);
            }

            if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_VOLUME)) {

                // Volume is preformatted as text with six decimals in the device locale, so
                // NormalText shows it unchanged. The second value multiplies by quantity: 0.002
                // times 5 gives 0.010000.
                MergeItem mvaItem = new MergeItem<>(
                        R.string.pedido_produto_volume,
                        String.format(Locale.getDefault(), "%1$.6f", NumberUtils2.isNullOrZero(pedidoItem.getProduto().getParamFrete().getVolume()) ? 0d : pedidoItem.getProduto().getParamFrete().getVolume()),
                        TextFormatter.FormatType.NormalText,
                        String.format(Locale.getDefault(), "%1$.6f", NumberUtils2.isNullOrZero(pedidoItem.getProduto().getParamFrete().getVolume()) ? 0d : pedidoItem.getProduto().getParamFrete().getVolume() * pedidoItem.getQuantidade()),
                        TextFormatter.FormatType.NormalText);

                mergeItems.add(mvaItem);
            }
        }

        return mergeItems;
    }

    /**
     * Runs once the child views are bound. It applies the saved visibility, then on each tap flips
     * the container, saves the new state and refreshes the icon. When the layout has no icon,
     * nothing is wired up.
     */
    void setupShowHide() {

        if(viewShowHide != null) {

            restoreVisibility();

            viewShowHide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewContainerInformation.setVisibility(viewContainerInformation.getVisibility() == VISIBLE ? GONE : VISIBLE);
                    // Persisting here lets the restoreVisibility call after each load keep the
                    // user's last choice.
                    com.pixplicity.easyprefs.library.Prefs.putBoolean("produto_informacoes", viewContainerInformation.getVisibility() == VISIBLE);

                    updateIcon();
                }
            });
        }
    }

    /**
     * Shows the panel as last left (visible on first use), or always when the layout has no
     * show/hide icon.
     */
    private void restoreVisibility() {
        boolean visible = viewShowHide == null || com.pixplicity.easyprefs.library.Prefs.getBoolean("produto_informacoes", true);
        viewContainerInformation.setVisibility(visible ? VISIBLE : GONE);
        // updateIcon dereferences the icon, so it is skipped when the layout has none.
        if (viewShowHide != null) updateIcon();
    }

    /**
     * Ignored when the item is null or the container is not yet bound. The loading view is shown
     * and the container hidden while rows are built off the main thread, and view changes are
     * posted to the main handler because Android views may only be touched on the main thread.
     */
    public void loadItems(PedidoItem pedidoItem) {

        if(pedidoItem != null && viewContainerInformation != null) {
            this.pedidoItem = pedidoItem;

            viewLoading.setVisibility(VISIBLE);
            viewContainerInformation.setVisibility(GONE);

            new Thread(() -> {
                ArrayList<MergeItem> mergeItems = buildMergeItems(pedidoItem);

                IonApplication.getInstance().getMainHandler().post(() -> {
                    // The first load creates the adapter, and later loads replace its rows in
                    // place.
                    if (viewContainerInformation.getAdapter() == null) {
                        MergeItemAdapter adapter = new MergeItemAdapter(getContext(), mergeItems);
                        viewContainerInformation.setAdapter(adapter);
                    } else {
                        viewContainerInformation.getAdapter().replaceItems(mergeItems);
                    }

                    viewLoading.setVisibility(GONE);
                    // The container was hidden when the load began, so it is returned to the saved
                    // state here instead of simply shown.
                    restoreVisibility();
                });
            }).start();

        }
    }

    public PedidoItem getPedidoItem() {
        return pedidoItem;
    }

    /**
     * Stores the item even when it is null, but only a non-null item reloads the rows; a null
     * leaves the current rows on screen.
     */
    public void setPedidoItem(PedidoItem pedidoItem) {
        this.pedidoItem = pedidoItem;

        if(pedidoItem == null)
            return;

        loadItems(pedidoItem);
    }


}
