/*
 * Delivery address row for a ClienteEndereco. It shows the street with an optional number, city
 * and state, a reference point, and a freight region. Each optional line is shown or hidden on
 * every bind, so a reused row never keeps an old line visible.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.apache.commons.lang3.StringUtils;

public class EnderecoEntregaRowView extends RowView<ClienteEndereco> {

    TextViewIon addressText;

    TextViewIon cityStateText;

    TextViewIon referenceText;

    TextViewIon regionCodeText;

    TextViewIon regionNameText;

    public EnderecoEntregaRowView(Context context) {
        super(context);
    }

    public void bind(ClienteEndereco endereco, int position) {
        super.bind(endereco, position);

        // The number is appended only when it is non-empty. For example, "Rua A" with "12" becomes
        // "Rua A, 12", and with "" it stays "Rua A".
        addressText.setText(endereco.getEndereco() + (StringUtils.isEmpty(endereco.getNumero()) ? "" : ", " + endereco.getNumero()));

        // An ID equal to "nulo" hides the city line. A null ID takes the visible branch, showing
        // for example "Centro, Recife-PE".
        if (endereco.getEnderecoID() != null && endereco.getEnderecoID().equals("nulo")) {
            cityStateText.setVisibility(View.GONE);
        } else {
    		cityStateText.setVisibility(View.VISIBLE);
    		cityStateText.setText(endereco.getBairro() + ", " + endereco.getCidade() + "-" + endereco.getEstado());
		}

        // TextUtils.isEmpty is true for both null and "", so either one hides the reference line.
        if (TextUtils.isEmpty(endereco.getPontoreferencia())) {
            referenceText.setVisibility(View.GONE);
        } else {
            referenceText.setVisibility(View.VISIBLE);
            referenceText.setText(endereco.getPontoreferencia());
        }

        // Region lines appear only for a non-null, non-zero region number. regionNameText is only
        // toggled here, while regionCodeText gets both parts; for example, 5 and "Norte" become "5
        // - Norte".
        if (!NumberUtils2.isNullOrZero(endereco.getNumRegiaoFrete())) {
            regionNameText.setVisibility(View.VISIBLE);
            regionCodeText.setVisibility(View.VISIBLE);
            regionCodeText.setText(endereco.getNumRegiaoFrete() + " - " + endereco.getNomeRegiao());
        } else {
            regionNameText.setVisibility(View.GONE);
            regionCodeText.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the address view for callers outside the row.
     */
    public TextViewIon getTextView() {
        return addressText;
    }
}
