/*
 * Describes one consistency analysis request: its code, the requesting user id, a device status
 * with its date, the request date, the request parameters model and retry bookkeeping. Nested
 * enums fix the vocabularies around it: how an analysis runs (TypeExecution), what it checks
 * (TypeAnalyze, with sub-checks in TypeSubAnalyze) and the status values (StatusAnalyze). Each
 * enum carries a stored id and a readable text that toString returns. A static getTypeForId turns
 * a stored id back into a constant; three of the lookups throw on unknown ids, while
 * TypeSubAnalyze falls back to a default.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyQuestionParamtersModel;
import br.com.fentanix.libraries.ionexception.IonException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AnalyzeConsistency extends EntityBase {
    private String codAnalise;
    private int userId;
    private String deviceStatus;
    private Date deviceStatusData;
    private Date dataRequisicao;
    private AnalyzeConsistencyQuestionParamtersModel parametrosRequisicao;
    /**
     * Retry bookkeeping is stored as given; nothing in this class changes or checks retryCount or
     * nextRetry.
     */
    private int retryCount;
    private long nextRetry;

    public String getCodAnalise() {
        return this.codAnalise;
    }

    public void setCodAnalise(String codAnalise) {
        this.codAnalise = codAnalise;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceStatus() {
        return this.deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public Date getDeviceStatusData() {
        return this.deviceStatusData;
    }

    public void setDeviceStatusData(Date deviceStatusData) {
        this.deviceStatusData = deviceStatusData;
    }

    public Date getDataRequisicao() {
        return this.dataRequisicao;
    }

    public void setDataRequisicao(Date dataRequisicao) {
        this.dataRequisicao = dataRequisicao;
    }

    /**
     * Never returns null: on the first call with no value set it creates an empty model and keeps
     * it, so later calls return that same object and changes made through it stay in this entity;
     * setting null makes the next call create a fresh one.
     */
    public AnalyzeConsistencyQuestionParamtersModel getParametrosRequisicao() {
        if (this.parametrosRequisicao == null)
            parametrosRequisicao = new AnalyzeConsistencyQuestionParamtersModel();
        return parametrosRequisicao;
    }

    public void setParametrosRequisicao(AnalyzeConsistencyQuestionParamtersModel parametrosRequisicao) {
        this.parametrosRequisicao = parametrosRequisicao;
    }

    /**
     * Execution modes with int ids 0 to 2, each with a readable description used as its text form.
     */
    public enum TypeExecution implements Serializable {
        ANALYZE_BACKGROUND(0, "Executar em background"),
        ANALYZE_UI(1, "Executar na UI."),
        ANALYZE_UI_ORDER(2, "Executar na UI dentro de um pedido aberto.");

        private final int id;
        private final String descricao;

        private TypeExecution(int id, String descricao) {
            this.id = id;
            this.descricao = descricao;
        }

        /**
         * Turns a stored int back into a mode; any id outside 0 to 2, for example 3 or -1, throws
         * IonException rather than choosing a default.
         */
        public static TypeExecution getTypeForId(int id) throws IonException {
            switch (id) {
                case 0:
                    return ANALYZE_BACKGROUND;
                case 1:
                    return ANALYZE_UI;
                case 2:
                    return ANALYZE_UI_ORDER;
                default:
                    throw new IonException("Tipo de execução não existe!");
            }
        }

        /**
         * Gives the description, not the constant name, so string concatenation shows the
         * description; valueOf still expects the constant name, so this text cannot be parsed back
         * with valueOf.
         */
        @Override
        public String toString() {
            return getDescricao();
        }

        public int getId() {
            return id;
        }

        public String getDescricao() {
            return descricao;
        }
    }

    /**
     * Analysis kinds, each with the string id read by getTypeForId, a description shown by
     * toString, and an optional list of sub-analyses.
     */
    public enum TypeAnalyze implements Serializable {
        ANALYZE_CLIENT("CLIENTES", "Cliente que não aparece", null),
        ANALYZE_PRODUCT("PRODUTOS", "Produto que não aparece", null),
        ANALYZE_CAMPAIGN("CAMPANHAS_DESC", "Campanha que não aparece", null),
        /**
         * Only this constant carries sub-analyses, all three TypeSubAnalyze values; every other
         * constant passes null.
         */
        ANALYZE_CAMPAIGN_FLEX("CAMPANHAS_FLEX", "Campanha Flex não aplica desconto", new ArrayList<>(Arrays.asList(TypeSubAnalyze.ANALYZE_MEDICAMENT, TypeSubAnalyze.ANALYZE_METHODOLOGY_1, TypeSubAnalyze.ANALYZE_METHODOLOGY_2))),
        ANALYZE_BRINDE("BRINDES", "Brinde que não aparece", null),
        ANALYZE_ITEM_GRADE("ITEM_GRADE", "Produto grade que não aparece", null);

        private final String id;
        private final String description;
        private final List<TypeSubAnalyze> itens;

        private TypeAnalyze(String id, String description, List<TypeSubAnalyze> itens) {
            this.id = id;
            this.description = description;
            this.itens = itens;
        }

        /**
         * Matches the id exactly, so "produtos" or a trailing space throws; unknown ids throw a
         * plain Exception, unlike the IonException of the other throwing lookups, and a null id
         * throws NullPointerException from the string switch.
         */
        public static TypeAnalyze getTypeForId(String id) throws Exception {
            switch (id) {
                case "PRODUTOS":
                    return ANALYZE_PRODUCT;
                case "CAMPANHAS_DESC":
                    return ANALYZE_CAMPAIGN;
                case "CAMPANHAS_FLEX":
                    return ANALYZE_CAMPAIGN_FLEX;
                case "BRINDES":
                    return ANALYZE_BRINDE;
                case "ITEM_GRADE":
                    return ANALYZE_ITEM_GRADE;
                case "CLIENTES":
                    return ANALYZE_CLIENT;
                default:
                    throw new Exception("Type AnalyzeConsistency invalid!");
            }
        }

        @Override
        public String toString() {
            return getDescription();
        }

        public String getDescription() {
            return this.description;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns null for every constant except ANALYZE_CAMPAIGN_FLEX, so callers must check
         * before iterating; the list returned is the constant's own ArrayList, not a copy, and
         * since each constant exists once, a change made through it is seen by every later caller.
         */
        public List<TypeSubAnalyze> getItens() {
            return this.itens;
        }

        /**
         * True for five of the six kinds; only ANALYZE_CLIENT gives false.
         */
        public boolean isOpenPedido() {
            return this != ANALYZE_CLIENT;
        }
    }

    public enum TypeSubAnalyze implements Serializable {
        ANALYZE_MEDICAMENT("0", "Medicamento"),
        ANALYZE_METHODOLOGY_1("1", "Campanha Metodologia 1 (P&G)"),
        ANALYZE_METHODOLOGY_2("2", "Campanha Metodologia 0 (Colgate)");

        private final String id;
        private final String description;

        private TypeSubAnalyze(String id, String description) {
            this.id = id;
            this.description = description;
        }

        /**
         * Maps "1" and "2" to the methodology constants; "0" and any other string, such as "9",
         * return ANALYZE_MEDICAMENT instead of failing, though a null id still throws
         * NullPointerException.
         */
        public static TypeSubAnalyze getTypeForId(String id) {
            switch (id) {
                case "1":
                    return ANALYZE_METHODOLOGY_1;
                case "2":
                    return ANALYZE_METHODOLOGY_2;
                case "0":
                default:
                    return ANALYZE_MEDICAMENT;
            }
        }

        @Override
        public String toString() {
            return getDescription();
        }

        public String getDescription() {
            return this.description;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Status values, each with an uppercase id and a readable description returned by toString.
     */
    public enum StatusAnalyze implements Serializable {
        PENDENTE_STATUS("PENDENTE", "Pendente"),
        FINALIZADO_STATUS("FINALIZADO", "Finalizado"),
        ERRO_STATUS("ERRO", "Ocorreu um erro ao processar."),
        RECEBIDO_STATUS("RECEBIDO", "Recebido");

        private final String id;
        private final String descricao;

        private StatusAnalyze(String id, String descricao) {
            this.id = id;
            this.descricao = descricao;
        }

        /**
         * Accepts only the four exact uppercase ids; anything else, such as "Pendente" taken from
         * the descricao text, throws IonException.
         */
        public static StatusAnalyze getTypeForId(String id) throws IonException {
            switch (id) {
                case "PENDENTE":
                    return PENDENTE_STATUS;
                case "FINALIZADO":
                    return FINALIZADO_STATUS;
                case "ERRO":
                    return ERRO_STATUS;
                case "RECEBIDO":
                    return RECEBIDO_STATUS;
                default:
                    throw new IonException("Tipo de execução não existe!");
            }
        }

        @Override
        public String toString() {
            return getDescricao();
        }

        public String getDescricao() {
            return descricao;
        }

        public String getId() {
            return id;
        }
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getNextRetry() {
        return this.nextRetry;
    }

    public void setNextRetry(long nextRetry) {
        this.nextRetry = nextRetry;
    }
}
