package unnamed;

/**
 * Something that carries a version string of the form "a:b:c".
 */
public interface VersionInfo
{
    /**
     * @return the version string, or null
     */
    String getVersion();
}
