/*
 * Validates Brazilian state tax registration numbers (inscrição estadual) against the check-digit
 * rules of the state named by a two-letter code. validarInscricaoEstadual strips every non-digit
 * and upper-cases the code. It then resolves the code to an Estado constant and passes the digits
 * to one private per-state routine. That routine rebuilds one or two check digits from weighted
 * sums and compares them with the trailing digits. getMensagemErroDigitos checks only the digit
 * count per state, and getMascaraInscricaoEstadual supplies an input mask; neither calls the
 * validators. Most routines index characters without checking length, so input shorter than the
 * count getMensagemErroDigitos demands makes charAt or substring throw rather than return false.
 */
package br.com.fentanix.ionvendas.util.inscricaoestadual;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Estado;

import java.util.Arrays;
import java.util.List;

/**
 * Has no fields; every member is static, so calls share no state.
 */
public class InscricaoEstadualValidator {

    /**
     * Handles two formats. The 12-digit form has check digits at the ninth and twelfth characters.
     * The 'P'-prefixed form, whose letter validarInscricaoEstadual puts back, has a single check
     * digit at the tenth character. Any length other than 12 goes to the prefixed branch, which
     * rejects input not starting with 'P'.
     */
    private static boolean validarSaoPaulo(String valor) {

        int soma = 0;
        int d1;

        if (valor.length() == 12) {

            // One weight for each of the first eight digits; index 8 holds the first check digit.
            // Example: leading digits 1,1,0,0,0,0,0,0 give 1×1 + 1×3 = 4, so the ninth digit must
            // be 4.
            int[] pesos = new int[]{1, 3, 4, 5, 6, 7, 8, 10};

            // Runs over indexes 0 to 7 (length 12 minus 4), with p stepping through the weights in
            // the same order.
            for (int i = 0, p = 0; i < valor.length() - 4; i++) {
                if (i == 1 || i == 7) {
                    soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * pesos[p++];
                } else {
                    soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * pesos[p++];
                }
            }

            // Keeps only the last decimal digit of the remainder, so remainders 0 to 9 stand as
            // they are and 10 becomes 0.
            d1 = Integer.parseInt(String.valueOf(Integer.toString(soma % 11).charAt(Integer.toString(soma % 11).length() - 1)));

            // The second pass covers indexes 0 to 10, so the first check digit at index 8 is part
            // of the sum, weighted 4; weight 2 falls on index 10.
            pesos = new int[]{3, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2};
            soma = 0;
            for (int i = 0; i < valor.length() - 1; i++) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * pesos[i];
            }

            String d2_string = Integer.toString(soma % 11);

            // Same last-digit rule as the first digit: a remainder of 10 yields 0.
            int d2 = Integer.parseInt(String.valueOf(d2_string.charAt(d2_string.length() - 1)));

            // Both digits are compared as strings, the ninth character against d1 and the twelfth
            // against d2; either mismatch rejects the number.
            if (!(valor.substring(8, 9).equals(d1 + ""))) {
                return false;
            }
            if (!(valor.substring(11, 12).equals(d2 + ""))) {
                return false;
            }
        } else {

            // A lower-case 'p' is not accepted here or by the caller that restores the letter.
            if (valor.charAt(0) != 'P') {
                return false;
            }

            // Characters 1 to 9 after the letter. Only the first eight of them feed the sum; the
            // ninth, valor index 9, is the check digit tested below.
            String base = valor.substring(1, 10);

            int[] pesos = new int[]{1, 3, 4, 5, 6, 7, 8, 10};

            for (int i = 0, p = 0; i < base.length() - 1; i++) {
                if (i == 1 || i == 7) {
                    soma += Integer.parseInt(String.valueOf(base.charAt(i))) * pesos[p++];
                } else {
                    soma += Integer.parseInt(String.valueOf(base.charAt(i))) * pesos[p++];
                }
            }
            // Remainder 10 becomes 0 through the same last-character trick as the 12-digit branch.
            String d1_string = Integer.toString(soma % 11);

            d1 = Integer.parseInt(String.valueOf(d1_string.charAt(d1_string.length() - 1)));

            if (!(valor.substring(9, 10).equals(d1 + ""))) {
                return false;
            }

        }

