/*
 * Single no-argument callback; with one abstract method it can be implemented by a lambda.
 */
package app.device.settings.contract;

public interface ChangeListener {
    void onChange();
}
