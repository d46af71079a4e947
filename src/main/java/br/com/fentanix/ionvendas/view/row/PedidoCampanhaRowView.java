/*
 * Shows a discount campaign in an order row: code, description, dates, an optional minimum-SKU
 * cell, mask badges, a check mark and an options menu. The bind methods fill these from a
 * CampanhaDesconto and install a menu listener tied to that campaign. The menu actions show the
 * campaign's methodology, hand deletion to an external listener, or open the conditions progress
 * screen.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaProgressoCondicoesActivity_;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoCampanhaRowView extends RowView<CampanhaDesconto> {

    /**
     * Receives the campaign whose delete menu item was chosen.
     */
    public interface OnPedidoCampanhaListener {
        void onDescontoAction(CampanhaDesconto campanhaDesconto);
    }

    TextViewIon codigoView;
    TextViewIon descricaoView;
    View celulaQtdeMin;
    TextViewIon textQtdeMinSku;
    TextViewIon dtInicioView;
    TextViewIon dtTerminoView;
    ButtonNavigationMore menuButton;
    MaskGroupView maskGroup;
    View checkView;

    /**
     * Called directly from the delete menu action, so it must be set before a user can pick that
     * item.
     */
    private OnPedidoCampanhaListener pedidoCampanhaListener;

    public PedidoCampanhaRowView(Context context) {
        super(context);
    }

    public PedidoCampanhaRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedidoCampanhaRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanShowTipMultiples(boolean showTipMultiplos) {}

    /**
     * Binds the full interactive row, the same as passing false for instruir.
     */
    public void bindDesconto(CampanhaDesconto item, int position) {
        bindDescontoWithFlag(item, position, false);
    }

    /**
     * With instruir true, the check mark and the options menu are both hidden, so the row only
     * displays the campaign.
     */
    public void bindDescontoWithFlag(CampanhaDesconto desconto, int position, boolean instruir) {
        super.bind(desconto, position);
        codigoView.setValue(desconto.getCodcampanha());
        descricaoView.setText(desconto.getDescricao());
        dtInicioView.setValue(desconto.getDtInicio());
        dtTerminoView.setValue(desconto.getDtTermino());

        // The cell is visible only for a nonzero minimum. Its text is still formatted when the
        // cell is hidden, so a value of 0 formats without error.
        celulaQtdeMin.setVisibility(desconto.getQtMinimaSku() != 0 ? VISIBLE : GONE);
        textQtdeMinSku.setText(IonApplication.getInstance().getString(R.string.sku_minima_produtos, TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, desconto.getQtMinimaSku())));

        // Visibility depends on getMsk, while the mask list is always passed on, so a hidden group
        // still holds the current masks.
        maskGroup.setVisibility(desconto.getMsk() != 0 ? VISIBLE : GONE);
        maskGroup.setMasks(desconto.getMasks());

        // The check appears only when the campaign already has an item added and the row is not in
        // instruir mode.
        checkView.setVisibility(!instruir && desconto.isPossuiItemAdicionado() ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(!instruir ? VISIBLE : GONE);
        // The conditions entry is offered only when the campaign has a nonzero flex campaign code.
        menuButton.setMenuItemVisible(R.id.action_condicoes, desconto.getCodCampanhaFlex() != 0);
        // The lambda captures this campaign, and each bind replaces the listener, so a recycled
        // row always acts on the item it currently shows.
        menuButton.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_info: {
                    // A null or empty methodology shows a plain OK dialog with a fixed message.
                    // Otherwise the text is parsed as HTML and shown in an AlertDialog.
                    if (TextUtils.isEmpty(desconto.getMetodologia())){
                        DialogUtils.showOk(getContext(), ThemeHelper.isDarkTheme(), getContext().getString(R.string.informacoes), getContext().getString(R.string.sem_info_campanha));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getContext().getString(R.string.informacoes));
                        builder.setMessage(Html.fromHtml(desconto.getMetodologia()));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                    return true;
                }
                case R.id.action_excluir:
                    pedidoCampanhaListener.onDescontoAction(desconto);
                    return true;
                case R.id.action_condicoes:
                    PedidoCampanhaProgressoCondicoesActivity_.intentBuilder(getContext()).campanhaDesconto(desconto).start();
                    return true;
            }
            // Ids not handled above return false, which marks the click as not consumed.
            return false;
        });
    }

    public OnPedidoCampanhaListener getOnPedidoCampanhaListener() {
        return pedidoCampanhaListener;
    }

    /**
     * Replaces any previous listener. Passing null leaves the delete action with no receiver.
     */
    public void setOnPedidoCampanhaListener(OnPedidoCampanhaListener pedidoCampanhaListener) {
        this.pedidoCampanhaListener = pedidoCampanhaListener;
    }
}
