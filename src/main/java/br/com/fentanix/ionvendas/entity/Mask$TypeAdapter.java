/*
 * Converts Mask objects to and from JSON with Gson's streaming reader and writer. read accepts a
 * JSON null or an object and fills a new Mask field by field through its setters, while write
 * emits the object's fields in a fixed order. The three primitive fields (mask, order, checked)
 * are always written. The string fields are written only when they are non-null.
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

public final class Mask$TypeAdapter extends TypeAdapter<Mask> {

	public static final TypeToken<Mask> TYPE_TOKEN = TypeToken.get(Mask.class);

	private final Gson mGson;

	public Mask$TypeAdapter(Gson gson) {
		this.mGson = gson;
	}

	@Override
	public Mask read(JsonReader r) throws IOException {
		JsonToken t = r.peek();
		if (JsonToken.NULL == t) {
			r.nextNull();
			return null;
		}
		// Any token other than null or an object, such as a number, string or array, is consumed
		// and yields null instead of throwing, so the reader stays positioned after the value.
		if (JsonToken.BEGIN_OBJECT != t) {
			r.skipValue();
			return null;
		}
		r.beginObject();
		Mask v = new Mask();
		while (r.hasNext()) {
			switch (r.nextName()) {
				case "mask":
					// The field's current value is passed to the helper along with the reader; on
					// a freshly built Mask that value is 0.
					v.setMask(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(r, v.getMask()));
					break;
				case "label":
					v.setLabel(TypeAdapters.STRING.read(r));
					break;
				case "description":
					v.setDescription(TypeAdapters.STRING.read(r));
					break;
				case "color":
					v.setColor(TypeAdapters.STRING.read(r));
					break;
				case "type":
					v.setType(TypeAdapters.STRING.read(r));
					break;
				case "order":
					v.setOrder(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(r, v.getOrder()));
					break;
				case "info":
					v.setInfo(TypeAdapters.STRING.read(r));
					break;
				case "checked":
					v.setChecked(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(r, v.isChecked()));
					break;
				// Unknown keys have their values skipped, so extra properties in the payload do
				// not break parsing.
				default:
					r.skipValue();
					break;
			}
		}
		r.endObject();
		return v;
	}

	@Override
	public void write(JsonWriter w, Mask o) throws IOException {
		if (null == o) {
			w.nullValue();
			return;
		}
		w.beginObject();
		w.name("mask");
		// mask, order and checked are primitives, so they are written even when they are 0 or
		// false.
		w.value(o.getMask());
		// Null strings are left out entirely, so reading the output back leaves those fields at
		// their default of null.
		if (null != o.getLabel()) {
			w.name("label");
			TypeAdapters.STRING.write(w, o.getLabel());
		}
		if (null != o.getDescription()) {
			w.name("description");
			TypeAdapters.STRING.write(w, o.getDescription());
		}
		if (null != o.getColor()) {
			w.name("color");
			TypeAdapters.STRING.write(w, o.getColor());
		}
		if (null != o.getType()) {
			w.name("type");
			TypeAdapters.STRING.write(w, o.getType());
		}
		w.name("order");
		w.value(o.getOrder());
		if (null != o.getInfo()) {
			w.name("info");
			TypeAdapters.STRING.write(w, o.getInfo());
		}
		w.name("checked");
		w.value(o.isChecked());
		w.endObject();
	}
}
