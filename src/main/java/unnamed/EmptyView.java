package unnamed;

/**
 * Thrown when a phone number is too long after normalisation.
 */
class EmptyView extends Exception {
}
