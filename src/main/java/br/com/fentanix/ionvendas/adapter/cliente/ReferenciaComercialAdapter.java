/*
 * Lists ClienteRefCom entries as ReferenciaComercialRowView rows. Each row is created with the
 * editable flag and the listener held at that moment, rebound with bindView on every call, and,
 * when a validation map was supplied, passed to ValidationUtils.collectValidations with the item's
 * isSincronizado flag. The three-argument constructor leaves the map null, so rows built through
 * it skip validation.
 */
package br.com.fentanix.ionvendas.adapter.cliente;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.row.ReferenciaComercialRowView;
import br.com.fentanix.ionvendas.view.row.ReferenciaComercialRowView_;

import java.util.HashMap;
import java.util.List;

public class ReferenciaComercialAdapter extends ClickableListAdapter<ClienteRefCom> {
    private ReferenciaComercialRowView.OnReferenciaComercialListener referenciaListener;
    private boolean editable;
    private HashMap<String, FieldValidation> validations;

    public ReferenciaComercialAdapter(BaseActivityRoot activity, List<ClienteRefCom> items,
            boolean editable, HashMap<String, FieldValidation> validations) {
        super(activity, items);
        this.editable = editable;
        this.validations = validations;
    }

    @Override
    public View createRowView(int position, View contentView, ViewGroup parent,
            ClienteRefCom item) {
        ReferenciaComercialRowView rowView;
        if (contentView == null) {
            // Listener and editable flag are fixed when the row is created; setting the listener
            // after rows exist does not reach those rows.
            rowView = ReferenciaComercialRowView_.create(getContext(), editable);
            rowView.setOnReferenciaComercialListener(referenciaListener);
        } else {
            rowView = (ReferenciaComercialRowView) contentView;
        }
        rowView.bindView(item, position);

        // Validation runs on every bind, so a recycled row is checked again against its new item.
        if (validations != null) {
            ValidationUtils.collectValidations(rowView, validations, item.isSincronizado());
        }

        return rowView;
    }

    public void setReferenciaListener(
            ReferenciaComercialRowView.OnReferenciaComercialListener referenciaListener) {
        this.referenciaListener = referenciaListener;
    }

    /**
     * Delegates with a null validation map, so rows built through this constructor never go
     * through ValidationUtils.
     */
    public ReferenciaComercialAdapter(BaseActivityRoot activity, List<ClienteRefCom> items,
            boolean editable) {
        this(activity, items, editable, null);
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
