/*
 * Holds a set of text, coordinate, numeric and date values as plain mutable properties, each with
 * a getter and a setter and no logic of its own. Every field is a reference type, so each starts
 * as null and can be set back to null, including the numeric and date values.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ClienteProspeccao extends EntityBase {
    /**
     * This identifier is kept as a String, not as a number.
     */
    private String prospectId;
    private String cnpj;
    private String fantasia;
    private String razaoSocial;
    private String email;
    private String telefone;
    private String obs;
    /**
     * The coordinates are boxed Doubles, so an unset value is null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;
    private Integer codVendedor;
    private Integer userId;
    /**
     * Stored as the Date reference passed to the setter, not as a copy.
     */
    private Date prospectDate;
    /**
     * A boxed Integer, so callers must handle null before unboxing it.
     */
    private Integer prospectResult;

    /**
     * Creates an instance with every field null, to be filled through the setters.
     */
    public ClienteProspeccao() {
    }

    public String getCnpj() {
        return cnpj;
    }

    public Integer getCodVendedor() {
        return codVendedor;
    }

    public String getEmail() {
        return email;
    }

    public String getFantasia() {
        return fantasia;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getObs() {
        return obs;
    }

    public Date getProspectDate() {
        return prospectDate;
    }

    public String getProspectId() {
        return prospectId;
    }

    public Integer getProspectResult() {
        return prospectResult;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public String getTelefone() {
        return telefone;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodVendedor(Integer codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object show here too.
     */
    public void setProspectDate(Date prospectDate) {
        this.prospectDate = prospectDate;
    }

    public void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    public void setProspectResult(Integer prospectResult) {
        this.prospectResult = prospectResult;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
