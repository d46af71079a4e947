/*
 * Renders one order in the order-history list and sends its overflow-menu choices back to the host
 * through PedidoConsultaActions. The host builds the row with an actions object, and the inflating
 * subclass fills the view fields. bindPedido must run only after that, because it dereferences
 * every field. Each bind reads the Pedido again to set texts, badges and visibility. It then
 * installs new click and menu listeners that capture that Pedido, so a reused row acts on the
 * order it last showed.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.view.ImageViewStatusPedido;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("ViewConstructor")
public class HistoricoPedidoConsultaRowView extends RowView<Pedido> {

    /**
     * Callbacks the host implements. The row decides which menu entries are visible and passes the
     * chosen order to the matching callback; only the cancel path shows a confirmation dialog
     * first.
     */
    public interface PedidoConsultaActions {
        void share(Pedido pedido);
        void sendEmail(Pedido pedido);
        void requestCancel(Pedido pedido);
        void viewDetails(Pedido pedido);
        void duplicate(Pedido pedido);
    }

    /**
     * The view fields are package-private so the inflating subclass can assign them from the
     * layout; they stay null until it does.
     */
    TextViewIon codFilial;

    TextViewIon cliente;

    TextViewIon tipo;

    TextViewIon numero;

    TextViewIon data;

    TextViewIon valor;

    ButtonNavigationMore menuButton;

    ImageViewStatusPedido statusImage;

    TextViewIon codFilialNF;

    View linhaFilialNF;

    TextViewIon tagFaltaCorte;

    ImageView tmktImage;

    ImageView webImage;

    MaskView bonificadoMask;

    /**
     * Set once in the constructor and read by every menu handler, so it must outlive the row's
     * binds.
     */
    private PedidoConsultaActions actions;

    public HistoricoPedidoConsultaRowView(Context context, PedidoConsultaActions actions) {
        super(context);
        this.actions = actions;
    }

    /**
     * Fills the row from one order and rewires its listeners. It must be called on each reuse,
     * because visibility, menu entries and the captured order all come from the last bind.
     */
    public void bindPedido(Pedido pedido, int position) {

        super.bind(pedido, position);

        // Set again on every bind. The icon listeners only show a short toast, so they don't
        // depend on the bound order.
        tmktImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Pedido telemarketing", Toast.LENGTH_SHORT).show();
            }
        });

        webImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Pedido web", Toast.LENGTH_SHORT).show();
            }
        });

        // A null origin becomes "" so equals can't throw. "T" shows only the telemarketing icon,
        // "W" shows only the web icon, and any other value, including null, hides both.
        String fromPedido = ObjectFallbacks.defaultIfNull(pedido.getOrigem(), "");
        tmktImage.setVisibility(fromPedido.equals("T") ? VISIBLE : GONE);
        webImage.setVisibility(fromPedido.equals("W") ? VISIBLE : GONE);

        // The badge is styled only when it is shown, so hidden badges skip the theme lookups.
        tagFaltaCorte.setVisibility(pedido.hasFaltaCorte() ? VISIBLE : GONE);
        if (pedido.hasFaltaCorte()) {
            ViewUtil.styleBadge(tagFaltaCorte, ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange), ThemeHelper.isDarkTheme());
        }

        // Client, branch, totals, status and the billing branch are dereferenced without checks,
        // so the Pedido must carry all of them.
        cliente.setText(pedido.getCliente().toString());
        numero.setValue(pedido.getNumero());
        codFilial.setText(pedido.getFilial().getCodFilial());
        data.setValue(pedido.getData());
        valor.setValue(pedido.getTotalizadores().getPrecoVenda());
        tipo.setText(pedido.getLabelResource());
        statusImage.setStatus(ImageViewStatusPedido.StatusPedido.getStatusPedido(pedido.getStatus().getValue()));

        // isNotEmpty treats null and "" the same way, so a billing branch without a code hides its
        // whole line instead of showing a blank value.
        if (StringUtils.isNotEmpty(pedido.getFilialNF().getCodFilial())) {
            linhaFilialNF.setVisibility(VISIBLE);
            codFilialNF.setText(pedido.getFilialNF().getCodFilial());
        } else {
            linhaFilialNF.setVisibility(GONE);
        }

        // The mask is built again with fixed arguments on each bind; it is hidden, not cleared,
        // when the order has no bonus items.
        if (pedido.hasBonificacao()) {
            bonificadoMask.setVisibility(VISIBLE);
            bonificadoMask.setMask(Mask.create(256L, "PB", "#95DBFA", "Possui bonificação", "P"));
        } else {
            bonificadoMask.setVisibility(GONE);
        }

        // Visibility is worked out again for each order so a reused row never keeps the last
        // order's entries. Cancel depends only on the status. Share needs permission 206 and the
        // order's own flag. E-mail needs only permission 20603. Duplicate needs permission 203 and
        // Home Center mode switched off.
        menuButton.setMenuItemVisible(R.id.action_cancelar, pedido.getStatus().isCanCancel());
        menuButton.setMenuItemVisible(R.id.action_compartilhar, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_206) && pedido.isPermiteCompartilhar());
        menuButton.setMenuItemVisible(R.id.action_enviar_email, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20603));
        menuButton.setMenuItemVisible(R.id.action_duplicar, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_203) && !HomeCenterUtils.isHomeCenterEnabled());

        // This replaces the last bind's listener; the anonymous class captures this bind's pedido,
        // so each choice acts on the order now shown.
        menuButton.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    // Cancelling asks for confirmation first. requestCancel runs only from the
                    // positive button, and the negative button has a null listener, so it just
                    // closes the dialog.
                    case R.id.action_cancelar:
                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getContext());
                        builderDialog.setTitle(R.string.cancelar_pedido_question);
                        builderDialog.setMessage(R.string.cancelar_pedido_description);
                        builderDialog.setPositiveButton(R.string.solicitar_cancelamento, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                actions.requestCancel(pedido);
                            }
                        });
                        builderDialog.setNegativeButton(R.string.fechar_upper, null);
                        builderDialog.show();
                        break;
                    // The other handled entries call their callback directly. Ids that don't match
                    // any case do nothing.
                    case R.id.action_compartilhar:
                        actions.share(pedido);
                        break;
                    case R.id.action_enviar_email:
                        actions.sendEmail(pedido);
                        break;
                    case R.id.action_duplicar:
                        actions.duplicate(pedido);
                        break;
                }

                return false;
            }
        });

    }
}
