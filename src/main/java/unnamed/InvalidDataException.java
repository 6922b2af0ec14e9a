/*
 * A checked exception with no members beyond those of Exception, visible only inside this package.
 */
package unnamed;

class InvalidDataException extends Exception
{
}
