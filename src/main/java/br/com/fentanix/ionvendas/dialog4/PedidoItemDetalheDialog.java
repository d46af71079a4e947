/*
 * Shows the commission type of one order item and the commission tiers that apply to it, and lets
 * the user apply a tier. onCreate reads the item from the arguments, fills the header views and
 * relabels columns for profitability-range tiers. It also wires a ComissaoProgressivaAdapter whose
 * click shows a progress dialog and calls applyDiscount with the effective percentage for that
 * tier. applyDiscount passes the value to the session's PedidoItemManagerBase on a background
 * thread. On success it dismisses the progress dialog and then this dialog.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.UiDialogs;
import br.com.fentanix.ionvendas.adapter5.ComissaoProgressivaAdapter;
import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.util.PedidoPricing;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class PedidoItemDetalheDialog extends BaseDialogFragment {

	private ProgressDialog progressDialog;

	/**
	 * Posts the dismissal to the UI thread because applyDiscount's task calls this from a
	 * background thread. Nothing happens once the fragment is detached.
	 */
	private void dismissProgressDialog() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(() -> progressDialog.dismiss());
		}
	}

	/**
	 * The item travels under the key "pedidoItem", which onCreate reads back.
	 */
	public static PedidoItemDetalheDialog newInstance(PedidoItem pedidoItem) {
		PedidoItemDetalheDialog pedidoItemDetalheDialog = new PedidoItemDetalheDialog();
		final Bundle args = new Bundle();
		args.putSerializable("pedidoItem", pedidoItem);
		pedidoItemDetalheDialog.setArguments(args);
		return pedidoItemDetalheDialog;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedidoitem_detalhes_comissao, getString(R.string.detalhes_comissao), null, getString(R.string.ok), null, ThemeHelper.isDarkTheme());

		final PedidoItem pedidoItem = (PedidoItem) getArguments().getSerializable("pedidoItem");

		// Without an item the dialog is dismissed with a short toast, and nothing below runs, so
		// progressDialog stays null.
		if (pedidoItem == null) {
			this.dismiss();

			Toast.makeText(this.getContext(), "O pedido item não pode ser nulo!", Toast.LENGTH_SHORT).show();

			return;
		}

		final TextView produtoSelecionadoView = (TextView) this.dialogWrapper.findContentView(R.id.textViewProdutoSelecionado);
		final TextView comissaoView = (TextView) this.dialogWrapper.findContentView(R.id.textViewComissao);

		// For example, id 5 with description "Faixa" gives "5 - FAIXA".
		String descricao = pedidoItem.getTipoComissao().getId() + " - " + pedidoItem.getTipoComissao().getDescription().toUpperCase();
		comissaoView.setText(descricao);

		produtoSelecionadoView.setText(String.format("%s %s", TextFormatter.integerFormat.format(pedidoItem.getProtocolCode()), pedidoItem.getProduto().getDescricao()));

		final List<ComissaoProgressiva> comissoesApicaveis = PedidoPricing.getComissoesAplicaveis(pedidoItem);

		// Only type id 5 whose first applicable tier reports isFaixaLucratividade changes the
		// layout. The price-table difference column is hidden, and the start and end headers get
		// the perc_lucratividadeIni and perc_lucratividadeFim strings. Later tiers are not
		// checked.
		if (pedidoItem.getTipoComissao().getId() == 5 && !comissoesApicaveis.isEmpty()
				&& comissoesApicaveis.get(0).isFaixaLucratividade()) {
			final TextView textViewValorInicial = (TextView) this.dialogWrapper.findContentView(R.id.textViewValorInicial);
			final TextView textViewValorFinal = (TextView) this.dialogWrapper.findContentView(R.id.textViewValorFinal);
			final TextView textViewDifPrecoTabela = (TextView) this.dialogWrapper.findContentView(R.id.textViewDifPrecoTabela);

			textViewDifPrecoTabela.setVisibility(View.GONE);

			textViewValorInicial.setText(R.string.perc_lucratividadeIni);
			textViewValorFinal.setText(R.string.perc_lucratividadeFim);
		}

		// From API 21 the style follows the theme's darkTheme attribute; older versions use the
		// default style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(this.getContext(), R.attr.darkTheme)
					? R.style.AppTheme_AlertDialogTheme_Dark_Progress
					: R.style.AppTheme_AlertDialogTheme_Progress);
		} else {
			this.progressDialog = new ProgressDialog(getActivity());
		}

		// Not cancelable; only the success path of applyDiscount dismisses it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getString(R.string.carregando));

		final ComissaoProgressivaAdapter comissaoProgressivaAdapter = new ComissaoProgressivaAdapter(getActivity(), comissoesApicaveis);

		// Each tap shows the progress dialog, then starts applyDiscount with the percentage that
		// PedidoPricing.getPercentualComissaoEfetivo derives from the item and the tapped tier.
		comissaoProgressivaAdapter.setClickListener((view, comissaoProgressiva) -> {
			this.progressDialog.show();

			this.applyDiscount(PedidoPricing.getPercentualComissaoEfetivo(pedidoItem, comissaoProgressiva));
		});

		final ListView listView = (ListView) this.dialogWrapper.findContentView(R.id.listView);
		listView.setAdapter(comissaoProgressivaAdapter);
		// The empty view, with its icon and nenhum_registro_encontrado text, appears when no tiers
		// apply.
		final EmptyView emptyView = (EmptyView) this.dialogWrapper.findContentView(R.id.emptyView);
		listView.setEmptyView(emptyView);
		emptyView.setImage(R.drawable.ic_not_found);
		emptyView.setText(R.string.nenhum_registro_encontrado);
	}

	public void applyDiscount(double desconto) {

		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				UiDialogs.logDebug("Alterar Desconto ...");

				try {

					PedidoItemDetalheDialog.this.getPedidoItemService().applyDiscount(desconto);

					// The progress dismissal is posted to the UI thread before the dialog itself
					// is dismissed.
					dismissProgressDialog();

					PedidoItemDetalheDialog.this.dismiss();

				} catch (final Throwable t) {
					// Logs the message and the throwable's cause under the base class's tag, then
					// hands the throwable to the default handler. The progress dialog is not
					// dismissed on this path.
					Logger.error(tag, t.getMessage(), t.getCause());

					final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
					defaultUncaughtExceptionHandler.uncaughtException(Thread.currentThread(), t);
				}
			}
		});
	}

	/**
	 * The background task looks the service up through this method on each run rather than holding
	 * a reference.
	 */
	public final PedidoItemManagerBase getPedidoItemService() {
		return SessionServiceProvider.getInstance();
	}

}
