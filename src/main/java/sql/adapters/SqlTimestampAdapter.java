/*
 * Gson adapter for java.sql.Timestamp that hands all text handling to the adapter the same Gson
 * uses for java.util.Date, converting by epoch milliseconds.
 */
package sql.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends TypeAdapter {
   public static final TypeAdapterFactory FACTORY =
           new TypeAdapterFactory() {
              @SuppressWarnings("unchecked")
              @Override
              public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                 if (typeToken.getRawType() != Timestamp.class) return null;

                 // Looked up on each create, so Timestamp text follows the Date format configured
                 // on that Gson.
                 TypeAdapter<Date> dateAdapter =
                         gson.getAdapter(Date.class);
                 return (TypeAdapter<T>) new SqlTimestampAdapter(dateAdapter);
              }
           };

   public final TypeAdapter<Date> dateAdapter;

   public SqlTimestampAdapter(TypeAdapter<Date> dateAdapter) {
      this.dateAdapter = dateAdapter;
   }

   @Override public Object read(JsonReader in) throws IOException {
      Date date = dateAdapter.read(in);
      // Null from the Date adapter stays null; otherwise the Timestamp gets the same millisecond
      // count.
      return date != null ? new Timestamp(date.getTime()) : null;
   }

   @Override public void write(JsonWriter out, Object value) throws IOException {
      Timestamp timestamp = (Timestamp) value;
      // Timestamp extends Date, so it passes straight through; a null is left to the Date adapter
      // to write.
      dateAdapter.write(out, timestamp);
   }
}
