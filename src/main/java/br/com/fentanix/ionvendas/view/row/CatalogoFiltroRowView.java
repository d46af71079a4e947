/*
 * Shows one catalog as a list row: the name as title, a subtitle built from the description and
 * section count, and an image that Glide loads from the catalog resource path. bindCatalog writes
 * straight into the view fields, so the subclass must have inflated the layout and filled them
 * first. A tap on the row root reports the bound catalog and position to the listener, if one is
 * set.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.entity.Catalog;

import com.bumptech.glide.Glide;

public class CatalogoFiltroRowView extends RowView<Catalog> {

    ImageView catalogImage;

    TextView titleText;

    TextView subtitleText;

    View rootView;

    private CatalogoFiltroListener catalogoFiltroListener;

    public CatalogoFiltroRowView(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    public void bindCatalog(final Catalog catalog, final int position) {
        super.bind(catalog, position);

        titleText.setText(catalog.getName());

        // This value is always overwritten below. An empty description gives "5 seções"; a
        // description "Promo" gives "Promo  •  5 seções".
        subtitleText.setText(catalog.getDescription());

        if (TextUtils.isEmpty(catalog.getDescription())) {
            subtitleText.setText(catalog.getCountItens() + " seções");
        } else {
            subtitleText.setText(catalog.getDescription() + "  •  " + catalog.getCountItens() + " seções");
        }

        Glide.with(getContext())
                .load(catalog.getResource().getPath())
                .into(catalogImage);

        // The click listener captures this call's catalog and position, so rebinding a recycled
        // row replaces them. The listener field is read at click time, so a listener set after
        // binding still receives the tap.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catalogoFiltroListener != null) {
                    catalogoFiltroListener.onFilterSelected(catalog, position);
                }
            }
        });
    }

    public CatalogoFiltroListener getOnCatalogoFiltroListener() {
        return catalogoFiltroListener;
    }

    public void setOnCatalogoFiltroListener(CatalogoFiltroListener catalogoFiltroListener) {
        this.catalogoFiltroListener = catalogoFiltroListener;
    }

    public interface CatalogoFiltroListener {
        void onFilterSelected(Catalog catalog, int position);
    }
}
