/*
 * Holds one shared boxed Integer constant, DEFAULT_VALUE, fixed at 2.
 */
package account.constants;

public final class AccountConstants {
    public static final Integer DEFAULT_VALUE = 2;
}
