/*
 * Maps ComissaoProgressiva objects to and from JSON objects for Gson, field by field. Reading
 * walks the object's keys one at a time, fills a fresh ComissaoProgressiva through its setters,
 * and skips keys it does not know. Writing always emits the primitive fields and emits a boxed,
 * String or Date field only when it is non-null. An absent key therefore reads back as null, so a
 * write followed by a read keeps nulls as nulls. Dates are handed to the Date adapter of the Gson
 * instance given to the constructor, so their JSON form follows that instance's configuration.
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
import java.util.Date;

public final class ComissaoProgressiva$TypeAdapter extends TypeAdapter<ComissaoProgressiva> {
    /**
     * Type token for ComissaoProgressiva, public so other code can use it to match this adapter to
     * its type.
     */
    public static final TypeToken<ComissaoProgressiva> TYPE_TOKEN = TypeToken.get(ComissaoProgressiva.class);
    private final Gson mGson;
    /**
     * Taken from Gson once in the constructor and reused for both dtinicio and dtfim on read and
     * write.
     */
    private final TypeAdapter<Date> dateAdapter;

    public ComissaoProgressiva$TypeAdapter(Gson mGson) {
        this.mGson = mGson;
        // The Date adapter is looked up here rather than per call, so the Gson instance must
        // already be set up for dates when this adapter is built.
        this.dateAdapter = mGson.getAdapter(TypeToken.get(Date.class));
    }

    @Override
    public ComissaoProgressiva read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        // A JSON null is consumed and becomes a null entity rather than an empty object.
        if (JsonToken.NULL == token) {
            reader.nextNull();
            return null;
        }

        // Any other non-object value, such as a number or an array, is skipped whole and also
        // yields null, so the reader stays in step for the next value.
        if (JsonToken.BEGIN_OBJECT != token) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        // Fields with no matching key keep the defaults of a new object: 0 or 0.0 for primitives
        // and null for the rest.
        final br.com.fentanix.ionvendas.entity.ComissaoProgressiva result = new br.com.fentanix.ionvendas.entity.ComissaoProgressiva();
        while (reader.hasNext()) {
            // Keys are matched by exact, case-sensitive name, in any order. If a key appears
            // twice, the later value overwrites the earlier one.
            switch (reader.nextName()) {
                case "numcomissao": {
                    // The second argument is the field's current value, which is 0 for the fresh
                    // result, and it goes with the reader into the primitive int adapter.
                    result.setNumcomissao(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getNumcomissao()));
                    break;
                }
                case "tipoaplicacao": {
                    result.setTipoaplicacao(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "tipocomissao": {
                    result.setTipocomissao(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "numregiao": {
                    // A boxed Integer adapter is used here, so numregiao can stay null, unlike the
                    // primitive numcomissao.
                    result.setNumregiao(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "percini": {
                    // percini, percfim and the three price fields use the primitive double adapter
                    // with the field's current value, 0.0 here, as the second argument.
                    result.setPercini(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercini()));
                    break;
                }
                case "percfim": {
                    result.setPercfim(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercfim()));
                    break;
                }
                case "codepto": {
                    result.setCodepto(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "codsec": {
                    result.setCodsec(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "codprod": {
                    result.setCodprod(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "codfilial": {
                    result.setCodfilial(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "codvendedor": {
                    result.setCodvendedor(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "dtinicio": {
                    // Parsed by the Gson Date adapter, so a date string in a format that instance
                    // does not accept makes this read fail.
                    result.setDtinicio(this.dateAdapter.read(reader));
                    break;
                }
                case "dtfim": {
                    result.setDtfim(this.dateAdapter.read(reader));
                    break;
                }
                case "tipovendedor": {
                    result.setTipovendedor(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "perccom": {
                    // perccom, perccomext and perccomint are Double and may remain null, which
                    // getPerccom(String) can then return.
                    result.setPerccom(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                }
                case "perccomext": {
                    result.setPerccomext(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                }
                case "perccomint": {
                    result.setPerccomint(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                }
                case "codplpag": {
                    result.setCodplpag(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "classeproduto": {
                    result.setClasseproduto(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "precoInicial": {
                    result.setPrecoInicial(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPrecoInicial()));
                    break;
                }
                case "precoFinal": {
                    result.setPrecoFinal(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPrecoFinal()));
                    break;
                }
                case "difPrecoTabela": {
                    result.setDifPrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getDifPrecoTabela()));
                    break;
                }
                case "codTabVenda": {
                    // codTabVenda is read as a Double, not an Integer like the other cod fields,
                    // to match the entity's Double field.
                    result.setCodTabVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                }
                case "codcli": {
                    result.setCodcli(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "codLinhaProd": {
                    result.setCodLinhaProd(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                case "codFornecedor": {
                    result.setCodFornecedor(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                }
                default: {
                    // Unknown keys are skipped value and all, so extra fields sent by the other
                    // side do not break parsing.
                    reader.skipValue();
                    break;
                }
            }
        }

        // Closes the object after every key is consumed; without it the enclosing reader would be
        // left inside this object.
        reader.endObject();
        return result;
    }

    @Override
    public void write(JsonWriter writer, ComissaoProgressiva entity) throws IOException {
        // A null entity becomes a JSON null, which read turns back into null.
        if (entity == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("numcomissao");
        // numcomissao is primitive, so it is always written, even when it is 0.
        writer.value(entity.getNumcomissao());
        if (entity.getTipoaplicacao() != null) {
            writer.name("tipoaplicacao");
            TypeAdapters.STRING.write(writer, entity.getTipoaplicacao());
        }

        if (entity.getTipocomissao() != null) {
            writer.name("tipocomissao");
            TypeAdapters.STRING.write(writer, entity.getTipocomissao());
        }

        // Each nullable field is written only when set, so a null field produces no key at all
        // rather than a JSON null.
        if (entity.getNumregiao() != null) {
            writer.name("numregiao");
            KnownTypeAdapters.INTEGER.write(writer, entity.getNumregiao());
        }

        // percini and percfim are primitive doubles and are always written.
        writer.name("percini");
        writer.value(entity.getPercini());
        writer.name("percfim");
        writer.value(entity.getPercfim());
        if (entity.getCodepto() != null) {
            writer.name("codepto");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodepto());
        }

        if (entity.getCodsec() != null) {
            writer.name("codsec");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodsec());
        }

        if (entity.getCodprod() != null) {
            writer.name("codprod");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodprod());
        }

        if (entity.getCodfilial() != null) {
            writer.name("codfilial");
            TypeAdapters.STRING.write(writer, entity.getCodfilial());
        }

        if (entity.getCodvendedor() != null) {
            writer.name("codvendedor");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodvendedor());
        }

        if (entity.getDtinicio() != null) {
            writer.name("dtinicio");
            this.dateAdapter.write(writer, entity.getDtinicio());
        }

        if (entity.getDtfim() != null) {
            writer.name("dtfim");
            this.dateAdapter.write(writer, entity.getDtfim());
        }

        if (entity.getTipovendedor() != null) {
            writer.name("tipovendedor");
            TypeAdapters.STRING.write(writer, entity.getTipovendedor());
        }

        if (entity.getPerccom() != null) {
            writer.name("perccom");
            KnownTypeAdapters.DOUBLE.write(writer, entity.getPerccom());
        }

        if (entity.getPerccomext() != null) {
            writer.name("perccomext");
            KnownTypeAdapters.DOUBLE.write(writer, entity.getPerccomext());
        }

        if (entity.getPerccomint() != null) {
            writer.name("perccomint");
            KnownTypeAdapters.DOUBLE.write(writer, entity.getPerccomint());
        }

        if (entity.getCodplpag() != null) {
            writer.name("codplpag");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodplpag());
        }

        if (entity.getClasseproduto() != null) {
            writer.name("classeproduto");
            TypeAdapters.STRING.write(writer, entity.getClasseproduto());
        }

        // The three price fields are primitive and always present. The key order here differs from
        // the order in read, which does not matter because read matches by name.
        writer.name("precoInicial");
        writer.value(entity.getPrecoInicial());
        writer.name("precoFinal");
        writer.value(entity.getPrecoFinal());
        writer.name("difPrecoTabela");
        writer.value(entity.getDifPrecoTabela());
        if (entity.getCodTabVenda() != null) {
            writer.name("codTabVenda");
            KnownTypeAdapters.DOUBLE.write(writer, entity.getCodTabVenda());
        }

        if (entity.getCodcli() != null) {
            writer.name("codcli");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodcli());
        }

        if (entity.getCodLinhaProd() != null) {
            writer.name("codLinhaProd");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodLinhaProd());
        }

        if (entity.getCodFornecedor() != null) {
            writer.name("codFornecedor");
            KnownTypeAdapters.INTEGER.write(writer, entity.getCodFornecedor());
        }

        writer.endObject();
    }
}
