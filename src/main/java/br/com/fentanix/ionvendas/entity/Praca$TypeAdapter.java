/*
 * Converts Praca objects to and from JSON for Gson by hand: the int fields codpraca and numregiao
 * are always written, while praca, regiao and codRota appear only when non-null. Reading accepts
 * the keys in any order, applies each through its setter, skips unknown keys and returns null for
 * JSON null or any non-object value. Every value goes through a built-in Gson or stag adapter, so
 * nothing is looked up from the Gson instance.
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

public final class Praca$TypeAdapter extends TypeAdapter<Praca> {
    /**
     * Public token through which other adapters can ask Gson for the Praca adapter.
     */
    public static final TypeToken<Praca> TYPE_TOKEN = TypeToken.get(Praca.class);

    private final Gson mGson;

    
    public Praca$TypeAdapter(Gson gson) {
        mGson = gson;
    }


    @Override
    public void write(JsonWriter out, Praca praca) throws IOException {
        if (praca != null) {
            out.beginObject();
            out.name("codpraca");
            out.value(praca.getCodpraca());
            if (praca.getPraca() != null) {
                out.name("praca");
                TypeAdapters.STRING.write(out, praca.getPraca());
            }
            out.name("numregiao");
            // numregiao is a primitive int, so it is written even when never set, as 0.
            out.value(praca.getNumregiao());
            if (praca.getRegiao() != null) {
                out.name("regiao");
                TypeAdapters.STRING.write(out, praca.getRegiao());
            }
            if (praca.getCodRota() != null) {
                out.name("codRota");
                KnownTypeAdapters.INTEGER.write(out, praca.getCodRota());
            }
            out.endObject();
        } else {
            out.nullValue();
        }
    }

    @Override
    public Praca read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (JsonToken.NULL == token) {
            in.nextNull();
            return null;
        }
        else if (JsonToken.BEGIN_OBJECT != token) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        Praca praca = new Praca();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codpraca":
                    // The current codpraca, 0 on the freshly built Praca, is passed along with the
                    // reader to fill the primitive int.
                    int _codpraca = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, praca.getCodpraca());
                    praca.setCodpraca(_codpraca);
                    break;
                case "praca":
                    String _praca = TypeAdapters.STRING.read(in);
                    praca.setPraca(_praca);
                    break;
                case "numregiao":
                    int _numregiao = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, praca.getNumregiao());
                    praca.setNumregiao(_numregiao);
                    break;
                case "regiao":
                    String _regiao = TypeAdapters.STRING.read(in);
                    praca.setRegiao(_regiao);
                    break;
                case "codRota":
                    Integer _codRota = KnownTypeAdapters.INTEGER.read(in);
                    praca.setCodRota(_codRota);
                    break;
                // Unrecognized keys are skipped along with their whole value, nested content
                // included.
                default:
                    in.skipValue();
            }
        }
        in.endObject();

        return praca;
    }
}
