/*
 * Converts Supervisor objects to and from JSON objects with the keys codsupervisor and nome. It
 * streams token by token through JsonReader and JsonWriter instead of reflection, and StagFactory
 * hands out a new instance whenever the exact Supervisor class is requested.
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

public final class Supervisor$TypeAdapter extends TypeAdapter<Supervisor>  {
    public static final TypeToken<Supervisor> TYPE_TOKEN = TypeToken.get(Supervisor.class);
    private final Gson mGson;



    public Supervisor$TypeAdapter(final Gson gson) {
        this.mGson = gson;
    }

    @Override
    public final Supervisor read(final JsonReader reader) throws IOException {
        // A JSON null gives null. Any other non-object token, such as an array or a number, is
        // consumed by skipValue and also gives null, so input of that shape raises nothing here
        // and the reader moves past the value.
        final JsonToken nextToken = reader.peek();
        if (JsonToken.NULL == nextToken) {
            reader.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != nextToken) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        final Supervisor obj = new Supervisor();
        while (reader.hasNext()) {
            final String _name = reader.nextName();
            // The switch on the key's hash narrows the candidates. The equals in each case guards
            // against another key with the same hash, which is then skipped instead of being
            // stored.
            switch (_name.hashCode()) {
                
                case 1457413856: {
                    if (_name.equals("codsupervisor")) {
                        obj.setCodsupervisor(
                                KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, obj.getCodsupervisor()));
                        break;
                    }
                    reader.skipValue();
                    break;
                }
                
                case 3387161: {
                    if (_name.equals("nome")) {
                        obj.setNome(
                                TypeAdapters.STRING.read(reader));
                        break;
                    }
                    reader.skipValue();
                    break;
                }

                // Keys other than codsupervisor and nome are skipped, so extra fields leave the
                // object untouched.
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }

        reader.endObject();
        return obj;
    }

    @Override
    public final void write(final JsonWriter writer, final Supervisor value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        writer.name("codsupervisor");
        // codsupervisor is always written because an int cannot be null, so a Supervisor whose
        // code was never set writes 0.
        writer.value(value.getCodsupervisor());

        // nome is left out when null, and reading that output back leaves nome null again.
        if (value.getNome() != null) {
            writer.name("nome");
            TypeAdapters.STRING.write(writer, value.getNome());
        }

        writer.endObject();
    }
}
