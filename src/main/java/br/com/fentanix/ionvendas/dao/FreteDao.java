/*
 * Freight queries read SQL text from the SQL/Frete assets, bind FilterSet parameters, and map the
 * results. They cover a restriction check, supplier freight negotiations, products invalid for
 * freight, a dynamic freight value and a freight type.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Frete;
import br.com.fentanix.ionvendas.entity.FreteNegociacao;
import br.com.fentanix.ionvendas.entity.FreteTipo;
import br.com.fentanix.ionvendas.entity.ProdutoInvalidoFrete;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.RoundUtils.RoundMode;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class FreteDao extends SqlDao {

    /**
     * Returns true when the restriction query's single integer result is greater than zero.
     */
    public boolean hasRestriction (FilterSet params) {

        QueryBuilder builder = getDatabase().createQuery();
        builder.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "Frete"}, "ValidaRestricaoFrete.sql"));
        builder.params.addFromFilterSet(params);

        return builder.queryInt().intValue() > 0;

    }

    /**
     * The two supplier-related text columns, CODFILIALRETIRA and FORNECEDOR, may be null. The
     * numeric minimums and percentages are read with plain getters.
     */
    private FreteNegociacao mapNegociacao (FreteNegociacao freteNegociacao, CursorWrapper cursor) {

        freteNegociacao.setCodFrete(cursor.getIntByName("CODFRETE"));
        freteNegociacao.setCodfornec(cursor.getIntByName("CODFORNEC"));
        freteNegociacao.setVlminimopedido(cursor.getDoubleByName("VLRMINPEDIDO"));
        freteNegociacao.setPesomin(cursor.getDoubleByName("PESOMIN"));
        freteNegociacao.setVlagregadopeso(cursor.getDoubleByName("VLRAGREGADOPESO"));
        freteNegociacao.setPercfrete(cursor.getDoubleByName("PERCFRETE"));
        freteNegociacao.setCodfilialretira(cursor.getStringOrNullByName("CODFILIALRETIRA"));
        freteNegociacao.setFornecedor(cursor.getStringOrNullByName("FORNECEDOR"));
        freteNegociacao.setUtilizaRetiraParcial(cursor.getBooleanByName("UTILIZA_RETIRA_PARCIAL"));

        return freteNegociacao;

    }

    public List<FreteNegociacao> listNegociacoes (FilterSet params) {

        QueryBuilder builder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] {"SQL", "Frete"}, "ListFreteNegociacao.sql");

        builder.params.addFromFilterSet(params);
        builder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(builder);
        List<FreteNegociacao> negociacoes = new ArrayList<>();

        while (cursor.moveToFirstOrNext()) {
            FreteNegociacao freteNegociacao = new FreteNegociacao();
            mapNegociacao(freteNegociacao, cursor);

            negociacoes.add(freteNegociacao);
        }

        cursor.close();
        return negociacoes;

    }

    public List<ProdutoInvalidoFrete> listInvalidProducts(FilterSet params) {
        QueryBuilder builder = getDatabase().createQuery();
        builder.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "Frete"}, "ListProdutosInvalidosFrete.sql"));
        builder.params.addFromFilterSet(params);

        // Each row becomes a product code and description pair, and the list keeps the query's
        // order.
        List<ProdutoInvalidoFrete> codProdutos = new ArrayList<>();
        CursorWrapper w = getDatabase().getWrappedCursor(builder);
        while (w.moveToFirstOrNext()) {
            codProdutos.add(new ProdutoInvalidoFrete(w.getLongByName("CODPROD"), w.getStringByName("DESCRICAO")));
        }
        w.close();
        return codProdutos;
    }

    /**
     * Always returns a Frete object. When no row matches, it comes back with its fields unset
     * rather than null.
     */
    public Frete findDynamicFrete (FilterSet params) {

        QueryBuilder builder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] {"SQL", "Frete"}, "ListFreteDinamico.sql");

        builder.params.addFromFilterSet(params);
        builder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(builder);
        Frete frete = new Frete();

        // Only the first row is read, because this is an if and not a loop. VALORFRETE goes
        // through CalcUtil.roundWithFlags with precision 4 and RoundMode.ROUND_UP.
        if (cursor.moveToFirstOrNext()) {
            frete.setCodeFreteDetalhe(cursor.getLongByName("CODFRETEDETALHE"));
            frete.setValorFrete(CalcUtil.roundWithFlags(cursor.getDoubleOrNullByName("VALORFRETE"), 4, RoundMode.ROUND_UP));
        }

        cursor.close();
        return frete;

    }

    /**
     * Returns null when no row matches. With several rows, each overwrites the previous one and
     * the last row wins.
     */
    public FreteTipo findTipo (FilterSet params) {

        QueryBuilder builder = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[] {"SQL", "Frete"}, "LoadFretesTipos.sql");

        builder.params.addFromFilterSet(params);
        builder.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(builder);
        FreteTipo freteTipo = null;

        while (cursor.moveToFirstOrNext()) {
            freteTipo = new FreteTipo ();
            freteTipo.setcodtipofrete(cursor.getLongByName("CODTIPOFRETE"));
            freteTipo.setpercacrescimo(cursor.getDoubleByName("PERCACRESCIMO"));
            freteTipo.settipofrete(cursor.getStringByName("TIPOFRETE"));
            freteTipo.setNumregiao(cursor.getIntByName("NUMREGIAO"));
        }

        cursor.close();
        return freteTipo;

    }

}
