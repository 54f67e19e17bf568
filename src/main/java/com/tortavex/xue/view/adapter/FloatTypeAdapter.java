/*
 * Gson type adapter that writes any Number value unchanged and reads a JSON number or numeric
 * string through readNumber.
 */
package com.tortavex.xue.view.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads numbers as Float, treating null and empty strings as 0.
 */
public class FloatTypeAdapter extends TypeAdapter<Object> {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A value that is not a Number fails this cast with ClassCastException. A null value goes
        // to JsonWriter.value(Number), which writes JSON null.
        writeNumber(out, (Number) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readNumber(in);
    }

    public void writeNumber(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }

    public Number readNumber(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        } else {
            try {
                // nextString accepts both string and number tokens, so 3.5 and "3.5" both parse to
                // 3.5f, while text like "abc" becomes a JsonSyntaxException. The zero returned for
                // null or empty input is an Integer, not a Float.
                String result = in.nextString();
                if ("".equals(result)) {
                    return 0;
                }
                return Float.parseFloat(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }
}
