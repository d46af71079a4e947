/*
 * Converts Tributacao objects to and from JSON objects with Gson's streaming API, using one named
 * key per field. The nested tributacaoPartilha value is handed to the TributacaoPartilha adapter,
 * which is fetched from the Gson instance in the constructor. read walks the object key by key,
 * calls the matching setter on a fresh Tributacao and skips unknown keys, so an absent key leaves
 * its field at the Java default. write emits a boxed field only when its getter returns non-null
 * but always emits primitive fields, which keeps a write followed by a read consistent for
 * nullable values. Apart from the two references set at construction, the adapter keeps no state
 * between calls.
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

/**
 * Gson calls read and write with the reader or writer already positioned at this value; the
 * adapter never moves past that one value.
 */
public final class Tributacao$TypeAdapter extends TypeAdapter<Tributacao> {

	/**
	 * A single token for Tributacao, created once when the class loads and shared by every
	 * instance, for use when asking Gson for an adapter of this type.
	 */
	public static final TypeToken<Tributacao> TYPE_TOKEN = TypeToken.get(Tributacao.class);

	/**
	 * Adapter for the nested tributacaoPartilha object, resolved once so that read and write need
	 * no lookup per call; both paths delegate the nested value to it instead of parsing it here.
	 */
	private final TypeAdapter<TributacaoPartilha> mTypeAdapter0;
	private final Gson mGson;

	public Tributacao$TypeAdapter(Gson gson) {
		mGson = gson;
		// The adapter comes from the Gson instance passed in, so nested TributacaoPartilha values
		// are handled by whatever adapter that Gson has registered for the type.
		mTypeAdapter0 = gson.getAdapter(TributacaoPartilha$TypeAdapter.TYPE_TOKEN);
	}

