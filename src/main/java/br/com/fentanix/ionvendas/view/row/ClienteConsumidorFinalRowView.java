/*
 * Shows a final-consumer client as a row: code, company and trade names, registration number and
 * the first address over two lines. Phones and emails go into two ViewGroupDynamic lists through
 * ClienteConsumidorFinalItemAdapter. Each list's header line is hidden when it has no items. The
 * select button hands the bound client to ConsumidorFinalCallbacks, and setLoading swaps the whole
 * row between a content view and a loading view.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.adapter3.ClienteConsumidorFinalItemAdapter;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;
import java.util.List;

public class ClienteConsumidorFinalRowView extends RowView<Cliente> {

    ViewGroupDynamic emailsList;

    ButtonIon selectButton;

    View linhaTelefone;

    View linhaEmail;

    View viewContent;

    View viewLoading;

    TextViewIon textViewId;

    TextViewIon textViewName;

    TextViewIon textViewTrading;

    TextViewIon textViewRegistrationNumber;

    TextViewIon textViewAddress1;

    TextViewIon textViewAddress2;

    ViewGroupDynamic viewGroupDynamicTelefones;

    ConsumidorFinalCallbacks consumidorCallbacks;

    public ClienteConsumidorFinalRowView(Context context) {
        super(context);
    }

    public void bindCliente(final Cliente data, int position) {
        super.bind(data, position);


        this.textViewId.setValue(data.getCodcli());

        this.textViewName.setValue(data.getRazaoSocial());

        this.textViewTrading.setValue(data.getFantasia());

        this.textViewRegistrationNumber.setValue(data.getCnpj());

        // Only the first address is shown. For example, "Rua A", "Centro", "Recife", "PE" and
        // "50000" give "Rua A Centro" and "Recife-PE, 50000". A null or empty address list hides
        // both lines.
        if (data.getEnderecos() != null && data.getEnderecos().size() > 0) {
            ClienteEndereco endereco = data.getEnderecos().get(0);
            this.textViewAddress1.setValue(endereco.getEndereco() + " " + endereco.getBairro());
            this.textViewAddress2.setValue(endereco.getCidade() + "-" + endereco.getEstado() + ", " + endereco.getCep());

            this.textViewAddress1.setVisibility(View.VISIBLE);
            this.textViewAddress2.setVisibility(View.VISIBLE);
        } else {
            this.textViewAddress1.setVisibility(View.GONE);
            this.textViewAddress2.setVisibility(View.GONE);
        }

        viewGroupDynamicTelefones.setAdapter(new ClienteConsumidorFinalItemAdapter(this.getContext(), phonesOf(data.getContatos())));

        emailsList.setAdapter(new ClienteConsumidorFinalItemAdapter(this.getContext(), emailsOf(data.getEmail(), data.getEmailnfe())));

        // The count is read back from the adapter just set, so the phone header is hidden exactly
        // when phonesOf returned no numbers.
        linhaTelefone.setVisibility(viewGroupDynamicTelefones.getAdapter().getCount() > 0 ? View.VISIBLE : View.GONE);

        linhaEmail.setVisibility(emailsList.getAdapter().getCount() > 0 ? View.VISIBLE : View.GONE);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks field is read at click time without a null check, so it must be
                // set before the user can tap select.
                consumidorCallbacks.onSelect(data);
            }
        });

    }

    /**
     * Keeps phones in contact order, skipping null and empty ones; duplicates are kept. A null
     * contact list gives an empty list.
     */
    public List<String> phonesOf(List<ClienteContato> contatos) {

        List<String> phones = new ArrayList<>();

        if (contatos != null) {
            for (ClienteContato contato : contatos) {
                if (contato.getTelefone() != null && !contato.getTelefone().isEmpty()) {
                    phones.add(contato.getTelefone());
                }
            }
        }

        return phones;
    }

    public ConsumidorFinalCallbacks getOnClienteConsumidorFinalCallbacks() {
        return consumidorCallbacks;
    }

    /**
     * Adds email, then emailnfe, skipping only nulls. Empty strings are kept, and the same address
     * in both fields appears twice.
     */
    public List<String> emailsOf(String email, String emailnfe) {

        List<String> emails = new ArrayList<>();

        if (email != null) {
            emails.add(email);
        }

        if (emailnfe != null) {
            emails.add(emailnfe);
        }

        return emails;
    }

    /**
     * After this call exactly one of the two views is visible: loading hides content, and not
     * loading hides the spinner view.
     */
    public void setLoading(boolean isLoading) {
        View toShow = isLoading ? viewLoading : viewContent;
        View toHide = isLoading ? viewContent : viewLoading;

        toShow.setVisibility(View.VISIBLE);
        toHide.setVisibility(View.GONE);
    }

    public void setOnClienteConsumidorFinalCallbacks(ConsumidorFinalCallbacks consumidorCallbacks) {
        this.consumidorCallbacks = consumidorCallbacks;
    }

    public interface ConsumidorFinalCallbacks {
        void onSelect(Cliente cliente);
    }
}
