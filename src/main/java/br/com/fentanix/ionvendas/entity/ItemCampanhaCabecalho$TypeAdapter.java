/*
 * Converts ItemCampanhaCabecalho objects to and from JSON objects for Gson. read walks the
 * object's keys in any order, sends each known key to the matching setter through a field-type
 * adapter, and skips unknown keys. write emits the keys in a fixed order, always writing primitive
 * fields and omitting boxed or object fields that are null. Nested grupoAtivacao values go through
 * the adapter fetched from the Gson instance in the constructor, so that adapter must be
 * resolvable when this one is built.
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

public final class ItemCampanhaCabecalho$TypeAdapter extends TypeAdapter<ItemCampanhaCabecalho> {

  public static final TypeToken<ItemCampanhaCabecalho> TYPE_TOKEN = TypeToken.get(ItemCampanhaCabecalho.class);

  private final Gson                                                 gson;
  /**
   * Looked up once per adapter instance and reused for every nested grupoAtivacao read and write.
   */
  private final TypeAdapter<CampanhaGrupoAtivacao>                   grupoAtivacaoAdapter;

  public ItemCampanhaCabecalho$TypeAdapter(final Gson gson) {

    this.gson = gson;
    this.grupoAtivacaoAdapter = gson.getAdapter(CampanhaGrupoAtivacao$TypeAdapter.TYPE_TOKEN);
  }

  @Override
  public ItemCampanhaCabecalho read(final JsonReader reader) throws IOException {

    // Peeking first lets a JSON null map to a null item. Any non-object value, such as an array,
    // number or string, is consumed and also yields null, instead of failing on beginObject.
    final JsonToken peek = reader.peek();
    if (JsonToken.NULL == peek) {
      reader.nextNull();
      return null;
    }

    if (JsonToken.BEGIN_OBJECT != peek) {
      reader.skipValue();

      return null;
    }

    reader.beginObject();
    // Fields whose keys are absent keep the defaults of a new instance: 0, 0.0, false or null. A
    // key repeated in the object overwrites the earlier value.
    final ItemCampanhaCabecalho instance = new ItemCampanhaCabecalho();
    while (reader.hasNext()) {
      final String name = reader.nextName();

      switch (name) {
      case "codprod":
        // The second argument is the field's current value, which on a fresh instance is the Java
        // default; every primitive field follows this pattern.
        instance.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodprod()));

        break;
      case "descricao":
        instance.setDescricao(TypeAdapters.STRING.read(reader));

        break;
      case "quantidadeMin":
        instance.setQuantidadeMin(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQuantidadeMin()));

        break;
      case "quantidadeMax":
        // quantidadeMax, multiplo and codCampanhaFlex are boxed, so they are read with the boxed
        // adapters and may end up null.
        instance.setQuantidadeMax(KnownTypeAdapters.DOUBLE.read(reader));

        break;
      case "qtde":
        instance.setQtde(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtde()));

        break;
      case "percDescMaximo":
        instance.setPercDescMaximo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getPercDescMaximo()));

        break;
      case "aplicaFamilia":
        instance.setAplicaFamilia(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isAplicaFamilia()));

        break;
      case "sequencia":
        instance.setSequencia(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getSequencia()));

        break;
      case "naoDebitaCCRca":
        instance.setNaoDebitaCCRca(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isNaoDebitaCCRca()));

        break;
      case "creditaSobrePolitica":
        instance.setCreditaSobrePolitica(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isCreditaSobrePolitica()));

        break;
      case "validarMultiplos":
        instance.setValidarMultiplos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isValidarMultiplos()));

        break;
      case "multiplo":
        instance.setMultiplo(KnownTypeAdapters.DOUBLE.read(reader));

        break;
      case "codCampanhaFlex":
        instance.setCodCampanhaFlex(KnownTypeAdapters.INTEGER.read(reader));

        break;
      case "aplicaJurosPlpag":
        instance.setAplicaJurosPlpag(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isAplicaJurosPlpag()));

        break;
      case "grupoAtivacao":
        instance.setGrupoAtivacao(this.grupoAtivacaoAdapter.read(reader));

        break;
      case "validarFator":
        instance.setValidarFator(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isValidarFator()));

        break;
      // Keys are matched exactly and case-sensitively, so an unknown or differently cased key such
      // as "Codprod" is consumed and ignored rather than failing the read.
      default:
        reader.skipValue();

        break;
      }
    }

    reader.endObject();
    return instance;
  }

  @Override
  public void write(final JsonWriter writer, final ItemCampanhaCabecalho instance) throws IOException {

    if (instance == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("codprod");
    writer.value(instance.getCodprod());
    // Null optional fields are left out entirely rather than written as JSON null. Reading such
    // output leaves them null again on the new instance.
    if (instance.getDescricao() != null) {
      writer.name("descricao");
      TypeAdapters.STRING.write(writer, instance.getDescricao());
    }

    writer.name("quantidadeMin");
    // JsonWriter.value(double) rejects NaN and infinite values unless the writer is lenient, so
    // such values in quantidadeMin, qtde or percDescMaximo make write throw.
    writer.value(instance.getQuantidadeMin());
    if (instance.getQuantidadeMax() != null) {
      writer.name("quantidadeMax");
      KnownTypeAdapters.DOUBLE.write(writer, instance.getQuantidadeMax());
    }

    writer.name("qtde");
    writer.value(instance.getQtde());
    writer.name("percDescMaximo");
    writer.value(instance.getPercDescMaximo());
    writer.name("aplicaFamilia");
    writer.value(instance.isAplicaFamilia());
    writer.name("sequencia");
    writer.value(instance.getSequencia());
    writer.name("naoDebitaCCRca");
    writer.value(instance.isNaoDebitaCCRca());
    writer.name("creditaSobrePolitica");
    writer.value(instance.isCreditaSobrePolitica());
    writer.name("validarMultiplos");
    writer.value(instance.isValidarMultiplos());
    if (instance.getMultiplo() != null) {
      writer.name("multiplo");
      KnownTypeAdapters.DOUBLE.write(writer, instance.getMultiplo());
    }

    if (instance.getCodCampanhaFlex() != null) {
      writer.name("codCampanhaFlex");
      KnownTypeAdapters.INTEGER.write(writer, instance.getCodCampanhaFlex());
    }

    writer.name("aplicaJurosPlpag");
    writer.value(instance.isAplicaJurosPlpag());
    // getGrupoAtivacao creates and stores an empty CampanhaGrupoAtivacao when the field is null,
    // so this check always passes. The key is always written, and writing an item whose field was
    // null sets that field as a side effect.
    if (instance.getGrupoAtivacao() != null) {
      writer.name("grupoAtivacao");
      this.grupoAtivacaoAdapter.write(writer, instance.getGrupoAtivacao());
    }

    writer.name("validarFator");
    writer.value(instance.isValidarFator());
    writer.endObject();
  }
}
