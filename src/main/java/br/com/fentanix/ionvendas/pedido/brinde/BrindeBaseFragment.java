/*
 * Base for searchable list screens that belong to one Brinde of the current order. It holds the
 * current Brinde and the header views that a subclass binds, and it refreshes by calling the
 * subclass's loadContent. loadBrinde fetches a fresh Brinde by code through BrindeRules for the
 * order held by PrintServiceProvider. Errors are shown in a dialog after the progress dialog has
 * been hidden.
 */
package br.com.fentanix.ionvendas.pedido.brinde;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.fragment2.SearchListFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoBrindeManager;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

public abstract class BrindeBaseFragment<T extends EntityProtocol & EntityDescription, Adapter extends FilterableListAdapter<T>> extends SearchListFragment<T, Adapter> {

	protected TextViewIon brindeTitleText;
	protected TextViewIon descricaoText;
	protected LinearLayout brindeLayout;
	protected NumberProgressBar progressBar;
	/**
	 * Set directly by setBrinde or replaced by loadBrinde. showDescricao reads it without a null
	 * check, so it must be set first.
	 */
	protected Brinde brinde;

	@Override
	protected ListView getListView() {
		return listView;
	}

	public PedidoBrindeManager getBrindeService() {
		return PrimaryServiceProvider.getInstance();
	}

	public void showError(Exception ex) {
		hideProgressDialog();
		ErrorDialog.showException(getBaseActivityRoot(), ex);
	}

	public abstract void loadContent();

	public void setBrinde(Brinde brinde) {
		this.brinde = brinde;
	}

	public void loadBrinde(Brinde brinde) {
		// Only the code of the argument is used. Try-with-resources closes the rules object on
		// every path. Any exception is rethrown wrapped in a RuntimeException, and this.brinde
		// keeps its old value in that case.
		try (BrindeRules brindeRules = new BrindeRules()) {
			this.brinde = brindeRules.buscarBrinde(PrintServiceProvider.getInstance().getPedido(), brinde.getCodBrinde());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected void showDescricao() {
		// A null or empty description hides the whole block instead of showing an empty label.
		if (brinde.getDescricao() == null || brinde.getDescricao().isEmpty())
			brindeLayout.setVisibility(View.GONE);
		else {
			descricaoText.setText(brinde.getDescricao());
			brindeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Adapter createAdapter() {
		return null;
	}

	protected void refresh() {
		this.loadContent();
	}

}
