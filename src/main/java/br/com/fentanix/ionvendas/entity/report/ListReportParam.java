/*
 * List report parameter whose choices come either from a fixed list of ListOption or from a query.
 * listType selects between them and defaults to "query". It also carries a multi-selection flag
 * and a cap on selected items, which the setter clamps to 1..100. ListOption pairs a key with
 * display text and is identified by its key alone.
 */
package br.com.fentanix.ionvendas.entity.report;

import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ListReportParam extends BaseReportParam {

    public static final String OPTIONS_LIST_TYPE = "options";
    public static final String QUERY_LIST_TYPE = "query";

    private List<ListOption> options;
    private String listType = QUERY_LIST_TYPE;
    private String query;
    private boolean multiSelection;
    private int maxItemsSelected;

    public String getListType() {
        return listType;
    }

    public int getMaxItemsSelected() {
        return maxItemsSelected;
    }

    public List<ListOption> getOptions() {
        return options;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public BaseReportParam.Tipo getTipo() {
        return Tipo.LIST;
    }

    /**
     * True only for a non-null, non-empty query; the listType field is not consulted.
     */
    public boolean hasQuery(){
        return query != null && !query.isEmpty();
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    @Override
    public void onProcessAttributes() {
        super.onProcessAttributes();
        // Re-applies the clamp to the stored value, so an unset cap of 0 becomes 100.
        setMaxItemsSelected(getMaxItemsSelected());
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setMaxItemsSelected(int maxItemsSelected) {
        // Values outside 1..100 become 100: 0 or -3 give 100 and 250 gives 100, while 5 stays 5.
        this.maxItemsSelected = (maxItemsSelected > 100 || maxItemsSelected <= 0) ? 100 : maxItemsSelected;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public void setOptions(List<ListOption> items) {
        this.options = items;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public static class ListOption implements Serializable, EntityProtocol<String>, EntityDescription {

        private String key;
        private String text;

        public ListOption(){}

        public ListOption(String code, String description){
            this.key = code;
            this.text = description;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof ListOption)) return false;
            // Options are equal by key only, matching hashCode, so two options with the same key
            // but different text count as duplicates. The key must be set, or this throws
            // NullPointerException.
            return (object instanceof ListOption) && ListOption.class.cast(object).getKey().equals(getKey());
        }

        @Override
        public String getDescription() {
            return text;
        }

        @Override
        public EntityProperty getProperty(String propertyName) {
            // An option exposes no named properties, so every name yields null.
            return null;
        }

        public String getKey() {
            return key;
        }

        public String getText() {
            return text;
        }

        @Override
        public int hashCode() {
            return Objects.hash(getKey());
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // Joins key and text with a space; for example, key "01" and text "Sim" give "01 Sim".
            return key+" "+text;
        }

        @Override
        public String getProtocolCode() {
            return key;
        }
    }
}
