/*
 * Carries one JsonConfig reference, set once when the holder is built.
 */
package json;

public final class ConfigHolder {
    public final JsonConfig config;

    public ConfigHolder(JsonConfig config) {
        this.config = config;
    }
}
