/*
 * Holds a flat set of nullable and non-null rates, flags, codes, strings and three price values as
 * mutable fields, read and written by Tributacao$TypeAdapter through the accessors below. Boxed
 * fields (Double, Boolean, Integer, String) can be null to mean "not supplied". Primitive fields
 * always hold a value and default to 0 or false. Almost every accessor is a direct field read or
 * write. The exceptions are getPercbasered and getPercbaseredst, which substitute 1.0;
 * getTributacaoPartilha, which creates its nested object on demand; and setPrecoSemImpostos, which
 * routes a price to one of three fields by origin.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

/**
 * There is no constructor here, so new Tributacao() leaves every field at its Java default, and
 * the adapter relies on those defaults for keys that are absent from the JSON.
 */
public class Tributacao extends EntityBase {

	/**
	 * Primitive fields like this one cannot be null. The adapter always writes them and, when
	 * reading, passes their current value to the primitive reader as the fallback.
	 */
	private boolean agregaripicalculost;
	/**
	 * Defaults to 0.0, so a missing rate cannot be told apart from an explicit zero.
	 */
	private double aliqIcms1Tab;
	private double aliqIcms2Tab;
	private double aliqicms1transf;
	private double aliqicms2transf;
	private boolean alteraFatorAjusteIvaSimplesNacional;
	private boolean aplicaAcrespfjuridica;
	/**
	 * Boxed Boolean flags such as this one have three states: true, false and null for "not
	 * supplied". Each such flag has both a get and an is accessor that return the same field.
	 */
	private Boolean aplicaacrespjisenta;
	/**
	 * The four fiscal code fields are boxed Integers. null means the value was not supplied, and
	 * the adapter omits them from JSON in that case.
	 */
	private Integer codfiscal;
	private Integer codfiscalbonific;
	private Integer codfiscalbonificinter;
	private Integer codfiscalinter;
	/**
	 * The only int field. Its getter never returns null, and the adapter writes it even when it is
	 * 0.
	 */
	private int codtribut;
	/**
	 * The String fields are stored and returned as given. Nothing in this class checks their
	 * content or format.
	 */
	private String cst;
	private String formulaPvenda;
	private Double indiceCompBaseSTMG;
	private Double indiceCompBaseSTMT;
	private Double ivaFonte;
	private Double ivaTab;
	private double ivaTransf;
	private Boolean mostrapvendasemst;
	private Boolean mostrarpvendasemipi;
	private String obs;
	private Double pautaFonte;
	private double pautaTransf;
	private double perAcrescimoFuncep;
	/**
	 * Distinct from the boxed percbaserednrpa below, with its own JSON key and accessors. Nothing
	 * keeps the two in step.
	 */
	private double perbaserednrpa;
	private Double percAcrescimoPF;
	private Double percAcrescimoSimpNac;
	private double percAliqFCPOrigem;
	private Double percAliqIcmsFECP;
	private double percBaseRedSTTransf;
	private double percBaseRedTranfSaid;
	private Double percCargaLiquida;
	private Double percICMSAntecipado;
	private Double percRedBaseStCliSN;
	private Double percaliqicms1;
	private Double percaliqicms1fonte;
	private Double percaliqicms2;
	private Double percaliqicms2fonte;
	private double percaliqimportado;
	/**
	 * Read through getPercbasered, which returns 1.0 instead of a value accepted by
	 * NumberUtils2.isNullOrZero. The field itself keeps whatever was set.
	 */
	private Double percbasered;
	private Double percbaseredconsumidor;
	/**
	 * Boxed counterpart of the primitive perbaserednrpa above. It can be null, while the primitive
	 * one cannot.
	 */
	private Double percbaserednrpa;
	/**
	 * Same arrangement as percbasered: raw storage here, with the 1.0 substitution applied only by
	 * getPercbaseredst.
	 */
	private Double percbaseredst;
	private Double percbaseredstfonte;
	private Double percbasestrj;
	private Double percdesccofins;
	/**
	 * Separate from perdesccusto further down. Each has its own setter, getter and JSON key.
	 */
	private Double percdesccusto;
	private Double percdescicminsencao;
	private Double percdescpis;
	private Double percdescpissuframa;
	private Double percdescrepasse;
	private Double percdescsuframa;
	private double percdifaliquotas;
	private Double percicms;
	private Double percicmsRural;
	private Double percicmspf;
	private Double percicmstab;
	private Double percicmstabpf;
	private Double percicmstabsn;
	private Double perciva;
	private Double percivafonte;
	private Double percredpvendasimplesnac;
	private Double perdesccusto;
	private boolean possuiICMSPartilha;
	private boolean precificacaoSTFonte;
	/**
	 * The three price fields can be set one at a time, or through setPrecoSemImpostos, which picks
	 * exactly one of them from the origin.
	 */
	private double precoBaseCCSemImpostos;
	private boolean precoComICMSPartilha;
	private double precoTabelaSemImpostos;
	private double precoVendaSemImpostos;
	private String tipoCalculo;
	private String tipocalculognre;
	private String tipotributacao;
	/**
	 * Null until it is set or until getTributacaoPartilha is first called; that getter then
	 * creates an empty instance and keeps it.
	 */
	private TributacaoPartilha tributacaoPartilha;
	private boolean tv9IsentoSt;
	private boolean usaIpiBaseSt;
	private boolean usaMaiorBasestPauta;
	private boolean usaPMPFbasest;
	private boolean usaValorStFonte;
	private Boolean usabaseicmreduzida;
	private Boolean usapmcbasest;
	private boolean usaredICMNormVendaStFonte;
	private Boolean usavalorultentbasest;
	private Boolean usavalorultentbasest2;
	private boolean usavlultentmediobasest;
	private String utilizaMotorCalculo;
	private Boolean utilizapercdescbaseredpf;
	private Double vlDiferencaAliquotas;
	private double vlICMSPartilhaDestino;
	private double vlICMSPartilhaOrigem;
	private Double vlpauta;

