/*
 * Builds a formatted plain-language summary of one offer and shows it in a TextView inside a
 * DialogWrapper. onCreate creates the wrapper, finds the text view and prepares a non-cancelable
 * progress dialog; onCreateDialog shows that progress dialog and starts loadOferta. loadOferta
 * reads the offer, its bands and its detailed concessions on a background task, then showResumo
 * switches to the UI thread, dismisses the progress dialog and sets the text produced by
 * buildResumo. buildResumo assembles bold headings, counted plural texts, a band table with the
 * current band colored, and the concession details into one SpannableStringBuilder.
 */
package br.com.fentanix.ionvendas.dialog3;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import app.query.FilterSet;
import org.androidannotations.api.BackgroundExecutor;

import java.util.Collections;
import java.util.List;

/**
 * Dialog de Resumo da Oferta
 *
 * Apresenta uma explicação em linguagem natural de como funciona
 * a oferta selecionada, incluindo:
 *  - Descrição da oferta
 *  - Descrição dos grupos e faixas
 *  - Limite de uso (quantidade de concessões)
 *  - Informação de uso acumulativo
 *  - Tabela de faixas com destaque na faixa atual
 *  - Valor mínimo e máximo de concessão
 *  - Detalhes da concessão por tipo
 */
public class OfertaResumoDialog extends BaseDialogFragment
{
    /**
     * Shown in onCreateDialog and dismissed on the UI thread by showResumo, or in onDestroy if
     * still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Looked up from the wrapper's layout in onCreate; showResumo checks it for null before
     * writing to it.
     */
    private TextView       textView;

    /**
     * Cria uma nova instância do dialog com a oferta informada
     */
    public static OfertaResumoDialog newInstance( String ofertaId )
    {
        // The id goes into the arguments under "ofertaId", the key loadOferta reads back.
        OfertaResumoDialog dialog = new OfertaResumoDialog();
        Bundle bundle = new Bundle();
        bundle.putString( "ofertaId", ofertaId );
        dialog.setArguments( bundle );

        return dialog;
    }

