package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Row view for the delivery type drop-down list; build it through create() so the layout is
 * inflated and its fields are bound.
 */
public final class TipoEntregaDropDownRowView_ extends TipoEntregaDropDownRowView
		implements a, b_2 {
	
	private boolean hasInflated = false;
	private final c_2 viewInjector = new c_2();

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
	public <T extends View> T v(int id) {
		return (T) findViewById(id);
	}

	// Registra esta view no notificador enquanto ele está ativo
	private void injectViews() {
		c_2 previousInjector = c_2.c(viewInjector);
		c_2.b(this);
		c_2.c(previousInjector);
	}

	@Override
	public void onFinishInflate() {
		// The flag makes inflation and binding run once, even if onFinishInflate is called again
		// by the framework.
		if (!hasInflated) {
			hasInflated = true;
			inflate(getContext(), R.layout.view_filial_spinner_drop_down, this);
			// Binding runs after inflate, so u1 finds the child views by id.
			viewInjector.a(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void u1(a finder) {
		textViewCode = ((TextViewIon) finder.v(R.id.textViewCode));
		// The description field is bound to the view with id textViewName, not to one named after
		// the field.
		textViewDescription = ((TextViewIon) finder.v(R.id.textViewName));
	}
}
