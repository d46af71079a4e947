/*
 * Shows the installments of a payment plan in a list inside a dialog with a single OK button,
 * using a plan and an installment list passed in the arguments. Everything is built in onCreate
 * through a DialogWrapper, which supplies the content views.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.PlPagParcela;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.adapter4.PlPagParcelaAdapter;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;

import java.util.ArrayList;

public class ParcelasDialogFragment extends BaseDialogFragment {

    /**
     * Both values travel as Serializable arguments, so Plpag and the installment list are stored
     * in the Bundle and read back in onCreate.
     */
    public static ParcelasDialogFragment newInstance(Plpag plpag, ArrayList<PlPagParcela> parcelas) {
        ParcelasDialogFragment dialogFragment = new ParcelasDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("plano", plpag);
        arguments.putSerializable("parcelas", parcelas);

        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The DialogWrapper is created here, in onCreate, so its content views can be looked up
        // and filled before the dialog is shown.
        this.dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_plgpag_parcelas, getString(R.string.parcelas), null, getString(R.string.ok), null, ThemeHelper.isDarkTheme());

        ArrayList<PlPagParcela> contents = (ArrayList<PlPagParcela>)getArguments().getSerializable("parcelas");

        Plpag plpag = (Plpag)getArguments().getSerializable("plano");

        ListView listView = (ListView)dialogWrapper.findContentView(R.id.listView);

        EmptyView emptyView = (EmptyView)dialogWrapper.findContentView(R.id.emptyView);
        emptyView.setImage(R.drawable.ic_not_found);
        emptyView.setText(R.string.nenhum_registro_encontrado);
        // The ListView shows the empty view with the not-found image whenever the adapter has no
        // rows.
        listView.setEmptyView(emptyView);

        TextView textViewPlpag = (TextView)dialogWrapper.findContentView(R.id.textViewPlanoPagamento);
        // plpag must be non-null, since its toString supplies the header text.
        textViewPlpag.setText(plpag.toString());

        ListAdapter adapter = new PlPagParcelaAdapter((BaseActivityRoot)getActivity(), contents);

        listView.setAdapter(adapter);

    }
}
