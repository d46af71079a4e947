/*
 * Checks Brazilian CPF (11 characters) and CNPJ (14 characters) numbers by stripping formatting
 * with normalize, recomputing the two trailing mod-11 check digits from the leading characters,
 * and comparing the rebuilt string with the input.
 */
package br.com.fentanix.ionvendas.util.inscricaoestadual;

import org.apache.commons.lang3.StringUtils;

public class CpfCnpjValidator
{
    /**
     * Weights are read right-aligned by computeCheckDigit, so 9 CPF base digits use 10..2 and 10
     * digits use 11..2.
     */
    private static final int[] cpfWeights = new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final int[] cnpjWeights = new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    //calculo do fator verificador
    private static int computeCheckDigit(String value, int[] weights)
    {
        int sum = 0;
        for (int i = value.length() - 1; i >= 0; i--)
        {
            // The index lines up the last character with the last weight; e.g. a 12-character CNPJ
            // base against 13 weights starts at index 1 (weight 5). A value longer than the
            // weights array would give a negative index.
            sum += (value.charAt(i) - '0') * weights[weights.length - value.length() + i];
        }
        int mod = 11 - sum % 11;
        // Remainders 0 and 1 give 11 and 10, which become 0; e.g. sum 30 gives 30 % 11 = 8 and
        // digit 3.
        return mod > 9 ? 0 : mod;
    }

    public static String normalize(String str)
    {
        // E.g. "123.456.789-09" becomes "12345678909"; letters survive, and a null argument throws
        // NullPointerException.
        return str.toUpperCase().replaceAll("[^A-Z0-9]", "");
    }

    public static boolean isSameDocument(String cpfCnpj, String anotherCpfCnpj)
    {
        return normalize(cpfCnpj).equals(normalize(anotherCpfCnpj));
    }

    public static boolean isValidDocument(String cpfCnpj)
    {
        if (StringUtils.isEmpty(cpfCnpj))
            return false;

        else if (StringUtils.equals(normalize(cpfCnpj).length() + "", "14"))
            return isValidCnpj(cpfCnpj);

        else if (StringUtils.equals(normalize(cpfCnpj).length() + "", "11"))
            return isValidCpf(cpfCnpj);

        else
            return false;
    }

    public static boolean isValidCnpj(String cnpj)
    {
        if (null != cnpj)
        {
            cnpj = normalize(cnpj);
        }

        if (null == cnpj || cnpj.length() != 14)
        {
            return false;
        } else
        {
            //recupera o fator verificador com base em posições fixas e conhecidas do array
            int firstVerificationDigit = computeCheckDigit(cnpj.substring(0, 12), cnpjWeights);

            int secondVerificationDigit = computeCheckDigit(cnpj.substring(0, 12) + firstVerificationDigit, cnpjWeights);

            String v = cnpj.substring(0, 12) + firstVerificationDigit + secondVerificationDigit;
            return cnpj.equals(v);
        }
    }

    public static boolean isValidCpf(String cpf)
    {
        if (null != cpf)
        {
            cpf = normalize(cpf);
        }

        if (null == cpf || cpf.length() != 11)
        {
            return false;
        } else
        {
            int firstVerificationDigit = computeCheckDigit(cpf.substring(0, 9), cpfWeights);
            int secondVerificationDigit = computeCheckDigit(cpf.substring(0, 9) + firstVerificationDigit, cpfWeights);
            String v = cpf.substring(0, 9) + firstVerificationDigit + secondVerificationDigit;
            return cpf.equals(v);
        }
    }
}
