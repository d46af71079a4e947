package br.com.fentanix.ionvendas.entity.research.question_type;

import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Representa a resposta de uma questão do tipo lista. Existem dois tipos de lista:
 * <p>
 * - Listas baseadas em query <br/>
 * <p>
 * - Listas baseadas em opções <br/>
 * <p>
 * Quando o resultado da pesquisa for uma lista baseada em query, é preciso fornecer o campo
 * {@link ListQuestionType#query}, pois é através dele que o app mobile deve trabalhar.
 * <p>
 * Quando a lista for baseada em opções, todos os campos devem estar preenchidos. Com isto, o usuário poderá pesquisar por Strings na lista de opções
 */
public class ListQuestionType extends QuestionType {

    public static final String OPTIONS_LIST_TYPE = "options";
    public static final String QUERY_LIST_TYPE = "query";

    /**
     * Lists are query based by default; options lists must set OPTIONS_LIST_TYPE explicitly.
     */
    private String listType = QUERY_LIST_TYPE;
    private int maxItemsSelected;
    private boolean multiSelection;
    private List<ListOption> options;
    private String query;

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
    public Tipo getTipo() {
        return Tipo.LIST;
    }

    /**
     * An empty string counts as having no query.
     */
    public boolean hasQuery() {
        return query != null && !query.isEmpty();
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    /**
     * Passes the current value back through the setter so the 1 to 100 bound also holds for values
     * loaded without it. For example, 0 becomes 100 and 250 becomes 100.
     */
    @Override
    public void onProcessAttributes() {
        super.onProcessAttributes();
        setMaxItemsSelected(getMaxItemsSelected());
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setMaxItemsSelected(int maxItemsSelected) {
        // Ajusta o máximo aceito como máximo para seleções na lista para 100 itens. Valores
        // menores ou iguais a zero também passam a 100
        this.maxItemsSelected = maxItemsSelected > 100 || maxItemsSelected <= 0 ? 100 : maxItemsSelected;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public void setOptions(List<ListOption> options) {
        this.options = options;
    }

    public void setQuery(String query) {
        this.query = query;
    }


    /**
     * One selectable entry. Equality, hash and protocol code use the key only; the text is what is
     * shown.
     */
    public static class ListOption implements Serializable, EntityProtocol<String>, EntityDescription {

        private String key;
        private String text;

        public ListOption() {

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof ListOption)) return false;

            // The other option's key must be non-null, or this throws NullPointerException.
            return o instanceof ListOption && ((ListOption) o).getKey().equals(getKey());
        }

        @Override
        public String getDescription() {
            return text;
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
            return key + " " + text;
        }

        public ListOption(String key, String text) {
            this.key = key;
            this.text = text;
        }

        @Override
        public String getProtocolCode() {
            return key;
        }

        /**
         * Exposes no properties and always returns null.
         */
        @Override
        public EntityProperty getProperty(String propertyName) {
            return null;
        }
    }
}
