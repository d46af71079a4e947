/*
 * Shows a product that can be sent to a catalog: its code and description, price, packaging, and
 * catalog with section. A product already added shows its quantity in a read-only field and a
 * green name; any other product hides the field and uses a grey name. The send button passes the
 * bound product to an OnSendToCatalogListener set by the owner.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CatalogMarkProduto;
import br.com.fentanix.libraries.ionviews.EditTextIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class CatalogProductMarkRowView extends RowView<CatalogMarkProduto> {

    TextView productText;

    TextViewIon priceText;

    TextView packagingText;

    TextView catalogSectionText;

    EditTextIon quantityEdit;

    View sendToCatalogButton;

    /**
     * When null, taps on the send button do nothing.
     */
    private OnSendToCatalogListener onSendToCatalogListener;

    public CatalogProductMarkRowView(Context context) {
        super(context);
    }

    public void bindItem(final CatalogMarkProduto product, int position) {
        super.bind(product, position);
        productText.setText(product.getCodProd() + " " + product.getDescricao());
        priceText.setValue(product.getPreco());
        packagingText.setText(product.getEmbalagem());
        catalogSectionText.setText(product.getCatalogo() + "  •  " + product.getSecao());

        // Clickable and focusable are turned off so the quantity field only displays the stored
        // quantity and cannot be edited.
        if (product.isAdicionado()) {
            quantityEdit.setClickable(false);
            quantityEdit.setFocusable(false);
            quantityEdit.setVisibility(View.VISIBLE);
            quantityEdit.setText(String.valueOf(product.getQtde()));
            productText.setTextColor(getResources().getColor(R.color.green_300));
        } else {
            quantityEdit.setVisibility(View.GONE);
            productText.setTextColor(getResources().getColor(R.color.grey_400));
        }

        // A new listener is set on each bind and captures the current product. The listener field
        // is read at click time, so it can be set or replaced after binding.
        sendToCatalogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onSendToCatalogListener != null) {
                    onSendToCatalogListener.onSendToCatalog(product);
                }
            }
        });
    }

    public OnSendToCatalogListener getOnSendToCatalogListener() {
        return onSendToCatalogListener;
    }

    public void setOnSendToCatalogListener(OnSendToCatalogListener onSendToCatalogListener) {
        this.onSendToCatalogListener = onSendToCatalogListener;
    }

    public CatalogProductMarkRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatalogProductMarkRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSendToCatalogListener {
        void onSendToCatalog(CatalogMarkProduto product);
    }

}
