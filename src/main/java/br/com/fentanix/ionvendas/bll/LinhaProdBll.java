/*
 * Loads product lines matching a LinhaProdFilter through a LinhaProdRepository owned by this
 * object and released in dispose. When asked, it adds an "all" choice at the top.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.LinhaProdRepository;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.entity.filter.LinhaProdFilter;

import java.util.List;

public class LinhaProdBll extends AbstractDisposable {

    private LinhaProdRepository repository;

    public LinhaProdBll() {
        this.repository = new LinhaProdRepository();
    }

    public List<LinhaProd> findLinhasProd(LinhaProdFilter filter, boolean adicionarTodas) throws Exception {
        List<LinhaProd> linhasProd = repository.listLinhaProd(filter);

        // Adds a synthetic line with code 0 and the localized "todas" text at index 0. Three lines
        // from the repository become four, with "todas" first. The repository's list is changed in
        // place, so it must allow add.
        if (adicionarTodas) {
            LinhaProd todas = new LinhaProd();

            todas.setCodlinhaprod(0);
            todas.setDescricao(IonApplication.getInstance().getString(R.string.todas));
            linhasProd.add(0, todas);
        }

        return linhasProd;
    }

    @Override
    public void dispose() {
        repository.dispose();
    }
}
