/*
 * Subclass that gives the commercial-reference row its content: it inflates
 * row_cliente_detalhes_referencia_comercial into itself once and assigns the parent's text, phone
 * and button fields by id. The constructor stores isEditable in the parent and then registers this
 * view with its own notifier. onFinishInflate fires that notifier after inflating, so the fields
 * are set before any bindView call.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class
ReferenciaComercialRowView_
	extends ReferenciaComercialRowView
	implements HasViews, OnViewChangedListener
{
	
	private boolean inflated = false;
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();


	public ReferenciaComercialRowView_(final Context context, boolean isEditable) {
		super(context, isEditable);
		setupNotifier();
	}
	

	/**
	 * The only factory. It calls onFinishInflate by hand because no layout inflater does so for a
	 * view built in code.
	 */
	public static ReferenciaComercialRowView create(final Context context, boolean isEditable) {
		final ReferenciaComercialRowView_ viewGroup = new ReferenciaComercialRowView_(context, isEditable);

		viewGroup.onFinishInflate();

		return viewGroup;
	}


	/**
	 * Swaps in this view's notifier only for the static registration and then restores the
	 * previous one, so the listener goes to this instance alone.
	 */
	private void setupNotifier() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
	}


	@Override
	public void onFinishInflate() {
		// The flag limits inflation to the first call, so a repeat call does not add a second copy
		// of the layout.
		if (!inflated) {
			inflated = true;
			
			LinearLayout.inflate(getContext(), R.layout.row_cliente_detalhes_referencia_comercial, this);

			viewChangedNotifier.notifyViewChanged(this);
		}

		super.onFinishInflate();
	}


	@Override
	public void onViewChanged(final HasViews hasViews) {
	    // Each field is matched to its id in the inflated layout; an id that is missing leaves its
	    // field null.
	    textEmpresa = (TextViewIon) hasViews.internalFindViewById(R.id.textViewEmpresa);
	    viewTelefone = (ViewLabelValue) hasViews.internalFindViewById(R.id.viewTelefone);
	    textContato = (TextViewIon) hasViews.internalFindViewById(R.id.textViewContato);
	    buttonDelete = (ImageButtonIon) hasViews.internalFindViewById(R.id.imageButtonButtonDelete);
	    buttonEdit = (ImageButtonIon) hasViews.internalFindViewById(R.id.imageButtonButtonEdit);
	}
	
	
	@Override
	public <T extends View> T internalFindViewById(final int id) {
        return ((T) findViewById(id));
	}
	
	
}
