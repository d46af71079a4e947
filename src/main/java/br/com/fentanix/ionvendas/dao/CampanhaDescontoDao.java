package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto.TipoCampanhaDesconto;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.entity.CampanhaItem;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemCampanhaCabecalho;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Mask.MaskOption;
import br.com.fentanix.ionvendas.entity.Mask.MaskType;
import br.com.fentanix.ionvendas.entity.ParceiroRegras.RegraAplicacao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.PartnerRulesSql;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Methods that walk a cursor close it before returning, including on the two IonException paths of
 * listItensCampanha, where the cursor is closed before the throw.
 */
public class CampanhaDescontoDao extends SqlDao {

    /**
     * Fills the given campaign from the current row and returns that same instance, so callers
     * such as listCampanhasDesconto and loadCampanhaDesconto can ignore the return value. The type
     * comes from the TIPOCAMPANHA text through getTipoCampanhaDescontoById, and INCLUIDO_PEDIDO
     * becomes possuiItemAdicionado. Every query passed here must select all of these columns.
     */
    private CampanhaDesconto mapCampanhaDesconto(CursorWrapper cursor, CampanhaDesconto campanhaDesconto) {
        campanhaDesconto.setCodcampanha(cursor.getIntByName("CODCAMPANHA"));
        campanhaDesconto.setCodCampanhaFlex(cursor.getIntByName("CODCAMPANHAFLEX"));
        campanhaDesconto.setDescricao(cursor.getStringByName("DESCRICAO"));
        campanhaDesconto.setQtMininimaSku(cursor.getIntByName("QTMINIMASKU"));
        campanhaDesconto.setMetodologia(cursor.getStringByName("METODOLOGIA"));
        campanhaDesconto.setDtInicio(cursor.getDateByName("DTINICIO"));
        campanhaDesconto.setDtTermino(cursor.getDateByName("DTTERMINO"));
        campanhaDesconto.setTipoCampanhaDesconto(TipoCampanhaDesconto.getTipoCampanhaDescontoById(cursor.getStringByName("TIPOCAMPANHA")));
        campanhaDesconto.setUtilizaCodProdPrincipal(cursor.getBooleanByName("UTILIZACODPRODPRINCIPAL"));
        campanhaDesconto.setUtilizaClientePrincipal(cursor.getBooleanByName("UTILIZACODCLIENTEPRINCIPAL"));
        campanhaDesconto.setValidarMultiplos(cursor.getBooleanByName("VALIDAR_MULTIPLOS"));
        campanhaDesconto.setMsk(cursor.getIntByName("MSK"));
        campanhaDesconto.setGrupoAtivacao(cursor.getBooleanByName("UTILIZAGRUPOATIVACAO"));
        campanhaDesconto.setPermiteCampanhaParcial(cursor.getBooleanByName("PERMITECAMPANHAPARCIAL"));
        campanhaDesconto.setPossuiItemAdicionado(cursor.getBooleanByName("INCLUIDO_PEDIDO"));
        return campanhaDesconto;
    }

    /**
     * Reads header columns from an item row of listItensCampanha, so every item template must
     * select these columns next to the item's own columns. UTILIZACODPRODPRINCIPAL feeds
     * aplicaFamilia, and a NULL CODCAMPANHAFLEX stays null.
     */
    private ItemCampanhaCabecalho mapItemCampanhaCabecalho(ItemCampanhaCabecalho cabecalho, CursorWrapper cursor) {
        cabecalho.setSequencia(cursor.getIntByName("SEQUENCIACAMPANHA"));
        cabecalho.setCodprod(cursor.getIntByName("CODPRODCAMPANHA"));
        cabecalho.setDescricao(cursor.getStringByName("DESCRICAOCODPRODPRINC"));
        cabecalho.setPercDescMaximo(cursor.getDoubleByName("PERCDESCMAXIMO"));
        cabecalho.setQuantidadeMin(cursor.getDoubleByName("QTMINIMA"));
        cabecalho.setQuantidadeMax(cursor.getDoubleByName("QTMAXIMA"));
        cabecalho.setAplicaFamilia(cursor.getBooleanByName("UTILIZACODPRODPRINCIPAL"));
        cabecalho.setNaoDebitaCCRca(cursor.getBooleanByName("NAODEBITACCRCA"));
        cabecalho.setCreditaSobrePolitica(cursor.getBooleanByName("CREDITAPOLITICA"));
        cabecalho.setValidarMultiplos(cursor.getBooleanByName("VALIDAR_MULTIPLOS"));
        cabecalho.setMultiplo(cursor.getDoubleByName("MULTIPLO"));
        cabecalho.setCodCampanhaFlex(cursor.getIntOrNullByName("CODCAMPANHAFLEX"));
        cabecalho.setAplicaJurosPlpag(cursor.getBooleanByName("APLICA_JUROS_PLPAG"));
        cabecalho.setValidarFator(cursor.getBooleanByName("VALIDAR_FATOR"));
        return cabecalho;
    }

