/*
 * Extends the offer row with an editable discount and a running offer balance for one order item.
 * bind works out the balance as it stood before this item's discount, fills a percentage
 * calculator and a value calculator, and hooks up both equals listeners. An entry in either
 * calculator recomputes the other through applyDescontoPercent or applyValor, subtracts the value
 * from that starting balance, recolours the balance text and reports the result to
 * OfertaSaldoListener. setPedidoItem and setOnOfertaSaldoListener must be called before bind: with
 * no item bind stops early, and bind reads the listener for the FragmentManager.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.calculator.CalculatorDialog;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaConcessaoSaldoRowView extends OfertaConcessaoRowView {

    /**
     * Cached on the first display from a UiConfig flag and not read again afterwards.
     */
    TextFormatter.FormatType format;

    OfertaSaldoListener listener;
    /**
     * While true, both equals listeners return at once, so values written from code are not
     * handled as user input.
     */
    boolean updating;
    /**
     * saldoRestante is the balance after this item's current discount. saldoOriginal is the
     * balance with that discount added back, and each new entry is subtracted from it.
     */
    Double saldoRestante;
    Double saldoOriginal;

    TextViewIon saldoOfertaText;
    EditTextCalculator descontoCalculator;
    EditTextCalculator valorCalculator;

    /**
     * Interface para comunicar alterações de saldo
     */
    public interface OfertaSaldoListener {
        FragmentManager getSupportFragmentManager();
        /**
         * Called after each accepted entry with the fraction applied (0.2 for 20%) and the new
         * remaining balance.
         */
        void onSaldoChanged(PoliticaOferta politicaOferta, Double descontoAplicado, Double novoSaldo);
    }

    public OfertaConcessaoSaldoRowView(Context context) {
        super(context);
        init(context);
    }

    public OfertaConcessaoSaldoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OfertaConcessaoSaldoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private double getValorTotalTabela() {
        if (pedidoItem == null) {
            return 0.0;
        }

        // Table price times quantity, for example 10.0 × 5 = 50.0. With no item the total is 0.
        return pedidoItem.getPrecoTabela() * pedidoItem.getQuantidade();
    }

    /**
     * Atualiza a exibição do saldo restante
     * Verde = saldo disponível
     * Vermelho = saldo excedido
     * Cinza = saldo zerado
     */
    private void updateSaldoDisplay() {
        if (format == null) {
            format = UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP) ? TextFormatter.FormatType.CurrencyCustom : TextFormatter.FormatType.Currency;
        }

        int color;
        if (saldoRestante == 0.0) {
            color = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark);
        } else if (saldoRestante > 0) {
            color = ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen);
        } else {
            color = ThemeHelper.getThemeColor(getContext(), R.attr.colorRed);
        }

        saldoOfertaText.setTextColor(color);
        saldoOfertaText.setText(TextFormatter.format(getContext(), format, saldoRestante));
    }

    private void init(Context context) {
        // The row layout is inflated into this view itself, so initViews must run after it or the
        // lookups return null.
        LayoutInflater.from(context).inflate(R.layout.row_oferta_concessao_saldo, this, true);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        saldoOfertaText = findViewById(R.id.textViewSaldoOferta);
        descontoCalculator = findViewById(R.id.editTextIonProdutoDesconto);
        valorCalculator = findViewById(R.id.editTextProdutoValor);
    }

    /**
     * Aplica o desconto percentual, atualiza o valor do desconto
     * e o saldo restante
     */
    private void applyDescontoPercent(PoliticaOferta politicaOferta, Double descontoAplicado) {
        // descontoAplicado is a fraction. With a 50.0 total and 0.2, the value is 10.0 and the
        // balance becomes saldoOriginal − 10.0.
        Double valorCalculado = getValorTotalTabela() * descontoAplicado;

        updating = true;
        valorCalculator.setValue(valorCalculado);
        updating = false;

        saldoRestante = saldoOriginal - valorCalculado;
        updateSaldoDisplay();

        listener.onSaldoChanged(politicaOferta, descontoAplicado, saldoRestante);
    }

    /**
     * Calcula o percentual a partir do valor de desconto informado
     * e atualiza o saldo restante
     */
    private void applyValor(PoliticaOferta politicaOferta, Double valorDesconto) {
        // A zero total gives a fraction of 0 instead of dividing by zero. Otherwise 25.0 over a
        // 50.0 total gives 0.5, which the field shows as 50.
        Double descontoAplicado = getValorTotalTabela() > 0 ? valorDesconto / getValorTotalTabela() : 0;

        updating = true;
        descontoCalculator.setValue(descontoAplicado * 100);
        updating = false;

        saldoRestante = saldoOriginal - valorDesconto;
        updateSaldoDisplay();

        listener.onSaldoChanged(politicaOferta, descontoAplicado, saldoRestante);
    }

    private void configureCalculators() {
        // The percentage field is set to allow next but not previous, and the value field to allow
        // previous but not next.
        CalculatorDialog.CalculatorConfig descontoConfig = new CalculatorDialog.CalculatorConfig();
        descontoConfig.label = getContext().getString(R.string.pedido_produto_desconto_aplicado_abrev);
        descontoConfig.allowPrevious = false;
        descontoConfig.allowNext = true;
        descontoCalculator.setConfigurationField(descontoConfig);

        CalculatorDialog.CalculatorConfig valorConfig = new CalculatorDialog.CalculatorConfig();
        valorConfig.label = getContext().getString(R.string.valor_desconto);
        valorConfig.allowPrevious = true;
        valorConfig.allowNext = false;
        valorCalculator.setConfigurationField(valorConfig);
    }

    /**
     * Bind da política de oferta do item do pedido
     */
    @Override
    public void bind(PoliticaOferta politicaOferta, int position) {
        super.bind(politicaOferta, position);

        if (pedidoItem == null) return;

        // Raised for the whole bind so that any listener firing during the setValue calls below is
        // ignored. It is cleared at the end.
        updating = true;
        // Example: a balance of 100.0, 0.1 applied and a 50.0 total give saldoOriginal 105.0,
        // while saldoRestante stays 100.0.
        saldoOriginal = politicaOferta.getSaldoOferta() + (getValorTotalTabela() * politicaOferta.getPercDescAplicado());
        saldoRestante = politicaOferta.getSaldoOferta();
        updateSaldoDisplay();

        configureCalculators();

        descontoCalculator.setValue(politicaOferta.getPercDescAplicado() * 100);
        // The listener must be set before bind, because it is read here for the FragmentManager.
        descontoCalculator.setFragmentManager(listener.getSupportFragmentManager());
        valorCalculator.setValue(getValorTotalTabela() * politicaOferta.getPercDescAplicado());
        valorCalculator.setFragmentManager(listener.getSupportFragmentManager());

        // The calculator result is in percent and is divided by 100 before it is applied.
        descontoCalculator.setOnPerformEqualsListener((operand1, operand2, operator, result) -> {
            if (updating) return;

            Double descontoAplicado = result;

            // A negative percentage is replaced by 0, and the field is reset under the updating
            // guard.
            if (descontoAplicado < 0) {
                Toast.makeText(getContext(), "Desconto negativo não permitido", Toast.LENGTH_SHORT).show();
                descontoAplicado = 0.0;

                updating = true;
                descontoCalculator.setValue(descontoAplicado);
                updating = false;
            }

            applyDescontoPercent(politicaOferta, descontoAplicado / 100);
        });

        valorCalculator.setOnPerformEqualsListener((operand1, operand2, operator, result) -> {
            if (updating) return;

            Double valorDesconto = result;

            // A negative value triggers a message and is applied as 0.
            if (valorDesconto < 0) {
                Toast.makeText(getContext(), "Preço negativo não permitido", Toast.LENGTH_SHORT).show();
                valorDesconto = 0.0;
            }

            applyValor(politicaOferta, valorDesconto);
        });

        updating = false;
    }

    public void setOnOfertaSaldoListener(OfertaSaldoListener listener) {
        this.listener = listener;
    }
}
