/*
 * Loads a single TabPreco record using one of five SQL texts in the SQL/TabPreco asset folder.
 * Every load method reads its SQL, binds the FilterSet, takes only the first row the query returns
 * and maps it with fillTabPreco. When the query yields no row, the method returns null, so callers
 * must check before use. The methods differ only in which SQL file decides the row that is
 * selected.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.TabPreco;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class TabPrecoDao extends SqlDao {

    /**
     * Maps the current cursor row into the given TabPreco and returns it. PVENDA through PVENDA7,
     * PERCDESCMAX, CODPROD, NUMREGIAO, CODTRIBUT and the boolean flags use the plain getters. The
     * remaining numeric columns, along with CODFILIAL and FORMULA_ID, use the OrNull getters.
     */
    private TabPreco fillTabPreco(TabPreco tabPreco, CursorWrapper cursor) {
        tabPreco.setNumRegiao(cursor.getIntByName("NUMREGIAO"));
        tabPreco.setCodProd(cursor.getIntByName("CODPROD"));
        tabPreco.setCodTribut(cursor.getIntByName("CODTRIBUT"));
        tabPreco.setPVenda(cursor.getDoubleByName("PVENDA"));
        tabPreco.setPVenda1(cursor.getDoubleByName("PVENDA1"));
        tabPreco.setPVenda2(cursor.getDoubleByName("PVENDA2"));
        tabPreco.setPVenda3(cursor.getDoubleByName("PVENDA3"));
        tabPreco.setPVenda4(cursor.getDoubleByName("PVENDA4"));
        tabPreco.setPVenda5(cursor.getDoubleByName("PVENDA5"));
        tabPreco.setPVenda6(cursor.getDoubleByName("PVENDA6"));
        tabPreco.setPVenda7(cursor.getDoubleByName("PVENDA7"));
        tabPreco.setPVendaAtac1(cursor.getDoubleOrNullByName("PVENDAATAC1"));
        tabPreco.setPVendaAtac2(cursor.getDoubleOrNullByName("PVENDAATAC2"));
        tabPreco.setPVendaAtac3(cursor.getDoubleOrNullByName("PVENDAATAC3"));
        tabPreco.setPVendaAtac4(cursor.getDoubleOrNullByName("PVENDAATAC4"));
        tabPreco.setPVendaAtac5(cursor.getDoubleOrNullByName("PVENDAATAC5"));
        tabPreco.setPVendaAtac6(cursor.getDoubleOrNullByName("PVENDAATAC6"));
        tabPreco.setPVendaAtac7(cursor.getDoubleOrNullByName("PVENDAATAC7"));
        tabPreco.setPMinimoVenda(cursor.getDoubleOrNullByName("PMINIMOVENDA"));
        tabPreco.setPercDescMax(cursor.getDoubleByName("PERCDESCMAX"));
        tabPreco.setPercDescMaxBalcao(cursor.getDoubleOrNullByName("PERCDESCMAXBALCAO"));
        tabPreco.setPercAcresMax(cursor.getDoubleOrNullByName("PERCACRESMAX"));
        tabPreco.setPercAcresMaxBalcao(cursor.getDoubleOrNullByName("PERCACRESMAXBALCAO"));
        tabPreco.setPercDescFob(cursor.getDoubleOrNullByName("PERCDESCFOB"));
        tabPreco.setDescontaFrete(cursor.getBooleanByName("DESCONTAFRETE"));
        tabPreco.setPercDescSimplesNacional(cursor.getDoubleOrNullByName("PERCDESCSIMPLESNACIONAL"));
        tabPreco.setVlultentmes(cursor.getDoubleOrNullByName("VLULTENTMES"));
        tabPreco.setVlST(cursor.getDoubleOrNullByName("VLST"));
        tabPreco.setVlIPI(cursor.getDoubleOrNullByName("VLIPI"));
        tabPreco.setCalcularIPI(cursor.getBooleanByName("CALCULARIPI"));
        tabPreco.setPVendaSemImpostos1(cursor.getDoubleOrNullByName("PVENDASEMIMPOSTOS1"));
        tabPreco.setPVendaSemImpostos2(cursor.getDoubleOrNullByName("PVENDASEMIMPOSTOS2"));
        tabPreco.setPVendaSemImpostos3(cursor.getDoubleOrNullByName("PVENDASEMIMPOSTOS3"));
        tabPreco.setPVendaSemImpostos4(cursor.getDoubleOrNullByName("PVENDASEMIMPOSTOS4"));
        tabPreco.setPVendaSemImpostos5(cursor.getDoubleOrNullByName("PVENDASEMIMPOSTOS5"));
        tabPreco.setPVendaSemImpostos6(cursor.getDoubleOrNullByName("PVENDASEMIMPOSTOS6"));
        tabPreco.setPVendaSemImpostos7(cursor.getDoubleOrNullByName("PVENDASEMIMPOSTOS7"));
        // Some setters do not match their column names: PBASECC fills precoBaseContaCorrente,
        // CUSTOPRECIFIC fills vlCustoPrecificado, and FORMULA_ID fills formula. A renamed SQL
        // alias must still match these strings, or the lookup by name will not find it.
        tabPreco.setPrecoBaseContaCorrente(cursor.getDoubleOrNullByName("PBASECC"));
        tabPreco.setVlCustoPrecificado(cursor.getDoubleOrNullByName("CUSTOPRECIFIC"));
        tabPreco.setCodFilial(cursor.getStringOrNullByName("CODFILIAL"));
        tabPreco.setVersao(cursor.getIntOrNullByName("VERSAO"));
        tabPreco.setMargemMinima(cursor.getDoubleOrNullByName("MARGEM_MINIMA"));
        tabPreco.setMultiplo(cursor.getDoubleOrNullByName("MULTIPLO"));
        tabPreco.setVlFECP(cursor.getDoubleOrNullByName("VLFECP"));
        tabPreco.setCalcularFECP(cursor.getBooleanByName("CALCULARFECP"));
        tabPreco.setPercLucratividade(cursor.getDoubleOrNullByName("PERCLUCRATIVIDADE"));
        tabPreco.setFormula(cursor.getStringOrNullByName("FORMULA_ID"));
        tabPreco.setPercAcrescimoPF(cursor.getDoubleOrNullByName("PERCACRESCIMOPF"));
        tabPreco.setValidarQtMultiplo(cursor.getBooleanByName("VALIDAR_QTMULTIPLO"));

        return tabPreco;
    }

    /**
     * Runs LoadTabPreco.sql. If several rows match, only the first one returned is mapped, so any
     * ordering is left to the SQL.
     */
    public TabPreco loadTabPreco(FilterSet filters) throws Exception{
        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String query = br.com.fentanix.ionvendas.util.ResourcesUtil.readAssetText(new String[]{"SQL", "TabPreco"}, "LoadTabPreco.sql");
        sqlStatement.setSql(query);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(sqlStatement);

        TabPreco item = null;
        // An if rather than a loop reads at most one row, and an empty cursor leaves item null.
        if(cursor.moveToFirstOrNext()){
            item = new TabPreco();
            fillTabPreco(item, cursor);
        }
        cursor.close();

        return item;
    }

    /**
     * Same steps as loadTabPreco but with LoadMultiplasTabPreco.sql. It still returns one record
     * or null.
     */
    public TabPreco loadMultiplasTabPreco(FilterSet filters) throws Exception {
        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String query = br.com.fentanix.ionvendas.util.ResourcesUtil.readAssetText(new String[]{"SQL", "TabPreco"}, "LoadMultiplasTabPreco.sql");
        sqlStatement.setSql(query);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(sqlStatement);

        TabPreco item = null;
        if(cursor.moveToFirstOrNext()){
            item = new TabPreco();
            fillTabPreco(item, cursor);
        }
        cursor.close();

        return item;
    }

    /**
     * Selects the record through LoadPrecoPorEmbalagem.sql, with the same first-row-or-null
     * result.
     */
    public TabPreco loadPrecoPorEmbalagem(FilterSet filters) throws Exception{

        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String query = br.com.fentanix.ionvendas.util.ResourcesUtil.readAssetText(new String[]{"SQL", "TabPreco"}, "LoadPrecoPorEmbalagem.sql");
        sqlStatement.setSql(query);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(sqlStatement);

        TabPreco item = null;
        if(cursor.moveToFirstOrNext()){
            item = new TabPreco();
            fillTabPreco(item, cursor);
        }
        cursor.close();

        return item;
    }

    /**
     * Selects the record through LoadPrecoPorRegiaoEmbalagem.sql. The filter set must supply the
     * parameters that this SQL names.
     */
    public TabPreco loadPrecoPorRegiaoEmbalagem(FilterSet filters) throws Exception {
        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String query = br.com.fentanix.ionvendas.util.ResourcesUtil.readAssetText(new String[]{"SQL", "TabPreco"}, "LoadPrecoPorRegiaoEmbalagem.sql");
        sqlStatement.setSql(query);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(sqlStatement);

        TabPreco item = null;
        if(cursor.moveToFirstOrNext()){
            item = new TabPreco();
            fillTabPreco(item, cursor);
        }
        cursor.close();

        return item;
    }

    /**
     * Selects the record through LoadPrecoPorTabVendas.sql and returns the first matching record
     * or null.
     */
    public TabPreco loadPrecoPorTabVendas(FilterSet filters) throws Exception {
        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String query = br.com.fentanix.ionvendas.util.ResourcesUtil.readAssetText(new String[]{"SQL", "TabPreco"}, "LoadPrecoPorTabVendas.sql");
        sqlStatement.setSql(query);
        sqlStatement.params.addFromFilterSet(filters);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(sqlStatement);

        TabPreco item = null;
        if(cursor.moveToFirstOrNext()){
            item = new TabPreco();
            fillTabPreco(item, cursor);
        }
        cursor.close();

        return item;
    }
}
