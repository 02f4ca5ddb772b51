// Stand-in for the app's web service: the registry of web methods (one line per area class) and reply helpers.
package standin;

import java.util.Collection;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Handlers {
    private Handlers() {}

    static void registerAll(Map<String, Handler> map) {
        CoreHandlers.register(map);
        MoneyTransferHandlers.register(map);
        HomeHandlers.register(map);
        KycHandlers.register(map);
        UpiFancyHandlers.register(map);
        ReportHandlers.register(map);
        TopupHandlers.register(map);
        RechargeHandlers.register(map);
    }

    /** MRRESP with STCODE "0"; a Collection becomes a JSONArray. */
    public static JSONObject ok(Object stmsg) throws Exception {
        if (stmsg instanceof Collection) stmsg = new JSONArray((Collection<?>) stmsg);
        return new JSONObject().put("STCODE", "0").put("STMSG", stmsg);
    }

    /** MRRESP with STCODE "1" and the message. */
    public static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("STCODE", "1").put("STMSG", msg);
    }

    /** A new object holding the named keys of src (missing keys become ""). */
    public static JSONObject pick(JSONObject src, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, src.has(k) ? src.get(k) : "");
        return o;
    }
}
