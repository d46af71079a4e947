package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Row view for the selected delivery type; build it through create() so the layout is inflated and
 * its fields are bound.
 */
public final class TipoEntregaSimpleRowView_ extends TipoEntregaSimpleRowView
		implements a, b_2 {
	
	private boolean hasInflated = false;
	private final c_2 viewInjector = new c_2();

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
			// This layout is shared with the sale type row, so both must keep the same ids.
			inflate(getContext(), R.layout.view_simple_spinner_code_name, this);
			// Binding runs after inflate, so u1 finds the child views by id.
			viewInjector.a(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void u1(a finder) {
		textViewCode = ((TextViewIon) finder.v(R.id.textViewCode));
		textViewName = ((TextViewIon) finder.v(R.id.textViewName));
	}
}
