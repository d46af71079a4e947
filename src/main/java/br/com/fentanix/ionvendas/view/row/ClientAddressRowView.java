/*
 * Renders one client address as a row and offers edit, delete, duplicate and copy actions.
 * bindAddress fills the text views and gives the address value a query string. It shows the edit,
 * delete and duplicate buttons only when the row is editable and wires each one to the
 * EnderecoListener. Duplicate asks for a target type, deep-clones the address, retypes the clone
 * and reports it, so the bound address itself is left as it was. The copy button is offered only
 * on read-only rows and only when permission CLIENT_113 is allowed.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import androidx.appcompat.app.AlertDialog;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("ViewConstructor")
public class ClientAddressRowView extends BaseValidationRowView<ClienteEndereco> {

    ViewLabelValue enderecoValue;

    TextViewIon complementoText;

    TextViewIon bairroText;

    TextViewIon cidadeText;

    TextViewIon estadoText;

    TextViewIon cepText;

    ViewLabelValue telefoneValue;

    ViewLabelValue celularValue;

    ViewLabelValue faxValue;

    TextViewIon tipoText;

    ImageButtonIon deleteButton;

    ImageButtonIon editButton;

    ImageButtonIon duplicateButton;

    TextViewIon pontoReferenciaText;

    View faxLine;

    View copyAddressButton;


    /**
     * Fixed at construction. It decides whether delete, edit and duplicate are visible and whether
     * the copy button is shown.
     */
    private boolean editable;
    private EnderecoListener enderecoListener;

    public ClientAddressRowView(Context context, boolean editable) {
        super(context);

        this.editable = editable;
    }

    public EnderecoListener getOnEnderecoListener() {
        return enderecoListener;
    }

    public void bindAddress(final ClienteEndereco address, final int position) {
        super.bind(address, position);

        // The number is appended only when non-empty: "Rua A" with "10" gives "Rua A, 10", and an
        // empty number leaves "Rua A".
        enderecoValue.setTextValue(address.getEndereco() +
                (!TextUtils.isEmpty(address.getNumero()) ?
                        ", " + address.getNumero() : ""));

        complementoText.setText(address.getComplemento());

        bairroText.setText(address.getBairro());

        cidadeText.setText(address.getCidade());

        estadoText.setText(address.getEstado());

        cepText.setText(address.getCep());

        telefoneValue.setTextValue(address.getTelefone());

        celularValue.setTextValue(address.getCelular());

        faxValue.setTextValue(address.getFax());

        // getTipo is dereferenced here and compared below, so the address needs a type before it
        // is bound.
        tipoText.setText(address.getTipo().getResDescription());

        pontoReferenciaText.setText(address.getPontoreferencia());

        enderecoValue.setOnPerformActionToValueListener(new ViewLabelValue.ValueListener() {
            @Override
            public String getValueText() {
                // Spaces become '+' for use in a query, and the parts are separated by commas, for
                // example "Rua+A,10,Centro,...".
                return address.getEndereco().replace(" ", "+") +
                        (!TextUtils.isEmpty(address.getNumero()) ?
                                "," + address.getNumero().replace(" ", "+") : "")
                        + "," + address.getBairro().replace(" ", "+") + "," +
                        address.getCidade().replace(" ", "+") + "," +
                        address.getEstado().replace(" ", "+");
            }
        });

        deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        this.duplicateButton.setVisibility(editable ? View.VISIBLE : View.GONE);

        // The fax line appears only for COMERCIAL and the cell phone only for ENTREGA; any other
        // type hides both.
        faxLine.setVisibility(address.getTipo() == ClienteEndereco.Tipo.COMERCIAL ? View.VISIBLE : View.GONE);
        celularValue.setVisibility(address.getTipo() == ClienteEndereco.Tipo.ENTREGA ? View.VISIBLE : View.GONE);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enderecoListener != null) {
                    enderecoListener.onDelete(address, position);
                }
            }
        });

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enderecoListener != null) {
                    enderecoListener.onEdit(address, position);
                }
            }
        });

        this.duplicateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array order is tied to the switch below: index 0 maps to ENTREGA, 1 to
                // COMERCIAL and 2 to COBRANCA. Reordering one needs the same change in the other.
                String[] options = {getContext().getString(R.string.entrega), getContext().getString(R.string.comercial), getContext().getString(R.string.cobranca)};
                AlertDialog.Builder duplicate = new AlertDialog.Builder(getContext());
                duplicate.setTitle(R.string.duplicar_para);
                duplicate.setItems(
                        options,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Cloning before setTipo keeps the bound address unchanged. The
                                // listener receives the new object together with the original
                                // row's position.
                                ClienteEndereco clienteEndereco = new ObjectCloner().deepClone(address);
                                switch (which) {
                                    case 0:
                                        clienteEndereco.setTipo(ClienteEndereco.Tipo.ENTREGA);
                                        break;
                                    case 1:
                                        clienteEndereco.setTipo(ClienteEndereco.Tipo.COMERCIAL);
                                        break;
                                    case 2:
                                        clienteEndereco.setTipo(ClienteEndereco.Tipo.COBRANCA);
                                        break;
                                    default:
                                        break;
                                }


                                if (enderecoListener != null) {
                                    enderecoListener.onDuplicate(clienteEndereco, position);
                                }

                            }
                        });
                duplicate.show();
            }
        });

        // Without the permission, the copy button's visibility and click handler stay as the
        // layout or an earlier bind of this row left them.
        if (PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_113)) {
            copyAddressButton.setVisibility(editable ? View.GONE : View.VISIBLE);
            copyAddressButton.setOnClickListener(v -> {

                StringBuilder enderecoString = new StringBuilder();

                // Copying needs a non-empty street. The text holds state, city, neighborhood,
                // street and postal code, one per line. The toast appears before the clipboard
                // call runs.
                if (StringUtils.isNotEmpty(address.getEndereco())) {
                    enderecoString.append(address.getEstado() + "\n" +
                            address.getCidade() + "\n" +
                            address.getBairro() + "\n" +
                            address.getEndereco() + "\n" +
                            address.getCep());

                    Toast.makeText(getContext(), "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
                    ResourcesUtil.copyToClipboard("Cliente", enderecoString.toString());
                }

            });
        }
    }

    public void setOnEnderecoListener(EnderecoListener enderecoListener) {
        this.enderecoListener = enderecoListener;
    }

    /**
     * Every callback receives the row's position. onDuplicate receives the retyped clone rather
     * than the bound address.
     */
    public interface EnderecoListener {
        void onEdit(ClienteEndereco address, int position);

        void onDelete(ClienteEndereco address, int position);

        void onDuplicate(ClienteEndereco address, int position);
    }
}
