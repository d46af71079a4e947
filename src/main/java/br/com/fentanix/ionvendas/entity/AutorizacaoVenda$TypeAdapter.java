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

/**
 * Gson adapter for AutorizacaoVenda that reads and writes fields by name, without reflection.
 */
public final class AutorizacaoVenda$TypeAdapter extends TypeAdapter<AutorizacaoVenda> {

    public static final TypeToken<AutorizacaoVenda> TYPE_TOKEN = TypeToken.get(AutorizacaoVenda.class);
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson mGson;
    private final TypeAdapter<Date> dateAdapter;

    public AutorizacaoVenda$TypeAdapter(Gson gson) {
        mGson = gson;
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
    }

    @Override
    public AutorizacaoVenda read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();

            final AutorizacaoVenda target = new AutorizacaoVenda();

            while (reader.hasNext()) {
                final String nextName = reader.nextName();

                switch (nextName) {

                    case "numautorizacao":
                        target.setNumautorizacao(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, target.getNumautorizacao()));
                        break;

                    case "dtautorizacao":
                        target.setDtautorizacao(dateAdapter.read(reader));
                        break;

                    case "codvendedor":
                        target.setCodvendedor(KnownTypeAdapters.INTEGER.read(reader));
                        break;

                    case "codcli":
                        target.setCodcli(KnownTypeAdapters.INTEGER.read(reader));
                        break;

                    case "codprod":
                        target.setCodprod(KnownTypeAdapters.INTEGER.read(reader));
                        break;

                    case "codplpag":
                        target.setCodplpag(KnownTypeAdapters.INTEGER.read(reader));
                        break;

                    case "numregiao":
                        target.setNumregiao(KnownTypeAdapters.INTEGER.read(reader));
                        break;

                    case "codfilial":
                        target.setCodfilial(TypeAdapters.STRING.read(reader));
                        break;

                    case "percdescautorizado":
                        target.setPercdescautorizado(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getPercdescautorizado()));
                        break;

                    case "statusutilizacao":
                        target.setStatusutilizacao(TypeAdapters.BOOLEAN.read(reader));
                        break;

                    case "pvendaatual":
                        target.setPvendaatual(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "iniciointervalo":
                        target.setIniciointervalo(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "fimintervalo":
                        target.setFimintervalo(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "basedebcredvendedor":
                        target.setBasedebcredvendedor(TypeAdapters.STRING.read(reader));
                        break;

                    case "afetapercdesconto":
                        target.setAfetapercdesconto(TypeAdapters.BOOLEAN.read(reader));
                        break;

                    case "perccomissao":
                        target.setPerccomissao(KnownTypeAdapters.PrimitiveFloatTypeAdapter.read(reader, target.getPerccomissao()));
                        break;

                    case "apenasplpagmaximo":
                        target.setApenasplpagmaximo(TypeAdapters.BOOLEAN.read(reader));
                        break;

                    case "numDias":
                        target.setNumDias(KnownTypeAdapters.INTEGER.read(reader));
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return target;
        } else {
            reader.skipValue();
        }
        return null;
    }

    @Override
    public void write(final JsonWriter writer, final AutorizacaoVenda source) throws IOException {
        if (source == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("numautorizacao");
        writer.value(source.getNumautorizacao());
        if (source.getDtautorizacao() != null) {
            writer.name("dtautorizacao");
            dateAdapter.write(writer, source.getDtautorizacao());
        }
        if (source.getCodvendedor() != null) {
            writer.name("codvendedor");
            KnownTypeAdapters.INTEGER.write(writer, source.getCodvendedor());
        }
        if (source.getCodcli() != null) {
            writer.name("codcli");
            KnownTypeAdapters.INTEGER.write(writer, source.getCodcli());
        }
        if (source.getCodprod() != null) {
            writer.name("codprod");
            KnownTypeAdapters.INTEGER.write(writer, source.getCodprod());
        }
        if (source.getCodplpag() != null) {
            writer.name("codplpag");
            KnownTypeAdapters.INTEGER.write(writer, source.getCodplpag());
        }
        if (source.getNumregiao() != null) {
            writer.name("numregiao");
            KnownTypeAdapters.INTEGER.write(writer, source.getNumregiao());
        }
        if (source.getCodfilial() != null) {
            writer.name("codfilial");
            TypeAdapters.STRING.write(writer, source.getCodfilial());
        }
        writer.name("percdescautorizado");
        writer.value(source.getPercdescautorizado());
        if (source.getStatusutilizacao() != null) {
            writer.name("statusutilizacao");
            TypeAdapters.BOOLEAN.write(writer, source.getStatusutilizacao());
        }
        if (source.getPvendaatual() != null) {
            writer.name("pvendaatual");
            KnownTypeAdapters.DOUBLE.write(writer, source.getPvendaatual());
        }
        if (source.getIniciointervalo() != null) {
            writer.name("iniciointervalo");
            KnownTypeAdapters.DOUBLE.write(writer, source.getIniciointervalo());
        }
        if (source.getFimintervalo() != null) {
            writer.name("fimintervalo");
            KnownTypeAdapters.DOUBLE.write(writer, source.getFimintervalo());
        }
        if (source.getBasedebcredvendedor() != null) {
            writer.name("basedebcredvendedor");
            TypeAdapters.STRING.write(writer, source.getBasedebcredvendedor());
        }
        if (source.getAfetapercdesconto() != null) {
            writer.name("afetapercdesconto");
            TypeAdapters.BOOLEAN.write(writer, source.getAfetapercdesconto());
        }
        writer.name("perccomissao");
        writer.value(source.getPerccomissao());
        if (source.getApenasplpagmaximo() != null) {
            writer.name("apenasplpagmaximo");
            TypeAdapters.BOOLEAN.write(writer, source.getApenasplpagmaximo());
        }
        if (source.getNumDias() != null) {
            writer.name("numDias");
            KnownTypeAdapters.INTEGER.write(writer, source.getNumDias());
        }
        writer.endObject();
    }
}
