/*
 * Dialog fragment that creates or edits a ConfigurationSystem record through seven text fields.
 * newInstance packs the record and a result receiver into the arguments. onCreate builds a
 * DialogWrapper on the dialog_configuracao_system layout and binds the fields; when editing, it
 * fills them and remembers the original name and branch code. On the positive button,
 * keepOpenOnPositive checks every field, copies the upper-cased values into the record and saves
 * it through ConfigurationBll. It saves either as an update keyed by the old name and branch, or
 * as a new row.
 */
package br.com.fentanix.ionvendas.dialog;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;

public class ConfigurationSystemDialog extends BaseDialogFragment {

    EditText configurationName;

    EditText configurationID;

    EditText configurationType;

    EditText inherit;

    EditText sync;

    EditText codFilial;

    EditText configurationValue;

    ConfigurationSystem configuration;

    /**
     * Stays empty unless onCreate loaded an existing record; keepOpenOnPositive uses this
     * emptiness to choose between update and insert.
     */
    String originalName = "";

    String originalCodFilial = "";

    /**
     * resultReceiver must not be null, since getExtras() is called on it without a check. A null
     * configuration leaves its key out, which onCreate reads back as null, meaning create mode.
     * setCancelable(false) stops back presses and outside taps from closing the dialog.
     */
    public static ConfigurationSystemDialog newInstance(ConfigurationSystem configurationSystem,
                                                        ResultReceiverIon resultReceiver){
        Bundle args = new Bundle();
        if(configurationSystem != null){
            args.putSerializable("configurationSystem",configurationSystem);
        }

        args.putParcelable("result_receiver_key",resultReceiver);

        // The receiver's extras are stored separately under result_receiver_data_key, next to the
        // receiver itself.
        if(resultReceiver.getExtras() != null){
            Bundle bundleReceiver = resultReceiver.getExtras();
            args.putBundle("result_receiver_data_key",bundleReceiver);
        }

        ConfigurationSystemDialog configurationSystemDialog = new ConfigurationSystemDialog();
        configurationSystemDialog.setArguments(args);
        configurationSystemDialog.setCancelable(false);
        return configurationSystemDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check; newInstance always sets the arguments.
        configuration = (ConfigurationSystem)getArguments().getSerializable("configurationSystem");

        // positiveText, negativeText and title are inherited fields, assigned here before they are
        // passed to the DialogWrapper.
        positiveText = getString(R.string.salvar);
        negativeText = getString(R.string.cancelar);

        if(configuration != null)
            title = "Editar configura\u00e7\u00e3o";
        else
            title = "Nova configura\u00e7\u00e3o";

        // The wrapper must exist before the findContentView calls below, which take the fields
        // from its content.
        dialogWrapper = new DialogWrapper(getActivity(),
                R.layout.dialog_configuracao_system,
                title,
                null,
                positiveText,
                negativeText,
                	ThemeHelper.isDarkTheme());
        configurationName = (EditText)dialogWrapper.findContentView(R.id.editTextViewConfigName);
        configurationType = (EditText) dialogWrapper.findContentView(R.id.editTextViewConfigType);
        configurationID = (EditText) dialogWrapper.findContentView(R.id.editTextViewConfigID);
        codFilial = (EditText) dialogWrapper.findContentView(R.id.editTextViewCodFilial);
        sync = (EditText) dialogWrapper.findContentView(R.id.editTextViewSync);
        inherit = (EditText) dialogWrapper.findContentView(R.id.editTextViewInherit);
        configurationValue = (EditText) dialogWrapper.findContentView(R.id.editTextViewConfigValue);

        if (configuration != null) {
            originalName = configuration.getConfigName();
            originalCodFilial = configuration.getCodFilial();
            configurationName.setText(configuration.getConfigName());
            // Concatenating with an empty string turns the numeric id into text for the field.
            configurationID.setText(""+configuration.getConfigID());
            codFilial.setText(configuration.getCodFilial());
            configurationType.setText(configuration.getConfigType());
            configurationValue.setText(configuration.getConfigValue());
            sync.setText(configuration.getSync());
            inherit.setText(configuration.getInherit());

        }
    }

    /**
     * Returns true when any field is empty or the save throws, and false after a successful save.
     * Each check runs on its own, so every empty field gets the error marker, not only the first.
     */
    @Override
    public boolean keepOpenOnPositive() {
        boolean hasErrors = false;
        if(configurationName.getText().toString().isEmpty()){
            configurationName.setError("Preencha");
            hasErrors = true;
        }
        if(configurationID.getText().toString().isEmpty()){
            configurationID.setError("Preencha");
            hasErrors = true;
        }
        if(codFilial.getText().toString().isEmpty()){
            codFilial.setError("Preencha");
            hasErrors = true;
        }
        if(configurationType.getText().toString().isEmpty()){
            configurationType.setError("Preencha");
            hasErrors = true;
        }
        if(configurationValue.getText().toString().isEmpty()){
            configurationValue.setError("Preencha");
            hasErrors = true;
        }
        if(sync.getText().toString().isEmpty()){
            sync.setError("Preencha");
            hasErrors = true;
        }
        if(inherit.getText().toString().isEmpty()){
            inherit.setError("Preencha");
            hasErrors = true;
        }

        if(!hasErrors){
            ConfigurationBll configurationBll = new ConfigurationBll();
            try {
                // The old name and branch were kept in onCreate, before any setter below could
                // overwrite them; the save has to find the stored row by these old values.
                String oldName = originalName;
                String oldCodFilial = originalCodFilial;
                    if(configuration == null){
                        // In create mode a new record is made only here, after validation has
                        // passed.
                        configuration = new ConfigurationSystem();
                    }

                    // Every value is upper-cased before storing, so "filial1" is saved as
                    // "FILIAL1".
                    configuration.setConfigName(configurationName.getText().toString().toUpperCase());
                    // Integer.parseInt throws NumberFormatException for input such as "12A"; the
                    // catch below shows its message and keeps the dialog open. Upper-casing leaves
                    // digits unchanged.
                    configuration.setConfigID(Integer.parseInt(configurationID.getText().toString().toUpperCase()));
                    configuration.setConfigType(configurationType.getText().toString().toUpperCase());
                    configuration.setInherit(inherit.getText().toString().toUpperCase());
                    configuration.setSync(sync.getText().toString().toUpperCase());
                    configuration.setCodFilial(codFilial.getText().toString().toUpperCase());
                    configuration.setConfigValue(configurationValue.getText().toString().toUpperCase());

                    // An existing configuration is updated by its previous name and branch
                    if(!oldName.isEmpty()){
                        configurationBll.saveConfigurationFor(oldName,oldCodFilial, configuration);
                    }else {
                        configurationBll.saveConfiguration(configuration);
                    }

                    Toast.makeText(getActivity(),"Salvo com sucesso!",Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any failure, from parsing or from the save, is shown to the user and returns
                // true. At that point the record may already hold the new values, because the
                // setters ran first.
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
                return true;
            } finally {
                // dispose runs after both success and failure, including the return inside the
                // catch.
                configurationBll.dispose();
            }
        }

        // Reached with false after a successful save, or with true when validation failed.
        return hasErrors;
    }
}
