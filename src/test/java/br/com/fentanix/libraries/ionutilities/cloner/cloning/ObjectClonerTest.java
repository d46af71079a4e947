package br.com.fentanix.libraries.ionutilities.cloner.cloning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import br.com.fentanix.ionvendas.entity.ClienteRefCom;

/**
 * Copies of entities (the client registration copies an address into its delivery, billing and
 * commercial addresses; the order managers keep a copy to undo) must not share state with the
 * original.
 */
public class ObjectClonerTest {

    static class Node {
        String name;
        Date date;
        List<Node> children = new ArrayList<>();
        Node parent;
    }

    @Test
    public void copyOfAnEntityChangesIndependently() {
        ClienteRefCom referencia = new ClienteRefCom();
        referencia.setEmpresa("Distribuidora Centro");
        referencia.setCodcli(15);

        ClienteRefCom copia = new ObjectCloner().deepClone(referencia);
        copia.setEmpresa("Atacado Sul");

        assertEquals("Distribuidora Centro", referencia.getEmpresa());
        assertEquals("Atacado Sul", copia.getEmpresa());
        assertEquals(15, copia.getCodcli());
    }

    @Test
    public void nestedObjectsAreCopiedAndCyclesKept() {
        Node root = new Node();
        root.name = "raiz";
        root.date = new Date(1000L);
        Node child = new Node();
        child.parent = root;
        root.children.add(child);

        Node copy = new ObjectCloner().deepClone(root);

        assertNotSame(root.children, copy.children);
        assertNotSame(child, copy.children.get(0));
        assertSame(copy, copy.children.get(0).parent);
        assertNotSame(root.date, copy.date);
        copy.date.setTime(2000L);
        assertEquals(1000L, root.date.getTime());
    }
}
