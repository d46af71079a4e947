/*
 * Converts Vendedor objects to and from JSON for Gson by calling the entity's getters and setters
 * directly, one field at a time. read walks the keys of a single JSON object, matches each name to
 * a setter and decodes its value with the Gson or stag adapter for that field's type. write emits
 * the fields in a fixed order and leaves out any field that is null. Nested ContaCorrente and
 * Supervisor values go through adapters fetched from the Gson instance once, in the constructor,
 * and reused on every call. Both sides spell the keys the same way, so a written object reads back
 * with the same non-null fields.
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

public final class Vendedor$TypeAdapter extends TypeAdapter<Vendedor> {
    /**
     * Public so callers can get this adapter through Gson.getAdapter, the same way the constructor
     * gets the ContaCorrente and Supervisor adapters.
     */
    public static final TypeToken<Vendedor> TYPE_TOKEN = TypeToken.get(Vendedor.class);
    private final Gson gson;
    /**
     * Resolved once per adapter instance and shared by every read and write, so nested objects are
     * not looked up again for each Vendedor.
     */
    private final TypeAdapter<ContaCorrente> contaCorrenteAdapter;
    private final TypeAdapter<Supervisor> supervisorAdapter;

    /**
     * The nested adapters are requested here, so the given Gson must be able to supply adapters
     * for ContaCorrente and Supervisor when this adapter is built.
     */
    public Vendedor$TypeAdapter(Gson gson) {
        this.gson = gson;
        this.contaCorrenteAdapter = gson.getAdapter(ContaCorrente$TypeAdapter.TYPE_TOKEN);
        this.supervisorAdapter = gson.getAdapter(Supervisor$TypeAdapter.TYPE_TOKEN);
    }

    @Override
    public Vendedor read(JsonReader reader) throws IOException {
        // The token is checked before beginObject, because beginObject would throw on a JSON null
        // or on any non-object value.
        JsonToken token = reader.peek();
        if (JsonToken.NULL == token) {
            reader.nextNull();
            return null;
        }
        // A value of the wrong shape, such as an array or a number, is consumed and mapped to null
        // instead of failing the whole parse.
        if (JsonToken.BEGIN_OBJECT != token) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();
        // The no-arg constructor is used, so a key missing from the JSON leaves its field at the
        // default: 0 for codvendedor and null for the rest.
        Vendedor value = new Vendedor();
        while (reader.hasNext()) {
            // Names are matched exactly and case-sensitively, so "CodVendedor" falls to the
            // default branch. If a key appears twice, the later value wins because its setter
            // overwrites the earlier one.
            switch (reader.nextName()) {
                case "codvendedor":
                    // The read is given the field's current value, which is 0 on a freshly built
                    // Vendedor.
                    value.setCodvendedor(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, value.getCodvendedor()));
                    break;
                case "nome":
                    // Gson's STRING adapter returns null for a JSON null, so an explicit null
                    // clears the field instead of throwing.
                    value.setNome(TypeAdapters.STRING.read(reader));
                    break;
                case "codDistribuicao":
                    value.setCodDistribuicao(TypeAdapters.STRING.read(reader));
                    break;
                case "perMaxVenda":
                    value.setPerMaxVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "tipoVendedor":
                    value.setTipoVendedor(TypeAdapters.STRING.read(reader));
                    break;
                case "percComVendaAVista":
                    value.setPercComVendaAVista(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "percComVendaAPrazo":
                    value.setPercComVendaAPrazo(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "codsupervisor":
                    value.setCodsupervisor(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "bloqueio":
                    value.setBloqueio(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "vlvendaminped":
                    value.setVlvendaminped(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "areaatuacao":
                    value.setAreaatuacao(TypeAdapters.STRING.read(reader));
                    break;
                case "usadebcredrca":
                    value.setUsadebcredrca(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "telefone1":
                    value.setTelefone1(TypeAdapters.STRING.read(reader));
                    break;
                case "telefone2":
                    value.setTelefone2(TypeAdapters.STRING.read(reader));
                    break;
                case "email":
                    value.setEmail(TypeAdapters.STRING.read(reader));
                    break;
                case "proxnumped":
                    value.setProxnumped(KnownTypeAdapters.LONG.read(reader));
                    break;
                case "proxnumpedforca":
                    value.setProxnumpedforca(KnownTypeAdapters.LONG.read(reader));
                    break;
                case "proxnumpedweb":
                    value.setProxnumpedweb(KnownTypeAdapters.LONG.read(reader));
                    break;
                case "validadescacrespfixo":
                    value.setValidadescacrespfixo(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "percAcresForcaVendas":
                    value.setPercAcresForcaVendas(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "numserieequipamento":
                    value.setNumserieequipamento(TypeAdapters.STRING.read(reader));
                    break;
                case "percLucratividadeMinimaPedido":
                    value.setPercLucratividadeMinimaPedido(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "percLucratividadeMinimaProduto":
                    value.setPercLucratividadeMinimaProduto(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "contaCorrente":
                    // The nested object is decoded by the adapter cached in the constructor, which
                    // consumes the whole sub-object, including its braces.
                    value.setContaCorrente(this.contaCorrenteAdapter.read(reader));
                    break;
                case "supervisor":
                    value.setSupervisor(this.supervisorAdapter.read(reader));
                    break;
                case "codFilial":
                    value.setCodFilial(TypeAdapters.STRING.read(reader));
                    break;
                case "percDescMax":
                    value.setPercDescMax(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "vlMaxTroca":
                    value.setVlMaxTroca(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "codEquipe":
                    value.setCodEquipe(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                default:
                    // The value of an unknown key has to be consumed. Otherwise the reader would
                    // still be positioned on that value and the next nextName call would fail.
                    reader.skipValue();
                    break;
            }
        }
        // This is reached only after hasNext is false, which closes the object opened by
        // beginObject above.
        reader.endObject();
        return value;
    }

    @Override
    public void write(JsonWriter writer, Vendedor value) throws IOException {
        // A null Vendedor becomes a JSON null, which read turns back into null.
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // codvendedor is a primitive int, so it is written unconditionally. An unset code comes
        // out as 0, never as an absent key.
        writer.name("codvendedor");
        writer.value(value.getCodvendedor());
        // Each nullable field is written only when non-null. An absent key reads back as null, so
        // null fields round-trip without emitting explicit nulls.
        if(value.getNome() != null) {
            writer.name("nome");
            TypeAdapters.STRING.write(writer, value.getNome());
        }
        if(value.getCodDistribuicao() != null) {
            writer.name("codDistribuicao");
            TypeAdapters.STRING.write(writer, value.getCodDistribuicao());
        }
        if(value.getPerMaxVenda() != null) {
            writer.name("perMaxVenda");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPerMaxVenda());
        }
        if(value.getTipoVendedor() != null) {
            writer.name("tipoVendedor");
            TypeAdapters.STRING.write(writer, value.getTipoVendedor());
        }
        if(value.getPercComVendaAVista() != null) {
            writer.name("percComVendaAVista");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercComVendaAVista());
        }
        if(value.getPercComVendaAPrazo() != null) {
            writer.name("percComVendaAPrazo");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercComVendaAPrazo());
        }
        if(value.getCodsupervisor() != null) {
            writer.name("codsupervisor");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodsupervisor());
        }
        // isBloqueio returns the same field as getBloqueio, so either getter gives the same
        // output.
        if(value.isBloqueio() != null) {
            writer.name("bloqueio");
            TypeAdapters.BOOLEAN.write(writer, value.isBloqueio());
        }
        if(value.getVlvendaminped() != null) {
            writer.name("vlvendaminped");
            KnownTypeAdapters.DOUBLE.write(writer, value.getVlvendaminped());
        }
        if(value.getAreaatuacao() != null) {
            writer.name("areaatuacao");
            TypeAdapters.STRING.write(writer, value.getAreaatuacao());
        }
        if(value.isUsadebcredrca() != null) {
            writer.name("usadebcredrca");
            TypeAdapters.BOOLEAN.write(writer, value.isUsadebcredrca());
        }
        if(value.getTelefone1() != null) {
            writer.name("telefone1");
            TypeAdapters.STRING.write(writer, value.getTelefone1());
        }
        if(value.getTelefone2() != null) {
            writer.name("telefone2");
            TypeAdapters.STRING.write(writer, value.getTelefone2());
        }
        if(value.getEmail() != null) {
            writer.name("email");
            TypeAdapters.STRING.write(writer, value.getEmail());
        }
        if(value.getProxnumped() != null) {
            writer.name("proxnumped");
            KnownTypeAdapters.LONG.write(writer, value.getProxnumped());
        }
        if(value.getProxnumpedforca() != null) {
            writer.name("proxnumpedforca");
            KnownTypeAdapters.LONG.write(writer, value.getProxnumpedforca());
        }
        if(value.getProxnumpedweb() != null) {
            writer.name("proxnumpedweb");
            KnownTypeAdapters.LONG.write(writer, value.getProxnumpedweb());
        }
        if(value.isValidadescacrespfixo() != null) {
            writer.name("validadescacrespfixo");
            TypeAdapters.BOOLEAN.write(writer, value.isValidadescacrespfixo());
        }
        if(value.getPercAcresForcaVendas() != null) {
            writer.name("percAcresForcaVendas");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercAcresForcaVendas());
        }
        if(value.getNumserieequipamento() != null) {
            writer.name("numserieequipamento");
            TypeAdapters.STRING.write(writer, value.getNumserieequipamento());
        }
        if(value.getPercLucratividadeMinimaPedido() != null) {
            writer.name("percLucratividadeMinimaPedido");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercLucratividadeMinimaPedido());
        }
        if(value.getPercLucratividadeMinimaProduto() != null) {
            writer.name("percLucratividadeMinimaProduto");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercLucratividadeMinimaProduto());
        }
        // Delegates to the cached nested adapter. Nested fields follow that adapter's rules, not
        // the null-skipping rules used here.
        if(value.getContaCorrente() != null) {
            writer.name("contaCorrente");
            this.contaCorrenteAdapter.write(writer, value.getContaCorrente());
        }
        if(value.getSupervisor() != null) {
            writer.name("supervisor");
            this.supervisorAdapter.write(writer, value.getSupervisor());
        }
        if(value.getCodFilial() != null) {
            writer.name("codFilial");
            TypeAdapters.STRING.write(writer, value.getCodFilial());
        }
        if(value.getPercDescMax() != null) {
            writer.name("percDescMax");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercDescMax());
        }
        if(value.getVlMaxTroca() != null) {
            writer.name("vlMaxTroca");
            KnownTypeAdapters.DOUBLE.write(writer, value.getVlMaxTroca());
        }
        if(value.getCodEquipe() != null) {
            writer.name("codEquipe");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodEquipe());
        }
        // Closes the object in every non-null case, even when only codvendedor was written.
        writer.endObject();
    }
}
