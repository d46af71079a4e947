/*
 * Dispatches a tax-ID check by type name to CpfCnpjValidator or InscricaoEstadualValidator and
 * returns its boolean result. The value is cast to String, so a non-String value throws
 * ClassCastException, and an unknown type name returns false.
 */
package br.com.fentanix.ionvendas.util.validator;

import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.ionvendas.util.inscricaoestadual.InscricaoEstadualValidator;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public class TaxIdValidator {

    private static boolean isCnpj(Object value) {
        return CpfCnpjValidator.isValidCnpj((String) value);
    }

    private static boolean isCpf(Object value) {
        return CpfCnpjValidator.isValidCpf((String) value);
    }

    /**
     * For "inscricaoEstadual" the first extra argument must be the state code (UF) as a String;
     * other types ignore params.
     */
    public static boolean validate(String type, Object val, Object ... params) {
        switch (type) {
            case "inscricaoEstadual":
                if (params == null || params.length == 0) {
                    throw new IonRuntimeException("Para a validação de inscrição estadual, deve ser informado a UF.");
                }
                return isInscricaoEstadual(val, params[0]);
            case "cpf": return isCpf(val);
            case "cnpj": return isCnpj(val);
            // Accepts the value if it passes either the CPF or the CNPJ check.
            case "cpfCnpj": return isCpf(val) || isCnpj(val);
            default:
                return false;
        }
    }

    private static boolean isInscricaoEstadual(Object value, Object uf) {
        // A null or non-String UF fails this test and raises an error instead of returning false.
        if (uf instanceof String) {
            return InscricaoEstadualValidator.validarInscricaoEstadual((String) value, (String) uf);
        } else {
            throw new IonRuntimeException("Para a validação de inscrição estadual, deve ser informado a UF como primeiro argumento.");
        }
    }
}
