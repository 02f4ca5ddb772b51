// Stand-in for the app's web service: login, logout, forgot password, balance, news, services, members,
// states, device token and notifications.
package standin;

import static standin.Handlers.balances;
import static standin.Handlers.fail;
import static standin.Handlers.ok;
import static standin.Handlers.pick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

final class CoreHandlers {
    private CoreHandlers() {}

    static void register(Map<String, Handler> map) {
        map.put("DoLogin", CoreHandlers::login);
        map.put("DoLogout", r -> {
            r.store.endLogin(r.tag("LOGINLOGID").trim());
            return ok("Logout Successful");
        });
        map.put("ForgotPassword", CoreHandlers::forgotPassword);
        map.put("GetBalance", r -> ok(balances(new JSONObject(), r.member())));
        map.put("GetNewsList", r -> { r.member(); return ok(r.store.rows("news")); });
        map.put("GetServiceList", r -> {
            r.member();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : r.store.rows("services")) {
                String t = s.optString("SERVICETYPE");
                out.add(pick(s, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID")
                        .put("UBSERVICE", t.equals("1") || t.equals("2") || t.equals("3") ? 0 : 1)
                        .put("CUSTCARE", s.optString("CUSTCARE")).put("PLANSLINK", s.optString("PLANSLINK")));
            }
            return ok(out);
        });
        map.put("GetMemberList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : r.store.children(r.member().optString("MEMBERID")))
                out.add(new JSONObject().put("FIRMNAME", c.optString("FIRM")).put("MEMBERNAME", c.optString("FNAME") + " " + c.optString("LNAME"))
                        .put("MOBILENO", c.optString("MOBILENO")).put("COMMISSION", c.optString("COMM")).put("BALANCE", c.optString("BAL"))
                        .put("MEMBERID", c.optString("MEMBERID")).put("MEMBERCODE", c.optString("MEMBERCODE")).put("DMRBAL", c.optString("DMRBAL")));
            return out.isEmpty() ? fail("No member found") : ok(out);
        });
        map.put("GetStateList", r -> {
            r.member();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : r.store.rows("states")) out.add(new JSONObject().put("STID", s.getInt("STID")).put("STNM", s.getString("STNM")));
            return ok(out);
        });
        map.put("MapDeviceID", r -> {
            r.member().put("TOKEN", r.tag("TOKEN").trim());
            return ok("Device mapped successfully");
        });
        map.put("GetNotificationsList", r -> {
            r.member();
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < r.store.list("notifications").length(); i++)
                out.add(new JSONObject().put("NOTIFICATION", r.store.list("notifications").getString(i)));
            return ok(out);
        });
    }

    /** "main" or, for wallet type 2, "main|dmr". */
    static String balance(JSONObject m) {
        String bal = Store.money(Store.num(m, "BAL"));
        return m.optInt("WT") == 2 ? bal + "|" + Store.money(Store.num(m, "DMRBAL")) : bal;
    }

    private static JSONObject login(Request r) throws Exception {
        JSONObject m = r.store.member(r.tag("MOBILENO").trim());
        if (m == null || !m.optString("PASSWORD").equals(r.tag("PASSWORD"))) return fail("Invalid User ID or Password");
        JSONObject c = r.store.company(), p = r.store.memberById(m.optString("PARENTID"));
        JSONObject o = ok("Login Successful")
                .put("MRIGHTS", m.optString("MRIGHTS")).put("BAL", balance(m))
                .put("PARENTID", m.optString("PARENTID")).put("PARENTFIRM", p == null ? "" : p.optString("FIRM"))
                .put("MOBNO", m.optString("MOBILENO")).put("LOGINLOGID", r.store.newLogin())
                .put("SMSPINREQ", m.optBoolean("SMSPINREQ")).put("DEVID", m.optString("TOKEN"));
        for (String k : new String[] {"MEMBERCODE", "FNAME", "LNAME", "BDATE", "COMM", "CITY", "EMAIL", "PATTERN", "FIRM", "ADD",
                "SMSPWD", "MEMBERTYPE", "MEMBERID", "OS", "AN", "PCN", "PC", "KYCS", "KYCM"})
            o.put(k, m.optString(k));
        for (String k : new String[] {"SMSTO", "CUNO", "CUEMAIL", "CUSITE", "CUADD1", "CUADD2", "CUADD3", "CUCITY", "CUSTATE",
                "RTLEVEL", "CWT", "CTI", "VER", "MVER", "PATH", "PGS"})
            o.put(k, c.optString(k));
        Object banks = KycHandlers.bankDetails(r.store, m.optString("MEMBERID"));
        if (banks != null) o.put("BDETAILS", banks);
        return o.put("STID", m.optInt("STID")).put("WT", m.optInt("WT")).put("CHN", c.optInt("CHN")).put("CTCS", c.optInt("CTCS"))
                .put("GLE", c.optInt("GLE")).put("OTP", c.optInt("OTP"));
    }

    private static JSONObject forgotPassword(Request r) throws Exception {
        JSONObject m = r.store.auth(r.tag("MOBILENO").trim(), r.tag("SMSPWD").trim());
        if (m == null) return fail("Mobile number or SMS PIN is not correct");
        String pwd = r.store.digits(8);
        m.put("PASSWORD", pwd);
        StandInServer.log("new password for " + m.optString("MOBILENO") + ": " + pwd);
        return ok("A new password has been sent to your registered mobile number");
    }
}
