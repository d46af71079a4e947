/*
 * Lets the user pick a payment plan and returns it to the caller. In CLIENTE mode the list comes
 * from the client's plans through PlpagBll. In PEDIDO mode it comes from the plans available to
 * the current order for tipoPlPag; these are sorted by the order's IONV_PED_ORDEM_PLPAGS setting
 * and cached in planosOrdenados before the adapter is built. The result starts as canceled and
 * becomes RESULT_OK with the chosen plan when an item is tapped.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.util.Log;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter4.PlanoPagementoAdapter;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;

public class PedidoSelecionarPlanoPagActivity extends BaseSearchFilterActivity<Plpag, PlanoPagementoAdapter> {

	public enum Modo {
		CLIENTE,
		PEDIDO
	}

	PaymentPlanHelper.PaymentPlanKind tipoPlPag;
	Cliente cliente;
	Modo modo;
	CharSequence plPagSelectable;

	/**
	 * Null until sortPlanos runs; while it is unset, createAdapter returns null in PEDIDO mode.
	 */
	ArrayList<Plpag> planosOrdenados;

	private PedidoManagerBase pedidoManager = PrintServiceProvider.getInstance();

	@Override
	protected void setupList() {
		super.setupList();
		// Set first so that leaving without tapping an item reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);

		if (modo == PedidoSelecionarPlanoPagActivity.Modo.CLIENTE) {
			getSupportActionBar().setSubtitle(plPagSelectable);
		} else {
			// Without an order or a plan kind there is nothing to look up, so the screen closes
			// before getPlan is reached.
			if (this.pedidoManager.getPedido() == null || tipoPlPag == null) {
				finish();
				return;
			}
			Plpag plpag = PaymentPlanHelper.getPlan(pedidoManager.getPedido(), tipoPlPag);

			getSupportActionBar().setSubtitle(plpag.toString());
		}
		if (getAdapter() == null) {
			// No adapter yet means the sorted list hasn't been built. sortPlanos fills
			// planosOrdenados and then calls reloadList, which rebuilds the adapter from it.
			sortPlanos(tipoPlPag);
		}
	}

	@Override
	protected PlanoPagementoAdapter createAdapter() {
		if (this.modo == PedidoSelecionarPlanoPagActivity.Modo.CLIENTE) {

			// try-with-resources closes the Bll. If an exception occurs it is logged, and the
			// method falls through to return null.
			try (PlpagBll bll = new PlpagBll()) {
				return new PlanoPagementoAdapter(this,
						new ArrayList<>(bll.getPlpagsCliente(cliente)));
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		} else {
            if(planosOrdenados != null) {
                return new PlanoPagementoAdapter(this, planosOrdenados);
            }
		}
		return null;
	}

	@Override
	public void onItemClick(View v, Plpag item, int position) {
		super.onItemClick(v, item, position);
		// The chosen plan and its kind are put on the activity's own launch intent, which is then
		// returned as the result data.
		getIntent().putExtra("RESULT_PLANO_PAGAMENTO", item);
		getIntent().putExtra("RESULT_PLANO_PAGAMENTO_TIPO", this.tipoPlPag);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	void sortPlanos(PaymentPlanHelper.PaymentPlanKind plpag) {
		// Copied into a new list so that sorting doesn't reorder the collection the helper
		// returned.
		ArrayList<Plpag> planosPagamentoDefinidos = new ArrayList<>(PaymentPlanHelper.getAvailablePlans(this.pedidoManager.getPedido(), plpag));
		Collections.sort(planosPagamentoDefinidos, (plpag1, plpag2) -> {
			Log.d("SORT_PLPAG", "1: " + plpag1.getCodplpag() + " 2: " + plpag2.getCodplpag());
			// The setting is read on every comparison. "C" orders by code, "P" by prazomedio, "V"
			// by vlminimopedido, and "D" or any other value by description. For example, with "P",
			// plans with prazomedio 30 and 15 come out as 15 then 30.
			String ordem = this.pedidoManager.getPedido().getConfiguracoes().IONV_PED_ORDEM_PLPAGS.getValue();
			switch (ordem) {
				case "C":
					return Integer.valueOf(plpag1.getCodplpag()).compareTo(Integer.valueOf(plpag2.getCodplpag()));
				case "P":
					return Integer.valueOf(plpag1.getPrazomedio()).compareTo(Integer.valueOf(plpag2.getPrazomedio()));
				case "V":
					return plpag1.getVlminimopedido().compareTo(plpag2.getVlminimopedido());
				case "D":
				default:
					return plpag1.getDescricao().compareTo(plpag2.getDescricao());
			}
		});
		this.planosOrdenados = planosPagamentoDefinidos;
		reloadList();
	}

	void reloadList() {
		this.setupAdapter();
	}

	@Override
	protected int getDarkThemeRes() {
		return R.style.AppTheme_Dark_Pedido;
	}

	@Override
	protected int getThemeRes() {
		return R.style.AppTheme_Pedido;
	}

	@Override
	public String getScreenName() {
		return "PedidoSelecionarPlanoPagActivity";
	}
}
