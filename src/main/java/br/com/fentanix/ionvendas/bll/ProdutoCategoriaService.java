/*
 * Lists and finds product categories through a ProdutoCategoriaDao. On request it puts a synthetic
 * entry at the head of the list, with code 0 and the upper-cased R.string.todas text.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ProdutoCategoriaDao;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;

import java.util.List;

public class ProdutoCategoriaService extends AbstractDisposable {

    private ProdutoCategoriaDao categoriaDao = new ProdutoCategoriaDao();

    /**
     * The DAO's list is changed in place, so it must be non-null and modifiable. The synthetic
     * entry goes in at index 0, so three categories give a result of four with the synthetic one
     * first.
     */
    public List<ProdutoCategoria> listCategorias(int nivel, int codigoCategoriaSuperior, String nomePesquisa, boolean showCategoriaTodas) {
        List<ProdutoCategoria> list = categoriaDao.listCategorias(nivel, codigoCategoriaSuperior, nomePesquisa);

        if (showCategoriaTodas) {
            ProdutoCategoria categoria = new ProdutoCategoria();
            categoria.setCodcategoria(0);
            categoria.setDescricao(IonApplication.getInstance().getString(R.string.todas).toUpperCase());
            list.add(0, categoria);
        }
        return list;
    }

    public ProdutoCategoria findCategoria(int codigoCategoria) {
        return categoriaDao.findCategoria(codigoCategoria);
    }

    @Override
    public void dispose() {
        if (categoriaDao != null) {
            categoriaDao.dispose();
            categoriaDao = null;
        }
    }

}
