package com.tortavex.xue.view.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads numbers as Integer, treating null and empty strings as 0.
 */
public class IntTypeAdapter extends TypeAdapter<Object> {

    /**
     * The cast means a non-Number value fails with ClassCastException on write.
     */
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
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
        // A JSON null is consumed and read as 0, so null and 0 cannot be told apart afterwards.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        } else {
            try {
                String result = in.nextString();
                // An empty string reads as 0; text such as "1.5" or anything out of int range
                // becomes a JsonSyntaxException.
                if ("".equals(result)) {
                    return 0;
                }
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }
   
}
