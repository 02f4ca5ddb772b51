// Stand-in for the app's web service: one parsed call (method, MRREQ tags, SOAP header, store).
package standin;

import java.util.Map;
import org.json.JSONObject;

public class Request {
    public final String method, user, password;
    public final Map<String, String> tags;
    public final Store store;

    public Request(String method, Map<String, String> tags, String user, String password, Store store) {
        this.method = method; this.tags = tags; this.user = user; this.password = password; this.store = store;
    }

    /** The text of an MRREQ tag (case-insensitive), "" when absent. */
    public String tag(String name) {
        String v = tags.get(name);
        return v == null ? "" : v;
    }

    /** The member named by the MOBILENO and SMSPWD tags. */
    public JSONObject member() throws Exception {
        JSONObject m = store.auth(tag("MOBILENO").trim(), tag("SMSPWD").trim());
        if (m == null) throw new Exception("Invalid credentials");
        return m;
    }
}
