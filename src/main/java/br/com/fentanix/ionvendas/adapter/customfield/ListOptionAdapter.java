/*
 * Shows the options of a list-type custom field as checkable rows in a filterable list. Each call
 * reuses a recycled SimpleListViewRowView or creates one. It then marks the row checkable, binds
 * the option and its position, and gives it an alternating background chosen from that position.
 */
package br.com.fentanix.ionvendas.adapter.customfield;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import java.util.List;

public class ListOptionAdapter extends FilterableListAdapter<ListFieldType.ListOption>
{
    public ListOptionAdapter(final Context context, final List<ListFieldType.ListOption> items)
    {
        super(context, items);
    }

    @Override
    public View createItemView(final int position, final View convertView, final ViewGroup parent, final ListFieldType.ListOption item)
    {
        SimpleListViewRowView view;

        if (convertView == null)
        {
            view = SimpleListViewRowView_.create(getContext());
        }
        else
        {
            view = (SimpleListViewRowView) RowView.cast(convertView);
        }

        // Set on every bind, not only at creation, so a recycled row is checkable as well.
        view.setCheckable(true);

        view.bind(item, position);

        // Depends on position, so it must be reapplied after binding whenever a reused row moves
        // to a new position.
        ThemeHelper.applyAlternatingSelectableBackground(view, position);

        return view;
    }
}
