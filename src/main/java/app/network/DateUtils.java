/*
 * Static helpers that parse date and time strings with SimpleDateFormat and rebuild them as
 * day/month/year or HH:mm text, or as a Calendar. Parse errors are caught and give null, "" or
 * "n.d.", depending on the method.
 */
package app.network;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public final static String ISO_DATE_PATTERN = "yyyy-MM-dd";
    public final static String ITALIAN_DATE_PATTERN = "dd/MM/yyyy";

    /**
     * Wall-clock milliseconds, read once when the class is initialized.
     */
    public static final long LOAD_TIME = new Date().getTime();

    /**
     * converte la stringa data dal formato di ingresso indicato al formato dd/MM/yyyy
     *
     * @param s          stringa data, es. 2021-02-02
     * @param typeFormat formato di ingresso: 1 yyyyMMdd, 2 yyyy-MM-dd'T'HH:mm:ss, 3 yyyy-MM-dd,
     *                   4 dd/MM/yyyy HH.mm.ss, 5 dd/MM/yyyy
     * @return la data in formato dd/MM/yyyy, oppure null in caso di errore
     */
    public static String reformatDate(String s, int typeFormat) {

        String result = null;
        try {
            // A null s makes s.equals throw a NullPointerException, which reaches the same catch
            // as an empty string, so both return null.
            if (s.equals(null) || s.length() < 1)
                throw (new Exception("s NULL!"));

            SimpleDateFormat sdfInput;

            // Unknown typeFormat values leave sdfInput null, which also ends in the catch and
            // returns null.
            switch (typeFormat) {
                case 1:
                    sdfInput = new SimpleDateFormat("yyyyMMdd", Locale.ITALY);
                    break;
                case 2:
                    sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
                    break;
                case 3:
                    sdfInput = new SimpleDateFormat(ISO_DATE_PATTERN, Locale.ITALY);
                    break;
                case 4:
                    sdfInput = new SimpleDateFormat(ITALIAN_DATE_PATTERN + " HH.mm.ss", Locale.ITALY);
                    break;
                case 5:
                    sdfInput = new SimpleDateFormat(ITALIAN_DATE_PATTERN, Locale.ITALY);
                    break;
                default:
                    sdfInput = null;
                    break;
            }

            if (sdfInput == null)
                throw (new Exception("SimpleDateFormat input NULL!"));

            //parsing
            Date d = sdfInput.parse(s);
            //formatting
            SimpleDateFormat sdfOutput = new SimpleDateFormat(ITALIAN_DATE_PATTERN, Locale.ITALY);
            result = sdfOutput.format(d);

        } catch (Exception e) {
            Log.i("fromStringToDate", "Exception--> input vuoto ");
        }

        return result;

    }


    public static String formatCalendar(Calendar date) {
        try {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is 0-based, so month < 9 pads the displayed months 1 to 9: day 5 of
            // February 2021 gives "05/02/2021".
            return "" + (((day < 10) ? "0" + day : day) + "/" + ((month < 9) ? "0" + (month + 1) : month + 1) + "/" + year);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatTime(String ora) {
        String oraFormattata = null;
        Calendar orario = Calendar.getInstance();
        try {
            // Only the hour and minute are read back, so "0930" gives "09:30".
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HHmm");
            Date oraDate = dateFormatter.parse(ora);
            orario.setTime(oraDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
            return null;
        }

        int minuto = orario.get(Calendar.MINUTE);
        int ore = orario.get(Calendar.HOUR_OF_DAY);
        String minutoS = "";
        String oraS = "";
        minutoS += (minuto < 10) ? "0" + minuto : minuto;
        oraS += (ore < 10) ? "0" + ore : ore;
        oraFormattata = oraS + ":" + minutoS;
        return oraFormattata;
    }

    public static String formatIsoDate(String date) {
        Calendar data = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date oraDate = dateFormatter.parse(date);
            data.setTime(oraDate);
        } catch (Exception e) {
            Log.e("DateUtils", "Errore parsing data - " + e.getMessage());
            return "n.d.";
        }

        int giorno = data.get(Calendar.DAY_OF_MONTH);
        int mese = data.get(Calendar.MONTH) + 1;
        int anno = data.get(Calendar.YEAR);
        // No zero padding here: "2021-02-05" gives "5/2/2021".
        return giorno + "/" + mese + "/" + anno;
    }

    /** {@link #parseCalendar} under the name the date-range check uses. */
    public static Calendar toCalendar(String date) {
        return parseCalendar(date);
    }

    public static Calendar parseCalendar(String date) {
        Log.i("DateUtils", "parseDateddmmyyy - " + date);
        Calendar data = Calendar.getInstance();
        try {
            // Parsing uses the default locale and lenient mode, so "32/01/2021" rolls over to 1
            // February 2021 instead of failing.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
            Date oraDate = dateFormatter.parse(date);
            data.setTime(oraDate);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
