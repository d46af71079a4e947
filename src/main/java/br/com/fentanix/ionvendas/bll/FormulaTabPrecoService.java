/*
 * Finds the FormulaTabPreco for a code and a price-table number through a DAO that dispose
 * releases.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.FormulaTabPrecoDao;
import br.com.fentanix.ionvendas.entity.FormulaTabPreco;

public class FormulaTabPrecoService extends AbstractDisposable {
    private FormulaTabPrecoDao dao = new FormulaTabPrecoDao();

    public FormulaTabPreco findFormula(int codigo, int numTabela) {
        return dao.loadFormulaTabPreco(codigo,numTabela);
    }


    /**
     * Nulls the field after disposing, so a repeated dispose is a no-op and later lookups are not
     * possible.
     */
    @Override
    public void dispose() {
        if (dao != null) {
            dao.dispose();
            dao = null;
        }
    }
}
