/*
 * Shows one installment of a variable-due-date payment plan, with its number and due date, plus a
 * remove button whose click handling the caller supplies. The fields are assigned by
 * ParcelaPlanoRowView_ after inflation.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.entity.PlPagVencVariavel;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ParcelaPlanoRowView extends RowView<PlPagVencVariavel> {

    TextViewIon numberView;

    TextViewIon dateView;

    View removeButton;

    public ParcelaPlanoRowView(Context context) {
        super(context);
    }

    public ParcelaPlanoRowView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public ParcelaPlanoRowView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public void bindParcela(PlPagVencVariavel dataSet, int dataPosition) {
	super.bind(dataSet, dataPosition);
	numberView.setValue(dataSet.getParcela());
	dateView.setValue(dataSet.getVencimento());
    }

    /**
     * Must be called after inflation, since before it removeButton is still null.
     */
    public void setRemoverOnClickListener(View.OnClickListener clickListener){
        removeButton.setOnClickListener(clickListener);
    }
}