	/**
	 * Primitive getters like this one return 0.0 when nothing was set, never null.
	 */
	public double getAliqIcms1Tab() {
		return this.aliqIcms1Tab;
	}

	public double getAliqIcms2Tab() {
		return this.aliqIcms2Tab;
	}

	public double getAliqicms1transf() {
		return aliqicms1transf;
	}

	public double getAliqicms2transf() {
		return aliqicms2transf;
	}

	/**
	 * May return null. Unboxing the result directly in a condition throws NullPointerException
	 * when the flag was never supplied.
	 */
	public Boolean getAplicaacrespjisenta() {
		return aplicaacrespjisenta;
	}

	public Integer getCodfiscal() {
		return codfiscal;
	}

	public Integer getCodfiscalbonific() {
		return codfiscalbonific;
	}

	public Integer getCodfiscalbonificinter() {
		return codfiscalbonificinter;
	}

	public Integer getCodfiscalinter() {
		return codfiscalinter;
	}

	/**
	 * Returns 0 when nothing was set, and the adapter writes that 0 as a real value.
	 */
	public int getCodtribut() {
		return codtribut;
	}

	public String getCst() {
		return this.cst;
	}

	public String getFormulaPvenda() {
		return formulaPvenda;
	}

	public Double getIndiceCompBaseSTMG() {
		return indiceCompBaseSTMG;
	}

	public Double getIndiceCompBaseSTMT() {
		return indiceCompBaseSTMT;
	}

	public Double getIvaFonte() {
		return ivaFonte;
	}

	public Double getIvaTab() {
		return ivaTab;
	}

	public double getIvaTransf() {
		return ivaTransf;
	}

	public Boolean getMostrapvendasemst() {
		return mostrapvendasemst;
	}

	public Boolean getMostrarpvendasemipi() {
		return mostrarpvendasemipi;
	}

	public String getObs() {
		return obs;
	}

	public Double getPautaFonte() {
		return pautaFonte;
	}

	public double getPautaTransf() {
		return pautaTransf;
	}

	public double getPerAcrescimoFuncep() {
		return perAcrescimoFuncep;
	}

	/**
	 * Reads the primitive field only. getPercbaserednrpa returns the separate boxed one.
	 */
	public double getPerbaserednrpa() {
		return perbaserednrpa;
	}

	public Double getPercAcrescimoPF() {
		return percAcrescimoPF;
	}

	public Double getPercAcrescimoSimpNac() {
		return percAcrescimoSimpNac;
	}

	public double getPercAliqFCPOrigem() {
		return percAliqFCPOrigem;
	}

	public Double getPercAliqIcmsFECP() {
		return percAliqIcmsFECP;
	}

