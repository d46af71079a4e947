/*
 * Shows one gift item of an order's gift detail as a list row and lets the user edit its quantity
 * or remove it. bindItem fills the labels from the ItemBrinde and shows the range field only when
 * the order's current gift rule in PrimaryServiceProvider has type "CF". It wires the quantity
 * calculator and the row menu to a BrindeCallbacks host only when the item status is "Y". The host
 * must call setOnBrindeCallbacks before bindItem, because binding reads the host's fragment
 * manager. While a change is processed, the host can toggle the loading overlay through
 * setLoading.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.calculator.CalculatorDialog;
import br.com.fentanix.ionvendas.dialog4.UltimosBrindesDialog;
import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoBrindeDetalheGeralRowView extends RowView<ItemBrinde> {

    TextViewIon textViewCodigoProduto;

    TextViewIon textViewDescricao;

    TextViewIon textViewEmbalagem;

    TextViewIon textViewEstoque;

    View containerFaixa;

    TextView textViewAtivo;

    TextViewIon textViewFaixa;

    View frameLoading;

    View frameDisasbled;

    EditTextCalculator quantidadeInput;

    ButtonNavigationMore menuNavegacao;

    private BrindeCallbacks callbacks;

    /**
     * Removal and quantity changes are reported to the host rather than applied here, and
     * getFragmentManager supplies the manager the calculator dialog works with.
     */
    public interface BrindeCallbacks {
        public void onRemoveBrinde(ItemBrinde brinde);
        public void onQuantidadeChanged(double qtde, ItemBrinde brinde);
        public FragmentManager getFragmentManager();
    }

    public PedidoBrindeDetalheGeralRowView(Context context) {
        super(context);
    }

    public PedidoBrindeDetalheGeralRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedidoBrindeDetalheGeralRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final ItemBrinde brinde, int position) {
        super.bind(brinde, position);

        textViewCodigoProduto.setValue(brinde.getCodprod());
        textViewDescricao.setText(brinde.getDescricao().toUpperCase()); 

        // A null unit or a null stock shows " --- " instead; stock is formatted as a decimal
        // through TextFormatter.
        if (brinde.getUnidade() == null) 
            textViewEmbalagem.setText(" --- ");
        else
            textViewEmbalagem.setText(brinde.getUnidade());

        if (brinde.getEstoque() == null)
            textViewEstoque.setText(" --- ");
        else
            textViewEstoque.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Decimal, brinde.getEstoque()));

        if (brinde.isItemAtivo()) {
            frameDisasbled.setVisibility(View.GONE);
            textViewAtivo.setVisibility(View.VISIBLE);
        } else {
            textViewAtivo.setVisibility(View.GONE);
            frameDisasbled.setVisibility(View.VISIBLE);
        }

        CalculatorDialog.CalculatorConfig config = new CalculatorDialog.CalculatorConfig();
        config.label = getContext().getString(R.string.quantidade);

        // callbacks must already be set at this point, or this call throws NullPointerException.
        quantidadeInput.setFragmentManager(callbacks.getFragmentManager());
        quantidadeInput.setValue(brinde.getQuantidadeInformada());

        // The range column depends on the order-wide gift rule, not on this item: only rule type
        // "CF" shows it, and a null type hides it.
        if (PrimaryServiceProvider.getInstance().getPedidoBrinde().getBrinde().getTipoRegra() != null &&
            PrimaryServiceProvider.getInstance().getPedidoBrinde().getBrinde().getTipoRegra().equals("CF")) {
            containerFaixa.setVisibility(View.VISIBLE);
            textViewFaixa.setValue(brinde.getFaixa());
        } else {
            containerFaixa.setVisibility(View.GONE);
        }

        // Only status "Y" makes the row interactive, and even then the input and the menu follow
        // isItemAtivo, so an inactive item stays locked.
        if (brinde.getStatus().equals("Y")) {
            quantidadeInput.setEnabled(brinde.isItemAtivo());
            quantidadeInput.setClickable(brinde.isItemAtivo());
            quantidadeInput.setConfigurationField(config);

            menuNavegacao.setEnabled(brinde.isItemAtivo());
            menuNavegacao.setClickable(brinde.isItemAtivo());
            // Remove is offered only when a quantity above zero was entered, so 0.0 hides it and
            // 2.0 shows it; the last-gifts item needs permission ORDER_219.
            menuNavegacao.setMenuItemVisible(R.id.action_remove, (brinde.getQuantidadeInformada() > 0.0));
            menuNavegacao.setMenuItemVisible(R.id.action_ultimo_brinde, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_219));

            // Only the final calculation value goes to the host as the new quantity; the operands
            // and the operator are not used.
            quantidadeInput.setOnPerformEqualsListener((firstValue, secondValue, operator, calculation) -> {
                callbacks.onQuantidadeChanged(calculation, brinde);
            });

            menuNavegacao.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_remove:
                        callbacks.onRemoveBrinde(brinde);
                        return true;

                    case R.id.action_ultimo_brinde:
                        // The history dialog takes a Produto, so one is built carrying just the
                        // code and the description. The customer code comes from the order held by
                        // PrintServiceProvider, and the cast requires the row to live inside an
                        // AppCompatActivity.
                        Produto produto = new Produto();
                        produto.setCodprod(brinde.getCodprod());
                        produto.setDescricao(brinde.getDescricao());
                        UltimosBrindesDialog
                                .newInstance(produto, PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli())
                                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "hist_prod_brinde");
                        return true;
                }

                return false;
            });

        } else {
            // Any other status locks both the quantity and the menu, whether or not the item is
            // active.
            quantidadeInput.setEnabled(false);
            quantidadeInput.setClickable(false);

            menuNavegacao.setEnabled(false);
            menuNavegacao.setClickable(false);
        }

        // Binding ends with the overlay hidden, so a row rebound after a change stops showing the
        // loading state.
        frameLoading.setVisibility(View.GONE);
    }

    public BrindeCallbacks getOnBrindeCallbacks() {
        return callbacks;
    }

    public void setOnBrindeCallbacks(BrindeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * The overlay can appear only for items with status "Y", the same ones that can be edited; for
     * any other status it is forced hidden even when loading is true.
     */
    public void setLoading(boolean loading, ItemBrinde itemBrinde) {
        if (itemBrinde.getStatus().equals("Y"))
            frameLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        else
            frameLoading.setVisibility(View.GONE);
    }
}
