package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.List;

/**
 * Gson TypeAdapter for PoliticaDescontoFaixaValor. The constructor resolves the Produto adapter
 * from Gson once and wraps it in a list adapter, which both write and read then reuse for the
 * produtos array. write emits the six numeric fields as they are stored and writes produtos
 * through the list adapter. read accepts only a JSON null or an object, fills a new entity through
 * its setters, and skips unknown keys and other token types.
 */
public final class PoliticaDescontoFaixaValor$TypeAdapter extends TypeAdapter<PoliticaDescontoFaixaValor> {

    public static final TypeToken<PoliticaDescontoFaixaValor> TYPE_TOKEN = TypeToken.get(PoliticaDescontoFaixaValor.class);

    private final Gson mGson;

    private final TypeAdapter<Produto> produtoAdapter;
    private final TypeAdapter<List<Produto>> produtosAdapter;

    public PoliticaDescontoFaixaValor$TypeAdapter(Gson gson) {
        mGson = gson;
        // Looks the Produto adapter up in the Gson instance, so that Gson must be able to supply
        // one for ProdutoTypeAdapter.TYPE_TOKEN.
        this.produtoAdapter = gson.getAdapter(ProdutoTypeAdapter.TYPE_TOKEN);
        this.produtosAdapter = new KnownTypeAdapters.ListTypeAdapter<>(produtoAdapter, new KnownTypeAdapters.ListInstantiator<Produto>());
    }

    @Override
    public void write(JsonWriter out, PoliticaDescontoFaixaValor value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("codPolitica");
        out.value(value.getCodPolitica());
        out.name("vlrMinimo");
        out.value(value.getVlrMinimo());
        out.name("vlrMaximo");
        out.value(value.getVlrMaximo());
        out.name("precoTotal");
        out.value(value.getPrecoTotal());
        out.name("percDescPolitica");
        // Percentages are written as stored fractions, so 0.05 appears in the JSON as 0.05, not 5.
        out.value(value.getPercDescPolitica());
        out.name("percDescProduto");
        out.value(value.getPercDescProduto());
        // getProdutos never returns null because it creates an empty list on demand. This check
        // therefore always passes, the call attaches that list to value, and an entity without
        // products is written as "produtos": [].
        if (value.getProdutos() != null) {
            out.name("produtos");
            produtosAdapter.write(out, value.getProdutos());
        }
        out.endObject();
    }

    @Override
    public PoliticaDescontoFaixaValor read(JsonReader in) throws IOException {
        final JsonToken token = in.peek();
        if (JsonToken.NULL == token) {
            in.nextNull();
            return null;
        }
        // A non-object value is consumed and yields null, so a malformed entry does not stop the
        // surrounding parse.
        if (JsonToken.BEGIN_OBJECT != token) {
            in.skipValue();
            return null;
        }
        in.beginObject();
        final PoliticaDescontoFaixaValor value = new PoliticaDescontoFaixaValor();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codPolitica":
                    value.setCodPolitica(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, value.getCodPolitica()));
                    break;
                case "vlrMinimo":
                    value.setVlrMinimo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getVlrMinimo()));
                    break;
                case "vlrMaximo":
                    value.setVlrMaximo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getVlrMaximo()));
                    break;
                case "precoTotal":
                    value.setPrecoTotal(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoTotal()));
                    break;
                case "percDescPolitica":
                    value.setPercDescPolitica(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPercDescPolitica()));
                    break;
                case "percDescProduto":
                    // setPercDescProduto keeps the larger of the current and incoming values. On
                    // the fresh entity the current value is 0, so a negative value in the JSON,
                    // such as -0.05, is stored as 0.
                    value.setPercDescProduto(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPercDescProduto()));
                    break;
                case "produtos":
                    // Replaces the lazily created list with the one parsed from JSON. A JSON null
                    // here may leave the field null, but the getter would then recreate an empty
                    // list.
                    value.setProdutos(produtosAdapter.read(in));
                    break;
                // Unknown keys are skipped so that extra fields in the JSON do not break parsing.
                default:
                    in.skipValue();
            }
        }
        in.endObject();

        return value;
    }
}
