/*
 * Shows CustomerResource items as cards and reports each card tap, with its item and position, to
 * an optional ItemClickListener. The listener is read when the tap happens, so it can be set at
 * any time.
 */
package br.com.fentanix.ionvendas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.view.row.CustomerResourceCardRowView;
import br.com.fentanix.ionvendas.view.row.CustomerResourceCardRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class CustomerResourceAdapter extends ItemListAdapter<CustomerResource> {
    private ItemClickListener listener;

    public CustomerResourceAdapter(Context context, List<CustomerResource> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomerResourceCardRowView cardResourceView;
        if (convertView == null) {
            cardResourceView = CustomerResourceCardRowView_.build(getContext());
        } else {
            cardResourceView = (CustomerResourceCardRowView) convertView;
        }

        final CustomerResource resource = getItem(position);
        cardResourceView.bindResource(resource, position);

        // A new click listener is set on every bind, so a recycled card reports the item now at
        // this position, not the one it first showed.
        cardResourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if(listener != null) {
                    listener.onItemClick(resource, position);
                }
            }
        });

        return cardResourceView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for card taps; position is the adapter position captured when the card was bound.
     */
    public interface ItemClickListener {
        void onItemClick(CustomerResource item, int position);
    }
}
