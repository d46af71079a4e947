/*
 * Converts ProdutoParamComl objects to and from JSON objects with Gson's streaming API, matching
 * each JSON key to one property through an explicit switch instead of reflection. The constructor
 * pulls adapters for the Date property and the two enum properties from the supplied Gson once,
 * and read and write reuse them on every call, so those formats follow that Gson's registrations.
 * read fills a fresh object key by key and skips keys it does not know. write emits wrapper-typed
 * properties only when they are non-null and primitive ones every time. Both methods use the same
 * key names, so a payload produced by write can be read back by read.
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

public final class ProdutoParamComl$TypeAdapter extends TypeAdapter<ProdutoParamComl> {

    public static final TypeToken<ProdutoParamComl> TYPE_TOKEN = TypeToken.get(ProdutoParamComl.class);

    /**
     * Gson instance the delegate adapters are resolved from; it is read only in the constructor.
     */
    private final Gson mGson;
    /**
     * Adapter for dtexclusao, taken from mGson, so the date's JSON shape depends on how that Gson
     * was built rather than on this class.
     */
    private final TypeAdapter<Date> dateAdapter;
    /**
     * Adapters for the two enum-typed properties, also resolved from mGson; whatever adapter that
     * Gson holds for these enums is used for both reading and writing.
     */
    private final TypeAdapter<PedidoItem.AceitaVendaFracao> aceitaVendaFracaoAdapter;
    private final TypeAdapter<PaymentPlanHelper.PaymentPlanKind> planKindAdapter;

    /**
     * Resolves the three delegate adapters once, at construction; every later read and write
     * shares them, so one instance can serve many objects without further lookups.
     */
    public ProdutoParamComl$TypeAdapter(Gson gson) {
        mGson = gson;
        final TypeToken<Date> dateTypeToken = TypeToken.get(Date.class);
        final TypeToken<PedidoItem.AceitaVendaFracao> aceitaVendaFracaoTypeToken = TypeToken.get(PedidoItem.AceitaVendaFracao.class);
        final TypeToken<PaymentPlanHelper.PaymentPlanKind> planKindTypeToken = TypeToken.get(PaymentPlanHelper.PaymentPlanKind.class);
        dateAdapter = mGson.getAdapter(dateTypeToken);
        aceitaVendaFracaoAdapter = mGson.getAdapter(aceitaVendaFracaoTypeToken);
        planKindAdapter = mGson.getAdapter(planKindTypeToken);
    }

    @Override
    public ProdutoParamComl read(JsonReader in) throws IOException {
        // Peeking lets the method choose how to react before any token is consumed.
        JsonToken peek = in.peek();
        // A JSON null is consumed and mapped to a null object.
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        }
        // Any other non-object value, such as an array, string or number, is skipped whole and
        // also yields null, which leaves the reader positioned after it instead of throwing.
        if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }
        in.beginObject();
        // Properties whose key never appears keep the Java defaults of a new instance: null for
        // wrapper fields, and 0 or false for primitive ones.
        ProdutoParamComl target = new ProdutoParamComl();
        while (in.hasNext()) {
            java.lang.String _k = in.nextName();
            // Key matching is exact and case-sensitive, so "percIndenizacao" and "perindeniz" fill
            // two different properties, and a key sent as "PrazoMaximo" falls to the default
            // branch.
            switch (_k) {
                case "codprod": {
                    // Primitive properties go through Stag's primitive helpers, which take the
                    // field's current value as a second argument; on this fresh object that value
                    // is 0 here, and false or 0.0 for the other primitive keys below.
                    target.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, target.getCodprod()));
                    break;
                }
                case "classe": {
                    // Gson's built-in STRING and BOOLEAN adapters return null for a JSON null, so
                    // such a key leaves the wrapper field null.
                    target.setClasse(TypeAdapters.STRING.read(in));
                    break;
                }
                case "prazomediovenda": {
                    target.setPrazomediovenda(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "revenda": {
                    target.setRevenda(TypeAdapters.BOOLEAN.read(in));
                    break;
                }
                case "dtexclusao": {
                    // Delegates to the Date adapter from mGson; any parse error it raises
                    // propagates and aborts the whole object.
                    target.setDtexclusao(dateAdapter.read(in));
                    break;
                }
                case "aceitavendafracao": {
                    target.setAceitavendafracao(aceitaVendaFracaoAdapter.read(in));
                    break;
                }
                case "importado": {
                    target.setImportado(TypeAdapters.STRING.read(in));
                    break;
                }
                case "checarmultiplovendabnf": {
                    target.setChecarmultiplovendabnf(TypeAdapters.BOOLEAN.read(in));
                    break;
                }
                case "custorep": {
                    target.setCustorep(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "precomaxconsum": {
                    target.setPrecomaxconsum(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "utilizaPrecoMaxConsumidor": {
                    target.setUtilizaPrecoMaxConsumidor(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, target.isUtilizaPrecoMaxConsumidor()));
                    break;
                }
                case "farmaciaPopular": {
                    target.setFarmaciaPopular(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, target.isFarmaciaPopular()));
                    break;
                }
                case "qtminimaatacado": {
                    target.setQtminimaatacado(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "psicotropico": {
                    target.setPsicotropico(TypeAdapters.BOOLEAN.read(in));
                    break;
                }
                case "perindeniz": {
                    target.setPerindeniz(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "percbonificvenda": {
                    target.setPercbonificvenda(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "custorepzfm": {
                    target.setCustorepzfm(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "precomaxconsumzfm": {
                    target.setPrecomaxconsumzfm(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "controladoibama": {
                    target.setControladoibama(TypeAdapters.BOOLEAN.read(in));
                    break;
                }
                case "qtdemaxseparpedido": {
                    target.setQtdemaxseparpedido(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "coddistrib": {
                    target.setCoddistrib(TypeAdapters.STRING.read(in));
                    break;
                }
                case "obs": {
                    target.setObs(TypeAdapters.STRING.read(in));
                    break;
                }
                case "foradelinha": {
                    target.setForadelinha(TypeAdapters.BOOLEAN.read(in));
                    break;
                }
                case "percIndenizacao": {
                    target.setPercIndenizacao(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "prazoMaximo": {
                    target.setPrazoMaximo(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "prazoMedioMaximo": {
                    target.setPrazoMedioMaximo(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "tipoRestricaoPreco": {
                    target.setTipoRestricaoPreco(TypeAdapters.STRING.read(in));
                    break;
                }
                case "tipoPermissaoVendaSemEstoque": {
                    target.setTipoPermissaoVendaSemEstoque(TypeAdapters.STRING.read(in));
                    break;
                }
                case "perMaxDesconto": {
                    target.setPerMaxDesconto(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "perMaxAcrescimo": {
                    target.setPerMaxAcrescimo(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "obrigaFotoPedido": {
                    target.setObrigaFotoPedido(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, target.isObrigaFotoPedido()));
                    break;
                }
                case "grupoPlanoPagamento": {
                    // If the enum adapter returns null, null is stored here, but
                    // getGrupoPlanoPagamento will still report COMUM for it.
                    target.setGrupoPlanoPagamento(planKindAdapter.read(in));
                    break;
                }
                case "pmpf": {
                    target.setPmpf(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, target.getPmpf()));
                    break;
                }
                case "ignoraFilialRetiraFrete": {
                    target.setIgnoraFilialRetiraFrete(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, target.isIgnoraFilialRetiraFrete()));
                    break;
                }
                // Unrecognised keys are skipped along with their whole value, nested objects and
                // arrays included, so extra keys do not break parsing.
                default:
                    in.skipValue();
                    break;
            }
        }
        // Reached only after hasNext reports no more names; endObject then consumes the closing
        // brace.
        in.endObject();
        return target;
    }

    @Override
    public void write(final JsonWriter out, final ProdutoParamComl value) throws IOException {
        // A null object is written as JSON null, mirroring the null branch in read.
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // codprod is a primitive int, so it is written every time, 0 included.
        out.name("codprod");
        out.value(value.getCodprod());
        // Each wrapper property follows this pattern: the name and value are written only when the
        // value is non-null, so absent properties are left out rather than written as null.
        // Example: an object with only codprod 7 and farmaciaPopular true produces exactly seven
        // keys, namely codprod, utilizaPrecoMaxConsumidor, farmaciaPopular, obrigaFotoPedido,
        // grupoPlanoPagamento, pmpf and ignoraFilialRetiraFrete.
        if (value.getClasse() != null) {
            out.name("classe");
            TypeAdapters.STRING.write(out, value.getClasse());
        }
        if (value.getPrazomediovenda() != null) {
            out.name("prazomediovenda");
            KnownTypeAdapters.INTEGER.write(out, value.getPrazomediovenda());
        }
        if (value.isRevenda() != null) {
            out.name("revenda");
            TypeAdapters.BOOLEAN.write(out, value.isRevenda());
        }
        if (value.getDtexclusao() != null) {
            out.name("dtexclusao");
            dateAdapter.write(out, value.getDtexclusao());
        }
        if (value.getAceitavendafracao() != null) {
            out.name("aceitavendafracao");
            aceitaVendaFracaoAdapter.write(out, value.getAceitavendafracao());
        }
        if (value.getImportado() != null) {
            out.name("importado");
            TypeAdapters.STRING.write(out, value.getImportado());
        }
        if (value.isChecarmultiplovendabnf() != null) {
            out.name("checarmultiplovendabnf");
            TypeAdapters.BOOLEAN.write(out, value.isChecarmultiplovendabnf());
        }
        if (value.getCustorep() != null) {
            out.name("custorep");
            KnownTypeAdapters.DOUBLE.write(out, value.getCustorep());
        }
        if (value.getPrecomaxconsum() != null) {
            out.name("precomaxconsum");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecomaxconsum());
        }
        // Primitive booleans are written unconditionally, so false is emitted explicitly rather
        // than omitted.
        out.name("utilizaPrecoMaxConsumidor");
        out.value(value.isUtilizaPrecoMaxConsumidor());
        out.name("farmaciaPopular");
        out.value(value.isFarmaciaPopular());
        if (value.getQtminimaatacado() != null) {
            out.name("qtminimaatacado");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtminimaatacado());
        }
        if (value.isPsicotropico() != null) {
            out.name("psicotropico");
            TypeAdapters.BOOLEAN.write(out, value.isPsicotropico());
        }
        if (value.getPerindeniz() != null) {
            out.name("perindeniz");
            KnownTypeAdapters.DOUBLE.write(out, value.getPerindeniz());
        }
        if (value.getPercbonificvenda() != null) {
            out.name("percbonificvenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercbonificvenda());
        }
        if (value.getCustorepzfm() != null) {
            out.name("custorepzfm");
            KnownTypeAdapters.DOUBLE.write(out, value.getCustorepzfm());
        }
        if (value.getPrecomaxconsumzfm() != null) {
            out.name("precomaxconsumzfm");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecomaxconsumzfm());
        }
        if (value.isControladoibama() != null) {
            out.name("controladoibama");
            TypeAdapters.BOOLEAN.write(out, value.isControladoibama());
        }
        if (value.getQtdemaxseparpedido() != null) {
            out.name("qtdemaxseparpedido");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtdemaxseparpedido());
        }
        if (value.getCoddistrib() != null) {
            out.name("coddistrib");
            TypeAdapters.STRING.write(out, value.getCoddistrib());
        }
        if (value.getObs() != null) {
            out.name("obs");
            TypeAdapters.STRING.write(out, value.getObs());
        }
        if (value.isForadelinha() != null) {
            out.name("foradelinha");
            TypeAdapters.BOOLEAN.write(out, value.isForadelinha());
        }
        if (value.getPercIndenizacao() != null) {
            out.name("percIndenizacao");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercIndenizacao());
        }
        if (value.getPrazoMaximo() != null) {
            out.name("prazoMaximo");
            KnownTypeAdapters.INTEGER.write(out, value.getPrazoMaximo());
        }
        if (value.getPrazoMedioMaximo() != null) {
            out.name("prazoMedioMaximo");
            KnownTypeAdapters.INTEGER.write(out, value.getPrazoMedioMaximo());
        }
        if (value.getTipoRestricaoPreco() != null) {
            out.name("tipoRestricaoPreco");
            TypeAdapters.STRING.write(out, value.getTipoRestricaoPreco());
        }
        if (value.getTipoPermissaoVendaSemEstoque() != null) {
            out.name("tipoPermissaoVendaSemEstoque");
            TypeAdapters.STRING.write(out, value.getTipoPermissaoVendaSemEstoque());
        }
        if (value.getPerMaxDesconto() != null) {
            out.name("perMaxDesconto");
            KnownTypeAdapters.DOUBLE.write(out, value.getPerMaxDesconto());
        }
        if (value.getPerMaxAcrescimo() != null) {
            out.name("perMaxAcrescimo");
            KnownTypeAdapters.DOUBLE.write(out, value.getPerMaxAcrescimo());
        }
        out.name("obrigaFotoPedido");
        out.value(value.isObrigaFotoPedido());
        // The getter substitutes COMUM for null, so this check always passes and the key is
        // written even when the property was never set; reading that JSON back then stores COMUM
        // instead of null.
        if (value.getGrupoPlanoPagamento() != null) {
            out.name("grupoPlanoPagamento");
            planKindAdapter.write(out, value.getGrupoPlanoPagamento());
        }
        // pmpf is a primitive double written directly; JsonWriter throws on NaN or infinite values
        // unless the writer is lenient.
        out.name("pmpf");
        out.value(value.getPmpf());
        out.name("ignoraFilialRetiraFrete");
        out.value(value.isIgnoraFilialRetiraFrete());
        // Closes the object; write must be called with the writer at a position where a value is
        // allowed, such as the top level or right after a name.
        out.endObject();
    }
}
