/*
 * Displays one competitor price quote: the competitor's label, an editable price field that works
 * with a calculator, and an arrow and percentage that compare our product's price with the
 * competitor's. bindItem fills the views and gives the price field a FragmentManager taken from
 * the listener. It also installs an equals callback that writes the result into the item, redraws
 * the indicator and passes the new price on to the listener. The listener must be set before
 * bindItem, because bindItem calls provideFragmentManager on it without a null check. The view
 * fields are assigned by CotacaoConcorrenteRowView_ after it inflates the row layout.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.calculator.Calculator;
import br.com.fentanix.ionvendas.entity.CotacaoConcorrenteItem;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class CotacaoConcorrenteRowView extends RowView<CotacaoConcorrenteItem> {

    TextViewIon textViewConcorrente;

    EditTextCalculator editTextPreco;

    AppCompatImageView imgArrow;

    TextViewIon textPerc;

    /**
     * Receives price changes and also supplies the FragmentManager the calculator field needs, so
     * it must be non-null before any bindItem call.
     */
    private CotacaoConcorrenteListener onCotacaoConcorrenteListener;

    public interface CotacaoConcorrenteListener {

        void onPrecoChanged(CotacaoConcorrenteItem item, double preco);
        FragmentManager provideFragmentManager();
    }

    public CotacaoConcorrenteRowView(Context context) {
        super(context);
    }

    public CotacaoConcorrenteRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CotacaoConcorrenteRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CotacaoConcorrenteListener getOnCotacaoConcorrenteListener() {
        return onCotacaoConcorrenteListener;
    }

    /**
     * A null cotacao shows "Desconhecido" with price 0 and skips the indicator, and its calculator
     * callback returns without doing anything.
     */
    public void bindItem(CotacaoConcorrenteItem cotacao, int position) {
        super.bind(cotacao, position);

        textViewConcorrente.setValue(cotacao != null ? cotacao.toString() : "Desconhecido");
        editTextPreco.setValue(cotacao != null ? cotacao.getPreco() : 0d);
        editTextPreco.setFragmentManager(onCotacaoConcorrenteListener.provideFragmentManager());
        // The callback captures this call's cotacao, so each bind installs a new one tied to the
        // item being shown.
        editTextPreco.setOnPerformEqualsListener(new Calculator.OperationListener() {
            @Override
            public void onCalculated(Double left, Double right, String operator, Double result) {
                if (cotacao == null) {
                    return;
                }

                // The item's price is updated first because updateDiffIndicator reads it back
                // through getPreco.
                cotacao.setPreco(result);
                updateDiffIndicator(cotacao);
                onCotacaoConcorrenteListener.onPrecoChanged(cotacao, result);

            }
        });

        if (cotacao != null) {
            updateDiffIndicator(cotacao);
        }
    }

    public void setOnCotacaoConcorrenteListener(CotacaoConcorrenteListener onCotacaoConcorrenteListener) {
        this.onCotacaoConcorrenteListener = onCotacaoConcorrenteListener;
    }

    /**
     * A competitor price of 0 hides the arrow and percentage. Otherwise the percentage is |product
     * - competitor| / product * 100. For example, product 50 and competitor 40 give a difference
     * of 10, so caro is true and the view shows 20 with a red down arrow. Product 40 and
     * competitor 50 give -10, so the view shows 25 with a green up arrow.
     */
    private void updateDiffIndicator(CotacaoConcorrenteItem cotacao) {
        if (cotacao.getPreco() == 0) {
            imgArrow.setVisibility(View.GONE);
            textPerc.setVisibility(View.GONE);
        } else {
            imgArrow.setVisibility(View.VISIBLE);
            textPerc.setVisibility(View.VISIBLE);

            double diferenca = cotacao.getPrecoProduto() - cotacao.getPreco();
            // Our product costs more than the competitor's
            boolean caro = diferenca > 0;
            double valorModuloDiffPreco = Math.abs(diferenca);
            // This is double arithmetic, so a product price of 0 with a nonzero competitor price
            // yields Infinity rather than throwing.
            double diff = (valorModuloDiffPreco / cotacao.getPrecoProduto()) * 100;

            textPerc.setValue(diff);

            int color;
            // When the prices are equal, the value set just above is replaced by empty text and
            // the view shows a stop icon in the accent color.
            if (valorModuloDiffPreco == 0) {
                textPerc.setText("");
                color = ContextCompat.getColor(getContext(), R.color.accentColor);
                imgArrow.setImageResource(R.drawable.ic_stop_black_18dp);
            } else {
                if (caro) {
                    color = ThemeHelper.getThemeColor(getContext(), R.attr.colorRed);
                    imgArrow.setImageResource(R.drawable.ic_arrow_drop_down_black_18dp);
                } else {
                    color = ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen);
                    imgArrow.setImageResource(R.drawable.ic_arrow_drop_up_black_18dp);
                }
            }

            // The same color tints both the percentage text and the arrow icon.
            textPerc.setTextColor(color);
            imgArrow.setColorFilter(color);
        }
    }
}
