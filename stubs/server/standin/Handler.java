// Stand-in for the app's web service: one web method; returns the MRRESP object (see Handlers.ok/fail).
package standin;

import org.json.JSONObject;

public interface Handler {
    JSONObject handle(Request r) throws Exception;
}
