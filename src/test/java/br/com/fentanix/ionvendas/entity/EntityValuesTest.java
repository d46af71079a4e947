package br.com.fentanix.ionvendas.entity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entities as values: their keys in hash-based collections and their JSON. */
@RunWith(RobolectricTestRunner.class)
public class EntityValuesTest {

    /** Two suppliers of one code are equal, whatever their names, so a set holds one of them. */
    @Test
    public void suppliersOfOneCodeAreOneKey() {
        HashSet<Fornecedor> fornecedores = new HashSet<>(Arrays.asList(
                new Fornecedor(901, "Soja Viva Alimentos Ltda"), new Fornecedor(901, "SOJA VIVA")));

        assertEquals(1, fornecedores.size());
    }
}
