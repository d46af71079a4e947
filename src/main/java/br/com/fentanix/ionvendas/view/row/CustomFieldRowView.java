/*
 * Renders one custom field as an editable row. bindCustomField detaches listeners left from the
 * previous item and then picks one bind method by the field's type. That method fills a single
 * input (text box, date picker, checkbox or option button) and returns its view id, and that id
 * decides which input stays visible. Every listener writes user edits back into the shared
 * fieldType, and isValid reads that same value to mark errors. Options chosen in a separate
 * activity come back as an EventBus FieldTypeHolder event, which the row receives only while it is
 * attached to a window.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.customField.SelectCustomFieldOptionActivity_;
import br.com.fentanix.ionvendas.entity.customField.CustomField;
import br.com.fentanix.ionvendas.entity.customField.field_type.BooleanFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.DateFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.FieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.NumberFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.TextFieldType;
import br.com.fentanix.ionvendas.fieldtype.FieldTypeHolder;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.MaskUtil;
import br.com.fentanix.ionvendas.util.validator.TaxIdValidator;
import br.com.fentanix.ionvendas.util.inscricaoestadual.PatternValidator;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDateTime;

/**
 * The lint suppression is needed because the only constructor takes a FragmentManager, so XML
 * inflation cannot create this view and instances are built in code.
 */
@SuppressLint("ViewConstructor")
public class CustomFieldRowView extends RowView<CustomField> implements TextWatcher {

    /**
     * These view fields are package-visible so CustomFieldRowView_ can assign them in
     * onViewChanged. They stay null until that subclass has inflated the layout.
     */
    TextView labelView;
    EditTextDateTimePicker dateField;
    IonMaterialEditText textField;
    AppCompatButton selectOptionButton;
    CheckBoxIon checkBox;
    /**
     * Nothing here fills subFieldGroup; bindCustomField only hides it.
     */
    ViewGroupDynamic subFieldGroup;


    /**
     * fieldType is the value holder that every listener and isValid reads or writes.
     * bindCustomField replaces it on each bind, and the event handler matches incoming events
     * against it.
     */
    private FieldType fieldType;
    private CustomField customField;
    /**
     * maskWatcher is kept so bindCustomField can remove it when the row is rebound to a field with
     * a different id. It is assigned only when a mask is set.
     */
    private TextWatcher maskWatcher;
    /**
     * fragmentManager is handed to the date picker on each date bind and taken away again by
     * bindCustomField.
     */
    private final FragmentManager fragmentManager;


    /**
     * Joins the options' toString values with ", ", so [A, B, C] becomes "A, B, C". A null or
     * empty list gives the opcao_nenhuma string instead.
     */
    private String formatOptions(List<ListFieldType.ListOption> options) {
        StringBuilder builder = new StringBuilder();

        if (options != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                builder.append(options.get(i).toString());
                // The separator goes only between items: for the last index, i + 1 equals size, so
                // no trailing comma is added.
                if (i + 1 < options.size()) {
                    builder.append(", ");
                }
            }
        } else {
            builder.append(getContext().getString(R.string.opcao_nenhuma));
        }

