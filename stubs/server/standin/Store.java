// Stand-in for the app's web service: in-memory state, seeded from seed.json.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The seed is one JSON object: "company" (contact data and app settings) and named lists
 * ("members", "services", "states", "banks", "news", "notifications", "transactions", ...).
 * Rows are JSONObjects with the web service's upper-case keys; list(name) gives any list by name.
 */
public class Store {
    private final JSONObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> logins = new HashSet<>();
    private final SecureRandom rnd = new SecureRandom();
    private long seq = 100000;

    /** Seeded from stubs/server/seed.json below the working directory (the project's, for the tests and tools/start.sh). */
    public Store() throws Exception { data = new JSONObject(Files.readString(Path.of("stubs/server/seed.json"))); }

    /** Company contact data and settings (CUNO.., CWT, RTLEVEL, VER, MVER, PATH, SMSTO, ...). */
    public synchronized JSONObject company() { return data.optJSONObject("company"); }

    /** A named list (created empty when absent). */
    public synchronized JSONArray list(String name) {
        JSONArray a = data.optJSONArray(name);
        if (a == null) try { data.put(name, a = new JSONArray()); } catch (Exception e) { throw new RuntimeException(e); }
        return a;
    }

    /** The rows of a named list (the live objects, in list order). */
    public synchronized List<JSONObject> rows(String name) { return rows(list(name)); }

    /** The objects of an array (the live ones, in order). */
    public static List<JSONObject> rows(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    public synchronized JSONObject add(String name, JSONObject row) { list(name).put(row); return row; }

    /** The first row of a list whose key has the value (compared as text), or null. */
    public synchronized JSONObject find(String name, String key, String value) {
        for (JSONObject o : rows(name)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    public JSONObject member(String mobile) { return find("members", "MOBILENO", mobile); }

    public JSONObject memberById(String id) { return find("members", "MEMBERID", id); }

    /** The member with this mobile and SMS PIN, or null. */
    public synchronized JSONObject auth(String mobile, String smsPin) {
        JSONObject m = member(mobile);
        return m != null && m.optString("SMSPWD").equals(smsPin) ? m : null;
    }

    public synchronized List<JSONObject> children(String memberId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows("members")) if (o.optString("PARENTID").equals(memberId)) out.add(o);
        return out;
    }

    public JSONObject service(String serviceId) { return find("services", "SERVICEID", serviceId); }

    public synchronized long nextId() { return ++seq; }

    /** Adds delta to a money field of a row (e.g. "BAL", "DMRBAL", "COMM", "OS") and returns the new value. */
    public synchronized double adjust(JSONObject row, String key, double delta) {
        double v = num(row, key) + delta;
        try { row.put(key, money(v)); } catch (Exception e) { throw new RuntimeException(e); }
        return v;
    }

    /**
     * Records a transaction (type e.g. "RECHARGE", "TRANSFER") with TRNNO, MEMBERID, TYPE, SERID, SERNAME,
     * SERTYPE, CUSTNO, AMT, STATUS, TRNDATE and BAL (the member's balance now); callers may add fields.
     */
    public synchronized JSONObject addTransaction(String memberId, String type, String serviceId, String custNo, double amount, String status) {
        JSONObject s = serviceId == null ? null : service(serviceId), m = memberById(memberId);
        try {
            return add("transactions", new JSONObject().put("TRNNO", String.valueOf(nextId())).put("MEMBERID", memberId)
                    .put("TYPE", type).put("SERID", serviceId == null ? "" : serviceId)
                    .put("SERNAME", s == null ? "" : s.optString("SERVICENAME")).put("SERTYPE", s == null ? "" : s.optString("SERVICETYPE"))
                    .put("CUSTNO", custNo).put("AMT", money(amount)).put("STATUS", status).put("TRNDATE", now())
                    .put("BAL", m == null ? "" : m.optString("BAL")));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** A member's transactions, newest first. */
    public synchronized List<JSONObject> transactions(String memberId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows("transactions")) if (o.optString("MEMBERID").equals(memberId)) out.add(o);
        Collections.reverse(out);
        return out;
    }

    /** Starts a login session and returns its LOGINLOGID. */
    public synchronized String newLogin() { String id = String.valueOf(nextId()); logins.add(id); return id; }

    public synchronized boolean endLogin(String id) { return logins.remove(id); }

    public synchronized String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    /** A new 6-digit OTP for the key (e.g. mobile + purpose), printed to stdout. */
    public synchronized String newOtp(String key) {
        String otp = digits(6);
        otps.put(key, otp);
        StandInServer.log("OTP for " + key + ": " + otp);
        return otp;
    }

    /** The OTPs issued and not yet used, by key: what the members were sent. */
    public synchronized Map<String, String> otps() { return new HashMap<>(otps); }

    /** True (and the OTP used up) when otp is the one last issued for the key. */
    public synchronized boolean checkOtp(String key, String otp) {
        if (otp == null || !otp.trim().equals(otps.get(key))) return false;
        otps.remove(key);
        return true;
    }

    public static double num(JSONObject o, String key) {
        try { return Double.parseDouble(o.optString(key, "0").trim()); } catch (NumberFormatException e) { return 0; }
    }

    public static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    public static String now() { return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()); }
}
