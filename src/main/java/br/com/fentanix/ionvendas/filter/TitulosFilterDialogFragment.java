/*
 * Edits the filter options for title queries and persists them in the private SharedPreferences
 * file named filtro_consulta_titulos. setupViews binds the widgets and wires the date pickers to
 * the dataInicio and dataFim fields. onLoadPreferences writes stored values into those widgets, so
 * it needs setupViews to have assigned them first. onSavePreferences reads the widgets and the two
 * date fields back into an editor, and the static helpers read the same file without needing an
 * instance.
 */
package br.com.fentanix.ionvendas.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.MaskFilterView;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class TitulosFilterDialogFragment extends FiltroDialog {
    private MaskFilterView maskFilterView;
    private CheckBox meusTitulosCheck;
    private CheckBox filtrarDataCheck;
    private EditTextDateTimePicker dataInicioPicker;
    private EditTextDateTimePicker dataFimPicker;
    private RadioGroup tipoFiltroRadioGroup;
    private View filtroDataLayout;

    /**
     * The default range is the current month and keeps the current time of day: at 10:30 on the
     * 14th, the start is the 1st at 10:30 and the end is the month's last day at 10:30.
     */
    private DateTime dataInicio = DateTime.now().withDayOfMonth(1);
    private DateTime dataFim = DateTime.now().dayOfMonth().withMaximumValue();

    /**
     * Opens the same file that getPreferencesName names, so callers outside the dialog read what
     * onSavePreferences wrote.
     */
    public static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences("filtro_consulta_titulos", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getPreferenceBoolean(Context context, String pref){
        return context.getSharedPreferences("filtro_consulta_titulos", Context.MODE_PRIVATE).getBoolean(pref, false);
    }


    @Override
    protected String getPreferencesName() {
        return "filtro_consulta_titulos";
    }

    @Override
    public void onLoadPreferences(SharedPreferences preferences) {
        // A missing mask value reads as 0.
        maskFilterView.setCheckedMasks(preferences.getLong("filtrar_mask_titulos", 0));
        // A stored 0 selects emission date; any other value selects due date.
        tipoFiltroRadioGroup.check(preferences.getInt("tipo_data",  0) == 0 ? R.id.radioDataEmissao : R.id.radioDataVencimento);
        meusTitulosCheck.setChecked(preferences.getBoolean("meus_titulos", false));

        // When this global setting is on, the box is hidden, but its stored state is still
        // restored and saved.
        if(GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTES_TITULOS_APENAS_MEU_VENDEDOR)){
            meusTitulosCheck.setVisibility(View.GONE);
        } else {
            meusTitulosCheck.setVisibility(View.VISIBLE);
        }

        // Visibility is set here directly because the change listener fires only when the checked
        // state actually changes.
        filtrarDataCheck.setChecked(preferences.getBoolean("filtrar_data", false));
        if(filtrarDataCheck.isChecked()){
            filtroDataLayout.setVisibility(View.VISIBLE);
        } else {
            filtroDataLayout.setVisibility(View.GONE);
        }

        // Missing dates fall back to the current-month range, computed when the preferences load.
        dataInicio = new DateTime(preferences.getLong("filtro_titulos_data_inicio", DateTime.now().withDayOfMonth(1).getMillis()));
        dataFim = new DateTime(preferences.getLong("filtro_titulos_data_fim", DateTime.now().dayOfMonth().withMaximumValue().getMillis()));

        // The pickers receive the loaded values, so the stored fields and the displayed dates
        // start out in agreement.
        dataInicioPicker.setInitialDate(dataInicio.toLocalDateTime());
        dataFimPicker.setInitialDate(dataFim.toLocalDateTime());
    }

    @Override
    public void onSavePreferences(SharedPreferences.Editor editor) {
        editor.putLong("filtrar_mask_titulos", maskFilterView.getCheckedMasks());
        editor.putBoolean("meus_titulos", meusTitulosCheck.isChecked());
        editor.putBoolean("filtrar_data", filtrarDataCheck.isChecked());
        // Emission date is saved as 0; any other state, including no checked radio, is saved as 1.
        editor.putInt("tipo_data", tipoFiltroRadioGroup.getCheckedRadioButtonId() == R.id.radioDataEmissao ? 0 : 1);
        // Dates are stored as epoch milliseconds, which is how onLoadPreferences rebuilds them.
        editor.putLong("filtro_titulos_data_inicio", dataInicio.getMillis());
        editor.putLong("filtro_titulos_data_fim", dataFim.getMillis());
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        maskFilterView = (MaskFilterView) findView(R.id.maskFilterView);
        meusTitulosCheck = (CheckBox) findView(R.id.checkBoxMeusTitulos);

        dataInicioPicker = (EditTextDateTimePicker) findView(R.id.editTextDataInicio);
        dataFimPicker = (EditTextDateTimePicker) findView(R.id.editTextDataFim);
        tipoFiltroRadioGroup = (RadioGroup)findView(R.id.radioGroupTipoFiltro);
        filtroDataLayout = findView(R.id.linearFiltroData);
        filtrarDataCheck = (CheckBox)findView(R.id.checkBoxFiltrarData);

        dataInicioPicker.setFragmentManager(getChildFragmentManager());
        dataFimPicker.setFragmentManager(getChildFragmentManager());

        // A picked date updates only the field; it reaches storage when onSavePreferences runs.
        dataInicioPicker.setOnDateSelectedListener(new EditTextDateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(View view, LocalDateTime date) {
                dataInicio = date.toDateTime();
            }
        });

        dataFimPicker.setOnDateSelectedListener(new EditTextDateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(View view, LocalDateTime date) {
                dataFim = date.toDateTime();
            }
        });

        // The date fields are shown only while date filtering is checked.
        filtrarDataCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    filtroDataLayout.setVisibility(View.VISIBLE);
                } else {
                    filtroDataLayout.setVisibility(View.GONE);
                }
            }
        });

        // The type and exclusions are set before loadMasks, so the load uses them.
        maskFilterView.setMaskType(Mask.MaskType.TITULOS);
        maskFilterView.setExcludedMasks(0);
        maskFilterView.loadMasks();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_consulta_titulos_filter;
    }

    @Override
    public int getTitleRes() {
        return R.string.pesquisar;
    }
}
