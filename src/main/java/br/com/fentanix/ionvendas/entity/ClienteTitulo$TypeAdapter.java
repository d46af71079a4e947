/*
 * Converts ClienteTitulo objects to and from JSON objects with Gson's streaming API, with one JSON
 * key per entity property. The constructor takes the Date and Mask adapters from the Gson instance
 * it is given and wraps the Mask adapter in a list adapter, so the Gson configuration sets the
 * date text format and the Mask encoding. read builds a new entity and fills only the keys it
 * finds. write always emits the primitive properties and emits the wrapper-typed, text, date and
 * list properties only when they are non-null. As a result, a property that is null before a write
 * is still null after reading that output back.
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
import java.util.List;

public final class ClienteTitulo$TypeAdapter extends TypeAdapter<ClienteTitulo> {

    /**
     * Token for ClienteTitulo, held as a constant so it can be passed to gson.getAdapter, the same
     * way the constructor uses Mask$TypeAdapter.TYPE_TOKEN.
     */
    public static final TypeToken<ClienteTitulo> TYPE_TOKEN = TypeToken.get(ClienteTitulo.class);

    private final Gson mGson;

    /**
     * The constructor resolves these adapters once, and every read and write call reuses them
     * instead of looking them up per field.
     */
    private final TypeAdapter<Mask> maskAdapter;
    private final TypeAdapter<List<Mask>> masksAdapter;
    private final TypeAdapter<Date> dateAdapter;

    public ClienteTitulo$TypeAdapter(final Gson gson) {
        mGson = gson;
        // This is whatever adapter the given Gson holds for Date. All five date keys share it, so
        // their text format is decided by the Gson configuration and not in this class.
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
        // maskAdapter must be assigned before masksAdapter, because the list adapter wraps it to
        // read and write each element of the "masks" array.
        maskAdapter = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
        masksAdapter = new KnownTypeAdapters.ListTypeAdapter<>(maskAdapter, new KnownTypeAdapters.ListInstantiator<Mask>());
    }

    /**
     * A JSON null is consumed and gives null. Any other non-object value is skipped whole and also
     * gives null, so a malformed entry does not stop the surrounding parse.
     */
    @Override
    public ClienteTitulo read(JsonReader in) throws IOException {
        final JsonToken peek = in.peek();
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        // Keys absent from the input leave the entity's defaults: zero for primitive numbers,
        // false for primitive flags, null for wrapper-typed, text and date properties, and the
        // empty list for masks.
        final ClienteTitulo clienteTitulo = new ClienteTitulo();
        while (in.hasNext()) {
            final String key = in.nextName();
            switch (key) {
                case "numtransacao":
                    // Primitive properties pass their current value as the fallback, so a JSON
                    // null leaves the default in place instead of failing the parse.
                    clienteTitulo.setNumtransacao(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, clienteTitulo.getNumtransacao()));
                    break;
                case "numduplic":
                    clienteTitulo.setNumduplic(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, clienteTitulo.getNumduplic()));
                    break;
                case "numparcela":
                    clienteTitulo.setNumparcela(TypeAdapters.STRING.read(in));
                    break;
                case "codcli":
                    clienteTitulo.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, clienteTitulo.getCodcli()));
                    break;
                case "razaoSocial":
                    clienteTitulo.setRazaoSocial(TypeAdapters.STRING.read(in));
                    break;
                case "fantasia":
                    clienteTitulo.setFantasia(TypeAdapters.STRING.read(in));
                    break;
                case "codvendedor":
                    clienteTitulo.setCodvendedor(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, clienteTitulo.getCodvendedor()));
                    break;
                case "nomevendedor":
                    clienteTitulo.setNomevendedor(TypeAdapters.STRING.read(in));
                    break;
                case "dtemissao":
                    clienteTitulo.setDtemissao(dateAdapter.read(in));
                    break;
                case "dtvenc":
                    clienteTitulo.setDtvenc(dateAdapter.read(in));
                    break;
                case "codcob":
                    clienteTitulo.setCodcob(TypeAdapters.STRING.read(in));
                    break;
                case "cobranca":
                    clienteTitulo.setCobranca(TypeAdapters.STRING.read(in));
                    break;
                case "valor":
                    clienteTitulo.setValor(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, clienteTitulo.getValor()));
                    break;
                case "valordesc":
                    // Wrapper-typed amounts such as valordesc go through the boxed Double adapter
                    // and can stay null. ClienteTitulo treats null differently from zero; for
                    // example, getJurosDia substitutes 0, and a null valorpago gives ABERTO when
                    // neither status flag is true.
                    clienteTitulo.setValordesc(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "saldo":
                    clienteTitulo.setSaldo(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "dtvencoriginal":
                    clienteTitulo.setDtvencoriginal(dateAdapter.read(in));
                    break;
                case "valororiginal":
                    clienteTitulo.setValororiginal(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "vencido":
                    // vencido and inadimplente use Gson's boxed Boolean adapter, so a JSON null
                    // keeps them null. isAberto then returns false, and getStatusTitulo treats the
                    // flag as not set.
                    clienteTitulo.setVencido(TypeAdapters.BOOLEAN.read(in));
                    break;
                case "inadimplente":
                    clienteTitulo.setInadimplente(TypeAdapters.BOOLEAN.read(in));
                    break;
                case "codfilial":
                    clienteTitulo.setCodfilial(TypeAdapters.STRING.read(in));
                    break;
                case "juros":
                    clienteTitulo.setJuros(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "txjuros":
                    clienteTitulo.setTxjuros(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "diasatraso":
                    clienteTitulo.setDiasatraso(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "dtpagto":
                    clienteTitulo.setDtpagto(dateAdapter.read(in));
                    break;
                case "valorpago":
                    clienteTitulo.setValorpago(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "msk":
                    clienteTitulo.setMsk(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, clienteTitulo.getMsk()));
                    break;
                case "linhaDigitavel":
                    clienteTitulo.setLinhaDigitavel(TypeAdapters.STRING.read(in));
                    break;
                case "cobrancaBoleto":
                    clienteTitulo.setCobrancaBoleto(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, clienteTitulo.isCobrancaBoleto()));
                    break;
                case "dadosBoleto":
                    clienteTitulo.setDadosBoleto(TypeAdapters.STRING.read(in));
                    break;
                case "percMulta":
                    clienteTitulo.setPercMulta(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, clienteTitulo.getPercMulta()));
                    break;
                case "possuiHistCob":
                    clienteTitulo.setPossuiHistCob(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, clienteTitulo.isPossuiHistCob()));
                    break;
                case "vltxboleto":
                    clienteTitulo.setVltxboleto(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, clienteTitulo.getVltxboleto()));
                    break;
                case "masks":
                    // masks is decoded element by element through the Mask adapter; when the key
                    // is absent, the empty list the entity starts with is kept.
                    clienteTitulo.setMasks(masksAdapter.read(in));
                    break;
                // Unknown keys are skipped along with their values, so fields this class does not
                // map are ignored rather than rejected.
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return clienteTitulo;
    }

    /**
     * A null entity is written as JSON null, which read turns back into null.
     */
    @Override
    public void write(JsonWriter out, ClienteTitulo clienteTitulo) throws IOException {
        if (clienteTitulo == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        // Primitive properties are written unconditionally, so numtransacao, numduplic, codcli,
        // codvendedor, valor, msk, cobrancaBoleto, percMulta, possuiHistCob and vltxboleto always
        // appear, as 0 or false when unset.
        out.name("numtransacao");
        out.value(clienteTitulo.getNumtransacao());
        out.name("numduplic");
        out.value(clienteTitulo.getNumduplic());
        // Each nullable property is written only when it is non-null. Leaving the key out instead
        // of writing null means that reading this output back leaves the same property null, since
        // read only sets keys it finds.
        if (clienteTitulo.getNumparcela() != null) {
            out.name("numparcela");
            TypeAdapters.STRING.write(out, clienteTitulo.getNumparcela());
        }
        out.name("codcli");
        out.value(clienteTitulo.getCodcli());
        if (clienteTitulo.getRazaoSocial() != null) {
            out.name("razaoSocial");
            TypeAdapters.STRING.write(out, clienteTitulo.getRazaoSocial());
        }
        if (clienteTitulo.getFantasia() != null) {
            out.name("fantasia");
            TypeAdapters.STRING.write(out, clienteTitulo.getFantasia());
        }
        out.name("codvendedor");
        out.value(clienteTitulo.getCodvendedor());
        if (clienteTitulo.getNomevendedor() != null) {
            out.name("nomevendedor");
            TypeAdapters.STRING.write(out, clienteTitulo.getNomevendedor());
        }
        if (clienteTitulo.getDtemissao() != null) {
            out.name("dtemissao");
            dateAdapter.write(out, clienteTitulo.getDtemissao());
        }
        if (clienteTitulo.getDtvenc() != null) {
            out.name("dtvenc");
            dateAdapter.write(out, clienteTitulo.getDtvenc());
        }
        if (clienteTitulo.getCodcob() != null) {
            out.name("codcob");
            TypeAdapters.STRING.write(out, clienteTitulo.getCodcob());
        }
        if (clienteTitulo.getCobranca() != null) {
            out.name("cobranca");
            TypeAdapters.STRING.write(out, clienteTitulo.getCobranca());
        }
        // JsonWriter.value(double) rejects NaN and infinite numbers unless the writer is lenient,
        // so valor, percMulta and vltxboleto must be finite for write to succeed.
        out.name("valor");
        out.value(clienteTitulo.getValor());
        if (clienteTitulo.getValordesc() != null) {
            out.name("valordesc");
            KnownTypeAdapters.DOUBLE.write(out, clienteTitulo.getValordesc());
        }
        if (clienteTitulo.getSaldo() != null) {
            out.name("saldo");
            KnownTypeAdapters.DOUBLE.write(out, clienteTitulo.getSaldo());
        }
        if (clienteTitulo.getDtvencoriginal() != null) {
            out.name("dtvencoriginal");
            dateAdapter.write(out, clienteTitulo.getDtvencoriginal());
        }
        if (clienteTitulo.getValororiginal() != null) {
            out.name("valororiginal");
            KnownTypeAdapters.DOUBLE.write(out, clienteTitulo.getValororiginal());
        }
        if (clienteTitulo.getVencido() != null) {
            out.name("vencido");
            TypeAdapters.BOOLEAN.write(out, clienteTitulo.getVencido());
        }
        if (clienteTitulo.getInadimplente() != null) {
            out.name("inadimplente");
            TypeAdapters.BOOLEAN.write(out, clienteTitulo.getInadimplente());
        }
        if (clienteTitulo.getCodfilial() != null) {
            out.name("codfilial");
            TypeAdapters.STRING.write(out, clienteTitulo.getCodfilial());
        }
        if (clienteTitulo.getJuros() != null) {
            out.name("juros");
            KnownTypeAdapters.DOUBLE.write(out, clienteTitulo.getJuros());
        }
        if (clienteTitulo.getTxjuros() != null) {
            out.name("txjuros");
            KnownTypeAdapters.DOUBLE.write(out, clienteTitulo.getTxjuros());
        }
        if (clienteTitulo.getDiasatraso() != null) {
            out.name("diasatraso");
            KnownTypeAdapters.INTEGER.write(out, clienteTitulo.getDiasatraso());
        }
        if (clienteTitulo.getDtpagto() != null) {
            out.name("dtpagto");
            dateAdapter.write(out, clienteTitulo.getDtpagto());
        }
        if (clienteTitulo.getValorpago() != null) {
            out.name("valorpago");
            KnownTypeAdapters.DOUBLE.write(out, clienteTitulo.getValorpago());
        }
        out.name("msk");
        out.value(clienteTitulo.getMsk());
        if (clienteTitulo.getLinhaDigitavel() != null) {
            out.name("linhaDigitavel");
            TypeAdapters.STRING.write(out, clienteTitulo.getLinhaDigitavel());
        }
        out.name("cobrancaBoleto");
        out.value(clienteTitulo.isCobrancaBoleto());
        if (clienteTitulo.getDadosBoleto() != null) {
            out.name("dadosBoleto");
            TypeAdapters.STRING.write(out, clienteTitulo.getDadosBoleto());
        }
        out.name("percMulta");
        out.value(clienteTitulo.getPercMulta());
        out.name("possuiHistCob");
        out.value(clienteTitulo.isPossuiHistCob());
        out.name("vltxboleto");
        out.value(clienteTitulo.getVltxboleto());
        // A non-null masks list is written even when it is empty, as an empty array. Only a null
        // list, which setMasks(null) can produce, is omitted.
        if (clienteTitulo.getMasks() != null) {
            out.name("masks");
            masksAdapter.write(out, clienteTitulo.getMasks());
        }

        out.endObject();
    }
}
