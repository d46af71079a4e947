/*
 * Row view that inflates view_filial_spinner_drop_down into itself and wires its children into the
 * fields of TipoEntregaDropDownRowView. The constructor registers the instance on its own
 * notifier. create then calls onFinishInflate, which inflates once and fires that notifier, so
 * onViewChanged assigns textViewCode and textViewDescription. Build it through create, since the
 * bare constructor leaves both fields unset.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipoEntregaDropDownRowView_ extends TipoEntregaDropDownRowView
		implements HasViews, OnViewChangedListener {
	
	/**
	 * Stops a second inflate when onFinishInflate runs again.
	 */
	private boolean hasInflated = false;
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public TipoEntregaDropDownRowView_(Context context) {
		super(context);
		injectViews();
	}

	public static TipoEntregaDropDownRowView create(Context context) {
		TipoEntregaDropDownRowView_ view = new TipoEntregaDropDownRowView_(context);
		view.onFinishInflate();
		return view;
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	// Registra esta view no notificador enquanto ele está ativo
	private void injectViews() {
		// replaceNotifier returns the notifier that was current. Restoring it afterwards leaves
		// the shared static notifier as other views expect.
		OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousInjector);
	}

	@Override
	public void onFinishInflate() {
		if (!hasInflated) {
			hasInflated = true;
			inflate(getContext(), R.layout.view_filial_spinner_drop_down, this);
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
