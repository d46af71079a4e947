/*
 * Shows a product's extra details: bindProduct writes the ProdutoDadosAdic held in productData
 * into labels, an optional picture and blocks that config settings can hide. Three small
 * formatters replace each missing or empty value with one shared unavailable text. The view fields
 * and productData are filled from outside this class before bindProduct runs. In this document,
 * DadosAdicionaisActivity_ reads the intent extra, binds every view by id and then calls
 * bindProduct, so bindProduct must not run while any of those fields is still null. Tapping the
 * picture opens DetailPhotoActivity for the same product.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

@SuppressLint("Registered")
public class DadosAdicionaisActivity extends BaseActivity {

    /**
     * Localized text shown in place of any absent value, read once from the application instance
     * when the class is first loaded.
     */
    static private String unavailableText = IonApplication.getInstance().getString(R.string.indisponivel);

    ProdutoDadosAdic productData;

    TextView textViewProdutoCodigoEmbalagem, textViewProdutoCodigoEmbalagemMaster,
    textViewProdutoEmbalagem, textViewProdutoQtUnitariaCx, textViewProdutoSelecionado,
    textViewProdutoNumeroOriginal, textViewProdutoNBM, textViewProdutoDadosTecnicos,
    textViewProdutoInfoTecnica, textViewProdutoPrincipioAtivo;

    TextViewIon textViewProdutoClasse, textViewProdutoMarca, textViewProdutoFornecedor, textViewProdutoDepto,
    textViewProdutoSecao, textViewProdutoCategoria, textViewProdutoSubcategoria, textViewDataPositivacao,
    textViewUltimaPositivacao, textViewCodFabrica;

    ImageView imgProduto;

    View viewFornecedor, viewClasse, viewWhenWithoutImage, buttonImagem;

    Toolbar toolbar;

    /**
     * Null gives the unavailable text; any other number goes through TextFormatter.integerFormat.
     */
    private String formatNumber(@Nullable Number n) {
        return (n == null ? unavailableText : TextFormatter.integerFormat.format(n));
    }

    /**
     * Both parts are required: code 15 with description "Limpeza" gives "15 Limpeza", while a null
     * code, or a null or empty description, gives only the unavailable text and drops the part
     * that was present.
     */
    private String formatNumberWithDescription(@Nullable Number n, @Nullable String description) {
        return (n == null || TextUtils.isEmpty(description) ? unavailableText
            : String.format("%s %s",  TextFormatter.integerFormat.format(n), description));
    }

    /**
     * Null and empty strings both fall back to the unavailable text; anything else, even a string
     * of spaces, is returned as is.
     */
    private String textOrUnavailable(@Nullable String text) {
        return TextUtils.isEmpty(text) ? unavailableText : text;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Produtos;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Produtos;
    }

    @Override
    public String getScreenName() {
        return "DadosAdicionaisActivity";
    }

    /**
     * Fills the whole screen from productData in one pass, so the toolbar and every view field
     * must already be bound.
     */
    void bindProduct(){
        // With no data there is nothing to show, so the screen closes before any view is touched.
        if (productData == null) {
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty image path shows the no-image view and hides both the picture and the button
        // that would open the photo screen.
        if (TextUtils.isEmpty(productData.getImagemPrincipal())) {
            viewWhenWithoutImage.setVisibility(View.VISIBLE);
            imgProduto.setVisibility(View.GONE);
            buttonImagem.setVisibility(View.GONE);
        } else {
            viewWhenWithoutImage.setVisibility(View.GONE);
            // The photo screen gets a ProductCandidate built from the same data, which it uses to
            // look up the product's images.
            buttonImagem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(DetailPhotoActivity_.intentBuilder(DadosAdicionaisActivity.this)
                            .withProductInfo(new ProductCandidate(productData))
                            .get());
                }
            });


            // Loads the main image as a bitmap and falls back to the placeholder drawable on
            // error.
            BitmapTypeRequest<String> thumbnailRequest = Glide.with(this)
                    .load(productData.getImagemPrincipal()).asBitmap();
            thumbnailRequest.error(R.drawable.produto_place_holder);
            thumbnailRequest.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imgProduto) {

                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    // Once the image loads, its top-left pixel colour, passed through
                    // ColorUtil.opaqueOrWhite, paints the view background, so the margins that
                    // CENTER_INSIDE leaves around the scaled image take the picture's edge colour.
                    imgProduto.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                }
            });
            imgProduto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        textViewProdutoSelecionado.setText(formatNumberWithDescription(productData.getCodprod(), productData.getDescricaoProduto()));
        textViewProdutoCodigoEmbalagem.setText(textOrUnavailable(productData.getCodEmbalagem()));
        textViewProdutoCodigoEmbalagemMaster.setText(textOrUnavailable(productData.getCodEmbalagemMaster()));
        textViewProdutoEmbalagem.setText(textOrUnavailable(productData.getEmbalagem()));
        textViewProdutoQtUnitariaCx.setText(formatNumber(productData.getQtunitcx()));
        textViewProdutoNumeroOriginal.setText(textOrUnavailable(productData.getNumOriginal()));
        textViewProdutoNBM.setText(textOrUnavailable(productData.getNbm()));
        // Carriage returns become line breaks, so "a\rb" is shown on two lines.
        textViewProdutoInfoTecnica.setText(textOrUnavailable(productData.getInformacoestecnicas().replace("\r", "\n")));
        textViewProdutoDadosTecnicos.setText(textOrUnavailable(productData.getDadostecnicos()));
        textViewProdutoPrincipioAtivo.setText(textOrUnavailable(productData.getPrincipioAtivo()));

        textViewProdutoClasse.setText(textOrUnavailable(productData.getClasse()));
        textViewProdutoMarca.setText(textOrUnavailable(productData.getMarcaApresentacao()));
        textViewProdutoFornecedor.setText(formatNumberWithDescription(productData.getCodFornec(), productData.getFornecedor()));
        // Department, section, category and subcategory each show as code plus description, both
        // read from nested objects of productData.
        textViewProdutoDepto.setValue(formatNumberWithDescription(productData.getDepartamento().getCodepto(), productData.getDepartamento().getDescricao()));
        textViewProdutoSecao.setValue(formatNumberWithDescription(productData.getSecao().getCodsec(), productData.getSecao().getDescricao()));
        textViewProdutoCategoria.setValue(formatNumberWithDescription(productData.getCategoria().getCodcategoria(), productData.getCategoria().getDescricao()));
        textViewProdutoSubcategoria.setValue(formatNumberWithDescription(productData.getSubcategoria().getCodsubcategoria(), productData.getSubcategoria().getDescricao()));

        // A null date shows the unavailable text; otherwise the raw value goes to the TextViewIon
        // through setValue.
        if(productData.getDataPositivacao() == null)
            textViewDataPositivacao.setText(unavailableText);
        else
            textViewDataPositivacao.setValue(productData.getDataPositivacao());

        if(productData.getUltimaPositivacao() == null)
            textViewUltimaPositivacao.setText(unavailableText);
        else
            textViewUltimaPositivacao.setValue(productData.getUltimaPositivacao());

        UiConfig appConfig = UiConfig.getInstance();

        // When this setting is on, the supplier block is shown; otherwise it is hidden.
        if (appConfig.getValue(UiConfig.IONV_PRODUTO_DADOS_ADIC_FORNECEDOR)) {
            viewFornecedor.setVisibility(View.VISIBLE);
        } else {
            viewFornecedor.setVisibility(View.GONE);
        }
        // The class block follows its own setting; when the setting is on, the label also gets the
        // raw classe value through setValue, after the earlier textOrUnavailable call.
        if (appConfig.getValue(UiConfig.IONV_PRODUTO_DADOS_ADIC_CLASSE)) {
            textViewProdutoClasse.setValue(productData.getClasse());
            viewClasse.setVisibility(View.VISIBLE);
        } else {
            viewClasse.setVisibility(View.GONE);
        }

        // Same empty-to-unavailable rule as textOrUnavailable, written out inline.
        if (TextUtils.isEmpty(productData.getCodFabrica()))
        {
            textViewCodFabrica.setText(unavailableText);
        }
        else
        {
            textViewCodFabrica.setText(productData.getCodFabrica());
        }
    }
}
