/*
 * Fills a caller-supplied LayoutContainer through the LayoutContainerDao this service owns and
 * releases that dao in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.LayoutContainerDao;
import br.com.fentanix.ionvendas.entity.LayoutContainer;
import app.query.FilterSet;

public class LayoutContainerService extends AbstractDisposable
{
	private LayoutContainerDao dao = new LayoutContainerDao();
	
	
	public LayoutContainerService() 
	{
		super();		
	}
	
	
	/**
	 * The same instance passed in is returned after the dao call, so callers get back their own
	 * object.
	 */
	public LayoutContainer fillLayoutContainer(FilterSet filters, LayoutContainer instance)
	{
		this.dao.loadLayoutContainer(filters, instance);
		return instance;
	}


	@Override
	public void dispose() 
	{
		this.dao.dispose();
	}
}