    /**
     * Maps the activation-group columns of an item row. It is called only from listItensCampanha,
     * when no group is current or the row's group code compares unequal, so the values come from
     * the row that started the group.
     */
    private CampanhaGrupoAtivacao mapCampanhaGrupoAtivacao(CampanhaGrupoAtivacao campanha, CursorWrapper cursor) {
        campanha.setCodGrupoAtivacao(cursor.getIntOrNullByName("CODGRUPOATIVACAO"));
        campanha.setQuantidadeHistorico(cursor.getDoubleByName("QTDE_GRUPOATIV_HISTORICO"));
        campanha.setQuantidadeMin(cursor.getDoubleByName("QTDE_GRUPOATIV_MIN"));
        campanha.setDescricao(cursor.getStringByName("DESCRICAO_GRUPOATIV"));
        return campanha;
    }

    /**
     * Requires an ORDENACAO filter holding an Integer. A value of 1 orders by ICD.DESCRICAO, and
     * any other value, for example 0, orders by ICD.CODCAMPANHA. The inserted text carries its own
     * ORDER BY keyword and needs the ICD alias in the template; every occurrence of the marker is
     * replaced.
     */
    private String applyOrdenacaoCampanha(String sql, FilterSet filters) {
        int ordenacao = (Integer) filters.getFilter("ORDENACAO").getValue();
        String replaceOrdenacao = " ORDER BY ICD.CODCAMPANHA";
        if (ordenacao == 1) {
            replaceOrdenacao = " ORDER BY ICD.DESCRICAO";
        }
        return StringUtils.replace(sql, "/**{ION#MATCH_REPLACE}**/", replaceOrdenacao);
    }

    /**
     * Requires an ORDENACAO_ITENS_CAMPANHAS filter. Only a column list is inserted, so the
     * template must supply ORDER BY itself. The sqp flag picks lists that add P.CODPRODPRINC
     * before P.CODPROD. Values: 0 orders by product, with the sequence first in the sqp list; 1
     * puts B.PERCDESC first; 2 puts P.DESCRICAO first. Any other value replaces the marker with
     * empty text. For example, 1 with sqp false gives "B.PERCDESC, SEQUENCIACAMPANHA, P.CODPROD".
     */
    private String applyOrdenacaoItens(String sql, FilterSet filters, boolean sqp) {
        int ordenacao = (Integer) filters.getFilter("ORDENACAO_ITENS_CAMPANHAS").getValue();
        String replaceOrdenacao = "";
        if (sqp) {
            switch (ordenacao) {
                case 0:
                    replaceOrdenacao = "SEQUENCIACAMPANHA, P.CODPRODPRINC, P.CODPROD";
                    break;
                case 1:
                    replaceOrdenacao = "B.PERCDESC, SEQUENCIACAMPANHA, P.CODPRODPRINC, P.CODPROD";
                    break;
                case 2:
                    replaceOrdenacao = "P.DESCRICAO, P.CODPRODPRINC, P.CODPROD";
                    break;
            }
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", replaceOrdenacao);
        } else {
            switch (ordenacao) {
                case 0:
                    replaceOrdenacao = "P.CODPROD";
                    break;
                case 1:
                    replaceOrdenacao = "B.PERCDESC, SEQUENCIACAMPANHA, P.CODPROD";
                    break;
                case 2:
                    replaceOrdenacao = "P.DESCRICAO, P.CODPROD";
                    break;
            }
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", replaceOrdenacao);
        }
        return sql;
    }

