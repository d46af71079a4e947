/*
 * Converts PoliticaComercial objects to and from JSON objects for Gson, with one named member per
 * property. The constructor looks up the Gson adapters for the nested Date, Mask,
 * TipoPoliticaComercial and EstoquePromocional values once, and read and write both reuse them.
 * Scalar properties go through shared static adapters. read builds a fresh object and applies each
 * recognised member through its setter, in whatever order the members arrive. write emits members
 * in a fixed order and leaves out nullable properties whose value is null. A property added to the
 * entity has to be handled in both methods, or it is dropped on one side of a round trip.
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
 * Keeps no per-call state beyond the adapters resolved at construction, so one instance can serve
 * many read and write calls. Because the adapter lookups happen in the constructor, a Gson that
 * cannot supply one of the four nested adapters fails there rather than on first use.
 */
public final class PoliticaComercial$TypeAdapter extends TypeAdapter<PoliticaComercial> {
	/**
	 * Public token for PoliticaComercial, in the same form the constructor uses to request the
	 * Mask adapter through Mask$TypeAdapter.TYPE_TOKEN.
	 */
	public static final TypeToken<PoliticaComercial> TYPE_TOKEN = TypeToken.get(PoliticaComercial.class);
	private final TypeAdapter<Date> dateAdapter;
	private final TypeAdapter<Mask> maskAdapter;
	private final TypeAdapter<TipoPoliticaComercial> tipoPoliticaAdapter;
	private final TypeAdapter<EstoquePromocional> estoquePromocionalAdapter;
	private final Gson gson;

	public PoliticaComercial$TypeAdapter(Gson gson) {
		this.gson = gson;
		TypeToken<Date> dateToken = TypeToken.get(Date.class);
		TypeToken<TipoPoliticaComercial> tipoPoliticaToken = TypeToken.get(TipoPoliticaComercial.class);
		TypeToken<EstoquePromocional> estoquePromocionalToken = TypeToken.get(EstoquePromocional.class);
		// The adapters come from the supplied Gson instead of being built here, so dates follow
		// whatever date handling that Gson is configured with. dtInicio and dtTermino share this
		// one adapter.
		this.dateAdapter = gson.getAdapter(dateToken);
		this.maskAdapter = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
		this.tipoPoliticaAdapter = gson.getAdapter(tipoPoliticaToken);
		this.estoquePromocionalAdapter = gson.getAdapter(estoquePromocionalToken);
	}

