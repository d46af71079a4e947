/*
 * Converts Regiao objects to and from JSON by hand, one field at a time, using Gson's streaming
 * reader and writer. read walks a single JSON object, sends each property name to the matching
 * Regiao setter and skips names it does not recognise. write emits the same property names in a
 * fixed order. The JSON names in write must match the switch cases in read, or that field is
 * dropped on the next round trip.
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

public final class Regiao$TypeAdapter extends TypeAdapter<Regiao> {

        public static final TypeToken<Regiao> TYPE_TOKEN = TypeToken.get(Regiao.class);
        @SuppressWarnings("FieldCanBeLocal")
        private final Gson mGson;

        public Regiao$TypeAdapter(Gson gson) {
            mGson = gson;
        }

        @SuppressWarnings("FieldCanBeLocal")
        @Override
        public Regiao read(final JsonReader reader) throws IOException {
            // Peeking first lets the method choose among three outcomes without consuming
            // anything. A JSON null is consumed and yields null. An object is parsed into a
            // Regiao. Any other token, such as an array or a number, is skipped whole and also
            // yields null.
            final JsonToken peek = reader.peek();
            if (JsonToken.NULL == peek) {
                reader.nextNull();
            } else if (JsonToken.BEGIN_OBJECT == peek) {
                reader.beginObject();

                // Because the target starts fresh, any property missing from the JSON keeps its
                // Java default: 0 for numregiao, 0.0 for the doubles, false for precofixo, and
                // null for the strings and pertencezfm.
                final Regiao target = new Regiao();

                while (reader.hasNext()) {
                    final String nextName = reader.nextName();

                    switch (nextName) {

                        case "numregiao":
                            // Primitive fields go through the stag helpers, which receive the
                            // reader together with the field's current value, here the default.
                            target.setNumregiao(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, target.getNumregiao()));
                            break;

                        case "regiao":
                            target.setRegiao(TypeAdapters.STRING.read(reader));
                            break;

                        case "percFrete":
                            target.setPercFrete(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getPercFrete()));
                            break;

                        case "percfreteespecial":
                            target.setPercfreteespecial(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getPercfreteespecial()));
                            break;

                        case "percfreteterceiros":
                            target.setPercfreteterceiros(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getPercfreteterceiros()));
                            break;

                        case "vlfretekgvenda":
                            target.setVlfretekgvenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getVlfretekgvenda()));
                            break;

                        case "codFilial":
                            target.setCodFilial(TypeAdapters.STRING.read(reader));
                            break;

                        case "uf":
                            target.setUf(TypeAdapters.STRING.read(reader));
                            break;

                        case "precofixo":
                            target.setPrecofixo(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, target.isPrecofixo()));
                            break;

                        case "pertencezfm":
                            // pertencezfm uses Gson's boxed Boolean adapter, so a JSON null stays
                            // null rather than becoming false, and the field keeps three states:
                            // true, false and null.
                            target.setPertencezfm(TypeAdapters.BOOLEAN.read(reader));
                            break;

                        default:
                            // An unknown property is skipped together with its whole value, nested
                            // objects included, so extra fields in the input do not break parsing.
                            reader.skipValue();
                            break;
                    }
                }
                // endObject must come after the loop; without it the reader stays inside the
                // object, and the caller's next read is misaligned.
                reader.endObject();

                return target;
            } else {
                reader.skipValue();
            }
            return null;
        }

        @SuppressWarnings("FieldCanBeLocal")
        @Override
        public void write(final JsonWriter writer, final Regiao source) throws IOException {
            // A null Regiao is written as JSON null, which read turns back into null.
            if (source == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();
            writer.name("numregiao");
            // Primitive fields are always written, even when they are zero or false; JsonWriter
            // rejects NaN or infinite doubles unless it is lenient.
            writer.value(source.getNumregiao());
            // A nullable field is left out entirely when null, rather than written as JSON null,
            // and read then leaves it null. For example, a Regiao with regiao null and uf "AM"
            // produces an object with a uf key and no regiao key.
            if (source.getRegiao() != null) {
                writer.name("regiao");
                TypeAdapters.STRING.write(writer, source.getRegiao());
            }
            writer.name("percFrete");
            writer.value(source.getPercFrete());
            writer.name("percfreteespecial");
            writer.value(source.getPercfreteespecial());
            writer.name("percfreteterceiros");
            writer.value(source.getPercfreteterceiros());
            writer.name("vlfretekgvenda");
            writer.value(source.getVlfretekgvenda());
            if (source.getCodFilial() != null) {
                writer.name("codFilial");
                TypeAdapters.STRING.write(writer, source.getCodFilial());
            }
            if (source.getUf() != null) {
                writer.name("uf");
                TypeAdapters.STRING.write(writer, source.getUf());
            }
            writer.name("precofixo");
            writer.value(source.isPrecofixo());
            if (source.isPertencezfm() != null) {
                writer.name("pertencezfm");
                TypeAdapters.BOOLEAN.write(writer, source.isPertencezfm());
            }
            writer.endObject();
        }
    }
