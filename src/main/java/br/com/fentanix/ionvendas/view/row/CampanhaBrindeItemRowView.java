/*
 * Shows one campaign gift item as a list row with description, quantity, packaging and unit, plus
 * a product photo that is sometimes shown. bindItem fills the text views from the
 * CampanhaBrindeItem, then calls loadProductImage, which reads a global row-layout setting to
 * decide whether the photo appears. The view fields are not assigned here.
 * CampanhaBrindeItemRowView_ assigns them when it inflates the layout, and that must happen before
 * bindItem runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.entity.CampanhaBrindeItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CampanhaBrindeItemRowView extends RowView<CampanhaBrindeItem> {

    TextView descriptionText;

    TextViewIon quantityText;

    TextViewIon packagingText;

    TextViewIon unitText;

    ImageView productImage;

    public CampanhaBrindeItemRowView(Context context) {
        super(context);
    }

    /**
     * The photo shows only when the global product-list row layout setting equals 5; any other
     * value hides the ImageView with GONE so it takes no space. A null item, or a layout with no
     * image view, leaves the row untouched.
     */
    private void loadProductImage(final CampanhaBrindeItem item) {
        if (item != null) {
            if (productImage != null) {
                int productRowMode = GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID);

                if (productRowMode != 5) {
                    productImage.setVisibility(View.GONE);
                } else {
                    productImage.setVisibility(View.VISIBLE);
                    // Glide decodes the item's main image as a Bitmap. PREFER_RGB_565 uses two
                    // bytes per pixel instead of four, and the placeholder drawable is shown until
                    // the load ends.
                    BitmapTypeRequest<String> requestBuilder = Glide
                            .with(getContext())
                            .load(item.getImagemPrincipal())
                            .asBitmap();
                    requestBuilder.format(DecodeFormat.PREFER_RGB_565);
                    requestBuilder.placeholder(R.drawable.produto_place_holder);
                    // A custom target is used so code can run once the decoded bitmap arrives. The
                    // default target puts the bitmap into the view first.
                    requestBuilder.into(new BitmapImageViewTarget(productImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            // Background takes the colour of the image's top-left pixel
                            productImage.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                        }
                    });
                    productImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Tapping the photo opens the detail photo screen with a ProductCandidate
                    // built from the item captured at this bind.
                    productImage.setOnClickListener(view -> DetailPhotoActivity_.intentBuilder(getContext()).withProductInfo(new ProductCandidate(item)).start());
                }
            }
        }
    }

    /**
     * Passes item and position to the base RowView, then fills the texts; the description is the
     * item's toString(). The view fields must already be assigned, or these calls throw
     * NullPointerException.
     */
    public void bindItem(CampanhaBrindeItem item, int position) {
        super.bind(item, position);
        descriptionText.setText(item.toString());
        quantityText.setValue(item.getQt());
        packagingText.setText(item.getEmbalagem());
        unitText.setText(item.getUnidade());
        loadProductImage(item);
    }

    public CampanhaBrindeItemRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CampanhaBrindeItemRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
