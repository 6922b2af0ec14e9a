package unnamed;

/**
 * Marker for every object that receives the answer to an engine request.
 */
public interface Callback
{
}
