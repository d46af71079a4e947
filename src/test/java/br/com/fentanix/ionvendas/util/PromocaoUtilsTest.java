package br.com.fentanix.ionvendas.util;

import static org.junit.Assert.assertEquals;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Promocao;

import org.junit.Test;

/** The price a quantity promotion gives the order item, from the item's original price. */
public class PromocaoUtilsTest {

    /** A promotion of -10% is a markup: 20,00 becomes 22,00. */
    @Test
    public void negativePercentageRaisesThePrice() {
        PedidoItem item = new PedidoItem();
        item.setPrecoOriginal(20);
        Promocao promocao = new Promocao();
        promocao.setPercDesc(-0.1);

        assertEquals(22.0, PromocaoUtils.getPrecoComPromocao(item, promocao), 0.0001);
    }
}
