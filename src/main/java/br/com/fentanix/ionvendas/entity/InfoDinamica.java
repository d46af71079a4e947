/*
 * Describes one configurable piece of information: description, label, expression and validation
 * strings, display order, a code, and two enum-typed kinds. Plain getters and setters hold the
 * values. The nested enums turn stored codes back into constants through getValue, which takes an
 * int for the data type and a string for the info type.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class InfoDinamica extends EntityBase {

    private String descricao;
    private String rotulo;
    /**
     * Read and written only through getTipoMensagem and setTipoMensagem; no accessor carries the
     * field's own name.
     */
    private TipoInfo tipoInfo;
    private TipoDado tipoDado;
    private String expressao;
    private String validacao;
    private int sequencia;
    private int codInfo;

    public int getCodInfo() {
        return codInfo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getExpressao() {
        return expressao;
    }

    public String getRotulo() {
        return rotulo;
    }

    public int getSequencia() {
        return sequencia;
    }

    public TipoDado getTipoDado() {
        return tipoDado;
    }

    public TipoInfo getTipoMensagem() {
        return tipoInfo;
    }

    public String getValidacao() {
        return validacao;
    }

    public void setCodInfo(int codInfo) {
        this.codInfo = codInfo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setExpressao(String expressao) {
        this.expressao = expressao;
    }

    public void setRotulo(String rotulo) {
        this.rotulo = rotulo;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setTipoDado(TipoDado tipoDado) {
        this.tipoDado = tipoDado;
    }

    public void setTipoMensagem(TipoInfo tipoMensagem) {
        this.tipoInfo = tipoMensagem;
    }

    public void setValidacao(String validacao) {
        this.validacao = validacao;
    }

    public enum TipoDado {

        TEXTO(0), MOEDA(1), NUMERICO(2), DECIMAL(3), BOOLEAN(4), ACRESCIMO_DESCONTO(5), QUEBRA_LINHA(6), PERCENTUAL(7);

        private final int id;

        TipoDado(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Maps a stored id to its constant, and each id from 1 to 7 matches the constant whose
         * getId returns it, so getValue(x.getId()) gives back x for every constant. Any other
         * value, such as 0, -1 or 8, falls to the default and yields TEXTO, so unknown codes never
         * throw.
         */
        public static TipoDado getValue(int value) {

            switch (value) {
                case 1:
                    return TipoDado.MOEDA;
                case 2:
                    return TipoDado.NUMERICO;
                case 3:
                    return TipoDado.DECIMAL;
                case 4:
                    return TipoDado.BOOLEAN;
                case 5:
                    return TipoDado.ACRESCIMO_DESCONTO;
                case 6:
                    return TipoDado.QUEBRA_LINHA;
                case 7:
                    return TipoDado.PERCENTUAL;
                default:
                    return TipoDado.TEXTO;
            }
        }
    }

    public enum TipoInfo {

        INFO_PRODUTO("IP");

        private final String id;

        TipoInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns INFO_PRODUTO for "IP" and also for any other non-null string, because the
         * fallback after the switch is the same constant. A null value throws
         * NullPointerException, since a switch on a String dereferences it.
         */
        public static TipoInfo getValue(String value) {

            switch (value) {
                case "IP":
                    return TipoInfo.INFO_PRODUTO;
            }

            return TipoInfo.INFO_PRODUTO;
        }
    }
}
