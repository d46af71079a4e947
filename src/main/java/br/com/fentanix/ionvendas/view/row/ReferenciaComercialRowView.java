/*
 * Shows one commercial reference of a client: company, phone and contact. The edit and delete
 * buttons appear only when the row was created as editable. Their clicks go to
 * OnReferenciaComercialListener together with the bound item and position. The widget fields are
 * filled in by ReferenciaComercialRowView_ after inflation, so bindView depends on that step
 * having run.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * The only constructor takes an extra boolean, so the usual XML constructors that lint expects are
 * absent.
 */
@SuppressLint("ViewConstructor")
public class ReferenciaComercialRowView extends RowView<ClienteRefCom> {
	
    public interface
    OnReferenciaComercialListener
    {
        /**
         * Both calls pass the position given to the last bindView, which the caller can use to
         * find the item in its list.
         */
        public void onDelete(ClienteRefCom referenciaComercial, int position);
        public void onEdit(ClienteRefCom referenciaComercial, int position);
    }

    TextViewIon textEmpresa;
	ViewLabelValue viewTelefone;
	TextViewIon textContato;
    ImageButtonIon buttonDelete;
    ImageButtonIon buttonEdit;

    /**
     * Fixed at construction; there is no setter, so a row cannot switch between editable and
     * read-only.
     */
    private boolean isEditable;

    private OnReferenciaComercialListener onReferenciaComercialListener;

    public ReferenciaComercialRowView(Context context, boolean isEditable) {
	    super(context);
        this.isEditable = isEditable;
    }

    public void bindView(final ClienteRefCom referencia, final int position) {

        super.bind(referencia, position);

        // String.valueOf turns a null company or contact into the text "null".
        textEmpresa.setText(String.valueOf(referencia.getEmpresa()));
        viewTelefone.setTextValue(referencia.getTelefone());
        textContato.setText(String.valueOf(referencia.getContato()));

        buttonDelete.setVisibility(isEditable ? VISIBLE : GONE);
        buttonEdit.setVisibility(isEditable ? VISIBLE : GONE);

        // The listeners capture this bind's item and position, and they read the listener field at
        // click time, so with no listener set a click does nothing.
        buttonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onReferenciaComercialListener != null) {
                    onReferenciaComercialListener.onDelete(referencia, position);
                }
            }
        });
        buttonEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onReferenciaComercialListener != null) {
                    onReferenciaComercialListener.onEdit(referencia, position);
                }
            }
        });
    }


    /**
     * Obtem o observador dos
     * eventos desta instancia
     */
    public OnReferenciaComercialListener getOnReferenciaComercialListener() {
        return onReferenciaComercialListener;
    }

    /**
     * Define o observador dos
     * eventos desta instancia
     */
    public void setOnReferenciaComercialListener(OnReferenciaComercialListener onReferenciaComercialListener) {
        this.onReferenciaComercialListener = onReferenciaComercialListener;
    }

}
