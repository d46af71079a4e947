/*
 * Forwards the first visible row of the scrolled detail list to the fragment's detail adapter
 * through requestPosition, and ignores scroll events until that adapter exists or while the list
 * has no items.
 */
package br.com.fentanix.ionvendas.ui.pedido.oferta;

import android.widget.AbsListView;

class OfertaScrollListener implements AbsListView.OnScrollListener {

	final PedidoOfertasFragment fragment;

	OfertaScrollListener(final PedidoOfertasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.detailAdapter == null || totalItemCount <= 0)
			return;

		fragment.detailAdapter.requestPosition(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


}
