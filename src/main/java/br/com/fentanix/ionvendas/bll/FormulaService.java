/*
 * Reads formula expressions and formula lists from a DAO, keyed by a formula key or a source
 * string.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.FormulaDao;
import br.com.fentanix.ionvendas.entity.Formula;

import java.util.HashMap;
import java.util.List;

public class FormulaService extends AbstractDisposable {
    private FormulaDao dao = new FormulaDao();

    /**
     * Returns the DAO's map of expressions for the given key as is.
     */
    public HashMap<String, String> loadFormulaValues(String formulaKey) {

        return dao.getExpressionsBySource(formulaKey);
    }

    public List<Formula> listFormulas(String source) {
        return dao.listFormulas(source);
    }

    /**
     * Nulls the field after disposing, so a second call does nothing; any other method called
     * after dispose fails on the null DAO.
     */
    @Override
    public void dispose() {
        if (dao != null) {
            dao.dispose();
            dao = null;
        }
    }
}
