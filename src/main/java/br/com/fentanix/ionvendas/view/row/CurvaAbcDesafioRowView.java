/*
 * Displays one seller target item: its description, rank and share, the target and achieved
 * values, the absolute difference, and the achieved amount as a percentage of the target. The
 * number format depends on the quesito, and the visible sections depend on the activity type.
 * setTypeAtividadeMetas must be called before bindItem, because a null type throws a
 * NullPointerException at the equals check. The view fields are assigned by
 * CurvaAbcDesafioRowView_ after inflation.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaQuesito;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class CurvaAbcDesafioRowView extends RowView<VendedorMetaQuesito> {

    TextViewIon textViewDescricao;

    TextViewIon textViewPrevisto;

    TextViewIon textViewAlcancado;

    TextViewIon textViewDiferenca;

    TextViewIon textViewPercDiferenca;

    TextViewIon textViewRank;

    TextViewIon textViewRepresentatividade;

    LinearLayout containerPrevisto;

    LinearLayout containerDiferenca;

    LinearLayout containerPercDiferenca;

    /**
     * Set only through setTypeAtividadeMetas. A value other than DESAFIOS or CAMPANHAS leaves the
     * three containers as they were.
     */
    VendedorMeta.TypeAtividadeMetas typeAtividade;

    public CurvaAbcDesafioRowView(Context context) {
        super(context);
    }

    public CurvaAbcDesafioRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurvaAbcDesafioRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindItem(VendedorMetaQuesito vendedorMetaQuesito, int position) {
        super.bind(vendedorMetaQuesito, position);

        textViewDescricao.setText(TextFormatter.integerFormat.format(vendedorMetaQuesito.getCodigo()) + " " + vendedorMetaQuesito.getDescricao());
        textViewRank.setText(vendedorMetaQuesito.getRank() + "°");
        textViewRepresentatividade.setValue(vendedorMetaQuesito.getPercentualRepresentatividade() * 100);

        double previsto = vendedorMetaQuesito.getPrevisto();
        double real = vendedorMetaQuesito.getAlcancado();

        // Profitability targets are stored as fractions and scaled to percentages before any
        // difference is computed.
        if (vendedorMetaQuesito.getQuesito() == VendedorMeta.TypeTarget.LUCRATIVIDADE.getId()) {
            previsto = previsto * 100;
            real = real * 100;
        }

        // A positive diff means the target was not reached. For example, a target of 200 with 150
        // achieved gives diff 50 and percDiff 75, shown in red. With 250 achieved, diff is -50,
        // shown as 50, and percDiff is 125, shown in green.
        double diff = previsto - real;
        // A target of 0 shows 100 instead of dividing by zero.
        double percDiff = previsto == 0 ? 100 : (real / previsto) * 100;

        textViewPrevisto.setValue(previsto);
        textViewAlcancado.setValue(real);
        // Both differences are shown as absolute values, and the color set below carries the
        // direction.
        textViewDiferenca.setValue(diff < 0 ? diff * -1 : diff);
        textViewPercDiferenca.setValue(percDiff < 0 ? percDiff * -1 : percDiff);

        // The client-coverage percentage quesito uses Percent format for all four values, and
        // every other quesito uses Decimal.
        if (vendedorMetaQuesito.getQuesito() == VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES_PERC.getId()) {
            textViewAlcancado.setFormat(TextFormatter.FormatType.Percent);
            textViewPrevisto.setFormat(TextFormatter.FormatType.Percent);
            textViewDiferenca.setFormat(TextFormatter.FormatType.Percent);
            textViewPercDiferenca.setFormat(TextFormatter.FormatType.Percent);
        } else {
            textViewAlcancado.setFormat(TextFormatter.FormatType.Decimal);
            textViewPrevisto.setFormat(TextFormatter.FormatType.Decimal);
            textViewDiferenca.setFormat(TextFormatter.FormatType.Decimal);
            textViewPercDiferenca.setFormat(TextFormatter.FormatType.Decimal);
        }

        if (typeAtividade.equals(VendedorMeta.TypeAtividadeMetas.DESAFIOS)) {
            containerPrevisto.setVisibility(View.VISIBLE);
            containerDiferenca.setVisibility(View.VISIBLE);
            containerPercDiferenca.setVisibility(View.VISIBLE);
        } else if (typeAtividade.equals(VendedorMeta.TypeAtividadeMetas.CAMPANHAS)) {
            containerPrevisto.setVisibility(View.GONE);
            containerDiferenca.setVisibility(View.GONE);
            containerPercDiferenca.setVisibility(View.GONE);
        }
        int color;
        // A diff of zero or less means the target was met or exceeded, so it is colored green.
        if (diff <= 0) {
            color = getResources().getColor(R.color.green_500);
        } else {
            color = getResources().getColor(R.color.red_500);
        }

        textViewDiferenca.setTextColor(color);
        textViewPercDiferenca.setTextColor(color);
    }

    public void setTypeAtividadeMetas(VendedorMeta.TypeAtividadeMetas typeAtividadeMetas) {
        this.typeAtividade = typeAtividadeMetas;
    }
}
