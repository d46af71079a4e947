package br.com.fentanix.ionvendas.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.GrupoCampanhasFilterView;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

import java.util.ArrayList;

public class GrupoCampanhasFilterDialog extends BaseDialogFragment
{

    private GrupoCampanhasFilterView grupoCampanhasFilterView;
    private View containerTodos;
    private CheckBox checkboxTodos;

    /**
     * selected may be null or empty; in that case onCreate leaves the view's own initial selection
     * untouched.
     */
    public static GrupoCampanhasFilterDialog newInstance(ArrayList<CampanhaGrupoAtivacao> selected, ResultReceiverIon resultReceiverIon)
    {
        GrupoCampanhasFilterDialog objectExample = new GrupoCampanhasFilterDialog();
        objectExample.setArguments(createArguments("", "", "", "", resultReceiverIon));
        objectExample.getArguments().putBundle("result_receiver_data_key", new Bundle());
        objectExample.getArguments().putSerializable("list_group_selected", selected);
        return objectExample;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(),
                R.layout.dialog_filtro_campanha_grupo_flex,
                getString(R.string.filtrar_por_grupos_campanha),
                null,
                getString(R.string.filtrar),
                getString(R.string.cancelar_upper),
                ThemeHelper.isDarkTheme());

        grupoCampanhasFilterView = findView(R.id.grupoCampanhasFilterView);

        checkboxTodos = findView(R.id.checkboxItemTodos);
        containerTodos = findView(R.id.containerCheckBoxItemTodos);
        // Clicks are taken on the container row, so the checkbox is flipped by hand here, and its
        // new state decides what happens to the view.
        containerTodos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkboxTodos.setChecked(!checkboxTodos.isChecked());
                if (checkboxTodos.isChecked())
                {
                    grupoCampanhasFilterView.setmSelected(new ArrayList<CampanhaGrupoAtivacao>());
                    grupoCampanhasFilterView.setEnabled(false);
                }
                else
                {
                    // Unchecking only re-enables the view; the groups cleared earlier are not
                    // restored.
                    grupoCampanhasFilterView.setEnabled(true);
                }

                // The adapter is refreshed so the rows reflect the cleared selection and the
                // enabled state; before the groups load there is no adapter yet.
                if (grupoCampanhasFilterView.getmGrupoCampanhasCheckerAdapter() != null)
                    grupoCampanhasFilterView.getmGrupoCampanhasCheckerAdapter().notifyDataSetChanged();
            }
        });


        ArrayList<CampanhaGrupoAtivacao> groupSelected = (ArrayList<CampanhaGrupoAtivacao>) getArguments().getSerializable("list_group_selected");
        if (groupSelected != null && !groupSelected.isEmpty())
        {
            grupoCampanhasFilterView.setmSelected(groupSelected);

        }


        // setmSelected has already run above, so the preselected groups are in place when
        // loadGroups is called.
        grupoCampanhasFilterView.loadGroups();
    }


    @Override
    public boolean keepOpenOnPositive()
    {
        // Relies on the bundle that newInstance put under result_receiver_data_key; the current
        // selection is stored there before the inherited positive handling runs.
        getArguments().getBundle("result_receiver_data_key").putSerializable("list_group_selected", grupoCampanhasFilterView.getmSelected());
        return super.keepOpenOnPositive();
    }
}
