package br.com.fentanix.ionvendas.util.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Dados cadastrais de uma empresa obtidos de um serviço de consulta de CNPJ, no formato da ReceitaWS.
 */
public class ClienteData {

    private String nome;
    private String fantasia;
    private String cnpj;
    private String email;
    private String telefone;
    private String situacao;
    @SerializedName("motivo_situacao")
    private String motivoSituacao;
    @SerializedName("data_situacao")
    private String dataSituacao;
    private String logradouro;
    private String numero;
    private String complemento;
    private String bairro;
    private String cep;
    private String municipio;
    private String uf;
    private String efr;
    private String porte;
    private Boolean isentoIE;
    @SerializedName("atividade_principal")
    private List<AtividadePrincipal> atividadePrincipal;
    private List<InscricaoEstadual> inscricoes_estaduais;

    public ClienteData() {
    }

    public String getNome() {
        return nome;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getSituacao() {
        return situacao;
    }

    public String getMotivoSituacao() {
        return motivoSituacao;
    }

    public String getDataSituacao() {
        return dataSituacao;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCep() {
        return cep;
    }

    public String getMunicipio() {
        return municipio;
    }

    public String getUf() {
        return uf;
    }

    public String getEfr() {
        return efr;
    }

    public String getPorte() {
        return porte;
    }

    public Boolean getIsentoIE() {
        return isentoIE;
    }

    public List<AtividadePrincipal> getAtividadePrincipal() {
        return atividadePrincipal;
    }

    public List<InscricaoEstadual> getInscricoes_estaduais() {
        return inscricoes_estaduais;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public void setMotivoSituacao(String motivoSituacao) {
        this.motivoSituacao = motivoSituacao;
    }

    public void setDataSituacao(String dataSituacao) {
        this.dataSituacao = dataSituacao;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public void setEfr(String efr) {
        this.efr = efr;
    }

    public void setPorte(String porte) {
        this.porte = porte;
    }

    public void setIsentoIE(Boolean isentoIE) {
        this.isentoIE = isentoIE;
    }

    public void setAtividadePrincipal(List<AtividadePrincipal> atividadePrincipal) {
        this.atividadePrincipal = atividadePrincipal;
    }

    public void setInscricoes_estaduais(List<InscricaoEstadual> inscricoes_estaduais) {
        this.inscricoes_estaduais = inscricoes_estaduais;
    }

    /**
     * Resposta de um serviço de consulta que sabe se converter em ClienteData.
     */
    public interface Converter {
        ClienteData toClientData();
    }

    public static class AtividadePrincipal {

        private String code;
        private String text;

        public AtividadePrincipal() {
        }

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class InscricaoEstadual {

        private String inscricao_estadual;
        private Boolean ativo;
        private String atualizado_em;
        private String uf;

        public InscricaoEstadual() {
        }

        public Boolean getAtivo() {
            return ativo;
        }

        public String getAtualizado_em() {
            return atualizado_em;
        }

        public String getInscricao_estadual() {
            return inscricao_estadual;
        }

        public String getUf() {
            return uf;
        }

        public void setAtivo(Boolean ativo) {
            this.ativo = ativo;
        }

        public void setAtualizado_em(String atualizado_em) {
            this.atualizado_em = atualizado_em;
        }

        public void setInscricao_estadual(String inscricao_estadual) {
            this.inscricao_estadual = inscricao_estadual;
        }

        public void setUf(String uf) {
            this.uf = uf;
        }
    }
}
