/*
 * Shows the stock records of one product in a list loaded off the UI thread. newInstance packs the
 * product code and description into the arguments. onCreate reads them, builds the dialog content,
 * a non-cancelable progress dialog and an empty EstoqueAdapter. onCreateDialog then shows the
 * progress dialog and starts loadEstoque. The background task queries ProdutoBll and hands the
 * list to updateEstoque, which dismisses the progress dialog and fills the adapter on the UI
 * thread.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter5.EstoqueAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class EstoqueDetalheDialog extends BaseDialogFragment {

	private ProgressDialog progressDialog;
	private EstoqueAdapter adapter;
	private int codigoProduto;

	/**
	 * Posts the loaded list to the UI thread. If the fragment has detached, the result is dropped;
	 * the progress dialog is dismissed when the view is destroyed.
	 */
	private void updateEstoque(final List<Estoque> estoques) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Dismissing first removes the spinner even when the list is empty; the
					// ListView then shows its empty view.
					EstoqueDetalheDialog.this.progressDialog.dismiss();
					EstoqueDetalheDialog.this.adapter.replaceItems(estoques);
				}
			});
		}
	}

	private void loadEstoque() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				Pedido p = PrintServiceProvider.getInstance().getPedido();
				ProdutoBll produtoBll = new ProdutoBll();

				try {
					// The second argument comes from the current order's
					// IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE setting and the third from its branch's
					// IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA setting. With no current order the call
					// becomes listEstoque(codigoProduto, false, false).
					List<Estoque> lstEstoque = produtoBll
							.listEstoque(EstoqueDetalheDialog.this.codigoProduto, p != null && p.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE.getValue(),
									p != null && p.getFilial().getConfiguracoes().IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA.getValue());

					EstoqueDetalheDialog.this.updateEstoque(lstEstoque);
				} catch (final Throwable t) {
					// Any Throwable, Error included, goes to the process-wide default handler on
					// this background thread. updateEstoque is not reached, so the adapter keeps
					// its empty list.
					Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
					defaultUncaughtExceptionHandler.uncaughtException(Thread.currentThread(), t);
				} finally {
					// Runs after success and failure alike, so the ProdutoBll created for this
					// load is disposed either way.
					produtoBll.dispose();
				}
			}
		});
	}

	/**
	 * The keys "codprod" and "descricao" must match the ones onCreate reads.
	 */
	public static EstoqueDetalheDialog newInstance(int codigoProduto, String descricao) {
		EstoqueDetalheDialog fragment = new EstoqueDetalheDialog();
		Bundle args = new Bundle();
		args.putInt("codprod", codigoProduto);
		args.putString("descricao", descricao);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Depends on onCreate having created progressDialog; the early returns in onCreate leave it null, and
	 * show() then throws.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		(EstoqueDetalheDialog.this).progressDialog.show();
		this.loadEstoque();

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an activity there is no context for the DialogWrapper or the progress dialog, so
		// the fragment is dismissed before either is built.
		if (getActivity() == null) {
			dismiss();
			return;
		}

		this.dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_produto_detalhamento_estoque, getString(R.string.detalhamento_estoque), null, getString(R.string.ok), null, ThemeHelper.isDarkTheme());

		// Returning here leaves dialogWrapper built but progressDialog and adapter null.
		if (getArguments() == null) {
			dismiss();
			return;
		}

		codigoProduto = getArguments().getInt("codprod");
		String descricaoProduto = getArguments().getString("descricao");
		TextViewIon textViewProduto = (TextViewIon) dialogWrapper.findContentView(R.id.textViewProduto);
		// The header is the code formatted by TextFormatter.integerFormat, a space, then the
		// description. A missing description prints as null through String.format.
		textViewProduto.setText(String.format("%s %s", TextFormatter.integerFormat.format(codigoProduto), descricaoProduto));

		// From API 21 the progress dialog takes a light or dark style chosen from the theme's
		// darkTheme attribute; older versions use the default style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(this.getContext(), R.attr.darkTheme)
					? R.style.AppTheme_AlertDialogTheme_Dark_Progress
					: R.style.AppTheme_AlertDialogTheme_Progress);
		} else {
			this.progressDialog = new ProgressDialog(getActivity());
		}
		// Because it is not cancelable, only updateEstoque or onDestroyView removes it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getString(R.string.carregando));

		// The adapter starts empty, so the empty view shows until replaceItems supplies rows.
		adapter = new EstoqueAdapter((BaseActivityRoot) this.getActivity(), new ArrayList<>());
		final ListView listView = (ListView) this.dialogWrapper.findContentView(R.id.listView);
		listView.setEmptyView((EmptyView) this.dialogWrapper.findContentView(R.id.emptyView));
		listView.setAdapter(adapter);
	}
}
