/*
 * Looks up the price-table formula row for one region and product pair and returns its nine
 * optional numeric fields.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.FormulaTabPreco;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

public class FormulaTabPrecoDao extends SqlDao
{
    @Override
    public String getSQLRootPath() { return "FormulaTabPrecos"; }

    /**
     * Binds both keys with the legacy int binders and reads at most the first row. Returns null
     * when no formula exists for the pair. FIELD1 to FIELD9 use the double-or-null getter, so each
     * field can come back null individually.
     */
    public FormulaTabPreco loadFormulaTabPreco(int NumRegiao, int CodProd)
    {
        FormulaTabPreco formula = null;

        QueryBuilder query = rawStatement(getSqlPath("LoadFormulaTabPrecos.sql"));
        query.bindIntLegacy(":CODPROD", CodProd);
        query.bindIntLegacy(":NUMREGIAO", NumRegiao);
        CursorWrapper cursor = query(query);
        if (cursor.moveToFirstOrNext())
        {
            formula = new FormulaTabPreco();
            formula.setNumregiao(cursor.getIntByName("NUMREGIAO"));
            formula.setCodprod(cursor.getIntByName("CODPROD"));
            formula.setField1(cursor.getDoubleOrNullByName("FIELD1"));
            formula.setField2(cursor.getDoubleOrNullByName("FIELD2"));
            formula.setField3(cursor.getDoubleOrNullByName("FIELD3"));
            formula.setField4(cursor.getDoubleOrNullByName("FIELD4"));
            formula.setField5(cursor.getDoubleOrNullByName("FIELD5"));
            formula.setField6(cursor.getDoubleOrNullByName("FIELD6"));
            formula.setField7(cursor.getDoubleOrNullByName("FIELD7"));
            formula.setField8(cursor.getDoubleOrNullByName("FIELD8"));
            formula.setField9(cursor.getDoubleOrNullByName("FIELD9"));
        }
        cursor.close();

        return formula;
    }
}
