/*
 * Holds a company record with a nested establishment and its subobjects, and converts it into the
 * shared ClienteData form through toClientData. Conversion copies the company name,
 * responsavel_federativo and porte description, then, only when an Estabelecimento is present,
 * copies its contact, status and address fields. From that establishment it builds one telephone
 * string out of two ddd/telefone pairs, flattens cidade and estado to a name and a sigla, and maps
 * the main activity and the state registrations into ClienteData's own nested types. The isentoIE
 * flag is derived from that mapped registration list. The mapping helpers read the estabelecimento
 * field without a null check, so they rely on toClientData having checked it first. Several nested
 * types, such as Simples, Socio and Pais, are plain holders that toClientData never reads.
 */
package br.com.fentanix.ionvendas.util.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Its state is filled through the setters and read by the getters and by toClientData; nothing
 * here validates or normalises the values as they are stored.
 */
public class CNPJWsClienteData implements ClienteData.Converter {
    /**
     * Kept as raw text; no date parsing happens anywhere in this class.
     */
    private String atualizado_em;
    /**
     * A String, not a number, and toClientData does not carry it over.
     */
    private String capital_social;
    private String cnpj_raiz;
    /**
     * Gates most of the conversion: when null, toClientData sets only nome, efr and porte, and
     * buildTelefone returns null.
     */
    private Estabelecimento estabelecimento;
    private NaturezaJuridica natureza_juridica;
    /**
     * Only its descricao reaches ClienteData, and only when this object is non-null.
     */
    private Porte porte;
    private QualificacaoDoResponsavel qualificacao_do_responsavel;
    private String razao_social;
    /**
     * Copied as-is into ClienteData's efr field.
     */
    private String responsavel_federativo;
    private Simples simples;
    /**
     * Stored and returned by reference, but toClientData does not read it.
     */
    private List<Socio> socios;

    /**
     * Returns one phone string from the first of the two ddd/telefone slots that has any non-blank
     * part, or null when neither slot does. Example: ddd1 "11" and telefone1 " 3333-4444" give
     * "113333-4444".
     */
    private String buildTelefone() {
        // Guards direct calls; toClientData only calls this after its own non-null check.
        if (estabelecimento == null) {
            return null;
        }
        // Slot 1 wins whenever either of its parts has text, even if only the ddd. So ddd1 "11"
        // with a blank telefone1 returns "11", and slot 2 is never consulted.
        if (hasText(estabelecimento.getDdd1()) || hasText(estabelecimento.getTelefone1())) {
            return joinTelefone(estabelecimento.getDdd1(), estabelecimento.getTelefone1());
        }
        // Reached only when both ddd1 and telefone1 are null or whitespace-only.
        if (hasText(estabelecimento.getDdd2()) || hasText(estabelecimento.getTelefone2())) {
            return joinTelefone(estabelecimento.getDdd2(), estabelecimento.getTelefone2());
        }
        return null;
    }

    /**
     * Whitespace-only strings count as empty because of the trim, so "  " is treated like null.
     */
    private static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Trims both parts and concatenates them with no separator. When only one part has text, that
     * part alone is returned. Null comes back only when both are blank, which buildTelefone's
     * guards rule out before calling.
     */
    private static String joinTelefone(String ddd, String telefone) {
        // Null is mapped to "" so the emptiness checks below need no null tests.
        String dddTrim = ddd == null ? "" : ddd.trim();
        String telefoneTrim = telefone == null ? "" : telefone.trim();
        // Both present: for example, ddd "21" and telefone "98765-4321" become "2198765-4321".
        if (!dddTrim.isEmpty() && !telefoneTrim.isEmpty()) {
            return dddTrim + telefoneTrim;
        }
        // A number without an area code is kept on its own, rather than dropped.
        if (!telefoneTrim.isEmpty()) {
            return telefoneTrim;
        }
        // An area code with no number still yields a non-null result, namely just the trimmed ddd.
        if (!dddTrim.isEmpty()) {
            return dddTrim;
        }
        // Only reachable when both inputs are null or blank.
        return null;
    }

