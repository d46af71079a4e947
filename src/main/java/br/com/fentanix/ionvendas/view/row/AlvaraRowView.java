package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteAlvaraCard;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row for one licence (alvará) of a client: type, number and expiry date, the date in red once
 * it has expired.
 */
public class AlvaraRowView extends RowView<ClienteAlvaraCard> {
    TextViewIon textViewTipoAlvara;
    TextViewIon textViewNumAlvara;
    TextViewIon textViewDtValidade;

    public AlvaraRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(ClienteAlvaraCard alvara, int position) {
        super.bind(alvara, position);

        textViewTipoAlvara.setText(alvara.getTipoAlvara());
        textViewNumAlvara.setText(alvara.getNumAlvara());
        textViewDtValidade.setText(alvara.getDtValidade() != null ? DateUtils2.formatDate(getContext(), alvara.getDtValidade()) : "");
        if (alvara.isVencido())
            textViewDtValidade.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
        else
            textViewDtValidade.setTextColor(textViewNumAlvara.getCurrentTextColor());
    }
}
