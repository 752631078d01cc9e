/*
 * Package-private abstract base for Integer-emitting subscribe callbacks, with no members.
 */
package app.device.protocol;

import io.reactivex.ObservableOnSubscribe;

abstract class IntegerSubscriber implements ObservableOnSubscribe<Integer> {
}
