/*
 * Holds a layout's numeric id and name, and defines TipoLayout, a fixed set of layout kinds each
 * tied to an integer code from 1 to 8.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Layout extends EntityBase {
    private int layoutId;
    private String layoutName;

    public int getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public enum TipoLayout {
        CLIENTE_LISTAGEM(1),
        PEDIDO_TABELA(2),
        PEDIDO_PRODUTOS_MIX(3),
        PEDIDO_PRODUTOS(4),
        PEDIDO_TABELA_IMG(5),
        PEDIDO_PRODUTOS_MIX_IMG(6),
        PEDIDO_TABELA_OFERTA(7),
        PEDIDO_TABELA_OFERTA_IMG(8);

        private int layout;

        TipoLayout(int layout) {
            this.layout = layout;
        }

        /**
         * Maps a code back to its constant through an explicit switch, so 5 gives
         * PEDIDO_TABELA_IMG. Any code outside 1 to 8, including 0, gives null. A new constant
         * needs its own case here as well.
         */
        public static TipoLayout getTipoLayout(int layout) {
            switch (layout) {
                case 1:
                    return CLIENTE_LISTAGEM;
                case 2:
                    return PEDIDO_TABELA;
                case 3:
                    return PEDIDO_PRODUTOS_MIX;
                case 4:
                    return PEDIDO_PRODUTOS;
                case 5:
                    return PEDIDO_TABELA_IMG;
                case 6:
                    return PEDIDO_PRODUTOS_MIX_IMG;
                case 7:
                    return PEDIDO_TABELA_OFERTA;
                case 8:
                    return PEDIDO_TABELA_OFERTA_IMG;
                default:
                    return null;
            }
        }

        /**
         * Returns the code given to the constructor, the inverse of getTipoLayout.
         */
        public int getValue() {
            return layout;
        }
    }
}
