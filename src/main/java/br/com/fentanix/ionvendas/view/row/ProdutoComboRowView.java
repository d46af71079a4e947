/*
 * Shows one item of a promotional kit in a row and lets only the quantity be edited, through a
 * calculator field. The row shows the image, code, packaging, price, discount, stock and minimum
 * quantity, plus an add or remove button. bindItem sets every part from the PromocaoItem and
 * forwards add, remove and quantity changes to the ProdutoPromocaoItemListener, which must be set
 * first. After a quantity change, updateQtdMaxima asks PromocaoBll whether the kit limit is
 * exceeded and shows or hides a message with the allowed maximum.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.bll.PromocaoBll;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdutoComboRowView extends RowView<PromocaoItem> {

	TextViewIon textViewProduto;
	TextViewIon textViewCodigoProduto;
	TextViewIon textViewEmbalagem;
	TextViewIon textViewEstoque;
	TextViewIon textViewQtMin;
	public TextViewIon txtViewMsgQtdMaxima;
	EditTextCalculator editTextProdutoQtde;
	EditTextCalculator editTextProdutoValor;
	EditTextCalculator editTextProdutoDesc;
	View frameLoading;
	View frameDisasbled;
	Button buttonRemover;
	Button buttonAdicionar;
	View txtAtivo;
	View contentEstoque;
	View celulaDesconto;
	View contentQtMin;
	public View contentMsgQtdMaxima;
	ImageView imagemProduto;

	private ProdutoPromocaoItemListener listener;

	public ProdutoComboRowView(Context context) {
		super(context);
	}

	/**
	 * The limit shown is the kit maximum, lowered to qtFim when qtFim is neither null nor zero: a
	 * kit maximum of 10 with qtFim 6 shows 6, while qtFim 0 leaves 10.
	 */
	private void showQtdMaximaKit(PromocaoItem item) {

		Double qtdMaximaKit = item.getQtdMaximaKit();

		if(!NumberUtils2.isNullOrZero(item.getQtFim()))
			qtdMaximaKit = Math.min(qtdMaximaKit, item.getQtFim());

		String msg = String.format(IonApplication.getInstance().getString(R.string.mensagem_promocao_item_qtde_maxima_item_kit), qtdMaximaKit);

		contentMsgQtdMaxima.setVisibility(View.VISIBLE);
		txtViewMsgQtdMaxima.setValue(msg);
	}

    public void bindItem(final PromocaoItem item, int position) {
		super.bind(item, position);

		// Fails before touching any view when no listener is set, because the buttons, the
		// calculator fields and the equals action all call into it.
		if(this.getOnProdutoPromocaoItemListener() == null)
			throw new RuntimeException("You must call the bind method after you've called setOnProdutoGradeItemListener method with a non null value.");

		if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_IMAGEM_PRODUTOS_GRADE)) {
			imagemProduto.setVisibility(View.VISIBLE);
			// Without an image path the placeholder is shown and the click listener is cleared, so
			// a tap does not open the photo screen.
			if(TextUtils.isEmpty(item.getImagemPrincipal())) {

				imagemProduto.setOnClickListener(null);

				imagemProduto.setImageResource(R.drawable.produto_place_holder);

			} else {

				Glide.with(getContext())
						.load(item.getImagemPrincipal())
						.asBitmap()
						.format(DecodeFormat.PREFER_RGB_565)
						.placeholder(R.drawable.produto_place_holder)
						.into(new BitmapImageViewTarget(imagemProduto) {
							@Override
							protected void setResource(Bitmap resource) {
								super.setResource(resource);
								// The background behind the loaded bitmap is derived from its
								// top-left pixel through ColorUtil.opaqueOrWhite.
								imagemProduto.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
							}
						});

				imagemProduto.setOnClickListener(clicked -> DetailPhotoActivity_.intentBuilder(getContext())
						.withProductInfo(new ProductCandidate(item))
						.start());

			}
		} else if(imagemProduto != null){
			imagemProduto.setVisibility(View.GONE);
		}

		this.editTextProdutoValor.setValue(item.getPreco());
		
		// Policy type "P" hides the discount. Otherwise the discount is held as a fraction and
		// shown as a percentage, so 0.15 displays 15, and a missing discount displays 0.
		if(item.getTipoPolitica().equals("P")){

			celulaDesconto.setVisibility(View.GONE);
			editTextProdutoDesc.setValue(null);
        }else{

			celulaDesconto.setVisibility(View.VISIBLE);
			Double desconto = item.getDesconto() == null ? 0 : 100*item.getDesconto();
			editTextProdutoDesc.setValue(desconto);
		}
		
		textViewProduto.setText(item.getDescricao());
		// Inactive items keep both buttons disabled; which of the two is visible depends only on
		// whether the item is already added.
		buttonAdicionar.setEnabled(item.isItemAtivo());
		buttonRemover.setEnabled(item.isItemAtivo());
		
		if(item.isAdicionado()){
			buttonRemover.setVisibility(View.VISIBLE);
			buttonAdicionar.setVisibility(View.GONE);
		}
		else{
			buttonRemover.setVisibility(View.GONE);
			buttonAdicionar.setVisibility(View.VISIBLE);
		}
		
		buttonAdicionar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getOnProdutoPromocaoItemListener().onAdicionar(item);
			}
		});

        // A mandatory item keeps its remove button, relabeled and recolored, but a tap only shows
        // a toast and never reaches onRemover.
        buttonRemover.setText(item.isObrigatorio() ? R.string.obrigatorio : R.string.remover);
        buttonRemover.setTextColor(ThemeHelper.getThemeColor(getContext(),
                item.isObrigatorio() ? R.attr.colorOrange : R.attr.colorRed));

        buttonRemover.setOnClickListener(clicked -> {

            if (item.isObrigatorio()) {
                Toast.makeText(getContext(), "Este item \u00e9 obrigat\u00f3rio", Toast.LENGTH_SHORT).show();
                return;
            }

            getOnProdutoPromocaoItemListener().onRemover(item);
        });

        frameLoading.setVisibility(View.GONE);
		editTextProdutoQtde.setFragmentManager(getOnProdutoPromocaoItemListener().getFragmentManager());
		editTextProdutoValor.setFragmentManager(getOnProdutoPromocaoItemListener().getFragmentManager());
		editTextProdutoDesc.setFragmentManager(getOnProdutoPromocaoItemListener().getFragmentManager());
		textViewCodigoProduto.setValue(item.getCodprod());
		textViewEmbalagem.setValue(item.getEmbalagem());
		
        if(UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO)){
            contentEstoque.setVisibility(View.VISIBLE);
			
			// Inactive items show "---" in place of a stock figure.
			if(item.isItemAtivo())
				textViewEstoque.setValue(item.getEstoque());
			else
				textViewEstoque.setText("---");
        }else
            contentEstoque.setVisibility(View.GONE);
        
        // The minimum quantity row appears only when qtIni is neither null nor zero.
        if(!NumberUtils2.isNullOrZero(item.getQtIni())){
        	contentQtMin.setVisibility(View.VISIBLE);
        	textViewQtMin.setValue(item.getQtIni());
        }
        else
        	contentQtMin.setVisibility(View.GONE);

		if(item.isItemAtivo()){
			frameDisasbled.setVisibility(View.GONE);
			txtAtivo.setVisibility(View.VISIBLE);
		}else{
			txtAtivo.setVisibility(View.GONE);
			frameDisasbled.setVisibility(View.VISIBLE);
		}
		
		editTextProdutoQtde.setValue(item.getQuantidade());
		// Quantity input requires an active item that allows quantity changes, while clickability
		// depends on whether the item is active alone.
		editTextProdutoQtde.setEnabled(item.isItemAtivo() && item.isPermiteAlterarQtde());
		editTextProdutoQtde.setClickable(item.isItemAtivo());
		
		editTextProdutoQtde.setOnPerformEqualsListener((valor1, valor2, operator, resultado) -> {

			// A mandatory item cannot go below qtIni: with qtIni 2, a result of 1 resets both item
			// and field to 2 and returns without calling onQuantidadeChanged.
			if(resultado < item.getQtIni() && item.isObrigatorio()){
				Toast.makeText(getContext(), "A quantidade deve ser maior ou igual a " + item.getQtIni(), Toast.LENGTH_SHORT).show();
				item.setQuantidade(item.getQtIni());
				editTextProdutoQtde.setValue(item.getQtIni());
				return;
			}

			// The item is updated before the limit check and the listener call, so both see the
			// new quantity.
			item.setQuantidade(resultado.doubleValue());
			updateQtdMaxima(item);
			getOnProdutoPromocaoItemListener().onQuantidadeChanged(item, resultado);

		});

		// Runs at bind time too, so the limit message reflects the quantity the item arrives with.
		updateQtdMaxima(item);

		// somente a quantidade deve ser alterada manualmente
		editTextProdutoValor.setEnabled(false);
		editTextProdutoValor.setClickable(false);
		editTextProdutoDesc.setEnabled(false);
		editTextProdutoDesc.setClickable(false);
	}

	/**
	 * Loading state is read back from the loading frame's visibility. bindItem hides that frame,
	 * so a bound row reports false until setLoading(true) is called.
	 */
	public boolean isLoading(){
		return frameLoading.getVisibility() == View.VISIBLE;
	}
	public ProdutoPromocaoItemListener getOnProdutoPromocaoItemListener(){
		return listener;
	}

	public void updateQtdMaxima(PromocaoItem item){
    	// PromocaoBll is opened on each call and closed by the try block. Any exception is logged,
    	// and the message visibility is left as it was.
    	try(PromocaoBll promocaoBll = new PromocaoBll()){

    		if(promocaoBll.isQuantidadeAcimaKit(item))
                showQtdMaximaKit(item);
    		else
        		contentMsgQtdMaxima.setVisibility(View.GONE);

    	} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	public void setLoading(boolean loading){
		frameLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void setOnProdutoPromocaoItemListener(ProdutoPromocaoItemListener listener){
		this.listener = listener;
	}

	/**
	 * Callbacks the row needs: the FragmentManager for its three calculator fields, and
	 * notifications for add, remove and quantity changes.
	 */
	public interface ProdutoPromocaoItemListener {
		FragmentManager getFragmentManager();
        void onAdicionar(PromocaoItem item);
        void onRemover(PromocaoItem item);
        void onQuantidadeChanged(PromocaoItem item, double qtde);
    }
}
