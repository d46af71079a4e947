/*
 * Renders a campaign item header row in one of two modes, chosen by the caller through bindItem's
 * isActivationGroup flag. Both modes live in one layout. Activation-group mode shows
 * groupActivationLine and hides headerLine, and header mode does the reverse, so a row rebound in
 * the other mode shows only the current one. Activation-group mode checks order quantity plus
 * history against the group minimum. Header mode checks quantity against the minimum and, when one
 * is enabled, the maximum. In both modes a value out of range turns red.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.entity.ItemCampanhaCabecalho;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

public class CampanhaItemCabecalhoRowView extends RowView<ItemCampanhaCabecalho> {

    TextViewIon discountPercentText;

    TextViewIon minQuantityText;

    TextViewIon maxQuantityText;

    TextViewIon quantityText;

    TextViewIon groupNameText;

    TextViewIon orderQuantityText;

    TextViewIon groupMinQuantityText;

    TextViewIon historyQuantityText;

    TextViewIon totalQuantityText;

    View maxQuantityCell;

    NumberProgressBar quantityProgressBar;

    View groupActivationLine;

    View headerLine;


    public CampanhaItemCabecalhoRowView(Context context) {
        super(context);
    }

    /**
     * The total is order quantity plus history quantity. For example, 3 plus 4 gives 7: against a
     * group minimum of 10 it shows red_400, and at 10 or above it shows green_500.
     * getGrupoAtivacao must return a group here, or the calls below throw NullPointerException.
     */
    private void bindActivationGroup(ItemCampanhaCabecalho item) {
        final CampanhaGrupoAtivacao campanhaGrupoAtivacao = item.getGrupoAtivacao();
        headerLine.setVisibility(View.GONE);
        groupActivationLine.setVisibility(View.VISIBLE);
        groupNameText.setText(campanhaGrupoAtivacao.toString());
        orderQuantityText.setValue(item.getQtde());
        historyQuantityText.setValue(campanhaGrupoAtivacao.getQuantidadeHistorico());
        totalQuantityText.setValue(item.getQtde() + campanhaGrupoAtivacao.getQuantidadeHistorico());
        groupMinQuantityText.setValue(campanhaGrupoAtivacao.getQuantidadeMin());

        if ((item.getQtde() + campanhaGrupoAtivacao.getQuantidadeHistorico()) < campanhaGrupoAtivacao.getQuantidadeMin()) {
            totalQuantityText.setTextColor(getContext().getResources().getColor(R.color.red_400));
        } else {
            totalQuantityText.setTextColor(getContext().getResources().getColor(R.color.green_500));
        }
    }

    private void bindHeader(ItemCampanhaCabecalho item) {
        headerLine.setVisibility(View.VISIBLE);
        groupActivationLine.setVisibility(View.GONE);
        // The maximum discount is held as a fraction and shown as a percent, so 0.15 is displayed
        // as 15.0.
        discountPercentText.setValue(item.getPercDescMaximo() * 100.0);
        minQuantityText.setValue(item.getQuantidadeMin());
        quantityText.setValue(item.getQtde());

        // Red when below the minimum, or above the maximum when a maximum is enabled, otherwise
        // grey. With min 5 and max 20, quantities 4 and 21 are red, and 5 through 20 are grey.
        if ((item.getQtde() < item.getQuantidadeMin()) ||
                (item.isQuantidadeMaxima() && (item.getQtde() > item.getQuantidadeMax()))) {
            quantityText.setTextColor(getContext().getResources().getColor(R.color.red_400));
        } else {
            quantityText.setTextColor(getContext().getResources().getColor(R.color.grey_500));
        }

        if (item.isQuantidadeMaxima()) {
            maxQuantityCell.setVisibility(View.VISIBLE);
            quantityProgressBar.setVisibility(View.VISIBLE);
            maxQuantityText.setValue(item.getQuantidadeMax());
            // The progress bar takes ints, so the maximum and the quantity are cast to int and
            // lose any fraction.
            quantityProgressBar.setMax(item.getQuantidadeMax().intValue());
            quantityProgressBar.setProgress((int) item.getQtde());
        } else {
            // With no maximum, the max cell and progress bar are hidden with GONE so they leave no
            // gap.
            maxQuantityCell.setVisibility(View.GONE);
            quantityProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Passes item and position to the base RowView before choosing which of the two modes to
     * render.
     */
    public void bindItem(ItemCampanhaCabecalho item, int position, boolean isActivationGroup) {
        super.bind(item, position);

        if (isActivationGroup) {
            bindActivationGroup(item);
        } else {
            bindHeader(item);
        }
    }

    public CampanhaItemCabecalhoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CampanhaItemCabecalhoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
