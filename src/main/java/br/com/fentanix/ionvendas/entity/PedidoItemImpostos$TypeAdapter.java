/*
 * Converts PedidoItemImpostos to and from a JSON object for Gson through the streaming JsonReader
 * and JsonWriter APIs, with one case per property. read creates a new object with the no-argument
 * constructor and fills it through the setters as keys arrive, in any order. write emits each
 * property through the getters. Nullable Double properties go through KnownTypeAdapters.DOUBLE and
 * are left out of the output when null; double and boolean properties are always written with
 * their raw values. The key strings in read and write must stay identical, or a written value will
 * not be read back.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class PedidoItemImpostos$TypeAdapter
        extends TypeAdapter<PedidoItemImpostos>
{
    /**
     * Built once for the class and shared by every adapter instance, so it can be read without
     * constructing an adapter.
     */
    public static final TypeToken<PedidoItemImpostos> TYPE_TOKEN =
            TypeToken.get(PedidoItemImpostos.class);

    private final Gson mGson;

    /**
     * Only stores the given Gson and does no other setup, so the adapter is ready to use as soon
     * as it is built.
     */
    public PedidoItemImpostos$TypeAdapter(Gson gson)
    {
        mGson = gson;
    }

    /**
     * Returns null for a JSON null or for any value that is not an object. Otherwise it returns a
     * new object whose properties come from the matching keys, with every other property left at
     * its field default.
     */
    @Override
    public PedidoItemImpostos read(JsonReader reader) throws IOException
    {
        // The null token is consumed with nextNull before returning. Returning without consuming
        // it would leave the reader positioned on that token, and the caller's next read would see
        // it again.
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }

        // Any other non-object value, such as a number, string, boolean or a whole array, is
        // skipped in full and yields null instead of an exception. The reader is left just past
        // that value.
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        // Keys that are absent keep the values of a freshly constructed object: null for every
        // Double property, 0.0 for double and false for boolean, because none of the entity's
        // fields has an initializer.
        PedidoItemImpostos obj = new PedidoItemImpostos();
        // Keys are matched by exact, case-sensitive name; "iva" does not match "IVA". A key that
        // appears twice is read twice, and the later value replaces the earlier one.
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                // Boxed Double properties are read with KnownTypeAdapters.DOUBLE, and the result
                // goes straight to the setter with no default substituted here.
                case "valorReducaoSimplesNacional":
                    obj.setValorReducaoSimplesNacional(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "percReducaoSimplesNacional":
                    obj.setPercReducaoSimplesNacional(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorST_PrecoTabela":
                    obj.setValorST_PrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "baseST_PrecoTabela":
                    obj.setBaseST_PrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorIPI_PrecoTabela":
                    obj.setValorIPI_PrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorFECP_PrecoTabela":
                    obj.setValorFECP_PrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "baseFECP_PrecoTabela":
                    obj.setBaseFECP_PrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorST_PrecoVenda":
                    obj.setValorST_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "baseST_PrecoVenda":
                    obj.setBaseST_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorIPI_PrecoVenda":
                    obj.setValorIPI_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorFECP_PrecoVenda":
                    obj.setValorFECP_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "baseFECP_PrecoVenda":
                    obj.setBaseFECP_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorST_PrecoBaseCC":
                    obj.setValorST_PrecoBaseCC(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "baseST_PrecoBaseCC":
                    obj.setBaseST_PrecoBaseCC(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorIPI_PrecoBaseCC":
                    obj.setValorIPI_PrecoBaseCC(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorFECP_PrecoBaseCC":
                    obj.setValorFECP_PrecoBaseCC(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "baseFECP_PrecoBaseCC":
                    obj.setBaseFECP_PrecoBaseCC(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                // The IBS and CBS keys end in _PrecoContaCorrente rather than _PrecoBaseCC,
                // matching their getter and setter names. A payload using the BaseCC spelling for
                // these would fall through to the default branch and be skipped.
                case "valorIBS_PrecoTabela":
                    obj.setValorIBS_PrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorIBS_PrecoVenda":
                    obj.setValorIBS_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorIBS_PrecoContaCorrente":
                    obj.setValorIBS_PrecoContaCorrente(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorCBS_PrecoTabela":
                    obj.setValorCBS_PrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorCBS_PrecoVenda":
                    obj.setValorCBS_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorCBS_PrecoContaCorrente":
                    obj.setValorCBS_PrecoContaCorrente(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                // Primitive double properties use PrimitiveDoubleTypeAdapter, which receives the
                // object's current value as its second argument. Because obj is new, that value is
                // 0.0 unless the same key has already appeared earlier in this object.
                case "IVA":
                    obj.setIVA(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getIVA()));
                    break;
                case "percReducaoBaseST":
                    obj.setPercReducaoBaseST(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getPercReducaoBaseST()));
                    break;
                case "percIPI_PrecoVenda":
                    obj.setPercIPI_PrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getPercIPI_PrecoVenda()));
                    break;
                case "percST_PrecoVenda":
                    obj.setPercST_PrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getPercST_PrecoVenda()));
                    break;
                case "percIPI_PrecoTabela":
                    obj.setPercIPI_PrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getPercIPI_PrecoTabela()));
                    break;
                case "percIPI_PrecoBaseCC":
                    obj.setPercIPI_PrecoBaseCC(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getPercIPI_PrecoBaseCC()));
                    break;
                // Primitive boolean properties follow the same pattern with
                // PrimitiveBooleanTypeAdapter. The current value, false on a new object, is passed
                // as the second argument.
                case "calculadoST_PrecoVenda":
                    obj.setCalculadoST_PrecoVenda(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isCalculadoST_PrecoVenda()));
                    break;
                case "calculadoST_PrecoTabela":
                    obj.setCalculadoST_PrecoTabela(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isCalculadoST_PrecoTabela()));
                    break;
                case "calculadoST_PrecoBaseCC":
                    obj.setCalculadoST_PrecoBaseCC(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isCalculadoST_PrecoBaseCC()));
                    break;
                case "calculadoTribPrecificada_PrecoVenda":
                    obj.setCalculadoTribPrecificada_PrecoVenda(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isCalculadoTribPrecificada_PrecoVenda()));
                    break;
                case "calculadoTribPrecificada_PrecoTabela":
                    obj.setCalculadoTribPrecificada_PrecoTabela(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isCalculadoTribPrecificada_PrecoTabela()));
                    break;
                case "calculadoTribPrecificada_PrecoBaseCC":
                    obj.setCalculadoTribPrecificada_PrecoBaseCC(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isCalculadoTribPrecificada_PrecoBaseCC()));
                    break;
                // These three tax-free prices are boxed and use the DOUBLE adapter again, unlike
                // the flags and percentages just above.
                case "precoVenda_SemImpostos":
                    obj.setPrecoVenda_SemImpostos(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "precoTabela_SemImpostos":
                    obj.setPrecoTabela_SemImpostos(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "precoBaseCC_SemImpostos":
                    obj.setPrecoBaseCC_SemImpostos(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                // valorSUFRAMA is primitive but valorPIS_SUFRAMA, next, is boxed. Each key must
                // keep its own adapter kind, or the value passed to the setter will not match its
                // parameter type.
                case "valorSUFRAMA":
                    obj.setValorSUFRAMA(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorSUFRAMA()));
                    break;
                case "valorPIS_SUFRAMA":
                    obj.setValorPIS_SUFRAMA(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorSUFRAMA_PrecoVenda":
                    obj.setValorSUFRAMA_PrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorSUFRAMA_PrecoVenda()));
                    break;
                case "valorSUFRAMA_PrecoTabela":
                    obj.setValorSUFRAMA_PrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorSUFRAMA_PrecoTabela()));
                    break;
                case "valorSUFRAMA_PrecoBaseCC":
                    obj.setValorSUFRAMA_PrecoBaseCC(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorSUFRAMA_PrecoBaseCC()));
                    break;
                case "valorPIS_PrecoVenda":
                    obj.setValorPIS_PrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorPIS_PrecoVenda()));
                    break;
                case "valorPIS_PrecoTabela":
                    obj.setValorPIS_PrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorPIS_PrecoTabela()));
                    break;
                case "valorPIS_PrecoBaseCC":
                    obj.setValorPIS_PrecoBaseCC(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorPIS_PrecoBaseCC()));
                    break;
                case "valorCOFINS_PrecoVenda":
                    obj.setValorCOFINS_PrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorCOFINS_PrecoVenda()));
                    break;
                case "valorCOFINS_PrecoTabela":
                    obj.setValorCOFINS_PrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorCOFINS_PrecoTabela()));
                    break;
                case "valorCOFINS_PrecoBaseCC":
                    obj.setValorCOFINS_PrecoBaseCC(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorCOFINS_PrecoBaseCC()));
                    break;
                // Sale-price GNRE ST and valorRepasse are boxed, while valorRealST_PrecoTabela,
                // between them, is primitive.
                case "valorST_GNRE_PrecoVenda":
                    obj.setValorST_GNRE_PrecoVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorRealST_PrecoTabela":
                    obj.setValorRealST_PrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorRealST_PrecoTabela()));
                    break;
                case "valorRepasse":
                    obj.setValorRepasse(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                // valorICMS is the single, origin-independent ICMS field. The three keys that
                // follow fill the separate per-origin copies.
                case "valorICMS":
                    obj.setValorICMS(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorICMS()));
                    break;
                case "valorICMS_PrecoTabela":
                    obj.setValorICMS_PrecoTabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorICMS_PrecoTabela()));
                    break;
                case "valorICMS_PrecoVenda":
                    obj.setValorICMS_PrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorICMS_PrecoVenda()));
                    break;
                case "valorICMS_PrecoBaseCC":
                    obj.setValorICMS_PrecoBaseCC(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorICMS_PrecoBaseCC()));
                    break;
                case "valorBaseICMS":
                    obj.setValorBaseICMS(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorBaseICMS()));
                    break;
                case "politicaAlterada":
                    obj.setPoliticaAlterada(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isPoliticaAlterada()));
                    break;
                case "valorICMSAntecipado":
                    obj.setValorICMSAntecipado(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, obj.getValorICMSAntecipado()));
                    break;
                case "ICMSCalculado":
                    obj.setICMSCalculado(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isICMSCalculado()));
                    break;
                case "impostosCalculados":
                    obj.setImpostosCalculados(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isImpostosCalculados()));
                    break;
                case "possuiICMSPartilha_PrecoVenda":
                    obj.setPossuiICMSPartilha_PrecoVenda(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isPossuiICMSPartilha_PrecoVenda()));
                    break;
                case "possuiICMSPartilha_PrecoTabela":
                    obj.setPossuiICMSPartilha_PrecoTabela(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isPossuiICMSPartilha_PrecoTabela()));
                    break;
                case "possuiICMSPartilha_PrecoBaseCC":
                    obj.setPossuiICMSPartilha_PrecoBaseCC(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isPossuiICMSPartilha_PrecoBaseCC()));
                    break;
                case "possuiReducaoSNlCalculado_PrecoVenda":
                    obj.setPossuiReducaoSNlCalculado_PrecoVenda(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isPossuiReducaoSNlCalculado_PrecoVenda()));
                    break;
                case "possuiReducaoSNlCalculado_PrecoTabela":
                    obj.setPossuiReducaoSNlCalculado_PrecoTabela(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isPossuiReducaoSNlCalculado_PrecoTabela()));
                    break;
                case "possuiReducaoSNlCalculado_PrecoBaseCC":
                    obj.setPossuiReducaoSNlCalculado_PrecoBaseCC(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, obj.isPossuiReducaoSNlCalculado_PrecoBaseCC()));
                    break;
                // Unknown keys have their whole value skipped, including nested objects or arrays.
                // This keeps the reader aligned on the next name, so extra fields in the JSON are
                // tolerated rather than rejected.
                default:
                    reader.skipValue();
            }
        }
        // Consumes the closing brace. Without this call, the enclosing reader would still be
        // inside this object when reading continues.
        reader.endObject();
        return obj;
    }

    /**
     * A null entity is written as JSON null; any other entity is written as an object whose keys
     * are exactly those that read accepts.
     */
    @Override
    public void write(JsonWriter out, PedidoItemImpostos value) throws IOException
    {
        // nullValue is required here because a name may already have been written by an enclosing
        // adapter, and that name must be followed by a value.
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        // A Double property is written only when non-null, so null becomes a missing key. Reading
        // that output leaves the field at its null default, which keeps round trips consistent.
        if (value.getValorReducaoSimplesNacional() != null) {
            out.name("valorReducaoSimplesNacional");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorReducaoSimplesNacional());
        }
        if (value.getPercReducaoSimplesNacional() != null) {
            out.name("percReducaoSimplesNacional");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercReducaoSimplesNacional());
        }
        if (value.getValorST_PrecoTabela() != null) {
            out.name("valorST_PrecoTabela");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorST_PrecoTabela());
        }
        if (value.getBaseST_PrecoTabela() != null) {
            out.name("baseST_PrecoTabela");
            KnownTypeAdapters.DOUBLE.write(out, value.getBaseST_PrecoTabela());
        }
        if (value.getValorIPI_PrecoTabela() != null) {
            out.name("valorIPI_PrecoTabela");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorIPI_PrecoTabela());
        }
        if (value.getValorFECP_PrecoTabela() != null) {
            out.name("valorFECP_PrecoTabela");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorFECP_PrecoTabela());
        }
        if (value.getBaseFECP_PrecoTabela() != null) {
            out.name("baseFECP_PrecoTabela");
            KnownTypeAdapters.DOUBLE.write(out, value.getBaseFECP_PrecoTabela());
        }
        if (value.getValorST_PrecoVenda() != null) {
            out.name("valorST_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorST_PrecoVenda());
        }
        if (value.getBaseST_PrecoVenda() != null) {
            out.name("baseST_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getBaseST_PrecoVenda());
        }
        if (value.getValorIPI_PrecoVenda() != null) {
            out.name("valorIPI_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorIPI_PrecoVenda());
        }
        if (value.getValorFECP_PrecoVenda() != null) {
            out.name("valorFECP_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorFECP_PrecoVenda());
        }
        if (value.getBaseFECP_PrecoVenda() != null) {
            out.name("baseFECP_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getBaseFECP_PrecoVenda());
        }
        if (value.getValorST_PrecoBaseCC() != null) {
            out.name("valorST_PrecoBaseCC");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorST_PrecoBaseCC());
        }
        if (value.getBaseST_PrecoBaseCC() != null) {
            out.name("baseST_PrecoBaseCC");
            KnownTypeAdapters.DOUBLE.write(out, value.getBaseST_PrecoBaseCC());
        }
        if (value.getValorIPI_PrecoBaseCC() != null) {
            out.name("valorIPI_PrecoBaseCC");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorIPI_PrecoBaseCC());
        }
        if (value.getValorFECP_PrecoBaseCC() != null) {
            out.name("valorFECP_PrecoBaseCC");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorFECP_PrecoBaseCC());
        }
        if (value.getBaseFECP_PrecoBaseCC() != null) {
            out.name("baseFECP_PrecoBaseCC");
            KnownTypeAdapters.DOUBLE.write(out, value.getBaseFECP_PrecoBaseCC());
        }
        if (value.getValorIBS_PrecoTabela() != null) {
            out.name("valorIBS_PrecoTabela");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorIBS_PrecoTabela());
        }
        if (value.getValorIBS_PrecoVenda() != null) {
            out.name("valorIBS_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorIBS_PrecoVenda());
        }
        if (value.getValorIBS_PrecoContaCorrente() != null) {
            out.name("valorIBS_PrecoContaCorrente");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorIBS_PrecoContaCorrente());
        }
        if (value.getValorCBS_PrecoTabela() != null) {
            out.name("valorCBS_PrecoTabela");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorCBS_PrecoTabela());
        }
        if (value.getValorCBS_PrecoVenda() != null) {
            out.name("valorCBS_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorCBS_PrecoVenda());
        }
        if (value.getValorCBS_PrecoContaCorrente() != null) {
            out.name("valorCBS_PrecoContaCorrente");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorCBS_PrecoContaCorrente());
        }
        // Primitive properties are written unconditionally, so 0.0 appears explicitly in the
        // output. JsonWriter.value(double) rejects NaN and infinite values unless the writer is
        // lenient, so such a value in any of these fields makes the whole write throw.
        out.name("IVA");
        out.value(value.getIVA());
        out.name("percReducaoBaseST");
        out.value(value.getPercReducaoBaseST());
        out.name("percIPI_PrecoVenda");
        out.value(value.getPercIPI_PrecoVenda());
        out.name("percST_PrecoVenda");
        out.value(value.getPercST_PrecoVenda());
        out.name("percIPI_PrecoTabela");
        out.value(value.getPercIPI_PrecoTabela());
        out.name("percIPI_PrecoBaseCC");
        out.value(value.getPercIPI_PrecoBaseCC());
        // Boolean flags are always written, so false appears explicitly rather than as a missing
        // key.
        out.name("calculadoST_PrecoVenda");
        out.value(value.isCalculadoST_PrecoVenda());
        out.name("calculadoST_PrecoTabela");
        out.value(value.isCalculadoST_PrecoTabela());
        out.name("calculadoST_PrecoBaseCC");
        out.value(value.isCalculadoST_PrecoBaseCC());
        out.name("calculadoTribPrecificada_PrecoVenda");
        out.value(value.isCalculadoTribPrecificada_PrecoVenda());
        out.name("calculadoTribPrecificada_PrecoTabela");
        out.value(value.isCalculadoTribPrecificada_PrecoTabela());
        out.name("calculadoTribPrecificada_PrecoBaseCC");
        out.value(value.isCalculadoTribPrecificada_PrecoBaseCC());
        // The tax-free prices are boxed again and are written only when set.
        if (value.getPrecoVenda_SemImpostos() != null) {
            out.name("precoVenda_SemImpostos");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoVenda_SemImpostos());
        }
        if (value.getPrecoTabela_SemImpostos() != null) {
            out.name("precoTabela_SemImpostos");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoTabela_SemImpostos());
        }
        if (value.getPrecoBaseCC_SemImpostos() != null) {
            out.name("precoBaseCC_SemImpostos");
            KnownTypeAdapters.DOUBLE.write(out, value.getPrecoBaseCC_SemImpostos());
        }
        // valorSUFRAMA is always present in the output, while valorPIS_SUFRAMA, just below, can be
        // absent. A consumer must not assume the two keys appear together.
        out.name("valorSUFRAMA");
        out.value(value.getValorSUFRAMA());
        if (value.getValorPIS_SUFRAMA() != null) {
            out.name("valorPIS_SUFRAMA");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorPIS_SUFRAMA());
        }
        // The per-origin SUFRAMA, PIS and COFINS amounts are primitives. They are emitted for all
        // three origins even when only one origin was ever computed.
        out.name("valorSUFRAMA_PrecoVenda");
        out.value(value.getValorSUFRAMA_PrecoVenda());
        out.name("valorSUFRAMA_PrecoTabela");
        out.value(value.getValorSUFRAMA_PrecoTabela());
        out.name("valorSUFRAMA_PrecoBaseCC");
        out.value(value.getValorSUFRAMA_PrecoBaseCC());
        out.name("valorPIS_PrecoVenda");
        out.value(value.getValorPIS_PrecoVenda());
        out.name("valorPIS_PrecoTabela");
        out.value(value.getValorPIS_PrecoTabela());
        out.name("valorPIS_PrecoBaseCC");
        out.value(value.getValorPIS_PrecoBaseCC());
        out.name("valorCOFINS_PrecoVenda");
        out.value(value.getValorCOFINS_PrecoVenda());
        out.name("valorCOFINS_PrecoTabela");
        out.value(value.getValorCOFINS_PrecoTabela());
        out.name("valorCOFINS_PrecoBaseCC");
        out.value(value.getValorCOFINS_PrecoBaseCC());
        // Only the sale-price copy of GNRE ST exists, and it is omitted when null.
        if (value.getValorST_GNRE_PrecoVenda() != null) {
            out.name("valorST_GNRE_PrecoVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorST_GNRE_PrecoVenda());
        }
        // valorRealST_PrecoTabela has only a table copy and is always written; valorRepasse after
        // it is written only when non-null.
        out.name("valorRealST_PrecoTabela");
        out.value(value.getValorRealST_PrecoTabela());
        if (value.getValorRepasse() != null) {
            out.name("valorRepasse");
            KnownTypeAdapters.DOUBLE.write(out, value.getValorRepasse());
        }
        // The single valorICMS comes first, followed by the three per-origin ICMS copies, the ICMS
        // base and the anticipated ICMS, all always written.
        out.name("valorICMS");
        out.value(value.getValorICMS());
        out.name("valorICMS_PrecoTabela");
        out.value(value.getValorICMS_PrecoTabela());
        out.name("valorICMS_PrecoVenda");
        out.value(value.getValorICMS_PrecoVenda());
        out.name("valorICMS_PrecoBaseCC");
        out.value(value.getValorICMS_PrecoBaseCC());
        out.name("valorBaseICMS");
        out.value(value.getValorBaseICMS());
        // The remaining flags are written unconditionally, one for each property.
        out.name("politicaAlterada");
        out.value(value.isPoliticaAlterada());
        out.name("valorICMSAntecipado");
        out.value(value.getValorICMSAntecipado());
        out.name("ICMSCalculado");
        out.value(value.isICMSCalculado());
        out.name("impostosCalculados");
        out.value(value.isImpostosCalculados());
        out.name("possuiICMSPartilha_PrecoVenda");
        out.value(value.isPossuiICMSPartilha_PrecoVenda());
        out.name("possuiICMSPartilha_PrecoTabela");
        out.value(value.isPossuiICMSPartilha_PrecoTabela());
        out.name("possuiICMSPartilha_PrecoBaseCC");
        out.value(value.isPossuiICMSPartilha_PrecoBaseCC());
        out.name("possuiReducaoSNlCalculado_PrecoVenda");
        out.value(value.isPossuiReducaoSNlCalculado_PrecoVenda());
        out.name("possuiReducaoSNlCalculado_PrecoTabela");
        out.value(value.isPossuiReducaoSNlCalculado_PrecoTabela());
        out.name("possuiReducaoSNlCalculado_PrecoBaseCC");
        out.value(value.isPossuiReducaoSNlCalculado_PrecoBaseCC());

        // Closes the object opened above. Every exit after beginObject passes through here,
        // because none of the branches in between returns early.
        out.endObject();
    }
}