    /**
     * Executes ExclusaoCampanhasInvalida.sql as one statement with no bound parameters, through
     * execute rather than the executeScript used by the build methods.
     */
    public void deleteCampanhasInvalidas() {
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "CampanhaDesconto"}, "ExclusaoCampanhasInvalida.sql");
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);
        query.execute();
    }

    /**
     * True when queryInt on CheckIfHasCampanhaAplicada.sql returns more than zero, e.g. 3 gives
     * true and 0 gives false; no parameters are bound.
     */
    public boolean hasCampanhaAplicada() {
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "CampanhaDesconto"}, "CheckIfHasCampanhaAplicada.sql");

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);
        return query.queryInt() > 0;
    }

    /**
     * Binds filters through SqlDao.statement and treats any positive count as true.
     */
    public boolean hasExclusaoCampanhasDesconto(FilterSet filters) {
        QueryBuilder statement = statement(getSqlPath("ExclusaoCampanhasDesconto"), filters);
        int qtd = statement.queryInt();
        return qtd > 0;
    }

    /**
     * Loads every row of ListCampanhasItens.sql without parameters. CODCAMPANHA is read as a
     * nullable Long, so a row with no campaign keeps a null code.
     */
    public List<CampanhaItem> listCampanhasItens() {
        List<CampanhaItem> itens = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "CampanhaDesconto"}, "ListCampanhasItens.sql"));

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext()) {
            CampanhaItem item = new CampanhaItem();
            item.setCodcampanha(cursor.getLongOrNullByName("CODCAMPANHA"));
            item.setCodprod(cursor.getIntByName("CODPROD"));
            item.setVendarestritacampanha(cursor.getBooleanByName("VENDA_RESTRITA_CAMPANHA"));

            itens.add(item);
        }
        cursor.close();

        return itens;
    }

    /**
     * Builds the campaign list for an order in a fixed order. The search text is inlined first,
     * then the ordering, partner rules, flex-group filter and SQP fragment are spliced in.
     * FilterSet parameters are bound last, so they apply to the final text. The search text is
     * wrapped as a LIKE literal with single quotes doubled, e.g. D'agua becomes '%D''agua%'.
     */
    public List<CampanhaDesconto> listCampanhasDesconto(Pedido pedido, FilterSet filters, String barCodeSearched, boolean sqp) throws Exception {
        String sql = getSqlPath("ListCampanhasDesconto");

        // - Replace do campo da barra de pesquisa pela descrição ou código da campanha
        sql = sql.replace(":FILTER_VALUE", "'%" + StringUtils.replace(barCodeSearched, "'", "''") + "%'");

        // - Aplica a ordenação das campanhas (código ou descrição)
        sql = applyOrdenacaoCampanha(sql, filters);

        // - Regras de parceiro
        sql = PartnerRulesSql.applyPartnerRules(pedido, sql, RegraAplicacao.CAMPANHA);

        // The marker is touched only when a CODGRUPOFLEX filter exists. Its value is inserted
        // as-is into an IN list, so "3,7" becomes "AND CFGRUPO.CODGRUPOFLEX IN (3,7) ", and an
        // empty value removes the marker. A marker left in place is an SQL block comment and adds
        // no condition.
        FilterItem codgrupoflex = filters.getFilter("CODGRUPOFLEX");
        if (codgrupoflex != null) {
            String codgrupoflexlist = String.valueOf(codgrupoflex.getValue());
            if(codgrupoflexlist.length() > 0) {
                sql = sql.replace("/**{ION#MATCH_REPLACE_GROUP_FLEX}**/", "AND CFGRUPO.CODGRUPOFLEX IN (" + codgrupoflexlist + ") ");
            } else {
                sql = sql.replace("/**{ION#MATCH_REPLACE_GROUP_FLEX}**/", "");
            }
        }

        // - Regras de campanha de validação de itens
        if (sqp) {
            // The marker is replaced wholesale by the ListCampanhasDescontoSqpItens text. Without
            // sqp it stays a comment and adds nothing.
            sql = sql.replace("/**{ION#MATCH_REPLACE_SQP_VALIDA_ITENS}**/", getSqlPath("ListCampanhasDescontoSqpItens"));
        }

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);
        query.params.addFromFilterSet(filters);

        CursorWrapper cursor = query(query);
        List<CampanhaDesconto> result = new ArrayList<>();

        // The mask list is read once per call, so the loop below only filters it in memory instead
        // of querying per campaign.
        List<Mask> campanhasMasks = listMasksCampanha();

        while(cursor.moveToFirstOrNext()) {
            CampanhaDesconto campanhaDesconto = new CampanhaDesconto();
            mapCampanhaDesconto(cursor, campanhaDesconto);

            // Mask.filter selects from the shared list by this campaign's MSK value.
            campanhaDesconto.setMasks(Mask.filter(campanhasMasks, campanhaDesconto.getMsk()));
            result.add(campanhaDesconto);
        }
        cursor.close();

        return result;
    }

    /**
     * Reads activation groups from the CampanhaFlex SQL folder. CODGRUPOFLEX becomes
     * codGrupoAtivacao, null when the column is NULL, and DESCRICAO becomes the description.
     */
    public List<CampanhaGrupoAtivacao> listGruposAtivacao(FilterSet filters) {
        List<CampanhaGrupoAtivacao> result = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();
        query.params.addFromFilterSet(filters);
        query.setSql(getSqlPath("ListGrupoFlex.sql", "CampanhaFlex"));

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext()) {
            CampanhaGrupoAtivacao grupoAtivacao = new CampanhaGrupoAtivacao();
            grupoAtivacao.setCodGrupoAtivacao(cursor.getIntOrNullByName("CODGRUPOFLEX"));
            grupoAtivacao.setDescricao(cursor.getStringByName("DESCRICAO"));

            result.add(grupoAtivacao);
        }
        cursor.close();

        return result;
    }

    /**
     * Loads one campaign's items. The template is chosen by priority: FAMILIA type first, then
     * activation group, then main-product campaigns, then the plain list. The FAMILIA branch
     * orders using the main-product flag, so a FAMILIA campaign without it gets the non-sqp column
     * list. addedItems disables the outside-campaign checks, and isCodProdRequired decides whether
     * packaging must match when order items are linked.
     */
    public List<ItemCampanha> listItensCampanha(FilterSet filters, CampanhaDesconto campanha, boolean addedItems, boolean isCodProdRequired) throws Exception {
        QueryBuilder query = getDatabase().createQuery();

        // Bit 0x20 or bit 0x40 of MSK makes CC_Virtual true, and that one value is copied to every
        // item. For example, MSK 0x61 gives true and 0x10 gives false.
        boolean CC_Virtual = (campanha.getMsk() & 0x20) == 0x20 || (campanha.getMsk() & 0x40) == 0x40;
        String sqlPath;
        if (campanha.getTipoCampanhaDesconto() == TipoCampanhaDesconto.FAMILIA) {
            sqlPath = getSqlPath("ListItensCampanhaSQP");
            sqlPath = applyOrdenacaoItens(sqlPath, filters, campanha.isUtilizaCodProdPrincipal());

            // For FAMILIA campaigns the filter set must contain a SEQUENCIA item, because its
            // value is read directly. A non-null value adds "AND (B.SEQ = :SEQUENCIA)"; a null one
            // leaves the marker as a comment, so every sequence loads.
            FilterItem sequencia = filters.getFilter("SEQUENCIA");
            if (sequencia.getValue() != null) {
                sqlPath = sqlPath.replace("/**{ION#MATCH_REPLACE_SEQUENCIA}**/", " AND (B.SEQ = :SEQUENCIA) ");
            }
        } else if (campanha.isGrupoAtivacao()) {
            sqlPath = getSqlPath("ListItensCampanhaGrupoAtivacao");
            sqlPath = applyOrdenacaoItens(sqlPath, filters, false);
        } else if (campanha.isUtilizaCodProdPrincipal()) {
            sqlPath = getSqlPath("ListItensCampanhaCodProdPrinc");
            sqlPath = applyOrdenacaoItens(sqlPath, filters, true);
        } else {
            sqlPath = getSqlPath("ListItensCampanha");
            sqlPath = applyOrdenacaoItens(sqlPath, filters, false);
        }

        query.setSql(sqlPath);
        query.params.addFromFilterSet(filters);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        List<ItemCampanha> result = new ArrayList<>();

        // These three variables carry state from row to row. prevSequence starts at 0, so the
        // first row with a non-zero sequence always builds a header.
        ItemCampanhaCabecalho currentCabecalho = null;
        CampanhaGrupoAtivacao currentGrupoAtivacao = null;
        int prevSequence = 0;

        File anexos = ResourcesUtil.getImagesDirectory();
        while(cursor.moveToFirstOrNext()) {
            // Unless addedItems is set, any row with Y in ADICIONADO_FORA_CAMPANHA aborts the
            // whole load with a message naming that product. Items mapped from earlier rows are
            // discarded.
            if (!addedItems && cursor.getStringByName("ADICIONADO_FORA_CAMPANHA").equals("Y")) {
                String mensagem = String.format(Locale.getDefault(),
                        "O item %d - %s já foi adicionado ao pedido e por isso essa campanha não poderá ser manipulada.",
                        cursor.getIntByName("CODPROD"), cursor.getStringByName("DESCRICAO"));
                cursor.close();
                throw new IonException(mensagem);
            }

            // QTDE seeds both quantidade and quantidadeInformada; the matching pass below
            // overwrites both with the order quantity.
            ItemCampanha itemCampanha = new ItemCampanha(addedItems);
            int sequencia = cursor.getIntByName("SEQUENCIACAMPANHA");

            itemCampanha.setQuantidade(cursor.getDoubleByName("QTDE"));
            // ADICIONADO_FORA_FAIXA counts only when addedItems is false; with addedItems the flag
            // is always false.
            itemCampanha.setAdicionadoForaFaixa(!addedItems && cursor.getStringByName("ADICIONADO_FORA_FAIXA").equals("Y"));
            itemCampanha.setSequenciaCampanha(sequencia);
            itemCampanha.setCodcampanha(cursor.getIntByName("CODCAMPANHA"));
            itemCampanha.setCodprod(cursor.getIntByName("CODPROD"));
            itemCampanha.setCodProdPrinc(cursor.getIntByName("CODPRODPRINC"));
            itemCampanha.setDescricao(cursor.getStringByName("DESCRICAO"));
            itemCampanha.setCodembalagem(cursor.getStringOrNullByName("CODEMBALAGEM"));
            itemCampanha.setRestringirItem(cursor.getBooleanByName("RESTRINGIRITEM"));
            itemCampanha.setQuantidadeInformada(cursor.getDoubleByName("QTDE"));
            itemCampanha.setTipoDesconto(cursor.getStringOrNullByName("TIPODESCONTO"));
            itemCampanha.setTipoProduto(cursor.getStringOrNullByName("TIPOPRODUTO"));
            itemCampanha.setObrigatorio(cursor.getBooleanByName("OBRIGATORIO"));

            // The image path is the images directory, "/" and IMG_ID; for example, directory
            // /x/img and id 42 give "/x/img/42". A null or empty id leaves the item without an
            // image.
            String imageId = cursor.getStringOrNullByName("IMG_ID");
            if (!TextUtils.isEmpty(imageId)) {
                itemCampanha.setImagemPrincipal(anexos + "/" + imageId);
            }

            itemCampanha.setUtilizaCCFlexVirtual(CC_Virtual);
            itemCampanha.setEstoque(cursor.getDoubleByName("ESTOQUE"));

            // A new header is mapped whenever this row's sequence differs from the previous row's,
            // so only adjacent rows share a header. Sequences 1, 1, 2, 1 build three headers.
            // Orderings that do not put SEQUENCIACAMPANHA first can split one sequence into
            // several header objects.
            if (prevSequence != itemCampanha.getSequenciaCampanha()) {
                prevSequence = itemCampanha.getSequenciaCampanha();

                currentCabecalho = new ItemCampanhaCabecalho();
                mapItemCampanhaCabecalho(currentCabecalho, cursor);
            }

            itemCampanha.setCabecalho(currentCabecalho);
            // In activation-group campaigns every row needs CODGRUPOATIVACAO; a NULL aborts the
            // load with the erro_load_item_campanha_grupo_ativ message.
            if (campanha.isGrupoAtivacao()) {
                Integer codgrupoativacao = cursor.getIntOrNullByName("CODGRUPOATIVACAO");
                if (codgrupoativacao == null) {
                    cursor.close();
                    throw new IonException(IonApplication.getInstance().getString(R.string.erro_load_item_campanha_grupo_ativ));
                }

                // A new group object is mapped when none is current or the comparison with the
                // current group's code reports a difference. Otherwise the item reuses the
                // previous row's group object.
                if (currentGrupoAtivacao == null || currentGrupoAtivacao.getCodGrupoAtivacao() != codgrupoativacao) {
                    currentGrupoAtivacao = new CampanhaGrupoAtivacao();
                    mapCampanhaGrupoAtivacao(currentGrupoAtivacao, cursor);
                }

                // The header object is shared by neighbouring items, so this call sets the group
                // for all of them, and the last row of a header run decides which group the header
                // keeps.
                itemCampanha.getCabecalho().setGrupoAtivacao(currentGrupoAtivacao);
                itemCampanha.setPossuiHistorico(cursor.getBooleanByName("POSSUI_HISTORICO"));
            }

            // The item's discount starts as its header's maximum discount; the matching pass below
            // may replace it.
            itemCampanha.setDesconto(currentCabecalho.getPercDescMaximo());

            result.add(itemCampanha);
        }
        cursor.close();

        // - Marca os itens da campanha que já estão no pedido
        CursorWrapper c = queryWithParams(getSqlPath("ListItensCampanhaDoPedido"), filters);
        // Each order row's SERIALIZED_DATA is deserialized into a PedidoItem and compared with
        // every loaded item. The cost grows with order rows times campaign items, and one order
        // item can mark more than one loaded item.
        while(c.moveToFirstOrNext()) {
            String serializedData = c.getStringByName("SERIALIZED_DATA");
            PedidoItem pedidoItem = GsonHelper.getInstance().fromJson(serializedData, PedidoItem.class);

            for (ItemCampanha itemCampanha : result) {
                // Mesmo produto, mesma embalagem (quando exigida) e mesma sequência da campanha
                if (itemCampanha.getCodprod() == pedidoItem.getProduto().getCodprod()
                        && (!isCodProdRequired || itemCampanha.getCodembalagem() == null
                        || Objects.equals(itemCampanha.getCodembalagem(), pedidoItem.getEmbalagem().getCodembalagem()))
                        && itemCampanha.getSequenciaCampanha() == pedidoItem.getCampanhaDesconto().getSequenciaCampanha()) {
                    // Reached on a match. With isCodProdRequired set, an item with packaging "CX"
                    // matches only an order item with packaging "CX" and the same product and
                    // sequence; an item with null packaging matches any packaging. The item then
                    // takes the order's sequence, packaging and quantity.
                    itemCampanha.setSequencia(pedidoItem.getSequencia());
                    itemCampanha.setAdicionadoPedido(true);
                    itemCampanha.setCodembalagem(pedidoItem.getEmbalagem().getCodembalagem());

                    itemCampanha.setQuantidadeInformada(pedidoItem.getQuantidadeInformada());
                    itemCampanha.setQuantidade(pedidoItem.getQuantidadeInformada());

                    // The price is kept when the order item has no flex details, when it uses the
                    // virtual current account, or when the order's
                    // IONV_PED_ACEITA_MANIPULAR_CAMPANHA_FLEX setting is on. That order is read
                    // from PrintServiceProvider, not from a parameter of this method.
                    if (pedidoItem.getPoliticaFlexDetalhes() != null
                            && !pedidoItem.getPoliticaFlexDetalhes().isFlexContaCorrenteVirtual()
                            && !PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_ACEITA_MANIPULAR_CAMPANHA_FLEX.getValue()) {

                        // Sem permissão para manipular o flex da campanha: o preço não é carregado
                        // e o item do pedido recebe o desconto da campanha.
                        itemCampanha.setPreco(null);
                        itemCampanha.setPrecoTabela(null);
                        // The order item's presentation receives the item's current discount,
                        // which is the header maximum unless an earlier order item already
                        // replaced it.
                        pedidoItem.getApresentacao().setPercentualDesconto(itemCampanha.getDesconto());
                        // Skips the price and discount copy below for this item but keeps scanning
                        // the remaining loaded items.
                        continue;
                    }

                    // For editable items, price and discount come from the order item's
                    // presentation, so the values stored in the order replace the campaign
                    // defaults.
                    itemCampanha.setPreco(pedidoItem.getApresentacao().getPrecoVenda());
                    itemCampanha.setDesconto(pedidoItem.getApresentacao().getPercentualDesconto());
                }
            }
        }
        c.close();

        return result;
    }

    /**
     * Creates a MaskService for each call and disposes it after reading the campaign masks for the
     * listing option.
     */
    public List<Mask> listMasksCampanha() {
        MaskService maskService = new MaskService();
        List<Mask> masks = maskService.listMasksByType(MaskType.CAMPANHA_DESCONTO, MaskOption.LISTAGEM);
        maskService.dispose();

        return masks;
    }

    /**
     * TIPO must hold the exact name of an ItemCampanhaSQP.Tipo constant, because Enum.valueOf
     * throws IllegalArgumentException for any other text, including a different letter case.
     */
    public List<ItemCampanhaSQP> listOpcoesCampanhaSQP(FilterSet filters) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(getSqlPath("ListOpcoesCampanhaSQP"));
        query.params.addFromFilterSet(filters);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        List<ItemCampanhaSQP> itens = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            ItemCampanhaSQP itemCampanhaSQP = new ItemCampanhaSQP();

            itemCampanhaSQP.setCodigo(cursor.getIntByName("CODIGO"));
            itemCampanhaSQP.setDescricao(cursor.getStringByName("DESCRICAO"));
            itemCampanhaSQP.setSequencia(cursor.getIntByName("SEQUENCIA"));
            itemCampanhaSQP.setQtini(cursor.getDoubleByName("QTINI"));
            itemCampanhaSQP.setQtfim(cursor.getDoubleByName("QTFIM"));
            itemCampanhaSQP.setTipo(ItemCampanhaSQP.Tipo.valueOf(cursor.getStringByName("TIPO")));
            itemCampanhaSQP.setPercDesconto(cursor.getDoubleByName("PERCDESC"));
            itemCampanhaSQP.setIncluidoNoPedido(cursor.getBooleanByName("INCLUIDO_PEDIDO"));

            itens.add(itemCampanhaSQP);
        }
        cursor.close();

        return itens;
    }

    public List<CampanhaDesconto> searchCampanhasDesconto(String searchStr, String codfilial) {
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "CampanhaDesconto"}, "ListCampanhasDescNoFilter.sql");
        String params = "";

        if (!TextUtils.isEmpty(searchStr)) {
            String searchEscaped = searchStr.replace("'", "''");
            params += " AND (ICD.codcampanha like '%" + searchEscaped + "%' OR ICD.descricao like '%" + searchEscaped + "%')";
        }

        if (!TextUtils.isEmpty(codfilial)) {
            params += " AND ((ICR.CODCAMPANHA IS NULL AND TSC.TOTAL = 0) OR ICR.CODCAMPANHA NOT NULL)";
            sql = sql.replace("/**FILTRO FILIAL**/",
                " LEFT JOIN IONV_CAMPANHAS_RESTRICAO ICR ON ICD.CODCAMPANHA = ICR.CODCAMPANHA AND ICR.TIPORESTRICAO = 1" +
                " AND ICR.CODRESTRICAO = '"+ codfilial.replace("'", "''") + "'"
                + " "
                + " LEFT JOIN TEMP_SEARCH_CAMPANHAS_RESTRICOES TSC ON ICD.CODCAMPANHA = TSC.CODCAMPANHA AND TSC.TIPORESTRICAO = 1");
        }

        // When both inputs are empty, {params} becomes empty text and the template runs without
        // extra conditions.
        sql = sql.replace("{params}", params);
        query.setSql(sql);

        CursorWrapper cursor = query.toCursorAdapter();
        List<CampanhaDesconto> result = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            CampanhaDesconto campanha = new CampanhaDesconto();

            campanha.setCodcampanha(cursor.getIntByName("CODCAMPANHA"));
            campanha.setDescricao(cursor.getStringByName("DESCRICAO"));
            campanha.setDataInicio(cursor.getDateOrNullByName("DTINICIO"));
            campanha.setDataFim(cursor.getDateOrNullByName("DTTERMINO"));
            TipoCampanhaDesconto tipocampanha = TipoCampanhaDesconto.getTipoCampanhaDescontoById(cursor.getStringByName("TIPOCAMPANHA"));
            campanha.setTipoCampanhaDesconto(tipocampanha);
            result.add(campanha);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns null when no row matches. Otherwise only the first row is mapped, in the order
     * chosen by ORDENACAO, so that filter is required here too. No masks are attached, unlike in
     * listCampanhasDesconto.
     */
    public CampanhaDesconto loadCampanhaDesconto(FilterSet filters) throws Exception {
        String sql = getSqlPath("LoadCampanhasDesconto");
        sql = applyOrdenacaoCampanha(sql, filters);

        CursorWrapper cursor = queryWithParams(sql, filters);
        CampanhaDesconto campanhaDesconto = null;

        if (cursor.moveToFirstOrNext()) {
            campanhaDesconto = new CampanhaDesconto();
            mapCampanhaDesconto(cursor, campanhaDesconto);
        }
        cursor.close();

        return campanhaDesconto;
    }

    /**
     * Binds :CODCAMPANHA from filters into the same template as searchCampanhasDesconto. Returns
     * null when nothing matches; if several rows match, the loop overwrites result, so the last
     * row is returned.
     */
    public CampanhaDesconto findCampanhaDescontoById(FilterSet filters) {
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "CampanhaDesconto"}, "ListCampanhasDescNoFilter.sql");
        String params = " AND (ICD.codcampanha = :CODCAMPANHA) ";

        sql = sql.replace("{params}", params);
        query.setSql(sql);
        query.params.addFromFilterSet(filters);

        CursorWrapper cursor = query.toCursorAdapter();
        CampanhaDesconto result = null;
        while (cursor.moveToFirstOrNext()) {
            result = new CampanhaDesconto();

            result.setCodcampanha(cursor.getIntByName("CODCAMPANHA"));
            result.setDescricao(cursor.getStringByName("DESCRICAO"));
            result.setDataInicio(cursor.getDateOrNullByName("DTINICIO"));
            result.setDataFim(cursor.getDateOrNullByName("DTTERMINO"));
            TipoCampanhaDesconto tipocampanha = TipoCampanhaDesconto.getTipoCampanhaDescontoById(cursor.getStringByName("TIPOCAMPANHA"));
            result.setTipoCampanhaDesconto(tipocampanha);
        }

        cursor.close();
        return result;
    }

    /**
     * Passes the campaign temp table and the order items temp table, in that order, to
     * copyTableData.
     */
    public void copyItensCampanhaTemp() {
        copyTableData("ION$PEDIDOS_ITEMS_CAMPANHA_TEMP", "ION$PEDIDOS_ITEMS_TEMP");
    }

    /**
     * Applies the order's partner rules to the BuildTempTableCampanhasItensValidas script and runs
     * it inside a transaction. commitTransaction is reached only when executeScript returns
     * normally; a RuntimeException instead calls endTransaction and is rethrown.
     */
    public void buildTempCampanhasValidas(Pedido pedido, FilterSet filters) throws Exception {
        getDatabase().beginTransaction();
        try {
            QueryBuilder q = getDatabase().createQuery();
            q.params.addFromFilterSet(filters);
            q.setSql(PartnerRulesSql.applyPartnerRules(pedido, getSqlPath("BuildTempTableCampanhasItensValidas"), RegraAplicacao.CAMPANHA));

            q.executeScript();
        } catch (RuntimeException e) {
            getDatabase().endTransaction();
            throw e;
        }

        getDatabase().commitTransaction();
    }

    /**
     * Uses the same transaction pattern as buildTempCampanhasValidas to run
     * BuildTempTableCampanhasRest, without partner rules.
     */
    public void buildTempCampanhasRestricao(FilterSet filters) throws Exception {
        getDatabase().beginTransaction();
        try {
            QueryBuilder q = getDatabase().createQuery();
            q.params.addFromFilterSet(filters);
            q.setSql(getSqlPath("BuildTempTableCampanhasRest"));

            q.executeScript();
        } catch (RuntimeException e) {
            getDatabase().endTransaction();
            throw e;
        }
        getDatabase().commitTransaction();
    }

    /**
     * True when ConsultaCampanhasInvalida.sql returns more than zero; no parameters are bound.
     */
    public boolean hasCampanhasInvalidas() {
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "CampanhaDesconto"}, "ConsultaCampanhasInvalida.sql");
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(sql);
        return query.queryInt() > 0;
    }

    /**
     * Empties the whole campaign temp table, with no filter and no transaction of its own.
     */
    public void deleteItensCampanhaTemp() {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql("DELETE FROM ION$PEDIDOS_ITEMS_CAMPANHA_TEMP");
        query.execute();
    }

    /**
     * Binds filters through statement and returns the count boxed as Integer.
     */
    public Integer countCampanhasDesconto(FilterSet filters) throws Exception {
        QueryBuilder statement = statement(getSqlPath("CountCampanhasDesconto"), filters);
        return statement.queryInt();
    }

    /**
     * Reads its template from the CampanhaFlex folder, like listGruposAtivacao.
     */
    public int countGruposFlex(FilterSet filters) {
        QueryBuilder statement = statement(getSqlPath("CountGrupoFlex.sql", "CampanhaFlex"), filters);
        return statement.queryInt();
    }

    /**
     * The folder name returned here matches the folder that the direct asset reads in this class
     * use under SQL.
     */
    @Override
    public String getSQLRootPath() {
        return "CampanhaDesconto";
    }
}