        return builder.toString();
    }

    /**
     * The checked state comes from the current value if set, else from the default, else false. It
     * is then written back, so after binding the value is never null. For example, a null value
     * with a default of true leaves the box checked and the value true.
     */
    private int bindBoolean(BooleanFieldType booleanFieldType) {
        checkBox.setText(booleanFieldType.getLabel());

        if (fieldType.getValue() != null) {
            checkBox.setChecked((Boolean) fieldType.getValue());
        } else if (fieldType.getDefaultValue() != null) {
            checkBox.setChecked((Boolean) fieldType.getDefaultValue());
        } else {
            checkBox.setChecked(false);
        }

        fieldType.setValue(checkBox.isChecked());

        // The lambda reads the fieldType field rather than a captured copy, so each toggle updates
        // whichever field is currently bound.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> fieldType.setValue(b));
        return checkBox.getId();
    }

    /**
     * A present value is shown as it is. Otherwise the default is shown and also copied into the
     * value, so it counts as answered. With neither, the box is blanked and the value stays null,
     * which lets isValid flag a required date.
     */
    private int bindDate(final DateFieldType dateFieldType) {
        dateField.setFragmentManager(fragmentManager);

        if (fieldType.getValue() != null) {
            dateField.setInitialDate(LocalDateTime.fromDateFields((Date) fieldType.getValue()));
        } else if (fieldType.getDefaultValue() != null) {
            dateField.setInitialDate(LocalDateTime.fromDateFields((Date) fieldType.getDefaultValue()));
            fieldType.setValue(fieldType.getDefaultValue());
        } else {
            dateField.setText("");
        }

        // Clamp the selected date to the field's min/max range
        dateField.setOnDateSelectedListener((v, date) -> {
            // field starts as the picked date and is replaced by a bound only when out of range.
            // Example: with a minimum of the 10th, picking the 5th shows a toast, resets the
            // picker to the 10th and stores the 10th.
            LocalDateTime field = date;
            // The minimum is tested first; a date cannot be both below the minimum and above the
            // maximum, so the two checks exclude each other.
            if (dateFieldType.getMin() != null && date.isBefore(LocalDateTime.fromDateFields(dateFieldType.getMin()))) {
                Toast.makeText(getContext(), String.format("A data mínima é %s", TextFormatter.dateShortFormat.format(dateFieldType.getMin())), Toast.LENGTH_SHORT).show();
                field = LocalDateTime.fromDateFields(dateFieldType.getMin());
                dateField.setInitialDate(field);
            } else if (dateFieldType.getMax() != null && date.isAfter(LocalDateTime.fromDateFields(dateFieldType.getMax()))) {
                Toast.makeText(getContext(), String.format("A data máxima é %s", TextFormatter.dateShortFormat.format(dateFieldType.getMax())), Toast.LENGTH_SHORT).show();
                field = LocalDateTime.fromDateFields(dateFieldType.getMax());
                dateField.setInitialDate(field);
            }
            // The value is stored as java.util.Date, which matches the (Date) cast used when the
            // row is bound again.
            fieldType.setValue(field.toDate());
        });
        return dateField.getId();
    }

    /**
     * The button shows the current selection. A tap opens the option activity with this field
     * type, and the choice comes back later through onCustomFieldOptionsSelecionadosEvent, not
     * through a return value here.
     */
    private int bindList(final ListFieldType listFieldType) {
        setButtonSelectOptionText(listFieldType);

        selectOptionButton.setOnClickListener(v -> SelectCustomFieldOptionActivity_.intent(getContext()).fieldType(listFieldType).start());

        return selectOptionButton.getId();
    }

    /**
     * Input type depends on decimal places. With 2 places it is TYPE_CLASS_NUMBER |
     * TYPE_NUMBER_FLAG_DECIMAL; with 0 places it is TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED.
     */
    private int bindNumber(final NumberFieldType numberFieldType) {
        Object value = numberFieldType.getValue();
        int inputType;
        if (((NumberFieldType) fieldType).getNumDecimalPlaces() > 0) {
            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else {
            inputType = InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        textField.setInputType(inputType | InputType.TYPE_CLASS_NUMBER);
        fieldType.setValue(value);

        textField.setFloatingLabelText(numberFieldType.getLabel());
        textField.setHint(numberFieldType.getLabel());

        // The string forms are used only for display. A value wins over a default, and showing the
        // default also stores it as the value.
        String textfieldValue = numberFieldType.getStringValue();
        String textfieldDefaultValue = numberFieldType.getStringDefaultValue();

        if (!TextUtils.isEmpty(textfieldValue)) {
            textField.setText(textfieldValue);
        } else if (!TextUtils.isEmpty(textfieldDefaultValue)) {
            textField.setText(textfieldDefaultValue);
            numberFieldType.setValue(numberFieldType.getDefaultValue());
        } else {
            textField.setText("");
        }

        // The watcher is added after setText, so the initial text does not pass through
        // afterTextChanged. bindCustomField removed it first, so it is registered once per bind.
        textField.addTextChangedListener(this);

        return textField.getId();
    }

    /**
     * The parameter shadows the field, but both point to the same object, because bindCustomField
     * passes its own fieldType cast to TextFieldType.
     */
    private int bindText(final TextFieldType fieldType) {
        Object value = fieldType.getValue();

        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        this.fieldType.setValue(value);

        // The same getMax limit is checked again as a length rule in isValid.
        textField.setMaxCharacters(fieldType.getMax());

        // The tag holds the id of the field whose mask watcher and validator are already attached.
        // bindCustomField clears it when a different field arrives.
        Object tag = textField.getTag();
        String customFieldId = customField.getFieldId();

        if (!TextUtils.isEmpty(fieldType.getMask())) {
            // A masked field always gets a numeric signed keyboard, whether or not the mask is set
            // up again below.
            textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        // Mask and validator are only configured once per bound field
        if (tag == null || !tag.equals(customFieldId)) {
            textField.setTag(customFieldId);
            if (!TextUtils.isEmpty(fieldType.getMask())) {
                textField.addTextChangedListener(maskWatcher = MaskUtil.maskWatcherFor(textField, fieldType.getMask()));
                if (TextUtils.isEmpty(fieldType.getValidation())) {
                    // When only a mask is given, a regex is derived from it and stored on the
                    // field type, so later binds and the validator below use it.
                    fieldType.setValidation(MaskUtil.toRegex(fieldType.getMask()));
                }
            }

            if (!TextUtils.isEmpty(fieldType.getValidation())) {
                if (TextUtils.isEmpty(fieldType.getMask())) {
                    // Validated fields without a mask get plain text input without suggestions;
                    // masked fields keep the numeric keyboard set above.
                    textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                }
                // A malformed validation string makes Pattern.compile throw PatternSyntaxException
                // during binding.
                Pattern pattern = Pattern.compile(fieldType.getValidation(), Pattern.CASE_INSENSITIVE);
                textField.addValidator(new PatternValidator("O texto inserido é inválido", pattern));
            }
        }

        textField.setFloatingLabelText(fieldType.getLabel());
        textField.setHint(fieldType.getLabel());

        // An empty string counts as no value and falls through to the default, which is then also
        // stored as the value.
        if (fieldType.getValue() != null && !((String) fieldType.getValue()).isEmpty()) {
            textField.setText((CharSequence) fieldType.getValue());
        } else if (fieldType.getDefaultValue() != null) {
            textField.setText((CharSequence) fieldType.getDefaultValue());
            fieldType.setValue(fieldType.getDefaultValue());
        } else {
            textField.setText("");
        }

        textField.addTextChangedListener(this);

        return textField.getId();
    }

    /**
     * This one watcher serves both text and number inputs. It stores the raw string, so number
     * values end up as Strings, which isValid parses with Double.parseDouble. The null check
     * covers text changes that happen before the first bind.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (fieldType != null) {
            fieldType.setValue(textField.getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Rows are recycled, so listeners and the fragment manager from a previous field are cleared
     * before the new type binds, and the old text watcher cannot write into this field's value.
     * The mask and validators of another field go too.
     */
    public void bindCustomField(CustomField item, int position) {
        customField = item;
        this.fieldType = customField.getFieldType();
        super.bind(customField, position);

        dateField.setOnDateSelectedListener(null);
        dateField.setFragmentManager(null);
        textField.removeTextChangedListener(this);
        // The comparison uses the tag set by bindText. Rebinding the same field keeps its mask
        // watcher and validators, so they are not attached twice.
        if (!customField.getFieldId().equals(textField.getTag())) {
            textField.setTag(null);
            textField.removeTextChangedListener(maskWatcher);
            textField.clearValidators();
        }
        subFieldGroup.setVisibility(View.GONE);


        // The label is read before binding, and " *" is appended afterwards for required fields.
        String labelText = fieldType.getLabel();
        int visibleFieldId;
        // Each case returns the id of the input it filled. Unknown types fall back to the text
        // binding, which casts the field to TextFieldType.
        switch (fieldType.getTipo()) {
            case TEXT:
                visibleFieldId = bindText((TextFieldType) fieldType);
                break;
            case LIST:
                visibleFieldId = bindList((ListFieldType) fieldType);
                break;
            case DATE:
                visibleFieldId = bindDate((DateFieldType) fieldType);
                break;
            case BOOLEAN:
                visibleFieldId = bindBoolean((BooleanFieldType) fieldType);
                break;
            case NUMBER:
                visibleFieldId = bindNumber((NumberFieldType) fieldType);
                break;
            default:
                visibleFieldId = bindText((TextFieldType) fieldType);
        }

        if (fieldType.isRequired()) {
            labelText += " *";
        }
        labelView.setText(labelText);


        // Text, number and checkbox inputs carry their own label (floating label, hint or checkbox
        // text), so the separate label is hidden for them. Because the marker is appended first, a
        // required field with an empty label shows " *" for list and date types.
        if (fieldType.getTipo() == FieldType.Tipo.TEXT || fieldType.getTipo() == FieldType.Tipo.NUMBER || fieldType.getTipo() == FieldType.Tipo.BOOLEAN || TextUtils.isEmpty(labelText)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
        }

        // Each input is shown only if its id matches the returned one, so exactly one of the four
        // is visible, provided their ids differ.
        dateField.setVisibility(dateField.getId() == visibleFieldId ? View.VISIBLE : View.GONE);
        textField.setVisibility(textField.getId() == visibleFieldId ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(checkBox.getId() == visibleFieldId ? View.VISIBLE : View.GONE);
        selectOptionButton.setVisibility(selectOptionButton.getId() == visibleFieldId ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs a required check first, then per-type rules, and marks errors on the matching input or
     * on the label. Before that it trims unmasked text, clears the text error and resets the label
     * color, so marks from a previous call disappear.
     */
    public boolean isValid() {

        if (fieldType.getTipo().equals(FieldType.Tipo.TEXT) && TextUtils.isEmpty(((TextFieldType) fieldType).getMask())) {
            textField.trimSpaces();
            textField.moveCursorToEnd();
        }

        textField.setError(null);

        boolean valid = true;
        boolean preValid;

        // A null value is never an instance of String, so this is false only when the field is
        // required and its value is null. An empty string passes here and is caught by the isEmpty
        // checks below.
        preValid = !(fieldType.isRequired()
                && fieldType.getValue() == null
                && (!(fieldType.getValue() instanceof String)
                || ((String) fieldType.getValue()).isEmpty()));

        labelView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));

        if (!preValid) {
            valid = false;
            // BOOLEAN has no case here; bindBoolean always stores a non-null value, so a checkbox
            // never fails this check.
            switch (fieldType.getTipo()) {
                case TEXT:
                case NUMBER:
                    textField.setError(getContext().getString(R.string.campo_obrigatorio));
                    break;
                case LIST:
                    labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
                    break;
                case DATE:
                    dateField.setError(getContext().getString(R.string.campo_obrigatorio));
                    break;
            }
        } else {
            // The text box content is used by the TEXT and NUMBER branches only.
            boolean isEmpty = (textField.getText().toString().isEmpty());
            switch (fieldType.getTipo()) {
                case TEXT: {
                    TextFieldType textFieldType = ((TextFieldType) fieldType);
                    if (isEmpty && fieldType.isRequired()) {
                        valid = false;
                        textField.setError(getContext().getString(R.string.campo_obrigatorio));
                    } else if (!isEmpty && ((String) fieldType.getValue()).length() < textFieldType.getMin()) {
                        valid = false;
                        textField.setError("O tamanho mínimo do texto é " + textFieldType.getMin() + " caracteres");
                    } else if (!isEmpty && ((String) fieldType.getValue()).length() > textFieldType.getMax()) {
                        valid = false;
                        textField.setError("O tamanho máximo do texto é " + textFieldType.getMax() + " caracteres");
                    } else if (!isEmpty && !TextUtils.isEmpty(fieldType.getValidationFunction())) {
                        valid = TaxIdValidator.validate(fieldType.getValidationFunction(), textField.getText().toString());
                        if (!valid) {
                            textField.setError("Inválido");
                        }
                    } else if (fieldType.isRequired()) {
                        // A required field that passed every rule above is finally checked by the
                        // edit text's own isFieldValid.
                        valid = textField.isFieldValid();
                    }
                }
                break;
                case NUMBER: {
                    NumberFieldType numberFieldType = ((NumberFieldType) fieldType);
                    if (isEmpty && fieldType.isRequired()) {
                        valid = false;
                        textField.setError(getContext().getString(R.string.campo_obrigatorio));
                    } else if (!isEmpty && numberFieldType.getMax() > 0 && Double.parseDouble((String) numberFieldType.getValue()) > numberFieldType.getMax()) {
                        valid = false;
                        textField.setError("O valor máximo é " + numberFieldType.getMax());
                    } else if (!isEmpty && Double.parseDouble((String) numberFieldType.getValue()) < numberFieldType.getMin()) {
                        valid = false;
                        textField.setError("O valor mínimo é " + numberFieldType.getMin());
                    } else if (!TextUtils.isEmpty(fieldType.getValidationFunction())) {
                        valid = TaxIdValidator.validate(fieldType.getValidationFunction(), textField.getText().toString());
                        if (!valid) {
                            textField.setError("Inválido");
                        }
                    } else if (fieldType.isRequired()) {
                        valid = textField.isFieldValid();
                    }
                }
                break;
                case LIST: {
                    ListFieldType listFieldType = ((ListFieldType) fieldType);
                    final Object value = listFieldType.getValue();
                    // The value counts as empty when it is null or a blank string. Otherwise a
                    // multi-selection value is treated as a List.
                    boolean empty = value == null || (value instanceof String && ((String) value).trim().isEmpty());


                    // Only the upper count is enforced. With a limit of 2 and three options
                    // chosen, a toast is shown and the label turns red.
                    if (listFieldType.isMultiSelection() && !empty && ((List) value).size() > listFieldType.getMaxItemsSelected()) {
                        valid = false;
                        Toast.makeText(getContext(), String.format("O número máximo de itens a serem selecionados para o parâmetro \"%s\" é " + listFieldType.getMaxItemsSelected(), listFieldType.getLabel()), Toast.LENGTH_SHORT).show();
                        labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
                    }
                }
                break;
            }
        }
        return valid;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregister in onDetachedFromWindow. Only attached rows
        // get events, and each attach registers just once.
        EventBus.getDefault().register(this);
    }

    /**
     * The row updates only when the event's field type equals the one currently bound. It then
     * copies the selected value and refreshes the button text.
     */
    @Subscribe
    public void onCustomFieldOptionsSelecionadosEvent(FieldTypeHolder event) {
        if (fieldType != null && event.fieldType.equals(fieldType)) {
            fieldType.setValue(event.fieldType.getValue());
            setButtonSelectOptionText(((ListFieldType) fieldType));
        }
    }

    /**
     * Multi-selection shows the joined list. A single selection may arrive as an ArrayList, whose
     * first element is used, or as a lone ListOption. A null value or any other type shows
     * opcao_nenhuma.
     */
    private void setButtonSelectOptionText(ListFieldType listtyFieldType) {
        if (listtyFieldType.isMultiSelection()) {
            selectOptionButton.setText(formatOptions(((List<ListFieldType.ListOption>) listtyFieldType.getValue())));
        } else {
            if (listtyFieldType.getValue() != null) {

                ListFieldType.ListOption option = null;
                if (listtyFieldType.getValue() instanceof ArrayList) {
                    option = ((ArrayList<ListFieldType.ListOption>) listtyFieldType.getValue()).get(0);
                } else if (listtyFieldType.getValue() instanceof ListFieldType.ListOption) {
                    option = ((ListFieldType.ListOption) listtyFieldType.getValue());
                }
                if (option != null) {
                    selectOptionButton.setText(option.toString());
                } else {
                    selectOptionButton.setText(R.string.opcao_nenhuma);
                }

            } else {
                selectOptionButton.setText(R.string.opcao_nenhuma);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No views exist yet after construction. CustomFieldRowView_.build inflates the layout and
     * assigns the view fields.
     */
    public CustomFieldRowView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }
}
