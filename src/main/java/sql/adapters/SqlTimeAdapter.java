package sql.adapters;

import ea.h_2;
import ea.s_2;
import ea.w_2;
import ea.x_2;
import la.a_2;
import la.b_2;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeAdapter extends w_2 {
   public static final x_2 FACTORY =
           new x_2() {
              @Override
              public <T> w_2<T> b(h_2 gson, ka.a_2<T> typeToken) {
                 return typeToken.a == Time.class ? (w_2<T>) new SqlTimeAdapter() : null;
              }
           };

   /**
    * Twelve-hour clock with an AM/PM marker, e.g. "03:07:09 PM", in the default locale. Every use
    * locks, as SimpleDateFormat is not thread-safe.
    */
   public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

   @Override public Object a(a_2 in) throws IOException {
      // 9 is the reader's token for a JSON null
      if (in.a0() == 9) {
         in.T();
         return null;
      }
      String s = in.W();
      try {
         synchronized (this) {
            Date date = format.parse(s);
            // The pattern has no date fields, so the date part defaults to January 1, 1970 in the
            // default time zone.
            return new Time(date.getTime());
         }
      } catch (ParseException e) {
         throw new s_2("Failed parsing '" + s + "' as SQL Time; at path " + in.u(), e);
      }
   }

   @Override public void b(b_2 out, Object value) throws IOException {
      Time time = (Time) value;
      String s;
      if (time == null) {
         out.q();
         return;
      }
      synchronized (this) {
         s = format.format(time);
      }
      out.G(s);
   }
}
