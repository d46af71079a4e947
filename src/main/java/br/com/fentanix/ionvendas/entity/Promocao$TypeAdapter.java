/*
 * Converts Promocao objects to and from JSON for Gson, key by key, through setters and getters
 * instead of reflection. The constructor asks Gson once for the adapters of the nested types
 * (dates, masks, commercial policy type, promotional stock and lots), and read and write reuse
 * them for every object. read builds a new Promocao and fills it as keys arrive, in any order.
 * write emits keys in a fixed order. Primitive-typed properties are always written, while boxed
 * and object properties are written only when non-null, so a null value round-trips as an absent
 * key.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.Date;

/**
 * Covers both the properties declared in Promocao and those it inherits, since every key is
 * handled through public setters and getters.
 */
public final class Promocao$TypeAdapter extends TypeAdapter<Promocao> {
	/**
	 * Static token for Promocao, exposed the same way Mask$TypeAdapter.TYPE_TOKEN is used in the
	 * constructor below to request that adapter from Gson.
	 */
	public static final TypeToken<Promocao> TYPE_TOKEN = TypeToken.get(Promocao.class);

	private final Gson gson;
	private final TypeAdapter<Date> dateAdapter;
	private final TypeAdapter<Mask> maskAdapter;
	private final TypeAdapter<TipoPoliticaComercial> tipoPoliticaAdapter;
	private final TypeAdapter<EstoquePromocional> estoqueAdapter;
	private final TypeAdapter<PromoLote> promoLoteAdapter;

	/**
	 * Resolves each nested adapter from the given Gson at construction, so that Gson must already
	 * be able to supply adapters for Date, Mask, TipoPoliticaComercial, EstoquePromocional and
	 * PromoLote; a lookup failure surfaces here rather than on the first read.
	 */
	public Promocao$TypeAdapter(Gson gson) {
		this.gson = gson;
		TypeToken<Date> dateToken = TypeToken.get(Date.class);
		TypeToken<TipoPoliticaComercial> tpToken = TypeToken.get(TipoPoliticaComercial.class);
		TypeToken<EstoquePromocional> etoken = TypeToken.get(EstoquePromocional.class);
		TypeToken<PromoLote> ploteToken = TypeToken.get(PromoLote.class);
		// Dates use whatever Date adapter the Gson was configured with, so the JSON date format is
		// decided outside this class.
		this.dateAdapter = gson.getAdapter(dateToken);
		// One Mask adapter serves both the mask and maskTipoPolitica keys.
		this.maskAdapter = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
		this.tipoPoliticaAdapter = gson.getAdapter(tpToken);
		this.estoqueAdapter = gson.getAdapter(etoken);
		this.promoLoteAdapter = gson.getAdapter(ploteToken);
	}