	@Override
	public PoliticaComercial read(JsonReader reader) throws IOException {
		JsonToken token = reader.peek();
		if (JsonToken.NULL == token) {
			// nextNull has to consume the token; returning without it would leave the null in
			// place for the caller's next read.
			reader.nextNull();
			return null;
		}
		if (JsonToken.BEGIN_OBJECT == token) {
			reader.beginObject();
			// Starts from the no-argument constructor, so any member absent from the JSON keeps
			// that constructor's value, for instance false for validaMultiplo and null for the
			// boxed fields declared in PoliticaComercial.
			PoliticaComercial object = new PoliticaComercial();
			while (reader.hasNext()) {
				// Names are matched exactly and case-sensitively. A member that appears twice is
				// applied twice, so the last occurrence wins.
				switch (reader.nextName()) {
					case "codigo":
						// This call and the PrimitiveBooleanTypeAdapter calls below receive the object's current value
						// together with the reader, and they are used for the fields that the
						// writer always emits.
						object.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, object.getCodigo()));
						break;
					case "ionId":
						object.setIonId(KnownTypeAdapters.LONG.read(reader));
						break;
					case "aplicada":
						// Gson's BOOLEAN adapter returns null for a JSON null and also accepts a
						// string through Boolean.parseBoolean, so "true" gives true and "yes"
						// gives false.
						object.setAplicada(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "dtInicio":
						object.setDtInicio(this.dateAdapter.read(reader));
						break;
					case "dtTermino":
						object.setDtTermino(this.dateAdapter.read(reader));
						break;
					case "aplicaDescSimplesNacional":
						object.setAplicaDescSimplesNacional(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, object.isAplicaDescSimplesNacional()));
						break;
					case "codProd":
						object.setCodProd(KnownTypeAdapters.INTEGER.read(reader));
						break;
					case "descricaoProduto":
						// Gson's STRING adapter also accepts a JSON number or boolean and keeps
						// its text, so 123 is stored as "123".
						object.setDescricaoProduto(TypeAdapters.STRING.read(reader));
						break;
					case "considerarprecosemimpostos":
						object.setConsiderarprecosemimpostos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, object.isConsiderarprecosemimpostos()));
						break;
					case "prioritaria":
						object.setPrioritaria(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, object.isPrioritaria()));
						break;
					case "mask":
						object.setMask(this.maskAdapter.read(reader));
						break;
					case "prioritariaGeral":
						object.setPrioritariaGeral(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "qtIni":
						object.setQtIni(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "qtFim":
						object.setQtFim(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "vlrMinimo":
						object.setVlrMinimo(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "vlrMaximo":
						object.setVlrMaximo(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "percDesc":
						object.setPercDesc(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "percDescFin":
						object.setPercDescFin(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "percDescMax":
						object.setPercDescMax(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "percComInt":
						object.setPercComInt(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "percComRep":
						object.setPercComRep(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "percComExt":
						object.setPercComExt(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "alteraPrecoTabela":
						object.setAlteraPrecoTabela(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "questionaUsoPrioritaria":
						object.setQuestionaUsoPrioritaria(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "apenasPlPagMax":
						object.setApenasPlPagMax(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "codPlPag":
						object.setCodPlPag(KnownTypeAdapters.INTEGER.read(reader));
						break;
					case "baseDebCredRca":
						object.setBaseDebCredRca(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "utilizaDescRede":
						object.setUtilizaDescRede(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "aplicaDesconto":
						object.setAplicaDesconto(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "creditaSobrePolitica":
						object.setCreditaSobrePolitica(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "validaMultiplo":
						object.setValidaMultiplo(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, object.isValidaMultiplo()));
						break;
					case "tipo":
						// tipo is a free-text member separate from tipoPolitica, which goes
						// through the TipoPoliticaComercial adapter; neither is derived from the
						// other here.
						object.setTipo(TypeAdapters.STRING.read(reader));
						break;
					case "aplicaJurosPlpag":
						object.setAplicaJurosPlpag(TypeAdapters.BOOLEAN.read(reader));
						break;
					case "percDescEfetivo":
						object.setPercDescEfetivo(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "codcli":
						object.setCodcli(KnownTypeAdapters.INTEGER.read(reader));
						break;
					case "numDiasPlPag":
						object.setNumDiasPlPag(KnownTypeAdapters.INTEGER.read(reader));
						break;
					case "tipoPolitica":
						// The enum adapter comes from Gson, so the accepted spellings are whatever
						// it maps, by default the constant names or their SerializedName values. A
						// name it does not recognise yields null rather than an exception.
						object.setTipoPolitica(this.tipoPoliticaAdapter.read(reader));
						break;
					case "codEscalonamento":
						object.setCodEscalonamento(KnownTypeAdapters.INTEGER.read(reader));
						break;
					case "codCampanhaDescontoFlex":
						object.setCodCampanhaDescontoFlex(KnownTypeAdapters.INTEGER.read(reader));
						break;
					case "percDescBaseRCA":
						object.setPercDescBaseRCA(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					case "metodologia":
						object.setMetodologia(TypeAdapters.STRING.read(reader));
						break;
					case "codgrupoflex":
						object.setCodgrupoflex(KnownTypeAdapters.INTEGER.read(reader));
						break;
					case "tipoEstoquePromocional":
						object.setTipoEstoquePromocional(TypeAdapters.STRING.read(reader));
						break;
					case "estoquePromocional":
						object.setEstoquePromocional(this.estoquePromocionalAdapter.read(reader));
						break;
					case "unidade":
						object.setUnidade(TypeAdapters.STRING.read(reader));
						break;
					case "fornecedor":
						object.setFornecedor(TypeAdapters.STRING.read(reader));
						break;
					case "multiplo":
						object.setMultiplo(KnownTypeAdapters.DOUBLE.read(reader));
						break;
					default:
						// Unknown members are skipped whole, including nested objects and arrays,
						// so extra members in the input do not stop parsing.
						reader.skipValue();
				}
			}
			// endObject checks that the closing brace comes next, and throws if a case consumed
			// too few or too many tokens.
			reader.endObject();
			return object;
		}
		reader.skipValue();
		return null;
	}

	@Override
	public void write(JsonWriter writer, PoliticaComercial object) throws IOException {
		if (object == null) {
			// A null object becomes a JSON null, which read turns back into null.
			writer.nullValue();
			return;
		}
		writer.beginObject();
		writer.name("codigo");
		writer.value(object.getCodigo());
		if (object.getIonId() != null) {
			writer.name("ionId");
			KnownTypeAdapters.LONG.write(writer, object.getIonId());
		}
		if (object.isAplicada() != null) {
			writer.name("aplicada");
			TypeAdapters.BOOLEAN.write(writer, object.isAplicada());
		}
		if (object.getDtInicio() != null) {
			writer.name("dtInicio");
			this.dateAdapter.write(writer, object.getDtInicio());
		}
		if (object.getDtTermino() != null) {
			writer.name("dtTermino");
			this.dateAdapter.write(writer, object.getDtTermino());
		}
		writer.name("aplicaDescSimplesNacional");
		writer.value(object.isAplicaDescSimplesNacional());
		if (object.getCodProd() != null) {
			writer.name("codProd");
			KnownTypeAdapters.INTEGER.write(writer, object.getCodProd());
		}
		if (object.getDescricaoProduto() != null) {
			writer.name("descricaoProduto");
			TypeAdapters.STRING.write(writer, object.getDescricaoProduto());
		}
		writer.name("considerarprecosemimpostos");
		writer.value(object.isConsiderarprecosemimpostos());
		writer.name("prioritaria");
		writer.value(object.isPrioritaria());
		if (object.getMask() != null) {
			writer.name("mask");
			this.maskAdapter.write(writer, object.getMask());
		}
		if (object.isPrioritariaGeral() != null) {
			writer.name("prioritariaGeral");
			TypeAdapters.BOOLEAN.write(writer, object.isPrioritariaGeral());
		}
		if (object.getQtIni() != null) {
			writer.name("qtIni");
			KnownTypeAdapters.DOUBLE.write(writer, object.getQtIni());
		}
		if (object.getQtFim() != null) {
			writer.name("qtFim");
			KnownTypeAdapters.DOUBLE.write(writer, object.getQtFim());
		}
		if (object.getVlrMinimo() != null) {
			writer.name("vlrMinimo");
			KnownTypeAdapters.DOUBLE.write(writer, object.getVlrMinimo());
		}
		if (object.getVlrMaximo() != null) {
			writer.name("vlrMaximo");
			KnownTypeAdapters.DOUBLE.write(writer, object.getVlrMaximo());
		}
		if (object.getPercDesc() != null) {
			writer.name("percDesc");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercDesc());
		}
		if (object.getPercDescFin() != null) {
			writer.name("percDescFin");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercDescFin());
		}
		if (object.getPercDescMax() != null) {
			writer.name("percDescMax");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercDescMax());
		}
		if (object.getPercComInt() != null) {
			writer.name("percComInt");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercComInt());
		}
		if (object.getPercComRep() != null) {
			writer.name("percComRep");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercComRep());
		}
		if (object.getPercComExt() != null) {
			writer.name("percComExt");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercComExt());
		}
		if (object.isAlteraPrecoTabela() != null) {
			writer.name("alteraPrecoTabela");
			TypeAdapters.BOOLEAN.write(writer, object.isAlteraPrecoTabela());
		}
		// The null checks mix is- and get- accessors. In PoliticaComercial each such pair reads
		// the same field, so either one gives the same value.
		if (object.getQuestionaUsoPrioritaria() != null) {
			writer.name("questionaUsoPrioritaria");
			TypeAdapters.BOOLEAN.write(writer, object.getQuestionaUsoPrioritaria());
		}
		if (object.getApenasPlPagMax() != null) {
			writer.name("apenasPlPagMax");
			TypeAdapters.BOOLEAN.write(writer, object.getApenasPlPagMax());
		}
		if (object.getCodPlPag() != null) {
			writer.name("codPlPag");
			KnownTypeAdapters.INTEGER.write(writer, object.getCodPlPag());
		}
		if (object.isBaseDebCredRca() != null) {
			writer.name("baseDebCredRca");
			TypeAdapters.BOOLEAN.write(writer, object.isBaseDebCredRca());
		}
		if (object.getUtilizaDescRede() != null) {
			writer.name("utilizaDescRede");
			TypeAdapters.BOOLEAN.write(writer, object.getUtilizaDescRede());
		}
		if (object.isAplicaDesconto() != null) {
			writer.name("aplicaDesconto");
			TypeAdapters.BOOLEAN.write(writer, object.isAplicaDesconto());
		}
		if (object.isCreditaSobrePolitica() != null) {
			writer.name("creditaSobrePolitica");
			TypeAdapters.BOOLEAN.write(writer, object.isCreditaSobrePolitica());
		}
		writer.name("validaMultiplo");
		writer.value(object.isValidaMultiplo());
		if (object.getTipo() != null) {
			writer.name("tipo");
			TypeAdapters.STRING.write(writer, object.getTipo());
		}
		if (object.isAplicaJurosPlpag() != null) {
			writer.name("aplicaJurosPlpag");
			TypeAdapters.BOOLEAN.write(writer, object.isAplicaJurosPlpag());
		}
		// This goes through getPercDescEfetivo, which falls back to percDesc. An object with
		// percDesc 10.0 and no percDescEfetivo is therefore written with both members at 10.0.
		// Reading it back stores 10.0 as an explicit percDescEfetivo.
		if (object.getPercDescEfetivo() != null) {
			writer.name("percDescEfetivo");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercDescEfetivo());
		}
		if (object.getCodcli() != null) {
			writer.name("codcli");
			KnownTypeAdapters.INTEGER.write(writer, object.getCodcli());
		}
		if (object.getNumDiasPlPag() != null) {
			writer.name("numDiasPlPag");
			KnownTypeAdapters.INTEGER.write(writer, object.getNumDiasPlPag());
		}
		if (object.getTipoPolitica() != null) {
			writer.name("tipoPolitica");
			this.tipoPoliticaAdapter.write(writer, object.getTipoPolitica());
		}
		if (object.getCodEscalonamento() != null) {
			writer.name("codEscalonamento");
			KnownTypeAdapters.INTEGER.write(writer, object.getCodEscalonamento());
		}
		if (object.getCodCampanhaDescontoFlex() != null) {
			writer.name("codCampanhaDescontoFlex");
			KnownTypeAdapters.INTEGER.write(writer, object.getCodCampanhaDescontoFlex());
		}
		if (object.getPercDescBaseRCA() != null) {
			writer.name("percDescBaseRCA");
			KnownTypeAdapters.DOUBLE.write(writer, object.getPercDescBaseRCA());
		}
		if (object.getMetodologia() != null) {
			writer.name("metodologia");
			TypeAdapters.STRING.write(writer, object.getMetodologia());
		}
		if (object.getCodgrupoflex() != null) {
			writer.name("codgrupoflex");
			KnownTypeAdapters.INTEGER.write(writer, object.getCodgrupoflex());
		}
		if (object.getTipoEstoquePromocional() != null) {
			writer.name("tipoEstoquePromocional");
			TypeAdapters.STRING.write(writer, object.getTipoEstoquePromocional());
		}
		// The nested EstoquePromocional is handed whole to its own adapter; a null value is
		// omitted rather than written as JSON null.
		if (object.getEstoquePromocional() != null) {
			writer.name("estoquePromocional");
			this.estoquePromocionalAdapter.write(writer, object.getEstoquePromocional());
		}
		if (object.getUnidade() != null) {
			writer.name("unidade");
			TypeAdapters.STRING.write(writer, object.getUnidade());
		}
		if (object.getFornecedor() != null) {
			writer.name("fornecedor");
			TypeAdapters.STRING.write(writer, object.getFornecedor());
		}
		if (object.getMultiplo() != null) {
			writer.name("multiplo");
			KnownTypeAdapters.DOUBLE.write(writer, object.getMultiplo());
		}
		writer.endObject();
	}
}
