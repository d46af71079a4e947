/*
 * Converts ComissaoOrdemApr objects to and from JSON with Gson's streaming API, mapping the keys
 * codfilial, codcomissao and ordem to the matching setters and getters. read returns null for a
 * JSON null or for any non-object value, and it skips unknown keys. write omits codfilial and
 * ordem when they are null but always writes codcomissao, which is a primitive int.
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

public final class ComissaoOrdemApr$TypeAdapter extends TypeAdapter<ComissaoOrdemApr>
{
	public static final TypeToken<ComissaoOrdemApr> TYPE_TOKEN = TypeToken.get(ComissaoOrdemApr.class);

	private final Gson mGson;

	public ComissaoOrdemApr$TypeAdapter(Gson gson)
	{
		this.mGson = gson;
	}

	@Override
	public ComissaoOrdemApr read(JsonReader reader) throws IOException
	{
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
			reader.skipValue();
			return null;
		}

		final br.com.fentanix.ionvendas.entity.ComissaoOrdemApr $object = new br.com.fentanix.ionvendas.entity.ComissaoOrdemApr();
		while(reader.hasNext())
		{
			switch(reader.nextName())
			{
				case "codfilial":
				{
					$object.setCodfilial(TypeAdapters.STRING.read(reader));
					continue;
				}
				case "codcomissao":
				{
					// The current codcomissao, which is 0 on a new object, is passed along so the
					// primitive setter always receives an int.
					$object.setCodcomissao(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, $object.getCodcomissao()));
					continue;
				}
				case "ordem":
				{
					$object.setOrdem(KnownTypeAdapters.INTEGER.read(reader));
					continue;
				}
				default:
				{
					// Skipping the unknown key's value keeps the reader positioned on the next
					// key.
					reader.skipValue();
				}
			}
		}

		reader.endObject();
		return $object;
	}

	@Override
	public void write(JsonWriter writer, br.com.fentanix.ionvendas.entity.ComissaoOrdemApr object) throws IOException
	{
		if(object == null)
		{
			writer.nullValue();
			return;
		}
		writer.beginObject();

		if(object.getCodfilial() != null)
		{
			writer.name("codfilial");
			TypeAdapters.STRING.write(writer, object.getCodfilial());
		}
		// codcomissao is written even when it is 0, so an object with no other field set produces
		// {"codcomissao":0}.
		writer.name("codcomissao");
			writer.value(object.getCodcomissao());
		if(object.getOrdem() != null)
		{
			writer.name("ordem");
			KnownTypeAdapters.INTEGER.write(writer, object.getOrdem());
		}
		writer.endObject();
	}
}
