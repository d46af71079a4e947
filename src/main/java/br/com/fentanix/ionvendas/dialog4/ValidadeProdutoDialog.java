/*
 * Lists the ProdutoValidade records of one product at one branch, loaded on a background thread.
 * newInstance packs the branch code, product code and description into the arguments. onCreate
 * reads them, fills the header, and builds a non-cancelable progress dialog and an empty
 * ValidadeProdutoAdapter. onCreateDialog shows the progress dialog and starts loadValidades. Its
 * task queries ProdutoBll.listValidades and passes the result to updateValidades for the UI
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
import br.com.fentanix.ionvendas.adapter5.ValidadeProdutoAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.ProdutoValidade;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class ValidadeProdutoDialog extends BaseDialogFragment {

	private ProgressDialog progressDialog;
	private ValidadeProdutoAdapter adapter;
	/**
	 * Both codes are set in onCreate and read later by the background task.
	 */
	private int codigoProduto;
	private String codigoFilial;

	/**
	 * Called from the background loader; the result is posted to the UI thread. If the fragment is
	 * no longer attached, the result is dropped and the progress dialog is dismissed in onDestroy.
	 */
	private void updateValidades(final List<ProdutoValidade> validades) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ValidadeProdutoDialog.this.progressDialog.dismiss();
					ValidadeProdutoDialog.this.adapter.replaceItems(validades);
				}
			});
		}
	}

	private void loadValidades() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				// A new ProdutoBll for each load; the finally block disposes it whether the query
				// succeeds or throws.
				ProdutoBll produtoBll = new ProdutoBll();

				try {
					// Filters by product code and branch code. codigoFilial is null when
					// newInstance received null for it.
					List<ProdutoValidade> productValidities = produtoBll
							.listValidades(ValidadeProdutoDialog.this.codigoProduto, ValidadeProdutoDialog.this.codigoFilial);

					ValidadeProdutoDialog.this.updateValidades(productValidities);
				} catch (final Throwable t) {
					// Failures go to the default uncaught handler on this background thread.
					// updateValidades is skipped, so the adapter keeps its empty list.
					Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
					defaultUncaughtExceptionHandler.uncaughtException(Thread.currentThread(), t);
				} finally {
					produtoBll.dispose();
				}
			}
		});
	}

	/**
	 * The keys "codprod", "descricao" and "codfilial" must match the ones onCreate reads.
	 */
	public static ValidadeProdutoDialog newInstance(String codigoFilial, int codigoProduto, String descricaoProduto) {
		ValidadeProdutoDialog fragment = new ValidadeProdutoDialog();
		Bundle args = new Bundle();
		args.putInt("codprod", codigoProduto);
		args.putString("descricao", descricaoProduto);
		args.putString("codfilial", codigoFilial);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Relies on onCreate having built progressDialog before this runs. If onCreate returned early, the field
	 * is still null and show() throws.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		(ValidadeProdutoDialog.this).progressDialog.show();
		this.loadValidades();

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both checks come before anything is built, so an early return leaves dialogWrapper,
		// progressDialog and adapter unset by this method.
		if (getArguments() == null || getActivity() == null) {
			this.dismiss();

			return;
		}

		this.dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_validade_produto, getString(R.string.validade_produto), null, getString(R.string.ok), null, ThemeHelper.isDarkTheme());

		codigoProduto = getArguments().getInt("codprod");
		String descricaoProduto = getArguments().getString("descricao");
		codigoFilial = getArguments().getString("codfilial");
		TextViewIon textViewProduto = (TextViewIon) dialogWrapper.findContentView(R.id.textViewProduto);
		// The header is the code formatted by TextFormatter.integerFormat, a space, then the
		// description.
		textViewProduto.setText(String.format("%s %s", TextFormatter.integerFormat.format(codigoProduto), descricaoProduto));

		// From API 21 the progress style follows the theme's darkTheme attribute; older versions
		// use the default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(this.getContext(), R.attr.darkTheme)
					? R.style.AppTheme_AlertDialogTheme_Dark_Progress
					: R.style.AppTheme_AlertDialogTheme_Progress);
		} else {
			this.progressDialog = new ProgressDialog(getActivity());
		}
		// Not cancelable, so only updateValidades or onDestroy removes it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage(getString(R.string.carregando));

		// The adapter starts empty, so the empty view shows until replaceItems supplies rows.
		adapter = new ValidadeProdutoAdapter((BaseActivityRoot) this.getActivity(), new ArrayList<>());
		final ListView listView = (ListView) this.dialogWrapper.findContentView(R.id.listView);
		listView.setEmptyView((EmptyView) this.dialogWrapper.findContentView(R.id.emptyView));
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		// The null check covers the early return in onCreate, where no progress dialog was made.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
