/*
 * Mask is an entity that carries a bit-flag value plus a label, description, color, type, info and
 * display order, with a checked state exposed through Android's Checkable. The MaskOption ids are
 * the distinct powers of two 1, 2, 4 and 8, so options combine by bitwise OR; for example,
 * FILTROS|DETALHES is 5. filter and the two contains methods test masks against such combinations.
 * Equality and hashing use only the mask value, so masks that differ only in their text are
 * treated as the same.
 */
package br.com.fentanix.ionvendas.entity;

import android.widget.Checkable;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Mask extends EntityBase implements Checkable {

    public enum MaskType {
        TITULOS("T"),
        CLIENTES("C"),
        PRODUTOS("P"),
        POLITICA_INCENTIVO("PI"),
        CAMPANHA_DESCONTO("CP");

        private String typeId;

        MaskType(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeId() {
            return typeId;
        }
    }

    /**
     * Each id occupies its own bit, so any set of options fits in one long without collisions.
     */
    public enum MaskOption {

        FILTROS(1),

        LISTAGEM(2),

        DETALHES(4),

        CARDS(8);

        private long id;

        MaskOption(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    /**
     * Builds a new list of the masks whose own bits all lie within filterMask, using the instance
     * contains. Input order is kept and the input list is not changed. For example, with
     * filterMask 3, masks 1, 2 and 3 are kept but 4 is not. An empty input gives an empty list.
     */
    public static List<Mask> filter(List<Mask> masks, long filterMask) {
        List<Mask> list = new ArrayList<>();
        for (Mask mask : masks) {
            if (mask.contains(filterMask))
                list.add(mask);
        }
        return list;
    }

    /**
     * True when every bit of filterMask is set in mask; for example, mask 7 with filter 5 gives
     * 7&5 = 5, which is true. A filter of 0 matches every mask.
     */
    public static boolean contains(long mask, long filterMask) {
        return (mask & filterMask) == filterMask;
    }

    /**
     * Tests the opposite direction from the static version: this mask's bits must be a subset of
     * filterMask. For example, mask 2 with filter 3 gives 3&2 = 2, which is true. A mask of 0
     * matches any filter.
     */
    public boolean contains(long filterMask) {
        return (filterMask & this.getMask()) == this.getMask();
    }

    public static Mask create(long mask, String label, String color, String description, String type) {
        return create(mask, label, color, description, type, null);
    }

    /**
     * order and checked are not set here, so they stay at 0 and false.
     */
    public static Mask create(long mask, String label, String color, String description, String type, String info) {
        Mask newMask = new Mask();
        newMask.setLabel(label);
        newMask.setColor(color);
        newMask.setMask(mask);
        newMask.setDescription(description);
        newMask.setType(type);
        newMask.setInfo(info);
        return newMask;
    }

    private long mask;
    private String label;
    private String description;
    private String color;
    private String type;
    private boolean checked;
    private long order;
    private String info;

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getInfo() {
        return info;
    }

    public String getLabel() {
        return label;
    }

    public long getMask() {
        return mask;
    }

    public long getOrder() {
        return order;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMask(long mask) {
        this.mask = mask;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void toggle() {
        this.setChecked(!this.isChecked());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Mask)) return false;
        // Only the mask values are compared; label, color, order and checked are ignored.
        return obj instanceof Mask && ((Mask) obj).getMask() == this.getMask();
    }

    @Override
    public int hashCode() {
        // The hash is derived from the mask alone, which keeps it consistent with equals.
        return Objects.hash(this.getMask());
    }
}
