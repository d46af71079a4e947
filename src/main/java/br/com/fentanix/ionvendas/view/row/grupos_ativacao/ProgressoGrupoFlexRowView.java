/*
 * Row for one group's progress: minimum, history, order and total quantities, plus a check icon
 * that turns green once order and history together reach the minimum.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProgressoGrupoFlex;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ProgressoGrupoFlexRowView extends RowView<ProgressoGrupoFlex> {

    TextViewIon textViewDescricao;

    TextViewIon textViewQtMinima;

    TextViewIon textViewQtHistorico;

    TextViewIon textViewQtPedido;

    TextViewIon textViewQtTotal;

    //Separador/divider
    View viewSeparator;

    MaterialIconView iconCheck;

    public ProgressoGrupoFlexRowView(Context context) {
        super(context);
    }

    public void bindItem(ProgressoGrupoFlex entity, int index) {
        super.bind(entity, index);

        textViewDescricao.setText(entity.getDescricao());
        textViewQtMinima.setValue(entity.getQuantidadeMinima());
        textViewQtHistorico.setValue(entity.getQuantidadeHistorico());
        textViewQtPedido.setValue(entity.getQuantidadePedido());
        textViewQtTotal.setValue(entity.getQuantidadeTotal());
        // The total field is only displayed and does not take part in the check. For example,
        // history 2 plus order 3 against minimum 5 gives green, while a minimum of 6 gives grey.
        iconCheck.setColor(
                ThemeHelper.getThemeColor(getContext(),
                        (entity.getQuantidadePedido()+entity.getQuantidadeHistorico()) >= entity.getQuantidadeMinima()?
                                R.attr.colorGreen : R.attr.colorRoteiroGreyLight));
    }

    /**
     * Exposes the separator so code outside the row can reach it.
     */
    public View getViewSeparator() {
        return viewSeparator;
    }
}
