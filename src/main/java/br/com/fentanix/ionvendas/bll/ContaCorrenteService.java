/*
 * Loads one ContaCorrente through the ContaCorrenteRepository this service owns, passing the
 * caller's filters unchanged; dispose releases the repository.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ContaCorrenteRepository;
import br.com.fentanix.ionvendas.entity.ContaCorrente;
import app.query.FilterSet;

public class ContaCorrenteService extends AbstractDisposable
{
	private ContaCorrenteRepository dao = new ContaCorrenteRepository();
	
	
	/**
	 * Exceptions from the repository pass straight to the caller.
	 */
	public ContaCorrente findContaCorrente(FilterSet filters) throws Exception
	{
		return this.dao.loadContaCorrente(filters);
	}
	
	
	@Override
	public void dispose()
	{
		this.dao.dispose();
	}
}
