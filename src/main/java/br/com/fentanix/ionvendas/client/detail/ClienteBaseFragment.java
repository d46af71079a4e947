/*
 * Base for the client detail pages, holding one client and its field validations in static fields,
 * so every instance of any subclass reads whatever the last setCliente stored. setCliente can also
 * run getValidations, which is empty here and overridden by pages that draw the client.
 */
package br.com.fentanix.ionvendas.client.detail;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.HashMap;

public abstract class ClienteBaseFragment<T extends ItemListAdapter> extends IonFragment {
    private static Cliente cliente = null;
    private static HashMap<String, FieldValidation> fieldValidations = null;

    protected T adapter2;

    public static HashMap<String, FieldValidation> initValidation() {
        return fieldValidations;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente client, HashMap<String, FieldValidation> clientValidation, boolean carregarValidacoes) {
        cliente = client;
        fieldValidations = clientValidation;

        if (carregarValidacoes) {
            getValidations();
        }
    }

    public void getValidations() {

    }

}
