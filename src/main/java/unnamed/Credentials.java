/*
 * Callback through which the outcome of a request arrives as a Response.
 */
package unnamed;

public interface Credentials extends Callback {

    public abstract void onResponse(Response response);


}
