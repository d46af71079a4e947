/*
 * Binds one order (Pedido) to a list row: it fills the text views, shows or hides the badges,
 * masks and critique alert from the order's fields, and decides which overflow-menu entries are
 * visible. Menu choices and taps on the status image become calls on the PedidoActions listener
 * given to the constructor, some only after a confirmation dialog. toggleBlock moves an order
 * between BLOQUEIO_ENVIO and PENDENTE_ENVIO, and refuses to release an order older than its
 * configured validity period. The view fields stay null until PedidoConsultaRowView_ looks them up
 * after inflating, so bind must run on an inflated row.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.view.ImageViewStatusPedido;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.ionvendas.view.TextViewIonMark;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;

/**
 * Pedido row
 */
@SuppressLint("ViewConstructor")
public class PedidoConsultaRowView extends RowView<Pedido> {

    /**
     * Receives every user action from this row; it is set once in the constructor and read from
     * the menu, dialog and status-image callbacks.
     */
    private PedidoActions listener;

    TextViewIon clientText;

    TextViewIon filialCodeText;

    TextViewIon typeLabel;

    TextViewIon numberText;

    TextViewIon dateText;

    TextViewIon valueText;

    TextViewIonMark criticaAlert;

    ButtonNavigationMore menuButton;

    ImageViewStatusPedido statusImage;

    /**
     * Day and month only, with no year; for example, an order dated 5 March is shown as 05/03.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");

    /**
     * Shown only for bonus sale types; it is given a fixed mask on each bind.
     */
    MaskView bonusMask;

    /**
     * Shown only for ready-delivery sale types; it is given a fixed mask on each bind.
     */
    MaskView readyDeliveryMask;

    TextViewIon filialNfText;

    /**
     * Container of the invoice-branch line, hidden as a whole when the order has no invoice branch
     * code.
     */
    View filialNfRow;

    TextViewIon budgetFlag;

    TextViewIon complementFlag;

    TextViewIon faltaCorteTag;

    /**
     * Stores only the listener; the child views do not exist yet at this point.
     */
    public PedidoConsultaRowView(Context context, PedidoActions actions) {
        super(context);
        this.listener=actions;
    }

    @Override
    public void bind(final Pedido pedido, int index) {
        super.bind(pedido, index);


        // One-time tip. The flag is written before the prompt is posted, so the prompt is
        // attempted only once for the stored preference, however many rows are bound. Posting with
        // a 250 ms delay runs it on the UI thread after this bind has returned.
        if(!com.pixplicity.easyprefs.library.Prefs.getBoolean("tip_compartilhar_pedido", false)){
            com.pixplicity.easyprefs.library.Prefs.putBoolean("tip_compartilhar_pedido", true);
            postDelayed(() -> {
                // Casts the row's context to Activity, so the row must be created with an Activity
                // context.
                final PromptOptions<MaterialTapTargetPrompt.Builder> tapTargetPrompt = new MaterialTapTargetPrompt.Builder((Activity) getContext(), R.style.MaterialTapTargetPromptTheme);
                tapTargetPrompt.setTarget(menuButton);
                tapTargetPrompt.setPrimaryText("Compartilhar Pedido");
                tapTargetPrompt.setSecondaryText("Agora é possível compartilhar uma cópia em PDF do pedido. Você pode enviar por WhatsApp, por exemplo.");
                tapTargetPrompt.show();
            },250);
        }

        filialCodeText.setText(pedido.getFilial().getCodFilial());
        clientText.setText(pedido.getCliente().toString());

        // The quote badge appears only for the ORCAMENTO confection type; every other type hides
        // it.
        budgetFlag.setVisibility(pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO ?
                View.VISIBLE : View.GONE);

        faltaCorteTag.setVisibility(pedido.hasFaltaCorte() ? View.VISIBLE : View.GONE);
        // An order counts as a complement when it refers to an original RCA order number; both
        // null and 0 mean there is none.
        complementFlag.setVisibility(
                (pedido.getNumPedRcaOriginal() != null && pedido.getNumPedRcaOriginal() != 0) ?
                        View.VISIBLE : View.GONE
        );

        // The badge is styled only when it is visible, using the theme's orange and the current
        // dark or light mode.
        if(pedido.hasFaltaCorte()){
            ViewUtil.styleBadge(faltaCorteTag, ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange), ThemeHelper.isDarkTheme());
        }