	public double getPercBaseRedSTTransf() {
		return percBaseRedSTTransf;
	}

	public double getPercBaseRedTranfSaid() {
		return percBaseRedTranfSaid;
	}

	public Double getPercCargaLiquida() {
		return percCargaLiquida;
	}

	public Double getPercICMSAntecipado() {
		return percICMSAntecipado;
	}

	public Double getPercRedBaseStCliSN() {
		return percRedBaseStCliSN;
	}

	public Double getPercaliqicms1() {
		return percaliqicms1;
	}

	public Double getPercaliqicms1fonte() {
		return percaliqicms1fonte;
	}

	public Double getPercaliqicms2() {
		return percaliqicms2;
	}

	public Double getPercaliqicms2fonte() {
		return percaliqicms2fonte;
	}

	public double getPercaliqimportado() {
		return percaliqimportado;
	}

	/**
	 * Returns 1.0 in place of any stored value that NumberUtils2.isNullOrZero accepts, and
	 * otherwise the stored value; for example, a stored 0.8 comes back as 0.8. The adapter
	 * serializes through this getter, so the substituted value is also what ends up in JSON.
	 */
	public Double getPercbasered() {
		return NumberUtils2.isNullOrZero(percbasered) ? 1.0d : percbasered;
	}

	public Double getPercbaseredconsumidor() {
		return percbaseredconsumidor;
	}

	/**
	 * No substitution here, unlike getPercbasered. A null field comes back as null.
	 */
	public Double getPercbaserednrpa() {
		return percbaserednrpa;
	}

	/**
	 * Same substitution as getPercbasered. setPercbaseredst still stores the raw value, so a set
	 * followed by a get can return a different number.
	 */
	public Double getPercbaseredst() {
		return NumberUtils2.isNullOrZero(percbaseredst) ? 1.0d : percbaseredst;
	}

	public Double getPercbaseredstfonte() {
		return percbaseredstfonte;
	}

	public Double getPercbasestrj() {
		return percbasestrj;
	}

	public Double getPercdesccofins() {
		return percdesccofins;
	}

	public Double getPercdesccusto() {
		return percdesccusto;
	}

	public Double getPercdescicminsencao() {
		return percdescicminsencao;
	}

	public Double getPercdescpis() {
		return percdescpis;
	}

	public Double getPercdescpissuframa() {
		return percdescpissuframa;
	}

	public Double getPercdescrepasse() {
		return percdescrepasse;
	}

	public Double getPercdescsuframa() {
		return percdescsuframa;
	}

	public double getPercdifaliquotas() {
		return percdifaliquotas;
	}

	public Double getPercicms() {
		return percicms;
	}

	public Double getPercicmsRural() {
		return percicmsRural;
	}

	public Double getPercicmspf() {
		return percicmspf;
	}

	public Double getPercicmstab() {
		return percicmstab;
	}

	public Double getPercicmstabpf() {
		return percicmstabpf;
	}

	public Double getPercicmstabsn() {
		return percicmstabsn;
	}

	public Double getPerciva() {
		return perciva;
	}

	public Double getPercivafonte() {
		return percivafonte;
	}

	public Double getPercredpvendasimplesnac() {
		return percredpvendasimplesnac;
	}

	/**
	 * Returns the field for the perdesccusto key, not the one for percdesccusto.
	 */
	public Double getPerdesccusto() {
		return perdesccusto;
	}

	public double getPrecoBaseCCSemImpostos() {
		return precoBaseCCSemImpostos;
	}

	public double getPrecoTabelaSemImpostos() {
		return precoTabelaSemImpostos;
	}

	public double getPrecoVendaSemImpostos() {
		return precoVendaSemImpostos;
	}

	public String getTipoCalculo() {
		return tipoCalculo;
	}

	public String getTipocalculognre() {
		return tipocalculognre;
	}

	public String getTipotributacao() {
		return tipotributacao;
	}

	/**
	 * Creates and stores an empty TributacaoPartilha on first access, so it never returns null and
	 * even a plain read changes the object. Later calls return that same instance until
	 * setTributacaoPartilha replaces it.
	 */
	public TributacaoPartilha getTributacaoPartilha() {
		if(tributacaoPartilha == null) {
			tributacaoPartilha = new TributacaoPartilha();
		}
		return tributacaoPartilha;
	}

