/*
 * Converts Estoque to and from a JSON object whose keys match the entity's field names, for Gson.
 * Reading builds a new Estoque and fills each recognised key through its setter, in whatever order
 * the keys arrive. Writing always emits the primitive fields and emits the String and the boxed
 * Double fields only when they are non-null. A JSON null, or any value that is not an object,
 * reads back as a null Estoque, and a null Estoque writes as JSON null.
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

public final class Estoque$TypeAdapter extends TypeAdapter<Estoque> {
	public static final TypeToken<Estoque> TYPE_TOKEN = TypeToken.get(Estoque.class);

	private final Gson mGson;
	public Estoque$TypeAdapter(Gson gson) {
		mGson = gson;
	}

	@Override
	public Estoque read(JsonReader reader) throws IOException {
		// peek does not consume the token, so the null case must call nextNull and the non-object
		// case must call skipValue, leaving the reader positioned after the value.
		JsonToken next = reader.peek();
		if(JsonToken.NULL == next) {
			reader.nextNull();
			return null;
		} else if(JsonToken.BEGIN_OBJECT != next) {
			reader.skipValue();
			return null;
		}

		reader.beginObject();
		Estoque instance = new Estoque();
		// Each case has to consume exactly one value. If a key appears twice, the later value
		// overwrites the earlier one.
		while(reader.hasNext()) {
			switch(reader.nextName()) {
				case "codfilial":
					instance.setCodfilial(TypeAdapters.STRING.read(reader));
					break;
				case "codprod":
					// The instance's current value is passed as a fallback. Because the instance
					// was just created, that value is the field default 0.
					instance.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodprod()));
					break;
				case "qtest":
					instance.setQtest(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtest()));
					break;
				case "qtreserv":
					instance.setQtreserv(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtreserv()));
					break;
				case "qtbloqueada":
					instance.setQtbloqueada(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtbloqueada()));
					break;
				case "qtpendente":
					instance.setQtpendente(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtpendente()));
					break;
				case "qtgirodia":
					// The boxed fields use the DOUBLE adapter so they can stay null, unlike the
					// primitive double fields above.
					instance.setQtgirodia(KnownTypeAdapters.DOUBLE.read(reader));
					break;
				case "qtloja":
					instance.setQtloja(KnownTypeAdapters.DOUBLE.read(reader));
					break;
				case "qtfrenteloja":
					instance.setQtfrenteloja(KnownTypeAdapters.DOUBLE.read(reader));
					break;
				case "custofin":
					instance.setCustofin(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getCustofin()));
					break;
				case "custoreal":
					instance.setCustoreal(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getCustoreal()));
					break;
				case "custorep":
					instance.setCustorep(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getCustorep()));
					break;
				case "custocont":
					instance.setCustocont(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getCustocont()));
					break;
				case "custonfsemst":
					instance.setCustonfsemst(KnownTypeAdapters.DOUBLE.read(reader));
					break;
				case "qtestSup":
					instance.setQtestSup(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtestSup()));
					break;
				case "qtreservSup":
					instance.setQtreservSup(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtreservSup()));
					break;
				case "qtbloqueadaSup":
					instance.setQtbloqueadaSup(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtbloqueadaSup()));
					break;
				case "qtpendenteSup":
					instance.setQtpendenteSup(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtpendenteSup()));
					break;
				case "custofinSemST":
					instance.setCustofinSemST(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getCustofinSemST()));
					break;
				// Unknown keys are skipped whole, so extra fields in the JSON do not break
				// parsing.
				default:
					reader.skipValue();
					break;
			}
		}

		reader.endObject();
		return instance;
	}

	@Override
	public void write(JsonWriter writer, Estoque instance) throws IOException {
		if(instance == null) {
			writer.nullValue();
			return;
		}

		writer.beginObject();
		// codfilial is omitted when null. On read, a missing key leaves the field null, so the
		// round trip keeps the same value.
		if(instance.getCodfilial() != null) {
			writer.name("codfilial");
			TypeAdapters.STRING.write(writer, instance.getCodfilial());
		}

		// Primitive fields are written on every call, even when zero, because they have no null
		// state.
		writer.name("codprod");
		writer.value(instance.getCodprod());
		writer.name("qtest");
		writer.value(instance.getQtest());
		writer.name("qtreserv");
		writer.value(instance.getQtreserv());
		writer.name("qtbloqueada");
		writer.value(instance.getQtbloqueada());
		writer.name("qtpendente");
		writer.value(instance.getQtpendente());
		// Null boxed values are left out rather than written as JSON null. Reading either form
		// leaves the field null.
		if(instance.getQtgirodia() != null) {
			writer.name("qtgirodia");
			KnownTypeAdapters.DOUBLE.write(writer, instance.getQtgirodia());
		}

		if(instance.getQtloja() != null) {
			writer.name("qtloja");
			KnownTypeAdapters.DOUBLE.write(writer, instance.getQtloja());
		}

		if(instance.getQtfrenteloja() != null) {
			writer.name("qtfrenteloja");
			KnownTypeAdapters.DOUBLE.write(writer, instance.getQtfrenteloja());
		}

		writer.name("custofin");
		writer.value(instance.getCustofin());
		writer.name("custoreal");
		writer.value(instance.getCustoreal());
		writer.name("custorep");
		writer.value(instance.getCustorep());
		writer.name("custocont");
		writer.value(instance.getCustocont());
		if(instance.getCustonfsemst() != null) {
			writer.name("custonfsemst");
			KnownTypeAdapters.DOUBLE.write(writer, instance.getCustonfsemst());
		}

		// Key order here does not need to match read, because read matches fields by name.
		writer.name("qtestSup");
		writer.value(instance.getQtestSup());

		writer.name("qtreservSup");
		writer.value(instance.getQtreservSup());

		writer.name("qtbloqueadaSup");
		writer.value(instance.getQtbloqueadaSup());

		writer.name("qtpendenteSup");
		writer.value(instance.getQtpendenteSup());

		writer.name("custofinSemST");
		writer.value(instance.getCustofinSemST());

		// Closes the object opened by beginObject above. Every early return must happen before
		// that beginObject.
		writer.endObject();
	}
}