        numberText.setValue(pedido.getNumero());

        dateText.setText(dateFormat.format(pedido.getData()));

        valueText.setValue(pedido.getTotalizadores().getPrecoVenda());

        typeLabel.setText(pedido.getLabelResource());

        // isNotEmpty treats a null code and an empty code alike, so both hide the whole line;
        // getFilialNF() itself must return an object.
        if (StringUtils.isNotEmpty(pedido.getFilialNF().getCodFilial())) {
            filialNfRow.setVisibility(View.VISIBLE);
            filialNfText.setText(pedido.getFilialNF().getCodFilial());
        } else
            filialNfRow.setVisibility(View.GONE);

        // Each branch sets the visibility explicitly, so a row bound again to a different order
        // does not keep a mask from its earlier order.
        if (pedido.getTipoVenda().isBonificacao()) {
            bonusMask.setVisibility(View.VISIBLE);
            bonusMask.setMask(Mask.create(256L, "BN", "#8D6E63", "Bonificado", "P"));

        } else {
            bonusMask.setVisibility(View.GONE);
        }

        if (pedido.getTipoVenda().isProntaEntrega()) {
            readyDeliveryMask.setVisibility(View.VISIBLE);
            readyDeliveryMask.setMask(Mask.create(256L, "PE", "#797cf1", "Pronta Entrega", "P"));

        } else {
            readyDeliveryMask.setVisibility(View.GONE);
        }

        // The alert appears only when the latest critique is ERROR or WARNING. WARNING uses the
        // pending-status color and ERROR uses red; a null critique or any other result hides the
        // alert.
        if (pedido.getUltimaCritica() != null &&
                (pedido.getUltimaCritica().getCriticaResult() == Critica.CriticaResult.ERROR
                        || pedido.getUltimaCritica().getCriticaResult() == Critica.CriticaResult.WARNING)) {

            criticaAlert.setVisibility(View.VISIBLE);

            if (pedido.getUltimaCritica().getCriticaResult() == Critica.CriticaResult.WARNING) {
                criticaAlert.setColorMark(getResources().getColor(R.color.status_pedido_pendente));

            } else {
                criticaAlert.setColorMark(getResources().getColor(R.color.red_300));
            }
        } else {
            criticaAlert.setVisibility(View.GONE);
        }

        // The order's status value is mapped to the image's own status enum.
        statusImage.setStatus(ImageViewStatusPedido.StatusPedido.getStatusPedido(pedido.getStatus().getValue()));

