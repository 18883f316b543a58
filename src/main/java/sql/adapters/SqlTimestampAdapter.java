package sql.adapters;

import ea.h_2;
import ea.w_2;
import ea.x_2;
import la.a_2;
import la.b_2;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends w_2 {
   public static final x_2 FACTORY =
           new x_2() {
              @SuppressWarnings("unchecked")
              @Override
              public <T> w_2<T> b(h_2 gson, ka.a_2<T> typeToken) {
                 if (typeToken.a != Timestamp.class) return null;

                 w_2<Date> dateAdapter =
                         (w_2<Date>) gson.c(new ka.a_2<>(Date.class));
                 return (w_2<T>) new SqlTimestampAdapter(dateAdapter);
              }
           };

   public final w_2<Date> dateAdapter;

   public SqlTimestampAdapter(w_2 dateAdapter) {
      this.dateAdapter = dateAdapter;
   }

   @Override public Object a(a_2 in) throws IOException {
      Date date = dateAdapter.a(in);
      // A null from the delegate stays null. Built from milliseconds, so nanos below one
      // millisecond are zero.
      return date != null ? new Timestamp(date.getTime()) : null;
   }

   @Override public void b(b_2 out, Object value) throws IOException {
      Timestamp timestamp = (Timestamp) value;
      // Timestamp extends Date, so it goes to the delegate as is, null included.
      dateAdapter.b(out, timestamp);
   }
}
