package unnamed;

/**
 * The result of a gateway configuration request.
 */
public final class GatewayResponse extends Response
{
    /**
     * Carries only the result code; there is no payload.
     */
    public GatewayResponse(byte code)
    {
        super(code);
    }
}
