/*
 * Holds the code and name text views for a Plpag row in the closed spinner. It declares no bind
 * method, so callers fill the views through the two getters.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PlanoPagamentoSimpleRowView
    extends RowView<Plpag>
{

    TextViewIon textViewCode;
    TextViewIon textViewName;


    public PlanoPagamentoSimpleRowView(Context context) {
        super(context);
    }

    public TextViewIon getTextViewCode() { return this.textViewCode; }

    public TextViewIon getTextViewName() { return this.textViewName; }

}
