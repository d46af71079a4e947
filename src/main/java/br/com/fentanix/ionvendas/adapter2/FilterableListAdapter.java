/*
 * Adapter that narrows its list to the items whose protocol code or description matches a typed
 * constraint. allItems keeps a copy of the full list. The Filter scans that copy on each query and
 * publishes the hits through the superclass's replaceItems, so the full list survives repeated
 * filtering while shownItems tracks what is visible. filterMode and matchMode pick which fields
 * are compared and whether the constraint must open, close or merely occur in them; matchesCustom
 * lets subclasses accept an item on other grounds. This class's replaceItems resets both lists to
 * a new source.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.content.Context;
import android.widget.Filter;

import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Simple list adapter that allows auto filtering, based on a code value and a `CharSequence`
 * description value.
 */
public abstract class FilterableListAdapter<T extends EntityProtocol & EntityDescription>
        extends SelectableAdapter<T> {

    /**
     * A copy of the source list, so filtering never shrinks the set that later queries search;
     * only the constructors and replaceItems replace it.
     */
    private ArrayList<T> allItems;

    /**
     * The items currently shown, after any filter has been applied.
     */
    private List<T> shownItems;

    /**
     * CODE compares only the code when the constraint is numeric; CODE_DESCRIPTION accepts a match
     * on either the code or the description.
     */
    public enum FilterField {
        CODE, CODE_DESCRIPTION
    }

    /**
     * Defaults to CODE_DESCRIPTION.
     */
    private FilterableListAdapter.FilterField filterMode = FilterField.CODE_DESCRIPTION;
    public enum MatchMode {
        STARTS_WITH, ENDS_WITH, ANYPLACE
    }

    /**
     * Defaults to ANYPLACE, which accepts the constraint anywhere in the compared text.
     */
    private FilterableListAdapter.MatchMode matchMode = FilterableListAdapter.MatchMode.ANYPLACE;

    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object object) {
            // Supplies the text used for a picked result: the item's description, not its code.
            return ((T) object).getDescription();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Filter.FilterResults performFiltering(CharSequence obj) {
            // A null constraint yields an empty FilterResults whose values stay null. An empty
            // string instead matches every item in all three match modes, since every string
            // starts with, ends with and contains "".
            if (obj != null) {
                ArrayList<T> filteredList = new ArrayList<>();

                if (filterMode == FilterField.CODE) {
                    // In CODE mode a constraint that NumberUtils.isCreatable accepts, e.g. "12",
                    // is tested against the code text: code 1234 passes STARTS_WITH and ANYPLACE
                    // but not ENDS_WITH. A non-numeric constraint such as "ab" falls to the else
                    // branch and is compared with the description instead.
                    if (NumberUtils.isCreatable(obj.toString())) {
                        for (T item : allItems) {
                            switch (matchMode) {
                                case STARTS_WITH:
                                    // Both sides are lowercased, so case never decides a match;
                                    // matchesCustom is tried only when the code test fails.
                                    if (String.valueOf(item.getProtocolCode()).toLowerCase()
                                            .startsWith(obj.toString().toLowerCase()) ||
                                            matchesCustom(item, obj)) {
                                        filteredList.add(item);
                                    }
                                    break;

                                case ENDS_WITH:
                                    if (String.valueOf(item.getProtocolCode()).toLowerCase()
                                            .endsWith(obj.toString().toLowerCase()) ||
                                            matchesCustom(item, obj)) {
                                        filteredList.add(item);
                                    }
                                    break;

                                case ANYPLACE:
                                    if (String.valueOf(item.getProtocolCode()).toLowerCase()
                                            .contains(obj.toString().toLowerCase()) ||
                                            matchesCustom(item, obj)) {
                                        filteredList.add(item);
                                    }
                                    break;
                            }
                        }
                    } else {
                        // CODE mode with a non-numeric constraint: the same three match modes,
                        // applied to the description.
                        for (T item : allItems) {
                            switch (matchMode) {
                                case STARTS_WITH:
                                    if (item.getDescription().toLowerCase()
                                            .startsWith(obj.toString().toLowerCase()) ||
                                            matchesCustom(item, obj)) {
                                        filteredList.add(item);
                                    }
                                    break;

                                case ENDS_WITH:
                                    if (item.getDescription().toLowerCase()
                                            .endsWith(obj.toString().toLowerCase()) ||
                                            matchesCustom(item, obj)) {
                                        filteredList.add(item);
                                    }
                                    break;

                                case ANYPLACE:
                                    if (item.getDescription().toLowerCase()
                                            .contains(obj.toString().toLowerCase()) ||
                                            matchesCustom(item, obj)) {
                                        filteredList.add(item);
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    // CODE_DESCRIPTION: an item passes if its code, its description or
                    // matchesCustom matches. E.g. with STARTS_WITH and "ab", code 10 fails but
                    // description "Abstract" passes.
                    for (T item : allItems) {
                        switch (matchMode) {
                            case STARTS_WITH:
                                if (String.valueOf(item.getProtocolCode()).toLowerCase()
                                        .startsWith(obj.toString().toLowerCase()) ||
                                        item.getDescription().toLowerCase()
                                                .startsWith(obj.toString().toLowerCase()) ||
                                                matchesCustom(item, obj)) {
                                    filteredList.add(item);
                                }
                                break;

                            case ENDS_WITH:
                                if (String.valueOf(item.getProtocolCode()).toLowerCase()
                                        .endsWith(obj.toString().toLowerCase()) ||
                                        item.getDescription().toLowerCase()
                                                .endsWith(obj.toString().toLowerCase()) ||
                                                matchesCustom(item, obj)) {
                                    filteredList.add(item);
                                }
                                break;

                            case ANYPLACE:
                                if (String.valueOf(item.getProtocolCode()).toLowerCase()
                                        .contains(obj.toString().toLowerCase()) ||
                                        item.getDescription().toLowerCase()
                                                .contains(obj.toString().toLowerCase()) ||
                                                matchesCustom(item, obj)) {
                                    filteredList.add(item);
                                }
                                break;
                        }
                    }
                }

                // count mirrors the list size, so zero hits give count 0 with an empty, non-null
                // list.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Calls the superclass's replaceItems directly and skips this class's override, which
            // would also overwrite allItems with the filtered list and lose the items this query
            // hid.
            FilterableListAdapter.super.replaceItems((ArrayList) filterResults.values);
            // Keeps getEntity's positions aligned with the rows now displayed.
            shownItems = (ArrayList<T>) filterResults.values;
        }
    };
    private boolean selectable;

    public FilterableListAdapter(Context context, List<T> items) {
        // Calls the superclass's three-argument constructor with true, and rows are selectable.
        super(context, items, true);
        // A copy is taken, so later changes to the caller's list do not reach the filter's source.
        allItems = new ArrayList<>(items);
        shownItems = allItems;
        selectable = true;
    }

    public FilterableListAdapter(Context context, List<T> items, boolean selectable) {
        // Uses the two-argument superclass constructor; the caller decides whether rows are
        // selectable.
        super(context, items);
        allItems = new ArrayList<>(items);
        shownItems = allItems;
        this.selectable = selectable;
    }

    /**
     * Indexes the currently shown list, so a visible position gives the visible item.
     */
    public T getEntity(int position) {
        // Positions past the current filtered size throw IndexOutOfBoundsException from List.get.
        return shownItems.get(position);
    }

    /**
     * Checks if the filtered list item matches the supplied filter constraint using custom logic,
     * like subentities or other properties that aren't related to the protocolCode/description
     * of this item.
     */
    protected boolean matchesCustom(T item, CharSequence constraint) {
        // Default rejects every item, so only code and description decide a match unless a
        // subclass overrides this.
        return false;
    }

    public void replaceItems(List<T> items) {
        // Both lists now point at the new source, so a filter applied earlier no longer narrows
        // the display until it runs again.
        super.replaceItems(items);
        allItems = new ArrayList<>(items);
        shownItems = allItems;
    }

    public boolean isFiltroPorSugestao() {
        return false;
    }

    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public boolean isHighlightEnabled() {
        // Fixed at true for this adapter, whatever a superclass would report.
        return true;
    }

    @Override
    protected boolean isClickable() {
        // Returns the selectable flag from construction, which is always true for the two-argument
        // constructor.
        return selectable;
    }
}
