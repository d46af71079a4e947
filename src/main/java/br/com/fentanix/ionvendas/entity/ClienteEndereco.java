/*
 * Holds an address record made of strings, numeric codes and boxed values, plus a Tipo enum kept
 * in step with its two-letter code. setTipo and setTipoenderecoId each update both tipo and
 * tipoenderecoId, so the pair reflects whichever setter was called last. getDescription joins
 * endereco, numero and cidade into one line; toString returns that text, and equals and hashCode
 * compare it together with four address fields. The no-arg constructor marks every new instance as
 * sincronizado.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ClienteEndereco extends EntityBase implements EntityDescription, EntityProtocol<Integer> {

    private String enderecoID;
    private int codcli;
    private String tipoenderecoId;
    private ClienteEndereco.Tipo tipo;
    private long codendereco;
    private boolean sincronizado;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String cidade;
    private Integer codcidadeIBGE;
    private String estado;
    private String cep;
    private String telefone;
    private String celular;
    private String fax;
    private String pontoreferencia;
    private Long codbairro;
    private Integer codpraca;
    private Integer codcidade;
    private Integer codpais;
    private Integer numRegiaoFrete;
    private String nomeRegiao;

    /**
     * Each constant pairs a two-letter code, stored as tipoenderecoId, with an Android string
     * resource id for its label.
     */
    public enum Tipo {
        COMERCIAL("CM", R.string.COMERCIAL),
        ENTREGA("ET", R.string.ENTREGA),
        COBRANCA("CB", R.string.COBRANCA);

        private String id;
        private int resDescription;

        Tipo(String id, int resDescription) {
            this.id = id;
            this.resDescription = resDescription;
        }

        // Unknown ids fall back to ENTREGA
        public static Tipo getTipoById(String id) {
            // The default label sits directly above case "ET" and falls through into it, sharing
            // that return; moving it below another case would change which constant the fallback
            // yields.
            switch (id) {
                case "CM":
                    return COMERCIAL;
                default:
                case "ET":
                    return ENTREGA;
                case "CB":
                    return COBRANCA;
            }
        }

        public String getId() {
            return id;
        }

        public int getResDescription() {
            return resDescription;
        }
    }

    public ClienteEndereco() {
        // Starts true, so both a new object and one read from JSON without a sincronizado key
        // count as synchronized until setSincronizado(false) is called.
        this.sincronizado = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ClienteEndereco))
            return false;
        ClienteEndereco other = (ClienteEndereco) obj;
        // Compares the same five values that hashCode uses; because the description includes
        // numero, two addresses with the same street, bairro, cidade and estado but numero "10"
        // and "12" are not equal. codcli, codendereco, tipo and the phone fields play no part.
        return other.getEndereco().equals(this.getEndereco()) &&
                other.getBairro().equals(this.getBairro()) &&
                other.getCidade().equals(this.getCidade()) &&
                other.getEstado().equals(this.getEstado()) &&
                other.getDescription().equals(this.getDescription());
    }

    public String getBairro() {
        return bairro;
    }

    public String getCelular() {
        return celular;
    }

    public String getCep() {
        return cep;
    }

    public String getCidade() {
        return cidade;
    }

    public Long getCodbairro() {
        return codbairro;
    }

    public Integer getCodcidade() {
        return codcidade;
    }

    public Integer getCodcidadeIBGE() {
        return codcidadeIBGE;
    }

    public int getCodcli() {
        return codcli;
    }

    public long getCodendereco() {
        return codendereco;
    }

    public Integer getCodpais() {
        return codpais;
    }

    public Integer getCodpraca() {
        return codpraca;
    }

    public String getComplemento() {
        return complemento;
    }

    @Override
    public String getDescription() {
        // Builds "endereco, numero, cidade", leaving out numero or cidade when that value is null
        // or empty. Example: endereco "Rua A", numero "10" and cidade null give "Rua A, 10"; an
        // empty endereco gives "" whatever the other values are.
        if (!this.getEndereco().isEmpty()) {
            StringBuilder sb = new StringBuilder(this.getEndereco());
            if (!StringUtils.isEmpty(this.getNumero())) {
                sb.append(", ").append(this.getNumero());
            }
            if (!StringUtils.isEmpty(this.getCidade())) {
                sb.append(", ").append(this.getCidade());
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    public String getEndereco() {
        return endereco;
    }

    public String getEnderecoID() {
        return enderecoID;
    }

    public String getEstado() {
        return estado;
    }

    public String getFax() {
        return fax;
    }

    public String getNomeRegiao() {
        return nomeRegiao;
    }

    public Integer getNumRegiaoFrete() {
        return numRegiaoFrete;
    }

    public String getNumero() {
        return numero;
    }

    public String getPontoreferencia() {
        return pontoreferencia;
    }

    public String getTelefone() {
        return telefone;
    }

    public ClienteEndereco.Tipo getTipo() {
        return tipo;
    }

    public String getTipoenderecoId() {
        return tipoenderecoId;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal objects get equal hash codes.
        return Objects.hash(
                this.getEndereco(),
                this.getBairro(),
                this.getCidade(),
                this.getEstado(),
                this.getDescription()
        );
    }

    /**
     * Returns true while codcli is still 0, which is its value when never set or when the key was
     * absent from JSON.
     */
    public boolean isNovoCliente() {
        return this.codcli == 0;
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setCodbairro(Long codbairro) {
        this.codbairro = codbairro;
    }

    public void setCodcidade(Integer codcidade) {
        this.codcidade = codcidade;
    }

    public void setCodcidadeIBGE(Integer codcidadeIBGE) {
        this.codcidadeIBGE = codcidadeIBGE;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodendereco(long codendereco) {
        this.codendereco = codendereco;
    }

    public void setCodpais(Integer codpais) {
        this.codpais = codpais;
    }

    public void setCodpraca(Integer codpraca) {
        this.codpraca = codpraca;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setEnderecoID(String enderecoID) {
        this.enderecoID = enderecoID;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setNomeRegiao(String nomeRegiao) {
        this.nomeRegiao = nomeRegiao;
    }

    public void setNumRegiaoFrete(Integer numRegiaoFrete) {
        this.numRegiaoFrete = numRegiaoFrete;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setPontoreferencia(String pontoreferencia) {
        this.pontoreferencia = pontoreferencia;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setTipo(ClienteEndereco.Tipo tipo) {
        this.tipo = tipo;
        // Keeps the code in step with the enum; setTipoenderecoId below does the reverse.
        this.tipoenderecoId = tipo.getId();
    }

    public void setTipoenderecoId(String tipoenderecoId) {
        this.tipoenderecoId = tipoenderecoId;
        // An unrecognised code still sets tipo, to ENTREGA, but the stored code keeps its own
        // text, so the two differ until setTipo is next called.
        this.tipo = ClienteEndereco.Tipo.getTipoById(tipoenderecoId);
    }

    @Override
    public String toString() {
        // Renders the object as its joined address text.
        return getDescription();
    }

    @Override
    public Integer getProtocolCode() {
        return null;
    }

    @Override
    public EntityProperty getProperty(String name) {
        return null;
    }
}
