/*
 * ItemCampanhaRowView fills one reusable list row for a campaign item. It shows the sales
 * multiple, the restriction, added and history markers, an optional product image, stock-based
 * colouring, code, price, packaging, three calculator inputs for quantity, price and discount, and
 * an overflow menu of item actions. Its view fields are assigned by the ItemCampanhaRowView_
 * subclass after inflation. bindItemCampanha therefore needs that to have happened, and it also
 * needs a non-null listener from setOnItemCampanhaListener. Every calculator result is passed to
 * that listener together with the bound item, while setLoading toggles an overlay that each bind
 * hides again.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.calculator.CalculatorDialog;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.PedidoItemActions;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.SaleValueUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ItemCampanhaRowView extends RowView<ItemCampanha> {

	/**
	 * Receives the row's edits; bindItemCampanha throws if it is still null.
	 */
	private ItemCampanhaListener listener;

	ButtonNavigationMore navigationMore;

	ImageView productImage;

	/**
	 * The three change callbacks get the row's item and the number from the calculator.
	 * getFragmentManager supplies the manager each input needs to show its calculator dialog, and
	 * it is asked for three times per bind.
	 */
	public interface ItemCampanhaListener {

		void onQuantityChanged(ItemCampanha item, double value);

		void onPriceChanged(ItemCampanha item, double value);

		void onDiscountChanged(ItemCampanha item, double value);

		FragmentManager getFragmentManager();

	}

	TextViewIon codigoText;

	TextViewIon embalagemText;

	TextViewIon embalagemMasterText;

	TextViewIon precoText;

	TextViewIon estoqueText;

	TextViewIon descricaoText;

	View activeFrame;

	View restrictionView;

	ImageView addedCheck;

	View historyView;

	View loadingFrame;

	View disabledFrame;

	EditTextCalculator qtdInput;

	EditTextCalculator valorInput;

	EditTextCalculator descontoInput;

	View layoutMultiplo;

	TextViewIon textMultiplo;

	public ItemCampanhaRowView(Context context) {
		super(context);
	}

	/**
	 * Rows are reused, so every view is set on both branches of each condition; this keeps state
	 * from a previously bound item from carrying over into this one.
	 */
	public void bindItemCampanha(final ItemCampanha item, int position) {
		super.bind(item, position);

		// The multiple line appears only when the header multiple is non-null and strictly
		// positive: null or 0 hides it, while 12.0 shows it with value 12.
		layoutMultiplo.setVisibility(item.getCabecalho().getMultiplo() != null && item.getCabecalho().getMultiplo() > 0d ? View.VISIBLE : View.GONE);
		if (layoutMultiplo.getVisibility() == View.VISIBLE) {
			textMultiplo.setValue(item.getCabecalho().getMultiplo());
		}

		restrictionView.setVisibility(item.isRestringirItem() ? View.VISIBLE : View.GONE);
		addedCheck.setVisibility(item.isAdicionadoPedido() ? View.VISIBLE : View.GONE);
		// The history marker is shown only for items that have history and are neither active nor
		// restricted.
		historyView.setVisibility(item.isPossuiHistorico() && !item.isItemAtivo() && !item.isRestringirItem() ? View.VISIBLE : View.GONE);
		// A reused row may still be showing a previous item's loading overlay, so it is cleared
		// here.
		loadingFrame.setVisibility(View.GONE);

		// The marker visibilities above are already applied when this throws.
		if (getOnItemCampanhaListener() == null)
			throw new RuntimeException("You must call the bind method after you've called setOnProdutoGradeItemListener method with a non null value.");

		// A global config flag decides whether product images are shown at all.
		if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_IMAGEM_PRODUTOS_CAMPANHA)) {
			productImage.setVisibility(View.VISIBLE);

			// With a null or empty image address the row shows the placeholder and drops any click
			// handler, so tapping does not open the photo screen.
			if (TextUtils.isEmpty(item.getImagemPrincipal())) {
				productImage.setOnClickListener(null);
				productImage.setImageResource(R.drawable.produto_place_holder);
			} else {
				// The image loads as a bitmap decoded as RGB_565, using 2 bytes per pixel instead
				// of 4, and shows the placeholder if the load fails.
				final BitmapTypeRequest<String> request = Glide.with(getContext()).load(item.getImagemPrincipal()).asBitmap();
				request.format(DecodeFormat.PREFER_RGB_565);
				request.error(R.drawable.produto_place_holder);

				request.into(new BitmapImageViewTarget(productImage) {
					@Override
					protected void setResource(Bitmap resource) {
						super.setResource(resource);
						// Background takes the color of the image's top-left pixel
						productImage.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
					}
				});

				// A tap opens the photo detail screen with a ProductCandidate built from this
				// row's item.
				productImage.setOnClickListener(v -> DetailPhotoActivity_.intentBuilder(getContext()).withProductInfo(new ProductCandidate(item)).start());
			}
		} else {
			// The null check lets the row bind even when the image view was not found in the
			// layout.
			if (productImage != null) {
				productImage.setVisibility(View.GONE);
			}
		}

		descricaoText.setText(item.getDescricao());

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || UiConfig.getInstance().getValue(UiConfig.IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE)) {
			// Stock that is known and at most zero (for example 0 or -3) turns the text red; null
			// or positive stock stays grey. The same colour is applied to both the description and
			// the stock text.
			int color = item.getEstoque() != null && item.getEstoque() <= 0 ? ThemeHelper.getThemeColor(getContext(), R.attr.colorRed) : ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium);
			estoqueText.setValue(item.getEstoque());
			descricaoText.setTextColor(color);
			estoqueText.setTextColor(color);
		} else {
			// When neither stock setting is on, the stock reads "---" and both texts use grey.
			estoqueText.setText("---");
			descricaoText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
			estoqueText.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
		}

		codigoText.setValue(item.getCodprod());

		qtdInput.setFragmentManager(getOnItemCampanhaListener().getFragmentManager());
		valorInput.setFragmentManager(getOnItemCampanhaListener().getFragmentManager());
		descontoInput.setFragmentManager(getOnItemCampanhaListener().getFragmentManager());

		// Price and discount become editable if the current order allows manipulating campaign
		// discounts, if the item's discount type is "F", or if it uses the virtual flex account.
		// With no current order, only the two item conditions count.
		boolean usuarioPodeEditarValorProduto = (PrintServiceProvider.getInstance().getPedido() != null && PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_ACEITA_MANIPULAR_DESC_CAMPANHA.getValue()) || (item.getTipoDesconto() != null && item.getTipoDesconto().equals("F")) || item.isUtilizaCCFlexVirtual();

		// New configs are built on every bind, so each input gets its own label object.
		final CalculatorDialog.CalculatorConfig qtdeConfig = new CalculatorDialog.CalculatorConfig();
		qtdeConfig.label = getContext().getString(R.string.quantidade);
		final CalculatorDialog.CalculatorConfig precoConfig = new CalculatorDialog.CalculatorConfig();
		precoConfig.label = getContext().getString(R.string.quantidade);
		final CalculatorDialog.CalculatorConfig descontoConfig = new CalculatorDialog.CalculatorConfig();
		descontoConfig.label = getContext().getString(R.string.quantidade);

		qtdInput.setConfigurationField(qtdeConfig);
		valorInput.setConfigurationField(precoConfig);
		descontoInput.setConfigurationField(descontoConfig);

		// Exactly one of the active and disabled frames is visible.
		if (item.isItemAtivo()) {
			disabledFrame.setVisibility(View.GONE);
			activeFrame.setVisibility(View.VISIBLE);
		} else {
			activeFrame.setVisibility(View.GONE);
			disabledFrame.setVisibility(View.VISIBLE);
		}

		// A null price shows "---"; otherwise the table price is displayed.
		if (item.getPreco() == null)
			precoText.setText("---");
		else
			precoText.setValue(item.getPrecoTabela());

		if (TextUtils.isEmpty(item.getEmbalagemMaster()))
			embalagemMasterText.setText("---");
		else
			embalagemMasterText.setValue(item.getEmbalagemMaster());

		if (TextUtils.isEmpty(item.getEmbalagem()))
			embalagemText.setText("---");
		else
			embalagemText.setValue(item.getEmbalagem());

		// Null values are shown as 0. The discount is held as a fraction and displayed as a
		// percentage, so 0.125 becomes 12.5 after roundSaleValue.
		qtdInput.setValue(ObjectFallbacks.defaultIfNull(item.getQuantidadeInformada(), 0d));
		valorInput.setValue(ObjectFallbacks.defaultIfNull(item.getPreco(), 0d));
		descontoInput.setValue(SaleValueUtil.roundSaleValue(ObjectFallbacks.defaultIfNull(item.getDesconto(), 0d) * 100));

		qtdInput.setEnabled(item.isItemAtivo());
		qtdInput.setClickable(item.isItemAtivo());
		// Each lambda captures the item from this bind, so a reused row reports edits for its
		// current item. The callback receives the lambda's last argument.
		qtdInput.setOnPerformEqualsListener((text, value, formula, success) -> getOnItemCampanhaListener().onQuantityChanged(item, success));

		// Price and discount need both an active item and edit permission, whereas quantity needs
		// only an active item.
		valorInput.setEnabled(item.isItemAtivo() && usuarioPodeEditarValorProduto);
		valorInput.setClickable(item.isItemAtivo() && usuarioPodeEditarValorProduto);
		valorInput.setOnPerformEqualsListener((text, value, formula, success) -> getOnItemCampanhaListener().onPriceChanged(item, success));

		descontoInput.setEnabled(item.isItemAtivo() && usuarioPodeEditarValorProduto);
		descontoInput.setClickable(item.isItemAtivo() && usuarioPodeEditarValorProduto);
		descontoInput.setOnPerformEqualsListener((text, value, formula, success) -> getOnItemCampanhaListener().onDiscountChanged(item, success));

		navigationMore.setEnabled(item.isItemAtivo());
		navigationMore.setClickable(item.isItemAtivo());

		// Each menu entry is shown or hidden by its own permission check on every bind.
		navigationMore.setMenuItemVisible(R.id.action_previsao_recebimento, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_216));
		navigationMore.setMenuItemVisible(R.id.action_validade, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_207));
		navigationMore.setMenuItemVisible(R.id.action_dados_adicionais, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_217));
		navigationMore.setMenuItemVisible(R.id.action_historico_compras, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_218));
		navigationMore.setMenuItemVisible(R.id.action_ultimos_pedidos, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_219));

		// Each action opens PedidoItemActions with the current order, the session's current item
		// (not this row's item) and a numeric action code. action_cotacao is handled here but has
		// no visibility toggle above. Any other id returns false, so the click is left unconsumed.
		navigationMore.setOnMenuItemClickListener(menuItem -> {
			switch (menuItem.getItemId()) {
				case R.id.action_previsao_recebimento:
					PedidoItemActions.openItemAction((AppCompatActivity) getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 5);
					return true;

				case R.id.action_ultimos_pedidos:
					PedidoItemActions.openItemAction((AppCompatActivity) getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 3);
					return true;

				case R.id.action_validade:
					PedidoItemActions.openItemAction((AppCompatActivity) getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 1);
					return true;

				case R.id.action_dados_adicionais:
					PedidoItemActions.openItemAction((AppCompatActivity) getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 8);
					return true;

				case R.id.action_historico_compras:
					PedidoItemActions.openItemAction((AppCompatActivity) getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 2);
					return true;

				case R.id.action_cotacao:
					PedidoItemActions.openItemAction((AppCompatActivity) getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 6);
					return true;
				default:
					return false;
			}
		});
	}

	public ItemCampanhaListener getOnItemCampanhaListener() {
		return listener;
	}

	/**
	 * The overlay covers the row while an update for it is in progress; the next bind resets it to
	 * hidden.
	 */
	public void setLoading(boolean state) {
		loadingFrame.setVisibility(state ? View.VISIBLE : View.GONE);
	}

	public void setOnItemCampanhaListener(ItemCampanhaListener listener) {
		this.listener = listener;
	}

}
