/*
 * Concrete TipoEntregaSimpleRowView that inflates view_simple_spinner_code_name and fills
 * textViewCode and textViewName from it. Construction registers the view on a private
 * OnViewChangedNotifier. create then calls onFinishInflate, which inflates the layout a single
 * time and notifies, and onViewChanged looks both children up by id. Without create the fields
 * stay null, and bindSelected fails on its first getter call.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipoEntregaSimpleRowView_ extends TipoEntregaSimpleRowView
		implements HasViews, OnViewChangedListener {
	
	private boolean hasInflated = false;
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public TipoEntregaSimpleRowView_(Context context) {
		super(context);
		injectViews();
	}

	public static TipoEntregaSimpleRowView create(Context context) {
		TipoEntregaSimpleRowView_ view = new TipoEntregaSimpleRowView_(context);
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
		// The flag makes this idempotent: a repeat call skips inflating and notifying and only
		// reaches super.
		if (!hasInflated) {
			hasInflated = true;
			inflate(getContext(), R.layout.view_simple_spinner_code_name, this);
			// Binding runs after inflate, so onViewChanged finds the child views by id.
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews finder) {
		textViewCode = ((TextViewIon) finder.internalFindViewById(R.id.textViewCode));
		textViewName = ((TextViewIon) finder.internalFindViewById(R.id.textViewName));
	}
}
