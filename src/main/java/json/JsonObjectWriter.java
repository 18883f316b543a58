/*
 * Writes objects as JSON through android.util.JsonWriter, and also acts as the context that
 * encoders call back into. appendValue picks the output by runtime type: null, numbers, byte
 * arrays as Base64, other arrays and collections as arrays, maps as objects, then a registered
 * object encoder inside an object, a registered value encoder, enum names, and finally the
 * fallback encoder. Encoders write fields back through add, addInt and addLong, which recurse into
 * appendValue. Most writes call checkOpen first, which throws once active has been cleared.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import encoders.Encoder;
import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter jsonWriter;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final boolean ignoreNullValues;
    public boolean active = true;

    /**
     * The maps and the fallback are kept by reference, so encoders registered in them later still
     * apply to this writer.
     */
    public JsonObjectWriter(BufferedWriter writer, HashMap objectEncoders, HashMap valueEncoders, EntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectEncoderContext addLong(FieldDescriptor field, long value) throws IOException {
        String name = field.name;
        checkOpen();
        JsonWriter writer = this.jsonWriter;
        writer.name(name);
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException {
        String name = field.name;
        checkOpen();
        JsonWriter writer = this.jsonWriter;
        writer.name(name);
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext valueString(String param) throws IOException {
        checkOpen();
        this.jsonWriter.value(param);
        return this;
    }

    @Override
    public final ValueEncoderContext valueBoolean(boolean value) throws IOException {
        checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        return addField(field.name, value);
    }

    public final JsonObjectWriter appendValue(Object obj) throws IOException {
        int index = 0;
        JsonWriter writer = this.jsonWriter;
        if (obj == null) {
            writer.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        }
        String name;
        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                // Flag 2 is Base64.NO_WRAP, so the text has no line breaks. Example: the bytes {1,
                // 2, 3} become the string AQID.
                name = Base64.encodeToString((byte[]) obj, 2);
                checkOpen();
                writer.value(name);
                return this;
            }
            // Primitive arrays are written element by element with the matching JsonWriter.value
            // overload, and int elements widen to long.
            writer.beginArray();
            if (obj instanceof int[]) {
                int[] arr = (int[]) obj;
                int len2 = arr.length;
                while (index < len2) {
                    writer.value((long) arr[index]);
                    ++index;
                }
            } else if (obj instanceof long[]) {
                long[] arr = (long[]) obj;
                int len2 = arr.length;
                while (index < len2) {
                    long min = arr[index];
                    checkOpen();
                    writer.value(min);
                    ++index;
                }
            } else if (obj instanceof double[]) {
                double[] arr = (double[]) obj;
                int len2 = arr.length;
                while (index < len2) {
                    writer.value(arr[index]);
                    ++index;
                }
            } else if (obj instanceof boolean[]) {
                boolean[] arr = (boolean[]) obj;
                int len2 = arr.length;
                while (index < len2) {
                    writer.value(arr[index]);
                    ++index;
                }
            } else if (obj instanceof Number[]) {
                // Boxed number arrays and all other object arrays recurse through appendValue for
                // each element, so nested arrays, maps and null elements each take their own
                // branch.
                Number[] arr = (Number[]) obj;
                int len2 = arr.length;
                while (index < len2) {
                    appendValue(arr[index]);
                    ++index;
                }
            } else {
                Object[] arr2 = (Object[]) obj;
                int length = arr2.length;
                while (index < length) {
                    appendValue(arr2[index]);
                    ++index;
                }
            }
            writer.endArray();
            return this;
        } else if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            writer.beginArray();
            for (Object value2 : collection) {
                appendValue(value2);
            }
            writer.endArray();
            return this;
        } else if (obj instanceof Map) {
            Map map = (Map) obj;
            writer.beginObject();
            // Entries are written in the map's iteration order. A key that is not a String fails
            // the cast, which is rethrown as EncodingException naming the key and its class.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    addField((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            writer.endObject();
            return this;
        } else {
            Class<?> aClass = obj.getClass();
            // Lookups use the exact runtime class, so a subclass of a registered type finds no
            // encoder here and falls through to the later branches.
            Encoder encoder = (ObjectEncoder<?>) this.objectEncoders.get(aClass);
            if (encoder != null) {
                writer.beginObject();
                // The object encoder writes into the object opened just above, so it must add
                // named fields and not bare values.
                encoder.encode(obj, this);
                writer.endObject();
                return this;
            }
            aClass = obj.getClass();
            Encoder valueEncoder = (ValueEncoder<?>) this.valueEncoders.get(aClass);
            if (valueEncoder != null) {
                // A value encoder writes exactly one bare value, with no surrounding object.
                valueEncoder.encode(obj, this);
                return this;
            }
            String value = null;
            // Enums without an encoder are written by name(), not toString(). Example: a constant
            // ACTIVE becomes the string ACTIVE.
            if (obj instanceof Enum) {
                value = ((Enum<?>) obj).name();
                checkOpen();
                writer.value(value);
                return this;
            } else {
                // Everything else goes to the fallback between beginObject and endObject. With
                // JsonConfig's default fallback this throws EncodingException after the object has
                // been opened.
                writer.beginObject();
                this.fallbackEncoder.encode(obj, this);
                writer.endObject();
                return this;
            }
        }
    }

    // Null values are left out entirely when ignoreNullValues is set, otherwise written as JSON null
    public final JsonObjectWriter addField(String fieldName, Object value) throws IOException {
        // Example: addField("a", null) writes nothing here, while with the flag unset the same
        // call writes "a":null.
        if (this.ignoreNullValues) {
            if (value == null) {
                return this;
            }
            checkOpen();
            this.jsonWriter.name(fieldName);
            return appendValue(value);
        }
        checkOpen();
        this.jsonWriter.name(fieldName);
        if (value == null) {
            this.jsonWriter.nullValue();
            return this;
        }
        return appendValue(value);
    }

    public final void checkOpen() throws IOException {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