    /**
     * Cria e inicializa o dialog principal
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // With no arguments or no host activity, the fragment dismisses itself and returns before
        // the wrapper, text view and progress dialog are built.
        if ( getArguments() == null || getActivity() == null )
        {
            dismiss();
            return;
        }

        dialogWrapper = new DialogWrapper(
                getActivity(),
                R.layout.dialog_oferta_gp_resumo,
                getString( R.string.oferta_gp_resumo_titulo ),
                null,
                getString( R.string.ok ),
                null,
                ThemeHelper.isDarkTheme()
        );

        textView = (TextView) dialogWrapper.findContentView( R.id.textViewResumoOferta );

        // From Lollipop on, the progress dialog gets the dark or light style chosen by the theme's
        // darkTheme attribute; older versions use the default style.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            progressDialog = new ProgressDialog(
                    getActivity(),
                    ThemeHelper.getThemeBoolean( getContext(), R.attr.darkTheme ) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress
            );
        }
        else
        {
            progressDialog = new ProgressDialog( getActivity() );
        }

        progressDialog.setCancelable( false );
        progressDialog.setMessage( getString( R.string.carregando ) );
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        // The progress dialog appears before loading starts and stays up until showResumo
        // dismisses it.
        progressDialog.show();

        // Loading runs asynchronously, so the dialog returned below is created while the data is
        // still being read.
        loadOferta();

        return super.onCreateDialog( savedInstanceState );
    }

    @Override
    public void onDestroy()
    {
        // Dismisses the progress window before calling super so it does not outlive the fragment.
        if ( progressDialog != null && progressDialog.isShowing() )
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    // ==============================================================================
    // CARREGAR DADOS
    // ==============================================================================

    private void loadOferta()
    {
        // Read on the calling thread; the background task captures this local instead of reading
        // the arguments itself.
        String ofertaId = getArguments().getString( "ofertaId" );

        BackgroundExecutor.execute( new BackgroundExecutor.Task( "", 0L, "" )
        {
            @Override
            public void execute()
            {
                try
                {
                    Oferta             oferta   = null;
                    List<OfertaFaixa>  faixas   = null;
                    List<OfertaConcessaoDetalhe> concessoes = null;

                    // Carrega oferta
                    try ( OfertaBll ofertaBll = new OfertaBll() )
                    {
                        // The offer is read in the context of the order returned by
                        // PrintServiceProvider; the code below also handles a null result.
                        oferta = ofertaBll.getOferta( PrintServiceProvider.getInstance().getPedido(), ofertaId );

                        // Carrega faixas
                        FilterSet filtro = new FilterSet();
                        // The bands are filtered by the same offer id and are loaded whether or
                        // not the offer itself was found.
                        filtro.addFilter( OfertaFilter.OFERTA_ID( ofertaId ) );
                        faixas = ofertaBll.getFaixas( filtro );
                    }

                    // Carrega concessão detalhada
                    try ( OfertaBll2 ofertaConcessaoBll = new OfertaBll2() )
                    {
                        // A missing offer yields an empty concession list instead of a lookup with
                        // null.
                        if ( oferta != null )
                        {
                            concessoes = ofertaConcessaoBll.findConcessoesDetalhe( oferta );
                        }
                        else
                        {
                            concessoes = Collections.emptyList();
                        }
                    }

                    // Called on the background thread; showResumo itself posts the UI work to the
                    // UI thread.
                    showResumo( oferta, faixas, concessoes );
                }
                catch ( Throwable thr )
                {
                    // Any Throwable from the lookups or from showResumo is handed to the default
                    // uncaught exception handler with the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException( Thread.currentThread(), thr );
                }
            }
        } );
    }

    // ==============================================================================
    // MONTAR O TEXTO DO RESUMO
    // ==============================================================================

    private void showResumo( Oferta oferta, List<OfertaFaixa> faixas, List<OfertaConcessaoDetalhe> concessoes )
    {
        // Without getActivity() there is nothing to post the UI update to, so the result is dropped.
        if ( getActivity() == null ) return;

        getActivity().runOnUiThread( () ->
        {
            // Dismissed even when oferta is null; in that case the text view is left unchanged.
            progressDialog.dismiss();

            if ( textView != null && oferta != null )
            {
                textView.setText( buildResumo( oferta, faixas, concessoes ) );
            }
        } );
    }

    /**
     * Traduz o código do tipo de concessão para um nome legível
     */
    private String translateTipo( String tipo )
    {
        // Null maps to an empty string, each listed code maps to its string resource, and any
        // other code is returned unchanged, so unknown types still appear as their raw code.
        if ( tipo == null )
        {
            return "";
        }

        switch ( tipo )
        {
            case "FORNEC":
                return getString( R.string.oferta_gp_resumo_tipo_fornec );
            case "SECAO":
                return getString( R.string.oferta_gp_resumo_tipo_secao );
            case "DEPTO":
                return getString( R.string.oferta_gp_resumo_tipo_depto );
            case "MARCA":
                return getString( R.string.oferta_gp_resumo_tipo_marca );
            case "CATEGORIA":
                return getString( R.string.oferta_gp_resumo_tipo_categoria );
            case "SUBCATEGO":
                return getString( R.string.oferta_gp_resumo_tipo_subcategoria );
            case "CODPRODP":
                return getString( R.string.oferta_gp_resumo_tipo_produto_principal );
            case "CODLINHAP":
                return getString( R.string.oferta_gp_resumo_tipo_linha_produto );
            case "PROD":
                return getString( R.string.oferta_gp_resumo_tipo_produto );
            default:
                return tipo;
        }
    }

