/*
 * Row for a CatalogSection that shows its name, page count and cover image. It has two tap targets
 * that report the section and its position to a SecaoListener.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.bumptech.glide.Glide;

public class SecaoRowView extends RowView<CatalogSection> {

    public interface SecaoListener {
        void onOpenClicked(CatalogSection secao, int position);

        void onSendClicked(CatalogSection secao, int position);
    }

    public SecaoRowView(Context context) {
        super (context);
    }

    ImageView cover;

    View frontView;

    TextViewIon title, count;

    View sendButton;

    public void bindSecao(CatalogSection catalogSection, int position) {
        super.bind(catalogSection, position);
        this.title.setText(catalogSection.getName());
        // For example, a count of 12 shows as "12 páginas".
        this.count.setText(catalogSection.getCountPages()+" p\u00e1ginas");
        Glide.with(getContext()).load(catalogSection.getResource().getPath()).into(cover);

        // Click listeners are replaced on each bind and capture this bind's section and position,
        // so a recycled row reports its current item. The listener field is read at click time, so
        // setOnSecaoListener may be called before or after bind, and taps with no listener do
        // nothing.
        frontView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOpenClicked(catalogSection,position);
            }
        });
        sendButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSendClicked(catalogSection,position);
            }
        });
    }

    /**
     * Optional; while it is null, taps are ignored.
     */
    private SecaoListener listener;

    public SecaoListener getOnSecaoListener() {
        return this.listener;
    }

    public void setOnSecaoListener(SecaoListener listener) {
        this.listener = listener;
    }
}
