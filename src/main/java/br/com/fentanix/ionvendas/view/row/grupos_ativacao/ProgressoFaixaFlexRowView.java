/*
 * Row for one quantity band: description, the minimum to maximum range, the positive count, and a
 * check icon that is green only while the count is inside the range.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ProgressoFaixaFlexRowView extends RowView<ProgressoFaixaFlex> {

    TextViewIon textViewDescricao;

    TextViewIon textViewMinMax;

    TextViewIon textViewAtivos;

    MaterialIconView iconCheck;

    public ProgressoFaixaFlexRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(ProgressoFaixaFlex entity, int index) {
        super.bind(entity, index);

        textViewDescricao.setText(entity.getDescricao());
        // For example, minimum 2 and maximum 5 shows "De 2 a 5".
        textViewMinMax.setText("De "+entity.getQuantidadeMinima()+" a "+entity.getQuantidadeMaxima());
        textViewAtivos.setText(entity.getQuantidadePositivada()+" ativo(s)");
        // Both limits are inclusive: with range 2 to 5, counts of 2 and 5 are green, while 1 and 6
        // get the light grey color.
        iconCheck.setColor(ThemeHelper.getThemeColor(getContext(),
                (entity.getQuantidadePositivada() >= entity.getQuantidadeMinima()
                        && entity.getQuantidadePositivada() <= entity.getQuantidadeMaxima())?
                        R.attr.colorGreen : R.attr.colorRoteiroGreyLight));
    }
}
