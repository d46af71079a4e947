/*
 * Reads formulas from the ListFormulas SQL under the Formulas root, filtered by the formula source
 * bound as FORMULA_SRC. mapFormula turns each row into a Formula whose expression is rebuilt from
 * eight columns. listFormulas returns the full objects, while getExpressionsBySource keeps only
 * id-to-expression pairs.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Formula;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormulaDao extends SqlDao {
    //region Utilities

    public Formula mapFormula(CursorWrapper cursor){
        Formula formula = new Formula();
        formula.setId(cursor.getStringByName("formula_id"));
        formula.setSource(cursor.getStringByName("formula_src"));
        formula.setStatus(cursor.getStringByName("status"));
        formula.setTipo(cursor.getIntByName("formula_type"));
        // The full expression is the eight expression columns joined in order with nothing between
        // them, starting with expression and ending with expression8.
        formula.setExpression(
                cursor.getStringByName("expression") +
                cursor.getStringByName("expression2") +
                cursor.getStringByName("expression3") +
                cursor.getStringByName("expression4") +
                cursor.getStringByName("expression5") +
                cursor.getStringByName("expression6") +
                cursor.getStringByName("expression7") +
                cursor.getStringByName("expression8"));
        return formula;
    }

    //endregion

    public HashMap<String, String> getExpressionsBySource(String src){
        HashMap<String, String> map = new HashMap<>();
        CursorWrapper cursor = null;

        QueryBuilder query = this.rawStatement(this.getSqlPath("ListFormulas"));
        query.bindString("FORMULA_SRC", src);
        cursor = this.query(query);

        try {
            // Each call moves the cursor on, starting at the first row, and the loop ends once the
            // rows run out.
            while (cursor.moveToFirstOrNext()) {
                // A repeated FORMULA_ID overwrites the earlier entry, so the last row for an id
                // wins; the HashMap keeps no row order.
                map.put(cursor.getStringByName("FORMULA_ID"), mapFormula(cursor).getExpression());
            }
        } finally {
            cursor.close();
        }

        return map;
    }

    public List<Formula> listFormulas(String src){
        QueryBuilder query = this.rawStatement(this.getSqlPath("ListFormulas"));
        query.bindString("FORMULA_SRC", src);
        CursorWrapper cursor = this.query(query);
        List<Formula> formulas = new ArrayList<>();
        try {
            while (cursor.moveToFirstOrNext()) {
                formulas.add(mapFormula(cursor));
            }
        }catch (Exception e){
            // The exception is rethrown unchanged, and the finally block still closes the cursor.
            throw e;
        }finally {
            cursor.close();
        }
        // Empty when the source has no formulas; otherwise the formulas are in the order the query
        // returns them.
        return formulas;
    }

    //region SqlDao Implementation
    @Override
    public String getSQLRootPath() {
        return "Formulas";
    }
    //endregion
}
