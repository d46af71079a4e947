/*
 * Converts PedidoItemApresentacao to and from a single JSON object for Gson, using the entity's
 * property names as keys. read builds the entity with its no-argument constructor and fills it
 * through setters one key at a time. write reads each value back through getters and emits the
 * keys in a fixed order. Primitive properties are always written and are read through Stag's
 * primitive adapters. Boxed Double and String properties use boxed adapters and are written only
 * when their getter returns non-null.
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

public final class PedidoItemApresentacao$TypeAdapter extends TypeAdapter<PedidoItemApresentacao> {
    /**
     * Built once when the class loads and shared by every adapter instance; it names the exact,
     * non-generic entity class this adapter converts.
     */
    public static final TypeToken<PedidoItemApresentacao> TYPE_TOKEN = TypeToken.get(PedidoItemApresentacao.class);

    private final Gson gson;

    /**
     * Only keeps the given Gson instance; read and write handle every property through static
     * adapters from Gson's TypeAdapters and Stag's KnownTypeAdapters.
     */
    public PedidoItemApresentacao$TypeAdapter(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public PedidoItemApresentacao read(final JsonReader in) throws IOException {
        final JsonToken token = in.peek();
        if (JsonToken.NULL == token) {
            // The null token must be consumed before returning so the reader moves past it to the
            // next value in the enclosing array or object.
            in.nextNull();
            return null;
        }

        // Any value that is not an object, such as a string, number, boolean or array like [1,2],
        // is consumed whole by skipValue and yields null instead of an exception.
        if (JsonToken.BEGIN_OBJECT != token) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        // Created before any key is read so that properties missing from the JSON keep the values
        // set by the no-argument constructor.
        PedidoItemApresentacao value = new PedidoItemApresentacao();
        while (in.hasNext()) {
            // Keys match case-sensitively, so for example "PrecoVenda" falls through to the
            // default branch and is ignored.
            switch (in.nextName()) {
                case "precoTabela":
                    // Each primitive field is read through PrimitiveDoubleTypeAdapter.read, PrimitiveIntTypeAdapter.read or PrimitiveBooleanTypeAdapter.read with the
                    // current value passed as the second argument.
                    value.setPrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoTabela()));
                    break;
                case "precoVenda":
                    value.setPrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoVenda()));
                    break;
                case "precoBaseContaCorrente":
                    value.setPrecoBaseContaCorrente(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoBaseContaCorrente()));
                    break;
                case "quantidade":
                    value.setQuantidade(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getQuantidade()));
                    break;
                case "precoTabelaUnitario":
                    value.setPrecoTabelaUnitario(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoTabelaUnitario()));
                    break;
                case "precoVendaUnitario":
                    value.setPrecoVendaUnitario(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoVendaUnitario()));
                    break;
                case "precoVendaTotal":
                    value.setPrecoVendaTotal(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoVendaTotal()));
                    break;
                case "percentualDesconto":
                    value.setPercentualDesconto(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPercentualDesconto()));
                    break;
                case "percentualFlexMaxDesconto":
                    value.setPercentualFlexMaxDesconto(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPercentualFlexMaxDesconto()));
                    break;
                case "percentualFlexMaxAcrescimo":
                    value.setPercentualFlexMaxAcrescimo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPercentualFlexMaxAcrescimo()));
                    break;
                case "numeroCasasDecimais":
                    // numeroCasasDecimais is the only int field, so it is read through a.v rather
                    // than PrimitiveDoubleTypeAdapter.
                    value.setNumeroCasasDecimais(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, value.getNumeroCasasDecimais()));
                    break;
                case "estoque":
                    value.setEstoque(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getEstoque()));
                    break;
                case "precoVendaComImpostos":
                    value.setPrecoVendaComImpostos(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getPrecoVendaComImpostos()));
                    break;
                case "modoCampos":
                    // modoCampos is the only String property and goes through Gson's built-in
                    // STRING adapter, which takes no current value.
                    value.setModoCampos(TypeAdapters.STRING.read(in));
                    break;
                case "percentualPrecoFabrica":
                    // Most properties from here on are boxed Double fields read with
                    // KnownTypeAdapters.DOUBLE. The primitive exceptions are saldoCCItemInserido,
                    // valorSt, valorIpi and valorFecp, which keep the primitive adapter.
                    value.setPercentualPrecoFabrica(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "precoFabrica":
                    value.setPrecoFabrica(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "precoMaximoConsumidor":
                    value.setPrecoMaximoConsumidor(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "precoMinimoTabpreco":
                    value.setPrecoMinimoTabpreco(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "valorContaCorrente":
                    value.setValorContaCorrente(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "valorComissao":
                    value.setValorComissao(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "percComissao":
                    value.setPercComissao(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "percContaCorrente":
                    value.setPercContaCorrente(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "descMinimoContaCorrente":
                    value.setDescMinimoContaCorrente(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "precoMinimoContaCorrente":
                    value.setPrecoMinimoContaCorrente(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "precoMinimo":
                    value.setPrecoMinimo(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "precoMaximo":
                    value.setPrecoMaximo(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "saldoCCItemInserido":
                    // saldoCCItemInserido is a primitive double among boxed neighbours, hence the
                    // primitive adapter with its current value.
                    value.setSaldoCCItemInserido(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getSaldoCCItemInserido()));
                    break;
                case "estoqueSup":
                    value.setEstoqueSup(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "estoqueBloqueado":
                    value.setEstoqueBloqueado(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "percentualLucratividade":
                    value.setPercentualLucratividade(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "valorIBS":
                    value.setValorIBS(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "valorCBS":
                    value.setValorCBS(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                case "valorSt":
                    // valorSt, valorIpi and valorFecp are primitive doubles, so unlike valorIBS
                    // and valorCBS above they are read with the primitive adapter.
                    value.setValorSt(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getValorSt()));
                    break;
                case "valorIpi":
                    value.setValorIpi(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getValorIpi()));
                    break;
                case "valorFecp":
                    value.setValorFecp(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, value.getValorFecp()));
                    break;
                case "produtoStFonte":
                    // Both booleans are read through PrimitiveBooleanTypeAdapter.read with their current value as the
                    // second argument.
                    value.setProdutoStFonte(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, value.getProdutoStFonte()));
                    break;
                case "validarPrecoFabrica":
                    value.setValidarPrecoFabrica(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, value.isValidarPrecoFabrica()));
                    break;
                default:
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays, so the reader stays aligned on the next key.
                    in.skipValue();
                    break;
            }
        }

        // Consumes the closing brace; without it the caller's reader would still be inside this
        // object when it moves on to the next element or key.
        in.endObject();
        return value;
    }

    @Override
    public void write(final JsonWriter out, final PedidoItemApresentacao value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        // JsonWriter.value(double) throws IllegalArgumentException for NaN or infinite numbers
        // unless the writer is lenient, so each primitive double written here has to be finite.
        out.name("precoTabela");
        out.value(value.getPrecoTabela());
        out.name("precoVenda");
        out.value(value.getPrecoVenda());
        out.name("precoBaseContaCorrente");
        out.value(value.getPrecoBaseContaCorrente());
        out.name("quantidade");
        out.value(value.getQuantidade());
        out.name("precoTabelaUnitario");
        out.value(value.getPrecoTabelaUnitario());
        out.name("precoVendaUnitario");
        out.value(value.getPrecoVendaUnitario());
        out.name("precoVendaTotal");
        out.value(value.getPrecoVendaTotal());
        out.name("percentualDesconto");
        out.value(value.getPercentualDesconto());
        out.name("percentualFlexMaxDesconto");
        out.value(value.getPercentualFlexMaxDesconto());
        out.name("percentualFlexMaxAcrescimo");
        out.value(value.getPercentualFlexMaxAcrescimo());
        out.name("numeroCasasDecimais");
        // The int widens to JsonWriter.value(long), so numeroCasasDecimais is written as a whole
        // number without a decimal point.
        out.value(value.getNumeroCasasDecimais());
        out.name("estoque");
        out.value(value.getEstoque());
        out.name("precoVendaComImpostos");
        out.value(value.getPrecoVendaComImpostos());
        // A null modoCampos is omitted, and reading the output back leaves it null.
        if (value.getModoCampos() != null) {
            out.name("modoCampos");
            TypeAdapters.STRING.write(out, value.getModoCampos());
        }
        if (value.getPercentualPrecoFabrica() != null) {
            out.name("percentualPrecoFabrica");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercentualPrecoFabrica());
        }
        if (value.getPrecoFabrica() != null) {
            out.name("precoFabrica");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoFabrica());
        }
        if (value.getPrecoMaximoConsumidor() != null) {
            out.name("precoMaximoConsumidor");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoMaximoConsumidor());
        }
        if (value.getPrecoMinimoTabpreco() != null) {
            out.name("precoMinimoTabpreco");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoMinimoTabpreco());
        }
        if (value.getValorContaCorrente() != null) {
            out.name("valorContaCorrente");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorContaCorrente());
        }
        if (value.getValorComissao() != null) {
            out.name("valorComissao");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorComissao());
        }
        if (value.getPercComissao() != null) {
            out.name("percComissao");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercComissao());
        }
        if (value.getPercContaCorrente() != null) {
            out.name("percContaCorrente");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercContaCorrente());
        }
        if (value.getDescMinimoContaCorrente() != null) {
            out.name("descMinimoContaCorrente");
            KnownTypeAdapters.DOUBLE.write(out, value.getDescMinimoContaCorrente());
        }
        if (value.getPrecoMinimoContaCorrente() != null) {
            out.name("precoMinimoContaCorrente");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoMinimoContaCorrente());
        }
        if (value.getPrecoMinimo() != null) {
            out.name("precoMinimo");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoMinimo());
        }
        if (value.getPrecoMaximo() != null) {
            out.name("precoMaximo");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoMaximo());
        }
        // saldoCCItemInserido is primitive, so it is written unconditionally even though it sits
        // between the groups of optional keys.
        out.name("saldoCCItemInserido");
        out.value(value.getSaldoCCItemInserido());
        // getEstoqueSup returns 0 for a null field, so this branch always runs. A null estoqueSup
        // is therefore written as 0 and reads back as 0.0, not null.
        if (value.getEstoqueSup() != null) {
            out.name("estoqueSup");
            KnownTypeAdapters.DOUBLE.write(out, value.getEstoqueSup());
        }
        if (value.getEstoqueBloqueado() != null) {
            out.name("estoqueBloqueado");
            KnownTypeAdapters.DOUBLE.write(out, value.getEstoqueBloqueado());
        }
        // As with estoqueSup, the getter maps null to 0, so this key is always present in the
        // output.
        if (value.getPercentualLucratividade() != null) {
            out.name("percentualLucratividade");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercentualLucratividade());
        }
        if (value.getValorIBS() != null) {
            out.name("valorIBS");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorIBS());
        }
        if (value.getValorCBS() != null) {
            out.name("valorCBS");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorCBS());
        }
        // The three tax values are primitive and always written, in contrast to valorIBS and
        // valorCBS just above.
        out.name("valorSt");
        out.value(value.getValorSt());
        out.name("valorIpi");
        out.value(value.getValorIpi());
        out.name("valorFecp");
        out.value(value.getValorFecp());
        // produtoStFonte is read through the get-prefixed getter and validarPrecoFabrica through
        // the is-prefixed one; both are written as JSON booleans.
        out.name("produtoStFonte");
        out.value(value.getProdutoStFonte());
        out.name("validarPrecoFabrica");
        out.value(value.isValidarPrecoFabrica());
        out.endObject();
    }
}
