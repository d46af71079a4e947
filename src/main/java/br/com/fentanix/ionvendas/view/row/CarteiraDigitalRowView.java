/*
 * Shows a digital wallet payment option as a row, with its logo, its name and, when above zero,
 * the minimum order value. The logo is taken from the first of three sources that applies. It is
 * either a bitmap already held by the WalletModel, a bundled icon chosen by WalletIcons, or a
 * Glide download of the wallet logo address.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.util.WalletIcons;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.text.NumberFormat;

public class CarteiraDigitalRowView extends RowView<WalletModel> {

    ImageView logoImage;

    TextView walletNameText;

    TextView minimumPaymentText;

    public CarteiraDigitalRowView(Context context) {
        super(context);
    }

    public void bindItem(WalletModel walletModel, int position) {
        super.bind(walletModel, position);

        // Cancels any Glide load still pending on this ImageView from an earlier bind, so a late
        // download cannot replace the logo set now.
        Glide.clear(logoImage);
        if (walletModel.getLogo() != null) {
            logoImage.setImageBitmap(walletModel.getLogo());
        } else {
            int resourceId = WalletIcons.getWalletIconSmall(walletModel);

            // -1 means no bundled icon matched this wallet.
            if (resourceId != -1) {
                logoImage.setImageResource(resourceId);
            } else {
                GlideUrl glideUrl = new GlideUrl(walletModel.getWalletLogo());
                DrawableTypeRequest glideRequest = Glide.with(getContext()).load(glideUrl);
                // If the download fails, the error drawable is shown instead.
                glideRequest.error(R.drawable.ic_error);
                glideRequest.into(logoImage);
            }
        }

        walletNameText.setText(walletModel.getWalletName());

        // Hidden at zero or below. Otherwise the value is formatted in the device locale's
        // currency; for example, 50.0 shows as R$ 50,00 under a Brazilian Portuguese locale.
        if (walletModel.getMinimumPayment() > 0.0) {
            minimumPaymentText.setVisibility(View.VISIBLE);
            minimumPaymentText.setText("Valor mínimo do pedido: " + NumberFormat.getCurrencyInstance().format(walletModel.getMinimumPayment()));
        } else {
            minimumPaymentText.setVisibility(View.GONE);
        }
    }

    public CarteiraDigitalRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarteiraDigitalRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
