package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.HistPedDao;
import br.com.fentanix.ionvendas.entity.HistPed;

import app.query.FilterSet;

import java.util.List;

public class HistPedBll extends AbstractDisposable {

	private HistPedDao histPedDao = new HistPedDao();

	public List<HistPed> listHistPed(FilterSet filterSet) throws Exception {
		return histPedDao.listHistPed(filterSet);
	}

	/**
	 * 
	 * @param numPedido o número do pedido a atribuir aos históricos
	 * @param itens     a lista de históricos que deseja alterar
	 */
	public void assignNumPedido(long numPedido, List<HistPed> itens) {

		// Each history is saved on its own as the number is set; an exception midway leaves
		// earlier items already updated. An empty list does nothing.
		for (HistPed histPed : itens) {
			histPed.setNumpedidoTV1(numPedido);
			histPedDao.insertHistPed(histPed);
		}

	}

	@Override
	public void dispose() {
		histPedDao.dispose();
	}

}
