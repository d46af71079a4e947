/*
 * Loads incentive policies and their restriction messages. The policy list first fetches the
 * POLITICA_INCENTIVO listing masks once through MaskService, then maps each query row, attaching
 * the masks selected by that row's mask code. listMasks logs any failure and returns an empty
 * list, so policies still load without masks.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivoValidacao;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PoliticaIncentivoDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "PoliticaIncentivo";
    }

    public List<PoliticaIncentivo> listPoliticasIncentivo(FilterSet filters) {
        final List<PoliticaIncentivo> result = new ArrayList<>();

        // Loaded once before the loop, so every row filters the same list instead of querying
        // masks per policy.
        final List<Mask> masks = listMasks();

        final String sql = getSqlPath("ListPoliticaIncentivoValidacoes");
        final QueryBuilder rs = this.statement(sql, filters);
        final CursorWrapper cursor = query(rs);
        while (cursor.moveToFirstOrNext()) {
            final PoliticaIncentivo item = new PoliticaIncentivo();
            fillPoliticaIncentivo(item, cursor, masks);

            result.add(item);
        }
        cursor.close();

        return result;
    }

    private PoliticaIncentivo fillPoliticaIncentivo(PoliticaIncentivo item, CursorWrapper cursor, List<Mask> masks) {
        item.setCodigo(cursor.getIntByName("CODINCENTIVO"));
        item.setDescricao(cursor.getStringByName("DESCRICAO"));

        item.setDtInicio(cursor.getDateByName("DTINICIO"));
        item.setDtTermino(cursor.getDateByName("DTFIM"));
        item.setVlrMinimo(cursor.getDoubleOrNullByName("VLRMINIMO"));
        item.setVlrMaximo(cursor.getDoubleOrNullByName("VLRMAXIMO"));
        item.setQtdeMinProduto(cursor.getDoubleOrNullByName("QTMINPRODUTO"));
        item.setPercDesc(cursor.getDoubleOrNullByName("PERCDESC"));
        item.setPrazoAdicional(cursor.getIntOrNullByName("PRAZOADICIONAL"));

        item.setPrioritaria(cursor.getBooleanByName("PRIORITARIA"));
        item.setTipoValidacao(cursor.getIntOrNullByName("TIPOVALIDACAO"));

        item.setTotalInseridos(cursor.getDoubleOrNullByName("QTDE_TOTAL"));
        item.setTotalSKUs(cursor.getIntOrNullByName("TOTAL_SKUS"));
        item.setValorInserido(cursor.getDoubleOrNullByName("TOTAL_VENDEDIDO"));
        item.setValorFaltante(cursor.getDoubleOrNullByName("VALOR_FALTANTE"));

        item.setValidaValores(cursor.getBooleanByName("VALIDA_VAL"));
        item.setValidaProdutos(cursor.getBooleanByName("VALIDA_PROD"));

        // The MASK column is read as an int and then used to select this policy's masks from the
        // preloaded list.
        item.setMascara(cursor.getIntByName("MASK"));
        item.setMasks(Mask.filter(masks, item.getMascara()));

        // These three flags are not read from the query; every loaded policy starts with all three
        // set to FALSE.
        item.setPrioritariaGeral(Boolean.FALSE);
        item.setAlteraPrecoTabela(Boolean.FALSE);
        item.setAplicaDesconto(Boolean.FALSE);

        return item;
    }

    public List<Mask> listMasks(){
        final MaskService maskService = new MaskService();
        // The service is disposed in the finally block on both the success and the failure path.
        try {
            return maskService.listMasksByType(Mask.MaskType.POLITICA_INCENTIVO, Mask.MaskOption.LISTAGEM);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            maskService.dispose();
        }

        // Reached only when listMasksByType throws. The caller then gets an empty list instead of
        // an exception.
        return new ArrayList<>();
    }

    public List<PoliticaIncentivoValidacao> listPoliticaIncentivoValidacoes(FilterSet filters) {
        final List<PoliticaIncentivoValidacao> result = new ArrayList<>();

        final String sql = getSqlPath("ListRestricoesPoliticaIncentivo");
        final QueryBuilder rs = this.statement(sql, filters);
        final CursorWrapper cursor = query(rs);
        while (cursor.moveToFirstOrNext()) {
            final PoliticaIncentivoValidacao item = new PoliticaIncentivoValidacao();
            item.setTipoVerificacao(cursor.getIntByName("TIPOVERIFICACAO"));
            // The validation message is taken from the LISTA_PRODUTOS column.
            item.setMsgValidacao(cursor.getStringByName("LISTA_PRODUTOS"));
            result.add(item);
        }
        cursor.close();

        return result;
    }
}
