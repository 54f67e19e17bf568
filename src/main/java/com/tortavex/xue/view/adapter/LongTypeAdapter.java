/*
 * Gson type adapter that writes any Number as a JSON number and reads JSON values as Long, mapping
 * JSON null and the empty string to 0. Reading goes through nextString, so quoted numeric strings
 * are accepted as well as plain JSON numbers.
 */
package com.tortavex.xue.view.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * this is a customized type adapter which reads numbers as Long.
 * it can parse NULL and "" correctly(convert them to 0).
 */
@SuppressWarnings("rawtypes")
public class LongTypeAdapter extends TypeAdapter {
    
	@Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeNumber(writer, (Number)value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readNumber(reader);
    }

    public void writeNumber(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }

    /**
     * Text that is not a whole number, such as "1.5" or "abc", fails parseLong and is rethrown as
     * JsonSyntaxException.
     */
    public Number readNumber(JsonReader reader) throws IOException {
        Number value = null;
        if (reader.peek() == JsonToken.NULL){
        			reader.nextNull();
        			// This literal 0 boxes to an Integer, so the null and empty-string cases yield
        			// Integer 0 while parsed values yield Long.
        			value = 0;
        	}else{
        		try{
        	        String result = reader.nextString();
        	        if ("".equals(result)) {
        	        	value = 0;
        	        }else{
        	        	value = Long.parseLong(result);
        	        }
        		}catch(NumberFormatException e){
        			throw new JsonSyntaxException(e);
        		}
        	}
        return value;
    }
}
