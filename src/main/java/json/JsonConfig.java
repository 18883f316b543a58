/*
 * Collects the encoders a JSON writer uses, keyed by exact class. Object encoders write a nested
 * object, and value encoders write a single value. The constructor pre-registers value encoders
 * for String, Boolean and Date, and registerEncoder adds object encoders. Each registration
 * removes the class from the other map, so registering through these paths keeps a class in at
 * most one map.
 */
package json;

import config.EncoderConfig;

import encoders.ObjectEncoder;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import j$.util.DesugarTimeZone;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class JsonConfig implements EncoderConfig<JsonConfig> {
    public static final EntryEncoder DEFAULT_FALLBACK_ENCODER = new EntryEncoder(0);

    public static final StringEncoder stringEncoder = new StringEncoder();
    public static final BooleanEncoder booleanEncoder = new BooleanEncoder();
    public static final DateEncoder dateEncoder = new DateEncoder();

    public final HashMap<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    public final HashMap<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    public boolean ignoreNullValues = false;

    public final EntryEncoder fallbackEncoder = JsonConfig.DEFAULT_FALLBACK_ENCODER;

    public JsonConfig() {
        valueEncoders.put(String.class, stringEncoder);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, booleanEncoder);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, dateEncoder);
        objectEncoders.remove(Date.class);
    }

    /**
     * Returns this so calls can be chained. A later call for the same class replaces the earlier
     * encoder and also drops any value encoder for that class, such as the built-in String one.
     */
    public final EncoderConfig registerEncoder(Class clazz, ObjectEncoder encoder) {
        objectEncoders.put(clazz, encoder);
        valueEncoders.remove(clazz);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {
        public static final SimpleDateFormat dateFormat;

        static {
            // Formats dates in ISO 8601 with milliseconds and a literal Z, and the UTC time zone
            // makes that Z accurate. Example: the Date at epoch millisecond 0 becomes
            // 1970-01-01T00:00:00.000Z.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat = simpleDateFormat;
            simpleDateFormat.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
        }

        @Override
        public final void encode(Object obj, Object arg) throws IOException {
            Date date = (Date) obj;
            ValueEncoderContext writer = (ValueEncoderContext) arg;
            String result = dateFormat.format(date);
            writer.valueString(result);
        }
    }
}