    /**
     * Wraps the single main activity in a one-element list, because ClienteData models it as a
     * list. Only id (as code) and descricao (as text) are copied; secao, divisao, grupo, classe
     * and subclasse are left behind.
     */
    private List<ClienteData.AtividadePrincipal> mapAtividadePrincipal() {
        // Absent activity yields null rather than an empty list, so ClienteData can tell "missing"
        // apart from "none". Dereferences estabelecimento directly, so callers must ensure it is
        // non-null.
        if (estabelecimento.getAtividade_principal() == null) {
            return null;
        }
        List<ClienteData.AtividadePrincipal> list = new ArrayList<>();
        // Converts from this class's nested AtividadePrincipal to ClienteData's type of the same
        // simple name.
        ClienteData.AtividadePrincipal principal = new ClienteData.AtividadePrincipal();
        principal.setCode(estabelecimento.getAtividade_principal().getId());
        principal.setText(estabelecimento.getAtividade_principal().getDescricao());
        list.add(principal);
        return list;
    }

    /**
     * Maps each state registration to ClienteData's InscricaoEstadual, copying number, active flag
     * and timestamp, and replacing the Estado object with its sigla. A null source list gives
     * null, while a list holding only null entries gives an empty list; toClientData treats both
     * as exempt.
     */
    private List<ClienteData.InscricaoEstadual> mapInscricoesEstaduais() {
        // Null rather than empty, matching mapAtividadePrincipal; estabelecimento must already be
        // non-null here.
        if (estabelecimento.getInscricoes_estaduais() == null) {
            return null;
        }
        List<ClienteData.InscricaoEstadual> list = new ArrayList<>();
        // The source type is spelled out in full because the target type,
        // ClienteData.InscricaoEstadual, has the same simple name.
        for (br.com.fentanix.ionvendas.util.model.CNPJWsClienteData.InscricaoEstadual estadual : estabelecimento.getInscricoes_estaduais()) {
            // Null entries are skipped, so the result can be shorter than the source list: three
            // entries with one null produce two.
            if (estadual == null) {
                continue;
            }
            ClienteData.InscricaoEstadual clienteInscricao = new ClienteData.InscricaoEstadual();
            clienteInscricao.setInscricao_estadual(estadual.getInscricao_estadual());
            clienteInscricao.setAtivo(estadual.getAtivo());
            clienteInscricao.setAtualizado_em(estadual.getAtualizado_em());
            // The uf is read from each registration's own estado, not from the establishment's
            // estado.
            clienteInscricao.setUf(estadual.getEstado().getSigla());
            list.add(clienteInscricao);
        }
        return list;
    }

    /**
     * The getters return the stored references directly, so callers that mutate a returned list or
     * nested object change this instance.
     */
    public String getAtualizado_em() {
        return this.atualizado_em;
    }

    public String getCapital_social() {
        return this.capital_social;
    }

    public String getCnpj_raiz() {
        return this.cnpj_raiz;
    }

    public Estabelecimento getEstabelecimento() {
        return this.estabelecimento;
    }

    public NaturezaJuridica getNatureza_juridica() {
        return this.natureza_juridica;
    }

    public Porte getPorte() {
        return this.porte;
    }

    public QualificacaoDoResponsavel getQualificacao_do_responsavel() {
        return this.qualificacao_do_responsavel;
    }

    public String getRazao_social() {
        return this.razao_social;
    }

    public String getResponsavel_federativo() {
        return this.responsavel_federativo;
    }

    public Simples getSimples() {
        return this.simples;
    }

    public List<Socio> getSocios() {
        return this.socios;
    }

    /**
     * The setters store the argument by reference, without copying or checks; null is accepted and
     * simply turns off the matching part of toClientData.
     */
    public void setAtualizado_em(String atualizado_em) {
        this.atualizado_em = atualizado_em;
    }

    public void setCapital_social(String capital_social) {
        this.capital_social = capital_social;
    }