    /**
     * Builds sections in a fixed order, each followed by a blank line when shown: description, how
     * it works, use limit, cumulative note, band table, concession value, concession details. Only
     * the first two always appear; the others depend on the values read below.
     */
    private SpannableStringBuilder buildResumo( Oferta oferta, List<OfertaFaixa> faixas,
                                                List<OfertaConcessaoDetalhe> concessoes )
    {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        int    qtdeGrupos   = oferta.getQtdeGrupos();
        double qtdeMin      = oferta.getQtdeMin();
        // Nullable counts default to 0; with faixaAtual at 0, a band is highlighted only if its
        // own number is 0.
        int    qtdFaixa     = oferta.getQtdFaixa()       != null ? oferta.getQtdFaixa().intValue()    : 0;
        int    faixaAtual   = oferta.getFaixa()          != null ? oferta.getFaixa().intValue()       : 0;
        double vlMinConc    = oferta.getVlMinConcessao();
        double vlMaxConc    = oferta.getVlMaxConcessao();
        int    qtdConcessao = oferta.getQtdConcessao();
        boolean acumulativa = oferta.isAcumulativa();

        // ===================== DESCRIÇÃO DA OFERTA =====================
        appendBold( sb, getString( R.string.oferta ) );
        sb.append( "\n" );
        sb.append( oferta.getDescricao() );
        sb.append( "\n\n" );

        // ===================== COMO FUNCIONA =====================
        appendBold( sb, getString( R.string.oferta_gp_resumo_como_funciona ) );
        sb.append( "\n" );

        // With more than one group, the group count and the band count each select a plural form
        // and also fill it as the formatted number; for example, qtdeGrupos 3 selects the form for
        // 3 and inserts the formatted "3".
        if ( qtdeGrupos > 1 )
        {
            sb.append( getResources().getQuantityString( R.plurals.oferta_gp_resumo_grupos_descricao, qtdeGrupos, TextFormatter.format( getContext(), TextFormatter.FormatType.Integer, qtdeGrupos ) ) );
            sb.append( " " );
            sb.append( getResources().getQuantityString( R.plurals.oferta_gp_resumo_faixas_descricao, qtdFaixa, TextFormatter.format( getContext(), TextFormatter.FormatType.Integer, qtdFaixa ) ) );
            sb.append( "\n\n" );
        }
        else
        {
            // Oferta sem grupos (qtdeGrupos <= 1): mostra quantidade mínima
            sb.append( getString( R.string.oferta_gp_resumo_und_descricao, TextFormatter.format( getContext(), TextFormatter.FormatType.Integer, qtdeMin ) ) );
            sb.append( "\n\n" );
        }

        // ===================== LIMITE DE USO =====================
        if ( qtdConcessao > 0 )
        {
            // Shown only for a positive qtdConcessao; zero or a negative value omits the whole
            // section.
            appendBold( sb, getString( R.string.oferta_gp_resumo_limite_uso ) );
            sb.append( "\n" );
            sb.append( getResources().getQuantityString( R.plurals.oferta_gp_resumo_limite_uso_descricao, qtdConcessao, TextFormatter.format( getContext(), TextFormatter.FormatType.Integer, qtdConcessao ) ) );
            sb.append( "\n\n" );
        }

        // ===================== ACUMULATIVA =====================
        if ( acumulativa )
        {
            appendBold( sb, getString( R.string.oferta_gp_resumo_acumulativa_titulo ) );
            sb.append( "\n" );
            sb.append( getString( R.string.oferta_gp_resumo_acumulativa_descricao ) );
            sb.append( "\n\n" );
        }

        // ===================== TABELA DE FAIXAS =====================
        if ( !faixas.isEmpty() )
        {
            appendBold( sb, getString( R.string.oferta_gp_resumo_tabela_faixas ) );
            sb.append( "\n" );

            // Each band becomes one line. The band whose number equals faixaAtual gets a check
            // mark, the current-band label and a color span, and the others are indented with
            // three spaces.
            for ( OfertaFaixa faixa : faixas )
            {
                boolean atual = faixa.getNumeroFaixa() == faixaAtual;
                String linha;

                // With groups, the line uses the band's own minimum; without groups, every line
                // repeats the offer's minimum quantity and only the discount differs. The discount
                // is scaled by 100 for the Percent format, so a stored 0.05 is passed as 5.0.
                if ( qtdeGrupos > 1 )
                {
                    linha = getResources().getQuantityString( R.plurals.oferta_gp_resumo_linha_faixa, faixa.getMin().intValue( ), TextFormatter.format( getContext(), TextFormatter.FormatType.Integer, faixa.getMin().intValue( ) ), TextFormatter.format( getContext(), TextFormatter.FormatType.Percent, faixa.getPercDesc() * 100.0 ) );
                }
                else
                {
                    linha = getResources().getQuantityString( R.plurals.oferta_gp_resumo_und_linha_faixa, oferta.getQtdeMin( ).intValue( ), TextFormatter.format( getContext(), TextFormatter.FormatType.Integer, oferta.getQtdeMin().intValue( ) ), TextFormatter.format( getContext(), TextFormatter.FormatType.Percent, faixa.getPercDesc() * 100.0 ) );
                }

                if ( atual )
                {
                    // The color span covers the whole line, from the check mark through the
                    // current-band label.
                    appendColored( sb, "\u2714 " + linha + " " + getString( R.string.oferta_gp_resumo_faixa_atual_label ), new ForegroundColorSpan( Color.parseColor( "#42b813" ) ) );
                }
                else
                {
                    sb.append( "   " + linha );
                }
                sb.append( "\n" );
            }
            sb.append( "\n" );
        }

        // ===================== VALOR DE CONCESSÃO =====================
        if ( vlMinConc > 0 || vlMaxConc > 0 )
        {
            // No newline follows this heading, so the value text continues on the same line.
            appendBold( sb, getString( R.string.oferta_gp_resumo_concessao_vl_titulo ) );
            // Values of zero or less count as absent. Both positive gives the range text;
            // vlMinConc 10 with vlMaxConc 0 gives the minimum-only text; only vlMaxConc positive
            // gives the maximum-only text.
            if ( vlMinConc > 0 && vlMaxConc > 0 )
            {
                sb.append( getString( R.string.oferta_gp_resumo_concessao_range, TextFormatter.format( getContext(), TextFormatter.FormatType.Currency, vlMinConc ), TextFormatter.format( getContext(), TextFormatter.FormatType.Currency, vlMaxConc ) ) );
            }
            else if ( vlMinConc > 0 )
            {
                sb.append( getString( R.string.oferta_gp_resumo_concessao_min, TextFormatter.format( getContext(), TextFormatter.FormatType.Currency, vlMinConc ) ) );
            }
            else
            {
                sb.append( getString( R.string.oferta_gp_resumo_concessao_max, TextFormatter.format( getContext(), TextFormatter.FormatType.Currency, vlMaxConc ) ) );
            }
            sb.append( "\n\n" );
        }

        // ===================== CONCESSÃO DETALHADA =====================
        if ( !concessoes.isEmpty() )
        {
            // This is the last section, so no blank line follows it; each detail becomes a bullet
            // with the translated type and the detail's description.
            appendBold( sb, getString( R.string.oferta_gp_resumo_concessao_titulo ) );
            sb.append( "\n" );
            for ( OfertaConcessaoDetalhe conc : concessoes )
            {
                sb.append("  \u2022 ");
                sb.append(translateTipo(conc.getTipo()));
                sb.append(": ");
                sb.append(conc.getDescricao());
                sb.append("\n");
            }
        }

        return sb;
    }

    // ===================================
    // HELPERS PARA FORMATAÇÃO
    // ===================================

    private void appendBold( SpannableStringBuilder sb, String text )
    {
        // The span runs from the old length to the new one, so it covers only the text just
        // appended; EXCLUSIVE_EXCLUSIVE keeps later appends from inheriting the bold style.
        int start = sb.length();
        sb.append( text );
        sb.setSpan( new StyleSpan( Typeface.BOLD ), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
    }

    private void appendColored( SpannableStringBuilder sb, String text, ForegroundColorSpan colorSpan )
    {
        // Same span placement as appendBold, but applies the caller's color span instead of a bold
        // style.
        int start = sb.length();
        sb.append( text );
        sb.setSpan( colorSpan, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
    }
}
