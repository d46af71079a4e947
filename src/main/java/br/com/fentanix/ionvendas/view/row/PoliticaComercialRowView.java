/*
 * Fills one policy card row for any kind of commercial policy. bind first hides the optional cells
 * and shows the shared lines. It then takes exactly one branch by the runtime type of the Politica
 * (PoliticaComercial with its Promocao subtype, PoliticaPrecoFixo, CampanhaBrinde,
 * PoliticaAtacado, PoliticaMascara or PoliticaOferta), which decides which lines show and fills
 * them. Last it fills the number, date interval, applied status and card colour that every kind
 * shares. The view fields are assigned by PoliticaComercialRowView_ in onViewChanged, so bind must
 * run only after inflation. Prices and promotional stock also read the current order item from
 * SessionServiceProvider.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaProdutoDetalhesActivity;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasActivity;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasListagemActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.ConsultaItensPoliticaBrindeActivity_;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.PoliticaAtacado;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.PoliticaMascara;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.PoliticaPrecoFixo;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.PromocaoUtils;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PoliticaComercialRowView extends RowView<Politica> {

    /**
     * Shown only for a CampanhaBrinde, where its click listener opens the gift items screen for
     * that campaign.
     */
    Button btnItens;

    /**
     * Made visible only when the bound policy is a Promocao.
     */
    Button btnAplicar;

    public PoliticaComercialRowView(Context context) {
        super(context);
    }

    TextViewIon numeroPolitica;

    TextViewIon descricao;

    TextViewIon subDescricao;

    TextViewIon informacao;


    TextViewIon labelInformacao;

    TextViewIon status;

    TextViewIon desconto;

    TextViewIon descontoFinanceiro;

    TextViewIon intervalo;

    TextViewIon qtdeInicial;

    TextViewIon qtdeFinal;

    TextViewIon vlrMinimo;

    TextViewIon vlrMaximo;

    TextViewIon precoDescQtde;

    TextViewIon precoDescQtdeUnit;

    TextViewIon politicaCC;

    TextViewIon creditaCC;

    TextViewIon validaMultiplo;

    TextViewIon precoFixo;

    TextViewIon codFilial;

    TextViewIon codCliente;

    TextViewIon obs;

    /**
     * Badge for the policy; branches pick its mask from the masks argument by a filter code or
     * take it from the policy itself.
     */
    MaskView maskView;

    TextViewIon qtde;

    TextViewIon qtdeMin;

    TextViewIon qtdeFalta;

    TextViewIon descontoProximaFaixa;

    TextViewIon precoAtacado;

    /**
     * Applied status used only by the wholesale branch, coloured with the same rule as status.
     */
    TextViewIon status2;

    /**
     * Remaining promotional stock, already divided into packaging units; its number format follows
     * a global decimal-places setting.
     */
    TextViewIon qtRestante;

    /**
     * Icon shown when the discount is applied automatically; tapping it shows a short toast.
     */
    ImageViewIon aplicacaoAutomatica;

    TextViewIon multiplo;

    View celulaMultiplo;

    View linhaNumeroPolitica;

    View linhaCabecalho;

    View linhaIntervalo;

    View linhaFalta;

    View linhaAtacado;

    View linhaQtdes;

    View linhaValores;

    View celulaDesconto;

    View celulaDescontoFinanceiro;

    View celulaPrecoFixo;

    View linhaEstoquePromocional;

    View linhaStatus;

    View celulaQtde;

    View celulaQtdMin;

    View celulaQtdMax;

    TextViewIon qtdMin;

    TextViewIon qtdMax;

    View linhaOBS;

    View linhaBotoes;

    View celulaFilial;

    View celulaCodigoCliente;

    View celularValidarMultiplo;

    CardView cardPolitica;

    View linhaProduto;

    View linearDadosCC;

    TextViewIon textProduto;

    View linhaUnidade;

    TextViewIon politicaUnidade;

    TextViewIon fornecedor;

    View linhaFornecedor;

    View linearSeparador;

    View linhaInformacao;

    /**
     * Rebinds this row to politica; super.bind runs first with the same position. The fixed price,
     * campaign and quantity-discount branches take element 0 of the filtered masks without an
     * empty check, so for those kinds masks must hold a matching entry. Any other
     * quantity-discount policy that is not a Promocao needs this too.
     */
    public void bind(Politica politica, int position, List<Mask> masks) {
        super.bind(politica, position);

        // Reset block: every optional cell starts hidden so that a row reused from another policy
        // kind shows nothing stale, and the shared lines start visible. maskView is not reset
        // here.
        btnAplicar.setVisibility(View.GONE);
        linhaCabecalho.setVisibility(View.VISIBLE);
        linhaIntervalo.setVisibility(View.VISIBLE);
        linhaNumeroPolitica.setVisibility(View.VISIBLE);
        linearSeparador.setVisibility(View.VISIBLE);
        linhaBotoes.setVisibility(View.VISIBLE);
        celulaPrecoFixo.setVisibility(View.GONE);
        celulaDescontoFinanceiro.setVisibility(View.GONE);

        celulaQtde.setVisibility(View.GONE);
        linhaOBS.setVisibility(View.GONE);
        descricao.setVisibility(View.GONE);
        subDescricao.setVisibility(View.GONE);
        celulaFilial.setVisibility(View.GONE);
        linhaQtdes.setVisibility(View.GONE);
        celulaQtde.setVisibility(View.GONE);
        celulaCodigoCliente.setVisibility(View.GONE);
        btnItens.setVisibility(View.GONE);
        linhaValores.setVisibility(View.GONE);
        linhaAtacado.setVisibility(View.GONE);
        linhaFalta.setVisibility(View.GONE);
        linhaEstoquePromocional.setVisibility(View.GONE);
        linhaUnidade.setVisibility(View.GONE);

        linhaInformacao.setVisibility(View.GONE);

        celulaQtdMin.setVisibility(View.GONE);
        celulaQtdMax.setVisibility(View.GONE);

        // A null product code counts as 0, so the product line shows only for codes above zero.
        // Its text is the formatted code, " - ", then the product description.
        if(ObjectFallbacks.defaultIfNull(politica.getCodProd(),0)>0){
            textProduto.setText(TextFormatter.integerFormat.format(politica.getCodProd()) + " - " + politica.getDescricaoProduto());
            linhaProduto.setVisibility(View.VISIBLE);
        }
        else{
            linhaProduto.setVisibility(View.GONE);
        }
        // Promocao is checked inside this branch, so it must be a PoliticaComercial subtype. Any
        // such instance makes btnAplicar visible, and the reset above hides it for any other policy.
        if (politica instanceof PoliticaComercial) {

            // Discount and current-account cells are shown for every PoliticaComercial, including
            // Promocao.
            celulaDesconto.setVisibility(View.VISIBLE);
            linearDadosCC.setVisibility(View.VISIBLE);

            Promocao promocao = null;

            if(politica instanceof Promocao) {
                promocao = (Promocao) politica;
                btnAplicar.setVisibility(View.VISIBLE);
            }

            PoliticaComercial politicaComercial = PoliticaComercial.class.cast(politica);
            politicaCC.setValue(politicaComercial.isBaseDebCredRca());
            creditaCC.setValue(politicaComercial.isCreditaSobrePolitica());
            validaMultiplo.setValue(politicaComercial.isValidaMultiplo());
            celularValidarMultiplo.setVisibility(View.VISIBLE);

            // The multiple is worth showing only above 1: null or 1 hides the cell, while 6 shows
            // 6.
            if(politicaComercial.getMultiplo() != null && politicaComercial.getMultiplo() > 1) {
                celulaMultiplo.setVisibility(View.VISIBLE);
                multiplo.setValue(politicaComercial.getMultiplo());
            }
            else {
                celulaMultiplo.setVisibility(View.GONE);
            }

            if (politicaComercial.getCodcli() != null) {
                celulaCodigoCliente.setVisibility(View.VISIBLE);
                codCliente.setValue(politicaComercial.getCodcli());
            }
            else{
                celulaCodigoCliente.setVisibility(View.GONE);
            }

            // Quantity-discount policies use the promotion's own mask, or else the first mask
            // passing filter 2, and show the start and end quantity range.
            if (politicaComercial.isDescontoPorQuantidade()) {

                if(promocao != null) {
                    maskView.setMask(promocao.getMaskTipoPolitica());
                }
                else {
                    maskView.setMask(Mask.filter(masks, 2L).get(0));
                }

                linhaQtdes.setVisibility(View.VISIBLE);

                qtdeInicial.setValue(politicaComercial.getQtIni());
                qtdeFinal.setValue(politicaComercial.getQtFim());

                // Prices depend on the item currently being edited in the order session; with no
                // item both price cells are cleared.
                PedidoItem pedidoItem = SessionServiceProvider.getInstance().getItemAtual();
                if (pedidoItem != null) {
                    // The packaging factor falls back to 1 when the item has no packaging or a
                    // null or zero factor. A unit price of 2.50 with factor 12 then shows 30.00
                    // per package and 2.50 per unit.
                    double fatorEmbalgem = 1.0d;
                    if (pedidoItem.getEmbalagem() != null && !NumberUtils2.isNullOrZero(pedidoItem.getFatorEmbalagem())) {
                        fatorEmbalgem = pedidoItem.getFatorEmbalagem();
                    }
                    // A null price from PromocaoUtils clears both cells instead of showing zero.
                    Double preco = PromocaoUtils.getPrecoComPolitica(politicaComercial);
                    if (preco != null) {
                        double precoEmbalagem = fatorEmbalgem * preco;
                        precoDescQtde.setValue(precoEmbalagem);
                        precoDescQtdeUnit.setValue(preco);
                    } else {
                        precoDescQtde.setText("");
                        precoDescQtdeUnit.setText("");
                    }
                } else {
                    precoDescQtde.setText("");
                    precoDescQtdeUnit.setText("");
                }

            } else {

                // The badge starts visible and is hidden again when there is no promotion, no
                // masks, or no mask passing filter 8.
                maskView.setVisibility(View.VISIBLE);

                if(promocao != null) {
                    maskView.setMask(promocao.getMaskTipoPolitica());
                }
                else if(masks != null && !masks.isEmpty()) {
                    List<Mask> filteredMasks = Mask.filter(masks,8L);
                    if(filteredMasks.isEmpty()) {
                        maskView.setVisibility(View.GONE);
                    }
                    else {
                        maskView.setMask(filteredMasks.get(0));
                    }
                }
                else {
                    maskView.setVisibility(View.GONE);
                }

                linhaQtdes.setVisibility(View.GONE);
            }
            if(politicaComercial.getEstoquePromocional() != null) {
                // Defaults of 0 mean that with no current item the calculation starts from zero
                // stock and the division by the packaging factor is skipped.
                double estoqueRestante = 0d;
                double estoqueDisponivel = 0d;
                double fatorEmbalagem = 0d;

                PedidoItem pedidoItem = SessionServiceProvider.getInstance().getItemAtual();
                if(pedidoItem != null){
                    // With an item present, a missing stock record leaves the stock 0.
                    if(pedidoItem.getEstoque() != null) {
                        estoqueRestante = pedidoItem.getEstoque().getQtest();
                    }
                    fatorEmbalagem = pedidoItem.getFatorEmbalagem();
                }
                // Remaining promotional stock is computed by the stock entity from the item's
                // shelf quantity, a zero second argument and the policy's stock type.
                estoqueDisponivel = politicaComercial.getEstoquePromocional().getQtRestanteCalculada(estoqueRestante, 0, politicaComercial.getTipoEstoquePromocional());

                // express the remaining stock in packaging units
                if(fatorEmbalagem != 0){
                    // For example 120 remaining units with a factor of 12 gives 10 packages.
                    estoqueDisponivel = estoqueDisponivel / fatorEmbalagem;
                }

                // This replaces whatever badge the branches above set. With no mask passing filter
                // 32768 the badge is hidden even if one was shown above.
                List<Mask> filteredMasks = Mask.filter(masks,32768L);
                if(filteredMasks.isEmpty()) {
                    maskView.setVisibility(View.GONE);
                }
                else {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.setMask(filteredMasks.get(0));
                }

                // The reset hid this line, so a zero or negative remainder keeps it hidden.
                if(estoqueDisponivel>0) {
                    linhaEstoquePromocional.setVisibility(View.VISIBLE);
                    // A configured decimal count of 0 or less shows whole numbers; otherwise the
                    // value gets decimals without a currency symbol.
                    if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE) <= 0){
                        qtRestante.setFormat(TextFormatter.FormatType.Integer);
                    } else {
                        qtRestante.setFormat(TextFormatter.FormatType.CurrencyNoSymbol);
                    }
                    qtRestante.setValue(estoqueDisponivel);
                }
            }

            // The minimum and maximum order value cells appear only for value-range policies.
            if(politicaComercial.isFaixaDeValor()) {
                linhaValores.setVisibility(View.VISIBLE);
                vlrMinimo.setValue(politicaComercial.getVlrMinimo());
                vlrMaximo.setValue(politicaComercial.getVlrMaximo());
            }
            else{
                linhaValores.setVisibility(View.GONE);
            }

            if (politicaComercial.isUtilizaUnidade()){
                politicaUnidade.setText(politicaComercial.getUnidade());
                linhaUnidade.setVisibility(View.VISIBLE);
            }
            else{
                linhaUnidade.setVisibility(View.GONE);
            }


            // Percentages are held as fractions and shown times 100, so 0.05 displays as 5; a null
            // discount shows 0.
            desconto.setValue(politicaComercial.getPercDesc()!=null? politicaComercial.getPercDesc()*100: 0);
            aplicacaoAutomatica.setVisibility(politicaComercial.isAplicaDesconto()? View.VISIBLE: View.GONE);

            // The financial discount cell is hidden for both null and zero, and shown times 100
            // otherwise.
            if(NumberUtils2.isNullOrZero(politicaComercial.getPercDescFin())) {
                celulaDescontoFinanceiro.setVisibility(View.GONE);
            }
            else {
                celulaDescontoFinanceiro.setVisibility(View.VISIBLE);
                descontoFinanceiro.setValue(politicaComercial.getPercDescFin()*100);
            }

            // The supplier line is not part of the reset, so every branch except fixed price and
            // wholesale sets it explicitly.
            if (StringUtils.isNotEmpty(politicaComercial.getFornecedor())) {
                linhaFornecedor.setVisibility(View.VISIBLE);
                fornecedor.setValue(politicaComercial.getFornecedor());
            }
            else{
               linhaFornecedor.setVisibility(View.GONE);
            }
        } else if (politica instanceof PoliticaPrecoFixo) {

            maskView.setVisibility(View.VISIBLE);
            // Fixed-price rows take the first mask passing filter 4 and replace the discount cell
            // with the fixed price cell.
            maskView.setMask(Mask.filter(masks,4L).get(0));

            PoliticaPrecoFixo politicaPrecoFixo = PoliticaPrecoFixo.class.cast(politica);
            precoFixo.setValue(politicaPrecoFixo.getPrecoFixo());
            celulaDesconto.setVisibility(View.GONE);
            celulaPrecoFixo.setVisibility(View.VISIBLE);
            celulaCodigoCliente.setVisibility(View.VISIBLE);
            aplicacaoAutomatica.setVisibility(View.GONE);
            linearDadosCC.setVisibility(View.GONE);

            // The client cell set visible above is hidden again when the policy has no client
            // code.
            if (politicaPrecoFixo.getCodcli() != null) {
                celulaCodigoCliente.setVisibility(View.VISIBLE);
                codCliente.setValue(politicaPrecoFixo.getCodcli());
            }else{
                celulaCodigoCliente.setVisibility(View.GONE);
            }

        } else if (politica instanceof CampanhaBrinde) {
            btnItens.setVisibility(View.VISIBLE);

            maskView.setVisibility(View.VISIBLE);
            // Gift campaigns take the first mask passing filter 1 and show description, quantity
            // and observation instead of discount data.
            maskView.setMask(Mask.filter(masks,1L).get(0));
            aplicacaoAutomatica.setVisibility(View.GONE);
            linhaFornecedor.setVisibility(View.GONE);

            final CampanhaBrinde campanhaBrinde = CampanhaBrinde.class.cast(politica);
            descricao.setVisibility(View.VISIBLE);
            // The branch cell shows only when the campaign has a non-empty branch code.
            celulaFilial.setVisibility(TextUtils.isEmpty(campanhaBrinde.getCodfilial()) ? View.GONE : View.VISIBLE);
            celulaQtde.setVisibility(View.VISIBLE);
            linhaOBS.setVisibility(View.VISIBLE);
            celulaDesconto.setVisibility(View.GONE);
            celulaPrecoFixo.setVisibility(View.GONE);
            linearDadosCC.setVisibility(View.GONE);

            // The value line appears when either bound is non-zero; otherwise it stays hidden from
            // the reset.
            if (campanhaBrinde.getVlMin() != 0 || campanhaBrinde.getVlMax() != 0){
                linhaValores.setVisibility(View.VISIBLE);
                vlrMinimo.setValue(campanhaBrinde.getVlMin());
                vlrMaximo.setValue(campanhaBrinde.getVlMax());
            }

            descricao.setText(campanhaBrinde.getDescricao());
            codFilial.setText(campanhaBrinde.getCodfilial());
            // The observation is rendered as HTML, and an empty one shows the nao_ha string.
            obs.setText(Html.fromHtml(TextUtils.isEmpty(campanhaBrinde.getObservacao()) ? getContext().getString(R.string.nao_ha) : campanhaBrinde.getObservacao()));
            qtde.setValue(campanhaBrinde.getQuantidade());
            // A new listener is set on every bind, so the button always opens the campaign
            // currently bound to this reused row.
            btnItens.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        // The button is disabled while the screen is launched. The finally block
                        // re-enables it even when the launch throws, and the exception is only
                        // logged.
                        v.setEnabled(false);
                        // the consultation screens and the order screens open the same gift items screen
                        if (getContext() instanceof ConsultaPoliticasActivity || getContext() instanceof ConsultaPoliticasListagemActivity || getContext() instanceof ConsultaProdutoDetalhesActivity) {
                            ConsultaItensPoliticaBrindeActivity_.intentBuilder(getContext()).withPolitica(campanhaBrinde).start();
                        } else {
                            ConsultaItensPoliticaBrindeActivity_.intentBuilder(getContext()).withPolitica(campanhaBrinde).start();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    } finally {
                        v.setEnabled(true);
                    }
                }
            });
        } else if (politica instanceof PoliticaAtacado) {
            // Wholesale rows show the wholesale price, minimum quantity and their own applied
            // status, and hide the header and interval lines. The reset shows those again on the
            // next bind.
            PoliticaAtacado pa = PoliticaAtacado.class.cast(politica);
            precoAtacado.setValue(pa.getPrecoAtacado());
            qtdeMin.setValue(pa.getQuantidadeMinima());
            status2.setValue(politica.isAplicada());
            celulaDesconto.setVisibility(View.GONE);
            descricao.setVisibility(View.VISIBLE);
            celulaCodigoCliente.setVisibility(View.GONE);
            aplicacaoAutomatica.setVisibility(View.GONE);
            linearDadosCC.setVisibility(View.GONE);
            linhaAtacado.setVisibility(View.VISIBLE);
            linhaIntervalo.setVisibility(View.GONE);
            linhaCabecalho.setVisibility(View.GONE);
            descricao.setText("Informações Atacado");

            // Applied is green, otherwise white on the dark theme and grey on the light one.
            if (politica.isAplicada()) {
                status2.setTextColor(getResources().getColor(R.color.green_600));
            }
            else if (ThemeHelper.isDarkTheme()) {
                status2.setTextColor(getResources().getColor(R.color.white));
            }
            else {
                status2.setTextColor(getResources().getColor(R.color.grey_700));
            }
        }

        else if(politica instanceof PoliticaMascara) {

            // Mask-only rows take description and info from the policy's mask and hide almost all
            // card structure, including the status line that the reset does not restore.
            maskView.setMask(politica.getMask());

            descricao.setVisibility(View.VISIBLE);
            descricao.setValue(politica.getMask().getDescription());

            linhaInformacao.setVisibility(View.VISIBLE);
            informacao.setValue(politica.getMask().getInfo());

            celulaDesconto.setVisibility(View.GONE);
            celulaCodigoCliente.setVisibility(View.GONE);
            aplicacaoAutomatica.setVisibility(View.GONE);
            linearDadosCC.setVisibility(View.GONE);

            linhaFornecedor.setVisibility(View.GONE);
            linhaIntervalo.setVisibility(View.GONE);
            linhaNumeroPolitica.setVisibility(View.GONE);
            linhaStatus.setVisibility(View.GONE);
            linearSeparador.setVisibility(View.GONE);
            linhaBotoes.setVisibility(View.GONE);
        }
        else if(politica instanceof PoliticaOferta) {

            // Offer rows show progress through discount tiers instead of policy number and
            // product.
            PoliticaOferta politicaOferta = PoliticaOferta.class.cast(politica);

            maskView.setMask(politicaOferta.getMask());

            descricao.setVisibility(View.VISIBLE);
            subDescricao.setVisibility(View.GONE);
            descricao.setValue(politicaOferta.getDescricao());

            celulaDesconto.setVisibility(View.VISIBLE);
            desconto.setValue(politicaOferta.getPercDesc() * 100);

            labelInformacao.setValue("Progresso");

            // For example tier 2 of 4 reads "Faixa 2 de 4".
            informacao.setValue("Faixa " + politicaOferta.getFaixa() + " de " + politicaOferta.getQtdFaixa());

            // The amount missing and the next tier's discount appear only while the offer is not
            // at its last tier.
            if (politicaOferta.getFaixa() != politicaOferta.getQtdFaixa()) {

                linhaFalta.setVisibility(View.VISIBLE);

                // Wording depends on the offer type: points are truncated to an integer, group and
                // balance types are formatted as integers, and value offers as currency. Any other
                // type leaves qtdeFalta with its previous text.
                if(politicaOferta.getTipo() == Oferta.TipoOferta.PONTO){
                    qtdeFalta.setValue(TextFormatter.format(getContext(),TextFormatter.FormatType.Integer, RoundUtils.truncate(politicaOferta.getFaltaProximaFaixa()))+ " pontos ");
                }
                else if(politicaOferta.getTipo() == Oferta.TipoOferta.GRUPO || politicaOferta.getTipo() == Oferta.TipoOferta.SALDO){
                    qtdeFalta.setValue(TextFormatter.format(getContext(),TextFormatter.FormatType.Integer, politicaOferta.getFaltaProximaFaixa())+ " grupos ");
                }
                else if(politicaOferta.getTipo() == Oferta.TipoOferta.VALOR){
                    qtdeFalta.setValue(TextFormatter.format(getContext(),TextFormatter.FormatType.CurrencyCustom, politicaOferta.getFaltaProximaFaixa()) + " valor " );
                }

                descontoProximaFaixa.setValue(politicaOferta.getDescontoProximaFaixa()*100);
            }
            else{
                linhaFalta.setVisibility(View.GONE);
            }

            // Each quantity cell shows only for a non-zero limit, but both values are written in
            // any case.
            if(!NumberUtils2.isNullOrZero(politicaOferta.getQtdMin())){
                celulaQtdMin.setVisibility(View.VISIBLE);
            }
            if(!NumberUtils2.isNullOrZero(politicaOferta.getQtdMax())){
                celulaQtdMax.setVisibility(View.VISIBLE);
            }
            qtdMin.setValue(politicaOferta.getQtdMin());
            qtdMax.setValue(politicaOferta.getQtdMax());
            celulaCodigoCliente.setVisibility(politicaOferta.getCodCli()==null? View.GONE: View.VISIBLE);
            linhaAtacado.setVisibility(View.GONE);

            celularValidarMultiplo.setVisibility(View.GONE);
            celulaMultiplo.setVisibility(View.GONE);
            // The offer branch sets every shared line explicitly, restoring the status line that a
            // mask row may have hidden.
            aplicacaoAutomatica.setVisibility(View.VISIBLE);
            linearDadosCC.setVisibility(View.GONE);
            linhaFornecedor.setVisibility(View.GONE);
            linhaIntervalo.setVisibility(View.VISIBLE);
            linhaNumeroPolitica.setVisibility(View.GONE);
            linhaProduto.setVisibility(View.GONE);
            linhaStatus.setVisibility(View.VISIBLE);
            linearSeparador.setVisibility(View.VISIBLE);
            linhaBotoes.setVisibility(View.VISIBLE);
            linhaInformacao.setVisibility(View.VISIBLE);
        }

        // The common part runs for every policy kind after its branch.
        numeroPolitica.setValue(politica.getCodigo());

        intervalo.setText(politica.getIntervalDate());
        status.setValue(politica.isAplicada());

        // Applied rows get green status text and a tinted card. An unapplied row on the dark theme
        // changes only the text to white and leaves the card background as it was. On the light
        // theme it gets a white card and grey text.
        if (politica.isAplicada()) {
            status.setTextColor(getResources().getColor(R.color.green_600));

            cardPolitica.setCardBackgroundColor(getResources().getColor(R.color.color_theme_produtos_transparent));

        }
        else if(ThemeHelper.isDarkTheme()) {
            status.setTextColor(getResources().getColor(R.color.white));
        }
        else{
            cardPolitica.setCardBackgroundColor(getResources().getColor(R.color.white));

            status.setTextColor(getResources().getColor(R.color.grey_700));
        }

        // Set on each bind; the toast only explains the automatic-application icon.
        aplicacaoAutomatica.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(getContext(), R.string.aplicacao_automatica, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * linhaStatus is outside the reset block, so the value set here lasts across later binds until
     * a mask or offer row or another call changes it.
     */
    public void setStatusHidden(boolean isStatusHidden) {
        linhaStatus.setVisibility(isStatusHidden ? View.GONE : View.VISIBLE);
    }

}
