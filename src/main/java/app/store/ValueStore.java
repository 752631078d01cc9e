/*
 * Lazily created singleton that holds one string. getValue returns null until setValue is first
 * called, and each later call overwrites the value.
 */
package app.store;

public class ValueStore {
    private String value;

    private static class ValueStoreHolder {
        private static final ValueStore instance = new ValueStore();
    }

    public static ValueStore getInstance() {
        return ValueStoreHolder.instance;
    }

    public void setValue(String v) {
        value = v;
    }

    private ValueStore() {}

    public String getValue() {
        return value;
    }
}
