/*
 * Forwards a competitor-quote filter and product to ConcorrenteQuoteRepository, and any exception
 * the repository throws reaches the caller.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ConcorrenteQuoteRepository;
import br.com.fentanix.ionvendas.entity.CotacaoConcorrenteItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.ConcorrenteFilter;

import java.util.List;

public class CotacaoConcorrenteService extends AbstractDisposable {
    private ConcorrenteQuoteRepository cotacaoDao = new ConcorrenteQuoteRepository();

    public List<CotacaoConcorrenteItem> findCotacoes(final ConcorrenteFilter filter, final Produto produto) throws Exception {
        return cotacaoDao.listConcorrenteItems(filter, produto);
    }

    @Override
    public void dispose() {
        // Releases the repository created with this service; findCotacoes should not be used
        // afterwards.
        cotacaoDao.dispose();
    }
}
