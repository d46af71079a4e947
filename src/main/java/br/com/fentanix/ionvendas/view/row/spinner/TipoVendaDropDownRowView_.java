/*
 * Concrete TipoVendaDropDownRowView that inflates view_tipo_venda_spinner_drop_down and binds
 * textViewCode and textViewDescription, the latter to the child with id textViewName. Its
 * constructor puts the instance on a private notifier. create calls onFinishInflate, which
 * inflates once and then notifies, so onViewChanged runs against the new children. Build the view
 * with create, or the fields stay unset.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipoVendaDropDownRowView_ extends TipoVendaDropDownRowView
		implements HasViews, OnViewChangedListener {
	
	private boolean hasInflated = false;
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public TipoVendaDropDownRowView_(Context context) {
		super(context);
		injectViews();
	}

	/**
	 * Calls onFinishInflate by hand, because a view built in code never gets the call that XML
	 * inflation would make.
	 */
	public static TipoVendaDropDownRowView create(Context context) {
		TipoVendaDropDownRowView_ view = new TipoVendaDropDownRowView_(context);
		view.onFinishInflate();
		return view;
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	// Registra esta view no notificador enquanto ele está ativo
	private void injectViews() {
		OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousInjector);
	}

	@Override
	public void onFinishInflate() {
		if (!hasInflated) {
			hasInflated = true;
			inflate(getContext(), R.layout.view_tipo_venda_spinner_drop_down, this);
			// Binding runs after inflate, so onViewChanged finds the child views by id.
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews finder) {
		textViewCode = ((TextViewIon) finder.internalFindViewById(R.id.textViewCode));
		textViewDescription = ((TextViewIon) finder.internalFindViewById(R.id.textViewName));
	}
}