	@Override
	public Tributacao read(JsonReader reader) throws IOException {
		// Peeking lets the method pick a path without consuming the token, so each branch below
		// decides how the value is consumed.
		JsonToken jsonToken = reader.peek();
		// A JSON null is consumed and becomes a null Tributacao, so a null property in a parent
		// object stays null after parsing.
		if(JsonToken.NULL == jsonToken) {
			reader.nextNull();
			return null;
		}
		// Any value that is not an object, such as an array, number or string, is skipped whole
		// and also yields null rather than an error, so the caller cannot tell it apart from an
		// explicit JSON null.
		if(JsonToken.BEGIN_OBJECT != jsonToken) {
			reader.skipValue();
			return null;
		}
		reader.beginObject();
		// A field whose key is missing keeps what the no-arg constructor leaves: null for boxed
		// fields, 0 or false for primitive ones.
		final Tributacao result = new Tributacao();
		while(reader.hasNext()) {
			// Keys are matched exactly and are case-sensitive. If a key appears twice, its setter
			// runs twice and the later value wins. Every case reads exactly one value, which keeps
			// the reader aligned on the next name.
			switch(reader.nextName()) {
			case "percdescpissuframa":
				// Boxed Double fields are read through Stag's DOUBLE adapter, and the setter
				// stores the result unchanged.
				result.setPercdescpissuframa(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percdescsuframa":
				result.setPercdescsuframa(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "utilizapercdescbaseredpf":
				// Gson's BOOLEAN adapter turns a JSON null into null and also accepts a string,
				// which it parses with Boolean.parseBoolean, so the string "true" becomes true.
				result.setUtilizapercdescbaseredpf(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "percbaseredconsumidor":
				result.setPercbaseredconsumidor(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			// percbaserednrpa fills the boxed field. The similar key perbaserednrpa further down
			// fills a separate primitive field, and neither case touches the other.
			case "percbaserednrpa":
				result.setPercbaserednrpa(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percaliqicms1fonte":
				result.setPercaliqicms1fonte(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percaliqicms2fonte":
				result.setPercaliqicms2fonte(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percivafonte":
				result.setPercivafonte(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "tipocalculognre":
				// Gson's STRING adapter also turns a JSON boolean or number into its text, so a
				// number 1 is stored as the string "1".
				result.setTipocalculognre(TypeAdapters.STRING.read(reader));
				continue;
			case "percredpvendasimplesnac":
				result.setPercredpvendasimplesnac(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "aplicaacrespjisenta":
				result.setAplicaacrespjisenta(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "percdescrepasse":
				result.setPercdescrepasse(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "mostrarpvendasemipi":
				result.setMostrarpvendasemipi(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "percbasered":
				result.setPercbasered(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "obs":
				result.setObs(TypeAdapters.STRING.read(reader));
				continue;
			case "percbasestrj":
				result.setPercbasestrj(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "codfiscalbonific":
				// Integer fields go through Stag's INTEGER adapter and are stored as boxed values,
				// so null stays possible.
				result.setCodfiscalbonific(KnownTypeAdapters.INTEGER.read(reader));
				continue;
			case "codfiscalbonificinter":
				result.setCodfiscalbonificinter(KnownTypeAdapters.INTEGER.read(reader));
				continue;
			case "usabaseicmreduzida":
				result.setUsabaseicmreduzida(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "usapmcbasest":
				result.setUsapmcbasest(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "codtribut":
				// codtribut is a primitive int, so its current value is passed to Stag's primitive
				// reader as the fallback. That value is 0 on a fresh object, unless an earlier
				// duplicate key already set it.
				result.setCodtribut(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getCodtribut()));
				continue;
			case "perciva":
				result.setPerciva(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percaliqicms1":
				result.setPercaliqicms1(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percaliqicms2":
				result.setPercaliqicms2(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			// percdesccusto and the later perdesccusto are separate keys that fill separate
			// fields, in the same way as the nrpa pair above.
			case "percdesccusto":
				result.setPercdesccusto(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "vlpauta":
				result.setVlpauta(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "cst":
				result.setCst(TypeAdapters.STRING.read(reader));
				continue;
			case "percicms":
				result.setPercicms(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "codfiscal":
				result.setCodfiscal(KnownTypeAdapters.INTEGER.read(reader));
				continue;
			case "codfiscalinter":
				result.setCodfiscalinter(KnownTypeAdapters.INTEGER.read(reader));
				continue;
			case "percicmspf":
				result.setPercicmspf(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percdescicminsencao":
				result.setPercdescicminsencao(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percbaseredst":
				result.setPercbaseredst(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percbaseredstfonte":
				result.setPercbaseredstfonte(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "usavalorultentbasest":
				result.setUsavalorultentbasest(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "usavalorultentbasest2":
				result.setUsavalorultentbasest2(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "percAcrescimoPF":
				result.setPercAcrescimoPF(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percdescpis":
				result.setPercdescpis(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percdesccofins":
				result.setPercdesccofins(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "mostrapvendasemst":
				result.setMostrapvendasemst(TypeAdapters.BOOLEAN.read(reader));
				continue;
			case "alteraFatorAjusteIvaSimplesNacional":
				// Primitive boolean fields pass their current value as the fallback, in the same
				// way as codtribut, so a fresh object supplies false.
				result.setAlteraFatorAjusteIvaSimplesNacional(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isAlteraFatorAjusteIvaSimplesNacional()));
				continue;
			case "agregaripicalculost":
				result.setAgregaripicalculost(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isAgregaripicalculost()));
				continue;
			case "usavlultentmediobasest":
				result.setUsavlultentmediobasest(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isUsavlultentmediobasest()));
				continue;
			case "perbaserednrpa":
				// perbaserednrpa is the primitive counterpart of the boxed percbaserednrpa key
				// read earlier.
				result.setPerbaserednrpa(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPerbaserednrpa()));
				continue;
			case "ivaFonte":
				result.setIvaFonte(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percicmstabpf":
				result.setPercicmstabpf(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percicmstabsn":
				result.setPercicmstabsn(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percicmstab":
				result.setPercicmstab(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "perdesccusto":
				result.setPerdesccusto(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "precoVendaSemImpostos":
				// The three price fields are primitive doubles with no nullable form, so a
				// document that omits them yields 0.0 for each.
				result.setPrecoVendaSemImpostos(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPrecoVendaSemImpostos()));
				continue;
			case "precoTabelaSemImpostos":
				result.setPrecoTabelaSemImpostos(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPrecoTabelaSemImpostos()));
				continue;
			case "precoBaseCCSemImpostos":
				result.setPrecoBaseCCSemImpostos(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPrecoBaseCCSemImpostos()));
				continue;
			case "precoComICMSPartilha":
				result.setPrecoComICMSPartilha(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isPrecoComICMSPartilha()));
				continue;
			case "vlICMSPartilhaOrigem":
				result.setVlICMSPartilhaOrigem(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getVlICMSPartilhaOrigem()));
				continue;
			case "vlICMSPartilhaDestino":
				result.setVlICMSPartilhaDestino(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getVlICMSPartilhaDestino()));
				continue;
			case "percAliqFCPOrigem":
				result.setPercAliqFCPOrigem(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercAliqFCPOrigem()));
				continue;
			case "percicmsRural":
				result.setPercicmsRural(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percdifaliquotas":
				result.setPercdifaliquotas(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercdifaliquotas()));
				continue;
			case "aplicaAcrespfjuridica":
				result.setAplicaAcrespfjuridica(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isAplicaAcrespfjuridica()));
				continue;
			case "ivaTransf":
				result.setIvaTransf(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getIvaTransf()));
				continue;
			case "pautaTransf":
				result.setPautaTransf(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPautaTransf()));
				continue;
			case "aliqicms1transf":
				result.setAliqicms1transf(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getAliqicms1transf()));
				continue;
			case "aliqicms2transf":
				result.setAliqicms2transf(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getAliqicms2transf()));
				continue;
			case "percBaseRedSTTransf":
				result.setPercBaseRedSTTransf(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercBaseRedSTTransf()));
				continue;
			case "percBaseRedTranfSaid":
				result.setPercBaseRedTranfSaid(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercBaseRedTranfSaid()));
				continue;
			case "vlDiferencaAliquotas":
				result.setVlDiferencaAliquotas(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "possuiICMSPartilha":
				result.setPossuiICMSPartilha(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isPossuiICMSPartilha()));
				continue;
			case "tributacaoPartilha":
				// The nested object is parsed by the TributacaoPartilha adapter, and whatever it
				// returns is stored as is. A stored null is replaced with an empty instance only
				// later, when getTributacaoPartilha is called.
				result.setTributacaoPartilha(mTypeAdapter0.read(reader));
				continue;
			case "percAcrescimoSimpNac":
				result.setPercAcrescimoSimpNac(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "indiceCompBaseSTMG":
				result.setIndiceCompBaseSTMG(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "indiceCompBaseSTMT":
				result.setIndiceCompBaseSTMT(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percRedBaseStCliSN":
				result.setPercRedBaseStCliSN(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "ivaTab":
				result.setIvaTab(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "percAliqIcmsFECP":
				result.setPercAliqIcmsFECP(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "perAcrescimoFuncep":
				result.setPerAcrescimoFuncep(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPerAcrescimoFuncep()));
				continue;
			case "aliqIcms1Tab":
				result.setAliqIcms1Tab(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getAliqIcms1Tab()));
				continue;
			case "aliqIcms2Tab":
				result.setAliqIcms2Tab(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getAliqIcms2Tab()));
				continue;
			case "formulaPvenda":
				result.setFormulaPvenda(TypeAdapters.STRING.read(reader));
				continue;
			case "utilizaMotorCalculo":
				result.setUtilizaMotorCalculo(TypeAdapters.STRING.read(reader));
				continue;
			case "percCargaLiquida":
				result.setPercCargaLiquida(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "tipoCalculo":
				result.setTipoCalculo(TypeAdapters.STRING.read(reader));
				continue;
			case "percICMSAntecipado":
				result.setPercICMSAntecipado(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "usaredICMNormVendaStFonte":
				result.setUsaredICMNormVendaStFonte(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isUsaredICMNormVendaStFonte()));
				continue;
			case "pautaFonte":
				result.setPautaFonte(KnownTypeAdapters.DOUBLE.read(reader));
				continue;
			case "precificacaoSTFonte":
				result.setPrecificacaoSTFonte(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isPrecificacaoSTFonte()));
				continue;
			case "tipotributacao":
				result.setTipotributacao(TypeAdapters.STRING.read(reader));
				continue;
			case "usaIpiBaseSt":
				result.setUsaIpiBaseSt(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isUsaIpiBaseSt()));
				continue;
			case "percaliqimportado":
				result.setPercaliqimportado(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercaliqimportado()));
				continue;
			case "usaPMPFbasest":
				result.setUsaPMPFbasest(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isUsaPMPFbasest()));
				continue;
			case "usaMaiorBasestPauta":
				result.setUsaMaiorBasestPauta(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isUsaMaiorBasestPauta()));
				continue;
			case "usaValorStFonte":
				result.setUsaValorStFonte(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isUsaValorStFonte()));
				continue;
			case "tv9IsentoSt":
				result.setTv9IsentoSt(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isTv9IsentoSt()));
				continue;
			default:
				// The value of an unknown key is skipped together with any nested objects or
				// arrays inside it, so keys this adapter does not list do not stop parsing.
				reader.skipValue();
			}
		}
		// This is reached once hasNext reports no more names, and it closes the object that
		// beginObject opened above.
		reader.endObject();
		return result;
	}

	@Override
	public void write(JsonWriter writer, Tributacao value) throws IOException {
		// A null Tributacao is written as JSON null, which read turns back into null.
		if(value == null) {
			writer.nullValue();
			return;
		}
		writer.beginObject();
		// A boxed field is emitted only when non-null, and otherwise its key is left out entirely.
		// read then leaves the field null, so null survives a round trip.
		if(value.getPercdescpissuframa() != null) {
			writer.name("percdescpissuframa");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercdescpissuframa());
		}
		if(value.getPercdescsuframa() != null) {
			writer.name("percdescsuframa");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercdescsuframa());
		}
		if(value.isUtilizapercdescbaseredpf() != null) {
			writer.name("utilizapercdescbaseredpf");
			TypeAdapters.BOOLEAN.write(writer, value.isUtilizapercdescbaseredpf());
		}
		if(value.getPercbaseredconsumidor() != null) {
			writer.name("percbaseredconsumidor");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercbaseredconsumidor());
		}
		if(value.getPercbaserednrpa() != null) {
			writer.name("percbaserednrpa");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercbaserednrpa());
		}
		if(value.getPercaliqicms1fonte() != null) {
			writer.name("percaliqicms1fonte");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercaliqicms1fonte());
		}
		if(value.getPercaliqicms2fonte() != null) {
			writer.name("percaliqicms2fonte");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercaliqicms2fonte());
		}
		if(value.getPercivafonte() != null) {
			writer.name("percivafonte");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercivafonte());
		}
		if(value.getTipocalculognre() != null) {
			writer.name("tipocalculognre");
			TypeAdapters.STRING.write(writer, value.getTipocalculognre());
		}
		if(value.getPercredpvendasimplesnac() != null) {
			writer.name("percredpvendasimplesnac");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercredpvendasimplesnac());
		}
		if(value.isAplicaacrespjisenta() != null) {
			writer.name("aplicaacrespjisenta");
			TypeAdapters.BOOLEAN.write(writer, value.isAplicaacrespjisenta());
		}
		if(value.getPercdescrepasse() != null) {
			writer.name("percdescrepasse");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercdescrepasse());
		}
		if(value.isMostrarpvendasemipi() != null) {
			writer.name("mostrarpvendasemipi");
			TypeAdapters.BOOLEAN.write(writer, value.isMostrarpvendasemipi());
		}
		// getPercbasered returns 1.0 in place of any stored value that NumberUtils2.isNullOrZero
		// accepts. Both this check and the written number therefore see the getter's result rather
		// than the raw field, and a value it replaced comes back as 1.0 after a round trip.
		if(value.getPercbasered() != null) {
			writer.name("percbasered");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercbasered());
		}
		if(value.getObs() != null) {
			writer.name("obs");
			TypeAdapters.STRING.write(writer, value.getObs());
		}
		if(value.getPercbasestrj() != null) {
			writer.name("percbasestrj");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercbasestrj());
		}
		if(value.getCodfiscalbonific() != null) {
			writer.name("codfiscalbonific");
			KnownTypeAdapters.INTEGER.write(writer, value.getCodfiscalbonific());
		}
		if(value.getCodfiscalbonificinter() != null) {
			writer.name("codfiscalbonificinter");
			KnownTypeAdapters.INTEGER.write(writer, value.getCodfiscalbonificinter());
		}
		if(value.isUsabaseicmreduzida() != null) {
			writer.name("usabaseicmreduzida");
			TypeAdapters.BOOLEAN.write(writer, value.isUsabaseicmreduzida());
		}
		if(value.isUsapmcbasest() != null) {
			writer.name("usapmcbasest");
			TypeAdapters.BOOLEAN.write(writer, value.isUsapmcbasest());
		}
		// codtribut is a primitive int, so it is written every time with no null check, 0
		// included.
		writer.name("codtribut");
		writer.value(value.getCodtribut());
		if(value.getPerciva() != null) {
			writer.name("perciva");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPerciva());
		}
		if(value.getPercaliqicms1() != null) {
			writer.name("percaliqicms1");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercaliqicms1());
		}
		if(value.getPercaliqicms2() != null) {
			writer.name("percaliqicms2");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercaliqicms2());
		}
		if(value.getPercdesccusto() != null) {
			writer.name("percdesccusto");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercdesccusto());
		}
		if(value.getVlpauta() != null) {
			writer.name("vlpauta");
			KnownTypeAdapters.DOUBLE.write(writer, value.getVlpauta());
		}
		if(value.getCst() != null) {
			writer.name("cst");
			TypeAdapters.STRING.write(writer, value.getCst());
		}
		if(value.getPercicms() != null) {
			writer.name("percicms");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercicms());
		}
		if(value.getCodfiscal() != null) {
			writer.name("codfiscal");
			KnownTypeAdapters.INTEGER.write(writer, value.getCodfiscal());
		}
		if(value.getCodfiscalinter() != null) {
			writer.name("codfiscalinter");
			KnownTypeAdapters.INTEGER.write(writer, value.getCodfiscalinter());
		}
		if(value.getPercicmspf() != null) {
			writer.name("percicmspf");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercicmspf());
		}
		if(value.getPercdescicminsencao() != null) {
			writer.name("percdescicminsencao");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercdescicminsencao());
		}
		// getPercbaseredst applies the same 1.0 substitution as getPercbasered, so the raw field
		// value is not necessarily what gets written.
		if(value.getPercbaseredst() != null) {
			writer.name("percbaseredst");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercbaseredst());
		}
		if(value.getPercbaseredstfonte() != null) {
			writer.name("percbaseredstfonte");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercbaseredstfonte());
		}
		if(value.isUsavalorultentbasest() != null) {
			writer.name("usavalorultentbasest");
			TypeAdapters.BOOLEAN.write(writer, value.isUsavalorultentbasest());
		}
		if(value.isUsavalorultentbasest2() != null) {
			writer.name("usavalorultentbasest2");
			TypeAdapters.BOOLEAN.write(writer, value.isUsavalorultentbasest2());
		}
		if(value.getPercAcrescimoPF() != null) {
			writer.name("percAcrescimoPF");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercAcrescimoPF());
		}
		if(value.getPercdescpis() != null) {
			writer.name("percdescpis");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercdescpis());
		}
		if(value.getPercdesccofins() != null) {
			writer.name("percdesccofins");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercdesccofins());
		}
		if(value.isMostrapvendasemst() != null) {
			writer.name("mostrapvendasemst");
			TypeAdapters.BOOLEAN.write(writer, value.isMostrapvendasemst());
		}
		// Primitive booleans and doubles are written unconditionally. JsonWriter.value(double)
		// rejects NaN and infinite values unless the writer is lenient, so such a value in any
		// primitive double field makes write throw.
		writer.name("alteraFatorAjusteIvaSimplesNacional");
		writer.value(value.isAlteraFatorAjusteIvaSimplesNacional());
		writer.name("agregaripicalculost");
		writer.value(value.isAgregaripicalculost());
		writer.name("usavlultentmediobasest");
		writer.value(value.isUsavlultentmediobasest());
		// The primitive perbaserednrpa is always written here, apart from the boxed
		// percbaserednrpa, which was written earlier only when non-null.
		writer.name("perbaserednrpa");
		writer.value(value.getPerbaserednrpa());
		if(value.getIvaFonte() != null) {
			writer.name("ivaFonte");
			KnownTypeAdapters.DOUBLE.write(writer, value.getIvaFonte());
		}
		if(value.getPercicmstabpf() != null) {
			writer.name("percicmstabpf");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercicmstabpf());
		}
		if(value.getPercicmstabsn() != null) {
			writer.name("percicmstabsn");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercicmstabsn());
		}
		if(value.getPercicmstab() != null) {
			writer.name("percicmstab");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercicmstab());
		}
		if(value.getPerdesccusto() != null) {
			writer.name("perdesccusto");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPerdesccusto());
		}
		// The three price values are always written, as 0.0 when never set. A call to
		// setPrecoSemImpostos fills only one of them.
		writer.name("precoVendaSemImpostos");
		writer.value(value.getPrecoVendaSemImpostos());
		writer.name("precoTabelaSemImpostos");
		writer.value(value.getPrecoTabelaSemImpostos());
		writer.name("precoBaseCCSemImpostos");
		writer.value(value.getPrecoBaseCCSemImpostos());
		writer.name("precoComICMSPartilha");
		writer.value(value.isPrecoComICMSPartilha());
		writer.name("vlICMSPartilhaOrigem");
		writer.value(value.getVlICMSPartilhaOrigem());
		writer.name("vlICMSPartilhaDestino");
		writer.value(value.getVlICMSPartilhaDestino());
		writer.name("percAliqFCPOrigem");
		writer.value(value.getPercAliqFCPOrigem());
		if(value.getPercicmsRural() != null) {
			writer.name("percicmsRural");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercicmsRural());
		}
		writer.name("percdifaliquotas");
		writer.value(value.getPercdifaliquotas());
		writer.name("aplicaAcrespfjuridica");
		writer.value(value.isAplicaAcrespfjuridica());
		writer.name("ivaTransf");
		writer.value(value.getIvaTransf());
		writer.name("pautaTransf");
		writer.value(value.getPautaTransf());
		writer.name("aliqicms1transf");
		writer.value(value.getAliqicms1transf());
		writer.name("aliqicms2transf");
		writer.value(value.getAliqicms2transf());
		writer.name("percBaseRedSTTransf");
		writer.value(value.getPercBaseRedSTTransf());
		writer.name("percBaseRedTranfSaid");
		writer.value(value.getPercBaseRedTranfSaid());
		if(value.getVlDiferencaAliquotas() != null) {
			writer.name("vlDiferencaAliquotas");
			KnownTypeAdapters.DOUBLE.write(writer, value.getVlDiferencaAliquotas());
		}
		writer.name("possuiICMSPartilha");
		writer.value(value.isPossuiICMSPartilha());
		// getTributacaoPartilha creates and stores an empty TributacaoPartilha when the field is
		// null, so this check always passes. The key is therefore always emitted, and writing a
		// value that has no partilha attaches a new empty one to that value.
		if(value.getTributacaoPartilha() != null) {
			writer.name("tributacaoPartilha");
			mTypeAdapter0.write(writer, value.getTributacaoPartilha());
		}
		if(value.getPercAcrescimoSimpNac() != null) {
			writer.name("percAcrescimoSimpNac");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercAcrescimoSimpNac());
		}
		if(value.getIndiceCompBaseSTMG() != null) {
			writer.name("indiceCompBaseSTMG");
			KnownTypeAdapters.DOUBLE.write(writer, value.getIndiceCompBaseSTMG());
		}
		if(value.getIndiceCompBaseSTMT() != null) {
			writer.name("indiceCompBaseSTMT");
			KnownTypeAdapters.DOUBLE.write(writer, value.getIndiceCompBaseSTMT());
		}
		if(value.getPercRedBaseStCliSN() != null) {
			writer.name("percRedBaseStCliSN");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercRedBaseStCliSN());
		}
		if(value.getIvaTab() != null) {
			writer.name("ivaTab");
			KnownTypeAdapters.DOUBLE.write(writer, value.getIvaTab());
		}
		if(value.getPercAliqIcmsFECP() != null) {
			writer.name("percAliqIcmsFECP");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercAliqIcmsFECP());
		}
		// Like the other primitive doubles, these two rates are written even when 0.0, so the JSON
		// never omits them.
		writer.name("perAcrescimoFuncep");
		writer.value(value.getPerAcrescimoFuncep());
		writer.name("aliqIcms1Tab");
		writer.value(value.getAliqIcms1Tab());
		writer.name("aliqIcms2Tab");
		writer.value(value.getAliqIcms2Tab());
		if(value.getFormulaPvenda() != null) {
			writer.name("formulaPvenda");
			TypeAdapters.STRING.write(writer, value.getFormulaPvenda());
		}
		if(value.getUtilizaMotorCalculo() != null) {
			writer.name("utilizaMotorCalculo");
			TypeAdapters.STRING.write(writer, value.getUtilizaMotorCalculo());
		}
		if(value.getPercCargaLiquida() != null) {
			writer.name("percCargaLiquida");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercCargaLiquida());
		}
		if(value.getTipoCalculo() != null) {
			writer.name("tipoCalculo");
			TypeAdapters.STRING.write(writer, value.getTipoCalculo());
		}
		if(value.getPercICMSAntecipado() != null) {
			writer.name("percICMSAntecipado");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPercICMSAntecipado());
		}
		writer.name("usaredICMNormVendaStFonte");
		writer.value(value.isUsaredICMNormVendaStFonte());
		if(value.getPautaFonte() != null) {
			writer.name("pautaFonte");
			KnownTypeAdapters.DOUBLE.write(writer, value.getPautaFonte());
		}
		writer.name("precificacaoSTFonte");
		writer.value(value.isPrecificacaoSTFonte());
		if(value.getTipotributacao() != null) {
			writer.name("tipotributacao");
			TypeAdapters.STRING.write(writer, value.getTipotributacao());
		}
		// The trailing flags are primitive booleans, written as false when never set.
		writer.name("usaIpiBaseSt");
		writer.value(value.isUsaIpiBaseSt());
		writer.name("percaliqimportado");
		writer.value(value.getPercaliqimportado());
		writer.name("usaPMPFbasest");
		writer.value(value.isUsaPMPFbasest());
		writer.name("usaMaiorBasestPauta");
		writer.value(value.isUsaMaiorBasestPauta());
		writer.name("usaValorStFonte");
		writer.value(value.isUsaValorStFonte());
		writer.name("tv9IsentoSt");
		writer.value(value.isTv9IsentoSt());
		// Each key above is written at most once, so the output object has no duplicate names for
		// read to resolve.
		writer.endObject();
	}
}
