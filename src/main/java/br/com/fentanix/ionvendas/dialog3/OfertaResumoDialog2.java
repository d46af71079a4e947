/*
 * Shows a read-only summary of one offer inside a dialog fragment, loading the data off the UI
 * thread and rendering it as a single styled text block. onCreate builds the DialogWrapper, finds
 * the target TextView and creates a progress dialog. onCreateDialog then shows that progress
 * dialog and starts carregarOferta. Android runs onCreate before onCreateDialog, so both fields
 * exist by then. The background task queries OfertaBll and OfertaBll2 and hands the results to
 * exibirResumo, which switches to the UI thread, dismisses the progress and sets the text built by
 * montarResumo.
 */
package br.com.fentanix.ionvendas.dialog3;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.bll.OfertaBll2;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoDetalhe;
import br.com.fentanix.ionvendas.entity.oferta.OfertaFaixa;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.query.FilterSet;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Dialog somente leitura que exibe o resumo de uma oferta.
 */
public class OfertaResumoDialog2 extends BaseDialogFragment
{
    /**
     * Target of the rendered summary, found once in onCreate from the wrapper's content view and
     * written only on the UI thread in exibirResumo.
     */
    private TextView fragmentInternalTextView;
    /**
     * Shown from onCreateDialog until exibirResumo posts back, and dismissed again in onDestroy if
     * it is still showing.
     */
    private ProgressDialog progressDialog;

    // -------------------------------------------------------------------------
    // Construtor estático / fábrica
    // -------------------------------------------------------------------------

    public static OfertaResumoDialog2 novaInstancia(String ofertaId)
    {
        OfertaResumoDialog2 dialog = new OfertaResumoDialog2();

        // The id travels in the arguments Bundle, which Android keeps when it recreates the
        // fragment. carregarOferta reads it back under the same "ofertaId" key, so the two strings
        // must match.
        Bundle bundle = new Bundle();
        bundle.putString("ofertaId", ofertaId);
        dialog.setArguments(bundle);

        return dialog;
    }

    // -------------------------------------------------------------------------
    // Ciclo de vida
    // -------------------------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Shows the progress before the load starts, so the user sees it for the whole background
        // query. The method relies on onCreate having already built progressDialog.
        progressDialog.show();
        carregarOferta();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // Both checks are needed. onCreate can return before creating the progress dialog, and
        // exibirResumo normally dismisses it already.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments there is no offer id, and without an activity neither the wrapper nor
        // the progress dialog can be built, so the fragment closes itself before touching either.
        if (getArguments() == null || getActivity() == null)
        {
            dismiss();
            return;
        }

        dialogWrapper = new DialogWrapper(
                getActivity(),
                R.layout.dialog_oferta_gp_resumo,
                getString(R.string.oferta_gp_resumo_titulo),
                null,
                getString(R.string.ok),
                null,
                ThemeHelper.isDarkTheme());

        fragmentInternalTextView = (TextView) dialogWrapper.findContentView(R.id.textViewResumoOferta);

        // From Lollipop on, the progress dialog gets a style chosen by the current theme's
        // darkTheme attribute. Older versions fall back to the default style.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(getContext(), R.attr.darkTheme) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress);
        else
            progressDialog = new ProgressDialog(getActivity());

