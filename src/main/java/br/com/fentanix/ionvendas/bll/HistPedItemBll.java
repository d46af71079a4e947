/*
 * Saves order history items by handing each one to a HistPedItemDao held by the instance, which
 * dispose releases.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.HistPedItemDao;
import br.com.fentanix.ionvendas.entity.HistPedItem;

public class HistPedItemBll extends AbstractDisposable {

	private HistPedItemDao histPedItemDao = new HistPedItemDao();

	public void saveHistPedItem(HistPedItem produtoItem) {
		histPedItemDao.insertHistPedItem(produtoItem);
	}

	@Override
	public void dispose() {
		histPedItemDao.dispose();
	}

}
