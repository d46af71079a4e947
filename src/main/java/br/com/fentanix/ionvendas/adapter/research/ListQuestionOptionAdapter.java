/*
 * Renders the options of a list-type question in a filterable list, building a new row only when
 * no recycled one is passed in, making every row checkable, and shading each row by its position.
 */
package br.com.fentanix.ionvendas.adapter.research;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView;
import br.com.fentanix.ionvendas.view.row.SimpleListViewRowView_;

import java.util.List;

public class ListQuestionOptionAdapter extends FilterableListAdapter<ListQuestionType.ListOption> {

	public ListQuestionOptionAdapter(final Context context, final List<ListQuestionType.ListOption> listOptions) {
		super(context, listOptions);
	}

	@Override
	public View createItemView(final int position, View row, final ViewGroup parent, final ListQuestionType.ListOption listOption) {
		// A recycled row is turned back into the row type through RowView.cast, so the list must
		// only hand back rows this adapter created.
		final SimpleListViewRowView viewRow = ( (row == null) ? SimpleListViewRowView_.create(getContext()) : RowView.cast(row));

		viewRow.setCheckable(true);
		viewRow.bind(listOption, position);

		// The background depends on the position, so it is applied again on every call, because a
		// reused row may have been painted for another position.
		ThemeHelper.applyAlternatingSelectableBackground((View) viewRow, position);

		return ( (View) viewRow);

	}

}