	public Boolean getUsabaseicmreduzida() {
		return usabaseicmreduzida;
	}

	public Boolean getUsapmcbasest() {
		return usapmcbasest;
	}

	public Boolean getUsavalorultentbasest() {
		return usavalorultentbasest;
	}

	public Boolean getUsavalorultentbasest2() {
		return usavalorultentbasest2;
	}

	public String getUtilizaMotorCalculo() {
		return utilizaMotorCalculo;
	}

	public Boolean getUtilizapercdescbaseredpf() {
		return utilizapercdescbaseredpf;
	}

	public Double getVlDiferencaAliquotas() {
		return vlDiferencaAliquotas;
	}

	public double getVlICMSPartilhaDestino() {
		return vlICMSPartilhaDestino;
	}

	public double getVlICMSPartilhaOrigem() {
		return vlICMSPartilhaOrigem;
	}

	public Double getVlpauta() {
		return vlpauta;
	}

	public boolean isAgregaripicalculost() {
		return agregaripicalculost;
	}

	public boolean isAlteraFatorAjusteIvaSimplesNacional() {
		return alteraFatorAjusteIvaSimplesNacional;
	}

	public boolean isAplicaAcrespfjuridica() {
		return aplicaAcrespfjuridica;
	}

	/**
	 * Returns the same field as getAplicaacrespjisenta, with the same null possibility.
	 */
	public Boolean isAplicaacrespjisenta() {
		return aplicaacrespjisenta;
	}

	public Boolean isMostrapvendasemst() {
		return mostrapvendasemst;
	}

	public Boolean isMostrarpvendasemipi() {
		return mostrarpvendasemipi;
	}

	public boolean isPossuiICMSPartilha() {
		return possuiICMSPartilha;
	}

	public boolean isPrecificacaoSTFonte() {
		return precificacaoSTFonte;
	}

	public boolean isPrecoComICMSPartilha() {
		return precoComICMSPartilha;
	}

	public boolean isTv9IsentoSt() {
		return tv9IsentoSt;
	}

	public boolean isUsaIpiBaseSt() {
		return usaIpiBaseSt;
	}

	public boolean isUsaMaiorBasestPauta() {
		return usaMaiorBasestPauta;
	}

	public boolean isUsaPMPFbasest() {
		return usaPMPFbasest;
	}

	public boolean isUsaValorStFonte() {
		return usaValorStFonte;
	}

	/**
	 * Returns the same field as getUsabaseicmreduzida; null when the flag was never supplied.
	 */
	public Boolean isUsabaseicmreduzida() {
		return usabaseicmreduzida;
	}

	public Boolean isUsapmcbasest() {
		return usapmcbasest;
	}

	public boolean isUsaredICMNormVendaStFonte() {
		return usaredICMNormVendaStFonte;
	}

	public Boolean isUsavalorultentbasest() {
		return usavalorultentbasest;
	}

	public Boolean isUsavalorultentbasest2() {
		return usavalorultentbasest2;
	}

	public boolean isUsavlultentmediobasest() {
		return usavlultentmediobasest;
	}

	public Boolean isUtilizapercdescbaseredpf() {
		return utilizapercdescbaseredpf;
	}

	/**
	 * Primitive setters store the value directly, with no range check, so negative or very large
	 * rates are kept as given.
	 */
	public void setAgregaripicalculost(boolean agregaripicalculost) {
		this.agregaripicalculost = agregaripicalculost;
	}

	public void setAliqIcms1Tab(double aliqIcms1Tab) {
		this.aliqIcms1Tab = aliqIcms1Tab;
	}

	public void setAliqIcms2Tab(double aliqIcms2Tab) {
		this.aliqIcms2Tab = aliqIcms2Tab;
	}

	public void setAliqicms1transf(double aliqicms1transf) {
		this.aliqicms1transf = aliqicms1transf;
	}

	public void setAliqicms2transf(double aliqicms2transf) {
		this.aliqicms2transf = aliqicms2transf;
	}

	public void setAlteraFatorAjusteIvaSimplesNacional(boolean alteraFatorAjusteIvaSimplesNacional) {
		this.alteraFatorAjusteIvaSimplesNacional = alteraFatorAjusteIvaSimplesNacional;
	}

	public void setAplicaAcrespfjuridica(boolean aplicaAcrespfjuridica) {
		this.aplicaAcrespfjuridica = aplicaAcrespfjuridica;
	}

