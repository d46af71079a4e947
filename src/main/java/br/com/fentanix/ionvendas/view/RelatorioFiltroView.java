/*
 * Shows one report filter parameter as an editable row and keeps the parameter's value in step
 * with the user's input. bind reads the parameter's type and picks one of four widgets: a
 * checkbox, a date picker, a text or number field, or a selection button. It fills that widget
 * from the stored value or else the default, wires a listener that writes edits back into the
 * parameter, and hides the other three. The view itself is the text field's TextWatcher, and list
 * choices are handed to the listener set through setOnSelect. validate later checks the stored
 * value against the parameter's rules and colours the label; the widget fields must be assigned by
 * the subclass before bind or validate runs.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.relatorios.SelecionarParameterActivity;
import br.com.fentanix.ionvendas.entity.report.BaseReportParam;
import br.com.fentanix.ionvendas.entity.report.BooleanReportParam;
import br.com.fentanix.ionvendas.entity.report.DateReportParam;
import br.com.fentanix.ionvendas.entity.report.ListReportParam;
import br.com.fentanix.ionvendas.entity.report.NumberReportParam;
import br.com.fentanix.ionvendas.entity.report.TextReportParam;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;

public class RelatorioFiltroView extends RowView<BaseReportParam> implements TextWatcher {

    /**
     * The widget fields are package-private so the generated subclass can assign them after
     * inflating the layout.
     */
    TextView labelView;

    EditTextDateTimePicker dateField;

    IonMaterialEditText textField;

    AppCompatButton selectButton;

    CheckBoxIon checkBox;

    /**
     * Parameter bound last; listeners read it through getFilterItem when they fire, so they always
     * write into the current parameter.
     */
    private BaseReportParam filterItem;
    private FragmentManager fragmentManager;
    /**
     * Passed to onSelect together with the parameter so the receiver can tell which row asked;
     * stays 0 until setIdRelatorioFiltroView is called.
     */
    private int idRelatorioFiltroView;
    private SelecionarParameterActivity.OnParameterSelectedListener onSelect;

    public RelatorioFiltroView(Context context, FragmentManager fm) {
        super(context);
        this.fragmentManager = fm;
    }

    private String joinOptions(List<ListReportParam.ListOption> items){
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {
            sb.append(items.get(i).toString());

           // The separator goes only between items, never after the last one.
           if(i + 1 < items.size()){
               sb.append(", ");
           }
        }

        if(sb.length() == 0){
            sb.append(getContext().getString(R.string.todos));
        }

        return sb.toString();
    }

    private void setButtonSelectOptionText(ListReportParam listParam){
        if(listParam.isMultiSelection()){
            if(listParam.getValue() != null){
                List<ListReportParam.ListOption> items = (List<ListReportParam.ListOption>) listParam.getValue();
                selectButton.setText(joinOptions(items));
            }
        } else {
            if(listParam.getValue() != null){
                ListReportParam.ListOption item = null;

                if (listParam.getValue() instanceof ArrayList) {
                    ArrayList<ListReportParam.ListOption> items = (ArrayList<ListReportParam.ListOption>) listParam.getValue();
                    item = items.get(0);
                } else if (listParam.getValue() instanceof ListReportParam.ListOption){
                    item = (ListReportParam.ListOption) listParam.getValue();
                }

                if(item != null)
                    selectButton.setText(item.toString());
                else
                    selectButton.setText(R.string.todos);

            }
            else{
                selectButton.setText(R.string.todos);
            }
        }
    }

    /**
     * Rows can be bound again with another parameter, so the date listener, fragment manager and
     * text watcher are cleared first; the watcher is re-added only for TEXT and NUMBER, so it is
     * attached at most once.
     */
    public void bind(BaseReportParam tipo, int position) {
        super.bind(tipo, position);
        filterItem = tipo;

        String label = null;
        // viewToShow receives the id of the one widget to show, and the visibility block at the
        // end compares each widget's id with it. label stays null for BOOLEAN, NUMBER and TEXT,
        // where the checkbox or floating label carries the text, so the separate label is hidden.
        int viewToShow = 0;

        dateField.setOnDateSelectedListener(null);
        dateField.setFragmentManager(null);
        this.textField.removeTextChangedListener(this);

        switch (tipo.getTipo()) {
            case BOOLEAN:
                BooleanReportParam booleanReportParam = (BooleanReportParam) tipo;
                checkBox.setText(booleanReportParam.getLabel());

                // The stored value wins over the default; if both are null the checkbox keeps
                // whatever state it already had.
                if (getFilterItem().getValue() != null) {
                    checkBox.setChecked((Boolean) getFilterItem().getValue());
                } else if (getFilterItem().getDefaultValue() != null) {
                    checkBox.setChecked((Boolean) getFilterItem().getDefaultValue());
                }

                // Writes the shown state back, so a boolean parameter never holds null after
                // binding: with value null and default true, the box is checked and value becomes
                // true.
                getFilterItem().setValue(checkBox.isChecked());
                // Each toggle stores the new state directly in the bound parameter.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        getFilterItem().setValue(b);
                    }
                });

                viewToShow = checkBox.getId();
                break;

            case DATE:
                label = tipo.getLabel();

                DateReportParam dateReportParam = (DateReportParam) tipo;

                // Only date rows get the fragment manager; it was reset to null at the top of
                // bind.
                dateField.setFragmentManager(fragmentManager);

                // A default is copied into the value so the field counts as filled; with neither
                // value nor default the text is cleared and no date is preset.
                if (getFilterItem().getValue() != null) {
                    dateField.setInitialDate(LocalDateTime.fromDateFields((Date) getFilterItem().getValue()));
                } else if (getFilterItem().getDefaultValue() != null) {
                    dateField.setInitialDate(LocalDateTime.fromDateFields((Date) getFilterItem().getDefaultValue()));
                    getFilterItem().setValue(getFilterItem().getDefaultValue());
                }
                else{
                    dateField.setText("");
                }

                dateField.setOnDateSelectedListener(new EditTextDateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(View view, LocalDateTime data) {

                        // A picked date outside the parameter's min–max range is clamped to the
                        // nearer bound, the user gets a toast, and the picker redisplays the
                        // bound; a pick earlier than min is stored as min.
                        if (dateReportParam.getMin() != null && data.isBefore(LocalDateTime.fromDateFields(dateReportParam.getMin()))) {
                            Toast.makeText(getContext(), String.format("A data mínima é %s", TextFormatter.dateShortFormat.format(dateReportParam.getMin())), Toast.LENGTH_SHORT).show();
                            data = LocalDateTime.fromDateFields(dateReportParam.getMin());
                            dateField.setInitialDate(data);
                        } else if (dateReportParam.getMax() != null && data.isAfter(LocalDateTime.fromDateFields(dateReportParam.getMax()))) {
                            Toast.makeText(getContext(), String.format("A data máxima é %s", TextFormatter.dateShortFormat.format(dateReportParam.getMax())), Toast.LENGTH_SHORT).show();
                            data = LocalDateTime.fromDateFields(dateReportParam.getMax());
                            dateField.setInitialDate(data);
                        }

                        // Stored as java.util.Date, the same type the Date casts above expect when
                        // the row is bound again.
                        getFilterItem().setValue(data.toDate());
                    }
                });

                viewToShow = dateField.getId();
                break;

            case LIST:
                label = tipo.getLabel();

                ListReportParam listReportParam = (ListReportParam) tipo;

                setButtonSelectOptionText(listReportParam);

                // The button only forwards the parameter and this row's id to onSelect; this row
                // does not store the choice, and the caption reflects the value only when bind
                // runs again.
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSelect.onParameterSelected(listReportParam, getIdRelatorioFiltroView());
                    }
                });

                viewToShow = selectButton.getId();
                break;

            case NUMBER:
                NumberReportParam numberTextReportParam = (NumberReportParam) tipo;

                this.textField.addTextChangedListener(this);

                // setInputType can fire onTextChanged and overwrite the value, so keep it and restore it afterwards
                Object valueToRestore = numberTextReportParam.getValue();

                // With decimal places above 0 the keyboard allows a decimal point; otherwise it is
                // signed integers, e.g. 2 places gives TYPE_CLASS_NUMBER | FLAG_DECIMAL without
                // the signed flag.
                int flags = (numberTextReportParam.getNumDecimalPlaces() > 0 ? InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_NUMBER_FLAG_SIGNED);
                this.textField.setInputType(InputType.TYPE_CLASS_NUMBER | flags);

                numberTextReportParam.setValue(valueToRestore);

                this.textField.setFloatingLabelText(tipo.getLabel());
                this.textField.setHint(tipo.getLabel());

                // setText runs through the watcher attached above, so a shown value is stored back
                // as the field's String; in the default branch the next line then replaces that
                // with the default object itself.
                String valueString = (numberTextReportParam.getValue() != null) ? numberTextReportParam.getValue().toString() : "";
                String defaultValueString = (numberTextReportParam.getDefaultValue() != null) ? numberTextReportParam.getDefaultValue().toString() : "";

                if(!TextUtils.isEmpty(valueString))
                    this.textField.setText(valueString);
                else if(!TextUtils.isEmpty(defaultValueString)){
                    this.textField.setText(defaultValueString);
                    numberTextReportParam.setValue(numberTextReportParam.getDefaultValue());
                }

                viewToShow = textField.getId();
                break;

            case TEXT:
            default:

                // TEXT and any other type not handled above land here and are cast to
                // TextReportParam.
                TextReportParam textReportParam = (TextReportParam) tipo;

                this.textField.addTextChangedListener(this);

                // setInputType can fire onTextChanged and overwrite the value, so keep it and restore it afterwards
                Object valueToRestore2 = textReportParam.getValue();

                this.textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                textReportParam.setValue(valueToRestore2);

                // The field's character limit comes from the parameter's max; validate checks the
                // stored text against the same max.
                this.textField.setMaxCharacters(textReportParam.getMax());
                this.textField.setFloatingLabelText(tipo.getLabel());
                this.textField.setHint(tipo.getLabel());

                // The stored value is cast to String, so TEXT parameters are expected to hold
                // strings or null.
                if (textReportParam.getValue() != null && !((String) textReportParam.getValue()).isEmpty()) {
                    this.textField.setText((CharSequence) textReportParam.getValue());
                } else if(textReportParam.getDefaultValue() != null){
                    this.textField.setText((CharSequence) textReportParam.getDefaultValue());
                    textReportParam.setValue(textReportParam.getDefaultValue());
                }

                viewToShow = textField.getId();
                break;
        }

        // Only DATE and LIST set a label, so only they show this separate text.
        this.labelView.setText(label);
        this.labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);

        // Exactly one of the four widgets ends up visible, the one whose id was put in viewToShow.
        this.dateField.setVisibility(dateField.getId() == viewToShow ? View.VISIBLE : View.GONE);
        this.textField.setVisibility(textField.getId() == viewToShow ? View.VISIBLE : View.GONE);
        this.checkBox.setVisibility(checkBox.getId() == viewToShow ? View.VISIBLE : View.GONE);
        this.selectButton.setVisibility(selectButton.getId() == viewToShow ? View.VISIBLE : View.GONE);
    }

    public BaseReportParam getFilterItem() {
        return filterItem;
    }

    public int getIdRelatorioFiltroView() {
        return idRelatorioFiltroView;
    }

    public SelecionarParameterActivity.OnParameterSelectedListener getOnSelect() {
        return onSelect;
    }

    /**
     * Resets the label to the theme grey so an earlier error colour is cleared, then any failed
     * rule sets color to red. A required LIST with no value only reddens the label and leaves
     * color at -1, so it falls through to the final return, which yields false.
     */
    public boolean validate() {

        int color = -1;

        this.labelView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));

        if (getFilterItem().isRequired() && getFilterItem().getValue() == null) {

            switch (getFilterItem().getTipo()) {
                case LIST:
                    this.labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
                    break;

                case DATE:
                    color = R.color.red_500;
                    this.dateField.setError(getContext().getString(R.string.campo_obrigatorio));
                    break;

                case TEXT:
                case NUMBER:
                    color = R.color.red_500;
                    this.textField.setError(getContext().getString(R.string.campo_obrigatorio));
                    break;
            }
        } else {
            // Reached when a value is present or the parameter is optional; checks the
            // type-specific limits.
            switch (getFilterItem().getTipo()) {
                case LIST:
                    ListReportParam listReportParam = (ListReportParam) getFilterItem();

                    if (listReportParam.isMultiSelection() && listReportParam.getValue() != null) {
                        List<ListReportParam.ListOption> listOptionList = (List<ListReportParam.ListOption>) listReportParam.getValue();

                        // With a maximum of 3 and 4 options chosen, the user gets a toast and
                        // validate returns false.
                        if(listOptionList.size() > listReportParam.getMaxItemsSelected()){
                            color = R.color.red_500;
                            Toast.makeText(getContext(), String.format("O número máximo de itens a serem selecionados para o parâmetro \"%s\" é " + listReportParam.getMaxItemsSelected(), listReportParam.getLabel()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;

                case NUMBER:
                    NumberReportParam numberReportParam = (NumberReportParam) getFilterItem();

                    // Emptiness is judged by the field's text, because the watcher stores ""
                    // rather than null when the field is cleared.
                    if(this.textField.getText().toString().isEmpty() && getFilterItem().isRequired()){
                        color = R.color.red_500;

                        this.textField.setError(getContext().getString(R.string.campo_obrigatorio));
                    }
                    else if(!TextUtils.isEmpty((CharSequence) numberReportParam.getValue())) {
                        // The stored String is parsed as a double; the maximum applies only when
                        // above 0, while the minimum is always compared, so with min 0 a value of
                        // "-5" fails.
                        if(numberReportParam.getMax() > 0 && Double.parseDouble(((String)numberReportParam.getValue())) > numberReportParam.getMax()){

                            color = R.color.red_500;
                            this.textField.setError("O valor máximo é " + numberReportParam.getMax());
                        }

                        else if(Double.parseDouble(((String)numberReportParam.getValue())) < numberReportParam.getMin()){
                            color = R.color.red_500;
                            this.textField.setError("O valor mínimo é " + numberReportParam.getMin());
                        }
                    }
                    break;

                case TEXT:
                    // Text longer than the parameter's max fails, e.g. 12 characters against a max
                    // of 10.
                    if(this.textField.getText().toString().isEmpty() && getFilterItem().isRequired()){
                        color = R.color.red_500;

                        this.textField.setError(getContext().getString(R.string.campo_obrigatorio));
                    }
                    else if(getFilterItem().getValue() != null) {
                        if(((String)getFilterItem().getValue()).length() > ((TextReportParam)getFilterItem()).getMax()){

                            color = R.color.red_500;
                            this.textField.setError("O tamanho máximo do texto é " + ((TextReportParam)getFilterItem()).getMax() + " caracteres");
                        }
                    }
                    break;
            }
        }

        // Any rule that set color turns the label red and makes the row invalid.
        if (color != -1) {
            this.labelView.setTextColor(ContextCompat.getColor(getContext(), color));
            return false;
        }

        // With no rule broken, the row is valid unless it is required and still null, which is
        // what catches a required LIST with no selection.
        return !(getFilterItem().isRequired() && getFilterItem().getValue() == null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Stores the field's whole current text as a String on every change, for NUMBER rows too; the
     * number is parsed only in validate.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        getFilterItem().setValue(this.textField.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Both setters must be called before a LIST row's button is tapped, since onClick passes this
     * id to onSelect directly.
     */
    public void setIdRelatorioFiltroView(int idRelatorioFiltroView) {
        this.idRelatorioFiltroView = idRelatorioFiltroView;
    }

    public void setOnSelect(SelecionarParameterActivity.OnParameterSelectedListener onSelect) {
        this.onSelect = onSelect;
    }
}
