/*
 * Carries one validation result, Critica, tied to a parent record. It holds the result, the
 * parent's type, id and session, free-text and technical data, metadata and an int tStamp. The two
 * nested enums each map to and from a short text code through getValue and getResultForId. Any
 * code they do not recognise falls back to UNKNOW.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;
import java.util.Date;

public class Critica extends EntityBase {

    /**
     * All strings stay null until set. Critica$TypeAdapter omits null ones when writing JSON.
     */
    private String criticaData, criticaID, criticaMetaInf, criticaTechnicalData,
            parentData, parentDataExtended1, parentDataExtended2, parentID, parentSessionID;
    private Date criticaDate;
    private CriticaResult criticaResult;
    private CriticaTipo parentType;
    /**
     * A primitive int, so it reads 0 until set and cannot be null.
     */
    private int tStamp;

    public String getCriticaData() {
        return criticaData;
    }

    public Date getCriticaDate() {
        return criticaDate;
    }

    public String getCriticaID() {
        return criticaID;
    }

    public String getCriticaMetaInf() {
        return criticaMetaInf;
    }

    public CriticaResult getCriticaResult() {
        return criticaResult;
    }

    public String getCriticaTechnicalData() {
        return criticaTechnicalData;
    }

    public String getParentData() {
        return parentData;
    }

    public String getParentDataExtended1() {
        return parentDataExtended1;
    }

    public String getParentDataExtended2() {
        return parentDataExtended2;
    }

    public String getParentID() {
        return parentID;
    }

    public String getParentSessionID() {
        return parentSessionID;
    }

    public CriticaTipo getParentType() {
        return parentType;
    }

    public int getTStamp() {
        return tStamp;
    }

    public void setCriticaData(String criticaData) {
        this.criticaData = criticaData;
    }

    public void setCriticaDate(Date criticaDate) {
        this.criticaDate = criticaDate;
    }

    public void setCriticaID(String criticaID) {
        this.criticaID = criticaID;
    }

    public void setCriticaMetaInf(String criticaMetaInf) {
        this.criticaMetaInf = criticaMetaInf;
    }

    public void setCriticaResult(CriticaResult criticaResult) {
        this.criticaResult = criticaResult;
    }

    public void setCriticaTechnicalData(String criticaTechnicalData) {
        this.criticaTechnicalData = criticaTechnicalData;
    }

    public void setParentData(String parentData) {
        this.parentData = parentData;
    }

    public void setParentDataExtended1(String parentDataExtended1) {
        this.parentDataExtended1 = parentDataExtended1;
    }

    public void setParentDataExtended2(String parentDataExtended2) {
        this.parentDataExtended2 = parentDataExtended2;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setParentSessionID(String parentSessionID) {
        this.parentSessionID = parentSessionID;
    }

    public void setParentType(CriticaTipo parentType) {
        this.parentType = parentType;
    }

    public void setTStamp(int tStamp) {
        this.tStamp = tStamp;
    }

    /**
     * Each constant carries a two-letter code. getResultForId(r.getValue()) returns r for every
     * constant, including UNKNOW, whose "UK" reaches the default branch.
     */
    public enum CriticaResult implements Serializable {

        ERROR("ER"), WARNING("WN"), SUCESS("OK"), UNKNOW("UK");

        private String value;

        CriticaResult(String result) {
            value = result;
        }

        /**
         * "WN" returns WARNING, while "UK", "xx" or "" all return UNKNOW. Matching is exact and
         * case-sensitive, so "ok" gives UNKNOW. A null id throws NullPointerException, since a
         * switch on a null String does.
         */
        public static CriticaResult getResultForId(String id) {
            switch (id) {
                case "ER": return ERROR;
                case "WN": return WARNING;
                case "OK": return SUCESS;
                default: return UNKNOW;
            }
        }

        /**
         * The code the constructor stored, for example "ER" for ERROR. It is the input
         * getResultForId maps back.
         */
        public String getValue() {
            return value;
        }

    }

    /**
     * Same scheme as CriticaResult: getResultForId(t.getValue()) returns t for every constant, and
     * UNKNOW's "UK" reaches the default branch.
     */
    public enum CriticaTipo implements Serializable {

        PEDIDO("OR"), CLIENTE("CL"), UNKNOW("UK");

        private String value;

        CriticaTipo(String value) {
            this.value = value;
        }

        /**
         * "OR" returns PEDIDO and "CL" returns CLIENTE. Every other string, including lowercase
         * forms, returns UNKNOW. A null id throws NullPointerException.
         */
        public static CriticaTipo getResultForId(String id) {
            switch (id) {
                case "OR": return PEDIDO;
                case "CL": return CLIENTE;
                default: return UNKNOW;
            }
        }

        public String getValue() {
            return value;
        }

    }
}
