/*
 * Shows one product candidate under an AI order line: code, upper-cased name, packaging code, unit
 * and an optional thumbnail. bind fills the texts first, then decides whether to show the image.
 * The image appears only when the product was found (non-empty description) and the global
 * product-table row layout setting maps to PEDIDO_TABELA_IMG. In that case the thumbnail loads
 * through Glide, and a tap opens DetailPhotoActivity_ for the product. PedidoIaItemProdutoRowView_
 * assigns the view fields before bind.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

@SuppressLint("NonConstantResourceId")
public class PedidoIaItemProdutoRowView extends RowView<SolicitacaoPedidoItemProduto> {

    ImageView imagem;

    TextViewIon codProduto;

    TextViewIon nomeProduto;

    LinearLayoutIon embalagemContainer;

    TextViewIon embalagemData;

    LinearLayoutIon unidadeContainer;

    TextViewIon unidadeData;

    View separator;

    public PedidoIaItemProdutoRowView(Context context) {
        super(context);
    }

    private void bindProdutoInfo(SolicitacaoPedidoItemProduto item) {
        // TextUtils.isEmpty is true for null as well as "", so either one counts as not found. A
        // missing product hides the code and shows the fixed "not found" text.
        boolean produtoEncontrado = !TextUtils.isEmpty(item.getDescricao());

        codProduto.setValue(item.getCodprod());
        codProduto.setVisibility(produtoEncontrado ? VISIBLE : GONE);

        String nomeProdutoText = produtoEncontrado ? item.getDescricao().toUpperCase() : "PRODUTO NÃO ENCONTRADO";
        nomeProduto.setValue(nomeProdutoText);

        // The packaging code gates both containers. A unit shows only when a packaging code is
        // also present, so unit "cx" with no packaging stays hidden; with both present it shows as
        // "CX".
        boolean tabelaPrecoDisponivel = !TextUtils.isEmpty(item.getCodembalagem());
        embalagemContainer.setVisibility(tabelaPrecoDisponivel ? VISIBLE : GONE);
        embalagemData.setValue(item.getCodembalagem());

        boolean exibirUnidade = !TextUtils.isEmpty(item.getUnidade()) && tabelaPrecoDisponivel;
        unidadeContainer.setVisibility(exibirUnidade ? VISIBLE : GONE);
        
        // A hidden unit still gets an empty value, so a reused row carries no old text.
        String unidadeText = exibirUnidade ? item.getUnidade().toUpperCase() : "";
        unidadeData.setValue(unidadeText);
    }

    private void loadImagem(SolicitacaoPedidoItemProduto item) {
        BitmapTypeRequest<String> imageLoader = Glide
                .with(imagem.getContext())
                .load(item.getImagemPrincipalThumb())
                .asBitmap();

        // RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory at the cost of
        // transparency.
        imageLoader.format(DecodeFormat.PREFER_RGB_565);
        // The placeholder shows until the bitmap arrives, including on reused rows whose old image
        // would otherwise linger.
        imageLoader.placeholder(br.com.fentanix.ionvendas.R.drawable.produto_place_holder);
        imageLoader.into(new BitmapImageViewTarget(imagem){
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);

                // Fill the image background with the color of its top-left pixel
                if (PedidoIaItemProdutoRowView.this.imagem != null) {
                    PedidoIaItemProdutoRowView.this
                        .imagem
                        .setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                }

            }
        });
    }

    private void setupProductImage(SolicitacaoPedidoItemProduto item) {
        boolean produtoEncontrado = !TextUtils.isEmpty(item.getDescricao());
        
        GlobalConfig globalConfig = GlobalConfig.getInstance();
        // The setting is read on every bind. An id that maps to no TipoLayout falls back to
        // PEDIDO_TABELA, which hides the image.
        int tabelaLayout = globalConfig.getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID).intValue();
        Layout.TipoLayout tipoLayout = ObjectFallbacks.defaultIfNull(Layout.TipoLayout.getTipoLayout(tabelaLayout), Layout.TipoLayout.PEDIDO_TABELA);

        boolean exibirImagem = produtoEncontrado && tipoLayout == Layout.TipoLayout.PEDIDO_TABELA_IMG;


        if (exibirImagem) {
            imagem.setVisibility(VISIBLE);
            imagem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imagem.setOnClickListener(v -> DetailPhotoActivity_
                .intentBuilder(v.getContext())
                .withProductInfo(new ProductCandidate(item))
                .start());

            loadImagem(item);

        } else {
            imagem.setVisibility(GONE);
        }
    }

    @Override
    public void bind(SolicitacaoPedidoItemProduto item, int position) {
        // Text is bound before the image step; both derive the found state from the same
        // description check.
        super.bind(item, position);
        bindProdutoInfo(item);

        setupProductImage(item);
    }

    /**
     * Returns the layout's divider view, the only view bind leaves untouched, so its state is the
     * caller's to set.
     */
    public View getViewSeparator() {
        return separator;
    }

}
