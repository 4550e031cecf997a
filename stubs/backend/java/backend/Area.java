// Part of the stand-in for the app's back end: one area of endpoints.
package backend;

/** One area of the app (login, shows, food, ...): registers its endpoints; see Areas. */
public interface Area {
    void routes(Routes r);

    /** One endpoint: computes the reply from the request, the catalogue and State. */
    interface Endpoint {
        Reply handle(Req req) throws Exception;
    }
}
