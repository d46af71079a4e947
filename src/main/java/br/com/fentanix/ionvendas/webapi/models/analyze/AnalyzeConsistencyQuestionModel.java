/*
 * Extends the AnalyzeConsistency entity with a tipo value that holds an analysis-type string. Its
 * constructor passes a new, empty AnalyzeConsistencyQuestionParamtersModel to
 * setParametrosRequisicao, so a fresh instance starts with a parameters object already in place.
 * Callers fill that object in rather than build one themselves.
 */
package br.com.fentanix.ionvendas.webapi.models.analyze;

import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;

import java.io.Serializable;

public class AnalyzeConsistencyQuestionModel extends AnalyzeConsistency implements Serializable {

    private AnalyzeConsistencyQuestionTypeModel tipo;

    public AnalyzeConsistencyQuestionModel() {
        setParametrosRequisicao(new AnalyzeConsistencyQuestionParamtersModel());
    }

    public AnalyzeConsistencyQuestionTypeModel getTipo() {
        return tipo;
    }

    public void setTipo(AnalyzeConsistencyQuestionTypeModel tipo) {
        this.tipo = tipo;
    }

    /**
     * Declares only a one-argument constructor, so Java gives it no no-argument constructor, and
     * every instance must be created with a tipoAnalise value.
     */
    public static class AnalyzeConsistencyQuestionTypeModel {

        private String descricao;

        private String tipoAnalise;

        public AnalyzeConsistencyQuestionTypeModel(String tipoAnalise) {
            this.tipoAnalise = tipoAnalise;
        }

        public String getTipoAnalise() {
            return tipoAnalise;
        }

        public void setTipoAnalise(String tipoAnalise) {
            this.tipoAnalise = tipoAnalise;
        }
    }

}
