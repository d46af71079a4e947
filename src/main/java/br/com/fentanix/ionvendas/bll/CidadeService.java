/*
 * Answers city lookups by handing each call to the one CidadeDao it owns; dispose releases that
 * dao, so an instance should be disposed once the caller is done with it.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CidadeDao;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.filter.CidadeFilter;
import app.query.FilterSet;

import java.util.List;

public class CidadeService extends AbstractDisposable
{
	private CidadeDao dao = new CidadeDao();
	

	public CidadeService()
	{
	}
	
	
	public List<Cidade> listCidades() throws Exception
	{
		// A null name is passed straight to the dao, the same as calling listCidadesByNome(null).
		return this.listCidadesByNome(null);
	}
	
	public List<Cidade> listCidadesByNome(String nome) throws Exception
	{
		return this.dao.listCidades(nome);
	}
	
	public List<Cidade> listAllCidades() throws Exception
	{
		// Runs a different dao query from the name-based listing and takes no name argument.
		return this.dao.listCidadesClientes();
	}

	public Cidade findCidade(int codigoCidade)
	{
		// The code becomes the only filter the dao receives.
		FilterSet filters = new FilterSet();
		filters.addFilter(CidadeFilter.CODCIDADE(codigoCidade));
		
		return this.dao.findCidade(filters);
	}
	

	@Override
	public void dispose()
	{
		this.dao.dispose();
	}
}
