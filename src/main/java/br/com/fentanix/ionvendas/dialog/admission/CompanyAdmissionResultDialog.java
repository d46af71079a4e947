package br.com.fentanix.ionvendas.dialog.admission;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionDownloadFragment;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionDownloadFragment_;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.webapi.models.join.DeviceToken;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Shows the customer, company and user a device token belongs to, and on confirmation stores the
 * token and starts downloading that company's data.
 */
public class CompanyAdmissionResultDialog extends DialogFragment {

    public static CompanyAdmissionResultDialog newForDeviceToken(DeviceToken deviceToken) {
        final CompanyAdmissionResultDialog rd = new CompanyAdmissionResultDialog();

        final Bundle args = new Bundle();
        args.putSerializable("tokenData", deviceToken);
        rd.setArguments(args);

        return rd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The token may be missing; then no details view is set and confirming saves a null token.
        final DeviceToken deviceToken = (DeviceToken) getArguments().getSerializable("tokenData");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.sincronizar, (dialog, which) -> {
            // The token is saved before its database name is derived, and the download fragment
            // opens that database by name.
            TokenManager.getInstance().saveDeviceToken(deviceToken);
            String databaseName = TokenManager.getInstance().buildDatabaseNameFromToken(deviceToken);

            //Adiciona o novo fragmento de sincronização
            final CompanyAdmissionDownloadFragment_.Builder fragBuilder = CompanyAdmissionDownloadFragment_.newBuilder();
            fragBuilder.withCompanyKey(databaseName);
            final CompanyAdmissionDownloadFragment frag = fragBuilder.build();

            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            // Replacing the container fragment swaps the current admission screen for the download
            // screen.
            tx.replace(R.id.fragmentContainer, frag, "frag_download");
            tx.commit();
        });
        builder.setNegativeButton(R.string.cancelar, null);

        final View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_company_admission_result, null);

        // The details view is attached only when a token exists, leaving just the buttons
        // otherwise.
        if (deviceToken != null) {
            ((TextViewIon) v.findViewById(R.id.textViewCodCliente)).setValue(deviceToken.getCustomerID());
            ((TextViewIon) v.findViewById(R.id.textViewCodEmpresa)).setValue(deviceToken.getCompanyID());
            ((TextViewIon) v.findViewById(R.id.textViewCodVendedor)).setValue(deviceToken.getUserID());

            ((TextViewIon) v.findViewById(R.id.textViewCliente)).setText(deviceToken.getCustomerName());
            ((TextViewIon) v.findViewById(R.id.textViewEmpresa)).setText(deviceToken.getCompanyName());
            ((TextViewIon) v.findViewById(R.id.textViewVendedor)).setText(deviceToken.getUserName());

            builder.setView(v);
        }

        return builder.create();
    }
}
