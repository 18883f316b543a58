package sql.adapters;

import ea.h_2;
import ea.s_2;
import ea.w_2;
import ea.x_2;
import la.a_2;
import la.b_2;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends w_2 {
   public static final x_2 FACTORY =
           new x_2() {
              @Override
              public <T> w_2<T> b(h_2 gson, ka.a_2<T> typeToken) {
                 // Identity comparison, so subclasses of java.sql.Date get null here.
                 return typeToken.a == Date.class ? (w_2<T>) new SqlDateAdapter() : null;
              }
           };

   /**
    * SimpleDateFormat is not thread-safe, so every use of this shared instance locks on the
    * adapter. Month names follow the default locale, e.g. "Jan 5, 2020".
    */
   public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

   @Override public Object a(a_2 in) throws IOException {
      // 9 is the reader's token for a JSON null
      if (in.a0() == 9) {
         in.T();
         return null;
      }
      String s = in.W();
      try {
         synchronized (this) {
            java.util.Date utilDate = format.parse(s);
            // The pattern has no time of day, so the result is midnight in the default time zone.
            return new java.sql.Date(utilDate.getTime());
         }
      } catch (ParseException e) {
         // The rejected text is quoted in the message, with the ParseException kept as cause.
         throw new s_2("Failed parsing '" + s + "' as SQL Date; at path " + in.u(), e);
      }
   }

   @Override public void b(b_2 out, Object value) throws IOException {
      java.sql.Date date = (java.sql.Date) value;
      String s;
      if (date == null) {
         out.q();
         return;
      }
      synchronized (this) {
         s = format.format(date);
      }
      out.G(s);
   }
}
