/*
 * Lists product brands from the DAO, optionally with an "all" entry at the top for selection
 * lists; the DAO is opened in the constructor and closed by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ProdutoMarcaDao;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;

import java.util.List;

public class ProdutoMarcaBll extends AbstractDisposable {

    private ProdutoMarcaDao produtoMarcaDao;

    public ProdutoMarcaBll() {
        produtoMarcaDao = new ProdutoMarcaDao();
    }

    public List<ProdutoMarca> listMarcas(boolean isTodosHabilitado) throws Exception {
        List<ProdutoMarca> produtoMarcas = produtoMarcaDao.listProdutoMarcas();

        // The "all" entry uses brand code 0 and the localized "todas" string, and is inserted at
        // index 0 of the list the DAO returned.
        if (isTodosHabilitado) {
            ProdutoMarca marca = new ProdutoMarca();
            marca.setCodmarca(0);
            marca.setMarca(IonApplication.getInstance().getString(R.string.todas));
            produtoMarcas.add(0, marca);
        }

        return produtoMarcas;
    }

    @Override
    public void dispose() {
        this.produtoMarcaDao.dispose();
    }
}
