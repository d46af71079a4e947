/*
 * Builds a SQL fragment by appending text in call order. Each condition method writes a
 * FilterItem's qualified name, an operator and the item's toString literal. where, and, or,
 * openExp and closeExp add the joining keywords and parentheses. Group by, order by and limit are
 * stored apart and joined only in toString, so they can be set at any point. resetFilter clears
 * all of it for reuse.
 */
package app.query;

import java.io.Serializable;

public class SqlBuilder implements Serializable {

    private static final int LIMIT_QT=2000;
    StringBuilder stringBuilder=new StringBuilder();
    /**
     * Set at creation and again by resetFilter, and overwritten by setLimit.
     */
    private int limit=LIMIT_QT;//limit qt
    private int position=0;
    /**
     * Only setLimit sets this. While it is false, toString leaves out the limit clause even if
     * setPosition was called.
     */
    private boolean usingLimit=false;
    private String orderBy="";
    private String groupBy="";


    public SqlBuilder and() {
        stringBuilder.append(" AND ");
        return this;
    }

    public SqlBuilder bt(FilterItem val, FilterItem val1){
        // Both values come from toString, so strings and dates arrive already quoted; the
        // qualified name of the first item is placed before BETWEEN and the values.
        stringBuilder.append(String.format(" %s BETWEEN %s and %s", val.getQualifiedName(),val.toString(),val1.toString()));
        return this;
    }
    
    public SqlBuilder closeExp() {
        stringBuilder.append(" ) ");
        return this;
    }

    /**
     * Appends with no leading space and relies on where, and, or or openExp for spacing. A
     * StringFilter on t.name holding x gives t.name = 'x'.
     */
    public SqlBuilder eq(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" = ");
        stringBuilder.append(val.toString());
        return this;
    }

    public SqlBuilder ge(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" >= ");
        stringBuilder.append(val.toString());
        return this;
    }

    public String getExpression() {
        return stringBuilder.toString();
    }
    
    public SqlBuilder gt(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" > ");
        stringBuilder.append(val.toString());
        return this;
    }

    /**
     * Uses only the column and ignores any value the item holds.
     */
    public SqlBuilder isNull(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" is null ");
        return this;
                
    } 

    public SqlBuilder le(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" <= ");
        stringBuilder.append(val.toString());
        return this;
    }

    /**
     * Removes the quotes that toString puts around a string value before adding the % wildcards,
     * so abc gives name LIKE '%abc%'. A NUMBER item contributes its formatted number.
     */
    public SqlBuilder lk(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" LIKE '%"+val.toString().replace("'", "")+"%' ");
        return this;
    }

    /**
     * Adds only a leading %, so it matches text ending with the value.
     */
    public SqlBuilder lkEndWith(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" LIKE '%"+val.toString().replace("'", "")+"' ");
        return this;
    }

    /**
     * Adds only a trailing %, so it matches text starting with the value.
     */
    public SqlBuilder lkStartWith(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" LIKE '"+val.toString().replace("'", "")+"%' ");
        return this;
    }
    
    public SqlBuilder lt(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" < ");
        stringBuilder.append(val.toString());
        return this;
    }

    public SqlBuilder ne(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" <> ");
        stringBuilder.append(val.toString());
        return this;
    }
    
    public SqlBuilder notNull(FilterItem val) {
        stringBuilder.append(val.getQualifiedName());
        stringBuilder.append(" is not null ");
        return this;
    }
    
    public SqlBuilder openExp() {
        stringBuilder.append(" ( ");
        return this;
    }

    public SqlBuilder or() {
        stringBuilder.append(" OR ");
        return this;
    }

    /**
     * Clears the text and every clause, and puts limit back to its default with position at 0.
     */
    public void resetFilter() {
        stringBuilder.setLength(0);
        usingLimit=false;
        position=0;
        limit=LIMIT_QT;
        groupBy="";
        orderBy="";
    }

    /**
     * Replaces any earlier group by, so only one column is kept.
     */
    public SqlBuilder setGroupBy(FilterItem val) {
        groupBy=String.format(" group by %s",val.getQualifiedName());
        return this;
    }

    public SqlBuilder setLimit(int lim) {
        this.limit = lim;
        usingLimit=true;
        return this;
    }

    public SqlBuilder setOrderBy(FilterItem val) {
        // Defaults to ascending.
        return setOrderBy(val, Boolean.TRUE);
    }

    public SqlBuilder setPosition(int pos) {
        this.position = pos;
        return this;
    }

    @Override
    public String toString() {
        // setPosition(40) with setLimit(20) gives "limit 40, 20", with the offset before the row
        // count.
        String limitString = (usingLimit)?String.format("limit %d, %d", position, limit):"";
        // The order of the pieces puts group by before order by before limit. Empty clauses still
        // get their separating spaces.
        return String.format("%s %s %s %s", stringBuilder.toString(), groupBy, orderBy, limitString);
    }

    public SqlBuilder where() {
        stringBuilder.append(" WHERE ");
        return this;
    }
    
    /**
     * Replaces any earlier ordering. true gives asc and false gives desc.
     */
    public SqlBuilder setOrderBy(FilterItem val,Boolean ascending) {
        orderBy=String.format(" order by %s %s",val.getQualifiedName(),((ascending)?"asc":"desc"));
        return this;
    }
    
}
