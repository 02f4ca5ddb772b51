// Stand-in for the app's web service: the home screen's lists (patterns, groups, payment modes), redeeming
// commission, click-to-call, the partner-service access key, and the settings forms (password, SMS PIN,
// mobile number, profile).
package standin;

import static standin.Handlers.amount;
import static standin.Handlers.fail;
import static standin.Handlers.ok;
import static standin.Handlers.pick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Seed lists: "patterns" (PATTERNID, PATTERNNAME, TYPE), "groups" (GROUPID, GROUPNAME), "paymodes" (ID, NAME).
 * Click-to-call requests are kept in "ctcrequests" (MEMBERID, MOBILENO, DATE).
 */
final class HomeHandlers {
    private HomeHandlers() {}

    static void register(Map<String, Handler> map) {
        map.put("GetPatternList", r -> {
            r.member();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : r.store.rows("patterns"))
                if (p.optString("TYPE").equals(r.tag("TYPE").trim())) out.add(pick(p, "PATTERNID", "PATTERNNAME"));
            return out.isEmpty() ? fail("No pattern found") : ok(out);
        });
        map.put("GetGroupList", r -> list(r, "groups", "GROUPID", "GROUPNAME"));
        map.put("GetPaymentMode", r -> list(r, "paymodes", "ID", "NAME"));
        map.put("RedeemDiscount", HomeHandlers::redeem);
        map.put("GetClickToCallCounter", r -> {
            JSONObject m = r.member();
            int today = 0;
            for (JSONObject c : r.store.rows("ctcrequests"))
                if (c.optString("MEMBERID").equals(m.optString("MEMBERID")) && c.optString("DATE").startsWith(Store.now().substring(0, 10))) today++;
            return ok("You have made " + today + " call request(s) today. Do you want our executive to call you on "
                    + m.optString("MOBILENO") + "?");
        });
        map.put("ClickToCallRequest", r -> {
            JSONObject m = r.member();
            r.store.add("ctcrequests", new JSONObject().put("MEMBERID", m.optString("MEMBERID"))
                    .put("MOBILENO", m.optString("MOBILENO")).put("DATE", Store.now()));
            return ok("Your call request is registered. Our executive will call you shortly.");
        });
        map.put("NWLA_GetAccessKey", r -> {
            r.member();
            return ok("Access key issued").put("SESSIONID", r.store.digits(12)).put("ACCESSKEY", r.store.digits(16))
                    .put("ACCESSTO", "300");
        });
        map.put("ChangePassword", r -> {
            JSONObject m = r.member();
            if (!m.optString("PASSWORD").equals(r.tag("OLDPWD").trim())) return fail("Old password is not correct");
            if (r.tag("NEWPWD").trim().isEmpty()) return fail("Please enter new password");
            m.put("PASSWORD", r.tag("NEWPWD").trim());
            return ok("Password changed successfully");
        });
        map.put("ChangeSMSPin", r -> {
            JSONObject m = r.member();
            if (!m.optString("SMSPWD").equals(r.tag("OLDPIN").trim())) return fail("Current SMS PIN is not correct");
            if (!r.tag("NEWPIN").trim().matches("\\d{4}")) return fail("SMS PIN must be 4 digits");
            m.put("SMSPWD", r.tag("NEWPIN").trim());
            return ok("SMS PIN changed successfully");
        });
        map.put("ChangeMobileNo", r -> {
            JSONObject m = r.member();
            String mobile = r.tag("NEWMOBILENO").trim();
            if (!mobile.matches("\\d{10}")) return fail("Mobile number must be 10 digits");
            if (r.store.member(mobile) != null) return fail("Mobile number is already registered");
            m.put("MOBILENO", mobile);
            return ok("Mobile number changed successfully");
        });
        map.put("UpdateProfile", r -> {
            JSONObject m = r.member();
            if (r.tag("FNAME").trim().isEmpty()) return fail("Please enter name");
            for (String k : new String[] {"FIRM", "FNAME", "LNAME", "BDATE", "EMAIL", "ADD", "CITY"}) m.put(k, r.tag(k).trim());
            return ok("Profile updated successfully");
        });
    }

    private static JSONObject list(Request r, String name, String idKey, String nameKey) throws Exception {
        r.member();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : r.store.rows(name)) out.add(pick(o, idKey, nameKey));
        return out.isEmpty() ? fail("No record found") : ok(out);
    }

    /** Moves AMT from the commission (COMM) to the balance; STMSG is the message, BALANCE and DISCOUNT beside it. */
    private static JSONObject redeem(Request r) throws Exception {
        JSONObject m = r.member();
        double amt = amount(r.tag("AMT"));
        if (amt <= 0) return fail("Please enter amount");
        if (amt > Store.num(m, "COMM")) return fail("Amount is more than your commission " + m.optString("COMM"));
        r.store.adjust(m, "COMM", -amt);
        r.store.adjust(m, "BAL", amt);
        r.store.addTransaction(m.optString("MEMBERID"), "REDEEM", null, m.optString("MOBILENO"), amt, "Success");
        return ok("Rs " + Store.money(amt) + " commission redeemed to your balance")
                .put("BALANCE", CoreHandlers.balance(m)).put("DISCOUNT", m.optString("COMM"));
    }
}
