/*
 * Wraps one EntityProtocol entity as a list item and forwards property and protocol-code lookups
 * to it. Both lookups return null when the wrapped entity is null.
 */
package br.com.fentanix.ionvendas.entity.base;

public class SectionItem<T extends EntityProtocol<P>, P> implements
        EntityProtocol<P> {

    public static final int TYPE_ITEM = 1;
    private final T entity;

    public SectionItem(T entity) {

        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    @Override
    public EntityProperty getProperty(String key) {

        return entity != null ? this.entity.getProperty(key) : null;
    }

    @Override
    public P getProtocolCode() {
        return entity != null ? entity.getProtocolCode() : null;
    }

    /**
     * Returns TYPE_ITEM, which is 1, whatever the wrapped entity is.
     */
    public int getType() {
        return TYPE_ITEM;
    }

    public boolean isHeader() {
        return false;
    }

}
