/*
 * Lists layout fields by handing the caller's FilterSet to the LayoutFieldRepository this service
 * owns; dispose releases that repository.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.LayoutFieldRepository;
import br.com.fentanix.ionvendas.entity.LayoutField;
import app.query.FilterSet;

import java.util.List;

public class LayoutFieldService extends AbstractDisposable
{
	private LayoutFieldRepository dao = new LayoutFieldRepository();
	
	
	/**
	 * Any exception from the repository is passed on to the caller.
	 */
	public List<LayoutField> listLayoutFields(FilterSet filters) throws Exception
	{
		return this.dao.listLayoutFields(filters);
	} 
	
	@Override
	public void dispose()
	{
		this.dao.dispose();
	}
}
