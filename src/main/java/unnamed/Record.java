package unnamed;

/**
 * Base of the small value records.
 */
public class Record
{
}
