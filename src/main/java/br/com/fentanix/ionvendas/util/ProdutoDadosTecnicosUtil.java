/*
 * Builds the text used to share a product: its base description, optionally followed by its
 * auxiliary codes and technical descriptions, kept within 1024 characters. getSharableDescription
 * checks a permission and the product code, loads both lists, then builds the text with
 * buildTechnicalData and cuts it with truncateText. Whenever the feature is off or loading fails,
 * the base description is returned unchanged.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.List;

/**
 * Monta os dados técnicos compartilháveis do produto.
 */
public final class ProdutoDadosTecnicosUtil {

    /**
     * Adds nothing for a null or empty list, or when every line normalizes to empty. Otherwise it
     * adds a blank line, then the title if present, then the kept lines joined by single newlines.
     */
    private static void appendSection(StringBuilder builder, String titulo, List<String> linhas) {
        if (linhas == null || linhas.isEmpty()) {
            return;
        }

        StringBuilder conteudo = new StringBuilder();
        for (String item : linhas) {
            String valor = TextFormatter.normalizeText(item);
            if (valor.isEmpty()) {
                continue;
            }
            // The newline goes only between kept lines, so the section never ends with one.
            if (conteudo.length() > 0) {
                conteudo.append("\n");
            }
            conteudo.append(valor);
        }

        if (conteudo.length() == 0) {
            return;
        }

        // Added only after content is known to exist, so an empty section leaves no stray blank
        // lines.
        builder.append("\n\n");
        if (titulo != null && !titulo.isEmpty()) {
            builder.append(titulo).append("\n");
        }
        builder.append(conteudo);
    }

    /**
     * Resources are read through the application context, so a call needs no Context argument.
     */
    private static String getStringById(int resId) {
        return IonApplication.getInstance().getString(resId);
    }

    /**
     * Retorna a descrição do produto enriquecida com os dados técnicos,
     * preservando sempre a descrição base quando a funcionalidade não está disponível.
     */
    public static String getSharableDescription(ProductCandidate produto) {
        // toString() of the candidate is the base text that every path returns or extends.
        String descricaoBase = produto.toString();
        PermissionsManager permissions = PermissionsManager.getInstance();

        if (!permissions.isAllowed(PermissionsManager.ORDER_20801)) {
            return descricaoBase;
        }
        // A code of 0 has no auxiliary data to look up, so the database is not touched.
        if (produto.getCodProd() == 0) {
            return descricaoBase;
        }

        try (ProdutoBll produtoBll = new ProdutoBll()) {
            List<String> codigosAuxiliares = produtoBll.listCodigosAuxiliares(produto.getCodProd());
            List<String> dadosTecnicos = produtoBll.listDescricoesAuxiliares(produto.getCodProd());
            // Codes come before technical data. For example, a base "Soap", codes ["A1"] and empty
            // data gives "Soap", a blank line, the codes title and "A1", with no data section.
            String resumoTecnico = buildTechnicalData(
                    descricaoBase,
                    getStringById(R.string.informacoes_tecnicas),
                    codigosAuxiliares,
                    getStringById(R.string.dados_tecnicos),
                    dadosTecnicos
            );
            String resumoFinal = truncateText(
                    resumoTecnico,
                    descricaoBase,
                    getStringById(R.string.dados_tecnicos_truncados)
            );
            // A shorter result means truncateText cut the text or fell back to the base, so the
            // original length is logged.
            if (resumoFinal.length() < resumoTecnico.length()) {
                LogManager.info(
                        "ProdutoDadosTecnicosUtil",
                        "Dados técnicos truncados no compartilhamento do produto "
                                + produto.getCodProd()
                                + ": "
                                + resumoTecnico.length()
                                + " caracteres para um limite de 1024"
                );
            }
            return resumoFinal;
        } catch (Exception e) {
            // Any failure while loading or building is logged, and the plain description is shared
            // instead.
            LogManager.error("ProdutoDadosTecnicosUtil", "Erro ao carregar os dados técnicos do produto " + produto.getCodProd(), e);
            return descricaoBase;
        }
    }

    /**
     * Monta o texto final com os dados auxiliares, mantendo blocos vazios fora do compartilhamento.
     */
    static String buildTechnicalData(String descricaoBase,
                                             String tituloCodigos,
                                             List<String> codigosAuxiliares,
                                             String tituloDadosTecnicos,
                                             List<String> descricoesTecnicas) {
        // Starts from the base so that truncateText can rely on the result beginning with
        // descricaoBase.
        StringBuilder resumoTecnico = new StringBuilder(descricaoBase);
        appendSection(resumoTecnico, tituloCodigos, codigosAuxiliares);
        appendSection(resumoTecnico, tituloDadosTecnicos, descricoesTecnicas);
        return resumoTecnico.toString();
    }

    /**
     * Strips only '\n' characters from the end; other whitespace stays. An all-newline string
     * becomes empty.
     */
    private static String trimTrailingNewlines(String texto) {
        int endIndex = texto.length();
        while (endIndex > 0 && texto.charAt(endIndex - 1) == '\n') {
            endIndex--;
        }
        return texto.substring(0, endIndex);
    }

    /**
     * Trunca o conteúdo técnico em até 1024 caracteres, preservando a descrição e os separadores completos possíveis.
     */
    static String truncateText(String texto, String descricaoBase, String avisoTruncamento) {
        // Texts of up to 1024 characters pass through unchanged, with no notice.
        if (texto.length() <= 1024) {
            return texto;
        }

        // The notice goes on its own line. A null or empty notice adds nothing and takes no space.
        String sufixoAviso = (avisoTruncamento == null || avisoTruncamento.isEmpty()) ? "" : "\n" + avisoTruncamento;
        // Room left for content once the notice is reserved. If the base alone does not fit, only
        // the base is returned, which may itself exceed 1024.
        int maxContent = 1024 - sufixoAviso.length();
        if (maxContent <= descricaoBase.length()) {
            return descricaoBase;
        }

        // The cut is at the last newline at or before maxContent, so no line is split. For
        // example, with a 21-character suffix, maxContent is 1003; a newline at 950 keeps the
        // first 950 characters, plus 21, giving at most 1024.
        int cutIndex = texto.lastIndexOf("\n", maxContent);
        // With no newline in range, the base is used, and the check below then returns it without
        // the notice.
        String conteudoTruncado = cutIndex < 0 ? descricaoBase : trimTrailingNewlines(texto.substring(0, cutIndex));

        // A cut that falls inside or at the end of the base adds nothing useful, so the base is
        // returned without the notice.
        if (conteudoTruncado.length() <= descricaoBase.length()) {
            return descricaoBase;
        }
        return conteudoTruncado + sufixoAviso;
    }

    private ProdutoDadosTecnicosUtil() {
    }
}