        // The visibility of each menu entry is recomputed on every bind from the order, the
        // permissions and the global config. For example, the payment-link entry needs both a
        // non-empty payment request id and status PENDENTE.
        menuButton.setMenuItemVisible(R.id.action_autorizacoes, pedido.isAutorizacaoDesc());
        menuButton.setMenuItemVisible(R.id.action_compartilhar_link_pagamento, !TextUtils.isEmpty(pedido.getPaymentRequestId()) && pedido.getStatus().equals(Pedido.StatusPedido.PENDENTE));
        menuButton.setMenuItemVisible(R.id.action_complementar, OrderUtils.canUseComplementaryOrder(pedido));
        menuButton.setMenuItemVisible(R.id.action_excluir, OrderUtils.canDeleteSentOrder(pedido));
        menuButton.setMenuItemVisible(R.id.action_duplicar, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_203));
        menuButton.setMenuItemVisible(R.id.action_cancelar, pedido.canCancel());
        menuButton.setMenuItemVisible(R.id.action_imprimir, pedido.getUltimaCritica() != null && pedido.getTipoVenda().isProntaEntrega());
        // Boleto sharing needs a critique, a ready-delivery sale, API level 19 or newer, and
        // containsPart reporting part 4 for the document-sharing mode setting.
        menuButton.setMenuItemVisible(R.id.action_compartilhar_boleto, pedido.getUltimaCritica() != null && pedido.getTipoVenda().isProntaEntrega() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_MODO_COMPARTILHAMENTO_DOCUMENTOS, 4));
        menuButton.setMenuItemVisible(R.id.action_export_file, false);
        menuButton.setMenuItemVisible(R.id.action_editar, OrderUtils.canEditOrder(pedido));
        menuButton.setMenuItemVisible(R.id.action_compartilhar, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20603) && pedido.isPermiteCompartilhar());
        menuButton.setMenuItemVisible(R.id.action_enviar_email, PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_206));

        // A new listener replaces the old one on each bind and captures the final pedido, so the
        // callbacks act on the order from the latest bind. It returns false for every item.
        menuButton.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_editar:
                    listener.onEdit(pedido);
                    break;
                case R.id.action_imprimir:
                    listener.onPrint(pedido);
                    break;
                case R.id.action_compartilhar:
                    listener.onShare(pedido);
                    break;
                case R.id.action_compartilhar_boleto:
                    listener.onShareBoleto(pedido);
                    break;
                case R.id.action_compartilhar_link_pagamento:
                    listener.onSharePaymentLink(pedido);
                    break;
                case R.id.action_enviar_email:
                    listener.onSendEmail(pedido);
                    break;
                case R.id.action_excluir:
                    listener.onDelete(pedido);
                    break;
                case R.id.action_autorizacoes:
                    listener.onAuthorizations(pedido);
                    break;
                case R.id.action_complementar:
                    listener.onComplement(pedido);
                    break;
                case R.id.action_duplicar:
                    listener.onDuplicate(pedido);
                    break;
                case R.id.action_cancelar:
                    // Cancelling only asks for confirmation here. The status image flips and
                    // onRequestCancel runs only on the positive button; the negative button just
                    // closes the dialog.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setTitle(R.string.cancelar_pedido_question);


                    alertDialogBuilder.setMessage(R.string.cancelar_pedido_description)
                            .setPositiveButton(R.string.solicitar_cancelamento, (dialog, which) -> {
                            YoYo.with(Techniques.FlipInX).playOn(statusImage);
                            listener.onRequestCancel(pedido);
                        })
                            .setNegativeButton(R.string.fechar_upper, null).show();
                    break;
                // The status is set to PENDENTE_ENVIO on the object before the listener is called,
                // so the listener sees the new status.
                case R.id.action_reenviar:
                    YoYo.with(Techniques.FlipInX).playOn(statusImage);
                    pedido.setStatus(Pedido.StatusPedido.PENDENTE_ENVIO);
                    listener.onResend(pedido);
                    break;
                case R.id.action_libear_bloquear:
                    toggleBlock(pedido);
                    break;
                // Shows loading, then exports on a new thread. The exported file is deleted at
                // once, and both success and failure are posted back to the UI thread, which
                // closes the progress dialog and shows a toast. The context must be a
                // BaseActivity.
                case R.id.action_export_file:
                    ((BaseActivity) getContext()).showLoading();
                    new Thread(() -> {
                        final PedidoBLL wPedidoBll = new PedidoBLL();

                        try {
                            File file = wPedidoBll.exportPedido(pedido, 1);
                            if (file != null) {
                                if (file.delete()) {
                                    Log.d("PedidoRow", "Arquivo gerado e excluído");
                                }

                            }

                            post(() -> {
                                ((BaseActivity) getContext()).dismissProgressDialog();
                                Toast.makeText(getContext(), "Concluído", Toast.LENGTH_SHORT).show();
                            });

                        } catch (Exception e) {
                            post(() -> {
                                ((BaseActivity) getContext()).dismissProgressDialog();
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            });
                        } finally {
                            // dispose runs whether the export succeeds or throws.
                            wPedidoBll.dispose();
                        }
                    }).start();
            }
            return false;
        });

        // When sending can be blocked and the order is blocked or pending send, a tap toggles the
        // block. An ABORTADO order is reset to PENDENTE_ENVIO and resent. Any other status just
        // shows its description in a toast.
        statusImage.setOnClickListener(view -> {
            if(OrderUtils.shouldBlockSend(pedido) && (pedido.getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO || pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO)){
                toggleBlock(pedido);

            }else if(pedido.getStatus() == Pedido.StatusPedido.ABORTADO){
                YoYo.with(Techniques.FlipInX).playOn(statusImage);

                pedido.setStatus(Pedido.StatusPedido.PENDENTE_ENVIO);
                listener.onResend(pedido);
            }else {
                Toast.makeText(getContext(), pedido.getStatus().getResDescription(), Toast.LENGTH_SHORT).show();
            }
        });

        // The resend entry is shown only for aborted orders.
        menuButton.findMenuItem(R.id.action_reenviar).setVisible(pedido.getStatus() == Pedido.StatusPedido.ABORTADO);

        // The block/release entry is titled "release" for BLOQUEIO_ENVIO and "block" for
        // PENDENTE_ENVIO, and is hidden for any other status. It is also hidden when sending
        // cannot be blocked, unless the order is already blocked, so a blocked order can still be
        // released from the menu.
        final MenuItem release = menuButton.findMenuItem(R.id.action_libear_bloquear);
        release.setVisible(true);

        if(pedido.getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO){
            release.setTitle(R.string.liberar_envio);
        }else if(pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO){
            release.setTitle(R.string.bloquear_envio);
        }else{
            release.setVisible(false);
        }

        if(!OrderUtils.shouldBlockSend(pedido) && !(pedido.getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO)){
            release.setVisible(false);
        }
    }

    /**
     * Releasing a blocked order first compares its age in days with the validity period for its
     * confection type; a period of 0 turns the check off. Example: a PEDIDO dated 10 days ago with
     * a 7-day period gets the expiry dialog and stays blocked, while a period of 0 or 15 leads to
     * the confirmation dialog. Any other status is blocked at once, without confirmation. Both
     * paths report through onReleaseSend.
     */
    public void toggleBlock(final Pedido pedido){
        if (pedido.getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO) {

            // daysBetween counts whole elapsed days between the two date-times, so an order from
            // less than 24 hours ago gives 0.
            Days diferencaDia = Days.daysBetween(LocalDateTime.fromDateFields(pedido.getData()), LocalDateTime.now());
            int dias = diferencaDia.getDays();

            int orc = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PRAZO_VALIDADE_ORCAMENTO);
            int ped = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PRAZO_VALIDADE_PEDIDO);

            if ((pedido.getTipoConfeccao().equals(Pedido.TipoConfeccao.PEDIDO) && dias > ped && ped != 0) ||
                    (pedido.getTipoConfeccao().equals(Pedido.TipoConfeccao.ORCAMENTO) && dias > orc && orc != 0)) {

                // Picks the period that caused the refusal; the type's toString() in lower case is
                // repeated in the message.
                int qdeDias = pedido.getTipoConfeccao().equals(Pedido.TipoConfeccao.PEDIDO) ? ped : orc;
                String tipo = pedido.getTipoConfeccao().toString().toLowerCase();

                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.oops);
                builder.setMessage(IonApplication.getInstance().getString(R.string.tip_status_qtde_dias_expiracao, tipo, tipo, qdeDias, tipo));
                builder.setNegativeButton(R.string.ok, null);
                builder.show();

                // Leaves the status unchanged.
                return;
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle(R.string.confirmacao_liberar_envio)
                    .setMessage(R.string.liberar_pedido_envio_description)
                    .setPositiveButton(R.string.liberar, (dialog, which) -> {

                        YoYo.with(Techniques.FlipInX).playOn(statusImage);
                        pedido.setStatus(Pedido.StatusPedido.PENDENTE_ENVIO);
                        listener.onReleaseSend(pedido);
                    })
                    .setNegativeButton(R.string.cancelar, null).show();

        } else {

            // The status is changed before the animation and before the listener is called.
            pedido.setStatus(Pedido.StatusPedido.BLOQUEIO_ENVIO);
            YoYo.with(Techniques.FlipInX).playOn(statusImage);
            listener.onReleaseSend(pedido);
        }
    }

    /**
     * Callbacks for row actions; each one receives the order bound to the row when the action
     * happened.
     */
    public interface PedidoActions{
        void viewDetails(Pedido pedido);
        void onEdit(Pedido pedido);
        void onShare(Pedido pedido);
        void onSharePaymentLink(Pedido pedido);
        void onSendEmail(Pedido pedido);
        void onDelete(Pedido pedido);
        void onComplement(Pedido pedido);
        void onDuplicate(Pedido pedido);
        void onRequestCancel(Pedido pedido);
        void onAuthorizations(Pedido pedido);
        void onReleaseSend(Pedido pedido);
        void onResend(Pedido pedido);
        void onPrint(Pedido pedido);
        void onShareBoleto(Pedido pedido);
    }
}
