/*
 * Holds one client record with its codes, nested parameter objects, addresses, contacts, sellers
 * and sync status, and Cliente$TypeAdapter reads and writes it field by field. Many getters are
 * lazy. List and parameter getters create an empty value on first call and keep it. The bairro,
 * cep, cidade and delivery-state getters fill their field from the first matching address and keep
 * it once it is non-empty. Setters for related objects also copy that object's code into the
 * matching code field. Equality, hashing and the protocol code all rest on codcli, and the mascara
 * bit flags answer the positivado checks.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.base.MaskProtocol;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientRegistred;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * getProperty serves the display columns, getProtocolCode gives the Integer code for
 * EntityProtocol, and getMasks gives the list for MaskProtocol.
 */
public class Cliente extends EntityBase implements EntityProtocol<Integer>, MaskProtocol
{
	/**
	 * Column names accepted by getProperty. Any other string gives a property whose value is null.
	 */
	public static final String BAIRRO = "BAIRRO";
	public static final String BLOQUEIO = "BLOQUEIO";
	public static final String CIDADE = "CIDADE";
	public static final String CNPJ = "CNPJ";
	public static final String CODCIDADE = "CODCIDADE";
	public static final String CODCLI = "CODCLI";
	public static final String CODCLIPRINC = "CODCLIPRINC";
	public static final String DADOS_ADICIONAIS = "DADOS_ADICIONAIS";
	public static final String DTULTIMACOMPRA = "DTULTIMACOMPRA";
	public static final String EMAIL = "EMAIL";
	public static final String FANTASIA = "FANTASIA";
	public static final String MARK = "MARK";
	public static final String RAMOATIVIDADE = "RAMOATIVIDADE";
	public static final String RAZAOSOCIAL = "RAZAOSOCIAL";

	/**
	 * Bit flags tested against mascara. Each is a distinct power of two from 0x1 to 0x200, so
	 * several can be set at once. Only the monthly and daily positivado bits are read in this
	 * class.
	 */
	public static final int USER_APPOINTMENT_MASK = 0x8;
	public static final int POSITIVADO_DIA_MASK = 0x2;
	public static final int DTULTCOMPRA_SEMESTRE_MASK = 0x80;
	public static final int DTULTCOMPRA_TRIMESTRE_MASK = 0x40;
	public static final int POSITIVADO_MES_MASK = 0x1;
	public static final int SEM_VENDA_MASK = 0x20;
	public static final int TITULOS_ABERTO_MASK = 0x4;
	public static final int BLOQUEIO_DEFINITIVO_MASK = 0x10;
	public static final int DTULTCOMPRA_ANUAL_MASK = 0x100;
	public static final int LIMITE_CREDITO_VENCIDO_MASK = 0x200;

	/**
	 * Each status carries a short code plus edit and send flags. PENDENTE_ENVIO, BLOQUEIO_ENVIO,
	 * RECUSADO and ABORTADO have both flags true; the other four have both false.
	 */
	public enum StatusCliente implements Serializable
	{
		PENDENTE_ENVIO("PE", true, true),
		BLOQUEIO_ENVIO("BE", true, true),
		TEMPORARIO("TM", false, false),
		ENVIADO("EN", false, false),
		RECUSADO("RE", true, true),
		ACEITO("A", false, false),
		ALERTA("WN", false, false),
		ABORTADO("AB", true, true);

		private String value;
		private boolean edit;
		private boolean send;

		StatusCliente(String value, boolean edit, boolean send) {
			this.value = value;
			this.edit = edit;
			this.send = send;
		}

		public String getValue() {
			return this.value;
		}

		public boolean isEdit() {
			return edit;
		}

		public boolean isSend() {
			return send;
		}

		/**
		 * Reverse lookup by exact, case-sensitive code. "pe" or any unknown code throws
		 * IonRuntimeException, and a null code throws NullPointerException from the String switch.
		 */
		public static StatusCliente getStatusCliente(String status){
			switch (status){
				case "PE":
					return PENDENTE_ENVIO;
				case "BE":
					return BLOQUEIO_ENVIO;
				case "TM":
					return TEMPORARIO;
				case "EN":
					return ENVIADO;
				case "RE":
					return RECUSADO;
				case "A":
					return ACEITO;
				case "WN":
					return ALERTA;
				case "AB":
					return ABORTADO;
				default: throw new IonRuntimeException("Posição de cliente não localizada.");
			}
		}
	}

	public enum TipoOrigem implements Serializable {
		ERP(0),
		CADASTRO(1),
		CONSUMIDOR(2);