	/**
	 * Returns null without failing when the next value is a JSON null or anything other than an
	 * object, for example a bare number or an array; that value is consumed, so the reader stays
	 * positioned after it.
	 */
	@Override
	public Promocao read(JsonReader in) throws IOException {
		JsonToken peek = in.peek();
		if (JsonToken.NULL == peek) {
			in.nextNull();
			return null;
		} else if (JsonToken.BEGIN_OBJECT != peek) {
			in.skipValue();
			return null;
		}
		in.beginObject();
		// A fresh object supplies the starting values, so any key missing from the JSON leaves
		// that property as a new Promocao has it.
		Promocao result = new Promocao();
		while (in.hasNext()) {
			// Keys are matched exactly and case-sensitively; a key seen twice is simply set again,
			// so its last occurrence wins.
			switch (in.nextName()) {
				case "codigo":
					// Primitive properties go through Stag's primitive adapters, with the
					// property's current value passed as the second argument, while boxed ones
					// such as ionId below use the nullable adapters.
					result.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodigo()));
					break;
				case "ionId":
					result.setIonId(KnownTypeAdapters.LONG.read(in));
					break;
				case "aplicada":
					// Gson's BOOLEAN adapter returns null for a JSON null, leaving aplicada null
					// rather than false.
					result.setAplicada(TypeAdapters.BOOLEAN.read(in));
					break;
				case "dtInicio":
					// dtInicio and dtTermino share the same Date adapter.
					result.setDtInicio(dateAdapter.read(in));
					break;
				case "dtTermino":
					result.setDtTermino(dateAdapter.read(in));
					break;
				case "aplicaDescSimplesNacional":
					result.setAplicaDescSimplesNacional(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isAplicaDescSimplesNacional()));
					break;
				case "codProd":
					// Integer codes such as codProd are boxed, so a JSON null gives null rather
					// than 0.
					result.setCodProd(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "descricaoProduto":
					result.setDescricaoProduto(TypeAdapters.STRING.read(in));
					break;
				case "considerarprecosemimpostos":
					result.setConsiderarprecosemimpostos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isConsiderarprecosemimpostos()));
					break;
				case "prioritaria":
					result.setPrioritaria(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isPrioritaria()));
					break;
				case "mask":
					result.setMask(maskAdapter.read(in));
					break;
				case "prioritariaGeral":
					result.setPrioritariaGeral(TypeAdapters.BOOLEAN.read(in));
					break;
				case "qtIni":
					// Quantities and percentages use the nullable DOUBLE adapter, so a JSON null
					// clears them to null.
					result.setQtIni(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "qtFim":
					result.setQtFim(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "vlrMinimo":
					result.setVlrMinimo(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "vlrMaximo":
					result.setVlrMaximo(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percDesc":
					result.setPercDesc(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percDescFin":
					result.setPercDescFin(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percDescMax":
					result.setPercDescMax(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percComInt":
					result.setPercComInt(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percComRep":
					result.setPercComRep(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percComExt":
					result.setPercComExt(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "alteraPrecoTabela":
					result.setAlteraPrecoTabela(TypeAdapters.BOOLEAN.read(in));
					break;
				case "questionaUsoPrioritaria":
					result.setQuestionaUsoPrioritaria(TypeAdapters.BOOLEAN.read(in));
					break;
				case "apenasPlPagMax":
					result.setApenasPlPagMax(TypeAdapters.BOOLEAN.read(in));
					break;
				case "codPlPag":
					result.setCodPlPag(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "baseDebCredRca":
					result.setBaseDebCredRca(TypeAdapters.BOOLEAN.read(in));
					break;
				case "utilizaDescRede":
					result.setUtilizaDescRede(TypeAdapters.BOOLEAN.read(in));
					break;
				case "aplicaDesconto":
					result.setAplicaDesconto(TypeAdapters.BOOLEAN.read(in));
					break;
				case "creditaSobrePolitica":
					result.setCreditaSobrePolitica(TypeAdapters.BOOLEAN.read(in));
					break;
				case "validaMultiplo":
					result.setValidaMultiplo(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isValidaMultiplo()));
					break;
				case "tipo":
					result.setTipo(TypeAdapters.STRING.read(in));
					break;
				case "aplicaJurosPlpag":
					result.setAplicaJurosPlpag(TypeAdapters.BOOLEAN.read(in));
					break;
				case "percDescEfetivo":
					result.setPercDescEfetivo(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "codcli":
					result.setCodcli(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "numDiasPlPag":
					result.setNumDiasPlPag(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "tipoPolitica":
					// Nested objects are delegated to the adapters looked up in the constructor,
					// and each adapter consumes the whole nested value.
					result.setTipoPolitica(tipoPoliticaAdapter.read(in));
					break;
				case "codEscalonamento":
					result.setCodEscalonamento(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "codCampanhaDescontoFlex":
					result.setCodCampanhaDescontoFlex(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "percDescBaseRCA":
					result.setPercDescBaseRCA(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "metodologia":
					result.setMetodologia(TypeAdapters.STRING.read(in));
					break;
				case "codgrupoflex":
					result.setCodgrupoflex(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "tipoEstoquePromocional":
					result.setTipoEstoquePromocional(TypeAdapters.STRING.read(in));
					break;
				case "estoquePromocional":
					result.setEstoquePromocional(estoqueAdapter.read(in));
					break;
				case "unidade":
					result.setUnidade(TypeAdapters.STRING.read(in));
					break;
				case "fornecedor":
					result.setFornecedor(TypeAdapters.STRING.read(in));
					break;
				case "multiplo":
					result.setMultiplo(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "codpromo":
					// codpromo is primitive and is read like codigo; together the two values
					// decide Promocao equality.
					result.setCodpromo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodpromo()));
					break;
				case "descricao":
					result.setDescricao(TypeAdapters.STRING.read(in));
					break;
				case "detalhes":
					result.setDetalhes(TypeAdapters.STRING.read(in));
					break;
				case "tipoPromocao":
					result.setTipoPromocao(TypeAdapters.STRING.read(in));
					break;
				case "tipoRestricao":
					result.setTipoRestricao(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getTipoRestricao()));
					break;
				case "tipoPlanoPag":
					result.setTipoPlanoPag(TypeAdapters.STRING.read(in));
					break;
				case "aplicaFamiliaProdutos":
					result.setAplicaFamiliaProdutos(TypeAdapters.BOOLEAN.read(in));
					break;
				case "priorizaComissao":
					result.setPriorizaComissao(TypeAdapters.BOOLEAN.read(in));
					break;
				case "permiteQtMinimaSemObrig":
					result.setPermiteQtMinimaSemObrig(TypeAdapters.BOOLEAN.read(in));
					break;
				case "utilizaPercDescBaseRca":
					result.setUtilizaPercDescBaseRca(TypeAdapters.BOOLEAN.read(in));
					break;
				case "origemPreco":
					result.setOrigemPreco(TypeAdapters.STRING.read(in));
					break;
				case "permitirAumentarQtdeKit":
					result.setPermitirAumentarQtdeKit(TypeAdapters.BOOLEAN.read(in));
					break;
				case "maskTipoPolitica":
					result.setMaskTipoPolitica(maskAdapter.read(in));
					break;
				case "vlrMinPromo":
					result.setVlrMinPromo(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "prioridade":
					result.setPrioridade(KnownTypeAdapters.INTEGER.read(in));
					break;
				case "promoPrecoFixo":
					result.setPromoPrecoFixo(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "permiteAlterarQuantidade":
					result.setPermiteAlterarQuantidade(TypeAdapters.BOOLEAN.read(in));
					break;
				case "obrigatorio":
					result.setObrigatorio(TypeAdapters.BOOLEAN.read(in));
					break;
				case "permiteAlterarDesconto":
					// permiteAlterarDesconto is carried as a string both here and in write, unlike
					// the neighbouring Boolean flags.
					result.setPermiteAlterarDesconto(TypeAdapters.STRING.read(in));
					break;
				case "percMarkup":
					result.setPercMarkup(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "vlrDescCMVPromo":
					// vlrDescCMVPromo and aplicaDescAuto are the primitive properties near the end
					// and get the current-value argument like codigo.
					result.setVlrDescCMVPromo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, result.getVlrDescCMVPromo()));
					break;
				case "aplicaDescAuto":
					result.setAplicaDescAuto(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isAplicaDescAuto()));
					break;
				case "qtdMaximaKit":
					result.setQtdMaximaKit(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "promoLote":
					result.setPromoLote(promoLoteAdapter.read(in));
					break;
				// Unknown keys are skipped whole, including nested objects or arrays, so extra
				// fields in the JSON do not break reading.
				default:
					in.skipValue();
					break;
			}
		}
		// Closes the object so the reader is left on the token after it.
		in.endObject();
		return result;
	}

	/**
	 * A null Promocao is written as JSON null, which read turns back into null.
	 */
	@Override
	public void write(JsonWriter out, Promocao value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		out.beginObject();
		// codigo is primitive and is written on every call, even when zero; the same holds for
		// every key below that is written without a null check.
		out.name("codigo");
		out.value(value.getCodigo());
		// Boxed and object properties are omitted when null, and read then leaves them unset, so
		// null survives a round trip as a missing key.
		if (value.getIonId() != null) {
			out.name("ionId");
			KnownTypeAdapters.LONG.write(out, value.getIonId());
		}
		if (value.isAplicada() != null) {
			out.name("aplicada");
			TypeAdapters.BOOLEAN.write(out, value.isAplicada());
		}
		// Both dates are written through the Gson-configured Date adapter, so read and write agree
		// on the format only when they share that configuration.
		if (value.getDtInicio() != null) {
			out.name("dtInicio");
			dateAdapter.write(out, value.getDtInicio());
		}
		if (value.getDtTermino() != null) {
			out.name("dtTermino");
			dateAdapter.write(out, value.getDtTermino());
		}
		// aplicaDescSimplesNacional, considerarprecosemimpostos and prioritaria are primitive
		// booleans, so false is written explicitly rather than omitted.
		out.name("aplicaDescSimplesNacional");
		out.value(value.isAplicaDescSimplesNacional());
		if (value.getCodProd() != null) {
			out.name("codProd");
			KnownTypeAdapters.INTEGER.write(out, value.getCodProd());
		}
		if (value.getDescricaoProduto() != null) {
			out.name("descricaoProduto");
			TypeAdapters.STRING.write(out, value.getDescricaoProduto());
		}
		out.name("considerarprecosemimpostos");
		out.value(value.isConsiderarprecosemimpostos());
		out.name("prioritaria");
		out.value(value.isPrioritaria());
		if (value.getMask() != null) {
			out.name("mask");
			maskAdapter.write(out, value.getMask());
		}
		if (value.isPrioritariaGeral() != null) {
			out.name("prioritariaGeral");
			TypeAdapters.BOOLEAN.write(out, value.isPrioritariaGeral());
		}
		if (value.getQtIni() != null) {
			out.name("qtIni");
			KnownTypeAdapters.DOUBLE.write(out, value.getQtIni());
		}
		if (value.getQtFim() != null) {
			out.name("qtFim");
			KnownTypeAdapters.DOUBLE.write(out, value.getQtFim());
		}
		if (value.getVlrMinimo() != null) {
			out.name("vlrMinimo");
			KnownTypeAdapters.DOUBLE.write(out, value.getVlrMinimo());
		}
		if (value.getVlrMaximo() != null) {
			out.name("vlrMaximo");
			KnownTypeAdapters.DOUBLE.write(out, value.getVlrMaximo());
		}
		if (value.getPercDesc() != null) {
			out.name("percDesc");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercDesc());
		}
		if (value.getPercDescFin() != null) {
			out.name("percDescFin");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercDescFin());
		}
		if (value.getPercDescMax() != null) {
			out.name("percDescMax");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercDescMax());
		}
		if (value.getPercComInt() != null) {
			out.name("percComInt");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercComInt());
		}
		if (value.getPercComRep() != null) {
			out.name("percComRep");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercComRep());
		}
		if (value.getPercComExt() != null) {
			out.name("percComExt");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercComExt());
		}
		if (value.isAlteraPrecoTabela() != null) {
			out.name("alteraPrecoTabela");
			TypeAdapters.BOOLEAN.write(out, value.isAlteraPrecoTabela());
		}
		if (value.getQuestionaUsoPrioritaria() != null) {
			out.name("questionaUsoPrioritaria");
			TypeAdapters.BOOLEAN.write(out, value.getQuestionaUsoPrioritaria());
		}
		if (value.getApenasPlPagMax() != null) {
			out.name("apenasPlPagMax");
			TypeAdapters.BOOLEAN.write(out, value.getApenasPlPagMax());
		}
		if (value.getCodPlPag() != null) {
			out.name("codPlPag");
			KnownTypeAdapters.INTEGER.write(out, value.getCodPlPag());
		}
		if (value.isBaseDebCredRca() != null) {
			out.name("baseDebCredRca");
			TypeAdapters.BOOLEAN.write(out, value.isBaseDebCredRca());
		}
		if (value.getUtilizaDescRede() != null) {
			out.name("utilizaDescRede");
			TypeAdapters.BOOLEAN.write(out, value.getUtilizaDescRede());
		}
		if (value.isAplicaDesconto() != null) {
			out.name("aplicaDesconto");
			TypeAdapters.BOOLEAN.write(out, value.isAplicaDesconto());
		}
		if (value.isCreditaSobrePolitica() != null) {
			out.name("creditaSobrePolitica");
			TypeAdapters.BOOLEAN.write(out, value.isCreditaSobrePolitica());
		}
		out.name("validaMultiplo");
		out.value(value.isValidaMultiplo());
		if (value.getTipo() != null) {
			out.name("tipo");
			TypeAdapters.STRING.write(out, value.getTipo());
		}
		if (value.isAplicaJurosPlpag() != null) {
			out.name("aplicaJurosPlpag");
			TypeAdapters.BOOLEAN.write(out, value.isAplicaJurosPlpag());
		}
		if (value.getPercDescEfetivo() != null) {
			out.name("percDescEfetivo");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercDescEfetivo());
		}
		if (value.getCodcli() != null) {
			out.name("codcli");
			KnownTypeAdapters.INTEGER.write(out, value.getCodcli());
		}
		if (value.getNumDiasPlPag() != null) {
			out.name("numDiasPlPag");
			KnownTypeAdapters.INTEGER.write(out, value.getNumDiasPlPag());
		}
		// Nested objects are written by the same adapters that read decodes them with.
		if (value.getTipoPolitica() != null) {
			out.name("tipoPolitica");
			tipoPoliticaAdapter.write(out, value.getTipoPolitica());
		}
		if (value.getCodEscalonamento() != null) {
			out.name("codEscalonamento");
			KnownTypeAdapters.INTEGER.write(out, value.getCodEscalonamento());
		}
		if (value.getCodCampanhaDescontoFlex() != null) {
			out.name("codCampanhaDescontoFlex");
			KnownTypeAdapters.INTEGER.write(out, value.getCodCampanhaDescontoFlex());
		}
		if (value.getPercDescBaseRCA() != null) {
			out.name("percDescBaseRCA");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercDescBaseRCA());
		}
		if (value.getMetodologia() != null) {
			out.name("metodologia");
			TypeAdapters.STRING.write(out, value.getMetodologia());
		}
		if (value.getCodgrupoflex() != null) {
			out.name("codgrupoflex");
			KnownTypeAdapters.INTEGER.write(out, value.getCodgrupoflex());
		}
		if (value.getTipoEstoquePromocional() != null) {
			out.name("tipoEstoquePromocional");
			TypeAdapters.STRING.write(out, value.getTipoEstoquePromocional());
		}
		if (value.getEstoquePromocional() != null) {
			out.name("estoquePromocional");
			estoqueAdapter.write(out, value.getEstoquePromocional());
		}
		if (value.getUnidade() != null) {
			out.name("unidade");
			TypeAdapters.STRING.write(out, value.getUnidade());
		}
		if (value.getFornecedor() != null) {
			out.name("fornecedor");
			TypeAdapters.STRING.write(out, value.getFornecedor());
		}
		if (value.getMultiplo() != null) {
			out.name("multiplo");
			KnownTypeAdapters.DOUBLE.write(out, value.getMultiplo());
		}
		// codpromo and tipoRestricao are both int and are always present in the output, with zero
		// written as 0.
		out.name("codpromo");
		out.value(value.getCodpromo());
		if (value.getDescricao() != null) {
			out.name("descricao");
			TypeAdapters.STRING.write(out, value.getDescricao());
		}
		if (value.getDetalhes() != null) {
			out.name("detalhes");
			TypeAdapters.STRING.write(out, value.getDetalhes());
		}
		if (value.getTipoPromocao() != null) {
			out.name("tipoPromocao");
			TypeAdapters.STRING.write(out, value.getTipoPromocao());
		}
		out.name("tipoRestricao");
		out.value(value.getTipoRestricao());
		if (value.getTipoPlanoPag() != null) {
			out.name("tipoPlanoPag");
			TypeAdapters.STRING.write(out, value.getTipoPlanoPag());
		}
		if (value.getAplicaFamiliaProdutos() != null) {
			out.name("aplicaFamiliaProdutos");
			TypeAdapters.BOOLEAN.write(out, value.getAplicaFamiliaProdutos());
		}
		if (value.getPriorizaComissao() != null) {
			out.name("priorizaComissao");
			TypeAdapters.BOOLEAN.write(out, value.getPriorizaComissao());
		}
		if (value.getPermiteQtMinimaSemObrig() != null) {
			out.name("permiteQtMinimaSemObrig");
			TypeAdapters.BOOLEAN.write(out, value.getPermiteQtMinimaSemObrig());
		}
		if (value.getUtilizaPercDescBaseRca() != null) {
			out.name("utilizaPercDescBaseRca");
			TypeAdapters.BOOLEAN.write(out, value.getUtilizaPercDescBaseRca());
		}
		if (value.getOrigemPreco() != null) {
			out.name("origemPreco");
			TypeAdapters.STRING.write(out, value.getOrigemPreco());
		}
		if (value.getPermitirAumentarQtdeKit() != null) {
			out.name("permitirAumentarQtdeKit");
			TypeAdapters.BOOLEAN.write(out, value.getPermitirAumentarQtdeKit());
		}
		if (value.getMaskTipoPolitica() != null) {
			out.name("maskTipoPolitica");
			maskAdapter.write(out, value.getMaskTipoPolitica());
		}
		if (value.getVlrMinPromo() != null) {
			out.name("vlrMinPromo");
			KnownTypeAdapters.DOUBLE.write(out, value.getVlrMinPromo());
		}
		if (value.getPrioridade() != null) {
			out.name("prioridade");
			KnownTypeAdapters.INTEGER.write(out, value.getPrioridade());
		}
		if (value.getPromoPrecoFixo() != null) {
			out.name("promoPrecoFixo");
			KnownTypeAdapters.DOUBLE.write(out, value.getPromoPrecoFixo());
		}
		if (value.getPermiteAlterarQuantidade() != null) {
			out.name("permiteAlterarQuantidade");
			TypeAdapters.BOOLEAN.write(out, value.getPermiteAlterarQuantidade());
		}
		if (value.getObrigatorio() != null) {
			out.name("obrigatorio");
			TypeAdapters.BOOLEAN.write(out, value.getObrigatorio());
		}
		if (value.getPermiteAlterarDesconto() != null) {
			out.name("permiteAlterarDesconto");
			TypeAdapters.STRING.write(out, value.getPermiteAlterarDesconto());
		}
		if (value.getPercMarkup() != null) {
			out.name("percMarkup");
			KnownTypeAdapters.DOUBLE.write(out, value.getPercMarkup());
		}
		// vlrDescCMVPromo is a primitive double and is always written; JsonWriter rejects a NaN or
		// infinite value unless it is lenient.
		out.name("vlrDescCMVPromo");
		out.value(value.getVlrDescCMVPromo());
		out.name("aplicaDescAuto");
		out.value(value.isAplicaDescAuto());
		if (value.getQtdMaximaKit() != null) {
			out.name("qtdMaximaKit");
			KnownTypeAdapters.DOUBLE.write(out, value.getQtdMaximaKit());
		}
		// promoLote is written last, as a nested object from the PromoLote adapter.
		if (value.getPromoLote() != null) {
			out.name("promoLote");
			promoLoteAdapter.write(out, value.getPromoLote());
		}
		// Keys leave in this fixed order, and read does not depend on that order.
		out.endObject();
	}
}
