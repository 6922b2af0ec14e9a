package unnamed;

/**
 * Thrown when a phone number is too short after normalisation.
 */
class ShortNumberException extends Exception {
}
