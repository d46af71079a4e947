/*
 * Shows the client's custom fields in a list and checks them before the form is saved.
 * onValidationStart loads the fields from CustomFieldService, then shows either the list with a
 * new adapter or the empty view. isValidated checks the visible rows and then every required
 * field. onInitFields copies the adapter's fields onto the client as a value map. The adapter
 * field is shared by these steps, and it stays null until a non-empty list has been shown.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.adapter.customfield.CustomFieldAdapter;
import br.com.fentanix.ionvendas.bll.CustomFieldService;
import br.com.fentanix.ionvendas.entity.customField.CustomField;
import br.com.fentanix.ionvendas.entity.customField.field_type.FieldType;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.CustomFieldRowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;

public class CustomFieldsBaseFragment extends ClienteCadastroBaseFragment
{
    ListView listView;

    EmptyView emptyView;

    private CustomFieldAdapter adapter;

    @Override
    public boolean isValidated() {
        // When isValidationEnabled is true, the checks are skipped and the form counts as valid.
        if (isValidationEnabled()) {
            return true;
        }

        boolean ok = true;

        // every visible row checks its own input first
        if (listView != null)
        {
            // Only the rows currently laid out as ListView children are checked. The loop has no
            // break, so every visible row runs isValid even after one has failed.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View v = listView.getChildAt(i);
                if (v instanceof CustomFieldRowView) {
                    if (!((CustomFieldRowView) v).isValid())
                    {
                        ok = false;
                    }

                }
            }
        }

        // then required fields must hold a non-blank value
        if (adapter != null && ok)
        {
            // This pass runs only if the row pass succeeded, and it covers every adapter item,
            // visible or not. Example: with values " ", 5 and null where only the third is
            // required, item 0 is blank but optional, item 1 counts as a value, and item 2 fails.
            // The list then scrolls to 2, the toast shows, and false is returned.
            for (int i = 0; i < adapter.getCount(); i++)
            {
                CustomField cf = adapter.getItem(i);
                FieldType ft = cf.getFieldType();

                boolean hasValue = true;

                // A null value is empty, and a String counts as empty when it trims to nothing;
                // any other non-null object counts as a value.
                if (ft.getValue() == null) {
                    hasValue = false;
                }
                else if (ft.getValue() instanceof String && ((String)ft.getValue()).trim().isEmpty()) {
                    hasValue = false;
                }

                if (ft.isRequired() && !hasValue)
                {
                    ok = false;
                    listView.smoothScrollToPosition(i);
                    Toast.makeText(getContext(), "Preencha os campos obrigatórios em Campos Adicionais", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

		return ok;
	}

    @Override
    protected void onValidationStart() {
        loadCustomFields();
    }

    @Override
	public void onInitFields() {
        if (isValidationEnabled())
        {
            return;
        }

        if (adapter != null && getCliente() != null)
        {
            // getCustomFields returns a copy, and the client receives it converted by
            // CustomFieldService.toValueMap.
            ArrayList<CustomField> list = getCustomFields();

            getCliente().setCustomFields(CustomFieldService.toValueMap(list));

            Logger.debug(logTag, "Custom Fields salvos na memória do Cliente com sucesso. Quantidade: " + list.size());
        }
    }

    public ArrayList<CustomField> getCustomFields()
    {
        if (adapter != null && adapter.getItems() != null)
        {
            // A new list is returned, so structural changes to it do not reach the adapter. With
            // no adapter or no items, the result is an empty list rather than null.
            return new ArrayList<>(adapter.getItems());
        }

        return new ArrayList<>();
    }

    void loadCustomFields()
    {
        // try-with-resources closes the service after the listing. Any Exception from listing,
        // showing or closing goes to showError4.
        try (CustomFieldService service = new CustomFieldService()) {

            ArrayList<CustomField> fields = service.listClientFields();
            showCustomFields(fields);

        } catch (Exception e) {
            showError4(e);
        }
    }

    void showCustomFields(ArrayList<CustomField> fields)
    {
        // A null or empty result shows the empty view and leaves any earlier adapter in place. A
        // non-empty one replaces the adapter that isValidated and getCustomFields read.
        if (fields != null && !fields.isEmpty())
        {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            adapter = new CustomFieldAdapter(getContext(), fields, getChildFragmentManager());
            listView.setAdapter(adapter);
        }
        else showEmpty();
    }

    void showError4(Exception e)
    {
        showEmpty();
		Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    void showEmpty()
    {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
