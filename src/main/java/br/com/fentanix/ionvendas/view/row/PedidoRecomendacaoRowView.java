/*
 * Row for one association-rule recommendation that shows the product code with its description, a
 * confidence percentage when high enough, and an optional thumbnail. The thumbnail appears only
 * when the configured product-list layout is PEDIDO_TABELA_IMG. It then loads through Glide, takes
 * its background from the image's corner pixel, and opens the photo detail screen on tap. Every
 * other layout hides the image view.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

@SuppressLint("NonConstantResourceId")
public class PedidoRecomendacaoRowView extends RowView<AssociationRuleRecommendation> {

    ImageView imagem;
    TextViewIon produto;
    TextViewIon percConfianca;

    public PedidoRecomendacaoRowView(Context context) {
        super(context);
    }

    public void bindRecommendation(AssociationRuleRecommendation recommendation, int index) {
        super.bind(recommendation, index);

        // 0.7 is the inclusive cut-off, so 0.7 is shown while 0.69 hides the label.
        if (recommendation.getConfidence() >= 0.7) {
            percConfianca.setVisibility(View.VISIBLE);
            // Confidence is scaled and rounded to a whole percent, e.g. 0.834 gives 83.4, which
            // rounds to 83 and shows "83%".
            percConfianca.setText(Math.round(recommendation.getConfidence() * 100.0) + "%");
        } else {
            percConfianca.setVisibility(View.GONE);
        }

        // The product code is passed through Integer.valueOf and the Integer formatter before " -
        // " and the description, e.g. code 1234 with "Arroz" gives "1234 - Arroz" apart from
        // formatter styling.
        produto.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, Integer.valueOf(recommendation.getCodProd())) + " - " + recommendation.getDescricao());
        // The layout id comes from GlobalConfig; PEDIDO_TABELA is passed to defaultIfNull as the
        // value used when no TipoLayout matches.
        Layout.TipoLayout tipoLayout = ObjectFallbacks.defaultIfNull(Layout.TipoLayout.getTipoLayout(GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID)), Layout.TipoLayout.PEDIDO_TABELA);
        if (tipoLayout == Layout.TipoLayout.PEDIDO_TABELA_IMG) {
            imagem.setVisibility(View.VISIBLE);
            BitmapTypeRequest<String> request = Glide.with(imagem.getContext()).load(recommendation.getImagemPrincipalThumb()).asBitmap();
            // RGB_565 is requested for the thumbnail decode, and produto_place_holder is shown if
            // loading fails.
            request.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
            request.error(R.drawable.produto_place_holder);
            request.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imagem) {
                @Override
                protected void setResource(Bitmap resource) {
                    // The bitmap is set first. The background is then derived from its top-left
                    // pixel via ColorUtil.opaqueOrWhite, which fills the space CENTER_INSIDE
                    // leaves around the image.
                    super.setResource(resource);
                    if (imagem != null) {
                        imagem.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                    }
                }
            });
            imagem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The tap opens DetailPhotoActivity_ with a ProductCandidate built from this
            // recommendation, using the tapped view's context.
            imagem.setOnClickListener(v ->
                DetailPhotoActivity_.intentBuilder(v.getContext())
                    .withProductInfo(new ProductCandidate(recommendation))
                    .start()
            );
        } else {
            // Only visibility is changed here; the click listener from an earlier image-layout
            // bind is not removed.
            imagem.setVisibility(View.GONE);
        }
    }
}
