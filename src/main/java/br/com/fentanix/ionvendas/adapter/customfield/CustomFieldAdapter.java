/*
 * Supplies rows for a list of custom fields: each row is a CustomFieldRowView that is created with
 * the fragment manager given to the constructor, or reused when the list hands back a recycled
 * view, and is then bound to its field and position.
 */
package br.com.fentanix.ionvendas.adapter.customfield;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.customField.CustomField;
import br.com.fentanix.ionvendas.view.row.CustomFieldRowView;
import br.com.fentanix.ionvendas.view.row.CustomFieldRowView_;

import java.util.List;

public class CustomFieldAdapter extends ClickableListAdapter<CustomField>
{
    /**
     * Held only so that newly built rows receive it. Recycled rows keep the one they were built
     * with.
     */
    private FragmentManager fragmentManager;

    public CustomFieldAdapter(final Context context, final List<CustomField> customFields, final FragmentManager fm)
    {
        super(context, customFields);
        fragmentManager = fm;
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent, final CustomField item)
    {
        CustomFieldRowView view;

        if (convertView == null)
        {
            view = CustomFieldRowView_.build(getContext(), fragmentManager);
        }
        else
        {
            // The cast holds because this adapter only ever creates CustomFieldRowView rows.
            view = (CustomFieldRowView) convertView;
        }

        view.bindCustomField(item, position);

        return view;
    }
}
