/*
 * Describes one entry of a query menu: a numeric id plus an optional title, description, icon and
 * color. Identity rests on the id alone, so two items with the same id are equal and hash alike
 * even when their titles differ. That lets them act as set members or map keys while their display
 * fields change.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class ConsultaItem extends EntityBase {

    /**
     * Built-in entries use these negative ids, each distinct from the others, which keeps them
     * apart from any non-negative id.
     */
    public static final int CURVA_ABC = -7;
    public static final int DEVOLUCOES_DEFAULT_ID = -9;
    public static final int EVOLUCAO_VENDAS_CLIENTE_DEFAULT_ID = -11;
    public static final int HISTORICO_COLETAS_ESTOQUE_DEFAULT_ID = -12;
    public static final int HISTORICO_MOVIMENTACAO_CC_DEFAULT_ID = -5;
    public static final int HISTORICO_MOVIMENTACAO_CC_FORNEC_DEFAULT_ID = -6;
    public static final int HISTORICO_PEDIDO_DEFAULT_ID = -4;
    public static final int POLITICAS_COMERCIAIS_DEFAULT_ID = -2;
    public static final int PRODUTOS_DEFAULT_ID = -1;
    public static final int PRONTA_ENTREGA_DEFAULT_ID = -10;
    public static final int RELATORIOS_DEFAULT_ID = -8;
    public static final int TITULOS_DEFAULT_ID = -3;

    private String description;
    private String title;
    /**
     * -1 marks icon and color as unset until a setter runs.
     */
    private int icon = -1;
    private int color = -1;
    private int id;

    public ConsultaItem(int id) {
        this.id = id;
    }

    /**
     * Compares ids only; title, description, icon and color play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return (o instanceof ConsultaItem) && ((ConsultaItem)o).getId() == getId();
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hashes the id only, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
