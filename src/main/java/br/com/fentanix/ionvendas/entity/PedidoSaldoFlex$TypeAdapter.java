/*
 * Converts JSON to PedidoSaldoFlex and back. Scalar fields are read with Stag's primitive adapters
 * and the description with Gson's string adapter. The two item lists share one list adapter, which
 * wraps whatever adapter Gson holds for PedidoSaldoFlexItem. read takes keys in any order and
 * skips unknown ones. write always emits the number fields, even at zero, and leaves out only a
 * null description or a null list.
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
import java.util.List;

/**
 * CLASSE REFERENTE AOS DADOS JSON DOS SALDOS FLEX DO PEDIDOS
 */
public final class PedidoSaldoFlex$TypeAdapter extends TypeAdapter<PedidoSaldoFlex> {

    public static final TypeToken<PedidoSaldoFlex> TYPE_TOKEN = TypeToken.get(PedidoSaldoFlex.class);

    private final Gson mGson;
    private final TypeAdapter<PedidoSaldoFlexItem> itemAdapter;
    private final TypeAdapter<List<PedidoSaldoFlexItem>> itemListAdapter;

    public PedidoSaldoFlex$TypeAdapter(Gson gson) {
        mGson = gson;
        // Looked up by the item's token, so Gson returns whichever adapter it has for
        // PedidoSaldoFlexItem; the list adapter uses it for each element.
        itemAdapter = mGson.getAdapter(PedidoSaldoFlexItem$TypeAdapter.TYPE_TOKEN);
        // This single list adapter serves both faixasCC and faixasAceleradoras; ListInstantiator
        // decides which concrete List is created on read.
        itemListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(itemAdapter, new KnownTypeAdapters.ListInstantiator<>());
    }

    @Override
    public PedidoSaldoFlex read(JsonReader reader) throws IOException {
        PedidoSaldoFlex result = null;

        JsonToken token = reader.peek();
        // A JSON null returns null; any other non-object token is skipped and also returns null.
        if (JsonToken.NULL == token) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == token) {
            reader.beginObject();

            result = new PedidoSaldoFlex();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "codGrupoFlex":
                        // The current field value is passed as the fallback that Stag returns for
                        // a JSON null. On a fresh object that value is 0, so a null codGrupoFlex
                        // leaves the code at 0, which toString treats as no code.
                        result.setCodGrupoFlex(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getCodGrupoFlex()));
                        break;

                    case "descricao":
                        result.setDescricao(TypeAdapters.STRING.read(reader));
                        break;

                    case "quantidadeAtingida":
                        // Each double field follows the same pattern and falls back to 0.0 for a
                        // JSON null.
                        result.setQuantidadeAtingida(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getQuantidadeAtingida()));
                        break;

                    case "precoVenda":
                        result.setPrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPrecoVenda()));
                        break;

                    case "precoTabela":
                        result.setPrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPrecoTabela()));
                        break;

                    case "saldoGerado":
                        result.setSaldoGerado(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getSaldoGerado()));
                        break;

                    case "saldoUsado":
                        result.setSaldoUsado(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getSaldoUsado()));
                        break;

                    case "saldo":
                        result.setSaldo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getSaldo()));
                        break;

                    case "saldoAcelerador":
                        result.setSaldoAcelerador(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getSaldoAcelerador()));
                        break;

                    case "faixasCC":
                        result.setFaixasCC(itemListAdapter.read(reader));
                        break;

                    case "faixasAceleradoras":
                        result.setFaixasAceleradoras(itemListAdapter.read(reader));
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
        } else {
            reader.skipValue();
        }

        return result;
    }

    @Override
    public void write(JsonWriter writer, PedidoSaldoFlex value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        writer.name("codGrupoFlex");
        // Primitive fields cannot be null, so they are written unconditionally; a zero group code
        // is written as 0, not left out.
        writer.value(value.getCodGrupoFlex());

        if (value.getDescricao() != null){
            writer.name("descricao");
            TypeAdapters.STRING.write(writer, value.getDescricao());
        }
        
        writer.name("quantidadeAtingida");
        // JsonWriter, unless lenient, throws IllegalArgumentException for a NaN or infinite
        // double, so a computed value of that kind makes the whole write fail.
        writer.value(value.getQuantidadeAtingida());

        writer.name("precoVenda");
        writer.value(value.getPrecoVenda());

        writer.name("precoTabela");
        writer.value(value.getPrecoTabela());

        writer.name("saldoGerado");
        writer.value(value.getSaldoGerado());

        writer.name("saldoUsado");
        writer.value(value.getSaldoUsado());

        writer.name("saldo");
        writer.value(value.getSaldo());

        writer.name("saldoAcelerador");
        writer.value(value.getSaldoAcelerador());

        // getFaixasCC returns the raw field, unlike the lazy getters in the other entities, so a
        // null list is left out here and reads back as null.
        if (value.getFaixasCC() != null){
            writer.name("faixasCC");
            itemListAdapter.write(writer, value.getFaixasCC());
        }
        
        if (value.getFaixasAceleradoras() != null){
            writer.name("faixasAceleradoras");
            itemListAdapter.write(writer, value.getFaixasAceleradoras());
        }
        
        writer.endObject();
    }
    
}
