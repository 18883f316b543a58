/*
 * An object encoder whose behaviour is fixed by the kind given at construction. JsonConfig uses
 * kind 0 as its default fallback, so any object that reaches the fallback ends encoding with an
 * EncodingException. Any other kind expects a Map.Entry and writes it as two named fields through
 * the context.
 */
package json;

import binary.BinaryEncoderContext;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public final class EntryEncoder implements ObjectEncoder {
    public final int kind;

    public EntryEncoder(int kind) {
        this.kind = kind;
    }

    // kind 0 rejects types without a registered encoder, any other kind writes a map entry as key/value fields
    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        switch (this.kind) {
            case 0:
                ObjectEncoderContext writer = (ObjectEncoderContext) ctx;
                StringBuilder sb = new StringBuilder();
                // getCanonicalName returns null for anonymous and local classes, and the message
                // then ends in the text null.
                String canonicalName = obj.getClass().getCanonicalName();
                sb.append("Couldn't find encoder for type ");
                sb.append(canonicalName);
                throw new EncodingException(sb.toString());
            default:
                // These casts are unchecked: obj must be a Map.Entry and ctx an
                // ObjectEncoderContext, or a ClassCastException is thrown. The key is added before
                // the value.
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext dictWriter = (ObjectEncoderContext) ctx;
                Charset charset = BinaryEncoderContext.CHARSET;
                Object key2 = entry.getKey();
                dictWriter.add(BinaryEncoderContext.MAP_KEY, key2);
                dictWriter.add(BinaryEncoderContext.MAP_VALUE, entry.getValue());
                return;
        }
    }
}
