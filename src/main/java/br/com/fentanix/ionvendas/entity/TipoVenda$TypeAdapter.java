/*
 * Converts TipoVenda to and from JSON with Gson streaming, field by field, without reflection. The
 * constructor takes a Gson instance and fetches the TipoBonificacao adapter once, and read and
 * write reuse it for the nested object. read builds a TipoVenda through its setters from whatever
 * keys appear, in any order. write emits primitive fields always and object fields only when they
 * are non-null, using the same key names that read expects.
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

@SuppressWarnings("FieldCanBeLocal")
public final class TipoVenda$TypeAdapter extends TypeAdapter<TipoVenda> {
    /**
     * Token for TipoVenda, exposed so callers can match requested types against this adapter.
     */
    public static final TypeToken<TipoVenda> TYPE_TOKEN = TypeToken.get(TipoVenda.class);

    private final TypeAdapter<TipoBonificacao> tipoBonificacaoAdapter;
    private final Gson mGson;

    public TipoVenda$TypeAdapter(Gson gson) {
        this.mGson = gson;

        // Resolved in the constructor so that one lookup serves every read and write; it is
        // whatever adapter this Gson holds for TipoBonificacao.
        this.tipoBonificacaoAdapter = gson.getAdapter(TypeToken.get(TipoBonificacao.class));
    }

    @Override
    public TipoVenda read(JsonReader reader) throws IOException {
        // JSON null yields a null TipoVenda after consuming the token, leaving the reader
        // positioned on the next value.
        JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
            return null;
        }

        // Any non-object value, such as a number or an array, is skipped whole and also yields
        // null instead of throwing.
        if (JsonToken.BEGIN_OBJECT != peek) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        TipoVenda result = new TipoVenda();
        // Keys may come in any order; keys absent from the input leave the constructor defaults
        // (0, false, null) in place, and a later duplicate key overwrites the earlier value.
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "condVenda": {
                    // The field's current value is passed alongside the reader; for a fresh object
                    // it is the default 0.
                    result.setCondVenda(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getCondVenda()));
                    break;
                }
                case "descricao": {
                    result.setDescricao(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "bonificacao": {
                    result.setBonificacao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isBonificacao()));
                    break;
                }
                case "troca": {
                    result.setTroca(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isTroca()));
                    break;
                }
                case "requerAutorizacao": {
                    result.setRequerAutorizacao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isRequerAutorizacao()));
                    break;
                }
                case "modoValidacaoEstoque": {
                    // INTEGER.read returns Integer, so the Integer overload of
                    // setModoValidacaoEstoque is chosen and a JSON null stays null instead of
                    // being unboxed.
                    result.setModoValidacaoEstoque(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "codigoOperacao": {
                    result.setCodigoOperacao(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "finalidadeOperacao": {
                    result.setFinalidadeOperacao(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "codigoNatureza": {
                    result.setCodigoNatureza(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "validaEstoque": {
                    result.setValidaEstoque(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isValidaEstoque()));
                    break;
                }
                case "codigoCentroCusto": {
                    result.setCodigoCentroCusto(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "tipoBonificacao": {
                    // The nested object goes through the cached adapter, so null or malformed
                    // values follow that adapter's rules.
                    result.setTipoBonificacao(this.tipoBonificacaoAdapter.read(reader));
                    break;
                }
                // Unrecognised keys are skipped, so extra fields in the JSON are tolerated.
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        reader.endObject();
        return result;
    }

    @Override
    public void write(JsonWriter writer, TipoVenda value) throws IOException {
        // A null entity is written as JSON null, mirroring read.
        if (null == value) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        // Primitive fields (condVenda and the booleans) are written unconditionally; the nullable
        // ones below are omitted when null.
        writer.name("condVenda");
        writer.value(value.getCondVenda());
        if (null != value.getDescricao()) {
            writer.name("descricao");
            TypeAdapters.STRING.write(writer, value.getDescricao());
        }

        writer.name("bonificacao");
        writer.value(value.isBonificacao());
        writer.name("troca");
        writer.value(value.isTroca());
        writer.name("requerAutorizacao");
        writer.value(value.isRequerAutorizacao());
        // getModoValidacaoEstoque maps null to 0, so this key is always present; an unset mode is
        // written as 0 and reads back as 0, not null.
        if (null != value.getModoValidacaoEstoque()) {
            writer.name("modoValidacaoEstoque");
            KnownTypeAdapters.INTEGER.write(writer, value.getModoValidacaoEstoque());
        }

        if (null != value.getCodigoOperacao()) {
            writer.name("codigoOperacao");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodigoOperacao());
        }

        if (null != value.getFinalidadeOperacao()) {
            writer.name("finalidadeOperacao");
            KnownTypeAdapters.INTEGER.write(writer, value.getFinalidadeOperacao());
        }

        if (null != value.getCodigoNatureza()) {
            writer.name("codigoNatureza");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodigoNatureza());
        }

        // isValidaEstoque is computed from condVenda rather than from the stored flag, so the
        // value written is condVenda != 4; e.g. condVenda 4 writes false even after
        // setValidaEstoque(true).
        writer.name("validaEstoque");
        writer.value(value.isValidaEstoque());
        if (null != value.getCodigoCentroCusto()) {
            writer.name("codigoCentroCusto");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodigoCentroCusto());
        }

        // Omitted when absent, and read then leaves the field null.
        if (null != value.getTipoBonificacao()) {
            writer.name("tipoBonificacao");
            this.tipoBonificacaoAdapter.write(writer, value.getTipoBonificacao());
        }

        writer.endObject();
    }
}
