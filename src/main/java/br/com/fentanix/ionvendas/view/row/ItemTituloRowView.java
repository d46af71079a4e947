/*
 * Fills one row of the title query list from a TituloAdapter.TituloItemEntry, writing the seller,
 * amounts, dates, rates, branch and collection data into the view fields. bind consults UiConfig
 * for how the total is made up and which optional lines appear, and colours the due date from the
 * overdue and default flags. It also sets click handlers for copying the typeable line, printing,
 * sharing and opening collection history, each capturing the entry being bound. The fields are
 * package-private and are not assigned in this class, so bind assumes they are set before it runs.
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

public class ItemTituloRowView extends RowView<TituloAdapter.TituloItemEntry> {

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

    MaskGroupView masks;

    TextViewIon cobranca;

    View separatorLinhaDigitavel;

    View contentLinhaDigitavel;

    View copyLinhaDigitavelButton;

    TextViewIon codFilial;

    TextViewIon totalComJuros;

    TextView labelTotal;

    TextViewIon vendedor;

    TextView linhaDigitavel;

    LinearLayoutIon encargosRow;

    ImageButtonIon histCobButton;

    ImageButtonIon imprimirButton;

    ImageButtonIon compartilharButton;

    LinearLayoutIon compartilharContainer;

    public ItemTituloRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bind(final TituloAdapter.TituloItemEntry item, int index) {
        super.bind(item, index);

        if (item.getTitulo().getMasks() == null) {
            masks.setVisibility(GONE);
        } else {
            masks.setVisibility(VISIBLE);
            masks.setMasks(item.getTitulo().getMasks());
        }

        // A null or blank seller name shows the seller code followed by DESCONHECIDO, so code 12
        // shows "12 DESCONHECIDO"; otherwise the code and the name are joined by one space.
        if (TextUtils.isEmpty(item.getTitulo().getNomevendedor())) {
            vendedor.setText(String.format(Locale.getDefault(), "%s DESCONHECIDO", item.getTitulo().getCodvendedor()));
        } else {
            vendedor.setText(String.format(Locale.getDefault(), "%s %s", item.getTitulo().getCodvendedor(), item.getTitulo().getNomevendedor()));
        }

        parcela.setText(item.getTitulo().getNumparcela());
        // setValue writes the formatted number first, and the next line adds the prefix to that
        // text, so swapping the two lines would lose the prefix.
        numDuplicata.setValue(item.getTitulo().getNumduplic());
        numDuplicata.setText("Duplicata n° " + numDuplicata.getText());
        valor.setValue(item.getTitulo().getValor());
        dtEmissao.setValue(item.getTitulo().getDtemissao());
        dtVenc.setValue(item.getTitulo().getDtvenc());
        diasAtraso.setValue(item.getTitulo().getDiasatraso());
        valorDesconto.setValue(item.getTitulo().getValordesc());
        saldo.setValue(item.getTitulo().getSaldo());
        juros.setValue(item.getTitulo().getJuros());
        // A null interest rate is treated as 0, and the fraction is scaled to a percentage, so
        // 0.02 shows as 2.0.
        txJuros.setValue((item.getTitulo().getTxjuros() == null ? 0 : item.getTitulo().getTxjuros()) * 100.0);
        jurosDia.setValue(item.getTitulo().getJurosDia());
        cobranca.setValue(item.getTitulo().getCobranca());
        codFilial.setValue(item.getTitulo().getCodfilial());

        // The charges line is reset to visible on every bind, so that only the N and B cases below
        // hide it, whatever an earlier bind of this view left behind.
        encargosRow.setVisibility(VISIBLE);

        // With valor 100, juros 5, multa 2 and boleto fee 3, A totals 107, M totals 102, N totals
        // 100, B totals 103, T totals 110, and any unlisted value totals 105 with the juros label.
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

        // The fine percentage is scaled the same way as the interest rate, so 0.02 shows as 2.0.
        txMulta.setValue(item.getTitulo().getPercMulta() * 100.0);

        // Turning overdue days off hides that line and resets both instalment texts to
        // Gravity.NO_GRAVITY.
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

        // The check runs on the text left by setValue, so an empty collection value is replaced by
        // Indisponível.
        if (cobranca.getValue().toString().isEmpty()) {
            cobranca.setValue("Indisponível");
        }

        // Default takes priority: inadimplente is red even when overdue, overdue alone is orange,
        // and anything else is green.
        if (item.getTitulo().getVencido() && !item.getTitulo().getInadimplente()) {
            dtVenc.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange));
        } else if (item.getTitulo().getInadimplente()) {
            dtVenc.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            dtVenc.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
        }

        // The typeable line and its separator appear only when the title has a line and the
        // setting allows it.
        if (TextUtils.isEmpty(item.getTitulo().getLinhaDigitavel()) || !UiConfig.getInstance().getValue(UiConfig.ION_CONSULTA_TITULOS_LINHA_DIGITAVEL)) {
            contentLinhaDigitavel.setVisibility(GONE);
            separatorLinhaDigitavel.setVisibility(GONE);
        } else {
            contentLinhaDigitavel.setVisibility(VISIBLE);
            separatorLinhaDigitavel.setVisibility(VISIBLE);

            linhaDigitavel.setText(item.getTitulo().getLinhaDigitavel());

            // Only the copy button gets this listener. It shows the toast and copies the title's
            // line under the label Linha Digitável.
            copyLinhaDigitavelButton.setOnClickListener(view -> {
                Toast.makeText(getContext(), "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
                ResourcesUtil.copyToClipboard("Linha Digitável", item.getTitulo().getLinhaDigitavel());
            });

            // Print and share handlers are attached only in this branch, so they are set only for
            // titles that display a typeable line.
            imprimirButton.setOnClickListener(view -> BoletoHelper.printBoleto(getContext(), item.getTitulo()));

            // The share container shows only when the global document-sharing setting contains
            // part 4.
            if (GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_MODO_COMPARTILHAMENTO_DOCUMENTOS, 4)) {
                compartilharContainer.setVisibility(VISIBLE);
                compartilharButton.setOnClickListener(view -> BoletoHelper.shareBoleto(getContext(), item.getTitulo()));
            } else {
                compartilharContainer.setVisibility(GONE);
            }

        }

        // The history button appears only when the title has collection history, and a click opens
        // ConsultaTituloHistCobActivity_ for this title.
        if (!item.getTitulo().isPossuiHistCob()) {
            histCobButton.setVisibility(GONE);
        } else {
            histCobButton.setVisibility(VISIBLE);
            histCobButton.setOnClickListener(
                    view -> ConsultaTituloHistCobActivity_
                            .builderForContext(getContext())
                            .withClienteTitulo(item.getTitulo())
                            .start());
        }
    }

}
