/*
 * ItemCampanhaRowView_ gives ItemCampanhaRowView its layout and view references. The constructor
 * registers the row with its own notifier. onFinishInflate inflates row_item_campanha into the row
 * once and then notifies, which makes onViewChanged look up each widget and store it in the
 * parent's fields. build runs onFinishInflate straight away, so the fields are ready before
 * bindItemCampanha is called.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemCampanhaRowView_ extends ItemCampanhaRowView implements HasViews, OnViewChangedListener {

	/**
	 * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ItemCampanhaRowView_(Context context) {
		super(context);
		init_();
	}

	public static ItemCampanhaRowView build(Context context) {
		ItemCampanhaRowView_ instance = new ItemCampanhaRowView_(context);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * This instance's notifier is swapped in only while registering and the previous one is
	 * restored afterwards, so the registration lands on onViewChangedNotifier_.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.row_item_campanha, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Any id missing from the inflated layout leaves its field null.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		codigoText = hasViews.internalFindViewById(R.id.textViewCodigoProduto);
		embalagemText = hasViews.internalFindViewById(R.id.textViewEmbalagem);
		embalagemMasterText = hasViews.internalFindViewById(R.id.textViewEmbalagemMaster);
		precoText = hasViews.internalFindViewById(R.id.textViewPreco);
		estoqueText = hasViews.internalFindViewById(R.id.textViewEstoque);
		descricaoText = hasViews.internalFindViewById(R.id.textViewDescricao);
		activeFrame = hasViews.internalFindViewById(R.id.txtAtivo);
		restrictionView = hasViews.internalFindViewById(R.id.txtRestricao);
		addedCheck = hasViews.internalFindViewById(R.id.checkAdicionado);
		historyView = hasViews.internalFindViewById(R.id.txtHistorico);
		loadingFrame = hasViews.internalFindViewById(R.id.frameLoading);
		disabledFrame = hasViews.internalFindViewById(R.id.frameDisasbled);
		qtdInput = hasViews.internalFindViewById(R.id.editTextProdutoQtde);
		valorInput = hasViews.internalFindViewById(R.id.editTextProdutoValor);
		descontoInput = hasViews.internalFindViewById(R.id.editTextProdutoDesconto);
		layoutMultiplo = hasViews.internalFindViewById(R.id.linhaMultiplo);
		textMultiplo = hasViews.internalFindViewById(R.id.textViewMultiplo);
		navigationMore = hasViews.internalFindViewById(R.id.buttonNavMore);
		productImage = hasViews.internalFindViewById(R.id.imagemProduto);
	}

	/**
	 * Lookups search this row's own view tree.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

}
