/*
 * Shows one stored credit card as a list row, or an "add new card" row when the card has no
 * number. A real card shows its brand and last four digits, either its expiry date or an expired
 * marker, and an options menu. The menu's delete action is forwarded to an
 * OnCartaoCreditoRowViewListener set by the owner. The brand text and icon come from the card's
 * stored brand when it is present; otherwise CreditCardUtils derives them from the card number.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.creditcard.CreditCardUtils;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;

public class CartaoCreditoRowView extends RowView<CartaoCredito> {

    ImageView cardBrandImage;

    TextView cardNumberText;

    TextView expirationText;

    ButtonNavigationMore optionsButton;

    /**
     * Optional. It is read through the getter when a menu item is clicked, so a listener set after
     * binding still gets the event.
     */
    private OnCartaoCreditoRowViewListener listener;

    public CartaoCreditoRowView(Context context) {
        super(context);
    }

    public void bindItem(final CartaoCredito card, int position) {
        super.bind(card, position);
        // A null card number marks the add-card entry: the options button and expiry text are
        // hidden, and the add icon is tinted grey.
        if (card.getCardNumber() == null) {
            optionsButton.setVisibility(View.GONE);
            cardNumberText.setText(R.string.adicionar_novo_cartao);
            cardBrandImage.setImageResource(R.drawable.ic_fab_add);
            cardBrandImage.setColorFilter(getResources().getColor(R.color.grey_500));
            expirationText.setVisibility(View.GONE);
        } else {
            // This branch restores the visibility and clears the colour filter, because the
            // add-card branch changes both and a row can be rebound with a real card.
            expirationText.setVisibility(View.VISIBLE);

            if (card.isExpirado()) {
                expirationText.setText(R.string.expirado);
                expirationText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            } else {
                expirationText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
                expirationText.setText(card.getExpirationDate());
            }

            optionsButton.setVisibility(View.VISIBLE);
            cardBrandImage.clearColorFilter();
            // When the brand is empty, it is derived from the card number, and the text reads that
            // brand, a hyphen, then the last four digits. When the brand is not empty, it is used
            // as given, with its own icon.
            if (TextUtils.isEmpty(card.getBrand())) {
                cardNumberText.setText(CreditCardUtils.getBandeira(card.getCardNumber()) + "-" + card.getCardNumberLast4Digits());
                cardBrandImage.setImageResource(CreditCardUtils.getIconeCartao(card.getCardNumber()));
            } else {
                cardNumberText.setText(card.getBrand() + "-" + card.getCardNumberLast4Digits());
                cardBrandImage.setImageResource(CreditCardUtils.getIconeBandeira(card.getBrand()));
            }
        }

        // Set on every bind, including the add-card entry whose button is hidden, so the menu
        // always acts on the card bound last.
        optionsButton.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // True only for the delete action, which tells the menu helper the click was
                // handled, even with no listener set; any other item returns false.
                boolean acaoConsiderada = false;

                switch (item.getItemId()) {
                    case R.id.action_excluir:
                        if (getOnCartaoCreditoRowViewListener() != null) {
                            getOnCartaoCreditoRowViewListener().onCardDeleteRequested(card);
                        }

                        acaoConsiderada = true;
                        break;
                    default:
                        break;
                }

                return acaoConsiderada;
            }
        });
    }

    public OnCartaoCreditoRowViewListener getOnCartaoCreditoRowViewListener() {
        return listener;
    }

    public void setOnCartaoCreditoRowViewListener(OnCartaoCreditoRowViewListener listener) {
        this.listener = listener;
    }

    public CartaoCreditoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartaoCreditoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the owner delete the card; the row itself removes nothing.
     */
    public interface OnCartaoCreditoRowViewListener {
        void onCardDeleteRequested(CartaoCredito card);
    }

}
