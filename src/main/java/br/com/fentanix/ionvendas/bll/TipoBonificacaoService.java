/*
 * Lists TipoBonificacao records by delegating to the TipoBonificacaoDao this service owns, passing
 * any exception on, and releases that dao in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.TipoBonificacaoDao;
import br.com.fentanix.ionvendas.entity.TipoBonificacao;

import java.util.List;

public class TipoBonificacaoService extends AbstractDisposable
{
	private TipoBonificacaoDao dao = new TipoBonificacaoDao();

	
	public List<TipoBonificacao> listTiposBonificacao() throws Exception
	{
		return this.dao.listTipoBonificacao();
	}

	@Override
	public void dispose() 
	{
		this.dao.dispose();
	}
}