    public void setCnpj_raiz(String cnpj_raiz) {
        this.cnpj_raiz = cnpj_raiz;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    /**
     * The parameter is camelCase while the field is snake_case; both refer to the same value.
     */
    public void setNatureza_juridica(NaturezaJuridica naturezaJuridica) {
        this.natureza_juridica = naturezaJuridica;
    }

    public void setPorte(Porte porte) {
        this.porte = porte;
    }

    public void setQualificacao_do_responsavel(QualificacaoDoResponsavel qualificacaoDoResponsavel) {
        this.qualificacao_do_responsavel = qualificacaoDoResponsavel;
    }

    public void setRazao_social(String razao_social) {
        this.razao_social = razao_social;
    }

    public void setResponsavel_federativo(String responsavel_federativo) {
        this.responsavel_federativo = responsavel_federativo;
    }

    public void setSimples(Simples simples) {
        this.simples = simples;
    }

    public void setSocios(List<Socio> socios) {
        this.socios = socios;
    }

    /**
     * Builds a new ClienteData on each call, without caching it, so repeated calls give
     * independent objects reflecting the current fields. Missing nested objects leave the matching
     * ClienteData fields unset rather than causing a failure.
     */
    @Override
    public ClienteData toClientData() {
        // The fully qualified name points to the same ClienteData type as the return type.
        br.com.fentanix.ionvendas.util.model.ClienteData data = new br.com.fentanix.ionvendas.util.model.ClienteData();
        // Copied even when null; name and efr do not depend on estabelecimento.
        data.setNome(getRazao_social());
        data.setEfr(getResponsavel_federativo());
        // A null porte leaves the target field untouched instead of setting it to null.
        if (getPorte() != null) {
            data.setPorte(getPorte().getDescricao());
        }
        // Everything up to the end of this block, including isentoIE, is set only when an
        // establishment exists.
        if (getEstabelecimento() != null) {
            // This local shadows the field but refers to the same object, so the helpers called
            // below, which read the field, see the same data.
            Estabelecimento estabelecimento = getEstabelecimento();
            data.setEmail(estabelecimento.getEmail());
            data.setSituacao(estabelecimento.getSituacao_cadastral());
            data.setMotivoSituacao(estabelecimento.getMotivo_situacao_cadastral());
            data.setDataSituacao(estabelecimento.getData_situacao_cadastral());
            data.setBairro(estabelecimento.getBairro());
            data.setLogradouro(estabelecimento.getLogradouro());
            data.setNumero(estabelecimento.getNumero());
            data.setCep(estabelecimento.getCep());
            data.setFantasia(estabelecimento.getNome_fantasia());
            data.setComplemento(estabelecimento.getComplemento());
            data.setCnpj(estabelecimento.getCnpj());
            // Derived, not copied: see buildTelefone for which slot is picked.
            data.setTelefone(buildTelefone());
            // Only the city name is kept; its id, siafi_id and ibge_id are dropped.
            if (estabelecimento.getCidade() != null) {
                data.setMunicipio(estabelecimento.getCidade().getNome());
            }
            // Only the two-letter sigla is kept as uf.
            if (estabelecimento.getEstado() != null) {
                data.setUf(estabelecimento.getEstado().getSigla());
            }
            // These must run inside this block, because both helpers dereference estabelecimento
            // without checking it.
            data.setAtividadePrincipal(mapAtividadePrincipal());
            data.setInscricoes_estaduais(mapInscricoesEstaduais());
            // Exempt when the mapped list is null or empty, for example when the source list is
            // missing or holds only null entries. It reads back the value just set, so it must
            // stay after the setter call.
            data.setIsentoIE(data.getInscricoes_estaduais() == null || data.getInscricoes_estaduais().isEmpty());
        }
        return data;
    }

    /**
     * Main activity detail; toClientData reads only id and descricao from it.
     */
    public static class AtividadePrincipal {
        private String id;
        private String secao;
        private String divisao;
        private String grupo;
        private String classe;
        private String subclasse;
        private String descricao;

        public String getId() {
            return this.id;
        }

        public String getSecao() {
            return this.secao;
        }

        public String getDivisao() {
            return this.divisao;
        }

        public String getGrupo() {
            return this.grupo;
        }

        public String getClasse() {
            return this.classe;
        }

        public String getSubclasse() {
            return this.subclasse;
        }

        public String getDescricao() {
            return this.descricao;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSecao(String secao) {
            this.secao = secao;
        }

        public void setDivisao(String divisao) {
            this.divisao = divisao;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }

        public void setClasse(String classe) {
            this.classe = classe;
        }

        public void setSubclasse(String subclasse) {
            this.subclasse = subclasse;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * Same shape as AtividadePrincipal; the list that holds these is stored on Estabelecimento but
     * not mapped by toClientData.
     */
    public static class AtividadeSecundaria {
        private String id;
        private String secao;
        private String divisao;
        private String grupo;
        private String classe;
        private String subclasse;
        private String descricao;

        public String getId() {
            return this.id;
        }

        public String getSecao() {
            return this.secao;
        }

        public String getDivisao() {
            return this.divisao;
        }

        public String getGrupo() {
            return this.grupo;
        }

        public String getClasse() {
            return this.classe;
        }

        public String getSubclasse() {
            return this.subclasse;
        }

        public String getDescricao() {
            return this.descricao;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSecao(String secao) {
            this.secao = secao;
        }

        public void setDivisao(String divisao) {
            this.divisao = divisao;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }

        public void setClasse(String classe) {
            this.classe = classe;
        }

        public void setSubclasse(String subclasse) {
            this.subclasse = subclasse;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * City reference; toClientData uses only nome. id and ibge_id are Integer, so they may be
     * null.
     */
    public static class Cidade {
        private Integer id;
        private String nome;
        private String siafi_id;
        private Integer ibge_id;

        public Integer getId() {
            return this.id;
        }

        public String getNome() {
            return this.nome;
        }

        public String getSiafi_id() {
            return this.siafi_id;
        }

        public Integer getIbge_id() {
            return this.ibge_id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public void setSiafi_id(String siafi_id) {
            this.siafi_id = siafi_id;
        }

        public void setIbge_id(Integer ibge_id) {
            this.ibge_id = ibge_id;
        }
    }

    /**
     * State reference used in two places: on Estabelecimento for the client's uf, and on each
     * InscricaoEstadual for that registration's uf. Only sigla is read.
     */
    public static class Estado {
        private Integer id;
        private String sigla;
        private String nome;
        private Integer ibge_id;

        public Integer getId() {
            return this.id;
        }

        public String getSigla() {
            return this.sigla;
        }

        public String getNome() {
            return this.nome;
        }

        public Integer getIbge_id() {
            return this.ibge_id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setSigla(String sigla) {
            this.sigla = sigla;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public void setIbge_id(Integer ibge_id) {
            this.ibge_id = ibge_id;
        }
    }

    /**
     * Establishment-level data that supplies most of ClienteData's fields. All values are kept as
     * raw strings, including dates, cep and the phone parts.
     */
    public static class Estabelecimento {
        private String atualizado_em;
        private String cnpj;
        private String cnpj_raiz;
        private String cnpj_ordem;
        private String cnpj_digito_verificador;
        private String tipo;
        private String nome_fantasia;
        private String situacao_cadastral;
        private String motivo_situacao_cadastral;
        private String nome_cidade_exterior;
        private String data_situacao_cadastral;
        private String data_inicio_atividade;
        private String email;
        /**
         * telefone1/ddd1 and telefone2/ddd2 form the two slots that buildTelefone checks in order;
         * fax and ddd_fax are not used by it.
         */
        private String telefone1;
        private String ddd1;
        private String telefone2;
        private String ddd2;
        private String fax;
        private String ddd_fax;
        private String tipo_logradouro;
        private String logradouro;
        private String numero;
        private String cep;
        private String complemento;
        private String bairro;
        /**
         * Neither situacao_especial nor its date is copied by toClientData.
         */
        private String situacao_especial;
        private String data_situacao_especial;
        private Cidade cidade;
        private Estado estado;
        /**
         * Stored, but not read by toClientData.
         */
        private Pais pais;
        private AtividadePrincipal atividade_principal;
        /**
         * Not mapped into ClienteData; only atividade_principal is.
         */
        private List<AtividadeSecundaria> atividades_secundarias;
        /**
         * Feeds mapInscricoesEstaduais, and through it the isentoIE flag.
         */
        private List<InscricaoEstadual> inscricoes_estaduais;

        public String getAtualizado_em() {
            return this.atualizado_em;
        }

        public String getCnpj() {
            return this.cnpj;
        }

        public String getCnpj_raiz() {
            return this.cnpj_raiz;
        }

        public String getCnpj_ordem() {
            return this.cnpj_ordem;
        }

        public String getCnpj_digito_verificador() {
            return this.cnpj_digito_verificador;
        }

        public String getTipo() {
            return this.tipo;
        }

        public String getNome_fantasia() {
            return this.nome_fantasia;
        }

        public String getSituacao_cadastral() {
            return this.situacao_cadastral;
        }

        public String getMotivo_situacao_cadastral() {
            return this.motivo_situacao_cadastral;
        }

        public String getNome_cidade_exterior() {
            return this.nome_cidade_exterior;
        }

        public String getData_situacao_cadastral() {
            return this.data_situacao_cadastral;
        }

        public String getData_inicio_atividade() {
            return this.data_inicio_atividade;
        }

        public String getEmail() {
            return this.email;
        }

        public String getTelefone1() {
            return this.telefone1;
        }

        public String getDdd1() {
            return this.ddd1;
        }

        public String getTelefone2() {
            return this.telefone2;
        }

        public String getDdd2() {
            return this.ddd2;
        }

        public String getFax() {
            return this.fax;
        }

        public String getDdd_fax() {
            return this.ddd_fax;
        }

        public String getTipo_logradouro() {
            return this.tipo_logradouro;
        }

        public String getLogradouro() {
            return this.logradouro;
        }

        public String getNumero() {
            return this.numero;
        }

        public String getCep() {
            return this.cep;
        }

        public String getComplemento() {
            return this.complemento;
        }

        public String getBairro() {
            return this.bairro;
        }

        public String getSituacao_especial() {
            return this.situacao_especial;
        }

        public String getData_situacao_especial() {
            return this.data_situacao_especial;
        }

        public Cidade getCidade() {
            return this.cidade;
        }

        public Estado getEstado() {
            return this.estado;
        }

        public Pais getPais() {
            return this.pais;
        }

        public AtividadePrincipal getAtividade_principal() {
            return this.atividade_principal;
        }

        public List<AtividadeSecundaria> getAtividades_secundarias() {
            return this.atividades_secundarias;
        }

        public List<InscricaoEstadual> getInscricoes_estaduais() {
            return this.inscricoes_estaduais;
        }

        public void setAtualizado_em(String atualizado_em) {
            this.atualizado_em = atualizado_em;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public void setCnpj_raiz(String cnpj_raiz) {
            this.cnpj_raiz = cnpj_raiz;
        }

        public void setCnpj_ordem(String cnpj_ordem) {
            this.cnpj_ordem = cnpj_ordem;
        }

        public void setCnpj_digito_verificador(String cnpj_digito_verificador) {
            this.cnpj_digito_verificador = cnpj_digito_verificador;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public void setNome_fantasia(String nome_fantasia) {
            this.nome_fantasia = nome_fantasia;
        }

        public void setSituacao_cadastral(String situacao_cadastral) {
            this.situacao_cadastral = situacao_cadastral;
        }

        public void setMotivo_situacao_cadastral(String motivo_situacao_cadastral) {
            this.motivo_situacao_cadastral = motivo_situacao_cadastral;
        }

        public void setNome_cidade_exterior(String nome_cidade_exterior) {
            this.nome_cidade_exterior = nome_cidade_exterior;
        }

        public void setData_situacao_cadastral(String data_situacao_cadastral) {
            this.data_situacao_cadastral = data_situacao_cadastral;
        }

        public void setData_inicio_atividade(String data_inicio_atividade) {
            this.data_inicio_atividade = data_inicio_atividade;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setTelefone1(String telefone1) {
            this.telefone1 = telefone1;
        }

        public void setDdd1(String ddd1) {
            this.ddd1 = ddd1;
        }

        public void setTelefone2(String telefone2) {
            this.telefone2 = telefone2;
        }

        public void setDdd2(String ddd2) {
            this.ddd2 = ddd2;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setDdd_fax(String ddd_fax) {
            this.ddd_fax = ddd_fax;
        }

        public void setTipo_logradouro(String tipo_logradouro) {
            this.tipo_logradouro = tipo_logradouro;
        }

        public void setLogradouro(String logradouro) {
            this.logradouro = logradouro;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public void setCep(String cep) {
            this.cep = cep;
        }

        public void setComplemento(String complemento) {
            this.complemento = complemento;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public void setSituacao_especial(String situacao_especial) {
            this.situacao_especial = situacao_especial;
        }

        public void setData_situacao_especial(String data_situacao_especial) {
            this.data_situacao_especial = data_situacao_especial;
        }

        public void setCidade(Cidade cidade) {
            this.cidade = cidade;
        }

        public void setEstado(Estado estado) {
            this.estado = estado;
        }

        public void setPais(Pais pais) {
            this.pais = pais;
        }

        public void setAtividade_principal(AtividadePrincipal atividadePrincipal) {
            this.atividade_principal = atividadePrincipal;
        }

        public void setAtividades_secundarias(List<AtividadeSecundaria> atividades_secundarias) {
            this.atividades_secundarias = atividades_secundarias;
        }

        public void setInscricoes_estaduais(List<InscricaoEstadual> inscricoes_estaduais) {
            this.inscricoes_estaduais = inscricoes_estaduais;
        }
    }

    /**
     * One state registration. Its estado supplies the uf when it is mapped into ClienteData.
     */
    public static class InscricaoEstadual {
        private String inscricao_estadual;
        /**
         * A Boolean rather than a boolean, so a missing value stays null and is passed through
         * unchanged by mapInscricoesEstaduais.
         */
        private Boolean ativo;
        private String atualizado_em;
        private Estado estado;

        public String getInscricao_estadual() {
            return this.inscricao_estadual;
        }

        public Boolean getAtivo() {
            return this.ativo;
        }

        public String getAtualizado_em() {
            return this.atualizado_em;
        }

        public Estado getEstado() {
            return this.estado;
        }

        public void setInscricao_estadual(String inscricao_estadual) {
            this.inscricao_estadual = inscricao_estadual;
        }

        public void setAtivo(Boolean ativo) {
            this.ativo = ativo;
        }

        public void setAtualizado_em(String atualizado_em) {
            this.atualizado_em = atualizado_em;
        }

        public void setEstado(Estado estado) {
            this.estado = estado;
        }
    }

    /**
     * Id/description pair held on the outer class; toClientData does not read it.
     */
    public static class NaturezaJuridica {
        private String id;
        private String descricao;

        public String getId() {
            return this.id;
        }

        public String getDescricao() {
            return this.descricao;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * Country with code fields; referenced from Estabelecimento and Socio, and read by neither
     * path of toClientData.
     */
    public static class Pais {
        private String id;
        private String iso2;
        private String iso3;
        private String nome;
        private String comex_id;

        public String getId() {
            return this.id;
        }

        public String getIso2() {
            return this.iso2;
        }

        public String getIso3() {
            return this.iso3;
        }

        public String getNome() {
            return this.nome;
        }

        public String getComex_id() {
            return this.comex_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIso2(String iso2) {
            this.iso2 = iso2;
        }

        public void setIso3(String iso3) {
            this.iso3 = iso3;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public void setComex_id(String comex_id) {
            this.comex_id = comex_id;
        }
    }

    /**
     * Only descricao is used, copied into ClienteData's porte.
     */
    public static class Porte {
        private String id;
        private String descricao;

        public String getId() {
            return this.id;
        }

        public String getDescricao() {
            return this.descricao;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * Id is Integer here, unlike the String ids of Porte and NaturezaJuridica; toClientData does
     * not read it.
     */
    public static class QualificacaoDoResponsavel {
        private Integer id;
        private String descricao;

        public Integer getId() {
            return this.id;
        }

        public String getDescricao() {
            return this.descricao;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * Same shape as QualificacaoSocio; it is held on Socio.
     */
    public static class QualificacaoRepresentante {
        private Integer id;
        private String descricao;

        public Integer getId() {
            return this.id;
        }

        public String getDescricao() {
            return this.descricao;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * Held on Socio; nothing in this class reads it.
     */
    public static class QualificacaoSocio {
        private Integer id;
        private String descricao;

        public Integer getId() {
            return this.id;
        }

        public String getDescricao() {
            return this.descricao;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * simples and mei are Strings rather than Booleans, and the opt-in and exclusion dates are raw
     * text; toClientData does not read this class.
     */
    public static class Simples {
        private String simples;
        private String mei;
        private String data_exclusao_simples;
        private String data_exclusao_mei;
        private String data_opcao_simples;
        private String data_opcao_mei;
        private String atualizado_em;

        public String getSimples() {
            return this.simples;
        }

        public String getMei() {
            return this.mei;
        }

        public String getData_exclusao_simples() {
            return this.data_exclusao_simples;
        }

        public String getData_exclusao_mei() {
            return this.data_exclusao_mei;
        }

        public String getData_opcao_simples() {
            return this.data_opcao_simples;
        }

        public String getData_opcao_mei() {
            return this.data_opcao_mei;
        }

        public String getAtualizado_em() {
            return this.atualizado_em;
        }

        public void setSimples(String simples) {
            this.simples = simples;
        }

        public void setMei(String mei) {
            this.mei = mei;
        }

        public void setData_exclusao_simples(String data_exclusao_simples) {
            this.data_exclusao_simples = data_exclusao_simples;
        }

        public void setData_exclusao_mei(String data_exclusao_mei) {
            this.data_exclusao_mei = data_exclusao_mei;
        }

        public void setData_opcao_simples(String data_opcao_simples) {
            this.data_opcao_simples = data_opcao_simples;
        }

        public void setData_opcao_mei(String data_opcao_mei) {
            this.data_opcao_mei = data_opcao_mei;
        }

        public void setAtualizado_em(String atualizado_em) {
            this.atualizado_em = atualizado_em;
        }
    }

    /**
     * One partner entry in the outer socios list, carried as received and not converted.
     */
    public static class Socio {
        private String cpf_cnpj_socio;
        private String atualizado_em;
        private String tipo;
        private String nome;
        private String cpf_representante_legal;
        private String nome_representante;
        private String data_entrada;
        private String faixa_etaria;
        /**
         * Held alongside the nested Pais object; the two are set separately, and nothing here
         * keeps them consistent.
         */
        private String pais_id;
        private QualificacaoSocio qualificacao_socio;
        private QualificacaoRepresentante qualificacao_representante;
        private Pais pais;

        public String getAtualizado_em() {
            return this.atualizado_em;
        }

        public String getCpf_cnpj_socio() {
            return this.cpf_cnpj_socio;
        }

        public String getCpf_representante_legal() {
            return this.cpf_representante_legal;
        }

        public String getData_entrada() {
            return this.data_entrada;
        }

        public String getFaixa_etaria() {
            return this.faixa_etaria;
        }

        public String getNome() {
            return this.nome;
        }

        public String getNome_representante() {
            return this.nome_representante;
        }

        public Pais getPais() {
            return this.pais;
        }

        public String getPais_id() {
            return this.pais_id;
        }

        public QualificacaoRepresentante getQualificacao_representante() {
            return this.qualificacao_representante;
        }

        public QualificacaoSocio getQualificacao_socio() {
            return this.qualificacao_socio;
        }

        public String getTipo() {
            return this.tipo;
        }

        public void setAtualizado_em(String atualizado_em) {
            this.atualizado_em = atualizado_em;
        }

        public void setCpf_cnpj_socio(String cpf_cnpj_socio) {
            this.cpf_cnpj_socio = cpf_cnpj_socio;
        }

        public void setCpf_representante_legal(String cpf_representante_legal) {
            this.cpf_representante_legal = cpf_representante_legal;
        }

        public void setData_entrada(String data_entrada) {
            this.data_entrada = data_entrada;
        }

        public void setFaixa_etaria(String faixa_etaria) {
            this.faixa_etaria = faixa_etaria;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public void setNome_representante(String nome_representante) {
            this.nome_representante = nome_representante;
        }

        public void setPais(Pais pais) {
            this.pais = pais;
        }

        public void setPais_id(String pais_id) {
            this.pais_id = pais_id;
        }

        public void setQualificacao_representante(QualificacaoRepresentante qualificacaoRepresentante) {
            this.qualificacao_representante = qualificacaoRepresentante;
        }

        public void setQualificacao_socio(QualificacaoSocio qualificacaoSocio) {
            this.qualificacao_socio = qualificacaoSocio;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
    }
}
