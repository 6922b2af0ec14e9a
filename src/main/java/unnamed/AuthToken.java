/*
 * Keeps only the token code; the user name and profile arguments are discarded.
 */
package unnamed;

public final class AuthToken {


    private String token;


    protected AuthToken(String userName, String tokenCode, String tokProfile) {
        this.token = tokenCode;
    }


    public final String getToken() {
        return token;
    }


}