	public void setAplicaacrespjisenta(Boolean aplicaacrespjisenta) {
		this.aplicaacrespjisenta = aplicaacrespjisenta;
	}

	public void setCodfiscal(Integer codfiscal) {
		this.codfiscal = codfiscal;
	}

	public void setCodfiscalbonific(Integer codfiscalbonific) {
		this.codfiscalbonific = codfiscalbonific;
	}

	public void setCodfiscalbonificinter(Integer codfiscalbonificinter) {
		this.codfiscalbonificinter = codfiscalbonificinter;
	}

	public void setCodfiscalinter(Integer codfiscalinter) {
		this.codfiscalinter = codfiscalinter;
	}

	/**
	 * Stores the int as is. The adapter calls this with the fallback value when it reads the
	 * codtribut key.
	 */
	public void setCodtribut(int codtribut) {
		this.codtribut = codtribut;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public void setFormulaPvenda(String formulaPvenda) {
		this.formulaPvenda = formulaPvenda;
	}

	public void setIndiceCompBaseSTMG(Double indiceCompBaseSTMG) {
		this.indiceCompBaseSTMG = indiceCompBaseSTMG;
	}

	public void setIndiceCompBaseSTMT(Double indiceCompBaseSTMT) {
		this.indiceCompBaseSTMT = indiceCompBaseSTMT;
	}

	public void setIvaFonte(Double ivaFonte) {
		this.ivaFonte = ivaFonte;
	}

	public void setIvaTab(Double ivaTab) {
		this.ivaTab = ivaTab;
	}

	public void setIvaTransf(double ivaTransf) {
		this.ivaTransf = ivaTransf;
	}

	public void setMostrapvendasemst(Boolean mostrapvendasemst) {
		this.mostrapvendasemst = mostrapvendasemst;
	}

	public void setMostrarpvendasemipi(Boolean mostrarpvendasemipi) {
		this.mostrarpvendasemipi = mostrarpvendasemipi;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public void setPautaFonte(Double pautaFonte) {
		this.pautaFonte = pautaFonte;
	}

	public void setPautaTransf(double pautaTransf) {
		this.pautaTransf = pautaTransf;
	}

	public void setPerAcrescimoFuncep(double perAcrescimoFuncep) {
		this.perAcrescimoFuncep = perAcrescimoFuncep;
	}

	/**
	 * Sets only the primitive field. setPercbaserednrpa sets the boxed one.
	 */
	public void setPerbaserednrpa(double perbaserednrpa) {
		this.perbaserednrpa = perbaserednrpa;
	}

	public void setPercAcrescimoPF(Double percAcrescimoPF) {
		this.percAcrescimoPF = percAcrescimoPF;
	}

	public void setPercAcrescimoSimpNac(Double percAcrescimoSimpNac) {
		this.percAcrescimoSimpNac = percAcrescimoSimpNac;
	}

	public void setPercAliqFCPOrigem(double percAliqFCPOrigem) {
		this.percAliqFCPOrigem = percAliqFCPOrigem;
	}

	public void setPercAliqIcmsFECP(Double percAliqIcmsFECP) {
		this.percAliqIcmsFECP = percAliqIcmsFECP;
	}

	public void setPercBaseRedSTTransf(double percBaseRedSTTransf) {
		this.percBaseRedSTTransf = percBaseRedSTTransf;
	}

	public void setPercBaseRedTranfSaid(double percBaseRedTranfSaid) {
		this.percBaseRedTranfSaid = percBaseRedTranfSaid;
	}

	public void setPercCargaLiquida(Double percCargaLiquida) {
		this.percCargaLiquida = percCargaLiquida;
	}

	public void setPercICMSAntecipado(Double percICMSAntecipado) {
		this.percICMSAntecipado = percICMSAntecipado;
	}

	public void setPercRedBaseStCliSN(Double percRedBaseStCliSN) {
		this.percRedBaseStCliSN = percRedBaseStCliSN;
	}

	public void setPercaliqicms1(Double percaliqicms1) {
		this.percaliqicms1 = percaliqicms1;
	}

	public void setPercaliqicms1fonte(Double percaliqicms1fonte) {
		this.percaliqicms1fonte = percaliqicms1fonte;
	}

	public void setPercaliqicms2(Double percaliqicms2) {
		this.percaliqicms2 = percaliqicms2;
	}

	public void setPercaliqicms2fonte(Double percaliqicms2fonte) {
		this.percaliqicms2fonte = percaliqicms2fonte;
	}

	public void setPercaliqimportado(double percaliqimportado) {
		this.percaliqimportado = percaliqimportado;
	}

	/**
	 * Stores the raw value, 0.0 and null included. Only the getter applies the 1.0 substitution.
	 */
	public void setPercbasered(Double percbasered) {
		this.percbasered = percbasered;
	}

	public void setPercbaseredconsumidor(Double percbaseredconsumidor) {
		this.percbaseredconsumidor = percbaseredconsumidor;
	}

	/**
	 * Sets only the boxed field, and null is allowed. The primitive perbaserednrpa is unaffected.
	 */
	public void setPercbaserednrpa(Double percbaserednrpa) {
		this.percbaserednrpa = percbaserednrpa;
	}

	/**
	 * Stores the raw value, like setPercbasered. getPercbaseredst does the substitution.
	 */
	public void setPercbaseredst(Double percbaseredst) {
		this.percbaseredst = percbaseredst;
	}

	public void setPercbaseredstfonte(Double percbaseredstfonte) {
		this.percbaseredstfonte = percbaseredstfonte;
	}

	public void setPercbasestrj(Double percbasestrj) {
		this.percbasestrj = percbasestrj;
	}

	public void setPercdesccofins(Double percdesccofins) {
		this.percdesccofins = percdesccofins;
	}

	public void setPercdesccusto(Double percdesccusto) {
		this.percdesccusto = percdesccusto;
	}

	public void setPercdescicminsencao(Double percdescicminsencao) {
		this.percdescicminsencao = percdescicminsencao;
	}

	public void setPercdescpis(Double percdescpis) {
		this.percdescpis = percdescpis;
	}

	public void setPercdescpissuframa(Double percdescpissuframa) {
		this.percdescpissuframa = percdescpissuframa;
	}

	public void setPercdescrepasse(Double percdescrepasse) {
		this.percdescrepasse = percdescrepasse;
	}

	public void setPercdescsuframa(Double percdescsuframa) {
		this.percdescsuframa = percdescsuframa;
	}

	public void setPercdifaliquotas(double percdifaliquotas) {
		this.percdifaliquotas = percdifaliquotas;
	}

	public void setPercicms(Double percicms) {
		this.percicms = percicms;
	}

	public void setPercicmsRural(Double percicmsRural) {
		this.percicmsRural = percicmsRural;
	}

	public void setPercicmspf(Double percicmspf) {
		this.percicmspf = percicmspf;
	}

	public void setPercicmstab(Double percicmstab) {
		this.percicmstab = percicmstab;
	}

	public void setPercicmstabpf(Double percicmstabpf) {
		this.percicmstabpf = percicmstabpf;
	}

	public void setPercicmstabsn(Double percicmstabsn) {
		this.percicmstabsn = percicmstabsn;
	}

	public void setPerciva(Double perciva) {
		this.perciva = perciva;
	}

	public void setPercivafonte(Double percivafonte) {
		this.percivafonte = percivafonte;
	}

	public void setPercredpvendasimplesnac(Double percredpvendasimplesnac) {
		this.percredpvendasimplesnac = percredpvendasimplesnac;
	}

	/**
	 * Sets the field read by getPerdesccusto, which is not the one read by getPercdesccusto.
	 */
	public void setPerdesccusto(Double perdesccusto) {
		this.perdesccusto = perdesccusto;
	}

	public void setPossuiICMSPartilha(boolean possuiICMSPartilha) {
		this.possuiICMSPartilha = possuiICMSPartilha;
	}

	public void setPrecificacaoSTFonte(boolean precificacaoSTFonte) {
		this.precificacaoSTFonte = precificacaoSTFonte;
	}

	public void setPrecoBaseCCSemImpostos(double precoBaseCCSemImpostos) {
		this.precoBaseCCSemImpostos = precoBaseCCSemImpostos;
	}

	public void setPrecoComICMSPartilha(boolean precoComICMSPartilha) {
		this.precoComICMSPartilha = precoComICMSPartilha;
	}

	/**
	 * Routes one price to the field for its origin: VENDA to precoVendaSemImpostos, TABELA to
	 * precoTabelaSemImpostos, and CONTA_CORRENTE to precoBaseCCSemImpostos. Any other constant
	 * leaves all three unchanged, and a null origin throws NullPointerException from the switch.
	 */
	public void setPrecoSemImpostos(double preco, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setPrecoVendaSemImpostos(preco);
			break;
		case TABELA:
			setPrecoTabelaSemImpostos(preco);
			break;
		case CONTA_CORRENTE:
			setPrecoBaseCCSemImpostos(preco);
			break;
		}
	}

	/**
	 * Called directly, or from setPrecoSemImpostos when the origin is TABELA.
	 */
	public void setPrecoTabelaSemImpostos(double precoTabelaSemImpostos) {
		this.precoTabelaSemImpostos = precoTabelaSemImpostos;
	}

	/**
	 * Called directly, or from setPrecoSemImpostos when the origin is VENDA.
	 */
	public void setPrecoVendaSemImpostos(double precoVendaSemImpostos) {
		this.precoVendaSemImpostos = precoVendaSemImpostos;
	}

	public void setTipoCalculo(String tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	public void setTipocalculognre(String tipocalculognre) {
		this.tipocalculognre = tipocalculognre;
	}

	public void setTipotributacao(String tipotributacao) {
		this.tipotributacao = tipotributacao;
	}

	/**
	 * Accepts null. The next getTributacaoPartilha call then puts a fresh empty instance in its
	 * place rather than returning null.
	 */
	public void setTributacaoPartilha(TributacaoPartilha tributacaoPartilha) {
		this.tributacaoPartilha = tributacaoPartilha;
	}

	public void setTv9IsentoSt(boolean tv9IsentoSt) {
		this.tv9IsentoSt = tv9IsentoSt;
	}

	public void setUsaIpiBaseSt(boolean usaIpiBaseSt) {
		this.usaIpiBaseSt = usaIpiBaseSt;
	}

	public void setUsaMaiorBasestPauta(boolean usaMaiorBasestPauta) {
		this.usaMaiorBasestPauta = usaMaiorBasestPauta;
	}

	public void setUsaPMPFbasest(boolean usaPMPFbasest) {
		this.usaPMPFbasest = usaPMPFbasest;
	}

	public void setUsaValorStFonte(boolean usaValorStFonte) {
		this.usaValorStFonte = usaValorStFonte;
	}

	public void setUsabaseicmreduzida(Boolean usabaseicmreduzida) {
		this.usabaseicmreduzida = usabaseicmreduzida;
	}

	public void setUsapmcbasest(Boolean usapmcbasest) {
		this.usapmcbasest = usapmcbasest;
	}

	public void setUsaredICMNormVendaStFonte(boolean usaredICMNormVendaStFonte) {
		this.usaredICMNormVendaStFonte = usaredICMNormVendaStFonte;
	}

	public void setUsavalorultentbasest(Boolean usavalorultentbasest) {
		this.usavalorultentbasest = usavalorultentbasest;
	}

	public void setUsavalorultentbasest2(Boolean usavalorultentbasest2) {
		this.usavalorultentbasest2 = usavalorultentbasest2;
	}

	public void setUsavlultentmediobasest(boolean usavlultentmediobasest) {
		this.usavlultentmediobasest = usavlultentmediobasest;
	}

	public void setUtilizaMotorCalculo(String utilizaMotorCalculo) {
		this.utilizaMotorCalculo = utilizaMotorCalculo;
	}

	public void setUtilizapercdescbaseredpf(Boolean utilizapercdescbaseredpf) {
		this.utilizapercdescbaseredpf = utilizapercdescbaseredpf;
	}

	public void setVlDiferencaAliquotas(Double vlDiferencaAliquotas) {
		this.vlDiferencaAliquotas = vlDiferencaAliquotas;
	}

	public void setVlICMSPartilhaDestino(double vlICMSPartilhaDestino) {
		this.vlICMSPartilhaDestino = vlICMSPartilhaDestino;
	}

	public void setVlICMSPartilhaOrigem(double vlICMSPartilhaOrigem) {
		this.vlICMSPartilhaOrigem = vlICMSPartilhaOrigem;
	}

	/**
	 * Accepts null, which the adapter writes by leaving the vlpauta key out.
	 */
	public void setVlpauta(Double vlpauta) {
		this.vlpauta = vlpauta;
	}

}
