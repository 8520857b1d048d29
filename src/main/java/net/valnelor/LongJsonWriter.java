package net.valnelor;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

public final class LongJsonWriter {
	
	/**
	 * endObject() runs only after toJson() returns; if toJson() throws, the object is not
	 * ended.
	 */
	public static void writeLong(long value, JsonAdapter<Long> adapter, JsonWriter writer) throws IOException {
		adapter.toJson(writer, value);
		writer.endObject();
	}
}
