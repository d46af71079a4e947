/*
 * Fills one row of the open-titles alert list from a TituloAdapter.TituloItemEntry. It writes the
 * title's seller, amounts, dates, rates, branch and collection data into view fields that
 * ItemTituloAlertRowView_ looks up after inflating the row. bind reads UiConfig to decide how the
 * total is built and labelled and which optional lines are hidden. It colours the due date from
 * the overdue and default flags. It also wires copy, print, share and collection-history buttons
 * whose click handlers capture the bound entry. bind depends on those fields being set, so it must
 * run only after the layout has been inflated.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaTituloHistCobActivity_;
import br.com.fentanix.ionvendas.adapter.consulta.TituloAdapter;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.BoletoHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.Locale;

public class ItemTituloAlertRowView extends RowView<TituloAdapter.TituloItemEntry> {

    /**
     * The view fields are package-private so the subclass in this package can assign them in
     * onViewChanged; each one stays null until that happens.
     */
    TextViewIon numDuplicata;

    TextViewIon parcela;

    TextViewIon parcelaLabel;

    TextViewIon valor;

    TextViewIon dtEmissao;

    TextViewIon dtVenc;

    LinearLayoutIon atrasoRow;

    LinearLayoutIon descontoRow;

    LinearLayoutIon emissaoRow;

    TextViewIon diasAtraso;

    TextViewIon valorDesconto;

    TextViewIon saldo;

    TextViewIon juros;

    TextViewIon txJuros;

    TextViewIon txMulta;

    TextViewIon jurosDia;

    /**
     * labelTotal and totalComJuros form a pair: the label text tells which charges the total
     * includes, and bind sets both together.
     */
    TextView labelTotal;

    MaskGroupView masks;

    TextViewIon cobranca;

    View separatorLinhaDigitavel;

    View contentLinhaDigitavel;

    View copyLinhaDigitavelButton;

    TextViewIon codFilial;

    TextViewIon totalComJuros;

    TextViewIon vendedor;

    TextView linhaDigitavel;

    LinearLayoutIon encargosRow;

    ImageButtonIon histCobButton;

    ImageButtonIon imprimirButton;

    ImageButtonIon compartilharButton;

    LinearLayoutIon compartilharContainer;

    public ItemTituloAlertRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bind(final TituloAdapter.TituloItemEntry item, int index) {
        super.bind(item, index);

        // The masks group is hidden when the title has no masks; otherwise it is shown and filled
        // with them.
        if (item.getTitulo().getMasks() == null) {
            masks.setVisibility(GONE);
        } else {
            masks.setVisibility(VISIBLE);
            masks.setMasks(item.getTitulo().getMasks());
        }

        // A null or blank seller name falls back to the seller code plus DESCONHECIDO, so code 12
        // shows "12 DESCONHECIDO"; otherwise the code and the name are joined by one space.
        if (TextUtils.isEmpty(item.getTitulo().getNomevendedor())) {
            vendedor.setText(String.format(Locale.getDefault(), "%s DESCONHECIDO", item.getTitulo().getCodvendedor()));
        } else {
            vendedor.setText(String.format(Locale.getDefault(), "%s %s", item.getTitulo().getCodvendedor(), item.getTitulo().getNomevendedor()));
        }

        parcela.setText(item.getTitulo().getNumparcela());
        // setValue formats the duplicate number into the view's text first, and the next line
        // prefixes that text, so these two lines must keep this order or the prefix would be
        // overwritten.
        numDuplicata.setValue(item.getTitulo().getNumduplic());
        numDuplicata.setText("Duplicata n° " + numDuplicata.getText());
        valor.setValue(item.getTitulo().getValor());
        dtEmissao.setValue(item.getTitulo().getDtemissao());
        dtVenc.setValue(item.getTitulo().getDtvenc());
        diasAtraso.setValue(item.getTitulo().getDiasatraso());
        valorDesconto.setValue(item.getTitulo().getValordesc());
        saldo.setValue(item.getTitulo().getSaldo());
        juros.setValue(item.getTitulo().getJuros());
        // A null interest rate counts as 0, and the stored fraction is shown as a percentage, so
        // 0.02 becomes 2.0.
        txJuros.setValue((item.getTitulo().getTxjuros() == null ? 0 : item.getTitulo().getTxjuros()) * 100.0);
        jurosDia.setValue(item.getTitulo().getJurosDia());
        cobranca.setValue(item.getTitulo().getCobranca());
        codFilial.setValue(item.getTitulo().getCodfilial());

        // The setting chooses which charges join the total. With valor 100, juros 5, multa 2 and
        // boleto fee 3, A gives 107, M gives 102, N gives 100, B gives 103, T gives 110, and any
        // other value gives 105. N and B also hide the charges line.
        switch (UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_MULTA_JUROS)) {
            case "A":
                labelTotal.setText("Total c/ Encargos:");
                totalComJuros.setValue(item.getTitulo().getValor() + item.getTitulo().getJuros() + item.getTitulo().getValorMulta());
                break;
            case "M":
                labelTotal.setText("Total c/ Multa:");
                totalComJuros.setValue(item.getTitulo().getValor() + item.getTitulo().getValorMulta());
                break;
            case "N":
                labelTotal.setText("Total:");
                encargosRow.setVisibility(GONE);
                totalComJuros.setValue(item.getTitulo().getValor());
                break;
            case "B":
                labelTotal.setText("Total c/ Tx. Boleto:");
                encargosRow.setVisibility(GONE);
                totalComJuros.setValue(item.getTitulo().getValor() + item.getTitulo().getVltxboleto());
                break;
            case "T":
                labelTotal.setText("Total c/ Tx, Juros e Multa:");
                totalComJuros.setValue(item.getTitulo().getValor() + item.getTitulo().getVltxboleto() + item.getTitulo().getJuros() + item.getTitulo().getValorMulta());
                break;
            default:
                labelTotal.setText("Total c/ Juros:");
                totalComJuros.setValue(item.getTitulo().getValor() + item.getTitulo().getJuros());
                break;
        }

        // When overdue days are turned off, the whole line is hidden and both instalment texts
        // drop to Gravity.NO_GRAVITY instead of the gravity the layout gave them.
        if (!UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_DIAS_ATRASO)) {
            atrasoRow.setVisibility(GONE);
            parcela.setGravity(Gravity.NO_GRAVITY);
            parcelaLabel.setGravity(Gravity.NO_GRAVITY);
        }

        if (!UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_VL_DESCONTO)) {
            descontoRow.setVisibility(GONE);
        }

        if (!UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_DT_EMISSAO)) {
            emissaoRow.setVisibility(GONE);
        }

        // This reads back the text the view holds after setValue, so a blank collection value
        // shows the Indisponível placeholder instead.
        if (cobranca.getValue().toString().isEmpty()) {
            cobranca.setValue("Indisponível");
        }

        // The fine percentage is scaled like the interest rate, so 0.02 is shown as 2.0.
        txMulta.setValue(item.getTitulo().getPercMulta() * 100.0);

        // Default outranks overdue: an inadimplente title is red whether or not it is overdue, an
        // overdue title that is not inadimplente is orange, and any other title is green.
        if (item.getTitulo().getVencido() && !item.getTitulo().getInadimplente()) {
            dtVenc.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange));
        } else if (item.getTitulo().getInadimplente()) {
            dtVenc.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            dtVenc.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
        }

        OnClickListener copyListener;
        // The typeable-line block is hidden when the title has no line or the setting is off.
        // Clearing both listeners stops a reused row from copying an earlier title's line.
        if (TextUtils.isEmpty(item.getTitulo().getLinhaDigitavel()) || !UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_LINHA_DIGITAVEL)) {
            copyLinhaDigitavelButton.setOnClickListener(null);
            contentLinhaDigitavel.setOnClickListener(null);
            contentLinhaDigitavel.setVisibility(GONE);
            separatorLinhaDigitavel.setVisibility(GONE);
        } else {
            contentLinhaDigitavel.setVisibility(VISIBLE);
            separatorLinhaDigitavel.setVisibility(VISIBLE);

            linhaDigitavel.setText(item.getTitulo().getLinhaDigitavel());

            // One listener serves both the block and the copy button. It shows the toast and then
            // copies this title's line to the clipboard under the label Linha Digitável.
            copyListener = view -> {
                Toast.makeText(getContext(), "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
                ResourcesUtil.copyToClipboard("Linha Digitável", item.getTitulo().getLinhaDigitavel());
            };

            contentLinhaDigitavel.setOnClickListener(copyListener);
            copyLinhaDigitavelButton.setOnClickListener(copyListener);

            // The print and share handlers are set only in this branch, that is, only for titles
            // that show a typeable line.
            imprimirButton.setOnClickListener(view -> BoletoHelper.printBoleto(getContext(), item.getTitulo()));

            // Sharing appears only when the global document-sharing setting contains part 4;
            // otherwise its container is hidden.
            if (GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_MODO_COMPARTILHAMENTO_DOCUMENTOS, 4)) {
                compartilharContainer.setVisibility(VISIBLE);
                compartilharButton.setOnClickListener(view -> BoletoHelper.shareBoleto(getContext(), item.getTitulo()));
            } else {
                compartilharContainer.setVisibility(GONE);
            }
        }

        // The history button is shown only for titles that have collection history. A click opens
        // ConsultaTituloHistCobActivity_ with this title.
        if (!item.getTitulo().isPossuiHistCob()) {
            histCobButton.setVisibility(GONE);
        } else {
            histCobButton.setVisibility(VISIBLE);
            OnClickListener listener =
                    view -> ConsultaTituloHistCobActivity_
                            .builderForContext(getContext())
                            .withClienteTitulo(item.getTitulo()).start();

            histCobButton.setOnClickListener(listener);
        }
    }

}
