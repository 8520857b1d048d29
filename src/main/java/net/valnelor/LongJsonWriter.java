package net.valnelor;

import java.io.IOException;

import serialization.ValueAdapter;
import serialization.ValueWriter;

public final class LongJsonWriter {
	
	/**
	 * finishValue() runs only after toJson() returns; if toJson() throws, the value is not
	 * finished.
	 */
	public static void writeLong(long value, ValueAdapter adapter, ValueWriter writer) throws IOException {
		adapter.toJson(writer, value);
		writer.finishValue();
	}
}
