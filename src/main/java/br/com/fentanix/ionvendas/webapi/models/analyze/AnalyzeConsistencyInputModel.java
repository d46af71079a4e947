package br.com.fentanix.ionvendas.webapi.models.analyze;

/**
 * Corpo de PUT suporte/analiseConsistencia/{id}: de onde vem a atualização e o novo status.
 */
public class AnalyzeConsistencyInputModel {

    private String origem;
    private String status;

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
