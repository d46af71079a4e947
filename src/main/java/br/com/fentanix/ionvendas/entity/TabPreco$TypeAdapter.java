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
 * Hand-written Gson adapter for TabPreco. JSON keys are the field names exactly, including the
 * capitalised "Formula". Reading and writing must use the same names for a round trip to preserve
 * values.
 */
public final class TabPreco$TypeAdapter extends TypeAdapter<TabPreco>
{
		/**
		 * Token for the type this adapter serves, exposed so the adapter can be matched to
		 * TabPreco.
		 */
		public static final TypeToken<TabPreco> TYPE_TOKEN = TypeToken.get(TabPreco.class);
		private final Gson mGson;
		/**
		 * The Gson instance is kept, but all fields here go through fixed adapters rather than
		 * through it.
		 */
		public TabPreco$TypeAdapter(Gson gson) {
			this.mGson = gson;
		}

		@Override
		public TabPreco read(JsonReader jsonReader) throws IOException {
			// Peeking first lets a JSON null, or a non-object token, be consumed without failing
			// the whole parse.
			JsonToken jsonToken = jsonReader.peek();
			switch (jsonToken) {
				case NULL: {
					jsonReader.nextNull();
					// A JSON null deserialises to a null TabPreco, not to an empty instance.
					return null;
				}
				case BEGIN_OBJECT: {
					jsonReader.beginObject();
					// Starts from a default instance, so any key missing from the JSON keeps its
					// primitive default (0 or false) or stays null.
					TabPreco _instance = new TabPreco();
					while (jsonReader.hasNext()) {
						String _name = jsonReader.nextName();
						switch (_name) {
							case "numRegiao": {
								// readOrDefault keeps the previous value, here the default 0, when
								// the JSON value cannot be read as an int. That way a primitive
								// field is never set from null.
								int prevValue = _instance.getNumRegiao();
								_instance.setNumRegiao(JsonAdapters.intAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "codProd": {
								int prevValue = _instance.getCodProd();
								_instance.setCodProd(JsonAdapters.intAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "codTribut": {
								int prevValue = _instance.getCodTribut();
								_instance.setCodTribut(JsonAdapters.intAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda": {
								double prevValue = _instance.getPVenda();
								_instance.setPVenda(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda1": {
								double prevValue = _instance.getPVenda1();
								_instance.setPVenda1(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda2": {
								double prevValue = _instance.getPVenda2();
								_instance.setPVenda2(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda3": {
								double prevValue = _instance.getPVenda3();
								_instance.setPVenda3(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda4": {
								double prevValue = _instance.getPVenda4();
								_instance.setPVenda4(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda5": {
								double prevValue = _instance.getPVenda5();
								_instance.setPVenda5(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda6": {
								double prevValue = _instance.getPVenda6();
								_instance.setPVenda6(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVenda7": {
								double prevValue = _instance.getPVenda7();
								_instance.setPVenda7(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "pVendaAtac1": {
								// Nullable columns are read with the object adapter, so an
								// explicit JSON null stores null. For the wholesale columns, that
								// makes the price lookup throw later.
								Double pVendaAtac1 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaAtac1((pVendaAtac1));
								break;
							}
							case "pVendaAtac2": {
								Double pVendaAtac2 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaAtac2((pVendaAtac2));
								break;
							}
							case "pVendaAtac3": {
								Double pVendaAtac3 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaAtac3((pVendaAtac3));
								break;
							}
							case "pVendaAtac4": {
								Double pVendaAtac4 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaAtac4((pVendaAtac4));
								break;
							}
							case "pVendaAtac5": {
								Double pVendaAtac5 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaAtac5((pVendaAtac5));
								break;
							}
							case "pVendaAtac6": {
								Double pVendaAtac6 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaAtac6((pVendaAtac6));
								break;
							}
							case "pVendaAtac7": {
								Double pVendaAtac7 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaAtac7((pVendaAtac7));
								break;
							}
							case "pMinimoVenda": {
								Double pMinimoVenda = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPMinimoVenda((pMinimoVenda));
								break;
							}
							// Primitive field: a null or unreadable value keeps the current value
							// instead of failing.
							case "percDescMax": {
								double prevValue = _instance.getPercDescMax();
								_instance.setPercDescMax(JsonAdapters.doubleAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "percDescMaxBalcao": {
								Double percDescMaxBalcao = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPercDescMaxBalcao((percDescMaxBalcao));
								break;
							}
							case "percAcresMax": {
								Double percAcresMax = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPercAcresMax((percAcresMax));
								break;
							}
							case "percAcresMaxBalcao": {
								Double percAcresMaxBalcao = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPercAcresMaxBalcao((percAcresMaxBalcao));
								break;
							}
							case "percDescFob": {
								Double percDescFob = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPercDescFob((percDescFob));
								break;
							}
							case "descontaFrete": {
								// Uses Gson's built-in Boolean adapter, which keeps null distinct
								// from false for this three-state flag.
								Boolean descontaFrete = TypeAdapters.BOOLEAN.read(jsonReader);
								_instance.setDescontaFrete((descontaFrete));
								break;
							}
							case "vlST": {
								Double vlST = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setVlST((vlST));
								break;
							}
							case "percDescSimplesNacional": {
								Double percDescSimplesNacional = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPercDescSimplesNacional((percDescSimplesNacional));
								break;
							}
							case "vlultentmes": {
								Double vlultentmes = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setVlultentmes((vlultentmes));
								break;
							}
							case "vlIPI": {
								Double vlIPI = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setVlIPI((vlIPI));
								break;
							}
							case "pVendaSemImpostos1": {
								Double pVendaSemImpostos1 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaSemImpostos1((pVendaSemImpostos1));
								break;
							}
							case "pVendaSemImpostos2": {
								Double pVendaSemImpostos2 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaSemImpostos2((pVendaSemImpostos2));
								break;
							}
							case "pVendaSemImpostos3": {
								Double pVendaSemImpostos3 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaSemImpostos3((pVendaSemImpostos3));
								break;
							}
							case "pVendaSemImpostos4": {
								Double pVendaSemImpostos4 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaSemImpostos4((pVendaSemImpostos4));
								break;
							}
							case "pVendaSemImpostos5": {
								Double pVendaSemImpostos5 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaSemImpostos5((pVendaSemImpostos5));
								break;
							}
							case "pVendaSemImpostos6": {
								Double pVendaSemImpostos6 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaSemImpostos6((pVendaSemImpostos6));
								break;
							}
							case "pVendaSemImpostos7": {
								Double pVendaSemImpostos7 = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPVendaSemImpostos7((pVendaSemImpostos7));
								break;
							}
							case "precoBaseContaCorrente": {
								Double precoBaseContaCorrente = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPrecoBaseContaCorrente((precoBaseContaCorrente));
								break;
							}
							case "codFilial": {
								String codFilial = TypeAdapters.STRING.read(jsonReader);
								_instance.setCodFilial((codFilial));
								break;
							}
							case "margemMinima": {
								Double margemMinima = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setMargemMinima((margemMinima));
								break;
							}
							case "versao": {
								// The Integer wrapper preserves a missing or null version as null
								// rather than 0.
								Integer versao = JsonAdapters.integerAdapter.read(jsonReader);
								_instance.setVersao((versao));
								break;
							}
							case "multiplo": {
								Double multiplo = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setMultiplo((multiplo));
								break;
							}
							case "vlFECP": {
								Double vlFECP = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setVlFECP((vlFECP));
								break;
							}
							case "calcularFECP": {
								// Primitive boolean flags use readOrDefault, so a null in the JSON
								// leaves them false.
								boolean prevValue = _instance.isCalcularFECP();
								_instance.setCalcularFECP(JsonAdapters.booleanAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "calcularIPI": {
								boolean prevValue = _instance.isCalcularIPI();
								_instance.setCalcularIPI(JsonAdapters.booleanAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							case "percLucratividade": {
								Double percLucratividade = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPercLucratividade((percLucratividade));
								break;
							}
							// The key is case-sensitive, so "formula" in lower case falls through
							// to the default branch and is ignored.
							case "Formula": {
								String Formula = TypeAdapters.STRING.read(jsonReader);
								_instance.setFormula((Formula));
								break;
							}
							case "percAcrescimoPF": {
								Double percAcrescimoPF = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setPercAcrescimoPF((percAcrescimoPF));
								break;
							}
							case "vlCustoPrecificado": {
								Double vlCustoPrecificado = JsonAdapters.doubleObjectAdapter.read(jsonReader);
								_instance.setVlCustoPrecificado((vlCustoPrecificado));
								break;
							}
							case "validarQtMultiplo": {
								boolean prevValue = _instance.isValidarQtMultiplo();
								_instance.setValidarQtMultiplo(JsonAdapters.booleanAdapter.readOrDefault(jsonReader, prevValue));
								break;
							}
							// Unknown keys are skipped rather than rejected, so extra fields from
							// the server do not break parsing.
							default: {
								jsonReader.skipValue();
								break;
							}
						}
					}
					// endObject must follow the loop. Returning early would leave the reader
					// inside the object and corrupt the enclosing parse.
					jsonReader.endObject();
					return _instance;
				}
				// Any token other than null or an object, such as an array or a number, is
				// consumed and yields null instead of an exception.
				default: {
					jsonReader.skipValue();
					return null;
				}
			}
		}

		@Override
		public void write(JsonWriter jsonWriter, TabPreco value) throws IOException {
			// Symmetric with read: a null TabPreco is written as a JSON null.
			if (value == null) {
				jsonWriter.nullValue();
				return;
			}
			// Primitive fields are always written, so the output always contains numRegiao,
			// codProd, codTribut, pVenda..pVenda7, percDescMax, calcularFECP, calcularIPI and
			// validarQtMultiplo.
			jsonWriter.beginObject();
			jsonWriter.name("numRegiao");
			jsonWriter.value(value.getNumRegiao());
			jsonWriter.name("codProd");
			jsonWriter.value(value.getCodProd());
			jsonWriter.name("codTribut");
			jsonWriter.value(value.getCodTribut());
			jsonWriter.name("pVenda");
			jsonWriter.value(value.getPVenda());
			jsonWriter.name("pVenda1");
			jsonWriter.value(value.getPVenda1());
			jsonWriter.name("pVenda2");
			jsonWriter.value(value.getPVenda2());
			jsonWriter.name("pVenda3");
			jsonWriter.value(value.getPVenda3());
			jsonWriter.name("pVenda4");
			jsonWriter.value(value.getPVenda4());
			jsonWriter.name("pVenda5");
			jsonWriter.value(value.getPVenda5());
			jsonWriter.name("pVenda6");
			jsonWriter.value(value.getPVenda6());
			jsonWriter.name("pVenda7");
			jsonWriter.value(value.getPVenda7());
			{
				// Null wrapper fields are omitted entirely rather than written as null. On read,
				// an omitted key leaves the field null, so the round trip keeps null.
				Double pVendaAtac1 = value.getPVendaAtac1();
				if (pVendaAtac1 != null) {
					jsonWriter.name("pVendaAtac1");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaAtac1);
				}
			}
			{
				Double pVendaAtac2 = value.getPVendaAtac2();
				if (pVendaAtac2 != null) {
					jsonWriter.name("pVendaAtac2");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaAtac2);
				}
			}
			{
				Double pVendaAtac3 = value.getPVendaAtac3();
				if (pVendaAtac3 != null) {
					jsonWriter.name("pVendaAtac3");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaAtac3);
				}
			}
			{
				Double pVendaAtac4 = value.getPVendaAtac4();
				if (pVendaAtac4 != null) {
					jsonWriter.name("pVendaAtac4");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaAtac4);
				}
			}
			{
				Double pVendaAtac5 = value.getPVendaAtac5();
				if (pVendaAtac5 != null) {
					jsonWriter.name("pVendaAtac5");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaAtac5);
				}
			}
			{
				Double pVendaAtac6 = value.getPVendaAtac6();
				if (pVendaAtac6 != null) {
					jsonWriter.name("pVendaAtac6");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaAtac6);
				}
			}
			{
				Double pVendaAtac7 = value.getPVendaAtac7();
				if (pVendaAtac7 != null) {
					jsonWriter.name("pVendaAtac7");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaAtac7);
				}
			}
			{
				Double pMinimoVenda = value.getPMinimoVenda();
				if (pMinimoVenda != null) {
					jsonWriter.name("pMinimoVenda");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pMinimoVenda);
				}
			}
			// percDescMax is primitive, so it is written unconditionally, even when it is 0.
			jsonWriter.name("percDescMax");
			jsonWriter.value(value.getPercDescMax());
			{
				Double percDescMaxBalcao = value.getPercDescMaxBalcao();
				if (percDescMaxBalcao != null) {
					jsonWriter.name("percDescMaxBalcao");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, percDescMaxBalcao);
				}
			}
			{
				Double percAcresMax = value.getPercAcresMax();
				if (percAcresMax != null) {
					jsonWriter.name("percAcresMax");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, percAcresMax);
				}
			}
			{
				Double percAcresMaxBalcao = value.getPercAcresMaxBalcao();
				if (percAcresMaxBalcao != null) {
					jsonWriter.name("percAcresMaxBalcao");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, percAcresMaxBalcao);
				}
			}
			{
				Double percDescFob = value.getPercDescFob();
				if (percDescFob != null) {
					jsonWriter.name("percDescFob");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, percDescFob);
				}
			}
			{
				// An unset discount-freight flag is left out, so a reader sees it as null, not
				// false.
				Boolean descontaFrete = value.getDescontaFrete();
				if (descontaFrete != null) {
					jsonWriter.name("descontaFrete");
					TypeAdapters.BOOLEAN.write(jsonWriter, descontaFrete);
				}
			}
			{
				Double vlST = value.getVlST();
				if (vlST != null) {
					jsonWriter.name("vlST");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, vlST);
				}
			}
			{
				Double percDescSimplesNacional = value.getPercDescSimplesNacional();
				if (percDescSimplesNacional != null) {
					jsonWriter.name("percDescSimplesNacional");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, percDescSimplesNacional);
				}
			}
			{
				Double vlultentmes = value.getVlultentmes();
				if (vlultentmes != null) {
					jsonWriter.name("vlultentmes");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, vlultentmes);
				}
			}
			{
				Double vlIPI = value.getVlIPI();
				if (vlIPI != null) {
					jsonWriter.name("vlIPI");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, vlIPI);
				}
			}
			{
				Double pVendaSemImpostos1 = value.getPVendaSemImpostos1();
				if (pVendaSemImpostos1 != null) {
					jsonWriter.name("pVendaSemImpostos1");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaSemImpostos1);
				}
			}
			{
				Double pVendaSemImpostos2 = value.getPVendaSemImpostos2();
				if (pVendaSemImpostos2 != null) {
					jsonWriter.name("pVendaSemImpostos2");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaSemImpostos2);
				}
			}
			{
				Double pVendaSemImpostos3 = value.getPVendaSemImpostos3();
				if (pVendaSemImpostos3 != null) {
					jsonWriter.name("pVendaSemImpostos3");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaSemImpostos3);
				}
			}
			{
				Double pVendaSemImpostos4 = value.getPVendaSemImpostos4();
				if (pVendaSemImpostos4 != null) {
					jsonWriter.name("pVendaSemImpostos4");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaSemImpostos4);
				}
			}
			{
				Double pVendaSemImpostos5 = value.getPVendaSemImpostos5();
				if (pVendaSemImpostos5 != null) {
					jsonWriter.name("pVendaSemImpostos5");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaSemImpostos5);
				}
			}
			{
				Double pVendaSemImpostos6 = value.getPVendaSemImpostos6();
				if (pVendaSemImpostos6 != null) {
					jsonWriter.name("pVendaSemImpostos6");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaSemImpostos6);
				}
			}
			{
				Double pVendaSemImpostos7 = value.getPVendaSemImpostos7();
				if (pVendaSemImpostos7 != null) {
					jsonWriter.name("pVendaSemImpostos7");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, pVendaSemImpostos7);
				}
			}
			{
				Double precoBaseContaCorrente = value.getPrecoBaseContaCorrente();
				if (precoBaseContaCorrente != null) {
					jsonWriter.name("precoBaseContaCorrente");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, precoBaseContaCorrente);
				}
			}
			{
				// Strings follow the same rule: a null codFilial produces no key at all.
				String codFilial = value.getCodFilial();
				if (codFilial != null) {
					jsonWriter.name("codFilial");
					TypeAdapters.STRING.write(jsonWriter, codFilial);
				}
			}
			{
				Double margemMinima = value.getMargemMinima();
				if (margemMinima != null) {
					jsonWriter.name("margemMinima");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, margemMinima);
				}
			}
			{
				Integer versao = value.getVersao();
				if (versao != null) {
					jsonWriter.name("versao");
					JsonAdapters.integerAdapter.write(jsonWriter, versao);
				}
			}
			{
				Double multiplo = value.getMultiplo();
				if (multiplo != null) {
					jsonWriter.name("multiplo");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, multiplo);
				}
			}
			{
				Double vlFECP = value.getVlFECP();
				if (vlFECP != null) {
					jsonWriter.name("vlFECP");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, vlFECP);
				}
			}
			// Written every time, so a false value is explicit in the JSON.
			jsonWriter.name("calcularFECP");
			jsonWriter.value(value.isCalcularFECP());
			jsonWriter.name("calcularIPI");
			jsonWriter.value(value.isCalcularIPI());
			{
				Double percLucratividade = value.getPercLucratividade();
				if (percLucratividade != null) {
					jsonWriter.name("percLucratividade");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, percLucratividade);
				}
			}
			{
				// Written under the capitalised key "Formula" to match the read branch.
				String Formula = value.getFormula();
				if (Formula != null) {
					jsonWriter.name("Formula");
					TypeAdapters.STRING.write(jsonWriter, Formula);
				}
			}
			{
				Double percAcrescimoPF = value.getPercAcrescimoPF();
				if (percAcrescimoPF != null) {
					jsonWriter.name("percAcrescimoPF");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, percAcrescimoPF);
				}
			}
			{
				Double vlCustoPrecificado = value.getVlCustoPrecificado();
				if (vlCustoPrecificado != null) {
					jsonWriter.name("vlCustoPrecificado");
					JsonAdapters.doubleObjectAdapter.write(jsonWriter, vlCustoPrecificado);
				}
			}
			// The last field before closing the object. Key order does not matter to read, which
			// matches keys by name.
			jsonWriter.name("validarQtMultiplo");
			jsonWriter.value(value.isValidarQtMultiplo());
			jsonWriter.endObject();
		}
}
