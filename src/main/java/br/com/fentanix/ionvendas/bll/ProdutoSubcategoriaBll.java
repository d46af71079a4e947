/*
 * Lists product subcategories for a section, department and category through the repository,
 * optionally putting an "all" entry at the top; dispose releases and clears the repository.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ProdutoSubcategoriaRepository;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;

import java.util.List;

public class ProdutoSubcategoriaBll extends AbstractDisposable {

    private ProdutoSubcategoriaRepository produtoSubcategoriaDao = new ProdutoSubcategoriaRepository();

    public List<ProdutoSubcategoria> listSubcategorias(int codsecao, int codepto, int codcategoria, String descCat, boolean addTodas) {

        List<ProdutoSubcategoria> results = produtoSubcategoriaDao.listSubcategorias(codsecao, codepto, codcategoria, descCat);

        // The placeholder has zero codes and the localized todas text and goes at index 0. This
        // needs the repository to return a modifiable list.
        if (addTodas) {
            ProdutoSubcategoria insert = new ProdutoSubcategoria();
            insert.setCodcategoria(0);
            insert.setCodsec(0);
            insert.setCodepto(0);
            insert.setDescricao(IonApplication.getInstance().getString(R.string.todas));
            results.add(0, insert);
        }

        return results;
    }

    @Override
    public void dispose() {
        // Clearing the field makes a repeated dispose do nothing.
        if (produtoSubcategoriaDao != null) {
            produtoSubcategoriaDao.dispose();
            produtoSubcategoriaDao = null;
        }
    }
}
