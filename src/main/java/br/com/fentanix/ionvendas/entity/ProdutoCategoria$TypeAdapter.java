/*
 * Converts ProdutoCategoria to and from a JSON object keyed by codepto, codsec, codcategoria and
 * descricao. read matches each key by name in any order, while write emits the keys in a fixed
 * order. read accepts only a JSON null or an object, and both methods rely on the getters and
 * setters of ProdutoCategoria. On write, null codepto and descricao are left out, while the two
 * int fields are always written.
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

public final class ProdutoCategoria$TypeAdapter
        extends TypeAdapter<ProdutoCategoria> {

    public final static TypeToken<ProdutoCategoria> TYPE_TOKEN = TypeToken.get(
            ProdutoCategoria.class
    );

    private final Gson mGson;

    public ProdutoCategoria$TypeAdapter(final Gson gson) {
        this.mGson = gson;
    }

    @Override
    public ProdutoCategoria read(final JsonReader in) throws IOException {
        // Peeking first decides the path without consuming anything: a JSON null is consumed and
        // yields null, and any other non-object value, such as an array or number, is skipped
        // whole so the reader ends up after it.
        final JsonToken token = in.peek();

        if (JsonToken.NULL == token) {
            in.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != token) {
            in.skipValue();
            return null;
        }

        final ProdutoCategoria result;
        String name;

        in.beginObject();

        // Keys absent from the JSON keep the new instance's defaults, 0 for codsec and
        // codcategoria and null for codepto and descricao; for example {"descricao":"X"} yields
        // codcategoria 0.
        result = new ProdutoCategoria();
        while (in.hasNext()) {
            name = in.nextName();

            // A key repeated in the object is simply read again, so its last value wins.
            switch (name) {
                case "codepto": {
                    result.setCodepto(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "codsec": {
                    // The current value is passed along with the reader, so the setter receives
                    // whatever PrimitiveIntTypeAdapter.read returns for it.
                    result.setCodsec(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodsec()));
                    break;
                }
                case "codcategoria": {
                    result.setCodcategoria(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodcategoria()));
                    break;
                }
                case "descricao": {
                    result.setDescricao(TypeAdapters.STRING.read(in));
                    break;
                }
                // Unknown keys are skipped together with their whole value, nested objects
                // included, so extra fields do not break the parse.
                default: {
                    in.skipValue();
                }
            }
        }

        // Consumes the closing brace; without it the caller's reader would be left inside this
        // object.
        in.endObject();

        return result;
    }

    @Override
    public void write(final JsonWriter out, final ProdutoCategoria value) throws IOException {
        if (null == value) {
            out.nullValue();
        }
        else {
            out.beginObject();

            // A null Integer is omitted entirely rather than written as JSON null, so readers see
            // the key missing.
            if (null != value.getCodepto()) {
                out.name("codepto");
                KnownTypeAdapters.INTEGER.write(out, value.getCodepto());
            }

            // Primitive ints cannot be null, so these keys are always present, even when the value
            // is 0.
            out.name("codsec");
            out.value(value.getCodsec());

            out.name("codcategoria");
            out.value(value.getCodcategoria());

            if (null != value.getDescricao()) {
                out.name("descricao");
                TypeAdapters.STRING.write(out, value.getDescricao());
            }

            out.endObject();
        }
    }

}
