/*
 * Converts EstoqueUltEnt objects to and from JSON objects for a Gson instance, with one named key
 * per property. write always emits codprod, and emits every other property only when its getter
 * returns non-null, so a null property and a missing key mean the same thing. read creates a new
 * EstoqueUltEnt, walks the object's keys in whatever order they arrive, sends each known key to
 * its setter and skips the rest.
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

public final class EstoqueUltEnt$TypeAdapter extends TypeAdapter<EstoqueUltEnt> {

	private final Gson mGson;

	public EstoqueUltEnt$TypeAdapter(Gson gson) {
		mGson = gson;
	}

	/**
	 * Keys come out in a fixed order that differs from the field declaration order, and read does
	 * not depend on it. Example: codfilial "1", codprod 7 and vlultent 2.5, with the rest null,
	 * gives {"codfilial":"1","codprod":7,"vlultent":2.5}.
	 */
	@Override
	public void write(JsonWriter out, EstoqueUltEnt value) throws IOException {
		if (value == null) {
			out.nullValue();
		} else {
			out.beginObject();
			if (value.getCodfilial() != null) {
				out.name("codfilial");
				TypeAdapters.STRING.write(out, value.getCodfilial());
			}
			// codprod is a primitive int, so there is no null check and the key is always written,
			// as 0 when it was never set.
			out.name("codprod");
			out.value(value.getCodprod());
			if (value.getVlstultent() != null) {
				out.name("vlstultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getVlstultent());
			}
			if (value.getAliqicms1ultent() != null) {
				out.name("aliqicms1ultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getAliqicms1ultent());
			}
			if (value.getAliqicms2ultent() != null) {
				out.name("aliqicms2ultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getAliqicms2ultent());
			}
			if (value.getRedbaseivaultent() != null) {
				out.name("redbaseivaultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getRedbaseivaultent());
			}
			if (value.getVlfreteconhecultent() != null) {
				out.name("vlfreteconhecultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getVlfreteconhecultent());
			}
			if (value.getPercaliqextguiaultent() != null) {
				out.name("percaliqextguiaultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getPercaliqextguiaultent());
			}
			if (value.getBaseicmsultent() != null) {
				out.name("baseicmsultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getBaseicmsultent());
			}
			if (value.getVlstguiaultent() != null) {
				out.name("vlstguiaultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getVlstguiaultent());
			}
			if (value.getCustonfsemstguiaultent() != null) {
				out.name("custonfsemstguiaultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getCustonfsemstguiaultent());
			}
			if (value.getIvaultent() != null) {
				out.name("ivaultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getIvaultent());
			}
			if (value.getVlultent() != null) {
				out.name("vlultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getVlultent());
			}
			if (value.getPercmvaorigultent() != null) {
				out.name("percmvaorigultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getPercmvaorigultent());
			}
			if (value.getPercicmsfretefobstultent() != null) {
				out.name("percicmsfretefobstultent");
				KnownTypeAdapters.DOUBLE.write(out, value.getPercicmsfretefobstultent());
			}
			if (value.getCustoUltEnt() != null) {
				out.name("custoUltEnt");
				KnownTypeAdapters.DOUBLE.write(out, value.getCustoUltEnt());
			}
			if (value.getVlUltEntContSemSt() != null) {
				out.name("vlUltEntContSemSt");
				KnownTypeAdapters.DOUBLE.write(out, value.getVlUltEntContSemSt());
			}
			out.endObject();
		}
	}

	/**
	 * Other adapters can pass this shared token to Gson.getAdapter to fetch this adapter, as
	 * Filial$TypeAdapter does with the tokens of its nested types.
	 */
	public static final TypeToken<EstoqueUltEnt> TYPE_TOKEN = TypeToken.get(EstoqueUltEnt.class);

	@Override
	public EstoqueUltEnt read(JsonReader in) throws IOException {
		JsonToken peek = in.peek();
		// A JSON null is consumed and gives null. Any other non-object value, such as a string,
		// number or array, is skipped and also gives null instead of throwing, which leaves the
		// reader just past that value.
		if (JsonToken.NULL == peek) {
			in.nextNull();
			return null;
		} else if (JsonToken.BEGIN_OBJECT != peek) {
			in.skipValue();
			return null;
		}
		in.beginObject();
		// Keys that never appear keep their defaults: null for codfilial and every Double, 0 for
		// codprod.
		final EstoqueUltEnt value = new EstoqueUltEnt();
		while (in.hasNext()) {
			// Keys match exactly, case included. "custoUltEnt" and "vlUltEntContSemSt" are
			// camelCase while the rest are lowercase, so a key spelled "custoultent" falls to
			// default and is dropped. A repeated key calls its setter again, so the last
			// occurrence wins.
			switch (in.nextName()) {
				case "codfilial":
					value.setCodfilial(TypeAdapters.STRING.read(in));
					break;
				case "codprod":
					// The current codprod, which is 0 on the new object, is passed to the stag
					// primitive reader as its second argument.
					value.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, value.getCodprod()));
					break;
				case "vlstultent":
					value.setVlstultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "aliqicms1ultent":
					value.setAliqicms1ultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "aliqicms2ultent":
					value.setAliqicms2ultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "redbaseivaultent":
					value.setRedbaseivaultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "vlfreteconhecultent":
					value.setVlfreteconhecultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percaliqextguiaultent":
					value.setPercaliqextguiaultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "baseicmsultent":
					value.setBaseicmsultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "vlstguiaultent":
					value.setVlstguiaultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "custonfsemstguiaultent":
					value.setCustonfsemstguiaultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "ivaultent":
					value.setIvaultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "vlultent":
					value.setVlultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percmvaorigultent":
					value.setPercmvaorigultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "percicmsfretefobstultent":
					value.setPercicmsfretefobstultent(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "custoUltEnt":
					value.setCustoUltEnt(KnownTypeAdapters.DOUBLE.read(in));
					break;
				case "vlUltEntContSemSt":
					value.setVlUltEntContSemSt(KnownTypeAdapters.DOUBLE.read(in));
					break;
				// Unknown keys are skipped together with their values, including nested objects or
				// arrays, so extra keys do not stop parsing.
				default:
					in.skipValue();
			}
		}
		// Consumes the closing brace after the loop so that an enclosing reader, such as a list
		// adapter, continues from the next token.
		in.endObject();
		return value;
	}

}
