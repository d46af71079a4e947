/*
 * Converts TabPreco objects to and from JSON using Gson's streaming reader and writer, with one
 * named key per property. read builds a fresh TabPreco with its no-argument constructor and fills
 * it through setters as keys arrive, so key order in the input does not matter and unlisted keys
 * are skipped. write emits the object in a fixed key order. It always includes the primitive int,
 * double and boolean properties, and includes each boxed Double, Integer, Boolean or String
 * property only when it is not null. An absent key leaves a boxed field null on read, so the keys
 * write leaves out come back as null after a round trip.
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

public final class TabPreco$TypeAdapter extends TypeAdapter<TabPreco>
{
		/**
		 * Gson type descriptor for TabPreco, built once and shared as a constant naming the type
		 * this adapter reads and writes.
		 */
		public static final TypeToken<TabPreco> TYPE_TOKEN = TypeToken.get(TabPreco.class);
		private final Gson mGson;
		public TabPreco$TypeAdapter(Gson gson) {
			this.mGson = gson;
		}

		/**
		 * Peeks before consuming anything so the three input shapes can be told apart. A JSON null
		 * is consumed and returns null. An object is read into a new TabPreco. Any other token,
		 * such as a number, string, array or boolean, is skipped whole and also returns null, so
		 * this method reports no error for a misplaced value.
		 */
		@Override
		public TabPreco read(JsonReader jsonReader) throws IOException {
			JsonToken jsonToken = jsonReader.peek();
			switch (jsonToken) {
				case NULL: {
					jsonReader.nextNull();
					return null;
				}
				case BEGIN_OBJECT: {
					jsonReader.beginObject();
					// The instance starts with Java's field defaults: 0 for the int and double
					// properties, false for the boolean flags and null for the boxed ones. Any key
					// missing from the input keeps that default.
					TabPreco _instance = new TabPreco();
					// Each pass consumes exactly one name and its value. A key that appears twice
					// is set twice, so if numRegiao arrives as 12 and later as 15 in the same
					// object, the result holds 15.
					while (jsonReader.hasNext()) {
						String _name = jsonReader.nextName();
						// Names are matched exactly and case-sensitively, so "Formula" must arrive
						// with its capital F. "formula" or "PVenda" would fall through to the
						// default branch and be skipped.
						switch (_name) {
							case "numRegiao": {
								// Primitive properties hand the stag helper the field's current
								// value as a second argument alongside the reader. On a fresh
								// instance that is the default 0 unless an earlier duplicate key
								// already set it.
								int prevValue = _instance.getNumRegiao();
								_instance.setNumRegiao(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "codProd": {
								int prevValue = _instance.getCodProd();
								_instance.setCodProd(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "codTribut": {
								int prevValue = _instance.getCodTribut();
								_instance.setCodTribut(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda": {
								// pVenda and pVenda1 through pVenda7 are all primitive doubles.
								// Each starts at 0.0 on read and is present in every object write
								// produces.
								double prevValue = _instance.getPVenda();
								_instance.setPVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda1": {
								double prevValue = _instance.getPVenda1();
								_instance.setPVenda1(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda2": {
								double prevValue = _instance.getPVenda2();
								_instance.setPVenda2(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda3": {
								double prevValue = _instance.getPVenda3();
								_instance.setPVenda3(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda4": {
								double prevValue = _instance.getPVenda4();
								_instance.setPVenda4(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda5": {
								double prevValue = _instance.getPVenda5();
								_instance.setPVenda5(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda6": {
								double prevValue = _instance.getPVenda6();
								_instance.setPVenda6(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "pVenda7": {
								double prevValue = _instance.getPVenda7();
								_instance.setPVenda7(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							// The wholesale columns pVendaAtac1 to pVendaAtac7 are boxed. One
							// missing from the input stays null, and
							// TabPreco.getPrecoVendaAtacadoIndice throws an IonRuntimeException
							// when asked for that column.
							case "pVendaAtac1": {
								// Boxed properties are read by the shared adapter and stored
								// exactly as returned, with no fallback to the previous value.
								Double pVendaAtac1 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaAtac1((pVendaAtac1));
								break;
							}
							case "pVendaAtac2": {
								Double pVendaAtac2 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaAtac2((pVendaAtac2));
								break;
							}
							case "pVendaAtac3": {
								Double pVendaAtac3 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaAtac3((pVendaAtac3));
								break;
							}
							case "pVendaAtac4": {
								Double pVendaAtac4 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaAtac4((pVendaAtac4));
								break;
							}
							case "pVendaAtac5": {
								Double pVendaAtac5 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaAtac5((pVendaAtac5));
								break;
							}
							case "pVendaAtac6": {
								Double pVendaAtac6 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaAtac6((pVendaAtac6));
								break;
							}
							case "pVendaAtac7": {
								Double pVendaAtac7 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaAtac7((pVendaAtac7));
								break;
							}
							case "pMinimoVenda": {
								Double pMinimoVenda = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPMinimoVenda((pMinimoVenda));
								break;
							}
							case "percDescMax": {
								// percDescMax is a primitive double, unlike the neighbouring
								// percentage properties, so it takes the current-value path
								// instead of the boxed one and can never become null.
								double prevValue = _instance.getPercDescMax();
								_instance.setPercDescMax(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "percDescMaxBalcao": {
								Double percDescMaxBalcao = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPercDescMaxBalcao((percDescMaxBalcao));
								break;
							}
							case "percAcresMax": {
								Double percAcresMax = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPercAcresMax((percAcresMax));
								break;
							}
							case "percAcresMaxBalcao": {
								Double percAcresMaxBalcao = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPercAcresMaxBalcao((percAcresMaxBalcao));
								break;
							}
							case "percDescFob": {
								Double percDescFob = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPercDescFob((percDescFob));
								break;
							}
							case "descontaFrete": {
								// Gson's built-in Boolean adapter returns null for a JSON null. It
								// also accepts a JSON string and parses it as a boolean instead of
								// rejecting it.
								Boolean descontaFrete = TypeAdapters.BOOLEAN.read(jsonReader);
								_instance.setDescontaFrete((descontaFrete));
								break;
							}
							case "vlST": {
								Double vlST = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setVlST((vlST));
								break;
							}
							case "percDescSimplesNacional": {
								Double percDescSimplesNacional = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPercDescSimplesNacional((percDescSimplesNacional));
								break;
							}
							case "vlultentmes": {
								Double vlultentmes = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setVlultentmes((vlultentmes));
								break;
							}
							case "vlIPI": {
								Double vlIPI = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setVlIPI((vlIPI));
								break;
							}
							// The seven pVendaSemImpostos columns are boxed, so any of them can be
							// absent. TabPreco.getPrecoVendaSemImpostosIndice passes such a null
							// straight through to its caller.
							case "pVendaSemImpostos1": {
								Double pVendaSemImpostos1 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaSemImpostos1((pVendaSemImpostos1));
								break;
							}
							case "pVendaSemImpostos2": {
								Double pVendaSemImpostos2 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaSemImpostos2((pVendaSemImpostos2));
								break;
							}
							case "pVendaSemImpostos3": {
								Double pVendaSemImpostos3 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaSemImpostos3((pVendaSemImpostos3));
								break;
							}
							case "pVendaSemImpostos4": {
								Double pVendaSemImpostos4 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaSemImpostos4((pVendaSemImpostos4));
								break;
							}
							case "pVendaSemImpostos5": {
								Double pVendaSemImpostos5 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaSemImpostos5((pVendaSemImpostos5));
								break;
							}
							case "pVendaSemImpostos6": {
								Double pVendaSemImpostos6 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaSemImpostos6((pVendaSemImpostos6));
								break;
							}
							case "pVendaSemImpostos7": {
								Double pVendaSemImpostos7 = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPVendaSemImpostos7((pVendaSemImpostos7));
								break;
							}
							case "precoBaseContaCorrente": {
								Double precoBaseContaCorrente = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPrecoBaseContaCorrente((precoBaseContaCorrente));
								break;
							}
							case "codFilial": {
								// Gson's String adapter returns null for a JSON null. It also
								// accepts a JSON number or boolean and stores its text form, so a
								// numeric codFilial still arrives as a string.
								String codFilial = TypeAdapters.STRING.read(jsonReader);
								_instance.setCodFilial((codFilial));
								break;
							}
							case "margemMinima": {
								Double margemMinima = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setMargemMinima((margemMinima));
								break;
							}
							case "versao": {
								// versao is an Integer and, like the other boxed values, stays
								// null when the key is absent rather than becoming 0.
								Integer versao = KnownTypeAdapters.INTEGER.read(jsonReader);
								_instance.setVersao((versao));
								break;
							}
							case "multiplo": {
								Double multiplo = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setMultiplo((multiplo));
								break;
							}
							case "vlFECP": {
								Double vlFECP = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setVlFECP((vlFECP));
								break;
							}
							case "calcularFECP": {
								// The three boolean flags here are primitives, so unlike
								// descontaFrete they can never end up null; an absent key leaves
								// them false.
								boolean prevValue = _instance.isCalcularFECP();
								_instance.setCalcularFECP(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "calcularIPI": {
								boolean prevValue = _instance.isCalcularIPI();
								_instance.setCalcularIPI(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							case "percLucratividade": {
								Double percLucratividade = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPercLucratividade((percLucratividade));
								break;
							}
							case "Formula": {
								String Formula = TypeAdapters.STRING.read(jsonReader);
								_instance.setFormula((Formula));
								break;
							}
							case "percAcrescimoPF": {
								Double percAcrescimoPF = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setPercAcrescimoPF((percAcrescimoPF));
								break;
							}
							case "vlCustoPrecificado": {
								Double vlCustoPrecificado = KnownTypeAdapters.DOUBLE.read(jsonReader);
								_instance.setVlCustoPrecificado((vlCustoPrecificado));
								break;
							}
							case "validarQtMultiplo": {
								boolean prevValue = _instance.isValidarQtMultiplo();
								_instance.setValidarQtMultiplo(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, prevValue));
								break;
							}
							default: {
								// Unknown keys are skipped whole, including any nested object or
								// array, so extra properties in the input do not break parsing or
								// shift the reader.
								jsonReader.skipValue();
								break;
							}
						}
					}
					// Closes the object once hasNext reports no more names. Without this step the
					// reader would stay positioned inside the object for whatever the caller reads
					// next.
					jsonReader.endObject();
					return _instance;
				}
				default: {
					// Consumes the unexpected value so the reader stays aligned with the rest of
					// the stream, then reports the entry as null.
					jsonReader.skipValue();
					return null;
				}
			}
		}

		/**
		 * A null TabPreco is written as a JSON null instead of an object. The key order used here
		 * does not have to match the read method, because read looks keys up by name.
		 */
		@Override
		public void write(JsonWriter jsonWriter, TabPreco value) throws IOException {
			if (value == null) {
				jsonWriter.nullValue();
				return;
			}
			jsonWriter.beginObject();
			jsonWriter.name("numRegiao");
			// Primitive properties are written unconditionally, so a 0 or false always appears in
			// the output. Gson's JsonWriter rejects NaN and infinite doubles unless it is lenient,
			// so such a value in any primitive price makes write throw.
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
				// Each boxed property has its own block that scopes its local. The key is written
				// only when the value is non-null, so a null is left out rather than written as
				// JSON null, and read then leaves it null again.
				Double pVendaAtac1 = value.getPVendaAtac1();
				if (pVendaAtac1 != null) {
					jsonWriter.name("pVendaAtac1");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaAtac1);
				}
			}
			{
				Double pVendaAtac2 = value.getPVendaAtac2();
				if (pVendaAtac2 != null) {
					jsonWriter.name("pVendaAtac2");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaAtac2);
				}
			}
			{
				Double pVendaAtac3 = value.getPVendaAtac3();
				if (pVendaAtac3 != null) {
					jsonWriter.name("pVendaAtac3");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaAtac3);
				}
			}
			{
				Double pVendaAtac4 = value.getPVendaAtac4();
				if (pVendaAtac4 != null) {
					jsonWriter.name("pVendaAtac4");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaAtac4);
				}
			}
			{
				Double pVendaAtac5 = value.getPVendaAtac5();
				if (pVendaAtac5 != null) {
					jsonWriter.name("pVendaAtac5");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaAtac5);
				}
			}
			{
				Double pVendaAtac6 = value.getPVendaAtac6();
				if (pVendaAtac6 != null) {
					jsonWriter.name("pVendaAtac6");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaAtac6);
				}
			}
			{
				Double pVendaAtac7 = value.getPVendaAtac7();
				if (pVendaAtac7 != null) {
					jsonWriter.name("pVendaAtac7");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaAtac7);
				}
			}
			{
				Double pMinimoVenda = value.getPMinimoVenda();
				if (pMinimoVenda != null) {
					jsonWriter.name("pMinimoVenda");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pMinimoVenda);
				}
			}
			// percDescMax is written unconditionally between boxed properties because it is a
			// primitive double.
			jsonWriter.name("percDescMax");
			jsonWriter.value(value.getPercDescMax());
			{
				Double percDescMaxBalcao = value.getPercDescMaxBalcao();
				if (percDescMaxBalcao != null) {
					jsonWriter.name("percDescMaxBalcao");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, percDescMaxBalcao);
				}
			}
			{
				Double percAcresMax = value.getPercAcresMax();
				if (percAcresMax != null) {
					jsonWriter.name("percAcresMax");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, percAcresMax);
				}
			}
			{
				Double percAcresMaxBalcao = value.getPercAcresMaxBalcao();
				if (percAcresMaxBalcao != null) {
					jsonWriter.name("percAcresMaxBalcao");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, percAcresMaxBalcao);
				}
			}
			{
				Double percDescFob = value.getPercDescFob();
				if (percDescFob != null) {
					jsonWriter.name("percDescFob");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, percDescFob);
				}
			}
			{
				// descontaFrete is the only boxed Boolean. When null it is left out, so a reader
				// sees the key missing rather than false.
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
					KnownTypeAdapters.DOUBLE.write(jsonWriter, vlST);
				}
			}
			{
				Double percDescSimplesNacional = value.getPercDescSimplesNacional();
				if (percDescSimplesNacional != null) {
					jsonWriter.name("percDescSimplesNacional");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, percDescSimplesNacional);
				}
			}
			{
				Double vlultentmes = value.getVlultentmes();
				if (vlultentmes != null) {
					jsonWriter.name("vlultentmes");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, vlultentmes);
				}
			}
			{
				Double vlIPI = value.getVlIPI();
				if (vlIPI != null) {
					jsonWriter.name("vlIPI");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, vlIPI);
				}
			}
			{
				Double pVendaSemImpostos1 = value.getPVendaSemImpostos1();
				if (pVendaSemImpostos1 != null) {
					jsonWriter.name("pVendaSemImpostos1");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaSemImpostos1);
				}
			}
			{
				Double pVendaSemImpostos2 = value.getPVendaSemImpostos2();
				if (pVendaSemImpostos2 != null) {
					jsonWriter.name("pVendaSemImpostos2");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaSemImpostos2);
				}
			}
			{
				Double pVendaSemImpostos3 = value.getPVendaSemImpostos3();
				if (pVendaSemImpostos3 != null) {
					jsonWriter.name("pVendaSemImpostos3");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaSemImpostos3);
				}
			}
			{
				Double pVendaSemImpostos4 = value.getPVendaSemImpostos4();
				if (pVendaSemImpostos4 != null) {
					jsonWriter.name("pVendaSemImpostos4");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaSemImpostos4);
				}
			}
			{
				Double pVendaSemImpostos5 = value.getPVendaSemImpostos5();
				if (pVendaSemImpostos5 != null) {
					jsonWriter.name("pVendaSemImpostos5");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaSemImpostos5);
				}
			}
			{
				Double pVendaSemImpostos6 = value.getPVendaSemImpostos6();
				if (pVendaSemImpostos6 != null) {
					jsonWriter.name("pVendaSemImpostos6");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaSemImpostos6);
				}
			}
			{
				Double pVendaSemImpostos7 = value.getPVendaSemImpostos7();
				if (pVendaSemImpostos7 != null) {
					jsonWriter.name("pVendaSemImpostos7");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, pVendaSemImpostos7);
				}
			}
			{
				Double precoBaseContaCorrente = value.getPrecoBaseContaCorrente();
				if (precoBaseContaCorrente != null) {
					jsonWriter.name("precoBaseContaCorrente");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, precoBaseContaCorrente);
				}
			}
			{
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
					KnownTypeAdapters.DOUBLE.write(jsonWriter, margemMinima);
				}
			}
			{
				Integer versao = value.getVersao();
				if (versao != null) {
					jsonWriter.name("versao");
					KnownTypeAdapters.INTEGER.write(jsonWriter, versao);
				}
			}
			{
				Double multiplo = value.getMultiplo();
				if (multiplo != null) {
					jsonWriter.name("multiplo");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, multiplo);
				}
			}
			{
				Double vlFECP = value.getVlFECP();
				if (vlFECP != null) {
					jsonWriter.name("vlFECP");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, vlFECP);
				}
			}
			// calcularFECP and calcularIPI are always written, false included, because they are
			// primitive.
			jsonWriter.name("calcularFECP");
			jsonWriter.value(value.isCalcularFECP());
			jsonWriter.name("calcularIPI");
			jsonWriter.value(value.isCalcularIPI());
			{
				Double percLucratividade = value.getPercLucratividade();
				if (percLucratividade != null) {
					jsonWriter.name("percLucratividade");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, percLucratividade);
				}
			}
			{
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
					KnownTypeAdapters.DOUBLE.write(jsonWriter, percAcrescimoPF);
				}
			}
			{
				Double vlCustoPrecificado = value.getVlCustoPrecificado();
				if (vlCustoPrecificado != null) {
					jsonWriter.name("vlCustoPrecificado");
					KnownTypeAdapters.DOUBLE.write(jsonWriter, vlCustoPrecificado);
				}
			}
			// validarQtMultiplo is the final key and, being primitive, is present in every written
			// object.
			jsonWriter.name("validarQtMultiplo");
			jsonWriter.value(value.isValidarQtMultiplo());
			jsonWriter.endObject();
		}
}
