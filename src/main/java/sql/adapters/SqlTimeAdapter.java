/*
 * Gson adapter for java.sql.Time using the 12-hour text form "hh:mm:ss a", with JSON null read and
 * written as a Java null. FACTORY creates a new instance for each matching request, and that
 * instance touches its SimpleDateFormat only while holding its own lock.
 */
package sql.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeAdapter extends TypeAdapter {
   public static final TypeAdapterFactory FACTORY =
           new TypeAdapterFactory() {
              @Override
              public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                 return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
              }
           };

   /**
    * Hours run 01 to 12 followed by the AM/PM marker, so in an English locale 13:05:09 is written
    * as "01:05:09 PM" and read back the same way.
    */
   public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

   @Override public Object read(JsonReader in) throws IOException {
      // 9 is the reader's token for a JSON null
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      }
      String s = in.nextString();
      try {
         synchronized (this) {
            Date date = format.parse(s);
            return new Time(date.getTime());
         }
      } catch (ParseException e) {
         // Wrapping keeps the offending text and the JSON path in the message, with the
         // ParseException as cause.
         throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
      }
   }

   @Override public void write(JsonWriter out, Object value) throws IOException {
      Time time = (Time) value;
      String s;
      if (time == null) {
         out.nullValue();
         return;
      }
      synchronized (this) {
         s = format.format(time);
      }
      out.value(s);
   }
}
