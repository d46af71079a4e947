/*
 * Converts ClienteRefCom objects to and from JSON objects with Gson's streaming reader and writer,
 * mapping each of six JSON keys onto one property. read builds a fresh entity and fills only the
 * keys it finds, so absent keys keep the entity's initial values. write always emits the numeric
 * and boolean properties, and emits the text properties only when they are set.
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

public final class ClienteRefCom$TypeAdapter extends TypeAdapter<ClienteRefCom > {

    /**
     * Token for ClienteRefCom, held as a constant so code that looks up adapters by type can refer
     * to this type without building its own token.
     */
    public static final TypeToken<ClienteRefCom > TYPE_TOKEN = TypeToken.get(ClienteRefCom .class);

    private final Gson mGson;


    public ClienteRefCom$TypeAdapter(final Gson gson) {
        mGson = gson;

    }

    /**
     * A JSON null is consumed and gives null. Any other non-object value, such as an array or a
     * number, is skipped whole and also gives null instead of failing, which leaves the reader
     * positioned after that value.
     */
    @Override
    public ClienteRefCom  read(JsonReader in) throws IOException {
        final JsonToken peek = in.peek();
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        // Properties not named in the input keep the entity's initial values; for example, an
        // object without "sincronizado" reads back with that flag true.
        final ClienteRefCom c = new ClienteRefCom ();
        while (in.hasNext()) {
            final String key = in.nextName();
            switch (key) {
                // The primitive readers get the current value as their fallback, so a JSON null
                // leaves the zero default in place instead of failing.
                case "codcli":    c.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, c.getCodcli()));
                    break;
                case "codrefcom":        c.setCodrefcom(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, c.getCodrefcom()));
                    break;
                case "empresa":      c.setEmpresa(TypeAdapters.STRING.read(in));
                    break;
                case "sincronizado":  c.setSincronizado(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, c.isSincronizado()));
                    break;
                case "telefone":      c.setTelefone(TypeAdapters.STRING.read(in));
                    break;
                case "contato":     c.setContato(TypeAdapters.STRING.read(in));
                    break;
                // Unknown keys are skipped along with their values, so extra fields in the input
                // don't break parsing.
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return c;
    }

    /**
     * A null text property is left out rather than written as JSON null; reading that output back
     * then leaves the property null, because its key is absent.
     */
    @Override
    public void write(JsonWriter out, ClienteRefCom  c) throws IOException {
        if (c == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        out.name("codcli");
        out.value(c.getCodcli());
        out.name("codrefcom");
        out.value(c.getCodrefcom());
        if (c.getEmpresa() != null) {
            out.name("empresa");
            TypeAdapters.STRING.write(out, c.getEmpresa());
        }
        out.name("sincronizado");
        out.value(c.isSincronizado());
        if (c.getTelefone() != null) {
            out.name("telefone");
            TypeAdapters.STRING.write(out, c.getTelefone());
        }
        if (c.getContato() != null) {
            out.name("contato");
            TypeAdapters.STRING.write(out, c.getContato());
        }

        out.endObject();
    }
}
