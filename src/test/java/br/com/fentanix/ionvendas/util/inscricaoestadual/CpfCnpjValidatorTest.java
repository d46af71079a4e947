package br.com.fentanix.ionvendas.util.inscricaoestadual;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpfCnpjValidatorTest
{
    @Test
    public void checkDigitsDecideCpfAndCnpj()
    {
        assertTrue(CpfCnpjValidator.isValidDocument("529.982.247-25"));
        assertFalse(CpfCnpjValidator.isValidDocument("529.982.247-24"));
        assertTrue(CpfCnpjValidator.isValidDocument("11.222.333/0001-81"));
        assertFalse(CpfCnpjValidator.isValidDocument("11.222.333/0001-80"));
        assertFalse(CpfCnpjValidator.isValidDocument("1234"));
    }
}
