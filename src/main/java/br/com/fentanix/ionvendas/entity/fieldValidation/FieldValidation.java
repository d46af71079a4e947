/*
 * Describes the validation setup of one input field. The constructor parses regex rules from a
 * JSON array. The behavior bit mask and the edit flag decide whether the field is enabled and
 * required. A caller passes a callback to applyFieldValidation, which records create-or-edit mode
 * and then hands this object over. isEnabled, isRequired and getMinimumLength all depend on that
 * recorded mode, so their answers change after each apply call. isNeedToUpdate also reads a global
 * setting, so a field can become required even when its own required flag is false.
 */
package br.com.fentanix.ionvendas.entity.fieldValidation;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FieldValidation extends EntityBase {

    /**
     * Implemented by the input widget. It receives the setup and reports whether its current
     * content passes.
     */
    public interface OnFieldValidationSetup {
        void onSetupFieldValidation(FieldValidation field, boolean isEdit);
        boolean isFieldValid();
    }

    private String packageName;
    private boolean required;
    private boolean visible;
    private String fieldID;
    private Integer minimumLength;
    private Integer maximumLength;
    private boolean autoValidate;
    private String helperText;

    /**
     * Filled by the constructor with one validator per non-empty "regex" entry in the JSON.
     */
    private List<RegexpValidator> regexValidators = new ArrayList<>();
    private boolean edit;
    /**
     * A bit mask. 0x0001 enables the field when creating. 0x0004 and 0x0010 enable it when
     * editing. 0x0010 also lets the global update setting force the field to be required.
     */
    private int behavior;
    private int validationContext;

    public FieldValidation(String fieldID, boolean required, boolean visible, String packageName, Integer minimumLength, Integer maximumLength, String regexJSON, boolean autoValidate, String helperText, int behavior, int validationContext) {
        this.fieldID = fieldID;
        this.required = required;
        this.visible = visible;
        this.packageName = packageName;
        this.minimumLength = minimumLength;
        this.maximumLength = maximumLength;
        this.autoValidate = autoValidate;
        this.helperText = helperText;
        this.behavior = behavior;
        this.validationContext = validationContext;
        try {
            if(!TextUtils.isEmpty(regexJSON)) {
                // This local variable shadows the field, so the validators are added through
                // getRegexValidators instead.
                JSONArray regexValidators = new JSONArray(regexJSON);
                for(int i = 0; i < regexValidators.length(); i++) {
                    // Each element must be an object with "regex" and "errorMessage" keys. An
                    // entry whose regex is empty is skipped, but a missing key raises
                    // JSONException.
                    if(!TextUtils.isEmpty(regexValidators.getJSONObject(i).getString("regex"))) {
                        getRegexValidators().add(new RegexpValidator(regexValidators.getJSONObject(i).getString("errorMessage"), regexValidators.getJSONObject(i).getString("regex")));
                    }
                }
            }
        } catch (JSONException e) {
            // Any malformed JSON or missing key aborts construction with a runtime exception.
            throw new IonRuntimeException("Erro ao obter validações do campo");
        }
    }

    /**
     * Used to apply field validation setup to an input field provided by {@code onSetupFieldValidation} callback method.
     * */
    public void applyFieldValidation(OnFieldValidationSetup callback, boolean isEdit) {
        // The mode must be stored before the callback runs, because the callback's reads of
        // isEnabled and isRequired depend on it.
        setEdit(isEdit);
        callback.onSetupFieldValidation(this, isEdit);
    }

    public String getFieldID() {
        return fieldID;
    }

    /**
     * For example, package "cliente" and field "nome" give "cliente.nome".
     */
    public String getFieldUniqueID() {
        return packageName + "." + fieldID;
    }

    public String getHelperText() {
        return helperText;
    }

    public Integer getMaximumLength() {
        return maximumLength;
    }

    /**
     * Returns null while the field is disabled in the current mode, so no minimum length applies.
     */
    public Integer getMinimumLength() {
        return isEnabled() ? minimumLength : null;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<RegexpValidator> getRegexValidators() {
        if(regexValidators == null) {
            regexValidators = new ArrayList<>();
        }
        return regexValidators;
    }

    public int getValidationContext() {
        return validationContext;
    }

    public boolean isAutoValidate() {
        return autoValidate;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isEnabled() {

        boolean editing = isEdit();

        // Example: behavior 5 (0x0001 | 0x0004) is enabled in both modes. Behavior 1 is enabled
        // only when creating. Behavior 0x0010 alone is enabled only when editing.
        return (( behavior & 0x0001 ) == 1 && !(editing)) ||
               (( behavior & 0x0004 ) == 4 && editing) ||
               (( behavior & 0x0010 ) == 16 && editing);
    }

    public boolean isNeedToUpdate() {

        // The setting is read on every call, so a change takes effect at the next check.
        boolean needToUpdate = GlobalConfig.getInstance().
            getValue( GlobalConfig.IONV_CLIENTE_ATUALIZAR_CADASTRO_SEM_VENDA )
            .booleanValue();

        boolean editing = isEdit();

        return (needToUpdate && (( behavior & 0x0010 ) == 16 ) && editing);
    }

    public boolean isRequired() {

        // The && binds first. With the global setting on, behavior 0x0010 in edit mode is required
        // even if required is false.
        return (required && isEnabled() || isNeedToUpdate());
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEdit(boolean isEdit) {
        edit = isEdit;
    }

}
