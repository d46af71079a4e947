/*
 * Builds the packaging options offered when a product is sold in an order. findEmbalagens first
 * queries registered packagings when the branch sells by packaging. It then either synthesizes
 * three fixed packagings (piece, unit, box) for cold-cut products, or falls back to the product's
 * own packagings and rescales cold-cut packagings by weight. Branch and order configuration flags,
 * plus the selected code of SecondaryServiceProvider, decide which path runs. The cold-cut path
 * writes a new multiple and new weights back into the product, and an empty result throws.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ProdutoEmbalagemDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PracaFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoEmbalagemFilter;
import br.com.fentanix.ionvendas.service.SecondaryServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import app.query.FilterSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProdutoEmbalagemBll extends AbstractDisposable {

    /**
     * Created in the constructor and released by dispose; every lookup here goes through it.
     */
    private ProdutoEmbalagemDao produtoEmbalagemDao;

    public ProdutoEmbalagemBll() {
        produtoEmbalagemDao = new ProdutoEmbalagemDao();
    }

    /**
     * Needs an order with a branch and its configuration, a region, a client with a praca, a sale
     * type and an order configuration, plus a segment or a sales table for pricing modes 3 and 4.
     * Throws IonException when the final list is empty.
     */
    public List<ProdutoEmbalagem> findEmbalagens(Pedido pedido, Produto produto) throws Exception {

        boolean usarVendaEmbalagem = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue();

        List<ProdutoEmbalagem> embalagens = new ArrayList<>();

        if (usarVendaEmbalagem) {

            FilterSet filterSet = new FilterSet();
            filterSet.addFilter(ProdutoEmbalagemFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
            filterSet.addFilter(ProdutoEmbalagemFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
            filterSet.addFilter(PracaFilter.CODPRACA(Integer.valueOf(pedido.getCliente().getPraca().getCodpraca())));
            filterSet.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
            filterSet.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
            // The product code passed depends on whether the branch uses the price grid.
            filterSet.addFilter(ProdutoEmbalagemFilter.CODPROD(produto.getCodprod(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue())));
            filterSet.addFilter(ProdutoEmbalagemFilter.TABVENDA(pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue()));
            filterSet.addFilter(ProdutoEmbalagemFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));

            // Pricing modes 3 and 4 add a further NUMREGIAO filter carrying the segment code or
            // the sales-table code; mode 5 adds a CODFILIAL filter of "999"; other modes add
            // nothing.
            switch (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue()) {
                case 3:
                    filterSet.addFilter(ProdutoEmbalagemFilter.NUMREGIAO(pedido.getSegmento().getCodSegmento()));
                    break;
                case 4:
                    filterSet.addFilter(ProdutoEmbalagemFilter.NUMREGIAO(pedido.getTabelaVenda().getCodTabVenda()));
                    break;
                case 5:
                    filterSet.addFilter(ProdutoEmbalagemFilter.CODFILIAL("999"));
                    break;
            }

            // The query runs only when the branch sells by packaging; otherwise the list stays
            // empty for the paths below.
            embalagens = produtoEmbalagemDao.listProdutoEmbalagem(filterSet);
        }

        // The cold-cut synthesis runs for cold-cut products when the secondary provider's selected
        // code is -1 and at least one of these holds: the branch doesn't sell by packaging, the
        // query found nothing, or the order forces cold-cut packagings. Example: packaging sales
        // on, two rows found and forcing off send the flow to the else branch.
        if ((!usarVendaEmbalagem || embalagens.isEmpty() || pedido.getConfiguracoes().IONV_FORCAR_EMBALAGENS_FRIOS.getValue())
                && produto.isProdutoFrios() && SecondaryServiceProvider.getInstance().getCodigoSelecionado() == -1) {

            HashMap<String, ProdutoEmbalagem> hashMap = new HashMap<>();

            // Registered packagings are indexed by unit so that PC, UN and CX below can reuse
            // their codes and price factors; a later row with the same unit overwrites an earlier
            // one.
            if (pedido.getConfiguracoes().IONV_PED_FRIOS_UTILIZA_VENDA_POR_EMBALAGEM.getValue() && usarVendaEmbalagem) {
                for (ProdutoEmbalagem produtoEmbalagem : embalagens) {
                    hashMap.put(produtoEmbalagem.getUnidade(), produtoEmbalagem);
                }
            }

            // Cleared even when it holds query results; only their map entries carry over.
            embalagens.clear();

            // Piece weight and master gross weight must both be non-null and non-zero, because
            // they become the factors of PC and CX.
            if (NumberUtils2.isNullOrZero(produto.getParamFrete().getPesopeca()) || NumberUtils2.isNullOrZero(produto.getParamFrete().getPesobrutomaster()))
                throw new IonException(IonApplication.getInstance().getBaseContext().getString(R.string.produtos_frio_invalido));

            BigDecimal multiplo;
            BigDecimal pesoPeca;
            BigDecimal pesoMaster;

            /**
             * Ajusta o campo multiplo quando o produto aceita vendas fracionadas e o campo multiplo esta zerado ou igual um.
             * Esta variavel calcula a casa decimal quando o decimal eh multiplicado pela quantidade de decimais configurada
             * em IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA.
             */
            if (produto.getParamComl().getAceitavendafracao().equals(PedidoItem.AceitaVendaFracao.SIM) && (produto.getMultiplo() == 1 || (produto.getMultiplo() == 0 && produto.isProdutoFrios()))) {
                // With fractional sales and a multiple of 1, or 0 for a cold-cut product, the
                // multiple becomes one unit of the last configured decimal place: 3 decimals give
                // 1/10^3 = 0.001, at scale 6. The product's own multiple is overwritten with this
                // value.
                multiplo = new BigDecimal(1 / Math.pow(10, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue())).setScale(6, BigDecimal.ROUND_HALF_UP);
                produto.setMultiplo(multiplo.doubleValue());
            } else
                multiplo = new BigDecimal(produto.getMultiplo()).setScale(6, BigDecimal.ROUND_HALF_UP);

            // A zero multiple skips the weight rounding, which would otherwise divide by zero.
            if (multiplo.compareTo(BigDecimal.ZERO) != 0) {

                pesoPeca = new BigDecimal(produto.getParamFrete().getPesopeca());
                pesoPeca = pesoPeca.setScale(6, BigDecimal.ROUND_HALF_UP);

                // A weight that is not a whole number of multiples is rounded down: 2.7 with
                // multiple 0.5 gives 2.7/0.5 = 5.4, floored to 5, so 2.5 is written back into the
                // product's freight data.
                if (pesoPeca.remainder(multiplo).compareTo(BigDecimal.ZERO) != 0) {
                    produto.getParamFrete().setPesopeca(Math.floor(pesoPeca.divide(multiplo, 6, BigDecimal.ROUND_HALF_UP).doubleValue()) * multiplo.doubleValue());
                }

                // The same rounding applies to the master gross weight, which becomes the CX
                // factor.
                pesoMaster = new BigDecimal(produto.getParamFrete().getPesobrutomaster());
                pesoMaster = pesoMaster.setScale(6, BigDecimal.ROUND_HALF_UP);

                if (pesoMaster.remainder(multiplo).compareTo(BigDecimal.ZERO) != 0) {
                    produto.getParamFrete().setPesobrutomaster(Math.floor(pesoMaster.divide(multiplo, 6, BigDecimal.ROUND_HALF_UP).doubleValue()) * multiplo.doubleValue());
                }
            }

            // Suffix for synthesized codes that have no registered match: product code "12" gives
            // "PC-12", "UN-12" and "CX-12"; an empty code gives plain "PC", "UN" and "CX".
            String codigoEmbalagemProduto = "";
            if (!TextUtils.isEmpty(produto.getCodembalagem()))
                codigoEmbalagemProduto = "-" + produto.getCodembalagem();

            /**
             * Embalagem: Peca
             */
            ProdutoEmbalagem embalagem = new ProdutoEmbalagem();

            // A registered PC packaging supplies its code after "PC-" and its price factor;
            // otherwise the price factor is 1.
            if (hashMap.containsKey("PC")) {
                embalagem.setCodembalagem("PC-" + hashMap.get("PC").getCodembalagem());
                embalagem.setFatorPreco(hashMap.get("PC").getFatorPreco());
            } else {
                embalagem.setCodembalagem("PC" + codigoEmbalagemProduto);
                embalagem.setFatorPreco(1);
            }
            // The label shows the piece weight in the product unit, and factor and quantity both
            // equal that weight, so one piece counts as that many product units.
            embalagem.setEmbalagem(String.format("%s (%s %s)", "PC", produto.getParamFrete().getPesopeca(), produto.getUnidade()));
            embalagem.setQtMinimaAtacado(0);
            embalagem.setFator(produto.getParamFrete().getPesopeca());
            embalagem.setQtunit(produto.getParamFrete().getPesopeca());
            embalagem.setUnidade("PC");
            embalagem.setFrios(true);
            embalagens.add(embalagem);

            /**
             * Embalagem: Unidade
             */
            embalagem = new ProdutoEmbalagem();

            if (hashMap.containsKey("UN")) {
                embalagem.setCodembalagem("UN-" + hashMap.get("UN").getCodembalagem());
                embalagem.setFatorPreco(hashMap.get("UN").getFatorPreco());
            } else {
                embalagem.setCodembalagem("UN" + codigoEmbalagemProduto);
                embalagem.setFatorPreco(1);
            }
            embalagem.setEmbalagem(produto.getUnidade());
            embalagem.setQtMinimaAtacado(0);
            // The unit packaging counts exactly one product unit.
            embalagem.setFator(1);
            embalagem.setQtunit(1);
            embalagem.setUnidade("UN");
            embalagem.setFrios(true);
            embalagens.add(embalagem);

            /**
             * Embalagem: Caixa
             */
            embalagem = new ProdutoEmbalagem();
            if (hashMap.containsKey("CX")) {
                embalagem.setCodembalagem("CX-" + hashMap.get("CX").getCodembalagem());
                embalagem.setFatorPreco(hashMap.get("CX").getFatorPreco());
            } else {
                embalagem.setCodembalagem("CX" + codigoEmbalagemProduto);
                embalagem.setFatorPreco(1);
            }
            // The box is labelled with the master unit and master gross weight; its factor and
            // quantity equal that weight.
            embalagem.setEmbalagem(String.format("%s (%s %s)", produto.getUnidademaster(), produto.getParamFrete().getPesobrutomaster(), produto.getUnidade()));
            embalagem.setQtMinimaAtacado(0);
            embalagem.setFator(produto.getParamFrete().getPesobrutomaster());
            embalagem.setQtunit(produto.getParamFrete().getPesobrutomaster());
            embalagem.setUnidade("CX");
            embalagem.setFrios(true);
            embalagens.add(embalagem);

        } else {

            // Reached when the cold-cut synthesis doesn't apply. Defaults are built only when the
            // branch doesn't sell by packaging; otherwise the query result is kept as it is, even
            // when empty.
            if (embalagens.isEmpty() && !usarVendaEmbalagem) {

                // With master packaging enabled, up to two packagings are added: the main one, and
                // the master, which is skipped when its code is empty or equals the main code.
                // Both codes empty leaves the list empty, which reaches the exception at the end.
                if (pedido.getConfiguracoes().IONV_PED_HABILITAR_EMBALAGEM_MASTER.getValue()) {

                    // Adiciona a embalagem principal do produto.
                    if (StringUtils.isNotEmpty(produto.getCodembalagem())) {
                        ProdutoEmbalagem embalagem = new ProdutoEmbalagem();
                        embalagem.setCodembalagem(produto.getCodembalagem());
                        embalagem.setEmbalagem(produto.getEmbalagem());
                        embalagem.setQtMinimaAtacado(produto.getQtminatacado());
                        embalagem.setFatorPreco(1);
                        embalagem.setFator(produto.getQtunit());
                        embalagem.setQtunit(produto.getQtunit());
                        embalagem.setUnidade(produto.getUnidade());
                        embalagens.add(embalagem);
                    }

                    // Adiciona a embalagem master do produto.
                    if (StringUtils.isNotEmpty(produto.getCodembalagemmaster()) && !produto.getCodembalagemmaster().equals(produto.getCodembalagem())) {
                        ProdutoEmbalagem embalagem = new ProdutoEmbalagem();
                        embalagem.setCodembalagem(produto.getCodembalagemmaster());
                        // When the product has no master description, a label is built from the
                        // master unit, the master gross weight and the product unit.
                        embalagem.setEmbalagem(!TextUtils.isEmpty(produto.getEmbalagemmaster()) ? produto.getEmbalagemmaster() : String.format("%s (%s %s)", produto.getUnidademaster(), produto.getParamFrete().getPesobrutomaster(), produto.getUnidade()));
                        embalagem.setQtMinimaAtacado(produto.getQtminatacado());
                        embalagem.setFatorPreco(1);
                        // The master factor is units per box (qtunitcx), not a weight.
                        embalagem.setFator(produto.getQtunitcx());
                        embalagem.setQtunit(produto.getQtunitcx());
                        embalagem.setUnidade(produto.getUnidademaster());
                        embalagens.add(embalagem);
                    }
                } else {

                    // Without master packaging there is a single packaging with factor 1, and code
                    // "0" when the product has none.
                    String codigoEmbalagem = "0";
                    if (!TextUtils.isEmpty(produto.getCodembalagem())) {
                        codigoEmbalagem = produto.getCodembalagem();
                    }

                    ProdutoEmbalagem embalagem = new ProdutoEmbalagem();
                    embalagem.setCodembalagem(codigoEmbalagem);
                    embalagem.setEmbalagem(produto.getEmbalagem());
                    embalagem.setUnidade(produto.getUnidade());
                    embalagem.setQtMinimaAtacado(produto.getQtminatacado());
                    embalagem.setFatorPreco(1);
                    embalagem.setFator(1);
                    embalagem.setQtunit(1);
                    embalagens.add(embalagem);
                }
            }

            /**
             * Produtos de Frios
             */
            if (produto.isProdutoFrios() && (usarVendaEmbalagem && pedido.getFilial().getConfiguracoes().IONV_FIL_USAR_CADASTRO_EMBALAGEM_PROCESSO_FRIOS.getValue() || !usarVendaEmbalagem)) {

                // Cold-cut adjustment applies when the branch doesn't sell by packaging, or does
                // and uses the packaging registry for cold cuts. A campaign with variable-weight
                // units, a selected secondary code other than -1 and a variable-weight product
                // together reduce the list to one UN packaging.
                if (pedido.getConfiguracoes().IONV_PED_CAMPANHA_UTILIZA_UNIDADE_PESO_VARIAVEL.getValue() && SecondaryServiceProvider.getInstance().getCodigoSelecionado() != -1 && produto.getParamFrete().isPesovariavel()) {
                    embalagens.clear();
                    String codigoEmbalagem = "0";
                    if (!TextUtils.isEmpty(produto.getCodembalagem()))
                        codigoEmbalagem = produto.getCodembalagem();

                    ProdutoEmbalagem embalagem = new ProdutoEmbalagem();
                    // No dash here: code "12" gives "UN12", and no code gives "UN0".
                    embalagem.setCodembalagem("UN" + codigoEmbalagem);
                    embalagem.setEmbalagem(produto.getUnidade());
                    embalagem.setQtMinimaAtacado(0);
                    embalagem.setFatorPreco(1);
                    embalagem.setFator(1);
                    embalagem.setQtunit(1);
                    embalagem.setUnidade("UN");
                    embalagem.setFrios(true);
                    embalagens.add(embalagem);

                } else {
                    // Otherwise each packaging is rescaled by weight: the master unit by master
                    // gross weight, "PC" by piece weight, and any other unit forced to 1. The
                    // master check comes first. Example: a master packaging with qtunit 6 and
                    // master weight 10 gets factor 60, computed from the old qtunit before qtunit
                    // is also set to 60.
                    for (ProdutoEmbalagem embalagem : embalagens) {
                        if (embalagem.getUnidade().equals(produto.getUnidademaster())) {
                            embalagem.setFator(embalagem.getQtunit() * produto.getParamFrete().getPesobrutomaster());
                            embalagem.setQtunit(embalagem.getQtunit() * produto.getParamFrete().getPesobrutomaster());
                            embalagem.setFrios(true);
                        } else if (embalagem.getUnidade().equals("PC")) {
                            embalagem.setFator(embalagem.getQtunit() * produto.getParamFrete().getPesopeca());
                            embalagem.setQtunit(embalagem.getQtunit() * produto.getParamFrete().getPesopeca());
                            embalagem.setFrios(true);
                        } else {
                            embalagem.setFator(1);
                            embalagem.setQtunit(1);
                            embalagem.setFrios(true);
                        }
                    }
                }
            }
        }

        // Every path reaches this check, including a query that found nothing when the branch
        // sells by packaging and no fallback applied.
        if (embalagens.isEmpty()) {
            throw new IonException("Nenhum embalagem localizada");
        }

        return embalagens;
    }

    public List<ProdutoEmbalagem> findEmbalagensDoProduto(Produto produto) {
        FilterSet filterSet = new FilterSet();
        // Lists every packaging of the product through listEmbalagemNoFilter, with no branch,
        // region or order filters.
        filterSet.addFilter(ProdutoEmbalagemFilter.CODPROD(Integer.valueOf(produto.getCodprod())));
        return produtoEmbalagemDao.listEmbalagemNoFilter(filterSet);
    }

    public ProdutoEmbalagem findEmbalagem(Produto produto) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ProdutoEmbalagemFilter.CODPROD(Integer.valueOf(produto.getCodprod())));
        // Looks up the packaging matching the product's own packaging code; the result is whatever
        // the DAO's findEmbalagem returns.
        filterSet.addFilter(ProdutoEmbalagemFilter.CODEMBALAGEM(produto.getCodembalagem()));
        return produtoEmbalagemDao.findEmbalagem(filterSet);
    }

    @Override
    public void dispose() {
        this.produtoEmbalagemDao.dispose();
    }
}
