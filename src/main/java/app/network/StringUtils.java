/*
 * Small string helpers that show a value or a fallback text, turn null into an empty string, and
 * capitalize the first character of an EditText.
 */
package app.network;

import android.content.Context;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import it.inps.mobile.app.tablet.R;

public final class StringUtils {

    @Deprecated
    public static String valueOrDefault(Context c, String value, String def) {
        String defValue = def;
        if (defValue == null)
            defValue = c.getString(R.string.nd);

        // A null or empty value returns the default; when def is null, the R.string.nd text is
        // used as the default.
        return value == null || value.equals("") ? defValue : value;
    }

    public static String prefixedOrDefault(String value, Context c, String def, String prefix) {
        String defValue = def;
        if (defValue == null)
            defValue = c.getString(R.string.nd);

        return value == null || value.equals("") ? defValue : prefix + " " + value;
    }

    public static String nullToEmpty(String s) {

        if (s == null)
            return "";
        else
            return s.toString();
    }

    public static void capitalizeFirst(EditText edt) {
        if (!edt.getText().toString().equals("")) {
            String etText = edt.getText().toString();
            String str = etText.substring(0, 1);
            // The first character is quoted for both the regex and the replacement, so "." or "$"
            // match literally. The first match is at index 0, so "roma" becomes "Roma".
            etText = etText.replaceFirst(Pattern.quote(str), Matcher.quoteReplacement(str.toUpperCase()));
            edt.setText(etText);
        }
    }
}
