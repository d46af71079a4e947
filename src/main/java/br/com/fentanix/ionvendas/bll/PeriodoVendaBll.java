package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PeriodoVendaDao;
import br.com.fentanix.ionvendas.entity.PeriodoVenda;

import java.util.List;

public class PeriodoVendaBll extends AbstractDisposable {

	private PeriodoVendaDao periodoVendaDao = new PeriodoVendaDao();

	/**
	 * 
	 * @return Lista de períodos de venda
	 * @throws Exception Caso ocorra um problema ao carregar os períodos de venda
	 */
	public List<PeriodoVenda> listPeriodos() throws Exception {
		// Errors from loading are passed on to the caller unchanged.
		return periodoVendaDao.listPeriodos();
	}


	@Override
	public void dispose() {
		periodoVendaDao.dispose();
	}

}
