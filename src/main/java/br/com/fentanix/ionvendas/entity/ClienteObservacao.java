/*
 * Plain data holder for one client code, holding five obs strings, three obsentrega and three
 * obsgerencial strings, a msgcircular string and two dates, with plain getters and setters.
 * ClienteObservacao$TypeAdapter reads and writes each field under a JSON key of the same name.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ClienteObservacao extends EntityBase {

    /**
     * The five constants are distinct powers of two, so each one sets a single bit and any
     * combination stays distinguishable. For example, OBS1 | OBS3 equals 5, and 5 & OBS3 is
     * non-zero while 5 & OBS2 is zero.
     */
    public static final int OBS1 = 1, OBS2 = 2, OBS3 = 4, OBS4 = 8, OBS5 = 16;

    /**
     * codcli is the only primitive field, so it defaults to 0 and the JSON adapter always writes
     * it.
     */
    private int codcli;

    /**
     * Each String and Date field may be null, and the JSON adapter omits a null field instead of
     * writing a JSON null.
     */
    private String msgcircular;

    /**
     * The setter keeps the given Date object itself, so changing that object later also changes
     * what this entity reports.
     */
    private Date msgcircularDtfim;

    private Date msgcircularDtini;

    /**
     * The setters store values as given, with no trimming or length checks, so an empty string and
     * null stay distinct.
     */
    private String obs1;

    private String obs2;

    private String obs3;

    private String obs4;

    private String obs5;

    private String obsentrega1;

    private String obsentrega2;

    private String obsentrega3;

    private String obsgerencial1;

    private String obsgerencial2;

    private String obsgerencial3;

    public int getCodcli() {
        return codcli;
    }

    public String getMsgcircular() {
        return msgcircular;
    }

    public Date getMsgcircularDtfim() {
        return msgcircularDtfim;
    }

    public Date getMsgcircularDtini() {
        return msgcircularDtini;
    }

    public String getObs1() {
        return obs1;
    }

    public String getObs2() {
        return obs2;
    }

    public String getObs3() {
        return obs3;
    }

    public String getObs4() {
        return obs4;
    }

    public String getObs5() {
        return obs5;
    }

    public String getObsentrega1() {
        return obsentrega1;
    }

    public String getObsentrega2() {
        return obsentrega2;
    }

    public String getObsentrega3() {
        return obsentrega3;
    }

    public String getObsgerencial1() {
        return obsgerencial1;
    }

    public String getObsgerencial2() {
        return obsgerencial2;
    }

    public String getObsgerencial3() {
        return obsgerencial3;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setMsgcircular(String msgcircular) {
        this.msgcircular = msgcircular;
    }

    public void setMsgcircularDtfim(Date msgcircularDtfim) {
        this.msgcircularDtfim = msgcircularDtfim;
    }

    public void setMsgcircularDtini(Date msgcircularDtini) {
        this.msgcircularDtini = msgcircularDtini;
    }

    public void setObs1(String obs1) {
        this.obs1 = obs1;
    }

    public void setObs2(String obs2) {
        this.obs2 = obs2;
    }

    public void setObs3(String obs3) {
        this.obs3 = obs3;
    }

    public void setObs4(String obs4) {
        this.obs4 = obs4;
    }

    public void setObs5(String obs5) {
        this.obs5 = obs5;
    }

    public void setObsentrega1(String obsentrega1) {
        this.obsentrega1 = obsentrega1;
    }

    public void setObsentrega2(String obsentrega2) {
        this.obsentrega2 = obsentrega2;
    }

    public void setObsentrega3(String obsentrega3) {
        this.obsentrega3 = obsentrega3;
    }

    public void setObsgerencial1(String obsgerencial1) {
        this.obsgerencial1 = obsgerencial1;
    }

    public void setObsgerencial2(String obsgerencial2) {
        this.obsgerencial2 = obsgerencial2;
    }

    public void setObsgerencial3(String obsgerencial3) {
        this.obsgerencial3 = obsgerencial3;
    }

}
