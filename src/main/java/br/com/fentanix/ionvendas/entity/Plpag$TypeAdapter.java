/*
 * Converts Plpag objects to and from JSON objects for Gson. Read passes each known key to the
 * matching setter, and write puts each property back under the same key. The constructor gets the
 * Date, enum and element adapters from the Gson instance once and wraps the three element adapters
 * in list adapters, so read and write only reuse them. Read turns a JSON null or a non-object
 * value into null and skips unknown keys. Write always emits the primitive properties and emits
 * each other property only when it is non-null. Key spellings in read and write must stay
 * identical for values to round-trip.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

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
import java.util.List;

public final class Plpag$TypeAdapter extends TypeAdapter<Plpag>
{
    /**
     * Public token for Plpag, in the same form as the PlpagRestr, PlPagVencVariavel and
     * PlPagVencJuros tokens that the constructor passes to gson.getAdapter.
     */
    public static final TypeToken<Plpag> TYPE_TOKEN = TypeToken.get(Plpag.class);

    private final Gson mGson;
    /**
     * Date adapter obtained from Gson, so the JSON form of dtVencimento1 to dtVencimento3 follows
     * however that Gson instance formats dates.
     */
    private final TypeAdapter<Date> dateAdapter;

    private final TypeAdapter<PlpagRestr> restricaoAdapter;
    private final TypeAdapter<List<PlpagRestr>> restricoesAdapter;

    private final TypeAdapter<PlPagVencVariavel> vencimentoAdapter;
    private final TypeAdapter<List<PlPagVencVariavel>> vencimentosAdapter;

    private final TypeAdapter<PlPagVencJuros> jurosAdapter;
    private final TypeAdapter<List<PlPagVencJuros>> jurosListAdapter;

    /**
     * Enum adapter obtained from Gson, so tipoPlPag uses Gson's enum handling unless a custom
     * adapter is registered for PaymentPlanKind.
     */
    private final TypeAdapter<PaymentPlanHelper.PaymentPlanKind> paymentPlanKindAdapter;

    public Plpag$TypeAdapter(Gson gson)
    {
        mGson = gson;

        final TypeToken<Date> dateTToken = TypeToken.get(Date.class);
        final TypeToken<PaymentPlanHelper.PaymentPlanKind> paymentKindTToken = TypeToken.get(PaymentPlanHelper.PaymentPlanKind.class);


        // Every delegate adapter is resolved here so that read and write never look one up; the
        // Gson instance must be able to supply adapters for all nested types when this adapter is
        // built.
        dateAdapter = gson.getAdapter(dateTToken);
        restricaoAdapter = gson.getAdapter(PlpagRestr$TypeAdapter.TYPE_TOKEN);
        // The list adapter wraps the element adapter, and its ListInstantiator supplies the list
        // that read fills. The vencimentos and juros adapters below follow the same pattern.
        restricoesAdapter = new KnownTypeAdapters.ListTypeAdapter<>(restricaoAdapter, new KnownTypeAdapters.ListInstantiator<>());

        vencimentoAdapter = gson.getAdapter(PlPagVencVariavel$TypeAdapter.TYPE_TOKEN);
        vencimentosAdapter = new KnownTypeAdapters.ListTypeAdapter<>(vencimentoAdapter, new KnownTypeAdapters.ListInstantiator<>());

        jurosAdapter = gson.getAdapter(PlPagVencJuros$TypeAdapter.TYPE_TOKEN);
        jurosListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(jurosAdapter, new KnownTypeAdapters.ListInstantiator<>());

        paymentPlanKindAdapter = gson.getAdapter(paymentKindTToken);
    }

    @Override
    public Plpag read(JsonReader in) throws IOException
    {
        // A JSON null is consumed and yields a null Plpag, which leaves the reader positioned on
        // the next value.
        if (in.peek() == JsonToken.NULL)
        {
            in.nextNull();
            return null;
        }

        // Only an object is parsed. Any other token is consumed whole by skipValue and mapped to
        // null, so a stray value in a list of plans becomes a null element instead of stopping the
        // parse.
        switch (in.peek())
        {
            case BEGIN_OBJECT:
                in.beginObject();
                break;

                // NOT JSON OBJ - EX: [1,2,3,4,]
            default:
                in.skipValue();
                return null;
        }

        // Starts from a fresh Plpag, so any key missing from the JSON leaves its field at the Java
        // default: 0 or false for primitives, null for everything else.
        Plpag plpag = new Plpag();

        while (in.hasNext())
        {
            // Keys are matched case-sensitively, so "CodDistribuicao" must keep its capital C. A
            // repeated key simply overwrites the earlier value, because its case calls the setter
            // again.
            switch (in.nextName())
            {
                case "codplpag":
                    // The primitive adapters also receive the field's current value. On this fresh
                    // object that value is 0, or 0.0 and false for the double and boolean
                    // variants.
                    plpag.setCodplpag(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, plpag.getCodplpag()));
                    break;
                case "descricao":
                    plpag.setDescricao(TypeAdapters.STRING.read(in));
                    break;
                case "prazomedio":
                    plpag.setPrazomedio(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, plpag.getPrazomedio()));
                    break;
                case "dtVencimento1":
                    plpag.setDtVencimento1(dateAdapter.read(in));
                    break;
                case "dtVencimento2":
                    plpag.setDtVencimento2(dateAdapter.read(in));
                    break;
                case "dtVencimento3":
                    plpag.setDtVencimento3(dateAdapter.read(in));
                    break;
                case "prazos":
                    // A new array adapter is built each time "prazos" appears. It reads each
                    // element with the boxed INTEGER adapter and gets its result array from
                    // construct(length), which returns an Integer[] of that length.
                    KnownTypeAdapters.ArrayTypeAdapter<Integer> intAdapters = new KnownTypeAdapters.ArrayTypeAdapter<>(KnownTypeAdapters.INTEGER, new KnownTypeAdapters.PrimitiveArrayConstructor<Integer>()
                    {
                        @Override
                        public Integer[] construct(int length)
                        {
                            return new Integer[length];
                        }
                    });

                    plpag.setPrazos(intAdapters.read(in));

                    break;
                case "numpr":
                    plpag.setNumpr(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, plpag.getNumpr()));
                    break;
                case "vlminimopedido":
                    // Boxed adapters such as DOUBLE and INTEGER fill the nullable wrapper fields;
                    // the primitive adapters are used only for int, double and boolean fields.
                    plpag.setVlminimopedido(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "obs":
                    plpag.setObs(TypeAdapters.STRING.read(in));
                    break;
                case "tiporestricao":
                    plpag.setTiporestricao(TypeAdapters.STRING.read(in));
                    break;
                case "codrestricao":
                    plpag.setCodrestricao(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "tipoVenda":
                    plpag.setTipoVenda(TypeAdapters.STRING.read(in));
                    break;
                case "margemmin":
                    plpag.setMargemmin(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "numitensminimo":
                    plpag.setNumitensminimo(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "percJuros":
                    plpag.setPercJuros(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, plpag.getPercJuros()));
                    break;
                case "tipoprazo":
                    plpag.setTipoprazo(TypeAdapters.STRING.read(in));
                    break;
                case "codfilial":
                    plpag.setCodfilial(TypeAdapters.STRING.read(in));
                    break;
                case "vendabk":
                    plpag.setVendabk(TypeAdapters.BOOLEAN.read(in));
                    break;
                case "formaparcelamento":
                    plpag.setFormaparcelamento(TypeAdapters.STRING.read(in));
                    break;
                case "vlminparcela":
                    plpag.setVlminparcela(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "diasminparcela":
                    plpag.setDiasminparcela(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "diasmaxparcela":
                    plpag.setDiasmaxparcela(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "CodDistribuicao":
                    plpag.setCodDistribuicao(TypeAdapters.STRING.read(in));
                    break;
                case "percDescontoPlanoVariavel":
                    plpag.setPercDescontoPlanoVariavel(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, plpag.getPercDescontoPlanoVariavel()));
                    break;
                case "restricoes":
                    // The three list keys go through the list adapters built in the constructor,
                    // and each element is parsed by its own type's adapter.
                    plpag.setRestricoes(restricoesAdapter.read(in));
                    break;
                case "prazoMedioVariavel":
                    plpag.setPrazoMedioVariavel(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, plpag.getPrazoMedioVariavel()));
                    break;
                case "vencimentosPlanoVariavel":
                    plpag.setVencimentosPlanoVariavel(vencimentosAdapter.read(in));
                    break;
                case "percDescontoPlanoVariavelDisponiveis":
                    plpag.setPercDescontoPlanoVariavelDisponiveis(jurosListAdapter.read(in));
                    break;
                case "numParcelas":
                    plpag.setNumParcelas(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "requerAutorizacao":
                    plpag.setRequerAutorizacao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, plpag.isRequerAutorizacao()));
                    break;
                case "tipoEntrada":
                    plpag.setTipoEntrada(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "percReducaoDesconto":
                    plpag.setPercReducaoDesconto(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "aplicaJurosPlpagInferior":
                    plpag.setAplicaJurosPlpagInferior(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, plpag.isAplicaJurosPlpagInferior()));
                    break;
                case "tipoPlPag":
                    plpag.setTipoPlPag(paymentPlanKindAdapter.read(in));
                    break;

                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included, so extra keys in the input do not break parsing.
                default:
                    in.skipValue();
                    break;
            }
        }

        // Reached once hasNext turns false. It consumes the closing brace, so the caller's reader
        // sits just after this object.
        in.endObject();
        return plpag;
    }

    @Override
    public void write(JsonWriter out, Plpag value) throws IOException
    {
        // A null Plpag is written as JSON null, which read turns back into null.
        if (value == null)
        {
            out.nullValue();
            return;
        }
        // codplpag, prazomedio, numpr, percJuros, percDescontoPlanoVariavel, prazoMedioVariavel,
        // requerAutorizacao and aplicaJurosPlpagInferior are primitives and are always written, so
        // the output does not show whether a 0 or false was set or just left at its default.
        out.beginObject();
        out.name("codplpag");
        out.value(value.getCodplpag());

        // Reference-typed properties are written only when non-null, so a null is omitted rather
        // than emitted as JSON null. Read then leaves that field null on its fresh object, which
        // gives the same value back.
        if (value.getDescricao() != null)
        {
            String descricao = value.getDescricao();
            out.name("descricao");
            TypeAdapters.STRING.write(out, descricao);
        }

        out.name("prazomedio");
        out.value(value.getPrazomedio());

        if (value.getDtVencimento1() != null)
        {
            out.name("dtVencimento1");
            dateAdapter.write(out, value.getDtVencimento1());
        }

        if (value.getDtVencimento2() != null)
        {
            out.name("dtVencimento2");
            dateAdapter.write(out, value.getDtVencimento2());
        }

        if (value.getDtVencimento3() != null)
        {
            out.name("dtVencimento3");
            dateAdapter.write(out, value.getDtVencimento3());
        }

        if (value.getPrazos() != null)
        {
            out.name("prazos");

            // The same Integer array adapter as in read, rebuilt on every call. It writes the
            // array as a JSON array of its elements.
            KnownTypeAdapters.ArrayTypeAdapter<Integer> intAdapters = new KnownTypeAdapters.ArrayTypeAdapter<>(KnownTypeAdapters.INTEGER, new KnownTypeAdapters.PrimitiveArrayConstructor<Integer>()
            {
                @Override
                public Integer[] construct(int length)
                {
                    return new Integer[length];
                }
            });

            intAdapters.write(out, value.getPrazos());
        }

        out.name("numpr");
        out.value(value.getNumpr());

        if (value.getVlminimopedido() != null)
        {
            out.name("vlminimopedido");
            KnownTypeAdapters.DOUBLE.write(out, value.getVlminimopedido());
        }

        if (value.getObs() != null)
        {
            out.name("obs");
            TypeAdapters.STRING.write(out, value.getObs());
        }

        if (value.getTiporestricao() != null)
        {
            out.name("tiporestricao");
            TypeAdapters.STRING.write(out, value.getTiporestricao());
        }

        if (value.getCodrestricao() != null)
        {
            out.name("codrestricao");
            KnownTypeAdapters.INTEGER.write(out, value.getCodrestricao());
        }

        if (value.getTipoVenda() != null)
        {
            out.name("tipoVenda");
            TypeAdapters.STRING.write(out, value.getTipoVenda());
        }

        if (value.getMargemmin() != null)
        {
            out.name("margemmin");
            KnownTypeAdapters.DOUBLE.write(out, value.getMargemmin());
        }

        if (value.getNumitensminimo() != null)
        {
            out.name("numitensminimo");
            KnownTypeAdapters.INTEGER.write(out, value.getNumitensminimo());
        }

        out.name("percJuros");
        out.value(value.getPercJuros());

        if (value.getTipoprazo() != null)
        {
            out.name("tipoprazo");
            TypeAdapters.STRING.write(out, value.getTipoprazo());
        }

        if (value.getCodfilial() != null)
        {
            out.name("codfilial");
            TypeAdapters.STRING.write(out, value.getCodfilial());
        }

        // vendabk is a Boolean, so isVendabk can return null, and the key is then left out; read
        // restores the value through TypeAdapters.BOOLEAN.
        if (value.isVendabk() != null)
        {
            out.name("vendabk");
            TypeAdapters.BOOLEAN.write(out, value.isVendabk());
        }

        if (value.getFormaparcelamento() != null)
        {
            out.name("formaparcelamento");
            TypeAdapters.STRING.write(out, value.getFormaparcelamento());
        }

        if (value.getVlminparcela() != null)
        {
            out.name("vlminparcela");
            KnownTypeAdapters.DOUBLE.write(out, value.getVlminparcela());
        }

        if (value.getDiasminparcela() != null)
        {
            out.name("diasminparcela");
            KnownTypeAdapters.INTEGER.write(out, value.getDiasminparcela());
        }

        if (value.getDiasmaxparcela() != null)
        {
            out.name("diasmaxparcela");
            KnownTypeAdapters.INTEGER.write(out, value.getDiasmaxparcela());
        }

        if (value.getCodDistribuicao() != null)
        {
            out.name("CodDistribuicao");
            TypeAdapters.STRING.write(out, value.getCodDistribuicao());
        }

        out.name("percDescontoPlanoVariavel");
        out.value(value.getPercDescontoPlanoVariavel());

        if (value.getRestricoes() != null)
        {
            out.name("restricoes");
            restricoesAdapter.write(out, value.getRestricoes());
        }

        out.name("prazoMedioVariavel");
        out.value(value.getPrazoMedioVariavel());

        // getVencimentosPlanoVariavel replaces a null list with an empty one and stores it on the
        // value being written. This check therefore always passes, the key is always written, as
        // [] when there are no entries, and reading that back gives an empty list rather than
        // null.
        if (value.getVencimentosPlanoVariavel() != null)
        {
            out.name("vencimentosPlanoVariavel");
            vencimentosAdapter.write(out, value.getVencimentosPlanoVariavel());
        }

        if(value.getPercDescontoPlanoVariavelDisponiveis() != null)
        {
            out.name("percDescontoPlanoVariavelDisponiveis");
            jurosListAdapter.write(out, value.getPercDescontoPlanoVariavelDisponiveis());
        }

        if(value.getNumParcelas() != null)
        {
            out.name("numParcelas");
            KnownTypeAdapters.INTEGER.write(out, value.getNumParcelas());
        }

        out.name("requerAutorizacao");
        out.value(value.isRequerAutorizacao());

        if(value.getTipoEntrada() != null)
        {
            out.name("tipoEntrada");
            KnownTypeAdapters.INTEGER.write(out, value.getTipoEntrada());
        }

        if(value.getPercReducaoDesconto() != null)
        {
            out.name("percReducaoDesconto");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercReducaoDesconto());
        }

        out.name("aplicaJurosPlpagInferior");
        out.value(value.isAplicaJurosPlpagInferior());

        // Read accepts keys in any order, so the order of the writes here only affects how the
        // output is laid out.
        if(value.getTipoPlPag() != null)
        {
            out.name("tipoPlPag");
            paymentPlanKindAdapter.write(out, value.getTipoPlPag());
        }

        out.endObject();
    }
}
