package br.com.fentanix.ionvendas.json.adapter;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Datas da API v3: ISO 8601 com o fuso (ex.: "2024-05-10T14:30:00.000-03:00" ou "...Z"). Na
 * leitura aceita também milissegundos ausentes e datas sem fuso, lidas no fuso do aparelho.
 */
public class DateWithZoneAdapter extends TypeAdapter<Date> {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss"
    };

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(new SimpleDateFormat(PATTERNS[0], Locale.US).format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String value = in.nextString();

        for (String pattern : PATTERNS) {
            ParsePosition position = new ParsePosition(0);
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(value, position);

            // Only a pattern that reads the whole text counts.
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }

        throw new JsonParseException("Data inválida: " + value);
    }
}
