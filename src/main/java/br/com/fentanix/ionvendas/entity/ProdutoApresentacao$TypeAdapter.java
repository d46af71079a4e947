/*
 * Converts ProdutoApresentacao objects to and from JSON for Gson. Every property is nullable, so
 * each key is written only when its value is non-null, and an object with nothing set becomes {}.
 * Reading accepts keys in any order, sends each to its setter, skips keys it does not recognize,
 * and turns JSON null or any non-object value into a null result. Doubles go through stag's DOUBLE
 * adapter and exibirEstoque through Gson's STRING adapter, so the Gson instance itself is never
 * consulted.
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

public final class ProdutoApresentacao$TypeAdapter extends TypeAdapter<ProdutoApresentacao> {
    /**
     * Public token other adapters can pass to Gson.getAdapter to reach this adapter.
     */
    public static final TypeToken<ProdutoApresentacao> TYPE_TOKEN = TypeToken.get(ProdutoApresentacao.class);

    private final Gson mGson;

    
    public ProdutoApresentacao$TypeAdapter(Gson gson) {
        mGson = gson;
    }


    @Override
    public void write(JsonWriter out, ProdutoApresentacao produtoApresentacao) throws IOException {
        // Because of the null check on each getter, a round trip keeps absent values absent: a
        // null field is omitted on write and, since read leaves unseen keys untouched, comes back
        // null.
        if (produtoApresentacao != null) {
            out.beginObject();
            if (produtoApresentacao.getPrecoVenda() != null) {
                out.name("precoVenda");
                KnownTypeAdapters.DOUBLE.write(out, produtoApresentacao.getPrecoVenda());
            }
            if (produtoApresentacao.getQuantidade() != null) {
                out.name("quantidade");
                KnownTypeAdapters.DOUBLE.write(out, produtoApresentacao.getQuantidade());
            }
            if (produtoApresentacao.getEstoque() != null) {
                out.name("estoque");
                KnownTypeAdapters.DOUBLE.write(out, produtoApresentacao.getEstoque());
            }
            if (produtoApresentacao.getEstoqueSup() != null) {
                out.name("estoqueSup");
                KnownTypeAdapters.DOUBLE.write(out, produtoApresentacao.getEstoqueSup());
            }
            if (produtoApresentacao.getExibirEstoque() != null) {
                out.name("exibirEstoque");
                // exibirEstoque is held as a string, so whatever text is stored is written
                // unchanged.
                TypeAdapters.STRING.write(out, produtoApresentacao.getExibirEstoque());
            }
            if (produtoApresentacao.getPrecoVendaBase() != null) {
                out.name("precoVendaBase");
                KnownTypeAdapters.DOUBLE.write(out, produtoApresentacao.getPrecoVendaBase());
            }
            out.endObject();
        } else {
            out.nullValue();
        }
    }

    @Override
    public ProdutoApresentacao read(JsonReader in) throws IOException {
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
        // Fields of a new instance start as null, so keys missing from the JSON leave the matching
        // properties null.
        ProdutoApresentacao produtoApresentacao = new ProdutoApresentacao();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "precoVenda":
                    Double _precoVenda = KnownTypeAdapters.DOUBLE.read(in);
                    produtoApresentacao.setPrecoVenda(_precoVenda);
                    break;
                case "quantidade":
                    Double _quantidade = KnownTypeAdapters.DOUBLE.read(in);
                    produtoApresentacao.setQuantidade(_quantidade);
                    break;
                case "estoque":
                    Double _estoque = KnownTypeAdapters.DOUBLE.read(in);
                    produtoApresentacao.setEstoque(_estoque);
                    break;
                case "estoqueSup":
                    Double _estoqueSup = KnownTypeAdapters.DOUBLE.read(in);
                    produtoApresentacao.setEstoqueSup(_estoqueSup);
                    break;
                case "exibirEstoque":
                    String _exibirEstoque = TypeAdapters.STRING.read(in);
                    produtoApresentacao.setExibirEstoque(_exibirEstoque);
                    break;
                case "precoVendaBase":
                    Double _precoVendaBase = KnownTypeAdapters.DOUBLE.read(in);
                    produtoApresentacao.setPrecoVendaBase(_precoVendaBase);
                    break;
                // Unknown keys are skipped with their entire value, so extra properties do not
                // stop parsing.
                default:
                    in.skipValue();
            }
        }
        in.endObject();

        return produtoApresentacao;
    }
}