		private int value;

		TipoOrigem(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Only 0 and 2 are mapped explicitly. Every other id, including 1 and out-of-range values
		 * such as 7 or -1, gives CADASTRO.
		 */
		public static TipoOrigem getTipoParaId(int id){

			switch (id){
				case 0:
					return ERP;
				case 2:
					return CONSUMIDOR;
			}

			return CADASTRO;
		}

	}

	private List<ClienteContato> contatos;
	private ClienteObservacao observacao;
	private List<ClienteRefCom> refscomerciais;
	private ClienteParamTrib paramTrib;
	private RamoAtividade ramoAtividade;
	private ClienteRede rede;
	private Cobranca cobranca;
	private ClienteCredDisp creddisp;
	private Plpag plpag;
	private ClienteAlvara alvaras;
	private ClienteGeoRef geoReferencia;
	private ClienteParamComl paramsComl;
	private ClienteParamFrete paramFrete;
	private ClienteParamFin paramFin;
	private Praca praca;
	/**
	 * transient and not handled by the adapter. It stays an empty list until setTitulos is called,
	 * so hasTitulosVencidos and isInadimplente return false on a freshly read client.
	 */
	private transient List<ClienteTitulo> titulos;
	private String clientID;
	private Integer numero;
	/**
	 * codcli is the identity used by equals, hashCode, getProtocolCode and isNovo, where 0 means
	 * the client is new.
	 */
	private int codcli;
	/**
	 * When null, getCodcliprinc answers with codcli instead.
	 */
	private Integer codcliprinc;
	private String razaosocial;
	private String fantasia;
	private String dadosAdicionais;
	private String cnpj;
	private Cliente.TipoOrigem tipoOrigem;
	private Boolean consumidorFinal;
	private String codcob;
	private Integer codplpag;
	private Date dtultcomp;
	private String inscrEstadual;
	private String inscrmunicipal;
	private String tipoFJ;
	private Boolean bloqueio;
	private String modoAtt;
	private Date dtbloqueio;
	private Date clientDate;
	private Integer codpraca;
	private Integer codcidade;
	private Integer codvendedor2;
	private Integer codcidadeIBGE;
	private Integer codramoativ;
	private Integer codrede;
	private String rg;
	private String orgaorg;
	private String site;
	private String email;
	private String emailnfe;
	private String classeVenda;
	private User usuario;
	private Date dataPositivacao;
	private Date ultimaPositivacao;
	private String signatureDocumentId;
	private ArrayList<DocumentModel> documents;
	private HashMap<String, ArrayList<String>> documentsImagesPaths;
	private long mascara=0L;
	/**
	 * Starts as an empty list so getMasks is non-null unless setMasks(null) is called.
	 */
	private List<Mask> masks = new ArrayList<>();
	private String sessionID;
	private HashMap<String, Object> customFields;

	private List<ClienteEndereco> enderecos;
	private Cliente clientePrincipal;
	private Boolean recemCadastrado;
	private boolean pessoaFisica;
	private StatusCliente status;

	private long nextRetry;

	private int retryCount;

	private boolean bloqueioDefinitivo;

	private String ufEstadoEntrega;

	private String bairro;

	private String cidade;

	private String cep;

	private Location	location;

	private Integer codGrupoCli;

	private String forcaTipoFJ;

	private List<Controle> controles;

	private String tipoCliente;

	private List<ClienteExclusivo> vendedoresExclusivos;

	private Vendedor vendedor;

	private Vendedor vendedor2;

	private boolean homeCenter;

	/**
	 * Cache filled by findEnderecoComercial. setEnderecos does not clear it, so once set it keeps
	 * pointing at the earlier address.
	 */
	private transient ClienteEndereco clienteEnderecoComercial;

	/**
	 * Cache of the "ET" addresses built on the first getEnderecosEntrega call. Addresses added to
	 * enderecos afterwards are not included.
	 */
	private transient List<ClienteEndereco> enderecosEntrega;
	private transient List<HistPed> histPeds;

	public Cliente() {
	}

	/**
	 * Returns the first address whose type id is "CM" and caches it. When none matches, the cache
	 * stays null and every later call searches again.
	 */
	private ClienteEndereco findEnderecoComercial(){

		if (clienteEnderecoComercial == null){
			for (ClienteEndereco clienteEndereco : getEnderecos()) {
				if (clienteEndereco.getTipoenderecoId().equals("CM")) {
					clienteEnderecoComercial = clienteEndereco;
					break;
				}
			}
		}

		return clienteEnderecoComercial;
	}

