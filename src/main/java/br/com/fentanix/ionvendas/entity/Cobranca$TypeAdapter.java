/*
 * Converts Cobranca objects to and from JSON through Gson's streaming reader and writer. read
 * accepts a JSON object, builds an empty Cobranca with the no-argument constructor, and fills it
 * by calling one setter per recognised key while skipping keys it does not know. write emits the
 * same key names from the getters. Nullable wrapper fields are written only when they are
 * non-null, while the six primitive boolean flags are always written, so an object read back from
 * this adapter's output keeps its nulls.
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

public final class Cobranca$TypeAdapter extends TypeAdapter<Cobranca>
{
	/**
	 * Type token for the Cobranca class, built once and shared as a constant.
	 */
	public static final TypeToken<Cobranca> TYPE_TOKEN = TypeToken.get(Cobranca.class);

	private final Gson mGson;

	public Cobranca$TypeAdapter(Gson gson)
	{
		this.mGson = gson;
	}

	@Override
	public Cobranca read(JsonReader reader) throws IOException
	{
		// A JSON null yields a null Cobranca, and nextNull must consume that token so the reader
		// moves past it.
		if(JsonToken.NULL == reader.peek())
		{
			reader.nextNull();
			return null;
		}

		if(JsonToken.BEGIN_OBJECT == reader.peek())
		{
			reader.beginObject();
		}
		else
		{
			// Any other non-object value, such as a string or an array, is skipped whole and also
			// yields null rather than an error.
			reader.skipValue();
			return null;
		}

		final br.com.fentanix.ionvendas.entity.Cobranca $object = new br.com.fentanix.ionvendas.entity.Cobranca();
		while(reader.hasNext())
		{
			// Keys may arrive in any order, and a repeated key overwrites the earlier value
			// because each case just calls the setter again. Fields whose key is absent keep the
			// constructor's defaults: null for wrappers and false for the primitive flags.
			switch(reader.nextName())
			{
				case "descricao":
				{
					$object.setDescricao(TypeAdapters.STRING.read(reader));
					continue;
				}
				case "codcob":
				{
					$object.setCodcob(TypeAdapters.STRING.read(reader));
					continue;
				}
				case "nivelvenda":
				{
					$object.setNivelvenda(KnownTypeAdapters.INTEGER.read(reader));
					continue;
				}
				case "cartao":
				{
					$object.setCartao(TypeAdapters.BOOLEAN.read(reader));
					continue;
				}
				case "carteiraDigital":
				{
					// The field's current value is passed along with the reader, so the primitive
					// setter always receives a boolean; on a fresh object that value is false.
					$object.setCarteiraDigital(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, $object.isCarteiraDigital()));
					continue;
				}
				case "externalProvider":
				{
					$object.setExternalProvider(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, $object.isExternalProvider()));
					continue;
				}
				case "boleto":
				{
					$object.setBoleto(TypeAdapters.BOOLEAN.read(reader));
					continue;
				}
				case "vlminpedido":
				{
					$object.setVlminpedido(KnownTypeAdapters.DOUBLE.read(reader));
					continue;
				}
				case "codfilial":
				{
					$object.setCodfilial(TypeAdapters.STRING.read(reader));
					continue;
				}
				case "possuiRestricaoPlanoPagto":
				{
					$object.setPossuiRestricaoPlanoPagto(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, $object.isPossuiRestricaoPlanoPagto()));
					continue;
				}
				case "requerAutorizacao":
				{
					$object.setRequerAutorizacao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, $object.isRequerAutorizacao()));
					continue;
				}
				case "prazomaximovenda":
				{
					$object.setPrazomaximovenda(KnownTypeAdapters.INTEGER.read(reader));
					continue;
				}
				case "validarPrazoMedio":
				{
					$object.setValidarPrazoMedio(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, $object.isValidarPrazoMedio()));
					continue;
				}
				case "validarLimiteCredito":
				{
					$object.setValidarLimiteCredito(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, $object.isValidarLimiteCredito()));
					continue;
				}
				case "tipoCartao":
				{
					$object.setTipoCartao(TypeAdapters.STRING.read(reader));
					continue;
				}
				default:
				{
					// The value of an unknown key is skipped so the reader stays aligned on the
					// next name; without this step, nextName would meet an unread value.
					reader.skipValue();
				}
			}
		}

		// endObject is reached only after hasNext returns false, meaning every member has been
		// consumed.
		reader.endObject();
		return $object;
	}

	@Override
	public void write(JsonWriter writer, br.com.fentanix.ionvendas.entity.Cobranca object) throws IOException
	{
		// A null object is written as JSON null, matching the way read handles a null token.
		if(object == null)
		{
			writer.nullValue();
			return;
		}
		writer.beginObject();

		// Null wrapper fields are omitted rather than written as JSON null. For example, a
		// Cobranca with only codcob "1" set writes codcob plus carteiraDigital, externalProvider,
		// possuiRestricaoPlanoPagto, requerAutorizacao, validarPrazoMedio and
		// validarLimiteCredito, all false.
		if(object.getDescricao() != null)
		{
			writer.name("descricao");
			TypeAdapters.STRING.write(writer, object.getDescricao());
		}
		if(object.getCodcob() != null)
		{
			writer.name("codcob");
			TypeAdapters.STRING.write(writer, object.getCodcob());
		}
		if(object.getNivelvenda() != null)
		{
			writer.name("nivelvenda");
			KnownTypeAdapters.INTEGER.write(writer, object.getNivelvenda());
		}
		if(object.isCartao() != null)
		{
			writer.name("cartao");
			TypeAdapters.BOOLEAN.write(writer, object.isCartao());
		}
		// Primitive flags cannot be null, so they are written unconditionally, including when they
		// are false.
		writer.name("carteiraDigital");
			writer.value(object.isCarteiraDigital());
	
			writer.name("externalProvider");
			writer.value(object.isExternalProvider());
		if(object.isBoleto() != null)
		{
			writer.name("boleto");
			TypeAdapters.BOOLEAN.write(writer, object.isBoleto());
		}
		if(object.getVlminpedido() != null)
		{
			writer.name("vlminpedido");
			KnownTypeAdapters.DOUBLE.write(writer, object.getVlminpedido());
		}
		if(object.getCodfilial() != null)
		{
			writer.name("codfilial");
			TypeAdapters.STRING.write(writer, object.getCodfilial());
		}
		writer.name("possuiRestricaoPlanoPagto");
			writer.value(object.isPossuiRestricaoPlanoPagto());
	
			writer.name("requerAutorizacao");
			writer.value(object.isRequerAutorizacao());
		if(object.getPrazomaximovenda() != null)
		{
			writer.name("prazomaximovenda");
			KnownTypeAdapters.INTEGER.write(writer, object.getPrazomaximovenda());
		}
			writer.name("validarPrazoMedio");
			writer.value(object.isValidarPrazoMedio());
	
			writer.name("validarLimiteCredito");
			writer.value(object.isValidarLimiteCredito());
		if(object.getTipoCartao() != null)
		{
			writer.name("tipoCartao");
			TypeAdapters.STRING.write(writer, object.getTipoCartao());
		}
		writer.endObject();
	}
}
