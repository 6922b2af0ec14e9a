package unnamed;

/**
 * Marker for the receiver of a gateway configuration request.
 */
public interface GatewayListener extends Callback
{
}