        // Not cancelable, so the user cannot dismiss the progress by hand while the query runs. It
        // goes away only through exibirResumo or onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.carregando));
    }

    // -------------------------------------------------------------------------
    // Carregamento assíncrono da oferta
    // -------------------------------------------------------------------------

    private void carregarOferta()
    {
        // Read on the UI thread before the task is built, so the background code only captures a
        // final String and never touches the fragment's arguments.
        final String ofertaId = getArguments().getString("ofertaId");

        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public void execute()
            {
                // Any failure during the queries or while posting back is forwarded to the default
                // uncaught exception handler. In that case exibirResumo is never reached.
                try
                {
                    Oferta oferta;
                    List<OfertaFaixa> faixas;
                    List<String[]> regras;
                    List<String[]> restricoes;

                    // The first resource block loads the offer and the rest of the data. It passes
                    // the pedido from PrintServiceProvider along with the id.
                    try (OfertaBll bll = new OfertaBll())
                    {
                        oferta = bll.getOferta(PrintServiceProvider.getInstance().getPedido(), ofertaId);

                        // A single FilterSet on the offer id is reused for the band, rule and
                        // restriction queries.
                        FilterSet filters = new FilterSet();
                        filters.addFilter(OfertaFilter.OFERTA_ID(ofertaId));

                        faixas = bll.getFaixas(filters);

                        regras = bll.getOfertaResumo(filters);

                        restricoes = bll.getOfertaDetalhes(filters);
                    }

                    List<OfertaConcessaoDetalhe> concessoes;

                    // The second BLL is opened only after the first is closed, and it needs the
                    // loaded offer. When no offer was found, an empty list stands in, so later
                    // code can call isEmpty without a null check.
                    try (OfertaBll2 ofertaConcessaoBll = new OfertaBll2())
                    {
                        concessoes = (oferta != null) ? ofertaConcessaoBll.findConcessoesDetalhe(oferta) : Collections.emptyList();
                    }

                    exibirResumo(oferta, faixas, concessoes, regras, restricoes);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };

        BackgroundExecutor.execute(task);
    }

    private void exibirResumo(final Oferta oferta,
                               final List<OfertaFaixa> faixas,
                               final List<OfertaConcessaoDetalhe> concessoes,
                               final List<String[]> regras,
                               final List<String[]> restricoes)
    {
        // If the fragment has already been detached, there is no activity to post to. The result
        // is dropped; the progress dialog is dismissed in onDestroy.
        if (getActivity() == null)
            return;

        // The TextView and ProgressDialog may only be touched on the UI thread, so all of this
        // runs through runOnUiThread.
        getActivity().runOnUiThread(() ->
        {
            progressDialog.dismiss();

            // A missing offer leaves the TextView unchanged, and only the progress is removed.
            if (fragmentInternalTextView == null || oferta == null)
                return;

            SpannableStringBuilder texto = montarResumo(oferta, faixas, concessoes, regras, restricoes);
            fragmentInternalTextView.setText(texto);
        });
    }

    // -------------------------------------------------------------------------
    // Montagem do texto formatado
    // -------------------------------------------------------------------------

    private SpannableStringBuilder montarResumo(Oferta oferta,
                                                 List<OfertaFaixa> faixas,
                                                 List<OfertaConcessaoDetalhe> concessoes,
                                                 List<String[]> regras,
                                                 List<String[]> restricoes)
    {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // This flag picks between the SKU and non-SKU wording. It affects the "how it works" text
        // and the band line format.
        boolean isSK = oferta.getTipoOferta() == Oferta.TipoOferta.SKU;
        // A null current band becomes 0. The band table then highlights a row only if some
        // OfertaFaixa has number 0.
        int faixaAtual = oferta.getFaixa() != null ? oferta.getFaixa() : 0;
        double vlMinConcessao = oferta.getVlMinConcessao();
        double vlMaxConcessao = oferta.getVlMaxConcessao();
        double minVlPedido = oferta.getMinVlPedido();
        double maxVlPedido = oferta.getMaxVlPedido();
        int qtdMaxConcessoes = oferta.getQtdConcessao();
        boolean isAcumulativa = oferta.isAcumulativa();

        // --- Título / Descrição ---
        appendBold(sb, getString(R.string.oferta));
        sb.append("\n");
        sb.append(oferta.getDescricao());
        sb.append("\n\n");

        // --- Como funciona ---
        appendBold(sb, getString(R.string.oferta_gp_resumo_como_funciona));
        sb.append("\n");

        // Each section below ends with a blank line, and a section is skipped entirely when its
        // data is empty or zero.
        if (isSK)
        {
            sb.append(getString(R.string.oferta_skqt_resumo_sk_descricao));
        }
        else
        {
            sb.append(getString(R.string.oferta_skqt_resumo_qt_descricao));
        }
        sb.append("\n\n");

        // --- Regras aplicáveis à oferta ---
        if (regras != null && !regras.isEmpty())
        {
            appendBold(sb, getString(R.string.oferta_skqt_resumo_regras_titulo));
            sb.append("\n");
            appendRegras(sb, regras);
            sb.append("\n");
        }

        // --- Limite de uso ---
        if (qtdMaxConcessoes > 0)
        {
            appendBold(sb, getString(R.string.oferta_gp_resumo_limite_uso));
            sb.append("\n");

            sb.append(getResources().getQuantityString(R.plurals.oferta_gp_resumo_limite_uso_descricao, qtdMaxConcessoes, TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, qtdMaxConcessoes)));

            sb.append("\n\n");
        }

        // --- Acumulativa ---
        if (isAcumulativa)
        {
            appendBold(sb, getString(R.string.oferta_gp_resumo_acumulativa_titulo));
            sb.append("\n");
            sb.append(getString(R.string.oferta_gp_resumo_acumulativa_descricao));
            sb.append("\n\n");
        }

        // --- Tabela de faixas ---
        if (!faixas.isEmpty())
        {
            appendBold(sb, getString(R.string.oferta_gp_resumo_tabela_faixas));
            sb.append("\n");

            for (OfertaFaixa faixa : faixas)
            {
                boolean isAtual = (faixa.getNumeroFaixa() == faixaAtual);
                String linha;

                if (isSK)
                {
                    // The plural is chosen from the band minimum truncated to int, and the
                    // discount fraction is scaled to percent first. For example, min 5 and
                    // percDesc 0.05 give quantity 5 and a formatted value of 5.
                    linha = getResources().getQuantityString(R.plurals.oferta_skqt_resumo_sk_linha_faixa, faixa.getMin().intValue(), TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, faixa.getMin().intValue()), TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, faixa.getPercDesc() * 100));
                }
                else
                {
                    // The non-SKU line shows the minimum as a decimal but still picks the plural
                    // from its int part. A minimum of 1.5 is displayed as a decimal yet selects
                    // the plural form for 1.
                    linha = getResources().getQuantityString(R.plurals.oferta_skqt_resumo_qt_linha_faixa, faixa.getMin().intValue(), TextFormatter.format(getContext(), TextFormatter.FormatType.Decimal, faixa.getMin()), TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, faixa.getPercDesc() * 100));
                }

                if (isAtual)
                {
                    // Destaque da faixa atual em verde
                    appendColored(sb, "\u2714 " + linha + " " + getString(R.string.oferta_gp_resumo_faixa_atual_label), new ForegroundColorSpan(Color.parseColor("#42b813")));
                }
                else
                {
                    sb.append("   " + linha);
                }

                sb.append("\n");
            }
            sb.append("\n");
        }

        // --- Intervalo de valor de concessão ---
        if (vlMinConcessao > 0 || vlMaxConcessao > 0)
        {
            appendBold(sb, getString(R.string.oferta_gp_resumo_concessao_vl_titulo));
            sb.append("\n");

            if (vlMinConcessao > 0 && vlMaxConcessao > 0)
            {
                sb.append(getString(R.string.oferta_gp_resumo_concessao_range, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, vlMinConcessao), TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, vlMaxConcessao)));
            }
            else if (vlMinConcessao > 0)
            {
                sb.append(getString(R.string.oferta_gp_resumo_concessao_min, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, vlMinConcessao)));
            }
            else
            {
                sb.append(getString(R.string.oferta_gp_resumo_concessao_max, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, vlMaxConcessao)));
            }
            sb.append("\n\n");
        }

        // --- Limite de valor de pedido ---
        if (minVlPedido > 0 || maxVlPedido > 0)
        {
            appendBold(sb, getString(R.string.oferta_skqt_resumo_limite_pedido_titulo));
            sb.append("\n");

            if (minVlPedido > 0 && maxVlPedido > 0)
            {
                sb.append(getString(R.string.oferta_skqt_resumo_limite_pedido_range, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, minVlPedido), TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, maxVlPedido)));
            }
            else if (minVlPedido > 0)
            {
                sb.append(getString(R.string.oferta_skqt_resumo_limite_pedido_min, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, minVlPedido)));
            }
            else
            {
                sb.append(getString(R.string.oferta_skqt_resumo_limite_pedido_max, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, maxVlPedido)));
            }
            sb.append("\n\n");
        }

        // --- Restrições (% máximo do pedido ou da oferta) ---
        if (restricoes != null && !restricoes.isEmpty())
        {
            appendBold(sb, getString(R.string.oferta_skqt_resumo_restricoes_titulo));
            sb.append("\n");

            // The stored percentage is a fraction, multiplied by 100 and rounded to a whole
            // number. "0.15" prints "15%", and "0.125" becomes 12.5, which %.0f rounds to "13%".
            for (String[] r : restricoes)
            {
                // [0]=tipo, [1]=descrição do código, [2]=tipo da restrição, [3]=percentual
                sb.append("  \u2022 ");
                sb.append(tipoLabel(r[0]));
                if (r[1] != null && !r[1].isEmpty())
                {
                    sb.append(": ").append(r[1]);
                }

                sb.append(" \u2014 m\u00e1x. ");

                try
                {
                    double perc = Double.parseDouble(r[3]) * 100.0;
                    sb.append(String.format(Locale.getDefault(), "%.0f%%", perc));
                }
                catch (NumberFormatException e)
                {
                    sb.append(r[3]);
                }

                sb.append(" do ");

                // Only the exact code "LIM_PED" uses the order wording. Any other value, including
                // null, falls through to the offer wording.
                sb.append("LIM_PED".equals(r[2]) ? getString(R.string.oferta_skqt_resumo_restricao_pedido) : getString(R.string.oferta_skqt_resumo_restricao_oferta));

                sb.append("\n");
            }
            sb.append("\n");
        }

        // --- Detalhes do escopo de concessão ---
        if (!concessoes.isEmpty())
        {
            appendBold(sb, getString(R.string.oferta_gp_resumo_concessao_titulo));
            sb.append("\n");

            for (OfertaConcessaoDetalhe det : concessoes)
            {
                sb.append("  \u2022 ");
                sb.append(tipoLabel(det.getTipo()));
                sb.append(": ");
                sb.append(det.getDescricao());
                sb.append("\n");
            }
        }

        return sb;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void appendBold(SpannableStringBuilder sb, String texto)
    {
        // The start is captured before appending, so the span covers only the new text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later at the boundary from inheriting the
        // bold style.
        int inicio = sb.length();
        sb.append(texto);
        sb.setSpan(new StyleSpan(Typeface.BOLD), inicio, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void appendColored(SpannableStringBuilder sb, String texto, ForegroundColorSpan colorSpan)
    {
        // Same range logic as appendBold, but with the span supplied by the caller. The band table
        // uses it to color the whole current-band line.
        int inicio = sb.length();
        sb.append(texto);
        sb.setSpan(colorSpan, inicio, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Agrupa as regras por tipo e exibe em uma linha por tipo.
     * Cada entrada: [0]=tipo, [1]=descrição (se nula, usa o tipo).
     */
    private void appendRegras(SpannableStringBuilder sb, List<String[]> regras)
    {
        // LinkedHashMap keeps types in the order they first appear. For [MARCA,A], [SECAO,B],
        // [MARCA,C], the output is one MARCA line "A, C" followed by one SECAO line "B".
        Map<String, StringBuilder> porTipo = new LinkedHashMap<>();

        for (String[] r : regras)
        {
            String tipo = r[0];
            String desc = (r[1] != null) ? r[1] : r[0];

            StringBuilder sublinha = porTipo.get(tipo);
            if (sublinha == null)
            {
                sublinha = new StringBuilder();
                porTipo.put(tipo, sublinha);
            }
            if (sublinha.length() > 0)
            {
                // Product codes are joined with line breaks rather than commas, so each product
                // lands on its own line under the single bullet for that type.
                sublinha.append(("CODPROD".equals(tipo) || "CODPRODP".equals(tipo)) ? "\n" : ", ");
            }
            sublinha.append(desc);
        }

        for (Map.Entry<String, StringBuilder> e : porTipo.entrySet())
        {
            sb.append("  \u2022 ").append(tipoLabel(e.getKey())).append(": ").append(e.getValue().toString()).append("\n");
        }
    }

    /**
     * Retorna um rótulo amigável para o tipo informado.
     */
    private String tipoLabel(String tipo)
    {
        // A null type yields an empty label instead of reaching the switch, since switching on a
        // null String would throw.
        if (tipo == null)
        {
            return "";
        }

        switch (tipo)
        {
            case "FORNEC":
                return getString(R.string.oferta_gp_resumo_tipo_fornec);
            case "SECAO":
                return getString(R.string.oferta_gp_resumo_tipo_secao);
            case "DEPTO":
                return getString(R.string.oferta_gp_resumo_tipo_depto);
            case "MARCA":
                return getString(R.string.oferta_gp_resumo_tipo_marca);
            case "CATEGORIA":
                return getString(R.string.oferta_gp_resumo_tipo_categoria);
            case "SUBCATEGO":
                return getString(R.string.oferta_gp_resumo_tipo_subcategoria);
            case "CODPRODP":
                return getString(R.string.oferta_gp_resumo_tipo_produto_principal);
            case "CODLINHAP":
                return getString(R.string.oferta_gp_resumo_tipo_linha_produto);
            case "CODPROD":
                return getString(R.string.oferta_gp_resumo_tipo_produto);
            case "CAMPGRUP":
                return getString(R.string.oferta_gp_resumo_tipo_grupo_produtos);
            // Unknown type codes are shown as the raw code, so new codes still display without a
            // mapping here.
            default:
                return tipo;
        }
    }
}
