/*
 * Shows ListReportParam.ListOption items from the given list as checkable simple rows in a
 * filterable list. Each row is created or recycled, made checkable, bound, and then given an
 * alternating background chosen by its index.
 */
package br.com.fentanix.ionvendas.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.report.ListReportParam;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import java.util.List;

public class ListOptionAdapter
    extends FilterableListAdapter<ListReportParam.ListOption> {

    public ListOptionAdapter(Context context, List<ListReportParam.ListOption> items) {
        super(context, items);
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewGroup,
                               ListReportParam.ListOption listOption) {

        SimpleListViewRowView rowView;

        if (view == null) {
            rowView = SimpleListViewRowView_.create(getContext());
        } else {
            // A recycled view is reused through RowView.cast and must be a SimpleListViewRowView.
            rowView = RowView.cast(view);
        }

        // Applied on every bind so recycled rows are checkable too.
        rowView.setCheckable(true);

        rowView.bind(listOption, i);

        // The background follows the index i, so alternation tracks position; it is applied after
        // bind, which runs first.
        ThemeHelper.applyAlternatingSelectableBackground(rowView,i);

        return rowView;
    }
}
