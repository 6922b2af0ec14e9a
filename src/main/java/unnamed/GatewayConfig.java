package unnamed;

/**
 * The gateway named in a server reply (gateway=id:X;name:Y;code:Z;); the code is not kept.
 */
final class GatewayConfig
{
    private String id;
    private String name;

    /**
     * @param reply the server reply
     */
    GatewayConfig(String reply)
    {
        String gateway = StringUtil.getValue(reply, "gateway=");
        this.id = StringUtil.getDelimitedValue(gateway, "id:", ";");
        this.name = StringUtil.getDelimitedValue(gateway, "name:", ";");
    }

    /**
     * Stores the gateway in the settings when the reply named one.
     *
     * @param settings the engine settings
     */
    final void apply(ConfigStore settings)
    {
        // Both id and name must be non-empty; otherwise the stored gateway stays as it was and
        // nothing is saved.
        if ((this.id != null) && (this.id.length() > 0) && (this.name != null) && (this.name.length() > 0))
        {
            settings.setGatewayId(this.id);
            settings.setGatewayName(this.name);
            settings.save();
        }
    }
}
