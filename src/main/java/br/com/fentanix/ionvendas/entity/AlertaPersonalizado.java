/*
 * Holds one configurable alert: a numeric code, a description, a script kept as text, and two
 * classifications given by nested enums. TipoAlerta pairs each constant with an int code, and
 * TipoValidacao pairs each with a one-letter string code. Each enum's getValue turns a stored code
 * back into a constant and falls back to a default, rather than failing, for codes it does not
 * list. The class itself adds only plain accessors to EntityBase and does no checking.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class AlertaPersonalizado extends EntityBase {
    private int codAlerta;
    private String descricao;
    private String script;
    private TipoAlerta tipoAlerta;
    private TipoValidacao tipoValidacao;

    public int getCodAlerta() {
        return this.codAlerta;
    }

    public void setCodAlerta(int codAlerta) {
        this.codAlerta = codAlerta;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getScript() {
        return this.script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public TipoAlerta getTipoAlerta() {
        return this.tipoAlerta;
    }

    public void setTipoAlerta(TipoAlerta tipoAlerta) {
        this.tipoAlerta = tipoAlerta;
    }

    public TipoValidacao getTipoValidacao() {
        return this.tipoValidacao;
    }

    public void setTipoValidacao(TipoValidacao tipoValidacao) {
        this.tipoValidacao = tipoValidacao;
    }

    /**
     * Each constant keeps the int code returned by getId, numbered 1 to 4 in declaration order.
     */
    public enum TipoAlerta {
        INICIO_PEDIDO(1),
        SALVAR_PEDIDO(2),
        INICIO_PRODUTO(3),
        SALVAR_PRODUTO(4);

        private int id;

        TipoAlerta(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Maps a code back to its constant; 1 and every unlisted value, such as 0 or 7, return
         * INICIO_PEDIDO, so getValue(7).getId() gives 1, not 7.
         */
        public static TipoAlerta getValue(int id) {
            switch (id) {
                case 2:
                    return SALVAR_PEDIDO;
                case 3:
                    return INICIO_PRODUTO;
                case 4:
                    return SALVAR_PRODUTO;
                case 1:
                default:
                    return INICIO_PEDIDO;
            }
        }
    }

    public enum TipoValidacao {
        INFORMATIVO("I"),
        ALERTA("A"),
        ERRO("E"),
        NONE("");

        private String id;

        TipoValidacao(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * Matches the one-letter code exactly, so lowercase "e" or any other unlisted text yields
         * NONE, while a null argument makes the string switch throw NullPointerException.
         */
        public static TipoValidacao getValue(String id) {
            switch (id) {
                case "I":
                    return INFORMATIVO;
                case "A":
                    return ALERTA;
                case "E":
                    return ERRO;
                default:
                    return NONE;
            }
        }
    }
}
