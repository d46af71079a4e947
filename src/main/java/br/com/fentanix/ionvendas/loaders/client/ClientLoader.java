/*
 * Loads one Cliente in the background, matched by its code through a FilterSet built in the
 * constructor, and fetches the field validations of type 1 in the same load. Any failure is logged
 * and shown as a Toast, and the loader then delivers null. Read getFieldValidations only after a
 * result is delivered, because the map is assigned on the worker thread.
 */
package br.com.fentanix.ionvendas.loaders.client;

import android.content.Context;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.fieldvalidation.FieldValidationService;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterSet;

import java.util.HashMap;

public class ClientLoader extends BaseIonLoader<Cliente> {

    /**
     * Assigned only after carregarCliente returns, so a failing load leaves it null or holding the
     * map from the previous successful load.
     */
    private HashMap<String, FieldValidation> fieldValidations;
    private FilterSet filter = new FilterSet();

    public HashMap<String, FieldValidation> getFieldValidations() {
        return fieldValidations;
    }

    public ClientLoader(Context context, int codigoCliente) {
        super(context);
        this.filter.addFilter(ClienteFilter.CODCLI(codigoCliente));
    }

    @Override
    public Cliente loadInBackground() {

        Logger.debug("ClienteAsyncTaskLoader", "loadInBackground()");
        Cliente cliente = null;

        if (this.filter == null) {
            Logger.warn("ClienteAsyncTaskLoader", "Filtro não informado.");
            throw new IonRuntimeException("Filter not found.");
        }

        ClienteBLL business = new ClienteBLL();
        FieldValidationService fvb = new FieldValidationService();

        try {

            cliente = business.carregarCliente(filter, 0x000FEFBF);

            fieldValidations = fvb.getValidationsByType(1);

        } catch (final Exception exception) {

            Logger.error("ClienteAsyncTaskLoader", "Erro ao carregar cliente em loadInBackground()", exception);

            IonApplication app = IonApplication.getInstance();
            // A Toast must be shown on the main thread, so the message is posted to the
            // application's main handler instead of being shown from this worker thread.
            app.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(IonApplication.getInstance(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                }

            });

        } finally {

            // Both business objects are disposed whether the load succeeded or threw.
            business.dispose();
            fvb.dispose();
        }

        // Null when carregarCliente threw.
        return cliente;
    }


}
