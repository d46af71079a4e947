/*
 * Builds the mask filter's adapter over view.masks, preselects the given items, keeps
 * view.checkedMasks as a running sum of the selected masks' values, and then attaches the adapter.
 * After that it sets the empty view and the dialog's positive button from whether masks is null or
 * empty: with no masks the empty view shows, and this view and the button are hidden.
 */
package br.com.fentanix.ionvendas.view;

import android.view.View;

import br.com.fentanix.ionvendas.adapter.MaskAdapter;
import br.com.fentanix.ionvendas.adapter2.SelectableAdapter;
import br.com.fentanix.ionvendas.entity.Mask;

import java.util.ArrayList;

class MaskFilterLoader implements Runnable {
    final MaskFilterView view;
    final ArrayList items;

    MaskFilterLoader(MaskFilterView view, ArrayList items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void run() {
        view.maskHelper = new MaskAdapter(view.getContext(), view.masks);
        view.maskHelper.setSelectedItems(items);
        // Selecting adds and deselecting subtracts: selecting masks worth 2 and 4 gives 6, and
        // deselecting the 2 leaves 4. The callback's own view parameter hides the field, so the
        // code reaches the field through MaskFilterLoader.this.
        view.maskHelper.setSelectionListener(new SelectableAdapter.SelectionListener<Mask>() {
            @Override
            public void onSelectionChanged(View view, int position, Mask value, boolean isSelected, int count) {
                if (isSelected) {
                    MaskFilterLoader.this.view.checkedMasks += value.getMask();
                } else {
                    MaskFilterLoader.this.view.checkedMasks -= value.getMask();
                }
            }
        });

        MaskFilterView.applyInternalAdapter(view, view.maskHelper);

        if ( view.emptyView != null ) {
            if ( view.masks == null || view.masks.isEmpty() ) {
                view.emptyView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                view.emptyView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        }
        if ( view.alertDialog != null ) {
            // -1 is the dialog's positive button
            if ( view.masks == null || view.masks.isEmpty() ) {
                view.alertDialog.getButton(-1).setVisibility(View.GONE);
            } else {
                view.alertDialog.getButton(-1).setVisibility(View.VISIBLE);
            }
        }
    }
}
