/*
 * Renders one grade item row on an order screen and turns the user's edits into calls on the
 * listener. bindItem must run only after setOnProdutoGradeItemListener has been given a non-null
 * listener, because it reads the listener's FragmentManager for the three calculator fields and
 * sends add, remove, quantity, price and discount changes through it. Each edit is written into
 * the ItemGrade first and then reported, so the listener sees the updated item. Whether the item
 * is active decides if its inputs, buttons and menu are enabled. Global and UI settings, the
 * current order from PrintServiceProvider and permissions decide which image, stock, bonus
 * checkbox and menu entries are shown.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.calculator.Calculator;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.PedidoItemActions;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ProdutoGradeRowView extends RowView<ItemGrade> {

    /**
     * These view references are assigned by ProdutoGradeRowView_ after inflation and stay null
     * until then, so bindItem needs a row that has already been inflated.
     */
    TextViewIon descricao, codigoProduto, embalagem, estoque;
    EditTextCalculator quantidade, preco, desconto;
    Button removerButton, adicionarButton;
    View frameLoading, frameDisabled, txtAtivo;
    ImageView imagem;
    CheckBox checkBonificar;
    ButtonNavigationMore moreOptions;

    private OnProdutoGradeItemListener itemListener;

    public ProdutoGradeRowView(Context context) {
        super(context);
    }

    /**
     * Fills every view from the item and installs fresh listeners on each call, so a recycled row
     * reports edits for the item it was last bound to. The missing-listener check throws
     * RuntimeException only after super.bind has already run.
     */
    public void bindItem(final ItemGrade item, int position) {

        super.bind(item, position);

        if (getOnProdutoGradeItemListener() == null) {
            throw new RuntimeException("You must call the bind method after you've called setOnProdutoGradeItemListener " +
                    "method with a non null value.");
        }

        // The image shows only when the global setting is on. An item with no main image gets the
        // placeholder and its click listener is cleared, so no action from a previous bind stays
        // on the view.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_IMAGEM_PRODUTOS_GRADE)) {
            imagem.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getImagemPrincipal())) {
                imagem.setOnClickListener(null);
                imagem.setImageResource(R.drawable.produto_place_holder);
            } else {

                BitmapTypeRequest<String> request = Glide
                        .with(getContext())
                        .load(item.getImagemPrincipal())
                        .asBitmap();

                // RGB_565 decoding uses two bytes per pixel instead of four. A failed load falls
                // back to the same placeholder as a missing image.
                request.format(DecodeFormat.PREFER_RGB_565);
                request.error(R.drawable.produto_place_holder);

                request.into(new BitmapImageViewTarget(imagem) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        super.setResource(bitmap);
                        // Background takes its color from the image's top-left pixel
                        imagem.setBackgroundColor(ColorUtil.opaqueOrWhite(bitmap.getPixel(0, 0)));
                    }
                });

                // Tapping a loaded image opens the photo detail screen with a candidate built from
                // this item.
                imagem.setOnClickListener(view -> DetailPhotoActivity_
                        .intentBuilder(getContext())
                        .withProductInfo(new ProductCandidate(item))
                        .start());

            }

        } else if (imagem != null) {
            imagem.setVisibility(View.GONE);
        }

        descricao.setText(item.getDescricao());
        frameLoading.setVisibility(View.GONE);
        // The calculator fields take the listener's FragmentManager, which is why the listener
        // must be set before binding.
        quantidade.setFragmentManager(getOnProdutoGradeItemListener().getFragmentManager());
        preco.setFragmentManager(getOnProdutoGradeItemListener().getFragmentManager());
        desconto.setFragmentManager(getOnProdutoGradeItemListener().getFragmentManager());
        codigoProduto.setValue(item.getCodprod());
        embalagem.setValue(item.getEmbalagem());
        // Stock is shown only for active items when the UI setting allows it; otherwise the field
        // shows "---".
        boolean exibirEstoque = UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO);
        if(item.isItemAtivo() && exibirEstoque) {
            estoque.setValue(item.getEstoque());
        } else {
            estoque.setText("---");
        }

        quantidade.setValue(item.getQuantidade());
        preco.setValue(item.getPreco());
        // Discount is stored as a fraction and shown as a percentage: a stored 0.15 displays as
        // 15.
        desconto.setValue(item.getDesconto() == null
                ? 0.0 // Se for nulo, atribui 0% de desconto
                : item.getDesconto() * 100 // Se existe desconto, assume o valor do desconto
        );

        adicionarButton.setEnabled(item.isItemAtivo());
        removerButton.setEnabled(item.isItemAtivo());


        // Inactive items get the disabling overlay instead of the active marker.
        if(item.isItemAtivo()) {
            frameDisabled.setVisibility(GONE);
            txtAtivo.setVisibility(VISIBLE);
        } else {
            txtAtivo.setVisibility(GONE);
            frameDisabled.setVisibility(VISIBLE);
        }

        quantidade.setEnabled(item.isItemAtivo());
        quantidade.setClickable(item.isItemAtivo());
        // The calculator result is stored in the item before the listener is called, so the
        // listener can read the new quantity from either the argument or the item.
        quantidade.setOnPerformEqualsListener(new Calculator.OperationListener() {
            @Override
            public void onCalculated(Double operand1, Double operand2, String operator, Double result) {
                item.setQuantidade(result);
                getOnProdutoGradeItemListener().onQuantidadeChanged(item, result);
            }
        });

        preco.setEnabled(item.isItemAtivo());
        preco.setClickable(item.isItemAtivo());
        preco.setOnPerformEqualsListener(new Calculator.OperationListener() {
            @Override
            public void onCalculated(Double operand1, Double operand2, String operator, Double result) {
                item.setPreco(result);
                getOnProdutoGradeItemListener().onPrecoChanged(item, result);
                // A typed price turns discount mode off. This flag is set after the listener call,
                // so during onPrecoChanged the item still holds the previous value.
                item.setUtilizarDesconto(false);
            }
        });

        desconto.setEnabled(item.isItemAtivo());
        desconto.setClickable(item.isItemAtivo());
        desconto.setOnPerformEqualsListener(new Calculator.OperationListener() {
            @Override
            public void onCalculated(Double operand1, Double operand2, String operator, Double result) {
                // The entered percentage is divided by 100 before it is stored and reported.
                // Entering 15 stores 0.15, the reverse of the display step above, and the item is
                // then marked as using the discount.
                item.setDesconto(result / 100);
                getOnProdutoGradeItemListener().onDescontoChanged(item, result / 100);
                item.setUtilizarDesconto(true);
            }
        });

        // Only one of add or remove is visible, depending on whether the item is already in the
        // order.
        if (item.isAdicionado()) {

            removerButton.setVisibility(View.VISIBLE);
            adicionarButton.setVisibility(View.GONE);

        } else {

            removerButton.setVisibility(View.GONE);
            adicionarButton.setVisibility(View.VISIBLE);

        }

        adicionarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getOnProdutoGradeItemListener().onAdicionarItem(item);
            }

        });

        removerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getOnProdutoGradeItemListener().onRemoverItem(item);
            }

        });

        // These calls set the final enabled state of price and discount and replace the earlier
        // setEnabled calls. When the order's branch uses grade prices, both fields stay disabled
        // even for active items.
        preco.setEnabled(item.isItemAtivo() && !PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue());
        desconto.setEnabled(item.isItemAtivo() && !PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue());

        // The bonus checkbox appears only when the order allows bonus items, the sale type's
        // isProntaEntregaAbastecimento is false, and the customer accepts bonus items for this
        // order.
        if(PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_PERMITIR_TV1_COM_BNF.getValue()
                && !PrintServiceProvider.getInstance().getPedido().getTipoVenda().isProntaEntregaAbastecimento()
                && PrintServiceProvider.getInstance().getPedido().getCliente().isAceitaItemBonificado(PrintServiceProvider.getInstance().getPedido())) {
            checkBonificar.setEnabled(item.isItemAtivo());
            checkBonificar.setVisibility(View.VISIBLE);
            // The listener left from a previous bind is cleared before setChecked, so it cannot
            // fire for this item.
            checkBonificar.setOnCheckedChangeListener(null);
            checkBonificar.setChecked(item.isBonificado());
            checkBonificar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the box marks the item as bonus and adds it. Unchecking only clears
                    // the flag and does not ask the listener to remove the item.
                    item.setBonificado(isChecked);
                    if(isChecked) {
                        getOnProdutoGradeItemListener().onAdicionarItem(item);
                    }
                }
            });
        } else {
            checkBonificar.setVisibility(GONE);
        }

        moreOptions.setEnabled(item.isItemAtivo());
        moreOptions.setClickable(item.isItemAtivo());

        // Each entry's visibility follows a permission or a UI setting. Purchase history and last
        // orders share one permission, and the minimum and maximum price shortcuts share one
        // setting.
        moreOptions.setMenuItemVisible(R.id.action_previsao_recebimento, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_216));
        moreOptions.setMenuItemVisible(R.id.action_dados_adicionais, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_217));
        moreOptions.setMenuItemVisible(R.id.action_validade, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_207));
        moreOptions.setMenuItemVisible(R.id.action_historico_compras, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_218));
        moreOptions.setMenuItemVisible(R.id.action_ultimos_pedidos, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_218));
        moreOptions.setMenuItemVisible(R.id.action_aplicar_preco_minimo, UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_ATALHO_PRECOS));
        moreOptions.setMenuItemVisible(R.id.action_aplicar_preco_maximo, UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_ATALHO_PRECOS));

        moreOptions.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Item actions take the session's current item, not this row's item, along with
                // a numeric action code.
                switch (menuItem.getItemId()) {
                    case R.id.action_previsao_recebimento:
                        PedidoItemActions.openItemAction((AppCompatActivity) ProdutoGradeRowView.this.getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 5);
                        return true;
                    case R.id.action_dados_adicionais:
                        PedidoItemActions.openItemAction((AppCompatActivity) ProdutoGradeRowView.this.getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 8);
                        return true;
                    case R.id.action_validade:
                        PedidoItemActions.openItemAction((AppCompatActivity) ProdutoGradeRowView.this.getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 1);
                        return true;
                    case R.id.action_historico_compras:
                        PedidoItemActions.openItemAction((AppCompatActivity) ProdutoGradeRowView.this.getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 2);
                        return true;
                    case R.id.action_ultimos_pedidos:
                        PedidoItemActions.openItemAction((AppCompatActivity) ProdutoGradeRowView.this.getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 3);
                        return true;
                    case R.id.action_cotacao:
                        PedidoItemActions.openItemAction((AppCompatActivity) ProdutoGradeRowView.this.getContext(), PrintServiceProvider.getInstance().getPedido(), SessionServiceProvider.getInstance().getItemAtual(), 6);
                        return true;
                    case R.id.action_aplicar_preco_minimo:
                        // The minimum price comes from the session's current item presentation but
                        // is applied to this row's item. It is then reported like a typed price,
                        // and discount mode is cleared.
                        Double precoMinimo = SessionServiceProvider.getInstance().getItemAtual().getApresentacao().getPrecoMinimo();
                        item.setPreco(precoMinimo);
                        getOnProdutoGradeItemListener().onPrecoChanged(item, precoMinimo);
                        item.setUtilizarDesconto(false);
                        return true;
                    case R.id.action_aplicar_preco_maximo:
                        Double precoMaximo = SessionServiceProvider.getInstance().getItemAtual().getApresentacao().getPrecoMaximo();
                        item.setPreco(precoMaximo);
                        getOnProdutoGradeItemListener().onPrecoChanged(item, precoMaximo);
                        item.setUtilizarDesconto(false);
                        return true;
                    // Unknown menu ids return false, so the click is not treated as handled.
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * The loading state is read from the overlay's visibility. bindItem hides that overlay, so
     * rebinding ends any loading state.
     */
    public boolean isLoading() {
        return frameLoading.getVisibility() == View.VISIBLE;
    }

    public OnProdutoGradeItemListener getOnProdutoGradeItemListener() {
        return itemListener;
    }

    public void setLoading(boolean loading) {
        frameLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setOnProdutoGradeItemListener(OnProdutoGradeItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * These are the row's callbacks. getFragmentManager supplies the manager that the calculator
     * fields need.
     */
    public interface OnProdutoGradeItemListener {
        void onAdicionarItem(ItemGrade item);
        void onRemoverItem(ItemGrade item);
        void onQuantidadeChanged(ItemGrade item, double quantidade);
        void onPrecoChanged(ItemGrade item, double valor);
        /**
         * The argument is a fraction: 0.15 when the user entered 15.
         */
        void onDescontoChanged(ItemGrade item, double desconto);
        FragmentManager getFragmentManager();
    }

}
