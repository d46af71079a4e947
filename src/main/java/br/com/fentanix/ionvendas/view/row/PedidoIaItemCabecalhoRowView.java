/*
 * Shows the header of one captured line in an AI order request: its description, quantity in a
 * badge, a "#n" sequence tag and a menu with the recorte action. PedidoIaItemCabecalhoRowView_
 * assigns the view fields. getViewGroupProdutos exposes a container that callers fill with rows
 * for the line's products. Choosing recorte passes the bound item to the RecorteListener set
 * through setOnPedidoItemProdutoListener.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.ionvendas.view.VerticalTextView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

@SuppressLint("NonConstantResourceId")
public class PedidoIaItemCabecalhoRowView extends RowView<SolicitacaoPedidoCabecalhoItemModel> {

    ImageView icon;

    VerticalTextView sequencia;

    TextViewIon descricao;

    NotificationView_ quantidade;

    ButtonNavigationMore menuButton;

    ViewGroupDynamic produtosGroup;

    /**
     * Called with the header item whose recorte menu entry was chosen.
     */
    public interface RecorteListener {

        void onRecorte(SolicitacaoPedidoCabecalhoItemModel item);
    }

    RecorteListener produtoListener;

    public PedidoIaItemCabecalhoRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(SolicitacaoPedidoCabecalhoItemModel item, int position) {
        super.bind(item, position);

        descricao.setValue(item.getDescricaoCaptura());

        quantidade.setTextNotification(String.valueOf(item.getQuantidade()));

        icon.setImageResource(R.drawable.ic_pedido_ia);
        // The icon is tinted with the theme's secondary text colour, resolved on each bind, so it
        // matches the light or dark theme.
        int iconColor = ContextCompat.getColor(getContext(), ThemeHelper.getTextSecondaryColorRes());
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(iconColor));

        menuButton.setMenuItemVisible(R.id.action_recorte, true);
        // The listener is set again on each bind so it captures the current item. Other menu ids
        // return false to leave them unhandled. produtoListener is called unchecked, so it must be
        // set before the menu can be used.
        menuButton.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() != R.id.action_recorte) {
                return false;
            }

            produtoListener.onRecorte(item);
            return true;
        });


        // Sequence 3 shows as "#3".
        sequencia.setText("#" + item.getSequencia());

        // Both branches set a background and text colour, so a row reused after a theme switch
        // keeps no stale style.
        if (ThemeHelper.isDarkTheme()) {
            sequencia.setBackgroundResource(R.drawable.background_pedido_ia_ok_black);
            sequencia.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            sequencia.setBackgroundResource(R.drawable.background_pedido_ia_ok);
            sequencia.setTextColor(getContext().getResources().getColor(R.color.black_alpha_75));
        }
    }

    /**
     * bind never touches this container, so its contents are entirely up to the caller.
     */
    public ViewGroupDynamic getViewGroupProdutos() {
        return produtosGroup;
    }

    public void setOnPedidoItemProdutoListener(RecorteListener listener) {
        this.produtoListener = listener;
    }
}
