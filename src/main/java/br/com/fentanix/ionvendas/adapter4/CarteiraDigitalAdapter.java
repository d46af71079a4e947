/*
 * Shows digital wallet models as list rows and reports a tapped row's wallet to an optional
 * listener. A recycled row view is rebound to the new position and gets a fresh click handler.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.view.row.CarteiraDigitalRowView;
import br.com.fentanix.ionvendas.view.row.CarteiraDigitalRowView_;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class CarteiraDigitalAdapter extends ItemListAdapter<WalletModel> {

    private WalletSelectListener walletListener;

    public CarteiraDigitalAdapter(Context context, List<WalletModel> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CarteiraDigitalRowView rowView;

        if (view == null) {
            rowView = CarteiraDigitalRowView_.create(getContext());
        } else {
            rowView = (CarteiraDigitalRowView) view;
        }

        rowView.bindItem(getItem(position), position);

        // The handler captures position, so replacing it on each bind keeps a recycled row tied to
        // the item it now shows.
        rowView.setOnClickListener(view1 -> {
            // With no listener set, taps do nothing.
            if (walletListener != null)
                walletListener.onSelected(getItem(position));
        });

        return rowView;
    }

    public void setWalletListener(WalletSelectListener listener) {
        this.walletListener = listener;
    }

    public interface WalletSelectListener {
        public void onSelected(WalletModel wallet);
    }
}
