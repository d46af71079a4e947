/*
 * Converts ClienteParamComl objects to and from JSON objects for Gson, tying each JSON key to one
 * property through its getter and setter. read works through the object key by key and switches on
 * the exact key text. Each value goes to a scalar adapter, or, for the two Plpag-typed properties,
 * to a Plpag adapter that the constructor fetches once from the Gson instance and keeps. write
 * emits keys in a fixed order of its own. It always writes the primitive-typed properties and
 * writes each boxed or object property only when it is non-null, so the output of write can be fed
 * back to read.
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

/**
 * Each instance is bound to the Gson passed to its constructor, because the nested Plpag adapter
 * is resolved from that Gson; an instance should not be reused with a Gson that maps Plpag
 * differently.
 */
public final class ClienteParamComl$TypeAdapter
    extends TypeAdapter<ClienteParamComl> {
  /**
   * Static token for ClienteParamComl that can serve as the lookup key when asking Gson for this
   * type's adapter, the same way the constructor uses Plpag$TypeAdapter.TYPE_TOKEN.
   */
  public static final TypeToken<ClienteParamComl> TYPE_TOKEN =
      TypeToken.get(ClienteParamComl.class);

  private final Gson gson;

  /**
   * Single Plpag adapter shared by plpagEtico and plpagGenerico, used both when reading and when
   * writing.
   */
  private final TypeAdapter<Plpag> plpagTypeAdapter;

  public ClienteParamComl$TypeAdapter(Gson gson) {
    this.gson = gson;

    // Resolving the Plpag adapter here, once, means read and write never go back to Gson for each
    // value. getAdapter returns whatever adapter this Gson holds for Plpag, so a custom Plpag
    // registration on the Gson takes effect in both directions.
    this.plpagTypeAdapter = gson.getAdapter(Plpag$TypeAdapter.TYPE_TOKEN);
  }

  /**
   * Returns null, not an exception, for a JSON null and for any value that is not an object. For
   * input [1,2] the whole array is skipped with skipValue and null comes back, leaving the reader
   * after the array so the enclosing parse can go on.
   */
  @Override
  public ClienteParamComl read(JsonReader in) throws IOException {
    final JsonToken peek = in.peek();
    if (JsonToken.NULL == peek) {
      // The null token must be consumed here; otherwise the caller's next read would still see it.
      in.nextNull();
      return null;
    }
    if (JsonToken.BEGIN_OBJECT != peek) {
      in.skipValue();
      return null;
    }
    in.beginObject();
    // Starts from a fresh instance, so any key absent from the JSON leaves its property at the
    // bean's default: null for boxed types, and 0, 0.0 or false for primitives. A key that appears
    // twice goes through its setter twice, and the later value wins.
    final ClienteParamComl result = new ClienteParamComl();
    while (in.hasNext()) {
      final String name = in.nextName();
      // Matching is exact and case-sensitive. "UtilizaPlPagMedicamento", "CodPlPagEtico" and
      // "CodPlPagGenerico" start with a capital letter, so a JSON key "utilizaPlPagMedicamento"
      // falls to default, is skipped, and the property stays false.
      switch (name) {
        case "codcli":
          // For primitive properties the current value is passed to the reader as the fallback for
          // a JSON null. With "codcli": null the field keeps the 0 of the fresh instance instead
          // of the read failing.
          result.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodcli()));
          break;
        case "codVendedor01":
          result.setCodVendedor01(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "codVendedor02":
          result.setCodVendedor02(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "codVendedor03":
          result.setCodVendedor03(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "codVendedor04":
          result.setCodVendedor04(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "codVendedor05":
          result.setCodVendedor05(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "nomeVendedor01":
          // Gson's STRING adapter returns null for a JSON null and turns other scalar tokens into
          // text. A JSON true becomes "true" and the number 12 becomes "12", so the String
          // properties accept booleans and numbers too.
          result.setNomeVendedor01(TypeAdapters.STRING.read(in));
          break;
        case "nomeVendedor02":
          result.setNomeVendedor02(TypeAdapters.STRING.read(in));
          break;
        case "nomeVendedor03":
          result.setNomeVendedor03(TypeAdapters.STRING.read(in));
          break;
        case "nomeVendedor04":
          result.setNomeVendedor04(TypeAdapters.STRING.read(in));
          break;
        case "nomeVendedor05":
          result.setNomeVendedor05(TypeAdapters.STRING.read(in));
          break;
        case "perComCli":
          result.setPerComCli(KnownTypeAdapters.DOUBLE.read(in));
          break;
        case "validarMultiploVenda":
          // Read as text, unlike the Boolean flags near it, so a JSON true arrives here as the
          // string "true".
          result.setValidarMultiploVenda(TypeAdapters.STRING.read(in));
          break;
        case "validarCampanhaBrinde":
          // Gson's BOOLEAN adapter returns null for a JSON null and also accepts a string token:
          // "true" in any letter case gives true, and any other string gives false.
          result.setValidarCampanhaBrinde(TypeAdapters.BOOLEAN.read(in));
          break;
        case "aceitaVendaFracao":
          result.setAceitaVendaFracao(TypeAdapters.BOOLEAN.read(in));
          break;
        case "percDesc":
          result.setPercDesc(KnownTypeAdapters.DOUBLE.read(in));
          break;
        case "plpagneg":
          result.setPlpagneg(TypeAdapters.BOOLEAN.read(in));
          break;
        case "clienteMonitorado":
          result.setClienteMonitorado(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda1":
          result.setCondvenda1(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda2":
          result.setCondvenda2(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda3":
          result.setCondvenda3(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda4":
          result.setCondvenda4(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda5":
          result.setCondvenda5(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda6":
          result.setCondvenda6(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda7":
          result.setCondvenda7(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda8":
          result.setCondvenda8(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda9":
          result.setCondvenda9(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda10":
          result.setCondvenda10(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda11":
          result.setCondvenda11(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda12":
          result.setCondvenda12(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda13":
          result.setCondvenda13(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda14":
          result.setCondvenda14(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda20":
          result.setCondvenda20(TypeAdapters.BOOLEAN.read(in));
          break;
        case "condvenda30":
          result.setCondvenda30(TypeAdapters.BOOLEAN.read(in));
          break;
        case "bloqueioDefinitivo":
          result.setBloqueioDefinitivo(TypeAdapters.BOOLEAN.read(in));
          break;
        case "prazoAdicional":
          result.setPrazoAdicional(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "origemPreco":
          result.setOrigemPreco(TypeAdapters.STRING.read(in));
          break;
        case "codigoCNAE":
          result.setCodigoCNAE(TypeAdapters.STRING.read(in));
          break;
        case "usaDescFinSeparadoDescCom":
          result.setUsaDescFinSeparadoDescCom(TypeAdapters.STRING.read(in));
          break;
        case "validaValorMaximoVendaPF":
          // This key and the other four primitive boolean keys (forcarEmbalagemMaster,
          // bloquearPoliticas, UtilizaPlPagMedicamento, ignoreCoordinates) cannot become null,
          // unlike the Boolean keys; a JSON null keeps false from the fresh instance.
          result.setValidaValorMaximoVendaPF(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isValidaValorMaximoVendaPF()));
          break;
        case "percindenizacao":
          result.setPercindenizacao(KnownTypeAdapters.DOUBLE.read(in));
          break;
        case "forcarEmbalagemMaster":
          result.setForcarEmbalagemMaster(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isForcarEmbalagemMaster()));
          break;
        case "bloquearPoliticas":
          result.setBloquearPoliticas(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isBloquearPoliticas()));
          break;
        case "codpromo":
          result.setCodpromo(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "percDescMax":
          result.setPercDescMax(KnownTypeAdapters.DOUBLE.read(in));
          break;
        case "tempoAtendimentoMinimo":
          result.setTempoAtendimentoMinimo(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "tempoAtendimentoIdeal":
          result.setTempoAtendimentoIdeal(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "bloquearMovimentacaoCC":
          result.setBloquearMovimentacaoCC(TypeAdapters.BOOLEAN.read(in));
          break;
        case "percLucratividadeMinimaPedido":
          result.setPercLucratividadeMinimaPedido(KnownTypeAdapters.DOUBLE.read(in));
          break;
        case "percLucratividadeMinimaProduto":
          result.setPercLucratividadeMinimaProduto(KnownTypeAdapters.DOUBLE.read(in));
          break;
        case "permiteCompartilhamentoDocs":
          result.setPermiteCompartilhamentoDocs(TypeAdapters.BOOLEAN.read(in));
          break;
        case "prazoMedioVenda":
          result.setPrazoMedioVenda(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "UtilizaPlPagMedicamento":
          result.setUtilizaPlPagMedicamento(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isUtilizaPlPagMedicamento()));
          break;
        case "CodPlPagEtico":
          result.setCodPlPagEtico(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "CodPlPagGenerico":
          result.setCodPlPagGenerico(KnownTypeAdapters.INTEGER.read(in));
          break;
        case "plpagEtico":
          // The whole nested value goes to the cached Plpag adapter, which must consume all of it
          // so that the loop resumes at the next key name.
          result.setPlpagEtico(plpagTypeAdapter.read(in));
          break;
        case "plpagGenerico":
          result.setPlpagGenerico(plpagTypeAdapter.read(in));
          break;
        case "permiteDescAcimaPermitido":
          result.setPermiteDescAcimaPermitido(TypeAdapters.BOOLEAN.read(in));
          break;
        case "vlOutrosValores":
          // vlOutrosValores is the only primitive double; a JSON null keeps 0.0.
          result.setVlOutrosValores(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, result.getVlOutrosValores()));
          break;
        case "ignoreCoordinates":
          result.setIgnoreCoordinates(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, result.isIgnoreCoordinates()));
          break;
        case "codFilialPrefFV":
          result.setCodFilialPrefFV(TypeAdapters.STRING.read(in));
          break;
        case "codFilialPrefTLM":
          result.setCodFilialPrefTLM(TypeAdapters.STRING.read(in));
          break;
        case "codFilialPrefWEB":
          result.setCodFilialPrefWEB(TypeAdapters.STRING.read(in));
          break;
        case "codtabvenda":
          result.setCodtabvenda(KnownTypeAdapters.INTEGER.read(in));
          break;
        default:
          // Unknown keys are consumed with skipValue, which skips nested objects and arrays whole,
          // so extra keys in the input do not break parsing and are not kept anywhere.
          in.skipValue();
      }
    }
    // Reached only after hasNext reports no more names; endObject consumes the closing brace so
    // the caller's reader continues after this object.
    in.endObject();
    return result;
  }

  /**
   * Keys are written in this method's own order, which differs from the bean's field order. Null
   * boxed properties are left out entirely, so reading the output back gives them null again, the
   * default of the fresh instance.
   */
  @Override
  public void write(JsonWriter out, ClienteParamComl value) throws IOException {
    if (null == value) {
      // A null bean becomes a JSON null, and read turns a JSON null back into null.
      out.nullValue();
      return;
    }
    out.beginObject();
    // codcli is written even when it is 0, because a primitive has no unset state. A freshly built
    // bean writes exactly seven keys: codcli 0, vlOutrosValores 0.0, and five primitive booleans
    // set to false.
    out.name("codcli");
    out.value(value.getCodcli());
    if (null != value.getCodVendedor01()) {
      out.name("codVendedor01");
      KnownTypeAdapters.INTEGER.write(out, value.getCodVendedor01());
    }
    if (null != value.getCodVendedor02()) {
      out.name("codVendedor02");
      KnownTypeAdapters.INTEGER.write(out, value.getCodVendedor02());
    }
    if (null != value.getCodVendedor03()) {
      out.name("codVendedor03");
      KnownTypeAdapters.INTEGER.write(out, value.getCodVendedor03());
    }
    if (null != value.getCodVendedor04()) {
      out.name("codVendedor04");
      KnownTypeAdapters.INTEGER.write(out, value.getCodVendedor04());
    }
    if (null != value.getCodVendedor05()) {
      out.name("codVendedor05");
      KnownTypeAdapters.INTEGER.write(out, value.getCodVendedor05());
    }
    if (null != value.getNomeVendedor01()) {
      out.name("nomeVendedor01");
      TypeAdapters.STRING.write(out, value.getNomeVendedor01());
    }
    if (null != value.getNomeVendedor02()) {
      out.name("nomeVendedor02");
      TypeAdapters.STRING.write(out, value.getNomeVendedor02());
    }
    if (null != value.getNomeVendedor03()) {
      out.name("nomeVendedor03");
      TypeAdapters.STRING.write(out, value.getNomeVendedor03());
    }
    if (null != value.getNomeVendedor04()) {
      out.name("nomeVendedor04");
      TypeAdapters.STRING.write(out, value.getNomeVendedor04());
    }
    if (null != value.getNomeVendedor05()) {
      out.name("nomeVendedor05");
      TypeAdapters.STRING.write(out, value.getNomeVendedor05());
    }
    if (null != value.getPerComCli()) {
      out.name("perComCli");
      KnownTypeAdapters.DOUBLE.write(out, value.getPerComCli());
    }
    if (null != value.getValidarMultiploVenda()) {
      out.name("validarMultiploVenda");
      TypeAdapters.STRING.write(out, value.getValidarMultiploVenda());
    }
    if (null != value.getValidarCampanhaBrinde()) {
      out.name("validarCampanhaBrinde");
      TypeAdapters.BOOLEAN.write(out, value.getValidarCampanhaBrinde());
    }
    if (null != value.getAceitaVendaFracao()) {
      out.name("aceitaVendaFracao");
      TypeAdapters.BOOLEAN.write(out, value.getAceitaVendaFracao());
    }
    if (null != value.getPercDesc()) {
      out.name("percDesc");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercDesc());
    }
    // isPlpagneg returns a Boolean despite its is prefix, so it gets the same null check as the
    // other boxed flags.
    if (null != value.isPlpagneg()) {
      out.name("plpagneg");
      TypeAdapters.BOOLEAN.write(out, value.isPlpagneg());
    }
    if (null != value.getClienteMonitorado()) {
      out.name("clienteMonitorado");
      TypeAdapters.BOOLEAN.write(out, value.getClienteMonitorado());
    }
    if (null != value.getCondvenda1()) {
      out.name("condvenda1");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda1());
    }
    if (null != value.getCondvenda2()) {
      out.name("condvenda2");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda2());
    }
    if (null != value.getCondvenda3()) {
      out.name("condvenda3");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda3());
    }
    if (null != value.getCondvenda4()) {
      out.name("condvenda4");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda4());
    }
    if (null != value.getCondvenda5()) {
      out.name("condvenda5");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda5());
    }
    if (null != value.getCondvenda6()) {
      out.name("condvenda6");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda6());
    }
    if (null != value.getCondvenda7()) {
      out.name("condvenda7");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda7());
    }
    if (null != value.getCondvenda8()) {
      out.name("condvenda8");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda8());
    }
    if (null != value.getCondvenda9()) {
      out.name("condvenda9");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda9());
    }
    if (null != value.getCondvenda10()) {
      out.name("condvenda10");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda10());
    }
    if (null != value.getCondvenda11()) {
      out.name("condvenda11");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda11());
    }
    if (null != value.getCondvenda12()) {
      out.name("condvenda12");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda12());
    }
    if (null != value.getCondvenda13()) {
      out.name("condvenda13");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda13());
    }
    if (null != value.getCondvenda14()) {
      out.name("condvenda14");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda14());
    }
    if (null != value.getCondvenda20()) {
      out.name("condvenda20");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda20());
    }
    if (null != value.getCondvenda30()) {
      out.name("condvenda30");
      TypeAdapters.BOOLEAN.write(out, value.getCondvenda30());
    }
    if (null != value.getBloqueioDefinitivo()) {
      out.name("bloqueioDefinitivo");
      TypeAdapters.BOOLEAN.write(out, value.getBloqueioDefinitivo());
    }
    if (null != value.getPrazoAdicional()) {
      out.name("prazoAdicional");
      KnownTypeAdapters.INTEGER.write(out, value.getPrazoAdicional());
    }
    if (null != value.getOrigemPreco()) {
      out.name("origemPreco");
      TypeAdapters.STRING.write(out, value.getOrigemPreco());
    }
    if (null != value.getCodigoCNAE()) {
      out.name("codigoCNAE");
      TypeAdapters.STRING.write(out, value.getCodigoCNAE());
    }
    if (null != value.getUsaDescFinSeparadoDescCom()) {
      out.name("usaDescFinSeparadoDescCom");
      TypeAdapters.STRING.write(out, value.getUsaDescFinSeparadoDescCom());
    }
    // Primitive booleans skip the null check and go straight to out.value, so false is always
    // present in the output.
    out.name("validaValorMaximoVendaPF");
    out.value(value.isValidaValorMaximoVendaPF());
    if (null != value.getPercindenizacao()) {
      out.name("percindenizacao");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercindenizacao());
    }
    out.name("forcarEmbalagemMaster");
    out.value(value.isForcarEmbalagemMaster());
    out.name("bloquearPoliticas");
    out.value(value.isBloquearPoliticas());
    if (null != value.getCodpromo()) {
      out.name("codpromo");
      KnownTypeAdapters.INTEGER.write(out, value.getCodpromo());
    }
    if (null != value.getPercDescMax()) {
      out.name("percDescMax");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercDescMax());
    }
    if (null != value.getTempoAtendimentoMinimo()) {
      out.name("tempoAtendimentoMinimo");
      KnownTypeAdapters.INTEGER.write(out, value.getTempoAtendimentoMinimo());
    }
    if (null != value.getTempoAtendimentoIdeal()) {
      out.name("tempoAtendimentoIdeal");
      KnownTypeAdapters.INTEGER.write(out, value.getTempoAtendimentoIdeal());
    }
    if (null != value.getBloquearMovimentacaoCC()) {
      out.name("bloquearMovimentacaoCC");
      TypeAdapters.BOOLEAN.write(out, value.getBloquearMovimentacaoCC());
    }
    if (null != value.getPercLucratividadeMinimaPedido()) {
      out.name("percLucratividadeMinimaPedido");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercLucratividadeMinimaPedido());
    }
    if (null != value.getPercLucratividadeMinimaProduto()) {
      out.name("percLucratividadeMinimaProduto");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercLucratividadeMinimaProduto());
    }
    if (null != value.getPermiteCompartilhamentoDocs()) {
      out.name("permiteCompartilhamentoDocs");
      TypeAdapters.BOOLEAN.write(out, value.getPermiteCompartilhamentoDocs());
    }
    if (null != value.getPrazoMedioVenda()) {
      out.name("prazoMedioVenda");
      KnownTypeAdapters.INTEGER.write(out, value.getPrazoMedioVenda());
    }
    // The key keeps its leading capital to match the case in read; changing the spelling in one
    // method without the other means the value no longer survives a round trip.
    out.name("UtilizaPlPagMedicamento");
    out.value(value.isUtilizaPlPagMedicamento());
    if (null != value.getCodPlPagEtico()) {
      out.name("CodPlPagEtico");
      KnownTypeAdapters.INTEGER.write(out, value.getCodPlPagEtico());
    }
    if (null != value.getCodPlPagGenerico()) {
      out.name("CodPlPagGenerico");
      KnownTypeAdapters.INTEGER.write(out, value.getCodPlPagGenerico());
    }
    // Nested Plpag values are written through the same cached adapter that read uses, so the JSON
    // shape of both nested properties comes from one adapter.
    if (null != value.getPlpagEtico()) {
      out.name("plpagEtico");
      plpagTypeAdapter.write(out, value.getPlpagEtico());
    }
    if (null != value.getPlpagGenerico()) {
      out.name("plpagGenerico");
      plpagTypeAdapter.write(out, value.getPlpagGenerico());
    }
    if (null != value.getPermiteDescAcimaPermitido()) {
      out.name("permiteDescAcimaPermitido");
      TypeAdapters.BOOLEAN.write(out, value.getPermiteDescAcimaPermitido());
    }
    out.name("vlOutrosValores");
    // JsonWriter rejects NaN and infinite doubles unless the writer is lenient, so a
    // vlOutrosValores of NaN makes this write throw.
    out.value(value.getVlOutrosValores());
    out.name("ignoreCoordinates");
    out.value(value.isIgnoreCoordinates());
    if (null != value.getCodFilialPrefFV()) {
      out.name("codFilialPrefFV");
      TypeAdapters.STRING.write(out, value.getCodFilialPrefFV());
    }
    if (null != value.getCodFilialPrefTLM()) {
      out.name("codFilialPrefTLM");
      TypeAdapters.STRING.write(out, value.getCodFilialPrefTLM());
    }
    if (null != value.getCodFilialPrefWEB()) {
      out.name("codFilialPrefWEB");
      TypeAdapters.STRING.write(out, value.getCodFilialPrefWEB());
    }
    if (null != value.getCodtabvenda()) {
      out.name("codtabvenda");
      KnownTypeAdapters.INTEGER.write(out, value.getCodtabvenda());
    }
    // Closes the object opened at the start; each name written above is followed by exactly one
    // value.
    out.endObject();
  }
}
