/*
 * Drop-down row typed for IonCompanyEntry that adds only a constructor to RowView; its layout is
 * inflated by CompanyDropDownRowView_.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.view.row.RowView;

public class CompanyDropDownRowView extends RowView<IonCompanyEntry> {

    public CompanyDropDownRowView(Context context) {
        super(context);
    }

}
