/*
 * Callback sub-interface that declares no methods of its own.
 */
package unnamed;

public interface Listener extends Callback {
}
