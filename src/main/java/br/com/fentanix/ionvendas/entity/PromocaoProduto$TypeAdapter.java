/*
 * Gson TypeAdapter that converts PromocaoProduto to and from a JSON object with one key per field.
 * read takes the object's names in any order, fills a new bean through its setters and skips keys
 * it does not know. write emits the two String fields only when they are non-null and always emits
 * the eight numeric ones.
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

public final class PromocaoProduto$TypeAdapter extends TypeAdapter<PromocaoProduto> {

    public static final TypeToken<PromocaoProduto> TYPE_TOKEN = TypeToken.get(PromocaoProduto.class);

    private final Gson mGson;

    public PromocaoProduto$TypeAdapter(final Gson gson) {
        mGson = gson;
    }

    @Override
    public PromocaoProduto read(final JsonReader in) throws IOException {
        final JsonToken peek = in.peek();
        // A JSON null gives a null bean. The null token is consumed so the reader is left
        // positioned after it.
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        }
        // Any other non-object value, such as an array or a number, is skipped whole and also
        // mapped to null rather than raising an error.
        if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }
        in.beginObject();
        final PromocaoProduto bean = new PromocaoProduto();
        while (in.hasNext()) {
            // Keys are matched by exact, case-sensitive name. A key repeated in the input is
            // applied twice, so the last value wins.
            switch (in.nextName()) {
                case "pedidoItemId": {
                    bean.setPedidoItemId(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codprod": {
                    // Numeric fields go through the stag primitive readers, which receive the
                    // bean's current value as a second argument; on a new bean that value is 0.
                    bean.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, bean.getCodprod()));
                    break;
                }
                case "seq": {
                    bean.setSeq(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, bean.getSeq()));
                    break;
                }
                case "codEmbalagem": {
                    bean.setCodEmbalagem(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codpromo": {
                    bean.setCodpromo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, bean.getCodpromo()));
                    break;
                }
                case "quantidade": {
                    bean.setQuantidade(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, bean.getQuantidade()));
                    break;
                }
                case "precoVenda": {
                    bean.setPrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, bean.getPrecoVenda()));
                    break;
                }
                case "codfornec": {
                    bean.setCodfornec(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, bean.getCodfornec()));
                    break;
                }
                case "codepto": {
                    bean.setCodepto(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, bean.getCodepto()));
                    break;
                }
                case "codsec": {
                    bean.setCodsec(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, bean.getCodsec()));
                    break;
                }
                // Unrecognised keys are skipped together with their whole value, so extra fields
                // in the input do not stop parsing.
                default: {
                    in.skipValue();
                }
            }
        }
        // endObject must follow the loop to consume the closing brace; without it the enclosing
        // reader would be left inside this object.
        in.endObject();
        return bean;
    }

    @Override
    public void write(final JsonWriter out, final PromocaoProduto bean) throws IOException {
        // A null bean is written as a JSON null, so it can sit inside arrays or other objects.
        if (null == bean) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // pedidoItemId and codEmbalagem are left out entirely when null, so reading the output
        // back leaves them null on the new bean too.
        if (null != bean.getPedidoItemId()) {
            out.name("pedidoItemId");
            TypeAdapters.STRING.write(out, bean.getPedidoItemId());
        }
        // Primitive fields have no null state and are always written, so an unset codprod appears
        // as 0.
        out.name("codprod");
        out.value(bean.getCodprod());
        out.name("seq");
        out.value(bean.getSeq());
        if (null != bean.getCodEmbalagem()) {
            out.name("codEmbalagem");
            TypeAdapters.STRING.write(out, bean.getCodEmbalagem());
        }
        out.name("codpromo");
        out.value(bean.getCodpromo());
        out.name("quantidade");
        out.value(bean.getQuantidade());
        out.name("precoVenda");
        out.value(bean.getPrecoVenda());
        out.name("codfornec");
        out.value(bean.getCodfornec());
        out.name("codepto");
        out.value(bean.getCodepto());
        out.name("codsec");
        out.value(bean.getCodsec());
        out.endObject();
    }
}
