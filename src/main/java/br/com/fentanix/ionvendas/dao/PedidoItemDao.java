/*
 * Loads and stores the items of sales orders in the local database, using SQL text read from asset
 * files and parameters bound through QueryBuilder. Read paths run a query, step through the cursor
 * with moveToFirstOrNext and turn each row into PedidoItem, PedidoSugestao or
 * OrderAuthorizationDescItem objects. Some of them also merge in the JSON copy of the item kept in
 * SERIALIZED_DATA, which the save methods write from the whole item. The item list and count
 * queries share appendItemFilters, which fills placeholder comments inside the SQL text with a
 * search condition, an ORDER BY and optional joins before parameters are bound. Display settings
 * from UiConfig and GlobalConfig are read once per listing and passed to the row mappers.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing.TipoChaveTripla;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoParamTrib;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.entity.SerializedDataExtra;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoEmbalagemFilter;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.json.mapper.JsonMapper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderItem;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import com.google.common.collect.Iterables;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Declares no fields, and each public method creates its own QueryBuilder, cursor and JsonMapper
 * through the inherited getDatabase(), so one instance can serve several calls in a row. Cursors
 * are closed by the method that opened them before it returns.
 */
public class PedidoItemDao extends SqlDao {

    /**
     * Builds one item from a row of the interactive item listing. Columns supply the product
     * identity, the prices, the quantity, the taxes shown on screen and the packaging.
     * numeroCasasDecimais goes straight into the PedidoItem constructor. exibirPelaEmbalagem can
     * replace the packaging factor for products where isProdutoFrios is true. When
     * apenasSerialized is true, the JSON in SERIALIZED_DATA is parsed and the fields that have no
     * columns are copied over, while the column values already set stay in place.
     */
    private PedidoItem mapPedidoItemCompleto(CursorWrapper cursor, int numeroCasasDecimais, boolean apenasSerialized, JsonMapper jsonMapper, boolean exibirPelaEmbalagem) {
        Produto produto = new Produto();
        produto.setCodprod(cursor.getIntByName("CODPROD"));
        produto.setCodprodprinc(cursor.getIntOrNullByName("CODPRODPRINC"));
        produto.setDescricao(cursor.getStringByName("DESCRICAO"));
        produto.setTipoestoque(cursor.getStringByName("TIPOESTOQUE"));
        produto.setMarca(new ProdutoMarca());
        produto.getMarca().setCodmarca(cursor.getIntByName("CODMARCA"));
        produto.getMarca().setMarca(cursor.getStringByName("MARCA"));
        produto.setCodfornec(cursor.getIntOrNullByName("CODFORNEC"));
        produto.setCodepto(cursor.getIntOrNullByName("CODEPTO"));
        produto.setCodsec(cursor.getIntOrNullByName("CODSEC"));
        // Every row handled here comes from an item already stored in the order, so the product is
        // flagged as added before the item is built around it.
        produto.setAdicionado(true);

        /* Cria um novo item e preenche com os dados do banco de dados */
        int sequencia = cursor.getIntByName("SEQUENCIA");
        // The sequence read here is, together with the product code and the packaging code, what
        // deleteItem and salvarItem bind to address this same row later.
        PedidoItem pedidoItem = new PedidoItem(numeroCasasDecimais, sequencia, produto);
        pedidoItem.setPrecoTabela(cursor.getDoubleByName("PTABELA"));
        pedidoItem.setPrecoVenda(cursor.getDoubleByName("PVENDA"));
        pedidoItem.setPrecoOfertaDinamicaBase(cursor.getDoubleByName("POFERTA_DINAMICA_BASE"));
        pedidoItem.setPrecoBaseContaCorrente(cursor.getDoubleByName("PBASECC"));
        pedidoItem.setQuantidade(cursor.getDoubleByName("QTDE"));
        // The informed discount is kept as a fraction of the table price, not as a percentage. For
        // example, PTABELA 10.00 and PVENDA 8.50 give 1 - 0.85 = 0.15.
        pedidoItem.setPercentualDescontoInformado(1.0 - (cursor.getDoubleByName("PVENDA") / cursor.getDoubleByName("PTABELA")));
        pedidoItem.setBonificado(cursor.getBooleanByName("BONIFICADO"));
        pedidoItem.getApresentacao().setPrecoTabela(cursor.getDoubleByName("PTABELA"));
        pedidoItem.getApresentacao().setPrecoVenda(cursor.getDoubleByName("PVENDA"));
        // The display discount is a percentage, 100 times the fraction above. With 10.00 and 8.50
        // this gives 15.0. A table price of exactly 0.0 gives 0 instead of dividing.
        pedidoItem.getApresentacao().setPercentualDesconto(pedidoItem.getApresentacao().getPrecoTabela() == 0.0 ? 0 : 100.0 * (1.0 - (pedidoItem.getApresentacao().getPrecoVenda() / pedidoItem.getApresentacao().getPrecoTabela())));
        pedidoItem.getApresentacao().setQuantidade(cursor.getDoubleByName("QTDE"));
        pedidoItem.getApresentacao().setEstoque(cursor.getDoubleByName("ESTOQUE"));

        pedidoItem.getApresentacao().setPercentualLucratividade(cursor.getDoubleOrNullByName("PERC_LUCRATIVIDADE"));
        pedidoItem.getApresentacao().setValorSt(cursor.getDoubleByName("VLST"));
        pedidoItem.getApresentacao().setValorIpi(cursor.getDoubleByName("VLIPI"));
        pedidoItem.getApresentacao().setValorFecp(cursor.getDoubleByName("VLFECP"));
        pedidoItem.getApresentacao().setValorIBS(cursor.getDoubleByName("VLIBS"));
        pedidoItem.getApresentacao().setValorCBS(cursor.getDoubleByName("VLCBS"));
        pedidoItem.setCodPromo(cursor.getIntByName("CODPROMO"));
        pedidoItem.setCodBrindePed(cursor.getIntOrNullByName("CODBRINDEPED"));

        pedidoItem.setEmbalagem(new ProdutoEmbalagem());
        pedidoItem.getEmbalagem().setEmbalagem(cursor.getStringByName("EMBALAGEM"));
        pedidoItem.getEmbalagem().setUnidade(cursor.getStringByName("UNIDADE"));
        pedidoItem.getEmbalagem().setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));

        // QTUNIT is the default factor for the packaging. It may be replaced below and may be null
        // when the column is empty.
        Double qtunit = cursor.getDoubleOrNullByName("QTUNIT");

        // For products where isProdutoFrios is true, with the display-by-packaging setting on, the
        // start of the packaging code picks both the factor and the unit label. A code starting
        // with PC takes PESOPECA, CX takes PESOBRUTOMASTER and UN takes 1, and the unit becomes
        // that prefix. A code with any other start keeps QTUNIT and the unit from the row.
        // mapPedidoItemHistorico repeats this rule, so changes must be made in both.
        if(pedidoItem.getProduto().isProdutoFrios() && exibirPelaEmbalagem) {
            if(pedidoItem.getEmbalagem().getCodembalagem().startsWith("PC")) {
                qtunit = cursor.getDoubleOrNullByName("PESOPECA");
                pedidoItem.getEmbalagem().setUnidade("PC");
            } else if(pedidoItem.getEmbalagem().getCodembalagem().startsWith("CX")) {
                qtunit = cursor.getDoubleOrNullByName("PESOBRUTOMASTER");
                pedidoItem.getEmbalagem().setUnidade("CX");
            } else if(pedidoItem.getEmbalagem().getCodembalagem().startsWith("UN")) {
                qtunit = 1d;
                pedidoItem.getEmbalagem().setUnidade("UN");
            }
        }

        // A null or zero factor falls back to 1, so the packaging always carries a nonzero factor.
        // For example, a PC code whose PESOPECA is null ends with qtunit 1 and unit PC.
        if (!NumberUtils2.isNullOrZero(qtunit))
            pedidoItem.getEmbalagem().setQtunit(qtunit);
        else
            pedidoItem.getEmbalagem().setQtunit(1);

        pedidoItem.getProduto().setDadosAdicionais(new ProdutoDadosAdic());
        pedidoItem.getProduto().getDadosAdicionais().setCodFabrica(cursor.getStringByName("CODFAB"));

        // The delivery type is stored as text and converted back with TipoEntrega.getTipoEntrega.
        // salvarItem writes the same value into :tipoentrega.
        pedidoItem.setTipoEntrega(TipoEntrega.getTipoEntrega(cursor.getStringByName("TIPOENTREGA")));
        pedidoItem.setAutorizacaoDesc(cursor.getBooleanByName("AUTORIZACAODESC"));

        // OFERTADINAMICA may be null. Only an explicit true gives true, and null or false give
        // false. The flag is written both on the item and on its status object so that the two
        // agree.
        Boolean ofertaDinamica = Boolean.TRUE.equals(cursor.getBooleanOrNullByName("OFERTADINAMICA")) ? true : false;
        pedidoItem.setOfertaDinamica(ofertaDinamica);
        pedidoItem.getOfertaDinamicaStatus().setOfertaDinamica(ofertaDinamica);

        // The merge runs only when the caller asks for serialized data. If the JSON parses to
        // null, the item keeps just what the columns gave. Prices, quantity and packaging are not
        // taken from the JSON, so the column values win for those fields.
        if (apenasSerialized) {
            String serialized = cursor.getStringByName("SERIALIZED_DATA");
            PedidoItem serializedItem = jsonMapper.fromJson(serialized, PedidoItem.class);
            if (serializedItem != null) {
                pedidoItem.setEstoquesDisponiveis(serializedItem.getEstoquesDisponiveis());
                pedidoItem.setEstoque(serializedItem.getEstoque());
                pedidoItem.setEstoquesDisponivel(serializedItem.getEstoquesDisponivel());
                pedidoItem.setEstoquesUltEntDispovenis(serializedItem.getEstoquesUltEntDispovenis());
                pedidoItem.setEstoqueUltEnt(serializedItem.getEstoqueUltEnt());
                pedidoItem.setEstoquesCustosDisponiveis(serializedItem.getEstoquesCustosDisponiveis());
                // The percentage used is taken from the informed percentage saved in the JSON, not
                // from the fraction computed from PVENDA and PTABELA a few lines above.
                pedidoItem.setPercentualDescontoUtilizado(serializedItem.getPercentualDescontoInformado());
                pedidoItem.setValorContaCorrente(serializedItem.getValorContaCorrente());
                // Commercial and freight parameters come from the serialized product only when the
                // JSON holds a product. Otherwise the product built from columns keeps its own.
                if (serializedItem.getProduto() != null) {
                    pedidoItem.getProduto().setParamComl(serializedItem.getProduto().getParamComl());
                    pedidoItem.getProduto().setParamFrete(serializedItem.getProduto().getParamFrete());
                }
                // Campaign, promotion, freight, delivery date, pickup branch, discount
                // authorization request and commercial discount policy are each replaced only when
                // the JSON has a non-null value. An absent value leaves whatever the freshly built
                // item already holds.
                if (serializedItem.getCampanhaDesconto() != null) {
                    pedidoItem.setCampanhaDesconto(serializedItem.getCampanhaDesconto());
                }
                if (serializedItem.getPromocao() != null) {
                    pedidoItem.setPromocao(serializedItem.getPromocao());
                }
                // Taxes are copied as parsed, with no null check, unlike the optional fields
                // around them.
                pedidoItem.setImpostos(serializedItem.getImpostos());

                if (serializedItem.getFrete() != null) {
                    pedidoItem.setFrete(serializedItem.getFrete());
                }
                if (serializedItem.getDataEntrega() != null) {
                    pedidoItem.setDataEntrega(serializedItem.getDataEntrega());
                }
                if (serializedItem.getFilialRetira() != null) {
                    pedidoItem.setFilialRetira(serializedItem.getFilialRetira());
                }
                if (serializedItem.getRequisicaoAutorizacaoDesc() != null) {
                    pedidoItem.setRequisicaoAutorizacaoDesc(serializedItem.getRequisicaoAutorizacaoDesc());
                }
                if (serializedItem.getPoliticaComercialDesconto() != null) {
                    pedidoItem.setPoliticaComercialDesconto(serializedItem.getPoliticaComercialDesconto());
                }
                // Processed alerts are merged entry by entry into the item's existing map. put
                // replaces any entry that has the same integer key with the serialized message.
                for (Map.Entry<Integer, Message> alertaProcessado : serializedItem.getAlertasProcessados().entrySet()) {
                    pedidoItem.getAlertasProcessados().put(alertaProcessado.getKey(), alertaProcessado.getValue());
                }
            }
        }

        return pedidoItem;
    }

    /**
     * Builds an item from an order history row with less data than the full mapper. There is no
     * serialized merge, no FECP, IBS or CBS values and no stock. A campaign is created only when
     * CODCAMPANHA carries a code. The packaging rule for products where isProdutoFrios is true is
     * the same as in mapPedidoItemCompleto.
     */
    private PedidoItem mapPedidoItemHistorico(CursorWrapper cursor, boolean exibirPelaEmbalagem) {
        Produto produto = new Produto();
        produto.setCodprod(cursor.getIntByName("CODPROD"));
        produto.setDescricao(cursor.getStringByName("DESCRICAO"));
        produto.setTipoestoque(cursor.getStringByName("TIPOESTOQUE"));
        produto.setAdicionado(true);

        /* Cria um novo item e preenche com os dados do banco de dados */
        int sequencia = cursor.getIntByName("SEQUENCIA");
        // History items always use 2 decimal places, while the full mapper receives the number of
        // places from its caller.
        PedidoItem pedidoItem = new PedidoItem(2, sequencia, produto);
        pedidoItem.setPrecoTabela(cursor.getDoubleByName("PTABELA"));
        pedidoItem.setPrecoVenda(cursor.getDoubleByName("PVENDA"));
        pedidoItem.setQuantidade(cursor.getDoubleByName("QTDE"));
        pedidoItem.setPercentualDescontoInformado(1.0 - (cursor.getDoubleByName("PVENDA") / cursor.getDoubleByName("PTABELA")));

        pedidoItem.setEmbalagem(new ProdutoEmbalagem());
        pedidoItem.getEmbalagem().setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
        pedidoItem.getEmbalagem().setEmbalagem(cursor.getStringByName("EMBALAGEM"));
        pedidoItem.getEmbalagem().setUnidade(cursor.getStringByName("UNIDADE"));

        Double qtunit = cursor.getDoubleOrNullByName("QTUNIT");

        // Same prefix rule as mapPedidoItemCompleto: PC uses PESOPECA, CX uses PESOBRUTOMASTER and
        // UN uses 1. Any other prefix keeps QTUNIT.
        if(pedidoItem.getProduto().isProdutoFrios() && exibirPelaEmbalagem) {
            if(pedidoItem.getEmbalagem().getCodembalagem().startsWith("PC")) {
                qtunit = cursor.getDoubleOrNullByName("PESOPECA");
                pedidoItem.getEmbalagem().setUnidade("PC");
            } else if(pedidoItem.getEmbalagem().getCodembalagem().startsWith("CX")) {
                qtunit = cursor.getDoubleOrNullByName("PESOBRUTOMASTER");
                pedidoItem.getEmbalagem().setUnidade("CX");
            } else if(pedidoItem.getEmbalagem().getCodembalagem().startsWith("UN")) {
                qtunit = 1d;
                pedidoItem.getEmbalagem().setUnidade("UN");
            }
        }

        if (!NumberUtils2.isNullOrZero(qtunit))
            pedidoItem.getEmbalagem().setQtunit(qtunit);
        else
            pedidoItem.getEmbalagem().setQtunit(1);

        pedidoItem.getApresentacao().setPrecoTabela(cursor.getDoubleByName("PTABELA"));
        pedidoItem.getApresentacao().setPrecoVenda(cursor.getDoubleByName("PVENDA"));
        pedidoItem.getApresentacao().setValorSt(cursor.getDoubleByName("VLST"));
        pedidoItem.getApresentacao().setValorIpi(cursor.getDoubleByName("VLIPI"));
        // Same percentage as in the full mapper, written as (1 - PVENDA / PTABELA) * 100. PTABELA
        // 20 and PVENDA 15 give 25.0, and a zero table price gives 0.
        pedidoItem.getApresentacao().setPercentualDesconto(pedidoItem.getApresentacao().getPrecoTabela() == 0.0 ? 0 : ((1 - (pedidoItem.getApresentacao().getPrecoVenda() / pedidoItem.getApresentacao().getPrecoTabela())) * 100));
        pedidoItem.getApresentacao().setQuantidade(cursor.getDoubleByName("QTDE"));

        Integer codCampanha = cursor.getIntOrNullByName("CODCAMPANHA");
        // A null or zero campaign code leaves the item with no campaign. Otherwise only the code
        // is set on a new ItemCampanha, and no other campaign data is loaded here.
        if (!NumberUtils2.isNullOrZero(codCampanha)) {
            pedidoItem.setCampanhaDesconto(new ItemCampanha(false));
            pedidoItem.getCampanhaDesconto().setCodcampanha(codCampanha);
        }

        return pedidoItem;
    }

    /**
     * Writes database data back into the order's import lines. The first line whose packaging code
     * or product code equals the row's is updated with the row's description, product code and
     * packaging code. Matching on either key means a line found by product code gets its packaging
     * code overwritten, and the reverse. Lines where both keys are null never match.
     */
    private void updateImportedItem(CursorWrapper cursor, Pedido pedido) {
        String codembalagem = cursor.getStringByName("CODEMBALAGEM");
        int codprod = cursor.getIntByName("CODPROD");

        // Iterables.find with a null default returns null instead of throwing when no import line
        // matches. Null lines in the list are skipped by the predicate.
        DadosImportacaoItem importacaoItem = Iterables.find(pedido.getDadosImportacao().getListItens(), item ->
                item != null && ((item.getCodembalagem() != null && item.getCodembalagem().equals(codembalagem))
                        || (item.getCodprod() != null && item.getCodprod().equals(codprod))), null);

        // A row that matches no import line is ignored, so import lines with no database match
        // keep their original data.
        if (importacaoItem != null) {
            importacaoItem.setDescricao(cursor.getStringByName("DESCRICAO"));
            importacaoItem.setCodprod(codprod);
            importacaoItem.setCodembalagem(codembalagem);
        }
    }

    /**
     * Maps one suggestion row. PUNIT is kept as null when the column is empty, and ORIGEM text is
     * converted through PedidoSugestao.Origem.getOrigem. loadSugestao maps the same columns except
     * DESCRICAO.
     */
    private PedidoSugestao mapPedidoSugestao(CursorWrapper cursor) {
        PedidoSugestao sugestao = new PedidoSugestao();
        sugestao.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
        sugestao.setDescricao(cursor.getStringByName("DESCRICAO"));
        sugestao.setNivelAlerta(cursor.getStringByName("NIVELALERTA"));
        sugestao.setOrigem(PedidoSugestao.Origem.getOrigem(cursor.getStringByName("ORIGEM")));
        sugestao.setCodProd(cursor.getIntByName("CODPROD"));
        sugestao.setPrioritaria(cursor.getBooleanByName("PRIORITARIA"));
        sugestao.setQuantidade(cursor.getDoubleByName("QTDE"));
        sugestao.setpUnit(cursor.getDoubleOrNullByName("PUNIT"));

        return sugestao;
    }

    /** Método para adicionar filtros de pesquisa na SQL */
    private String appendItemFilters(String stringSql, FilterSet filters) {
        // Every path replaces the MATCH_REPLACE placeholder, so the ORDER BY is always added. The
        // sort is by product description when the alphabetical preference is on, otherwise by item
        // sequence. Search terms are pasted into the SQL text and not bound as parameters, so this
        // must run before setSql. A search condition is added only when FILTER_VALUE is present,
        // is not "%" or "%%", and at least one column flag equals "Y". Otherwise the placeholder
        // gets only the ORDER BY.
        String ordenar = " ORDER BY ";
        ordenar += AppPreferences.isSortItemsAlphabetically(IonApplication.getInstance()) ? "IONV_PRODUTOS.DESCRICAO" : "ION$PEDIDOS_ITEMS_TEMP.SEQUENCIA";

        // No filter set, or no FILTER_VALUE, means no search. The placeholder becomes just the
        // ORDER BY and every item of the order is listed.
        if (filters == null || filters.getFilter("FILTER_VALUE") == null)
            return StringUtils.replace(stringSql, "/**{ION#MATCH_REPLACE}**/", ordenar);

        // A value of "%" or "%%" matches everything anyway, so it is treated like no search.
        if (filters.getFilter("FILTER_VALUE").getValue().equals("%") || filters.getFilter("FILTER_VALUE").getValue().equals("%%"))
            return StringUtils.replace(stringSql, "/**{ION#MATCH_REPLACE}**/", ordenar);

        StringBuilder where = new StringBuilder();
        boolean joinProdutoFornecedor = false;

        FilterItem selectedCodigoProduto = filters.getFilter("FILTER_CODIGO_PRODUTO");
        // Each column takes part only when its flag item exists and its value equals "Y". A
        // missing flag or any other value leaves that column out. Every fragment ends with the
        // same four characters " OR ", which the trimming step below relies on.
        if (null != selectedCodigoProduto && selectedCodigoProduto.getValue().equals("Y")) {
            where.append("ION$PEDIDOS_ITEMS_TEMP.codprod like '${ion_value_normal}' OR ");
        }

        FilterItem selectedDescricao = filters.getFilter("FILTER_DESCRICAO");
        if (null != selectedDescricao && selectedDescricao.getValue().equals("Y")) {
            where.append("upper(IONV_PRODUTOS.descricao) GLOB '${ion_value_glob}' OR ");
        }

        FilterItem selectedFornecedorCodigo = filters.getFilter("FILTER_FORNECEDOR_CODIGO");
        if (null != selectedFornecedorCodigo && selectedFornecedorCodigo.getValue().equals("Y")) {
            where.append("IONV_FORNECEDORES.codfornec like '${ion_value_normal}' OR ");
            // Any of the three supplier columns needs IONV_FORNECEDORES in the query, so this flag
            // asks for the supplier join to be inserted later.
            joinProdutoFornecedor = true;
        }

        FilterItem selectedRazaoSocial = filters.getFilter("FILTER_FORNECEDOR_RAZAO_SOCIAL");
        if (null != selectedRazaoSocial && selectedRazaoSocial.getValue().equals("Y")) {
            where.append("upper(IONV_FORNECEDORES.fornecedor) GLOB '${ion_value_glob}' OR ");
            joinProdutoFornecedor = true;
        }

        FilterItem selectedFornecedorFantasia = filters.getFilter("FILTER_FORNECEDOR_FANTASIA");
        if (null != selectedFornecedorFantasia && selectedFornecedorFantasia.getValue().equals("Y")) {
            where.append("upper(IONV_FORNECEDORES.fantasia) GLOB '${ion_value_glob}' OR ");
            joinProdutoFornecedor = true;
        }

        FilterItem selectedUnidade = filters.getFilter("FILTER_UNIDADE");
        if (null != selectedUnidade && selectedUnidade.getValue().equals("Y")) {
            where.append("IFNULL(IONV_PRODUTOS_EMBALAGENS.UNIDADE, IONV_PRODUTOS.UNIDADE) like '${ion_value_normal}' OR ");
        }

        FilterItem selectedEmbalagem = filters.getFilter("FILTER_EMBALAGEM");
        if (null != selectedEmbalagem && selectedEmbalagem.getValue().equals("Y")) {
            where.append("IFNULL(IONV_PRODUTOS_EMBALAGENS.EMBALAGEM, IONV_PRODUTOS.EMBALAGEM) like '${ion_value_normal}' OR ");
        }

        FilterItem selectedPrecoTabela = filters.getFilter("FILTER_PRECO_TABELA");
        if (null != selectedPrecoTabela && selectedPrecoTabela.getValue().equals("Y")) {
            where.append("ION$PEDIDOS_ITEMS_TEMP.ptabela like '${ion_value_normal}' OR ");
        }

        FilterItem selectedPrecoVenda = filters.getFilter("FILTER_PRECO_VENDA");
        if (null != selectedPrecoVenda && selectedPrecoVenda.getValue().equals("Y")) {
            where.append("ION$PEDIDOS_ITEMS_TEMP.pvenda like '${ion_value_normal}' OR ");
        }

        FilterItem selectedOfertaDinamica = filters.getFilter("FILTER_OFERTA_DINAMICA");
        // The dynamic offer column is compared with = rather than like. Because the value is
        // uppercased before substitution, a search for "y" matches rows saved as "Y", which is how
        // salvarItem writes :ofertadinamica.
        if (null != selectedOfertaDinamica && selectedOfertaDinamica.getValue().equals("Y")) {
            where.append("ION$PEDIDOS_ITEMS_TEMP.OFERTADINAMICA  = '${ion_value_normal}' OR ");
        }

        FilterItem selectedCampanha = filters.getFilter("FILTER_CAMPANHA");
        // Two branches are added for the campaign search, and AND binds tighter than OR, so each
        // pair is grouped. Items with an empty or null CODCAMPANHA match when the value is N.
        // Items with any campaign code match when the value is Y. For example, a search value of
        // "y" is uppercased to "Y" and selects only items that carry a campaign.
        if (null != selectedCampanha && selectedCampanha.getValue().equals("Y")) {
            where.append("TRIM(COALESCE(ION$PEDIDOS_ITEMS_TEMP.CODCAMPANHA,''))  = ''     AND 'N' = '${ion_value_normal}' OR ");
            where.append("TRIM(COALESCE(ION$PEDIDOS_ITEMS_TEMP.CODCAMPANHA,'')) <> ''     AND 'Y' = '${ion_value_normal}' OR ");
        }

        FilterItem selectedMarca = filters.getFilter("FILTER_MARCA");
        if (null != selectedMarca && selectedMarca.getValue().equals("Y")) {
            where.append("IONV_PRODUTOS_MARCAS.marca like '${ion_value_normal}' OR ");
        }

        // Cuts the trailing " OR " of the last fragment and wraps the chain as " AND (...)", so
        // the ORs cannot join the conditions already in the template. Because the fragment begins
        // with AND, the placeholder has to follow an existing condition in the SQL text. With the
        // code and description flags set, the result is " AND (…codprod like '${ion_value_normal}'
        // OR upper(…descricao) GLOB '${ion_value_glob}')", followed by the ORDER BY.
        if (where.length() > 0) {
            where.delete(where.length() - 4, where.length());
            where.insert(0, " AND (");
            where.append(")");
        }

        where.append(ordenar);

        // StringUtils.replace changes every occurrence of the placeholder, so a template that uses
        // it twice gets the condition twice.
        stringSql = StringUtils.replace(stringSql, "/**{ION#MATCH_REPLACE}**/", where.toString());
        // The supplier placeholder is replaced only when a supplier column was chosen. Otherwise
        // it stays as a block comment and the SQL runs without the join. LEFT JOIN keeps products
        // that have no matching supplier row.
        if (joinProdutoFornecedor)
            stringSql = StringUtils.replace(stringSql, "/**{ION#MATCH_REPLACE_PORFORNECEDOR}**/", "LEFT JOIN IONV_FORNECEDORES ON IONV_FORNECEDORES.codfornec = IONV_PRODUTOS.codfornec LEFT JOIN IONV_FORNECEDORES_PARAMS ON IONV_FORNECEDORES.codfornec = IONV_FORNECEDORES_PARAMS.codfornec ");

        String value = filters.getFilter("FILTER_VALUE").getValue().toString();
        // Aspas simples são duplicadas, pois o valor entra dentro de um literal SQL
        stringSql = StringUtils.replace(stringSql, "${ion_value_normal}", StringUtils.replace(value.toUpperCase(Locale.getDefault()), "'", "''"));
        // The glob token receives the pattern from DatabaseUtils.toAccentInsensitivePattern, built
        // from the raw value and not the uppercased one. Quotes are doubled after that conversion,
        // so quotes in its output are escaped too.
        stringSql = StringUtils.replace(stringSql, "${ion_value_glob}", StringUtils.replace(DatabaseUtils.toAccentInsensitivePattern(value), "'", "''"));
        return stringSql;
    }

    public int countSugestoes() {
        // Runs the suggestion count asset with no parameters and returns its single integer
        // result.
        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "PedidoItem" }, "Count_Sugestoes.sql"));
        return queryBuilder.queryInt();
    }

    public void deleteItem(Pedido pedido, PedidoItem pedidoItem) {
        // Binds the customer, company, user, order number, product, sequence and packaging code of
        // the item. Unlike salvarItem, the order id is not bound here.
        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "ExcluirItem.sql"));

        queryBuilder.params.addColumn(":customer_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getCustomerID());
        queryBuilder.params.addColumn(":company_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getCompanyID());
        queryBuilder.params.addColumn(":user_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getUserID());
        queryBuilder.params.addColumn(":numero", ColumnValue.ColumnType.NUMBER, pedido.getNumero());
        queryBuilder.params.addColumn(":codprod", ColumnValue.ColumnType.NUMBER, pedidoItem.getProduto().getCodprod());
        queryBuilder.params.addColumn(":sequencia", ColumnValue.ColumnType.NUMBER, pedidoItem.getSequencia());
        queryBuilder.params.addColumn(":codembalagem", ColumnValue.ColumnType.STRING, pedidoItem.getEmbalagem().getCodembalagem());

        queryBuilder.execute();
    }

    /**
     * Método para mapear os itens, convertendo dados do Cursor em Items
     * @param cursor CursorWrapper
     * @return PedidoItem Item com dados preenchidos com base no Cursor
     */
    public PedidoItem mapPedidoItem(CursorWrapper cursor) {
        // Used by listHistoricoRelatorio. Unlike the other mappers it fills the product hierarchy
        // (category and subcategory, department and section), the product's packaging fields, the
        // costs, and the taxes inside getImpostos() rather than the display block. QTUNIT is taken
        // as read, without the packaging rule or the fallback to 1.
        Produto produto = new Produto();
        produto.setCodprod(cursor.getIntByName("CODPROD"));
        produto.setCodprodprinc(cursor.getIntByName("CODPRODPRINC"));
        produto.setDescricao(cursor.getStringByName("DESCRICAO"));
        produto.setCategoria(new ProdutoCategoria());
        produto.getCategoria().setCodcategoria(cursor.getIntByName("CODCATEGORIA"));
        produto.getCategoria().setDescricao(cursor.getStringByName("CATEGORIA"));
        produto.setSubcategoria(new ProdutoSubcategoria());
        // The subcategory copies its category code from the category set just above, so these
        // steps must stay in this order.
        produto.getSubcategoria().setCodcategoria(produto.getCategoria().getCodcategoria());
        produto.getSubcategoria().setCodsubcategoria(cursor.getIntByName("CODSUBCATEGORIA"));
        produto.getSubcategoria().setDescricao(cursor.getStringByName("SUBCATEGORIA"));
        produto.setEmbalagem(cursor.getStringByName("PROD_EMBALAGEM"));
        produto.setCodembalagem(cursor.getStringByName("PROD_CODEMBALAGEM"));
        produto.setCodembalagemmaster(cursor.getStringByName("PROD_CODEMBALAGEMMASTER"));
        produto.setEmbalagemmaster(cursor.getStringByName("PROD_EMBALAGEMMASTER"));
        produto.setQtunit(cursor.getDoubleByName("PROD_QTUNIT"));
        produto.setQtunitcx(cursor.getDoubleByName("PROD_QTUNITCX"));
        produto.setUnidade(cursor.getStringByName("PROD_UNIDADE"));
        produto.setUnidademaster(cursor.getStringByName("PROD_UNIDADEMASTER"));
        produto.setMultiplo(cursor.getDoubleByName("MULTIPLO"));

        produto.setDadosAdicionais(new ProdutoDadosAdic());
        produto.getDadosAdicionais().setCodFabrica(cursor.getStringByName("CODFAB"));
        produto.getDadosAdicionais().setNbm(cursor.getStringByName("NBM"));
        produto.getDadosAdicionais().setReferencia(cursor.getStringByName("REFERENCIA"));

        produto.setMarca(new ProdutoMarca());
        produto.getMarca().setCodmarca(cursor.getIntByName("CODMARCA"));
        produto.getMarca().setMarca(cursor.getStringByName("MARCA"));
        produto.setDepartamento(new ProdutoDepartamento());
        produto.getDepartamento().setCodepto(cursor.getIntByName("CODEPTO"));
        produto.getDepartamento().setDescricao(cursor.getStringByName("DEPTO"));
        produto.setSecao(new ProdutoSecao());
        // The section likewise takes the department code already set, so the department has to be
        // filled first.
        produto.getSecao().setCodepto(produto.getDepartamento().getCodepto());
        produto.getSecao().setCodsec(cursor.getIntByName("CODSEC"));
        produto.getSecao().setDescricao(cursor.getStringByName("SECAO"));

        /* Cria um novo item e preenche com os dados do banco de dados */
        int sequencia = cursor.getIntByName("SEQUENCIA");
        // Report items use a fixed 2 decimal places, like the history mapper.
        PedidoItem pedidoItem = new PedidoItem(2, sequencia, produto);
        pedidoItem.setPrecoBase(cursor.getDoubleByName("PBASE"));
        pedidoItem.setPrecoTabela(cursor.getDoubleByName("PTABELA"));
        pedidoItem.setPrecoVenda(cursor.getDoubleByName("PVENDA"));
        pedidoItem.setQuantidade(cursor.getDoubleByName("QTDE"));
        // Same fraction as the other mappers. For example, PTABELA 50 and PVENDA 45 give 0.1.
        pedidoItem.setPercentualDescontoInformado(1.0 - (cursor.getDoubleByName("PVENDA") / cursor.getDoubleByName("PTABELA")));

        pedidoItem.setCustoFinanceiro(cursor.getDoubleByName("CUSTOFIN"));
        pedidoItem.setCustoReal(cursor.getDoubleByName("CUSTOREAL"));

        produto.setParamTrib(new ProdutoParamTrib());
        produto.getParamTrib().setPercipi(cursor.getDoubleByName("PERCIPI"));

        // IPI, ST and ST GNRE values go into the tax object at the sale price here, while the
        // listing mappers place VLST and VLIPI on the display block.
        pedidoItem.getImpostos().setValorIPI_PrecoVenda(cursor.getDoubleByName("VLIPI"));
        pedidoItem.getImpostos().setValorST_PrecoVenda(cursor.getDoubleByName("VLST"));
        pedidoItem.getImpostos().setValorST_GNRE_PrecoVenda(cursor.getDoubleByName("VLSTGNRE"));

        pedidoItem.setEmbalagem(new ProdutoEmbalagem());
        pedidoItem.getEmbalagem().setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
        pedidoItem.getEmbalagem().setEmbalagem(cursor.getStringByName("EMBALAGEM"));
        pedidoItem.getEmbalagem().setUnidade(cursor.getStringByName("UNIDADE"));
        pedidoItem.getEmbalagem().setQtunit(cursor.getDoubleByName("QTUNIT"));

        Integer codCampanha = cursor.getIntOrNullByName("CODCAMPANHA");
        if (!NumberUtils2.isNullOrZero(codCampanha)) {
            pedidoItem.setCampanhaDesconto(new ItemCampanha(false));
            pedidoItem.getCampanhaDesconto().setCodcampanha(codCampanha);
        }

        return pedidoItem;
    }

    /**
     * Lista itens cadastrados no histórico de um pedido específico
     * @param filters Filtros para a query
     * @return Lista de itens do pedido com os filtros aplicados
     */
    public List<PedidoItem> listHistoricoRelatorio(FilterSet filters) {
        // Parameters come straight from the filter set, and every row goes through mapPedidoItem.
        // An empty result gives an empty list, and the cursor is closed once all rows are read.
        List<PedidoItem> listItems = new ArrayList<>();
        QueryBuilder queryBuilder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos" }, "ListHistpedItensRelatorio.sql");
        queryBuilder.params.addFromFilterSet(filters);
        queryBuilder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        while (cursor.moveToFirstOrNext()) {
            PedidoItem pedidoItem = mapPedidoItem(cursor);
            listItems.add(pedidoItem);
        }

        cursor.close();

        return listItems;
    }

    /**
     * Lista Itens de um pedido
     */
    public List<PedidoItem> listItensRelatorio(Pedido pedido) throws IonException {
        // Each item is rebuilt entirely from its SERIALIZED_DATA JSON rather than from columns.
        // The only extra step is reloading the product's additional data through ProdutoBll for
        // the order's branch. A single ProdutoBll serves all rows and is disposed after the loop.
        // The order id is wrapped in a FilterSet so that it binds like the other filtered queries.
        FilterSet filters = new FilterSet();
        filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));

        List<PedidoItem> listaItens = new ArrayList<>();

        QueryBuilder queryBuilder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos" }, "ListItensRelatorio.sql");
        queryBuilder.params.addFromFilterSet(filters);
        queryBuilder.setSql(sql);

        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
        ProdutoBll produtoBll = new ProdutoBll();

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        while (cursor.moveToFirstOrNext()) {
            PedidoItem item = jsonMapper.fromJson(cursor.getStringByName("SERIALIZED_DATA"), PedidoItem.class);

            // The additional data stored in the JSON is replaced with a fresh lookup by product
            // code and the order's branch code.
            item.getProduto().setDadosAdicionais(produtoBll.getDadosAdicionais(item.getProduto().getCodprod(), pedido.getFilial().getCodFilial()));
            listaItens.add(item);
        }

        cursor.close();

        produtoBll.dispose();

        return listaItens;
    }

    public List<OrderAuthorizationDescItem> listAuthorizationDescItems(boolean isTemp, String pedidoId) {
        // isTemp false reads the main AutorizacoesDesc asset and true reads its Temp subfolder.
        // The order id is bound through createColumn as PEDIDO_ID. Rows whose AUTHDESCREQUEST_DATA
        // is null or empty are skipped, so the list can be shorter than the number of rows. The
        // JSON is parsed with GsonHelper directly, not through JsonMapper.
        List<OrderAuthorizationDescItem> list = new ArrayList<>();
        QueryBuilder queryBuilder = getDatabase().createQuery();

        queryBuilder.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PEDIDO_ID", pedidoId));

        String sql = ResourcesUtil.readAssetText(
                !isTemp ? new String[] { "SQL", "Pedidos", "AutorizacoesDesc" } : new String[] { "SQL", "Pedidos", "AutorizacoesDesc", "Temp" },
                "ListPedidoItemAutorizacoesDescItem.sql");

        queryBuilder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        while (cursor.moveToFirstOrNext()) {
            String requestData = cursor.getStringByName("AUTHDESCREQUEST_DATA");

            if (!StringUtils.isEmpty(requestData)) {
                OrderAuthorizationDescItem orderAuthorizationDescItem = GsonHelper.getInstance().fromJson(requestData, OrderAuthorizationDescItem.class);
                list.add(orderAuthorizationDescItem);
            }
        }

        cursor.close();

        return list;
    }

    /**
     * Lista itens de um pedido para consulta
     * @param filters Filtros para a query
     * @param serialized Se os dados serializados do item serão carregados
     * @return Lista de itens do pedido com os filtros aplicados
     */
    public List<PedidoItem> listItensConsulta(FilterSet filters, boolean serialized) {
        // Order lookup screens get a fixed 2 decimal places. The serialized argument becomes
        // apenasSerialized, so the JSON merge happens only when it is true. The packaging display
        // setting is read once before the loop and used for every row.
        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        List<PedidoItem> listItems = new ArrayList<>();
        QueryBuilder queryBuilder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos" }, "ListPedidoItemConsulta.sql");
        queryBuilder.params.addFromFilterSet(filters);
        queryBuilder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);
        boolean exibirPelaEmbalagem = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM);
        while (cursor.moveToFirstOrNext()) {
            PedidoItem pedidoItem = mapPedidoItemCompleto(cursor, 2, serialized, jsonMapper, exibirPelaEmbalagem);
            listItems.add(pedidoItem);
        }

        cursor.close();

        return listItems;
    }

    /**
     * Lista itens cadastrados no histórico de um pedido específico
     * @param filters Filtros para a query
     * @return Lista de itens do pedido com os filtros aplicados
     */
    public List<PedidoItem> listHistoricoItens(FilterSet filters) {
        // Rows are mapped by mapPedidoItemHistorico, which skips the serialized merge and fixes 2
        // decimal places. The packaging display setting is read once for all rows.
        List<PedidoItem> listItems = new ArrayList<>();
        QueryBuilder queryBuilder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos" }, "ListHistpedItens.sql");
        queryBuilder.params.addFromFilterSet(filters);
        queryBuilder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);
        boolean exibirPelaEmbalagem = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM);

        while (cursor.moveToFirstOrNext()) {
            PedidoItem pedidoItem = mapPedidoItemHistorico(cursor, exibirPelaEmbalagem);
            listItems.add(pedidoItem);
        }

        cursor.close();

        return listItems;
    }

    /**
     * Lista itens de um pedido
     */
    public List<PedidoItem> listItens(FilterSet filters, int numeroCasasDecimais, boolean serialized, boolean gradePreco) {
        // The grade-price template is used only when gradePreco is true and serialized is false.
        // For example, gradePreco true with serialized true still reads ListarItens.sql. The
        // chosen text then goes through appendItemFilters, and the same filter set is also bound
        // as parameters, so search tokens are substituted inline while the other filters are
        // bound.
        String stringSql;

        if(gradePreco && !serialized)
            stringSql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "ListarItens_GradePreco.sql");
        else
            stringSql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "ListarItens.sql");

        // Must run before setSql, since the search condition and ORDER BY become part of the SQL
        // text itself.
        stringSql = this.appendItemFilters(stringSql, filters);

        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(stringSql);
        queryBuilder.params.addFromFilterSet(filters);

        // In developer mode the statement returned by getInlinedSql is stored under
        // ABA_ITENS_ELEMENTOS_KEY, replacing the earlier value. The parameters have already been
        // added, so the stored text reflects this call. countItens stores its own statement under
        // ABA_ITENS_COUNT_KEY.
        if (DeveloperState.getInstance().isEnabled()) {
            KeyValueStore.getInstance().put("ABA_ITENS_ELEMENTOS_KEY", queryBuilder.getInlinedSql());
        }

        List<PedidoItem> listaItens = new ArrayList<>();

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        boolean exibirPelaEmbalagem = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM);
        while (cursor.moveToFirstOrNext()) {
            PedidoItem item = mapPedidoItemCompleto(cursor, numeroCasasDecimais, serialized, jsonMapper, exibirPelaEmbalagem);
            listaItens.add(item);
        }

        cursor.close();

        return listaItens;
    }

    public List<PedidoItem> listItensComFiltroMatch(FilterSet filters, String filtroMatch) {
        // appendItemFilters is bypassed here. The caller's fragment replaces the MATCH_REPLACE
        // placeholder as given, so any condition or ORDER BY must come from filtroMatch. A null
        // fragment leaves the template unchanged. The JSON merge is always off, and the number of
        // decimal places comes from GlobalConfig rather than from the caller.
        String stringSql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "ListarItens.sql");

        stringSql =
                filtroMatch != null
                        ? stringSql.replace("/**{ION#MATCH_REPLACE}**/", filtroMatch)
                        : stringSql;

        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(stringSql);
        queryBuilder.params.addFromFilterSet(filters);

        if (DeveloperState.getInstance().isEnabled()) {
            KeyValueStore.getInstance().put("ABA_ITENS_ELEMENTOS_KEY", queryBuilder.getInlinedSql());
        }

        List<PedidoItem> listaItens = new ArrayList<>();

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        boolean exibirPelaEmbalagem = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM);
        int numeroCasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);

        while (cursor.moveToFirstOrNext()) {
            PedidoItem item = mapPedidoItemCompleto(cursor, numeroCasasDecimais, false, jsonMapper, exibirPelaEmbalagem);
            listaItens.add(item);
        }

        cursor.close();

        return listaItens;
    }

    /**
     * Lista itens do pedido sem aplicar filtro
     */
    public List<PedidoItem> listItensSemFiltro(Pedido pedido, FilterSet filters, int numeroCasasDecimais, boolean compacto) {
        // The branch's grade-price setting picks the template. A packaging filter taken from the
        // branch's sale-by-packaging setting is added to the caller's FilterSet, so that set is
        // changed by this call. No search placeholder is processed, and ordering comes only from
        // an ORDER_BY filter appended to the end of the SQL text. compacto is passed as
        // apenasSerialized, which turns the JSON merge on or off.
        String stringSql;

        if(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue())
            stringSql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "ListarItensNoFilter_GradePreco.sql");
        else
            stringSql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "ListarItensNoFilter.sql");

        filters.addFilter(ProdutoEmbalagemFilter.UITLIZA_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()));
        FilterItem filterOrderBy = filters.getFilter("ORDER_BY");
        if (filterOrderBy != null) {
            // ORDER_BY must hold an Integer. 0 sorts by sequence, 1 by product code and 2 by
            // description, so for example 2 appends " ORDER BY IONV_PRODUTOS.DESCRICAO". Any other
            // number, or no ORDER_BY filter, leaves the rows in the order the database returns
            // them.
            switch ((Integer) filterOrderBy.getValue()) {
                case 0:
                    stringSql += " ORDER BY ION$PEDIDOS_ITEMS_TEMP.SEQUENCIA";
                    break;

                case 1:
                    stringSql += " ORDER BY ION$PEDIDOS_ITEMS_TEMP.CODPROD";
                    break;

                case 2:
                    stringSql += " ORDER BY IONV_PRODUTOS.DESCRICAO";
                    break;
            }
        }

        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(stringSql);
        queryBuilder.params.addFromFilterSet(filters);

        List<PedidoItem> listaItens = new ArrayList<>();

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        boolean exibirPelaEmbalagem = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM);
        while (cursor.moveToFirstOrNext()) {
            PedidoItem item = mapPedidoItemCompleto(cursor, numeroCasasDecimais, compacto, jsonMapper, exibirPelaEmbalagem);
            listaItens.add(item);
        }

        cursor.close();

        return listaItens;
    }

    public List<PedidoSugestao> listSugestoes() {
        // Runs without parameters and reads through queryBuilder.toCursorAdapter instead of
        // getWrappedCursor. Each row is mapped by mapPedidoSugestao, and no rows give an empty
        // list.
        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Pedidos", "PedidoItem"}, "ListSugestoes.sql"));

        CursorWrapper cursor = queryBuilder.toCursorAdapter();
        List<PedidoSugestao> list = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            PedidoSugestao sugestao = this.mapPedidoSugestao(cursor);
            list.add(sugestao);
        }

        cursor.close();
        return list;
    }

    public List<PedidoSugestao> listSugestoesToWarn() {
        // Same flow as listSugestoes with the ListSugestoesToWarn asset, so both lists share the
        // row mapping in mapPedidoSugestao.
        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Pedidos", "PedidoItem"}, "ListSugestoesToWarn.sql"));

        CursorWrapper cursor = queryBuilder.toCursorAdapter();
        List<PedidoSugestao> list = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            PedidoSugestao sugestao = this.mapPedidoSugestao(cursor);
            list.add(sugestao);
        }

        cursor.close();
        return list;
    }

    public OrderAuthorizationDescItem loadAuthorizationDescItem(String pedidoId, int codProduto, int sequencia) {
        // Reads only the first matching row. Null is returned when there is no row or when its
        // AUTHDESCREQUEST_DATA is null or empty. Otherwise the stored JSON is parsed into the
        // authorization item.
        OrderAuthorizationDescItem authorizationDescItem = null;

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.params.addColumn(":pedido_id", ColumnValue.ColumnType.STRING, pedidoId);
        queryBuilder.params.addColumn(":codprod", ColumnValue.ColumnType.STRING, codProduto);
        queryBuilder.params.addColumn(":sequencia", ColumnValue.ColumnType.STRING, sequencia);

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Pedidos", "AutorizacoesDesc"}, "LoadPedidoItemAutorizacoesDescItemResposta.sql");
        queryBuilder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);
        if (cursor.moveToFirstOrNext()) {
            String requestData = cursor.getStringByName("AUTHDESCREQUEST_DATA");

            if (!StringUtils.isEmpty(requestData)) {
                authorizationDescItem = GsonHelper.getInstance().fromJson(requestData, OrderAuthorizationDescItem.class);
            }
        }

        cursor.close();

        return authorizationDescItem;
    }

    public PedidoItem loadPedidoItem(String pedidoId, int codprod, String codEmbalagem, int sequencia) {
        // The whole item comes from the JSON string returned by the query, timed under
        // LOAD_PEDIDOITEM. Null is returned when no row is found or when the JSON parses to null.
        // A loaded item is flagged as added and has its current quantity recorded as the previous
        // quantity.
        MeasureTimer mt = MeasureTimer.getInstance();
        mt.start("LOAD_PEDIDOITEM");

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.params.addColumn(":PEDIDO_ID", ColumnValue.ColumnType.STRING, pedidoId);
        queryBuilder.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, codprod);
        // TextUtils.isEmpty treats null and "" alike, so an item without a packaging code is
        // looked up with "0". For example, codEmbalagem null binds :CODEMBALAGEM as "0".
        queryBuilder.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, TextUtils.isEmpty(codEmbalagem) ? "0" : codEmbalagem);
        queryBuilder.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.NUMBER, sequencia);
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "CarregarPedidoItem_Serialized.sql"));
        String serialized = queryBuilder.queryString();

        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
        PedidoItem pedidoItem = jsonMapper.fromJson(serialized, PedidoItem.class);

        if (pedidoItem != null) {
            pedidoItem.getProduto().setAdicionado(true);
            // The previous quantity is set from the value just loaded, so right after loading both
            // quantities are equal.
            pedidoItem.setQuantidadeAnterior(pedidoItem.getQuantidade());
        }

        mt.endMeasure("LOAD_PEDIDOITEM");

        return pedidoItem;
    }

    /**
     * Grava os itens do pedido em JSON no writer informado
     */
    public void writeItemsJson(String PedidoId, JsonWriter writer) throws IOException, IonException {
        // Each row becomes an OrderItem, which JsonMapper turns into a string. writer.value then
        // writes that string, so every item appears in the stream as a string holding JSON, not as
        // a nested object. The caller must have the writer where a run of values is allowed, such
        // as an open array. CODEMBALAGEM is read as a long for OrderItem.
        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        QueryBuilder queryBuilder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos" }, "CarregarPedidoItemsJSON.sql");
        queryBuilder.params.addColumn("PEDIDO_ID", ColumnValue.ColumnType.STRING, PedidoId);
        queryBuilder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        int items = 0;
        while (cursor.moveToFirstOrNext()) {
            OrderItem orderItem = new OrderItem();
            orderItem.setCustomerID(cursor.getIntByName("CUSTOMER_ID"));
            orderItem.setCompanyID(cursor.getIntByName("COMPANY_ID"));
            orderItem.setUserID(cursor.getIntByName("USER_ID"));
            orderItem.setPedidoID(cursor.getStringByName("PEDIDO_ID"));
            orderItem.setNumero(cursor.getLongByName("NUMERO"));
            orderItem.setCodProduto(cursor.getIntByName("CODPROD"));
            orderItem.setCodEmbalagem(cursor.getLongByName("CODEMBALAGEM"));
            orderItem.setSequencia(cursor.getIntByName("SEQUENCIA"));
            orderItem.setPrecoVenda(cursor.getDoubleByName("PVENDA"));
            orderItem.setPrecoTabela(cursor.getDoubleByName("PTABELA"));
            orderItem.setQtde(cursor.getDoubleByName("QTDE"));
            orderItem.setPrecoVendaSemImpostos(cursor.getDoubleByName("PVENDASEMIMPOSTOS"));
            orderItem.setPrecoBaseContaCorrente(cursor.getDoubleByName("PBASECC"));
            orderItem.setValorComissao(cursor.getDoubleByName("VLCOMISSAO"));
            orderItem.setValorST(cursor.getDoubleByName("VLST"));
            orderItem.setValorIPI(cursor.getDoubleByName("VLIPI"));
            orderItem.setValorFECP(cursor.getDoubleByName("VLFECP"));
            orderItem.setValorIBS(cursor.getDoubleByName("VLIBS"));
            orderItem.setValorCBS(cursor.getDoubleByName("VLCBS"));
            orderItem.setCustoReal(cursor.getDoubleByName("CUSTOREAL"));
            orderItem.setCustoFinanceiro(cursor.getDoubleByName("CUSTOFIN"));
            orderItem.setCustoContabil(cursor.getDoubleByName("CUSTOCONT"));
            orderItem.setCustoReposicao(cursor.getDoubleByName("CUSTOREP"));
            orderItem.setPeso(cursor.getDoubleByName("PESO"));
            orderItem.setVolumes(cursor.getDoubleByName("VOLUMES"));
            orderItem.setVolume(cursor.getDoubleByName("VOLUME"));
            orderItem.setNumAutorizacao(cursor.getLongByName("NUMAUTORIZACAO"));
            orderItem.setBonificado(cursor.getBooleanByName("BONIFICADO"));
            orderItem.setPercLucratividade(cursor.getDoubleOrNullByName("PERC_LUCRATIVIDADE"));
            orderItem.setSerializedData(cursor.getStringByName("SERIALIZED_DATA"));
            writer.value(jsonMapper.toJson(orderItem));
            items++;
        }

        // Fechando o cursor
        cursor.close();

        // The count is checked after the cursor is closed, so an order without items throws
        // IonException without leaving the cursor open. Nothing has been written to the writer in
        // that case.
        if (items == 0) {
            throw new IonException("Não foi possivel adicionar os dados serializados dos itens do pedido ao arquivo de envio");
        }
    }

    public PedidoSugestao loadSugestao(FilterSet filters) {
        // Only the first row is read, and null is returned when there is none. Unlike
        // mapPedidoSugestao, DESCRICAO is not read, so the returned suggestion has no description.
        QueryBuilder queryBuilder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Pedidos", "PedidoItem"}, "LoadSugestao.sql");
        queryBuilder.params.addFromFilterSet(filters);
        queryBuilder.setSql(sql);

        PedidoSugestao sugestao = null;
        CursorWrapper cursor = queryBuilder.toCursorAdapter();

        if (cursor.moveToFirstOrNext()) {
            sugestao = new PedidoSugestao();
            sugestao.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
            sugestao.setNivelAlerta(cursor.getStringByName("NIVELALERTA"));
            sugestao.setOrigem(PedidoSugestao.Origem.getOrigem(cursor.getStringByName("ORIGEM")));
            sugestao.setCodProd(cursor.getIntByName("CODPROD"));
            sugestao.setPrioritaria(cursor.getBooleanByName("PRIORITARIA"));
            sugestao.setQuantidade(cursor.getDoubleByName("QTDE"));
            sugestao.setpUnit(cursor.getDoubleOrNullByName("PUNIT"));
        }

        cursor.close();
        return sugestao;
    }

    public void salvarItem(Pedido pedido, PedidoItem pedidoItem) {
        // Writes one item, timed under PERSIST_ITEM, binding both its columns and the whole item
        // as JSON in :serialized_data. That JSON is what loadPedidoItem and the serialized merge
        // in the listing mapper read back. Flags are stored as "Y" or "N". The item's campaign,
        // promotion, policy and sale authorization may each be null and then bind null.
        MeasureTimer mt = MeasureTimer.getInstance();
        mt.start("PERSIST_ITEM");

        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        SerializedDataExtra serializedDataExtra = null;
        ArrayList<DocumentModel> documents = pedidoItem.getFotosTrocaTV11();
        // Extra serialized data exists only when the item has at least one document. With a null
        // or empty list, :serialized_data_extra is bound as null.
        if (documents != null && !documents.isEmpty()) {
            serializedDataExtra = new SerializedDataExtra();
            serializedDataExtra.setOrderDocumentAttachment(pedidoItem.getFotosTrocaTV11());
        }

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "SalvarItem.sql"));

        // The order's setting picks the current-account base price. When it is on, the tax-free
        // base from the tax object is used. When it is off, the item's own base price is used.
        queryBuilder.params.addColumn(":pbasecc", ColumnValue.ColumnType.NUMBER, pedido.getConfiguracoes().IONV_PED_FARMA_CALCULA_CC_SEM_IMPOSTOS_COM_PROMOCAO.getValue() ? pedidoItem.getImpostos().getPrecoBaseCC_SemImpostos() : pedidoItem.getPrecoBaseContaCorrente());
        queryBuilder.params.addColumn(":customer_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getCustomerID());
        queryBuilder.params.addColumn(":company_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getCompanyID());
        queryBuilder.params.addColumn(":user_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getUserID());
        queryBuilder.params.addColumn(":pedido_id", ColumnValue.ColumnType.STRING, pedido.getPedidoID());
        queryBuilder.params.addColumn(":numero", ColumnValue.ColumnType.NUMBER, pedido.getNumero());
        queryBuilder.params.addColumn(":codprod", ColumnValue.ColumnType.NUMBER, pedidoItem.getProduto().getCodprod());
        queryBuilder.params.addColumn(":codembalagem", ColumnValue.ColumnType.STRING, pedidoItem.getEmbalagem().getCodembalagem());
        queryBuilder.params.addColumn(":sequencia", ColumnValue.ColumnType.NUMBER, pedidoItem.getSequencia());
        queryBuilder.params.addColumn(":pvenda", ColumnValue.ColumnType.NUMBER, pedidoItem.getPrecoVenda());
        queryBuilder.params.addColumn(":ptabela", ColumnValue.ColumnType.NUMBER, pedidoItem.getPrecoTabela());
        queryBuilder.params.addColumn(":poferta_dinamica_base", ColumnValue.ColumnType.NUMBER, pedidoItem.getPrecoOfertaDinamicaBase());
        queryBuilder.params.addColumn(":pvenda_incentivo_base", ColumnValue.ColumnType.NUMBER, pedidoItem.getPrecoIncentivoBase());
        queryBuilder.params.addColumn(":qtde", ColumnValue.ColumnType.NUMBER, pedidoItem.getQuantidade());
        queryBuilder.params.addColumn(":pvendasemimpostos", ColumnValue.ColumnType.NUMBER, pedidoItem.getImpostos().getPrecoVenda_SemImpostos());
        // Commission value is the commission rate times the commission price. For example, a rate
        // of 0.05 on a price of 100.0 stores 5.0.
        queryBuilder.params.addColumn(":vlcomissao", ColumnValue.ColumnType.NUMBER, pedidoItem.getComissao() * pedidoItem.getPrecoComissao(pedido, false, null));
        queryBuilder.params.addColumn(":vlst", ColumnValue.ColumnType.NUMBER, pedidoItem.getImpostos().getValorST_PrecoVenda());
        queryBuilder.params.addColumn(":vlipi", ColumnValue.ColumnType.NUMBER, pedidoItem.getImpostos().getValorIPI_PrecoVenda());
        queryBuilder.params.addColumn(":vlfecp", ColumnValue.ColumnType.NUMBER, pedidoItem.getImpostos().getValorFECP_PrecoVenda());
        queryBuilder.params.addColumn(":vlibs", ColumnValue.ColumnType.NUMBER, pedidoItem.getImpostos().getValorIBS_PrecoVenda());
        queryBuilder.params.addColumn(":vlcbs", ColumnValue.ColumnType.NUMBER, pedidoItem.getImpostos().getValorCBS_PrecoVenda());
        queryBuilder.params.addColumn(":custoreal", ColumnValue.ColumnType.NUMBER, pedidoItem.getCusto().getCustoReal());
        queryBuilder.params.addColumn(":custofin", ColumnValue.ColumnType.NUMBER, pedidoItem.getCusto().getCustoFinanceiro());
        queryBuilder.params.addColumn(":custocont", ColumnValue.ColumnType.NUMBER, pedidoItem.getCusto().getCustoContabil());
        queryBuilder.params.addColumn(":custorep", ColumnValue.ColumnType.NUMBER, pedidoItem.getCusto().getCustoReposicao());
        queryBuilder.params.addColumn(":peso", ColumnValue.ColumnType.NUMBER, pedidoItem.getProduto().getParamFrete().getPesobruto());
        queryBuilder.params.addColumn(":pesoliq", ColumnValue.ColumnType.NUMBER, pedidoItem.getProduto().getParamFrete().getPesoliq());
        // Volumes are quantity times the product's unit factor, so 3 with qtunit 12 gives 36.
        // Volume is 0 when the freight volume is null or zero, otherwise quantity times volume, so
        // 3 times 0.02 gives 0.06.
        queryBuilder.params.addColumn(":volumes", ColumnValue.ColumnType.NUMBER, pedidoItem.getQuantidade() * pedidoItem.getProduto().getQtunit());
        queryBuilder.params.addColumn(":volume", ColumnValue.ColumnType.NUMBER, NumberUtils2.isNullOrZero(pedidoItem.getProduto().getParamFrete().getVolume()) ? 0d : pedidoItem.getQuantidade() * pedidoItem.getProduto().getParamFrete().getVolume());
        queryBuilder.params.addColumn(":numautorizacao", ColumnValue.ColumnType.NUMBER, pedidoItem.getAutorizacaoVenda() != null ? pedidoItem.getAutorizacaoVenda().getNumautorizacao() : null);
        queryBuilder.params.addColumn(":bonificado", ColumnValue.ColumnType.STRING, pedidoItem.isBonificado() ? "Y" : "N");
        queryBuilder.params.addColumn(":serialized_data", ColumnValue.ColumnType.STRING, jsonMapper.toJson(pedidoItem));
        queryBuilder.params.addColumn(":serialized_data_extra", ColumnValue.ColumnType.STRING, serializedDataExtra != null ? jsonMapper.toJson(serializedDataExtra) : null);
        queryBuilder.params.addColumn(":authrequest_data", ColumnValue.ColumnType.STRING, jsonMapper.toJson(pedidoItem.getRequisicoesAutorizacao()));
        queryBuilder.params.addColumn(":authdescrequest_data", ColumnValue.ColumnType.STRING, pedidoItem.getRequisicaoAutorizacaoDesc() != null ? jsonMapper.toJson(pedidoItem.getRequisicaoAutorizacaoDesc()) : null);
        queryBuilder.params.addColumn(":coddesconto", ColumnValue.ColumnType.NUMBER, pedidoItem.getPoliticaComercial() != null ? pedidoItem.getPoliticaComercial().getCodigo() : null);
        queryBuilder.params.addColumn(":codcampanha", ColumnValue.ColumnType.NUMBER, pedidoItem.getCampanhaDesconto() != null ? pedidoItem.getCampanhaDesconto().getCodcampanha() : null);
        queryBuilder.params.addColumn(":codpromo", ColumnValue.ColumnType.NUMBER, pedidoItem.getPromocao() != null ? pedidoItem.getPromocao().getCodpromo() : null);
        queryBuilder.params.addColumn(":perclucratividade", ColumnValue.ColumnType.NUMBER, pedidoItem.getPercLucratividade());
        queryBuilder.params.addColumn(":tipoentrega", ColumnValue.ColumnType.STRING, pedidoItem.getTipoEntrega());
        queryBuilder.params.addColumn(":vlrepasse", ColumnValue.ColumnType.NUMBER, pedidoItem.getImpostos().getValorRepasse());
        queryBuilder.params.addColumn(":autorizacaodesc", ColumnValue.ColumnType.STRING, pedidoItem.isAutorizacaoDesc() ? "Y" : "N");
        queryBuilder.params.addColumn(":ofertadinamica", ColumnValue.ColumnType.STRING, pedidoItem.isOfertaDinamica() ? "Y" : "N");
        queryBuilder.params.addColumn(":campanhasequencia", ColumnValue.ColumnType.STRING, pedidoItem.getCampanhaDesconto() != null ? pedidoItem.getCampanhaDesconto().getSequenciaCampanha() : null);
        queryBuilder.params.addColumn(":fator_embalagem", ColumnValue.ColumnType.NUMBER, pedidoItem.getProduto().getQtunitcx());
        queryBuilder.params.addColumn(":debitar_cc_supervisor", ColumnValue.ColumnType.STRING, pedidoItem.isDebitarCCSupervisorProduto() ? "Y" : "N");
        queryBuilder.params.addColumn(":codbrindeped", ColumnValue.ColumnType.NUMBER, pedidoItem.getCodBrindePed());

        queryBuilder.execute();

        mt.endMeasure("PERSIST_ITEM");
    }

    public void salvarItemCampanha(Pedido pedido, PedidoItem novoItem) {
        // Binds the same values as salvarItem into SalvarItemCampanha.sql, except that
        // serialized_data_extra, tipoentrega and codbrindeped are not sent. :codcampanha is read
        // from the item's campaign without a null check, so the item must carry a campaign, or a
        // NullPointerException is thrown before the statement runs.
        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Pedidos", "Temp"}, "SalvarItemCampanha.sql"));

        queryBuilder.params.addColumn(":pbasecc", ColumnValue.ColumnType.NUMBER, pedido.getConfiguracoes().IONV_PED_FARMA_CALCULA_CC_SEM_IMPOSTOS_COM_PROMOCAO.getValue() ? novoItem.getImpostos().getPrecoBaseCC_SemImpostos() : novoItem.getPrecoBaseContaCorrente());
        queryBuilder.params.addColumn(":customer_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getCustomerID());
        queryBuilder.params.addColumn(":company_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getCompanyID());
        queryBuilder.params.addColumn(":user_id", ColumnValue.ColumnType.NUMBER, pedido.getUsuario().getUserID());
        queryBuilder.params.addColumn(":pedido_id", ColumnValue.ColumnType.STRING, pedido.getPedidoID());
        queryBuilder.params.addColumn(":numero", ColumnValue.ColumnType.NUMBER, pedido.getNumero());
        queryBuilder.params.addColumn(":codprod", ColumnValue.ColumnType.NUMBER, novoItem.getProduto().getCodprod());
        queryBuilder.params.addColumn(":codembalagem", ColumnValue.ColumnType.STRING, novoItem.getEmbalagem().getCodembalagem());
        queryBuilder.params.addColumn(":sequencia", ColumnValue.ColumnType.NUMBER, novoItem.getSequencia());
        queryBuilder.params.addColumn(":pvenda", ColumnValue.ColumnType.NUMBER, novoItem.getPrecoVenda());
        queryBuilder.params.addColumn(":ptabela", ColumnValue.ColumnType.NUMBER, novoItem.getPrecoTabela());
        queryBuilder.params.addColumn(":poferta_dinamica_base", ColumnValue.ColumnType.NUMBER, novoItem.getPrecoOfertaDinamicaBase());
        queryBuilder.params.addColumn(":pvenda_incentivo_base", ColumnValue.ColumnType.NUMBER, novoItem.getPrecoIncentivoBase());
        queryBuilder.params.addColumn(":qtde", ColumnValue.ColumnType.NUMBER, novoItem.getQuantidade());
        queryBuilder.params.addColumn(":pvendasemimpostos", ColumnValue.ColumnType.NUMBER, novoItem.getImpostos().getPrecoVenda_SemImpostos());
        queryBuilder.params.addColumn(":vlcomissao", ColumnValue.ColumnType.NUMBER, novoItem.getComissao() * novoItem.getPrecoComissao(pedido, false, null));
        queryBuilder.params.addColumn(":vlst", ColumnValue.ColumnType.NUMBER, novoItem.getImpostos().getValorST_PrecoVenda());
        queryBuilder.params.addColumn(":vlipi", ColumnValue.ColumnType.NUMBER, novoItem.getImpostos().getValorIPI_PrecoVenda());
        queryBuilder.params.addColumn(":vlfecp", ColumnValue.ColumnType.NUMBER, novoItem.getImpostos().getValorFECP_PrecoVenda());
        queryBuilder.params.addColumn(":vlibs", ColumnValue.ColumnType.NUMBER, novoItem.getImpostos().getValorIBS_PrecoVenda());
        queryBuilder.params.addColumn(":vlcbs", ColumnValue.ColumnType.NUMBER, novoItem.getImpostos().getValorCBS_PrecoVenda());
        queryBuilder.params.addColumn(":custoreal", ColumnValue.ColumnType.NUMBER, novoItem.getCusto().getCustoReal());
        queryBuilder.params.addColumn(":custofin", ColumnValue.ColumnType.NUMBER, novoItem.getCusto().getCustoFinanceiro());
        queryBuilder.params.addColumn(":custocont", ColumnValue.ColumnType.NUMBER, novoItem.getCusto().getCustoContabil());
        queryBuilder.params.addColumn(":custorep", ColumnValue.ColumnType.NUMBER, novoItem.getCusto().getCustoReposicao());
        queryBuilder.params.addColumn(":peso", ColumnValue.ColumnType.NUMBER, novoItem.getProduto().getParamFrete().getPesobruto());
        queryBuilder.params.addColumn(":pesoliq", ColumnValue.ColumnType.NUMBER, novoItem.getProduto().getParamFrete().getPesoliq());
        queryBuilder.params.addColumn(":volumes", ColumnValue.ColumnType.NUMBER, novoItem.getQuantidade() * novoItem.getProduto().getQtunit());
        queryBuilder.params.addColumn(":volume", ColumnValue.ColumnType.NUMBER, NumberUtils2.isNullOrZero(novoItem.getProduto().getParamFrete().getVolume()) ? 0d : novoItem.getQuantidade() * novoItem.getProduto().getParamFrete().getVolume());
        queryBuilder.params.addColumn(":numautorizacao", ColumnValue.ColumnType.NUMBER, novoItem.getAutorizacaoVenda() != null ? novoItem.getAutorizacaoVenda().getNumautorizacao() : null);
        queryBuilder.params.addColumn(":bonificado", ColumnValue.ColumnType.STRING, novoItem.isBonificado() ? "Y" : "N");
        queryBuilder.params.addColumn(":serialized_data", ColumnValue.ColumnType.STRING, jsonMapper.toJson(novoItem));
        queryBuilder.params.addColumn(":authrequest_data", ColumnValue.ColumnType.STRING, jsonMapper.toJson(novoItem.getRequisicoesAutorizacao()));
        queryBuilder.params.addColumn(":authdescrequest_data", ColumnValue.ColumnType.STRING, novoItem.getRequisicaoAutorizacaoDesc() != null ? jsonMapper.toJson(novoItem.getRequisicaoAutorizacaoDesc()) : null);
        queryBuilder.params.addColumn(":coddesconto", ColumnValue.ColumnType.NUMBER, novoItem.getPoliticaComercial() != null ? novoItem.getPoliticaComercial().getCodigo() : null);
        queryBuilder.params.addColumn(":codcampanha", ColumnValue.ColumnType.NUMBER, novoItem.getCampanhaDesconto().getCodcampanha());
        queryBuilder.params.addColumn(":codpromo", ColumnValue.ColumnType.NUMBER, novoItem.getPromocao() != null ? novoItem.getPromocao().getCodpromo() : null);
        queryBuilder.params.addColumn(":perclucratividade", ColumnValue.ColumnType.NUMBER, novoItem.getPercLucratividade());
        queryBuilder.params.addColumn(":vlrepasse", ColumnValue.ColumnType.NUMBER, novoItem.getImpostos().getValorRepasse());
        queryBuilder.params.addColumn(":autorizacaodesc", ColumnValue.ColumnType.STRING, novoItem.isAutorizacaoDesc() ? "Y" : "N");
        queryBuilder.params.addColumn(":ofertadinamica", ColumnValue.ColumnType.STRING, novoItem.isOfertaDinamica() ? "Y" : "N");
        queryBuilder.params.addColumn(":campanhasequencia", ColumnValue.ColumnType.STRING, novoItem.getCampanhaDesconto() != null ? novoItem.getCampanhaDesconto().getSequenciaCampanha() : null);
        queryBuilder.params.addColumn(":fator_embalagem", ColumnValue.ColumnType.NUMBER, novoItem.getProduto().getQtunitcx());
        queryBuilder.params.addColumn(":debitar_cc_supervisor", ColumnValue.ColumnType.STRING, novoItem.isDebitarCCSupervisorProduto() ? "Y" : "N");

        queryBuilder.execute();
    }

    public void updateAuthorizationDescItem(boolean isTemp, String pedidoId, OrderAuthorizationDescItem orderAuthorizationDescItem) {
        // Replaces the stored authorization request JSON of one item, found by order id, product
        // code and sequence. isTemp true uses the Temp subfolder, which matches
        // listAuthorizationDescItems even though the two ternaries are written in opposite order.
        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        QueryBuilder queryBuilder = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(
                isTemp ? new String[] { "SQL", "Pedidos", "AutorizacoesDesc", "Temp" } : new String[] { "SQL", "Pedidos", "AutorizacoesDesc" },
                "UpdatePedidoItemAutorizacaoDescItem.sql");

        queryBuilder.setSql(sql);

        queryBuilder.params.addColumn(":pedido_id", ColumnValue.ColumnType.STRING, pedidoId);
        queryBuilder.params.addColumn(":codprod", ColumnValue.ColumnType.STRING, orderAuthorizationDescItem.getProduto().getCodprod());
        queryBuilder.params.addColumn(":sequencia", ColumnValue.ColumnType.STRING, orderAuthorizationDescItem.getSequencia());
        queryBuilder.params.addColumn(":authdescrequest_data", ColumnValue.ColumnType.STRING, jsonMapper.toJson(orderAuthorizationDescItem));

        queryBuilder.execute();
    }

    /**
     * Lista os itens do pedido que exigem foto
     */
    public ArrayList<PedidoItem> listItensComFotoObrigatoria(Pedido pedido) {
        // Each returned item holds only a product with its code, description and packaging code.
        // The packaging code is set on the product, not on the item's embalagem, and no prices or
        // quantities are loaded.
        ArrayList<PedidoItem> listaItens = new ArrayList<>();

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "pedido_id", pedido.getPedidoID()));
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[]{ "SQL", "Pedidos", "Temp" }, "ListarItensComFotoObrigatoria.sql"));

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        while (cursor.moveToFirstOrNext()) {
            PedidoItem item = new PedidoItem();
            item.setProduto(new Produto());
            item.getProduto().setCodprod(cursor.getIntByName("CODPROD"));
            item.getProduto().setDescricao(cursor.getStringByName("DESCRICAO"));
            item.getProduto().setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));

            listaItens.add(item);
        }

        cursor.close();

        return listaItens;
    }

    /**
     * Returns nothing, and its only effect is on the order's import data. The branch's
     * sale-by-packaging setting picks the template. The CODPRODUTOS and CODEMBALAGENS filter
     * values are pasted as text into their placeholders, and the whole filter set is also bound,
     * so both filters must be present. Each row is passed to updateImportedItem.
     */
    public void listProdutosArquivo(Pedido pedido, FilterSet filterSet) {
        String matchReplaceCodEmbalagens = "/**{ION#MATCH_REPLACE_CODEMBALAGENS}**/";
        String matchReplaceCodProdutos = "/**{ION#MATCH_REPLACE_CODPRODUTOS}**/";
        FilterItem filterCodEmbalagens = filterSet.getFilter("CODEMBALAGENS");
        FilterItem filterCodProdutos = filterSet.getFilter("CODPRODUTOS");

        QueryBuilder queryBuilder = getDatabase().createQuery();

        String sql = !pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()
                ? ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "PedidoItem" }, "ListProdutosArquivo.sql")
                : ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "PedidoItem" }, "ListProdutosArquivo_TableEmbalagem.sql");

        sql = StringUtils.replace(sql, matchReplaceCodProdutos, filterCodProdutos.getValue().toString());
        sql = StringUtils.replace(sql, matchReplaceCodEmbalagens, filterCodEmbalagens.getValue().toString());
        queryBuilder.setSql(sql);
        queryBuilder.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = queryBuilder.toCursorAdapter();

        while (cursor.moveToFirstOrNext()) {
            updateImportedItem(cursor, pedido);
        }

        cursor.close();
    }

    public Pair<Integer, Integer> loadProdutoItemUnico(String pedidoId, Integer sequencia, String codembalagem) {
        // Returns the sequence and the nullable product code of the first row found by order id,
        // packaging code and sequence, or null when nothing matches.
        Pair<Integer, Integer> pedidoItem = null;

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.params.addColumn(":PEDIDO_ID", ColumnValue.ColumnType.STRING, pedidoId);
        queryBuilder.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, codembalagem);
        queryBuilder.params.addColumn(":SEQUENCIA", ColumnValue.ColumnType.NUMBER, sequencia);
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "CarregarProdutoItem_Unico.sql"));
        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        if (cursor.moveToFirstOrNext()) {
            pedidoItem = Pair.create(cursor.getIntByName("SEQUENCIA"), cursor.getIntOrNullByName("CODPROD"));
        }

        cursor.close();

        return pedidoItem;
    }

    public Pair<Integer, String> loadSequenciaItem(String pedidoId, int codProd, String codembalagem, TipoChaveTripla tipoChaveTripla, boolean isIntermediarioEmbalagem, Integer codCampanha, Integer codPromocao) {
        Pair<Integer, String> item = null;

        // Caso seja para buscar por múltiplos, ou por intermediário sem embalagem, retornar nulo
        if (tipoChaveTripla == TipoChaveTripla.MULTIPLO ||
                (tipoChaveTripla == TipoChaveTripla.INTERMEDIARIO && !isIntermediarioEmbalagem)) {
            // For MULTIPLO, or INTERMEDIARIO without packaging, no query runs and null is returned
            // straight away.
            return item;
        }

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.params.addColumn(":PEDIDO_ID", ColumnValue.ColumnType.STRING, pedidoId);
        queryBuilder.params.addColumn(":CODPROD", ColumnValue.ColumnType.NUMBER, codProd);
        queryBuilder.params.addColumn(":CODCAMPANHA", ColumnValue.ColumnType.NUMBER, codCampanha);
        queryBuilder.params.addColumn(":CODPROMO", ColumnValue.ColumnType.NUMBER, codPromocao);

        // The intermediate query, with the packaging code bound, runs only for INTERMEDIARIO with
        // packaging and a non-empty code. Every other case uses the unique query. For example,
        // INTERMEDIARIO with isIntermediarioEmbalagem true but codembalagem "" falls back to
        // CarregarSequenciaItem_Unico.sql. Campaign and promotion codes are bound in both cases
        // and may be null.
        if (tipoChaveTripla == TipoChaveTripla.INTERMEDIARIO && isIntermediarioEmbalagem && !TextUtils.isEmpty(codembalagem)) {
            queryBuilder.params.addColumn(":CODEMBALAGEM", ColumnValue.ColumnType.STRING, codembalagem);
            queryBuilder.setSql(ResourcesUtil.readAssetText(new String[]{ "SQL", "Pedidos", "Temp" }, "CarregarSequenciaItem_Intermediario.sql"));
        }
        else {
            queryBuilder.setSql(ResourcesUtil.readAssetText(new String[]{ "SQL", "Pedidos", "Temp" }, "CarregarSequenciaItem_Unico.sql"));
        }

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        if (cursor.moveToFirstOrNext()) {
            // Only the first row counts, and its sequence and packaging code are returned as a
            // pair.
            item = Pair.create(cursor.getIntByName("SEQUENCIA"), cursor.getStringByName("CODEMBALAGEM"));
        }

        cursor.close();

        return item;
    }

    public Integer loadSequenciaItemIntermediario(FilterSet filters) {
        // Reads the same intermediate sequence asset as loadSequenciaItem, but all parameters come
        // from the filter set. Null is returned when there is no row or when its SEQUENCIA is
        // null.
        Integer sequencia = null;

        QueryBuilder queryBuilder = getDatabase().createQuery();

        queryBuilder.params.addFromFilterSet(filters);
        queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "CarregarSequenciaItem_Intermediario.sql"));

        CursorWrapper cursor = getDatabase().getWrappedCursor(queryBuilder);

        if (cursor.moveToFirstOrNext()) {
            sequencia = cursor.getIntOrNullByName("SEQUENCIA");
        }

        cursor.close();

        return sequencia;
    }

    /**
     * Método para contar o número de itens dentro do pedido. Utiliza das mesmas regras de filtros da lista interativa
     * @param pedido Pedido para o qual vamos contar o número de itens
     * @param filters FilterSet para filtrar itens
     * @return Número de itens encontrados dentro do pedido após aplicação dos filtros
     */
    public int countItens(Pedido pedido, FilterSet filters) {
        // The count template depends on the branch's grade-price setting, while listItens decides
        // by its gradePreco argument. The text goes through appendItemFilters like the listing, so
        // counts and lists share the same search rules, including the ORDER BY that
        // appendItemFilters always appends. In developer mode the inlined statement is kept under
        // ABA_ITENS_COUNT_KEY.
        String sql;

        if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue())
            sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "Count_GradePreco.sql");
        else
            sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Pedidos", "Temp" }, "Count.sql");

        sql = appendItemFilters(sql, filters);

        QueryBuilder queryBuilder = getDatabase().createQuery();
        queryBuilder.setSql(sql);
        queryBuilder.params.addFromFilterSet(filters);

        if (DeveloperState.getInstance().isEnabled()) {
            KeyValueStore.getInstance().put("ABA_ITENS_COUNT_KEY", queryBuilder.getInlinedSql());
        }

        return queryBuilder.queryInt();
    }
}
