package br.com.fentanix.ionvendas.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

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

    /** A user with only an email and a password is written with them, and with no first name. */
    @Test
    public void userWithoutANameIsWritten() {
        User user = new User();
        user.setEmail("vendedor@empresa.example");
        user.setPassword("1234");

        assertEquals("{\"customerID\":0,\"companyID\":0,\"userID\":0,\"password\":\"1234\",\"email\":\"vendedor@empresa.example\"}",
                new User$TypeAdapter(new Gson()).toJson(user));
    }

    /** A title read without a discount has its daily interest on its whole amount: 900 * 0.03 / 30. */
    @Test
    public void titleWithoutADiscountHasDailyInterest() throws Exception {
        ClienteTitulo titulo = new ClienteTitulo$TypeAdapter(new Gson()).fromJson("{\"valor\":900.0,\"txjuros\":0.03}");

        assertEquals(0.9, titulo.getJurosDia(), 1e-9);
    }

    /** A gift rule read without a SKU minimum asks for no SKUs: 7 bought of a minimum of 3 give 2 gifts. */
    @Test
    public void giftRuleWithoutASkuMinimumGivesItsGifts() throws Exception {
        Brinde brinde = new Brinde$TypeAdapter(new Gson()).fromJson("{\"tipoRegra\":\"C\",\"qtMinimo\":3.0,\"qtAtendido\":7.0,\"qtGanhe\":1.0,\"grupoValido\":true}");

        assertEquals(2.0, brinde.getBrindesDisponivel(), 0);
    }
}
