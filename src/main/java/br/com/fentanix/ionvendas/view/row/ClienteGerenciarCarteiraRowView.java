/*
 * Shows one client in the wallet management list and turns menu and status-icon actions into
 * status changes reported to a CarteiraListener. populate fills the name, document and date,
 * colors the name by whether the client is new, and sets the status icon. It also decides which
 * popup menu items appear, based on the current status and the ClienteUtil checks. Each status
 * change is made on the Cliente object in place, animated on the status icon, and then passed to
 * the listener. toggleBlock is shared by the menu and the status icon.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.view.ImageViewStatusCliente;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class ClienteGerenciarCarteiraRowView extends RowView<Cliente> {

    TextViewIon nomeCliente;

    TextViewIon cpfCnpj;

    TextViewIon data;

    ButtonNavigationMore menuButton;

    ImageViewStatusCliente statusImage;

    public interface CarteiraListener {
        void onDelete(Cliente cliente, int position);
        void onEdit(Cliente cliente, int position);
        void onBlockToggle(Cliente cliente, int position);
        void onResend(Cliente cliente, int position);
        void onStatusClick(Cliente cliente, int position, View view);
    }

    /**
     * Set once at construction and called without a null check, so a row needs a non-null listener
     * before any action is clicked.
     */
    private CarteiraListener listener;

    public ClienteGerenciarCarteiraRowView(Context context, CarteiraListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Both callers reach this only for BLOQUEIO_ENVIO or PENDENTE_ENVIO clients. A blocked client
     * gets a confirmation dialog and moves to PENDENTE_ENVIO only if the positive button is
     * pressed; cancel leaves the status unchanged. Any other status is blocked at once, with no
     * dialog.
     */
    private void toggleBlock(final Cliente cliente, final int position) {

        if (cliente.getStatus() == Cliente.StatusCliente.BLOQUEIO_ENVIO) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getContext().getString(R.string.liberar_envio_cliente));
            builder.setMessage("Ele será liberado para envio para ser processado");

            // The status is changed before the listener is told, so onBlockToggle already sees the
            // new value.
            builder.setPositiveButton(R.string.liberar_envio, (dialog, which) -> {
                YoYo.with(Techniques.FlipInX).playOn(statusImage);
                cliente.setStatus(Cliente.StatusCliente.PENDENTE_ENVIO);
                listener.onBlockToggle(cliente, position);
            });
            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();

        } else {
            YoYo.with(Techniques.FlipInX).playOn(statusImage);
            cliente.setStatus(Cliente.StatusCliente.BLOQUEIO_ENVIO);
            listener.onBlockToggle(cliente, position);
        }
    }


    public void populate(final Cliente cliente, final int position) {

        super.bind(cliente, position);

        // The name comes from Cliente.toString, upper-cased with the device locale.
        nomeCliente.setText(cliente.toString().toUpperCase(Locale.getDefault()));
        cpfCnpj.setText(cliente.getCnpj());
        data.setValue(cliente.getClientDate());

        // New clients get the green name color; every other client gets the color returned by
        // ThemeHelper.getErrorColorRes.
        if (cliente.isNovo()) {
            nomeCliente.setTextColor(getResources().getColor(R.color.green_500));
        } else {
            nomeCliente.setTextColor(getResources().getColor(ThemeHelper.getErrorColorRes(false)));
        }

        // The numeric value of the status enum is mapped into the icon's own status type.
        statusImage.setStatus(ImageViewStatusCliente.ClienteStatus.getStatusCliente(cliente.getStatus().getValue()));

        // Edit and delete visibility is set on every populate, so a reused row does not keep the
        // previous client's menu.
        menuButton.setMenuItemVisible(R.id.action_editar, ClienteUtil.canEdit(cliente));
        menuButton.setMenuItemVisible(R.id.action_excluir, ClienteUtil.canDelete(cliente));

        // Rebuilt on every populate so the captured client and position match the current binding.
        // Returning false reports the click as not consumed.
        menuButton.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_editar:
                        listener.onEdit(cliente, position);
                        break;
                    case R.id.action_excluir:
                        listener.onDelete(cliente, position);
                        break;
                    case R.id.action_libear_bloquear:
                        toggleBlock(cliente, position);
                        break;
                    // Resend sets the client to PENDENTE_ENVIO locally before calling onResend;
                    // this item is visible only for ABORTADO clients.
                    case R.id.action_reenviar:
                        YoYo.with(Techniques.FlipInX).playOn(statusImage);
                        cliente.setStatus(Cliente.StatusCliente.PENDENTE_ENVIO);
                        listener.onResend(cliente, position);
                        break;
                }
                return false;
            }
        });

        statusImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon toggles blocking for blocked or pending clients and resends
                // aborted ones; any other status ignores the tap.
                if (cliente.getStatus() == Cliente.StatusCliente.BLOQUEIO_ENVIO ||
                        cliente.getStatus() == Cliente.StatusCliente.PENDENTE_ENVIO)
                    toggleBlock(cliente, position);
                else if (cliente.getStatus() == Cliente.StatusCliente.ABORTADO) {
                    YoYo.with(Techniques.FlipInX).playOn(statusImage);
                    cliente.setStatus(Cliente.StatusCliente.PENDENTE_ENVIO);
                    listener.onResend(cliente, position);
                }
            }
        });

        MenuItem ativoBloqueado = menuButton.findMenuItem(R.id.action_libear_bloquear);
        MenuItem reenviar = menuButton.findMenuItem(R.id.action_reenviar);

        // The block/release item is made visible first and hidden again below for statuses it does
        // not apply to. For example, an ABORTADO client sees only resend, while a PENDENTE_ENVIO
        // client sees the item titled bloquear_envio.
        ativoBloqueado.setVisible(true);
        reenviar.setVisible(cliente.getStatus() == Cliente.StatusCliente.ABORTADO);

        if (cliente.getStatus() == Cliente.StatusCliente.BLOQUEIO_ENVIO) {
            ativoBloqueado.setTitle(R.string.liberar_envio);
        } else if (cliente.getStatus() == Cliente.StatusCliente.PENDENTE_ENVIO) {
            ativoBloqueado.setTitle(R.string.bloquear_envio);
        } else
            ativoBloqueado.setVisible(false);
    }
}
