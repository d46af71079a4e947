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
 * Gson adapter for ProdutoEmbalagem that reads and writes fields by name, without reflection.
 */
public final class ProdutoEmbalagem$TypeAdapter extends TypeAdapter<ProdutoEmbalagem> {

    public static final TypeToken<ProdutoEmbalagem> TYPE_TOKEN = TypeToken.get(ProdutoEmbalagem.class);
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson mGson;
    private final TypeAdapter<Date> dateAdapter;

    public ProdutoEmbalagem$TypeAdapter(Gson gson) {
        mGson = gson;
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
    }

    @Override
    public ProdutoEmbalagem read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();

            final ProdutoEmbalagem target = new ProdutoEmbalagem();

            while (reader.hasNext()) {
                final String nextName = reader.nextName();

                switch (nextName) {

                    case "codfilial":
                        target.setCodfilial(TypeAdapters.STRING.read(reader));
                        break;

                    case "codembalagem":
                        target.setCodembalagem(TypeAdapters.STRING.read(reader));
                        break;

                    case "codprod":
                        target.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, target.getCodprod()));
                        break;

                    case "embalagem":
                        target.setEmbalagem(TypeAdapters.STRING.read(reader));
                        break;

                    case "unidade":
                        target.setUnidade(TypeAdapters.STRING.read(reader));
                        break;

                    case "fator":
                        target.setFator(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "qtunit":
                        target.setQtunit(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "pVenda":
                        target.setPVenda(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "poferta":
                        target.setPoferta(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "pvendaatac":
                        target.setPvendaatac(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "pofertaatac":
                        target.setPofertaatac(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "qtmaxvenda":
                        target.setQtmaxvenda(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "permitemultiplicacao":
                        target.setPermitemultiplicacao(TypeAdapters.BOOLEAN.read(reader));
                        break;

                    case "permitevendaatacado":
                        target.setPermitevendaatacado(TypeAdapters.BOOLEAN.read(reader));
                        break;

                    case "tipoembalagem":
                        target.setTipoembalagem(TypeAdapters.STRING.read(reader));
                        break;

                    case "fatorPreco":
                        target.setFatorPreco(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "dtofertaini":
                        target.setDtofertaini(dateAdapter.read(reader));
                        break;

                    case "dtofertafim":
                        target.setDtofertafim(dateAdapter.read(reader));
                        break;

                    case "dtofertaatacini":
                        target.setDtofertaatacini(dateAdapter.read(reader));
                        break;

                    case "dtofertaatacfim":
                        target.setDtofertaatacfim(dateAdapter.read(reader));
                        break;

                    case "qtMinimaAtacado":
                        target.setQtMinimaAtacado(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "qtMinVenda":
                        target.setQtMinVenda(KnownTypeAdapters.DOUBLE.read(reader));
                        break;

                    case "origemPed":
                        target.setOrigemPed(TypeAdapters.STRING.read(reader));
                        break;

                    case "frios":
                        target.setFrios(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, target.isFrios()));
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
    public void write(final JsonWriter writer, final ProdutoEmbalagem source) throws IOException {
        if (source == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        if (source.getCodfilial() != null) {
            writer.name("codfilial");
            TypeAdapters.STRING.write(writer, source.getCodfilial());
        }
        if (source.getCodembalagem() != null) {
            writer.name("codembalagem");
            TypeAdapters.STRING.write(writer, source.getCodembalagem());
        }
        writer.name("codprod");
        writer.value(source.getCodprod());
        if (source.getEmbalagem() != null) {
            writer.name("embalagem");
            TypeAdapters.STRING.write(writer, source.getEmbalagem());
        }
        if (source.getUnidade() != null) {
            writer.name("unidade");
            TypeAdapters.STRING.write(writer, source.getUnidade());
        }
        if (source.getFator() != null) {
            writer.name("fator");
            KnownTypeAdapters.DOUBLE.write(writer, source.getFator());
        }
        if (source.getQtunit() != null) {
            writer.name("qtunit");
            KnownTypeAdapters.DOUBLE.write(writer, source.getQtunit());
        }
        if (source.getPVenda() != null) {
            writer.name("pVenda");
            KnownTypeAdapters.DOUBLE.write(writer, source.getPVenda());
        }
        if (source.getPoferta() != null) {
            writer.name("poferta");
            KnownTypeAdapters.DOUBLE.write(writer, source.getPoferta());
        }
        if (source.getPvendaatac() != null) {
            writer.name("pvendaatac");
            KnownTypeAdapters.DOUBLE.write(writer, source.getPvendaatac());
        }
        if (source.getPofertaatac() != null) {
            writer.name("pofertaatac");
            KnownTypeAdapters.DOUBLE.write(writer, source.getPofertaatac());
        }
        if (source.getQtmaxvenda() != null) {
            writer.name("qtmaxvenda");
            KnownTypeAdapters.DOUBLE.write(writer, source.getQtmaxvenda());
        }
        if (source.getPermitemultiplicacao() != null) {
            writer.name("permitemultiplicacao");
            TypeAdapters.BOOLEAN.write(writer, source.getPermitemultiplicacao());
        }
        if (source.getPermitevendaatacado() != null) {
            writer.name("permitevendaatacado");
            TypeAdapters.BOOLEAN.write(writer, source.getPermitevendaatacado());
        }
        if (source.getTipoembalagem() != null) {
            writer.name("tipoembalagem");
            TypeAdapters.STRING.write(writer, source.getTipoembalagem());
        }
        if (source.getFatorPreco() != null) {
            writer.name("fatorPreco");
            KnownTypeAdapters.DOUBLE.write(writer, source.getFatorPreco());
        }
        if (source.getDtofertaini() != null) {
            writer.name("dtofertaini");
            dateAdapter.write(writer, source.getDtofertaini());
        }
        if (source.getDtofertafim() != null) {
            writer.name("dtofertafim");
            dateAdapter.write(writer, source.getDtofertafim());
        }
        if (source.getDtofertaatacini() != null) {
            writer.name("dtofertaatacini");
            dateAdapter.write(writer, source.getDtofertaatacini());
        }
        if (source.getDtofertaatacfim() != null) {
            writer.name("dtofertaatacfim");
            dateAdapter.write(writer, source.getDtofertaatacfim());
        }
        if (source.getQtMinimaAtacado() != null) {
            writer.name("qtMinimaAtacado");
            KnownTypeAdapters.DOUBLE.write(writer, source.getQtMinimaAtacado());
        }
        if (source.getQtMinVenda() != null) {
            writer.name("qtMinVenda");
            KnownTypeAdapters.DOUBLE.write(writer, source.getQtMinVenda());
        }
        if (source.getOrigemPed() != null) {
            writer.name("origemPed");
            TypeAdapters.STRING.write(writer, source.getOrigemPed());
        }
        writer.name("frios");
        writer.value(source.isFrios());
        writer.endObject();
    }
}