        return true;
    }

    /**
     * For a nine-digit number, the first eight digits are weighted 9 down to 2, and the digit is
     * 11 − remainder with 10 and 11 mapped to 0. Example: a sum of 95 leaves 7, so the last digit
     * must be 4. Sums of 99 or 100 leave 0 or 1 and require 0.
     */
    private static boolean validarSergipe(String valor) {
        int peso = 9;
        String d1;
        int soma = 0;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }
        int mod = 11 - soma % 11;

        d1 = (mod == 11 || mod == 10) ? "0" : String.valueOf(mod);

        return valor.substring(valor.length() - 1, valor.length()).equals(d1);
    }

    /**
     * Accepts the 11-digit form, where the digits at indexes 2 and 3 are left out of the sum, and
     * a 9-digit form converted to it.
     */
    private static boolean validarTocantins(String valor) {
        int peso = 9;
        int soma = 0;
        int d1;
        int mod;

        if (valor.length() == 9) {
            // Inserts "02" after the first two digits to reach the 11-digit layout. Because
            // indexes 2 and 3 are skipped below, the inserted digits never enter the sum. The
            // result equals weighting the original first eight digits 9 down to 2.
            valor = valor.substring(0, 2) + "02" + valor.substring(2);
        }

        for (int i = 0; i < valor.length() - 1; i++) {
            if (!(i == 2 || i == 3)) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
            }
        }

        mod = (soma % 11);
        // Remainder 0 or 1 gives 0, otherwise 11 − remainder. Example: a sum of 60 leaves 5, so
        // the last digit must be 6.
        d1 = (mod >= 2) ? (11 - mod) : 0;

        return valor.substring(valor.length() - 1, valor.length()).equals(d1 + "");
    }

    /**
     * Returns a formatted message naming the expected count or range of digits after non-digits
     * are stripped. It returns null when the count fits or the code matches no branch. Codes are
     * compared exactly, without the upper-casing validarInscricaoEstadual applies. A null code
     * throws NullPointerException at the first equals call.
     */
    public static String getMensagemErroDigitos(final String valor, final String siglaEstado) {
        // Nenhum
        String digitos;
        // The "none" option from the string resources has no state rules, so it gets its own
        // message before the digits are counted.
        if (siglaEstado.equals(IonApplication.getInstance().getString(R.string.opcao_nenhum))) {
            return IonApplication.getInstance().getString(R.string.erro_validar_ie_sem_uf);
        }
        // Removendo caracteres nao-numericos
        digitos = removerNaoNumericos(valor);
        // distrito federal, acre, minas gerais
        if (siglaEstado.equals(Estado.DISTRITOFEDERAL.getSigla())
                || siglaEstado.equals(Estado.ACRE.getSigla())
                || siglaEstado.equals(Estado.MINASGERAIS.getSigla())) {
            if (digitos.length() != 13) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "13");
            }
        }
        // alagoas, amapa, amazonas, ceara, espirito santo, goias, maranhao, mato grosso do sul, para, paraiba, sergipe, piaui, roraima, santa catarina
        else if (siglaEstado.equals(Estado.ALAGOAS.getSigla())
                || siglaEstado.equals(Estado.AMAPA.getSigla())
                || siglaEstado.equals(Estado.AMAZONAS.getSigla())
                || siglaEstado.equals(Estado.CEARA.getSigla())
                || siglaEstado.equals(Estado.ESPIRITOSANTO.getSigla())
                || siglaEstado.equals(Estado.GOIAS.getSigla())
                || siglaEstado.equals(Estado.MARANHAO.getSigla())
                || siglaEstado.equals(Estado.MATOGROSSODOSUL.getSigla())
                || siglaEstado.equals(Estado.PARA.getSigla())
                || siglaEstado.equals(Estado.PARAIBA.getSigla())
                || siglaEstado.equals(Estado.SERGIPE.getSigla())
                || siglaEstado.equals(Estado.PIAUI.getSigla())
                || siglaEstado.equals(Estado.RORAIMA.getSigla())
                || siglaEstado.equals(Estado.SANTACATARINA.getSigla())) {
            if (digitos.length() != 9) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "9");
            }
        }
        // tocantis
        else if (siglaEstado.equals(Estado.TOCANTINS.getSigla())) {
            // Range states use a second message resource formatted with the lower and upper bound.
            // Both bounds are inclusive, so 9, 10 and 11 digits pass here.
            if (!(digitos.length() >= 9 && digitos.length() <= 11)) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_intervalo_digitos), "9", "11");
            }
        }
        // bahia
        else if (siglaEstado.equals(Estado.BAHIA.getSigla())) {
            if (!(digitos.length() >= 8 && digitos.length() <= 9)) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_intervalo_digitos), "8", "9");
            }
        }
        // mato grosso
        else if (siglaEstado.equals(Estado.MATOGROSSO.getSigla())) {
            if (digitos.length() != 11) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "11");
            }
        }
        // parana
        else if (siglaEstado.equals(Estado.PARANA.getSigla())) {
            if (digitos.length() != 10) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "10");
            }
        }
        // rondonia
        else if (siglaEstado.equals(Estado.RONDONIA.getSigla())) {
            if (digitos.length() != 14) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "14");
            }
        }
        // rio de janeiro
        else if (siglaEstado.equals(Estado.RIODEJANEIRO.getSigla())) {
            if (digitos.length() != 8) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "8");
            }
        }
        // rio grande do norte
        else if (siglaEstado.equals(Estado.RIOGRANDEDONORTE.getSigla())) {
            if (!(digitos.length() >= 9 && digitos.length() <= 10)) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_intervalo_digitos), "9", "10");
            }
        }
        // rio grande do sul
        else if (siglaEstado.equals(Estado.RIOGRANDEDOSUL.getSigla())) {
            if (digitos.length() != 10) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "10");
            }
        }
        // sao paulo
        else if (siglaEstado.equals(Estado.SAOPAULO.getSigla())) {
            // The letter of the 'P' form is stripped before counting, so São Paulo is measured by
            // digits only.
            if (digitos.length() != 12) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_digitos), "12");
            }
        }
        // pernambuco
        else if (siglaEstado.equals(Estado.PERNAMBUCO.getSigla())) {
            if (!(digitos.length() >= 9 && digitos.length() <= 14)) {
                return String.format(IonApplication.getInstance().getString(R.string.erro_validar_ie_intervalo_digitos), "9", "14");
            }
        }

        // Reached both when the count fits and when the code matched no branch; the null result
        // does not tell these cases apart.
        return null;
    }

    /**
     * Returns the per-state check-digit verdict and throws IllegalArgumentException when the code
     * resolves to no state. The code is upper-cased first, so case does not matter here. A null
     * value throws from removerNaoNumericos.
     */
    public static boolean validarInscricaoEstadual(final String valor, String sigla) {
        String digitos;
        Estado estado;
        // Removendo caracteres nao-numericos
        digitos = removerNaoNumericos(valor);
        // Sigla do estado maiuscula
        if (sigla == null) {
            // A null code becomes an empty string so toUpperCase is never called on null; the
            // lookup result then decides, and null throws below.
            sigla = "";
        } else {
            sigla = sigla.toUpperCase();
        }
        // Obtendo o enum de estado
        estado = Estado.getEstadoBySigla(sigla);
        // Verifica se nao encontrou
        if (estado == null) {
            throw new IllegalArgumentException("A sigla informada \u00e9 inv\u00e1lida");
        }
        // verificando IE
        switch (estado) {
            case ACRE:
                return validarAcre(digitos);
            case ALAGOAS:
                return validarAlagoas(digitos);
            case AMAPA:
                return validarAmapa(digitos);
            case AMAZONAS:
                return validarAmazonas(digitos);
            case BAHIA:
                return validarBahia(digitos);
            case CEARA:
                return validarCeara(digitos);
            case ESPIRITOSANTO:
                return validarEspiritoSanto(digitos);
            case GOIAS:
                return validarGoias(digitos);
            case MARANHAO:
                return validarMaranhao(digitos);
            case MATOGROSSO:
                return validarMatoGrosso(digitos);
            case MATOGROSSODOSUL:
                return validarMatoGrossoDoSul(digitos);
            case MINASGERAIS:
                return validarMinasGerais(digitos);
            case PARA:
                return validarPara(digitos);
            case PARAIBA:
                return validarParaiba(digitos);
            case PARANA:
                return validarParana(digitos);
            case PERNAMBUCO:
                return validarPernambuco(digitos);
            case PIAUI:
                return validarPiaui(digitos);
            case RIODEJANEIRO:
                return validarRioDeJaneiro(digitos);
            case RIOGRANDEDONORTE:
                return validarRioGrandeDoNorte(digitos);
            case RIOGRANDEDOSUL:
                return validarRioGrandeDoSul(digitos);
            case RONDONIA:
                return validarRondonia(digitos);
            case RORAIMA:
                return validarRoraima(digitos);
            case SANTACATARINA:
                return validarSantaCatarina(digitos);
            case SERGIPE:
                return validarSergipe(digitos);
            case SAOPAULO:
                // Non-digits were stripped, so the São Paulo letter is restored from the raw
                // input. Only an upper-case 'P' at index 0 counts, and an empty raw value throws
                // here.
                digitos = valor.charAt(0) == 'P' ? "P" + digitos : digitos;
                return validarSaoPaulo(digitos);
            case TOCANTINS:
                return validarTocantins(digitos);
            case DISTRITOFEDERAL:
                return validarDistritoFederal(digitos);
            // Constants without a case are reported invalid instead of throwing.
            default:
                return false;
        }
    }

    /**
     * Returns an input mask with one '#' per digit plus literal separators, or null for an
     * unmatched code. Matching is exact, and a null code throws. Example: the Acre mask holds 13
     * '#', the count getMensagemErroDigitos requires for Acre.
     */
    public static String getMascaraInscricaoEstadual(final String siglaEstado) {
        if (siglaEstado.equals(Estado.ACRE.getSigla())) {
            return "##.###.###/###-##";
        } else if (siglaEstado.equals(Estado.ALAGOAS.getSigla())) {
            return "#########";
        } else if (siglaEstado.equals(Estado.AMAPA.getSigla())) {
            return "#########";
        } else if (siglaEstado.equals(Estado.AMAZONAS.getSigla())) {
            return "##.###.###-#";
        } else if (siglaEstado.equals(Estado.GOIAS.getSigla())) {
            return "##.###.###-#";
        } else if (siglaEstado.equals(Estado.BAHIA.getSigla())) {
            return "#######-##";
        } else if (siglaEstado.equals(Estado.CEARA.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.ESPIRITOSANTO.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.MARANHAO.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.MATOGROSSODOSUL.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.PARAIBA.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.PIAUI.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.RORAIMA.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.SERGIPE.getSigla())) {
            return "########-#";
        } else if (siglaEstado.equals(Estado.DISTRITOFEDERAL.getSigla())) {
            return "###########-##";
        } else if (siglaEstado.equals(Estado.MATOGROSSO.getSigla())) {
            return "##########-#";
        } else if (siglaEstado.equals(Estado.MINASGERAIS.getSigla())) {
            return "###.###.###/####";
        } else if (siglaEstado.equals(Estado.PARA.getSigla())) {
            return "##-######-#";
        } else if (siglaEstado.equals(Estado.PARANA.getSigla())) {
            return "###.#####-##";
        } else if (siglaEstado.equals(Estado.PERNAMBUCO.getSigla())) {
            return "############-##";
        } else if (siglaEstado.equals(Estado.RIODEJANEIRO.getSigla())) {
            return "##.###.##-#";
        } else if (siglaEstado.equals(Estado.RIOGRANDEDONORTE.getSigla())) {
            return "##.###.###-#";
        } else if (siglaEstado.equals(Estado.RIOGRANDEDOSUL.getSigla())) {
            return "###/#######";
        } else if (siglaEstado.equals(Estado.RONDONIA.getSigla())) {
            return "#############-#";
        } else if (siglaEstado.equals(Estado.SAOPAULO.getSigla())) {
            return "###.###.###.###";
        } else if (siglaEstado.equals(Estado.SANTACATARINA.getSigla())) {
            return "###.###.###";
        } else if (siglaEstado.equals(Estado.TOCANTINS.getSigla())) {
            return "##########-#";
        }
        return null;
    }

    /**
     * The pattern matches runs of non-digit characters, including empty runs, and replacing them
     * with nothing leaves only ASCII 0 to 9. Example: "12.345-6" becomes "123456". A null input
     * throws.
     */
    private static String removerNaoNumericos(final String rawStr) {
        return rawStr.replaceAll("[^0-9]*", "");
    }


    //region Validacao Inscricao Estadual

    private static boolean validarAcre(final String valor) {

        // Acre numbers must begin with 0 then 1: index i must hold the digit i for the first two
        // places.
        for (int i = 0; i < 2; i++) {

            int aux = Integer.parseInt(String.valueOf(valor.charAt(i)));
            if (aux != i) {
                return false;

            }
        }

        // First check digit: the first eleven digits of the 13-digit number are weighted 4, 3, 2
        // and then 9 down to 2. The digit is 11 − remainder, with 10 and 11 mapped to 0.
        int peso1 = 4;
        int peso2 = 9;

        String d1;
        int soma = 0;

        for (int i = 0; i < valor.length() - 2; i++) {
            if (i < 3) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
            }
        }

        int mod = 11 - soma % 11;
        d1 = ((mod == 10 || mod == 11) ? 0 : mod) + "";

        peso1 = 5;
        peso2 = 9;
        String d2;

        // Second check digit: the first one stands just before the last place and takes weight 2.
        // The first eleven digits are weighted 5, 4, 3, 2 and then 9 down to 3.
        soma = Integer.parseInt(d1) * 2;

        for (int i = 0; i < valor.length() - 2; i++) {
            if (i < 4) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
            }
        }

        mod = 11 - soma % 11;
        d2 = (((mod == 10 || mod == 11) ? 0 : mod) + "");

        // The two computed digits, in order, must equal the last two characters.
        return (d1 + d2).equals(valor.substring(valor.length() - 2, valor.length()));
    }

    /**
     * Alagoas numbers must start with 24.
     */
    private static boolean validarAlagoas(final String valor) {
        if (!valor.substring(0, 2).equals("24")) {
            return false;
        }

        // The third digit must be one of these six values.
        int[] digitos = new int[]{0, 3, 5, 6, 7, 8};
        boolean corresponde = false;

        for (int i = 0; i < 6; i++) {
            int aux = Integer.parseInt(String.valueOf(valor.charAt(2)));
            if (aux == digitos[i]) {
                corresponde = true;
                break;
            }
        }

        if (!corresponde) {
            return false;
        }
        int peso = 9;
        String digito_verificador;
        int soma = 0;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }
        // Multiplying by 10 before taking the remainder gives the digit directly, and remainder 10
        // becomes 0. Example: a weighted sum of 50 gives 500 mod 11 = 5, so the last digit must be
        // 5.
        soma *= 10;

        // Resto da divisao por 11
        soma %= 11;

        digito_verificador = (soma == 10) ? "0" : String.valueOf(soma);

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Amapá numbers must start with 03.
     */
    private static boolean validarAmapa(final String valor) {
        if (!valor.substring(0, 2).equals("03")) {
            return false;
        }

        // The digits before the check digit, read as a number, pick the starting sum and the digit
        // used when 11 − remainder is 11. The leading 0 disappears, so "03017001" reads as
        // 3017001.
        long valor_aux = Long.parseLong(valor.substring(0, valor.length() - 1));
        int pdigito;
        int soma;

        // Example: base 03017001 falls in the first range, so the sum starts at 9. Weights 9 down
        // to 2 add 24 + 6 + 35 + 2 = 67, for a total of 76. The remainder is 10, and 11 − 10 = 1,
        // so the check digit must be 1.
        if (valor_aux >= 3017001 && valor_aux <= 3019022) {
            pdigito = 1;
            soma = 9;
        } else if (valor_aux >= 3000001 && valor_aux <= 3017000) {
            soma = 5;
            pdigito = 0;
        } else if (valor_aux >= 3019023) {
            soma = 0;
            pdigito = 0;
        } else {
            soma = -1;
            pdigito = -1;
        }

        int peso = 9;
        String digito_verificador;
        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        int mod = 11 - soma % 11;
        // 11 − remainder of 10 gives 0, of 11 gives the range's digit, and any other value is used
        // as it is.
        digito_verificador = ((mod == 10) ? 0 : (mod == 11) ? pdigito : mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
    }

    /**
     * Weights 9 down to 2 on all but the last digit. A sum below 11 gives 11 − sum directly, so 2
     * gives 9. From 11 upward, remainder 0 or 1 gives 0, otherwise 11 − remainder, so 95 leaves 7
     * and gives 4.
     */
    private static boolean validarAmazonas(final String valor) {
        int peso = 9;
        String digito_verificador;
        int soma = 0;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        if (soma >= 11) {
            soma %= 11;
            digito_verificador = (soma <= 1) ? "0" : (11 - soma) + "";
        } else {
            digito_verificador = (11 - soma) + "";
        }

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Handles eight- and nine-digit numbers whose last two places hold the check digits in reverse
     * order of computation: the first digit computed is the last one in the number.
     */
    private static boolean validarBahia(final String valor) {
        // The modulus depends on the first digit of an eight-digit number or the second digit of a
        // nine-digit one: 6, 7 or 9 selects 11, anything else selects 10.
        int modulo = (Integer.parseInt(String.valueOf(valor.charAt((valor.length() == 8) ? 0 : 1))) == 6)
                || (Integer.parseInt(String.valueOf(valor.charAt((valor.length() == 8) ? 0 : 1))) == 7)
                || (Integer.parseInt(String.valueOf(valor.charAt((valor.length() == 8) ? 0 : 1))) == 9) ? 11 : 10;

        // Weights start at 7 or 8 so that the last weight before the two check digits is 2.
        int peso = 7;

        if (valor.length() != 8)
            peso = 8;

        String d1;
        int soma = 0;

        for (int i = 0; i < valor.length() - 2; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        int mod = soma % modulo;
        // Remainder 0, or remainder 1 under modulus 11, gives 0; otherwise the digit is modulus −
        // remainder.
        d1 = ((mod == 0) || ((modulo == 11) && (mod == 1)) ? 0 : modulo - mod) + "";

        int peso2 = 8;

        if (valor.length() != 8)
            peso2 = 9;
        // The second pass weights the first computed digit by 2 and shifts every other weight up
        // by one.
        soma = Integer.parseInt(d1) * 2;

        for (int i = 0; i < valor.length() - 2; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
        }

        String d2;
        mod = soma % modulo;
        d2 = (((mod == 0) || ((modulo == 11) && (mod == 1)) ? 0 : modulo - mod) + "");

        // Example, modulus 10: for "12345663", 7 + 12 + 15 + 16 + 15 + 12 = 77 leaves 7, giving 3.
        // Then 3×2 + 98 = 104 leaves 4, giving 6, so the tail "63" matches.
        return (d2 + d1).equals(valor.substring(valor.length() - 2, valor.length()));
    }

    /**
     * Weights 9 down to 2 on all but the last digit, and the digit is 11 − remainder with 10 and
     * 11 mapped to 0. Example: a sum of 130 leaves 9, so the last digit must be 2.
     */
    private static boolean validarCeara(final String valor) {

        int peso = 9;
        String digito_verificador;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        mod = 11 - soma % 11;
        digito_verificador = ((mod == 10) || (mod == 11) ? 0 : mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Uses the same two-pass weighting as the Acre check, without the 0-1 prefix test. The first
     * eleven digits of the 13-digit number feed both passes, and the two results must match the
     * last two digits.
     */
    private static boolean validarDistritoFederal(final String valor) {

        int peso1 = 4;
        int peso2 = 9;

        String d1;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 2; i++) {
            if (i < 3) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
            }
        }

        mod = 11 - soma % 11;
        d1 = ((mod == 10 || mod == 11) ? 0 : mod) + "";

        peso1 = 5;
        peso2 = 9;
        String d2;

        soma = Integer.parseInt(d1) * 2;

        for (int i = 0; i < valor.length() - 2; i++) {
            if (i < 4) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
            }
        }

        mod = 11 - soma % 11;
        d2 = (((mod == 10 || mod == 11) ? 0 : mod) + "");

        return (d1 + d2).equals(valor.substring(valor.length() - 2, valor.length()));
    }

    /**
     * Weights 9 down to 2. Remainder 0 or 1 gives 0, and every other remainder gives 11 −
     * remainder.
     */
    private static boolean validarEspiritoSanto(final String valor) {
        int peso = 9;
        String digito_verificador;
        int soma = 0;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        int mod = soma % 11;
        digito_verificador = ((mod >= 2) ? ((mod > 1) ? (11 - mod) : -1) : 0) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Goiás numbers must start with 10, 11, 15 or 20.
     */
    private static boolean validarGoias(final String valor) {
        if (!("10".equals(valor.substring(0, 2)) || "11".equals(valor.substring(0, 2))
                || "15".equals(valor.substring(0, 2)) || "20".equals(valor.substring(0, 2)))) {
            return false;
        }

        String digito_verificador;
        int peso = 9;
        int mod9;
        int soma = 0;

        final String digito = valor.substring(valor.length() - 1, valor.length());

        // This single base accepts either 0 or 1 as its check digit and skips the weighted sum.
        if (valor.substring(0, valor.length() - 1).equals("11094402")) {
            return (digito.equals("0") || digito.equals("1"));
        } else {
            for (int i = 0; i < valor.length() - 1; i++) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
            }

            mod9 = soma % 11;
            long input = Long.parseLong(valor.substring(0, valor.length() - 1));

            switch (mod9) {
                case 0:
                    digito_verificador = "0";
                    break;
                case 1:
                    // Remainder 1 gives 1 only when the base, read as a number, lies in this
                    // inclusive range, and 0 otherwise.
                    digito_verificador = ((input >= 10103105 && input <= 10119997) ? 1 : 0) + "";
                    break;

                default:
                    // The remaining remainders, 2 to 10, give 11 − remainder.
                    digito_verificador = ((mod9 != 1) ? (11 - mod9) : -1) + "";
                    break;
            }

            return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
        }

    }

    /**
     * Maranhão numbers must start with 12. Weights 9 down to 2; remainder 0 or 1 gives 0,
     * otherwise 11 − remainder.
     */
    private static boolean validarMaranhao(final String valor) {
        if (!valor.substring(0, 2).equals("12")) {
            return false;
        }

        int peso = 9;
        String digito_verificador;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        mod = soma % 11;
        digito_verificador = ((mod == 0) || (mod == 1) ? 0 : 11 - mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * The first ten digits of the 11-digit number are weighted 3, 2 and then 9 down to 2.
     * Remainder 0 or 1 gives 0, otherwise 11 − remainder.
     */
    private static boolean validarMatoGrosso(final String valor) {
        int peso1 = 3;
        int peso2 = 9;
        String digito_verificador;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            if (i < 2) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
            }
        }

        mod = soma % 11;

        digito_verificador = ((mod == 0) || (mod == 1) ? 0 : 11 - mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Mato Grosso do Sul numbers must start with 28, then take weights 9 down to 2.
     */
    private static boolean validarMatoGrossoDoSul(final String valor) {

        if (!valor.substring(0, 2).equals("28")) {
            return false;
        }

        int peso = 9;
        String digito_verificador;
        int soma = 0;
        int mod;
        int digito;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        mod = soma % 11;
        digito = 11 - mod;

        // For the non-negative sums built here, this chain gives 0 for remainder 0 or 1 (where 11
        // − 1 is 10) and 11 − remainder otherwise.
        if (mod == 0)
            digito_verificador = "0";
        else if (mod > 0 && digito <= 9)
            digito_verificador = digito < 10 ? digito + "" : "-1";
        else if (mod > 0)
            digito_verificador = "0";
        else
            digito_verificador = "-1";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
    }

    /**
     * The 13-digit number carries two check digits. The first comes from a digit-sum rule on a
     * padded copy; the second comes from a weighted sum that includes the first.
     */
    private static boolean validarMinasGerais(final String valor) {
        final StringBuilder new_val = new StringBuilder();
        String digito_verificador;

        // Copies the first eleven digits and puts a 0 in front of the fourth, so the copy has
        // twelve digits.
        for (int i = 0; i < valor.length() - 2; i++) {

            if (Character.isDigit(valor.charAt(i))) {
                if (i == 3) {
                    new_val.append("0");
                    new_val.append(valor.charAt(i));
                } else {
                    new_val.append(valor.charAt(i));
                }
            }
        }
        int soma = 0;
        int soma2;

        // Weights alternate 1 and 2 from the left, and the digits of each product are added, so 7
        // × 2 = 14 adds 1 + 4 = 5.
        for (int i = 0; i < new_val.length(); i++) {
            if (i % 2 == 0) {
                String multi = Integer.toString(Integer.parseInt(String.valueOf(new_val.charAt(i))) * 1);
                for (int j = 0; j < multi.length(); j++) {
                    soma += Integer.parseInt(String.valueOf(multi.charAt(j)));
                }
            } else {
                String multi = Integer.toString(Integer.parseInt(String.valueOf(new_val.charAt(i))) * 2);
                for (int h = 0; h < multi.length(); h++) {
                    soma += Integer.parseInt(String.valueOf(multi.charAt(h)));
                }
            }
        }

        // Proxima dezena a partir da soma
        int dezena = soma;
        while (dezena % 10 != 0) {
            dezena++;
        }

        // Distance to the next multiple of ten, from 0 to 9. A sum of 47 rounds to 50 and gives 3;
        // a sum already ending in 0 gives 0.
        int parte1 = dezena - soma;

        // The second digit weights the first by 2. The first eleven original digits, not the
        // padded copy, are weighted 3, 2 and then 11 down to 3.
        soma = parte1 * 2;

        int aux1 = 3;
        int aux2 = 11;

        for (int j = 0; j < valor.length() - 2; j++) {
            if (j < 2) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(j))) * aux1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(j))) * aux2--;
            }
        }

        soma2 = soma % 11;

        digito_verificador = ((soma2 == 0) || (soma2 == 1) ? 0 : 11 - soma2) + "";

        // The empty string forces text concatenation, so the two digits are joined instead of
        // added.
        return (parte1 + "" + digito_verificador)
                .equals(valor.substring(valor.length() - 2, valor.length()));

    }

    /**
     * This routine checks the length itself and returns false for anything but nine digits, then
     * requires one of six prefixes.
     */
    private static boolean validarPara(String valor) {
        final List<String> prefixos = Arrays.asList("15", "75", "76", "77", "78", "79");

        if (valor.length() != 9)
            return false;

        if (!prefixos.contains(valor.substring(0, 2)))
            return false;

        final int[] pesos = new int[]{9, 8, 7, 6, 5, 4, 3, 2};

        int mod;
        int soma = 0;
        int digito_verificador;

        for (int i = 0, p = 0; i < valor.length() - 1; i++) {
            soma += Character.getNumericValue(valor.charAt(i)) * pesos[p++];
        }

        mod = 11 - soma % 11;

        // 11 − remainder with 10 and 11 mapped to 0, compared as integers rather than strings.
        digito_verificador = (mod == 10 || mod == 11 ? 0 : mod);

        return digito_verificador == Character.getNumericValue(valor.charAt(valor.length() - 1));
    }

    /**
     * Same rule as validarCeara: weights 9 down to 2, and 11 − remainder with 10 and 11 mapped to
     * 0.
     */
    private static boolean validarParaiba(final String valor) {

        int peso = 9;
        String digito_verificador;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        mod = 11 - soma % 11;
        digito_verificador = ((mod == 10) || (mod == 11) ? 0 : mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Ten digits with two check digits. The first comes from the first eight digits weighted 3, 2
     * and then 7 down to 2; remainder 0 or 1 gives 0, otherwise 11 − remainder.
     */
    private static boolean validarParana(final String valor) {

        int peso1 = 3;
        int peso2 = 7;

        String d1;
        int soma = 0;

        int mod;
        for (int i = 0; i < valor.length() - 2; i++) {
            if (i < 2) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
            }
        }

        mod = soma % 11;
        d1 = ((mod == 0 || mod == 1) ? 0 : 11 - mod) + "";

        peso1 = 4;
        peso2 = 7;
        String d2;

        // For the second check digit, the first takes weight 2, and the first eight digits are
        // weighted 4, 3, 2 and then 7 down to 3.
        soma = Integer.parseInt(d1) * 2;

        for (int i = 0; i < valor.length() - 2; i++) {
            if (i < 3) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--;
            }
        }

        mod = soma % 11;
        d2 = ((mod == 0 || mod == 1) ? 0 : 11 - mod) + "";

        return (d1 + d2).equals(valor.substring(valor.length() - 2, valor.length()));
    }

    /**
     * Nine digits carry two check digits; any other length is handled as the longer form with a
     * single check digit.
     */
    private static boolean validarPernambuco(final String valor) {

        String digito_verificador;
        int soma;
        int mod;

        if (valor.length() == 9) {
            int peso = 8;

            String val_aux1;

            soma = 0;

            // The first seven digits are weighted 8 down to 2. A remainder above 1 gives 11 −
            // remainder, otherwise 0.
            for (int i = 0; i < valor.length() - 2; i++) {
                if (peso >= 2) {
                    soma = soma + (Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--);
                }
            }

            mod = soma % 11;
            val_aux1 = (mod > 1) ? (11 - mod) + "" : 0 + "";

            // The first computed digit is appended to the seven base digits, and the eight are
            // weighted 9 down to 2 for the second digit.
            String val_aux2 = valor.substring(0, 7) + val_aux1;

            int p2 = 9;
            soma = 0;

            for (int i = 0; i < val_aux2.length(); i++) {
                if (p2 >= 2) {
                    soma += Integer.parseInt(String.valueOf(val_aux2.charAt(i))) * (p2--);
                }
            }

            mod = soma % 11;

            String val_aux3;

            // Appending the int 0 through string concatenation yields the character '0'.
            val_aux3 = val_aux1 + (mod > 1 ? ((11 - mod) + "") : 0);

            return val_aux3.equals(valor.substring(valor.length() - 2, valor.length()));
        } else {
            // Longer form: the first five digits take weights 5 down to 1, and the rest up to the
            // last take 9 downward, which is 9 down to 2 for 14 digits.
            int peso1 = 5;
            int peso2 = 9;

            soma = 0;

            for (int i = 0; i < valor.length() - 1; i++) {
                if (i < 5) {
                    soma = soma + (Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--);
                } else {
                    soma = soma + (Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--);
                }
            }

            mod = 11 - (soma % 11);

            // Values of 11 − remainder above 9 drop 10, so remainder 1 gives 0 and remainder 0
            // gives 1.
            digito_verificador = (mod > 9 ? ((mod - 10) + "") : (mod + ""));

            return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
        }
    }

    /**
     * Same rule as validarCeara: weights 9 down to 2, and 11 − remainder with 10 and 11 mapped to
     * 0.
     */
    private static boolean validarPiaui(final String valor) {
        int peso = 9;

        String digito_verificador;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        mod = 11 - soma % 11;
        digito_verificador = ((mod == 11) || (mod == 10) ? 0 : mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Rio Grande do Norte numbers must start with 20.
     */
    private static boolean validarRioGrandeDoNorte(final String valor) {
        if (!valor.substring(0, 2).equals("20")) {
            return false;
        }

        int peso;

        String digito_verificador;
        int soma;
        int mod;

        // Nine digits start weighting at 9 and ten digits at 10, so the last weight is 2 in both.
        // The sum is multiplied by 10, and the remainder by 11 is the digit, with 10 becoming 0.
        // Example: a sum of 23 gives 230 mod 11 = 10, so the digit is 0.
        if (valor.length() == 9) {

            peso = 9;
            soma = 0;

            for (int i = 0; i < valor.length() - 1; i++) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
            }

            soma *= 10;
            mod = soma % 11;

            digito_verificador = (mod == 10 ? 0 : mod) + "";

            return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
        } else {

            peso = 10;
            soma = 0;

            for (int i = 0; i < valor.length() - 1; i++) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
            }

            soma *= 10;
            mod = soma % 11;

            digito_verificador = (mod == 10 ? 0 : mod) + "";

            return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
        }
    }

    /**
     * The first digit takes weight 2 and the next eight take 9 down to 2. The digit is 11 −
     * remainder, with 10 and 11 mapped to 0.
     */
    private static boolean validarRioGrandeDoSul(final String valor) {
        int peso = 9;

        String digito_verificador;
        int soma = Integer.parseInt(String.valueOf(valor.charAt(0))) * 2;
        int mod;

        for (int i = 1; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        mod = 11 - soma % 11;

        digito_verificador = ((mod == 11 || mod == 10) ? 0 : mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
    }

    /**
     * The first digit takes weight 2 and the next six take 7 down to 2. A remainder above 1 gives
     * 11 − remainder, otherwise 0. Example: a sum of 40 leaves 7, so the digit must be 4.
     */
    private static boolean validarRioDeJaneiro(final String valor) {
        int peso = 7;

        String digito_verificador;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            if (i == 0) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * 2;
            } else {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
            }
        }

        mod = soma % 11;

        digito_verificador = (mod > 1 ? (11 - mod) : 0) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
    }

    /**
     * The first five digits are weighted 6 down to 2, and the rest up to the last 9 downward,
     * which is 9 down to 2 for 14 digits. The digit is 11 − remainder, with 10 and 11 reduced by
     * 10 to 0 and 1.
     */
    private static boolean validarRondonia(final String valor) {
        int peso1 = 6;
        int peso2 = 9;

        String digito_verificador;
        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            if (i < 5) {
                soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso1--;
            } else {
                soma = soma + (Integer.parseInt(String.valueOf(valor.charAt(i))) * peso2--);
            }
        }

        mod = 11 - soma % 11;
        digito_verificador = ((mod == 11) || (mod == 10) ? mod - 10 : mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    /**
     * Roraima numbers must start with 24.
     */
    private static boolean validarRoraima(final String valor) {
        if (!valor.substring(0, 2).equals("24")) {
            return false;
        }

        String digito_verificador;
        int soma = 0;
        // Weights rise from 1 at the first digit, and the check digit is the sum mod 9, so it lies
        // from 0 to 8. The prefix alone contributes 2×1 + 4×2 = 10.
        int p = 1;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * p;
            p = p + 1;
        }

        digito_verificador = (soma % 9) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);
    }

    /**
     * Weights 9 down to 2. Remainder 0 or 1 gives 0, otherwise 11 − remainder. Example: a sum of
     * 61 leaves 6 and needs 5.
     */
    private static boolean validarSantaCatarina(final String valor) {

        int peso = 9;
        String digito_verificador;

        int soma = 0;
        int mod;

        for (int i = 0; i < valor.length() - 1; i++) {
            soma += Integer.parseInt(String.valueOf(valor.charAt(i))) * peso--;
        }

        mod = soma % 11;
        digito_verificador = ((mod == 0) || (mod == 1) ? 0 : 11 - mod) + "";

        return valor.substring(valor.length() - 1, valor.length()).equals(digito_verificador);

    }

    //endregion
}
