/*
 * Final subclass of Record that adds no fields or methods.
 */
package unnamed;

public final class BasicRecord extends Record {}
