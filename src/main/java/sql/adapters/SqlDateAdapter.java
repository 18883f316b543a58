/*
 * Gson adapter that reads and writes java.sql.Date as text in the pattern "MMM d, yyyy", mapping
 * JSON null to and from a Java null. Gson reaches it through FACTORY, and each instance shares one
 * SimpleDateFormat between read and write, locked on the adapter itself because the format keeps
 * mutable state.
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
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends TypeAdapter {
   public static final TypeAdapterFactory FACTORY =
           new TypeAdapterFactory() {
              @Override
              public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                 // The raw type must be exactly java.sql.Date; for anything else null is returned,
                 // which makes Gson try its other factories.
                 return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
              }
           };

   /**
    * Built with the JVM's default locale, so the month abbreviation in the text follows that
    * locale.
    */
   public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

   @Override public Object read(JsonReader in) throws IOException {
      // 9 is the reader's token for a JSON null
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      }
      String s = in.nextString();
      try {
         synchronized (this) {
            java.util.Date utilDate = format.parse(s);
            return new java.sql.Date(utilDate.getTime());
         }
      } catch (ParseException e) {
         // A parse failure becomes a JsonSyntaxException naming the text and the path just
         // consumed.
         throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
      }
   }

   @Override public void write(JsonWriter out, Object value) throws IOException {
      java.sql.Date date = (java.sql.Date) value;
      String s;
      if (date == null) {
         out.nullValue();
         return;
      }
      synchronized (this) {
         s = format.format(date);
      }
      out.value(s);
   }
}
