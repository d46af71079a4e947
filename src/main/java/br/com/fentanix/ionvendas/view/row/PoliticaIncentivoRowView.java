/*
 * Fills one list row with an incentive policy: its description, code, masks, minimum and maximum
 * value, minimum quantity, extra term and extra discount. Each optional value shows "---" when
 * absent, so no text from an earlier item survives. The widget fields stay null until a subclass
 * assigns them from the inflated layout, so bindItem must run only after that. Apply forwards to
 * the row's own click handling. The restrictions button opens a separate screen only when the
 * policy has restrictions.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoPoliticasIncentivoRestricoesActivity_;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

public class PoliticaIncentivoRowView extends RowView<PoliticaIncentivo> {

    /**
     * Package-private widget references that a subclass fills from the inflated layout; bindItem
     * reads them without null checks.
     */
    TextView textPrazoAdicional;

    TextView textDescricao;

    TextViewIon textViewNumeroPolitica;

    TextViewIon textViewDesconto;

    TextViewIon textViewQtdeMinima;

    TextViewIon textViewVlrMinimo;

    TextViewIon textViewVlrMaximo;

    MaterialButton buttonRestricoes;

    MaterialButton buttonAplicar;

    MaskGroupView maskGroupView;

    public PoliticaIncentivoRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final PoliticaIncentivo politicaIncentivo, int position) {
        super.bind(politicaIncentivo, position);
        textDescricao.setText(politicaIncentivo.getDescricao());
        textViewNumeroPolitica.setValue(politicaIncentivo.getCodigo());
        maskGroupView.setMasks(politicaIncentivo.getMasks());

        // Both branches of each optional field write text, so a reused row never keeps the value
        // left by a previous item.
        if (politicaIncentivo.getVlrMinimo() != null) {
            textViewVlrMinimo.setValue(politicaIncentivo.getVlrMinimo());
        } else {
            textViewVlrMinimo.setText("---");
        }
        if (politicaIncentivo.getVlrMaximo() != null) {
            textViewVlrMaximo.setValue(politicaIncentivo.getVlrMaximo());
        } else {
            textViewVlrMaximo.setText("---");
        }
        if (politicaIncentivo.getQtdeMinProduto() != null) {
            textViewQtdeMinima.setValue(politicaIncentivo.getQtdeMinProduto());
        } else {
            textViewQtdeMinima.setText("---");
        }

        if (politicaIncentivo.hasPrazoAdicional()) {
            // The term is shown as a count of days, e.g. 15 becomes "15 dias".
            textPrazoAdicional.setText(politicaIncentivo.getPrazoAdicional() + " dias");
        } else {
            textPrazoAdicional.setText("---");
        }

        if (politicaIncentivo.hasDescontoAdicional()) {
            // The stored fraction is scaled to a percentage before display, e.g. 0.05 becomes 5.
            textViewDesconto.setValue(politicaIncentivo.getPercDesc() * 100);
        } else {
            textViewDesconto.setText("---");
        }

        // Apply does not act by itself; it fires the row's own click, so whatever click listener
        // the list placed on the row handles the choice.
        buttonAplicar.setOnClickListener(
                v -> PoliticaIncentivoRowView.this.performClick()
        );

        // The listener is set only in the enabled branch; in the other branch the disabled state,
        // not a cleared listener, keeps the button from reacting.
        if (politicaIncentivo.hasRestricoes()) {
            buttonRestricoes.setEnabled(true);
            buttonRestricoes.setTextColor(ThemeHelper.getAccentColor(getContext()));
            buttonRestricoes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The policy is the final parameter captured from bindItem, so the screen
                    // opens for the item bound at that moment.
                    PedidoPoliticasIncentivoRestricoesActivity_
                            .intentBuilder(getContext())
                            .withPoliticaIncentivo(politicaIncentivo)
                            .start();
                }
            });
        } else {
            buttonRestricoes.setEnabled(false);
            // The grey theme color marks the button as unavailable alongside the disabled state.
            buttonRestricoes.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyLight));
        }
    }

    /**
     * Constructors used when the row is declared in XML; they only pass through to the base row.
     */
    public PoliticaIncentivoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoliticaIncentivoRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
