/*
 * Pairs an InfoDinamica with the outcome of evaluating it: the expression result text, a
 * validation flag and a highlight color from ListAlertView.AlertColors. toString renders this as
 * one line of label, dot filler and result, or as an empty string when there is nothing to show.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.util.TextFormatter;
import br.com.fentanix.ionvendas.view.ListAlertView;

public class InfoDinamicaOutput extends EntityBase {

    /**
     * Width handed to TextFormatter.padRight when the label is filled with dots.
     */
    private final int QUANTIDADE_PONTOS_COMPLETAR_ROTULO = 28;

    private InfoDinamica infoDinamica;
    private ListAlertView.AlertColors resultadoDestaque;
    private String resultadoExpressao;
    private boolean resultadoValidacao;

    public InfoDinamica getInfoDinamica() {
        return infoDinamica;
    }

    public ListAlertView.AlertColors getResultadoDestaque() {
        return resultadoDestaque;
    }

    public String getResultadoExpressao() {
        return resultadoExpressao;
    }

    public boolean isResultadoValidacao() {
        return resultadoValidacao;
    }

    public void setInfoDinamica(InfoDinamica infoDinamica) {
        this.infoDinamica = infoDinamica;
    }

    public void setResultadoDestaque(ListAlertView.AlertColors resultadoDestaque) {
        this.resultadoDestaque = resultadoDestaque;
    }

    public void setResultadoExpressao(String resultadoExpressao) {
        this.resultadoExpressao = resultadoExpressao;
    }

    public void setResultadoValidacao(boolean resultadoValidacao) {
        this.resultadoValidacao = resultadoValidacao;
    }

    @Override
    public String toString() {

        // getInfoDinamica() is tested before getTipoDado(), so a missing InfoDinamica returns ""
        // instead of throwing. Line-break entries, a null label and a null result also give "".
        if (getInfoDinamica() == null || getInfoDinamica().getTipoDado().equals(InfoDinamica.TipoDado.QUEBRA_LINHA)
                || infoDinamica == null || infoDinamica.getRotulo() == null || getResultadoExpressao() == null)
            return "";

        // Example: the label " Total " is trimmed to "Total" and gets one space. It then goes to
        // padRight with width 28 and fill '.', and a space plus the result is appended.
        String value = TextFormatter.padRight(infoDinamica.getRotulo().trim() + " ", QUANTIDADE_PONTOS_COMPLETAR_ROTULO, '.') + " ";

        value += getResultadoExpressao();
        return value;
    }
}