	/**
	 * True as soon as one titulo reports it is overdue. An empty list gives false.
	 */
	public boolean hasTitulosVencidos(){

		for (ClienteTitulo titulo : getTitulos()){
			if (titulo.getVencido()){
				return true;
			}
		}

		return false;
	}

	/**
	 * mascara is a long. A bitwise AND with one flag is either 0 or the flag itself, so testing >
	 * 0 checks that single bit. A mascara of 0x3 makes both this and isPositivadoDia true.
	 */
	public boolean isPositivadoMes() {
		return (mascara & POSITIVADO_MES_MASK)>0;
	}

	public boolean isPositivadoDia() {
		return (mascara & POSITIVADO_DIA_MASK)>0;
	}

	/**
	 * True whenever the order's configuration turns off the permission check. Otherwise the answer
	 * comes from condvenda5 of paramsComl, which getParamsComl creates when it is missing.
	 */
	public boolean isAceitaItemBonificado(Pedido pedido) {
		return !pedido.getConfiguracoes().ION_VALIDAR_PERMISSAO_TV5_CLIENTE.getValue() || getParamsComl().getCondvenda5();
	}

	/**
	 * True when any titulo is marked as in default. Like hasTitulosVencidos, an empty titulo list
	 * gives false.
	 */
	public boolean isInadimplente(){
		for (ClienteTitulo titulo : getTitulos()){
			if (titulo.getInadimplente()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first document whose type equals the argument. A null list, an empty list or no
	 * match gives null.
	 */
	public DocumentModel findDocument(String type){

		if (documents != null && !documents.isEmpty()){
			for (int i = 0; i < documents.size(); i ++){
				DocumentModel doc = documents.get(i);
				if (doc.getDocumentType().equals(type)){
					return documents.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * Lazy default: a missing alvara becomes an empty ClienteAlvara, stored so later calls return
	 * the same object.
	 */
	public ClienteAlvara getAlvaras() {
		if (alvaras == null){
			alvaras = new ClienteAlvara();
		}
		return alvaras;
	}

	/**
	 * An empty or null bairro is filled from the commercial address and kept. With no "CM" address
	 * it is set to "", and because "" still counts as empty, the search reruns on every call.
	 */
	public String getBairro() {
		if (TextUtils.isEmpty(bairro)){
			ClienteEndereco enderecoComercial = findEnderecoComercial();
			if (enderecoComercial != null){
				bairro = enderecoComercial.getBairro();
			} else {
				bairro = "";
			}
		}
		return bairro;
	}

	public Boolean getBloqueio() {
		return bloqueio;
	}

	/**
	 * Same fill-and-keep rule as getBairro, applied to the postal code.
	 */
	public String getCep() {
		if (TextUtils.isEmpty(cep)){
			ClienteEndereco enderecoComercial = findEnderecoComercial();
			if (enderecoComercial != null){
				cep = enderecoComercial.getCep();
			} else {
				cep = "";
			}
		}
		return cep;
	}

	/**
	 * Same fill-and-keep rule as getBairro, applied to the city name.
	 */
	public String getCidade() {
		if (TextUtils.isEmpty(cidade)){
			ClienteEndereco enderecoComercial = findEnderecoComercial();
			if (enderecoComercial != null){
				cidade = enderecoComercial.getCidade();
			} else {
				cidade = "";
			}
		}
		return cidade;
	}

	public String getClasseVenda() {
		return classeVenda;
	}

	public Date getClientDate() {
		return clientDate;
	}

	public String getClientID() {
		return clientID;
	}

	public Cliente getClientePrincipal() {
		return clientePrincipal;
	}

	public String getCnpj() {
		return cnpj;
	}

	public Cobranca getCobranca() {
		return cobranca;
	}

	public Integer getCodGrupoCli() {
		return codGrupoCli;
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

	/**
	 * Falls back to codcli when no principal code is set. With codcli 1050 and codcliprinc null,
	 * the result is 1050.
	 */
	public Integer getCodcliprinc() {
		return codcliprinc == null ? codcli : codcliprinc;
	}

	public String getCodcob() {
		return codcob;
	}

	public Integer getCodplpag() {
		return codplpag;
	}

	public Integer getCodpraca() {
		return codpraca;
	}

	public Integer getCodramoativ() {
		return codramoativ;
	}

	public Integer getCodrede() {
		return codrede;
	}

	public Integer getCodvendedor2() {
		return codvendedor2;
	}

	public Boolean getConsumidorFinal() {
		return consumidorFinal;
	}

	/**
	 * Lazily creates and stores an empty list, so callers can add contacts without a null check.
	 */
	public List<ClienteContato> getContatos() {

		if (contatos ==  null){
			contatos = new ArrayList<>();
		}

		return contatos;
	}

	public List<Controle> getControles() {
		return controles;
	}

	public ClienteCredDisp getCreddisp() {
		return creddisp;
	}

	/**
	 * Lazily creates and stores an empty map. The adapter's write calls this getter, so
	 * customFields is non-null after any write.
	 */
	public HashMap<String, Object> getCustomFields() {
		if (customFields == null) {
			customFields = new HashMap<>();
		}
		return customFields;
	}

	public String getDadosAdicionais() {
		return dadosAdicionais;
	}

	public Date getDataPositivacao() {
		return dataPositivacao;
	}

	public ArrayList<DocumentModel> getDocuments() {
		return documents;
	}

	public HashMap<String, ArrayList<String>> getDocumentsImagesPaths() {
		return documentsImagesPaths;
	}

	public Date getDtbloqueio() {
		return dtbloqueio;
	}

	public Date getDtultcomp() {
		return dtultcomp;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailnfe() {
		return emailnfe;
	}

	/**
	 * Lazily creates the address list. findEnderecoComercial, getEnderecosEntrega and
	 * getUFEnderecoEntrega all iterate it.
	 */
	public List<ClienteEndereco> getEnderecos() {

		if (enderecos == null){
			enderecos = new ArrayList<>();
		}

		return enderecos;
	}

	/**
	 * Builds the delivery list once from the addresses whose type id is "ET", preserving their
	 * order.
	 */
	public List<ClienteEndereco> getEnderecosEntrega() {
		if (enderecosEntrega == null){
			enderecosEntrega = new ArrayList<>();
			for (ClienteEndereco enderecoDoCliente : getEnderecos()) {
				if (enderecoDoCliente.getTipoenderecoId().equals("ET")) {
					enderecosEntrega.add(enderecoDoCliente);
				}
			}
		}
		return enderecosEntrega;
	}

	public String getFantasia() {
		return fantasia;
	}

	public String getForcaTipoFJ() {
		return forcaTipoFJ;
	}

	public ClienteGeoRef getGeoReferencia() {
		return geoReferencia;
	}

	/**
	 * histPeds is transient and lazily created as an empty list. Only setHistPeds gives it
	 * content.
	 */
	public List<HistPed> getHistPeds() {
		if (histPeds == null){
			histPeds = new ArrayList<>();
		}
		return histPeds;
	}

	/**
	 * toUpperCase uses the default locale. The stored value keeps its original case and only the
	 * returned copy is upper-cased.
	 */
	public String getInscrEstadual() {
		return inscrEstadual != null ? inscrEstadual.toUpperCase() : null;
	}

	public String getInscrmunicipal() {
		return inscrmunicipal != null ? inscrmunicipal.toUpperCase() : null;
	}

	public Location getLocation() {
		return location;
	}

	public long getMascara() {
		return mascara;
	}

	@Override
	public List<Mask> getMasks() {
		return masks;
	}

	public String getModoAtt() {
		return modoAtt;
	}

	public long getNextRetry() {
		return nextRetry;
	}

	public Integer getNumero() {
		return numero;
	}

	/**
	 * Lazy default, like getParamFin, getParamFrete, getParamTrib and getParamsComl below. Each
	 * stores a fresh empty object on first call, so callers never receive null.
	 */
	public ClienteObservacao getObservacao() {
		if (observacao == null){
			observacao = new ClienteObservacao();
		}
		return observacao;
	}

	public String getOrgaorg() {
		return orgaorg;
	}

	public ClienteParamFin getParamFin() {
		if (paramFin == null){
			paramFin = new ClienteParamFin();
		}
		return paramFin;
	}

	public ClienteParamFrete getParamFrete() {
		if (paramFrete == null){
			paramFrete = new ClienteParamFrete();
		}
		return paramFrete;
	}

	public ClienteParamTrib getParamTrib() {
		if (paramTrib == null){
			paramTrib = new ClienteParamTrib();
		}
		return paramTrib;
	}

	public ClienteParamComl getParamsComl() {
		if (paramsComl == null){
			paramsComl = new ClienteParamComl();
		}
		return paramsComl;
	}

	public Plpag getPlpag() {
		return plpag;
	}

	public Praca getPraca() {
		return praca;
	}

	/**
	 * Maps a column constant to a display property. CODCLI and RAZAOSOCIAL are marked red when the
	 * client is blocked or permanently blocked. isBloqueio returns a Boolean, and a null value
	 * counts as not blocked. Names not listed give a property with a null value.
	 */
	@Override
	public EntityProperty getProperty(String name) {

		switch (name) {
			case CODCLI:
				// CODCLI shows the primitive codcli, so a new client shows 0.
				EntityProperty property = new EntityProperty(name, codcli);
				property.setMarkRed(Boolean.TRUE.equals(isBloqueio()) || isBloqueioDefinitivo());
				return property;

			case RAZAOSOCIAL:
				property = new EntityProperty(name, razaosocial);
				property.setMarkRed(Boolean.TRUE.equals(isBloqueio()) || isBloqueioDefinitivo());
				return property;

			case FANTASIA:
				return new EntityProperty(name, fantasia);

			case DADOS_ADICIONAIS:
				return new EntityProperty(name, dadosAdicionais);

			case CNPJ:
				return new EntityProperty(name, cnpj);

			case EMAIL:
				return new EntityProperty(name, email);

			case BLOQUEIO:
				return new EntityProperty(name, bloqueio);

			case CODCIDADE:
				return new EntityProperty(name, codcidade);

			case BAIRRO:
				// Uses getBairro, so requesting this column can fill and keep bairro from the
				// commercial address. CIDADE below works the same way through getCidade.
				return new EntityProperty(name, getBairro());

			case CIDADE:
				return new EntityProperty(name, getCidade());

			case CODCLIPRINC:
				// Reads the raw field rather than getCodcliprinc, so a client with no principal
				// shows null here instead of its own codcli.
				return new EntityProperty(name, codcliprinc);

			// Exposes the whole mascara bit set as a long, not any single flag.
			case MARK:
				return new EntityProperty(name, getMascara());

			case RAMOATIVIDADE:
				return new EntityProperty(name, getRamoAtividade().getRamoatividade());

			case DTULTIMACOMPRA:{

				// With no last-purchase date the column shows the text "---" formatted as normal
				// text instead of a date.
				if (getDtultcomp() == null) {
					return new EntityProperty(name,  "---", TextFormatter.FormatType.NormalText);
				}

				return new EntityProperty(name, getDtultcomp());
			}
			default:
				return new EntityProperty(name, null);
		}

	}

	public RamoAtividade getRamoAtividade() {
		return ramoAtividade;
	}

	/**
	 * Returns the same field as getRazaosocial; toString uses this spelling.
	 */
	public String getRazaoSocial() {
		return razaosocial;
	}

	public String getRazaosocial() {
		return razaosocial;
	}

	public Boolean getRecemCadastrado() {
		return recemCadastrado;
	}

	public ClienteRede getRede() {
		return rede;
	}

	/**
	 * Lazily creates and stores an empty list of commercial references.
	 */
	public List<ClienteRefCom> getRefscomerciais() {
		if (refscomerciais == null){
			refscomerciais = new ArrayList<>();
		}
		return refscomerciais;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public String getRg() {
		return rg;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getSignatureDocumentId() {
		return signatureDocumentId;
	}

	public String getSite() {
		return site;
	}

	public StatusCliente getStatus() {
		return status;
	}

	public String getTipoCliente() {
		return tipoCliente;
	}

	public String getTipoFJ() {
		return tipoFJ;
	}

	public TipoOrigem getTipoOrigem() {
		return tipoOrigem;
	}

	/**
	 * Lazily creates the transient titulo list that hasTitulosVencidos and isInadimplente scan.
	 */
	public List<ClienteTitulo> getTitulos() {
		if (titulos == null){
			titulos = new ArrayList<>();
		}
		return titulos;
	}

	/**
	 * Fills ufEstadoEntrega from the state of the first "ET" address. Because that field is
	 * serialized, the derived value is then written by the adapter too. With no delivery address
	 * it stores "", which counts as empty, so the search reruns on the next call.
	 */
	public String getUFEnderecoEntrega(){

		if (TextUtils.isEmpty(ufEstadoEntrega)){

			String uf = "";

			for (ClienteEndereco enderecoDoCliente : getEnderecos()) {
				if (enderecoDoCliente.getTipoenderecoId().equals("ET")) {
					uf = enderecoDoCliente.getEstado();
					break;
				}
			}

			ufEstadoEntrega = uf;
		}

		return ufEstadoEntrega;
	}

	public String getUfEstadoEntrega() {
		return ufEstadoEntrega;
	}

	public Date getUltimaPositivacao() {
		return ultimaPositivacao;
	}

	public User getUsuario() {
		return usuario;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public Vendedor getVendedor2() {
		return vendedor2;
	}

	public List<ClienteExclusivo> getVendedoresExclusivos() {
		return vendedoresExclusivos;
	}

	/**
	 * True when either the main e-mail or the NF-e e-mail is non-empty; empty strings count as
	 * missing.
	 */
	public boolean hasAnyEmail() {
		return !TextUtils.isEmpty(getEmail()) || !TextUtils.isEmpty(getEmailnfe());
	}

	/**
	 * Requires a georeference with both coordinates present and both non-zero. A latitude of 0.0
	 * gives false even when the longitude is set.
	 */
	public boolean hasCoordinates() {
		return getGeoReferencia() != null
		&& getGeoReferencia().getLongitude() != null
		&& getGeoReferencia().getLatitude() != null
		&& getGeoReferencia().getLatitude() !=0.0
		&& getGeoReferencia().getLongitude() !=0.0;
	}

	@Override
	public int hashCode() {
		// Hashes only codcli, matching equals, so equal clients always land in the same hash
		// bucket.
		return Objects.hash(getCodcli());
	}

	public Boolean isBloqueio() {
		return bloqueio;
	}

	public boolean isBloqueioDefinitivo() {
		return bloqueioDefinitivo;
	}

	public Boolean isConsumidorFinal() {
		return consumidorFinal;
	}

	public boolean isHomeCenter() {
		return homeCenter;
	}

	/**
	 * A client counts as new while codcli is still 0.
	 */
	public boolean isNovo() {
		return codcli == 0;
	}

	public boolean isPessoaFisica() {
		return pessoaFisica;
	}

	/**
	 * A null recemCadastrado reads as false.
	 */
	public boolean isRecemCadastrado() {
		return Boolean.TRUE.equals(recemCadastrado);
	}

	public void setAlvaras(ClienteAlvara alvaras) {
		this.alvaras = alvaras;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public void setBloqueio(Boolean bloqueio) {
		this.bloqueio = bloqueio;
	}

	public void setBloqueioDefinitivo(boolean bloqueioDefinitivo) {
		this.bloqueioDefinitivo = bloqueioDefinitivo;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setClasseVenda(String classeVenda) {
		this.classeVenda = classeVenda;
	}

	public void setClientDate(Date clientDate) {
		this.clientDate = clientDate;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	/**
	 * A non-null principal also copies its codcli into codcliprinc. Passing null clears only the
	 * reference and leaves codcliprinc as it was.
	 */
	public void setClientePrincipal(Cliente clientePrincipal) {
		this.clientePrincipal = clientePrincipal;
		if (clientePrincipal != null){
			setCodcliprinc(clientePrincipal.getCodcli());
		}
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * Copies the cobranca's codcob into codcob when non-null. A null argument leaves codcob
	 * unchanged.
	 */
	public void setCobranca(Cobranca cobranca) {
		this.cobranca = cobranca;
		if (cobranca != null){
			setCodcob(cobranca.getCodcob());
		}
	}

	public void setCodGrupoCli(Integer codGrupoCli) {
		this.codGrupoCli = codGrupoCli;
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

	public void setCodcliprinc(Integer codcliprinc) {
		this.codcliprinc = codcliprinc;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	public void setCodplpag(Integer codplpag) {
		this.codplpag = codplpag;
	}

	public void setCodpraca(Integer codpraca) {
		this.codpraca = codpraca;
	}

	public void setCodramoativ(Integer codramoativ) {
		this.codramoativ = codramoativ;
	}

	public void setCodrede(Integer codrede) {
		this.codrede = codrede;
	}

	public void setCodvendedor2(Integer codvendedor2) {
		this.codvendedor2 = codvendedor2;
	}

	public void setConsumidorFinal(Boolean consumidorFinal) {
		this.consumidorFinal = consumidorFinal;
	}

	public void setContatos(List<ClienteContato> contatos) {
		this.contatos = contatos;
	}

	public void setControles(List<Controle> controles) {
		this.controles = controles;
	}

	public void setCreddisp(ClienteCredDisp creddisp) {
		this.creddisp = creddisp;
	}

	public void setCustomFields(HashMap<String, Object> customFields) {
		this.customFields = customFields;
	}

	public void setDadosAdicionais(String dadosAdicionais) {
		this.dadosAdicionais = dadosAdicionais;
	}

	public void setDataPositivacao(Date dataPositivacao) {
		this.dataPositivacao = dataPositivacao;
	}

	public void setDocuments(ArrayList<DocumentModel> documents) {
		this.documents = documents;
	}

	public void setDocumentsImagesPaths(HashMap<String, ArrayList<String>> documentsImagesPaths) {
		this.documentsImagesPaths = documentsImagesPaths;
	}

	public void setDtbloqueio(Date dtbloqueio) {
		this.dtbloqueio = dtbloqueio;
	}

	public void setDtultcomp(Date dtultcomp) {
		this.dtultcomp = dtultcomp;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailnfe(String emailnfe) {
		this.emailnfe = emailnfe;
	}

	public void setEnderecos(List<ClienteEndereco> enderecos) {
		this.enderecos = enderecos;
	}

	public void setEnderecosEntrega(List<ClienteEndereco> enderecosEntrega) {
		this.enderecosEntrega = enderecosEntrega;
	}

	public void setFantasia(String fantasia) {
		this.fantasia = fantasia;
	}

	public void setForcaTipoFJ(String forcaTipoFJ) {
		this.forcaTipoFJ = forcaTipoFJ;
	}

	public void setGeoReferencia(ClienteGeoRef geoReferencia) {
		this.geoReferencia = geoReferencia;
	}

	public void setHistPeds(List<HistPed> histPeds) {
		this.histPeds = histPeds;
	}

	public void setHomeCenter(boolean homeCenter) {
		this.homeCenter = homeCenter;
	}

	public void setInscrEstadual(String inscrEstadual) {
		this.inscrEstadual = inscrEstadual;
	}

	public void setInscrmunicipal(String inscrmunicipal) {
		this.inscrmunicipal = inscrmunicipal;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setMascara(long mascara) {
		this.mascara = mascara;
	}

	public void setMasks(List<Mask> masks) {
		this.masks = masks;
	}

	public void setModoAtt(String modoAtt) {
		this.modoAtt = modoAtt;
	}

	public void setNextRetry(long nextRetry) {
		this.nextRetry = nextRetry;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public void setObservacao(ClienteObservacao observacao) {
		this.observacao = observacao;
	}

	public void setOrgaorg(String orgaorg) {
		this.orgaorg = orgaorg;
	}

	public void setParamFin(ClienteParamFin paramFin) {
		this.paramFin = paramFin;
	}

	public void setParamFrete(ClienteParamFrete paramFrete) {
		this.paramFrete = paramFrete;
	}

	public void setParamTrib(ClienteParamTrib paramTrib) {
		this.paramTrib = paramTrib;
	}

	public void setParamsComl(ClienteParamComl paramsComl) {
		this.paramsComl = paramsComl;
	}

	public void setPessoaFisica(boolean pessoaFisica) {
		this.pessoaFisica = pessoaFisica;
	}

	/**
	 * Copies the plano's codplpag when non-null. A null argument leaves codplpag unchanged.
	 */
	public void setPlpag(Plpag plpag) {
		this.plpag = plpag;
		if (plpag != null){
			setCodplpag(plpag.getCodplpag());
		}
	}

	/**
	 * Copies the praca's codpraca when non-null. A null argument leaves codpraca unchanged.
	 */
	public void setPraca(Praca praca) {
		this.praca = praca;
		if (praca != null){
			setCodpraca(praca.getCodpraca());
		}
	}

	/**
	 * Copies the ramo's codramoativ when non-null. A null argument leaves codramoativ unchanged.
	 */
	public void setRamoAtividade(RamoAtividade ramoAtividade) {
		this.ramoAtividade = ramoAtividade;
		if (ramoAtividade != null){
			setCodramoativ(ramoAtividade.getCodramoativ());
		}
	}

	public void setRazaosocial(String razaosocial) {
		this.razaosocial = razaosocial;
	}

	/**
	 * The primitive overload autoboxes, so it always stores a non-null value. The Boolean overload
	 * below can store null.
	 */
	public void setRecemCadastrado(boolean recemCadastrado) {
		this.recemCadastrado = recemCadastrado;
	}

	public void setRecemCadastrado(Boolean recemCadastrado) {
		this.recemCadastrado = recemCadastrado;
	}

	/**
	 * Copies the rede's codrede when non-null. A null argument leaves codrede unchanged.
	 */
	public void setRede(ClienteRede rede) {
		this.rede = rede;
		if (rede != null){
			setCodrede(rede.getCodrede());
		}
	}

	public void setRefscomerciais(List<ClienteRefCom> refscomerciais) {
		this.refscomerciais = refscomerciais;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSignatureDocumentId(String signatureDocumentId) {
		this.signatureDocumentId = signatureDocumentId;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setStatus(StatusCliente status) {
		this.status = status;
	}

	public void setTipoCliente(String tipoCliente) {
		this.tipoCliente = tipoCliente;
	}

	public void setTipoFJ(String tipoFJ) {
		this.tipoFJ = tipoFJ;
	}

	public void setTipoOrigem(TipoOrigem tipoOrigem) {
		this.tipoOrigem = tipoOrigem;
	}

	public void setTitulos(List<ClienteTitulo> titulos) {
		this.titulos = titulos;
	}

	public void setUfEstadoEntrega(String ufEstadoEntrega) {
		this.ufEstadoEntrega = ufEstadoEntrega;
	}

	public void setUltimaPositivacao(Date ultimaPositivacao) {
		this.ultimaPositivacao = ultimaPositivacao;
	}

	public void setUsuario(User usuario) {
		this.usuario = usuario;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Copies the seller's getCodvendedor into codvendedor2 when non-null. setVendedor has no such
	 * step.
	 */
	public void setVendedor2(Vendedor vendedor2) {
		this.vendedor2 = vendedor2;
		if (vendedor2 != null){
			setCodvendedor2(vendedor2.getCodvendedor());
		}
	}

	public void setVendedoresExclusivos(List<ClienteExclusivo> vendedoresExclusivos) {
		this.vendedoresExclusivos = vendedoresExclusivos;
	}

	@Override
	public String toString() {
		// A new client (codcli 0) prints only its razao social. Otherwise codcli is formatted with
		// the default locale's digit grouping before the name, so 12345 becomes "12.345 " plus the
		// name under a locale that groups with dots.
		return getCodcli() == 0 ? getRazaoSocial()
				: String.format("%s %s", NumberFormat.getNumberInstance(Locale.getDefault()).format(getCodcli()), getRazaoSocial());
	}

	@Override
	public Integer getProtocolCode() {
		// The protocol code is codcli, the same value equals and hashCode use.
		return getCodcli();
	}

	/**
	 * Sets only the code and the name. Every other field keeps its initial value.
	 */
	public Cliente(int codcli, String razaosocial) {
		this.codcli = codcli;
		this.razaosocial = razaosocial;
	}

	@Override
	public boolean equals(Object object)
	{
		// If the object is compared with itself then return true
		if (this == object)
			return true;

		/* Check if object is an instance of Cliente or not; "null instanceof [type]" also
		 * returns false*/
		if (!(object instanceof Cliente))
			return false;

		/* type cast object to Cliente so that we can compare data members */
		Cliente c = (Cliente) object;

		// Only codcli is compared, so two unsaved clients, both with codcli 0, are equal even when
		// every other field differs.
		return (c.getCodcli() == this.getCodcli());
	}

	/**
	 * Builds a client from a registration result: code, names, CNPJ and both e-mails come straight
	 * across.
	 */
	public Cliente(ClientRegistred cadastro) {
		setCodcli(cadastro.getId());
		setRazaosocial(cadastro.getName());
		setFantasia(cadastro.getTrading());
		setCnpj(cadastro.getRegistrationNumber());
		setEmail(cadastro.getEmail());
		setEmailnfe(cadastro.getEmailNfe());

		// Creates exactly one address from the registration's address data and marks it as the
		// commercial type.
		setEnderecos(new ArrayList<>());
		getEnderecos().add(new ClienteEndereco());
		getEnderecos().get(0).setCodendereco(cadastro.getAddress().getId());
		getEnderecos().get(0).setEndereco(cadastro.getAddress().getStreetName());
		getEnderecos().get(0).setEstado(cadastro.getAddress().getState());
		getEnderecos().get(0).setCidade(cadastro.getAddress().getMunicipality());
		getEnderecos().get(0).setCep(cadastro.getAddress().getPostalCode());
		getEnderecos().get(0).setBairro(cadastro.getAddress().getNeighborhood());
		getEnderecos().get(0).setTipo(ClienteEndereco.Tipo.COMERCIAL);

		setContatos(new ArrayList<>());

		// Adds one contact per phone, each typed as Comprador. An empty phone list leaves contatos
		// as an empty list.
		for (String phone : cadastro.getPhones()){
			ClienteContato contato = new ClienteContato();
			contato.setTelefone(phone);
			contato.setTipocontato(ClienteContato.TipoContato.Comprador);
			getContatos().add(contato);
		}
	}
}
