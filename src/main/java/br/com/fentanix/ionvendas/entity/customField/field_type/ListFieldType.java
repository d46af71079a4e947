/*
 * List field whose choices come either from a query or from a fixed list of ListOption key/text
 * pairs, as marked by listType, which starts as "query". It also carries a multi-selection flag
 * and a cap on selected items that the setter clamps into 1 to 100. onProcessAttributes reapplies
 * that clamp, so an unset cap of 0 becomes 100.
 */
package br.com.fentanix.ionvendas.entity.customField.field_type;

import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ListFieldType extends FieldType {

    public static final String QUERY_LIST_TYPE = "query";
    public static final String OPTIONS_LIST_TYPE = "options";

    /**
     * One selectable choice: the key serves as its identity and protocol code, and the text serves
     * as its description.
     */
    public static class ListOption implements Serializable, EntityProtocol<String>, EntityDescription {

        public ListOption() {
        }

        public ListOption(String key, String text) {
            this.key = key;
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ListOption)) {
                return false;
            }
            ListOption other = (ListOption) obj;
            // Equality uses the key only; a null key on the other option throws
            // NullPointerException, while hashCode tolerates a null key.
            return other.getKey().equals(this.getKey());
        }

        @Override
        public String getDescription() {
            return getText();
        }

        public String getKey() {
            return this.key;
        }

        public String getText() {
            return this.text;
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
            // Joins key and text with one space, e.g. key "1" and text "Red" give "1 Red".
            return key + " " + text;
        }


        private String key;
        private String text;

        @Override
        public String getProtocolCode() {
            return getKey();
        }

        @Override
        public EntityProperty getProperty(String propertyName) {
            // No named properties are exposed; every lookup yields null.
            return null;
        }
    }

    public ListFieldType() {
        super();
        this.listType = QUERY_LIST_TYPE;
    }

    public String getListType() {
        return listType;
    }

    public int getMaxItemsSelected() {
        return this.maxItemsSelected;
    }

    public List<ListOption> getOptions() {
        return options;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.LIST;
    }

    public boolean hasQuery() {
        // A whitespace-only query still counts as present.
        return this.query != null && !this.query.isEmpty();
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    @Override
    public void onProcessAttributes() {
        super.onProcessAttributes();
        this.setMaxItemsSelected(this.getMaxItemsSelected());
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setMaxItemsSelected(int maxItemsSelected) {
        // Out-of-range values fall back to the maximum: 0 or -3 become 100, 250 becomes 100, and 5
        // stays 5.
        this.maxItemsSelected = (maxItemsSelected > 100 || maxItemsSelected <= 0 ? 100 : maxItemsSelected);
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public void setOptions(List<ListOption> options) {
        // May stay null, since nothing here initializes it.
        this.options = options;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Zero until the setter or onProcessAttributes runs, because the field is a primitive int.
     */
    private int maxItemsSelected;
    private String query;
    private boolean multiSelection;
    private List<ListOption> options;
    private String listType;
}
