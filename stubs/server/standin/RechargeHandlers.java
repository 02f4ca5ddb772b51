// Stand-in for the app's web service: mobile, DTH and postpaid recharges, R-offers, plans, bill and DTH lookups,
// last recharges, bill payment with server-defined forms, DTH activation, member lookup, discount matrix, logos.
package standin;

import static standin.Handlers.REC;
import static standin.Handlers.amount;
import static standin.Handlers.balances;
import static standin.Handlers.fail;
import static standin.Handlers.ok;
import static standin.Handlers.placeholder;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seed: "discounts" (PATTERNID, TYPE "0" services / "2" AePS, SN, DP, DT "%" or "Rs"): the discount matrix, and the
 * discount a recharge or bill payment earns (added to COMM, recorded as the transaction's COMM); "plans" (SERID, RS,
 * DESC, ROFFER 1 = also an R-offer); "ubfields" (SERVICETYPE or "default", FIELDS: the bill form, ISVBE 0 = paid
 * without Verify, else 1); "ubmasters" (FLDID, ROWS of DF/VF choices); "dthactivation" (one row: BGL, CTL, LGL, OFFERS
 * of every DTH operator). Bills and DTH accounts are made up from the customer number, the same number giving the same
 * bill; a bill's customer number has at least 6 characters. Verified bills are kept in "ubbills".
 * Transactions: TYPE RECHARGE (prepaid, DTH, postpaid), BILL and DTH ACTIVATION, with COMM and OPRID.
 */
final class RechargeHandlers {
    private RechargeHandlers() {}

    static void register(Map<String, Handler> map) {
        map.put("MobileRecharge", r -> recharge(r, "1"));
        map.put("DTHRecharge", r -> recharge(r, "2"));
        map.put("PostPaidBillPay", r -> recharge(r, "3"));
        map.put("GetLastRecharge", RechargeHandlers::lastRecharge);
        map.put("GetPrepaidROffer_Dynamic", r -> {
            r.member();
            if (!r.tag("MOBILE").trim().matches("[6-9]\\d{9}")) return fail("Please enter correct mobile number");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : plans(r)) if (p.optInt("ROFFER") == 1) out.add(new JSONObject().put("RS", p.optString("RS")).put("DESC", p.optString("DESC")));
            return out.isEmpty() ? fail("No offer found for this number") : ok(out);
        });
        map.put("GetMplanCircleList", r -> {
            r.member();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : r.store.rows("states")) out.add(new JSONObject().put("CIRNM", s.optString("STNM")));
            return ok(out);
        });
        map.put("GetSimplePlan", r -> {
            r.member();
            StringBuilder html = new StringBuilder("<html><body><h3>Plans - " + r.tag("CIRCLE").trim()
                    + "</h3><table border=\"1\" cellpadding=\"6\"><tr><th>Rs</th><th>Benefits</th></tr>");
            List<JSONObject> plans = plans(r);
            for (JSONObject p : plans) html.append("<tr><td>").append(p.optString("RS")).append("</td><td>").append(p.optString("DESC")).append("</td></tr>");
            return plans.isEmpty() ? fail("No plan found") : ok(Base64.getEncoder().encodeToString(html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8)));
        });
        map.put("GetPostpaidBillInfo", r -> {
            r.member();
            String mob = r.tag("MOBILE").trim();
            if (!type(r, r.tag("SERID").trim(), "3") || !mob.matches("\\d{10}")) return fail("Bill details not available");
            long n = Long.parseLong(mob);
            return ok(new JSONObject().put("BILLNO", "Bill No : PB" + mob.substring(4)).put("CNM", "Customer Name : Customer " + mob.substring(6))
                    .put("BILLDATE", "Bill Date : " + LocalDate.now().minusDays(10).format(REC))
                    .put("DUEDATE", "Due Date : " + LocalDate.now().plusDays(10).format(REC)).put("AMT", Store.money(199 + n % 800)));
        });
        map.put("GetDTHInfo_Dynamic", r -> {
            r.member();
            String id = r.tag("MOBILE").trim();
            if (!type(r, r.tag("SERID").trim(), "2") || !id.matches("\\d{6,16}")) return fail("Customer details not found");
            long n = Long.parseLong(id.substring(Math.max(0, id.length() - 9)));
            return ok(new JSONObject().put("AMT", String.valueOf(150 + n % 400)).put("F1", "Customer Name : Subscriber " + id.substring(id.length() - 4))
                    .put("F2", "Plan : Family Pack").put("F3", "Balance : Rs " + Store.money(n % 90))
                    .put("F4", "Next Recharge Date : " + LocalDate.now().plusDays(n % 20).format(REC)).put("F5", "Status : Active")
                    .put("F6", "Registered Mobile : 98" + String.format("%08d", n % 100000000)));
        });
        map.put("GetMember", r -> {
            JSONObject m = r.member(), c = r.store.member(r.tag("DATA").trim());
            if (c == null || c == m) return fail("Member not found");
            return ok(new JSONObject().put("FIRMNAME", c.optString("FIRM")).put("MOBILENO", c.optString("MOBILENO"))
                    .put("MEMBERCODE", c.optString("MEMBERCODE")).put("MEMBERID", c.optString("MEMBERID")));
        });
        map.put("GetServiceLogo", r -> { // a plain picture in a colour of the service's own
            r.member();
            JSONObject s = r.store.service(r.tag("SID").trim());
            return s == null ? fail("Logo not available")
                    : ok(new JSONObject().put("LOGO", Base64.getEncoder().encodeToString(placeholder(s.optString("SERVICENAME"), "png"))));
        });
        map.put("GetDiscountMatrix", r -> {
            String pat = pattern(r, r.tag("PATTERNID")), type = r.tag("DTYPE").trim().equals("2") ? "2" : "0";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : r.store.rows("discounts"))
                if (d.optString("PATTERNID").equals(pat) && d.optString("TYPE").equals(type)) out.add(Handlers.pick(d, "SN", "DP", "DT"));
            return out.isEmpty() ? fail("No discount found") : ok(out);
        });
        map.put("GetDiscount_SlabPattern", r -> {
            String pat = pattern(r, r.tag("PATID")), sn = r.tag("SNAME").trim();
            JSONObject p = r.store.find("patterns", "PATTERNID", pat);
            for (JSONObject d : r.store.rows("discounts"))
                if (d.optString("PATTERNID").equals(pat) && d.optString("SN").equals(sn)) {
                    boolean pc = d.optString("DT").equals("%");
                    return ok(new JSONObject().put("SN", sn).put("DP", pc ? d.optString("DP") : "0.00").put("DR", pc ? "0.00" : d.optString("DP"))
                            .put("MINAMT", "10").put("MAXAMT", "25000").put("SPNAME", p == null ? "" : p.optString("PATTERNNAME")));
                }
            return fail("No slab found");
        });
        map.put("UB_GetFieldList", r -> {
            r.member();
            JSONObject s = r.store.service(r.tag("SID").trim());
            if (s == null || s.optInt("SERVICETYPE") < 5) return fail("Service not available");
            JSONObject f = r.store.find("ubfields", "SERVICETYPE", s.optString("SERVICETYPE"));
            return ok(fields(r, s)).put("ISVBE", f == null ? 1 : f.optInt("ISVBE", 1));
        });
        map.put("UB_GetMasterList", r -> {
            r.member();
            JSONObject f = r.store.find("ubmasters", "FLDID", r.tag("FID").trim());
            JSONArray a = f == null ? null : f.optJSONArray("ROWS");
            return a == null || a.length() == 0 ? fail("No data found") : ok(a);
        });
        map.put("UB_VerifyBill", RechargeHandlers::verifyBill);
        map.put("UB_BillPayment", RechargeHandlers::billPayment);
        map.put("GetDTHActivationDetails", r -> {
            r.member();
            return type(r, r.tag("SERID").trim(), "2") ? ok(r.store.list("dthactivation").getJSONObject(0)) : fail("Activation not available for this operator");
        });
        map.put("DTHActivation", RechargeHandlers::dthActivation);
    }

    /** MobileRecharge / DTHRecharge / PostPaidBillPay: CUSTNO, AMT, MSGTYPE, OPRCODE (the operator's SMS code), APITYPE (DTH registered mobile). */
    private static JSONObject recharge(Request r, String type) throws Exception {
        JSONObject m = r.member(), s = r.store.find("services", "SMSCODE", r.tag("OPRCODE").trim());
        String cust = r.tag("CUSTNO").trim();
        if (s == null || !s.optString("SERVICETYPE").equals(type)) return fail("Invalid operator");
        if (type.equals("2") ? !cust.matches("\\d{6,16}") : !cust.matches("\\d{10}")) return fail(type.equals("2") ? "Invalid customer ID" : "Invalid mobile number");
        double amt = amount(r.tag("AMT"));
        if (amt < 10 || amt > 25000) return fail("Amount must be between Rs 10 and Rs 25000");
        JSONObject t = pay(r, m, s, "RECHARGE", cust, amt);
        if (t == null) return fail("Insufficient balance");
        t.put("MSGTYPE", r.tag("MSGTYPE").trim()).put("CUSTMOB", r.tag("APITYPE").trim());
        return balances(ok((type.equals("3") ? "Bill payment" : "Recharge") + " of Rs " + Store.money(amt) + " for " + cust + " on "
                + s.optString("SERVICENAME") + " is successful. Trn No " + t.optString("TRNNO") + ", Operator Ref " + t.optString("OPRID")), m);
    }

    /** Debits amt, credits the discount and records the transaction (null on insufficient balance). */
    private static JSONObject pay(Request r, JSONObject m, JSONObject s, String kind, String cust, double amt) throws Exception {
        String pat = pattern(r, "0");
        double comm = 0;
        for (JSONObject d : r.store.rows("discounts"))
            if (d.optString("PATTERNID").equals(pat) && d.optString("TYPE").equals("0") && d.optString("SN").equals(s.optString("SERVICENAME")))
                comm = d.optString("DT").equals("%") ? amt * Store.num(d, "DP") / 100 : Store.num(d, "DP");
        synchronized (r.store) {
            if (Store.num(m, "BAL") < amt) return null;
            r.store.adjust(m, "BAL", -amt);
            r.store.adjust(m, "COMM", comm);
            return r.store.addTransaction(m.optString("MEMBERID"), kind, s.optString("SERVICEID"), cust, amt, "Success")
                    .put("COMM", Store.money(comm)).put("OPRID", "OP" + r.store.digits(9));
        }
    }

    private static JSONObject lastRecharge(Request r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : r.store.transactions(r.member().optString("MEMBERID"))) {
            if (t.optString("SERID").isEmpty() || !t.optString("TYPE").matches("RECHARGE|BILL|DTH ACTIVATION") || out.size() == 20) continue;
            JSONObject s = r.store.service(t.optString("SERID"));
            double amt = Store.num(t, "AMT");
            out.add(Handlers.pick(t, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "SERTYPE", "TRNDATE", "OPRID", "SERID")
                    .put("STATUSMSG", "Transaction " + t.optString("STATUS")).put("RTDISCR", t.optString("COMM", "0.00"))
                    .put("RTDISCP", Store.money(amt > 0 ? Store.num(t, "COMM") * 100 / amt : 0)).put("IMGOPR", s == null ? "" : s.optString("OPERATORID")));
        }
        return out.isEmpty() ? fail("No recharge found") : ok(out);
    }

    /** UB_VerifyBill: SID and DATA ("FLDID|value$..."); the bill of the first primary text field's value. */
    private static JSONObject verifyBill(Request r) throws Exception {
        JSONObject m = r.member(), s = r.store.service(r.tag("SID").trim());
        if (s == null || s.optInt("SERVICETYPE") < 5) return fail("Service not available");
        String cust = customer(r, s);
        if (cust.isEmpty()) return fail("Please enter the customer number");
        if (cust.length() < 6) return fail("Invalid customer number");
        long n = 0;
        for (char c : cust.toCharArray()) n = (n * 31 + c) % 1000003;
        String amt = Store.money(100 + n % 2400), name = "Consumer " + cust.substring(Math.max(0, cust.length() - 4)), bill = "BN" + (100000 + n);
        r.store.add("ubbills", new JSONObject().put("MEMBERID", m.optString("MEMBERID")).put("SID", s.optString("SERVICEID"))
                .put("CUSTNO", cust).put("CUSTNAME", name).put("BILLNO", bill).put("AMT", amt));
        JSONObject info = new JSONObject().put("Customer-Name", name).put("Bill-Number", bill).put("Bill-Date", LocalDate.now().minusDays(12).format(REC))
                .put("Due-Date", LocalDate.now().plusDays(8).format(REC)).put("Due-Amount", amt);
        return ok(info).put("BAMT", amt);
    }

    /** UB_BillPayment: SID and DATA with every field; the amount is the amount field's value. */
    private static JSONObject billPayment(Request r) throws Exception {
        JSONObject m = r.member(), s = r.store.service(r.tag("SID").trim());
        if (s == null || s.optInt("SERVICETYPE") < 5) return fail("Service not available");
        String cust = customer(r, s);
        double amt = 0;
        Map<String, String> data = data(r);
        for (JSONObject f : fields(r, s)) if (f.optInt("ISAF") == 1) amt = amount(data.get(f.optString("FLDID")));
        if (cust.isEmpty()) return fail("Please enter the customer number");
        if (amt <= 0) return fail("Please enter correct amount");
        JSONObject bill = null;
        for (JSONObject b : r.store.rows("ubbills"))
            if (b.optString("MEMBERID").equals(m.optString("MEMBERID")) && b.optString("SID").equals(s.optString("SERVICEID")) && b.optString("CUSTNO").equals(cust)) bill = b;
        JSONObject t = pay(r, m, s, "BILL", cust, amt);
        if (t == null) return fail("Insufficient balance");
        if (bill != null) t.put("CUSTNAME", bill.optString("CUSTNAME")).put("BILLNO", bill.optString("BILLNO"));
        return ok("Bill payment of Rs " + Store.money(amt) + " for " + cust + " on " + s.optString("SERVICENAME") + " is successful. Trn No " + t.optString("TRNNO"));
    }

    /** DTHActivation: SERID, BOXID, CONID, LANGID, OFFERID, TOTCON, CUSTNAME, CUSTMOB, ADDRESS, PINCODE; pays offer x connections. */
    private static JSONObject dthActivation(Request r) throws Exception {
        JSONObject m = r.member(), s = r.store.service(r.tag("SERID").trim()), d = r.store.list("dthactivation").getJSONObject(0), offer = null;
        if (!type(r, r.tag("SERID").trim(), "2")) return fail("Activation not available for this operator");
        if (!has(d, "BGL", "ID", r.tag("BOXID")) || !has(d, "CTL", "ID", r.tag("CONID")) || !has(d, "LGL", "ID", r.tag("LANGID"))) return fail("Please select box, connection and language");
        for (int i = 0; i < d.getJSONArray("OFFERS").length(); i++)
            if (d.getJSONArray("OFFERS").getJSONObject(i).optString("OFFERID").equals(r.tag("OFFERID").trim())) offer = d.getJSONArray("OFFERS").getJSONObject(i);
        int count = (int) amount(r.tag("TOTCON"));
        String mob = r.tag("CUSTMOB").trim();
        if (offer == null || count < 1) return fail("Please select an offer and the number of connections");
        if (!mob.matches("\\d{10}") || r.tag("CUSTNAME").trim().isEmpty() || !r.tag("PINCODE").trim().matches("\\d{6}")) return fail("Please enter correct customer details");
        JSONObject t = pay(r, m, s, "DTH ACTIVATION", mob, Store.num(offer, "AMT") * count);
        if (t == null) return fail("Insufficient balance");
        t.put("CUSTNAME", r.tag("CUSTNAME").trim()).put("ADDRESS", r.tag("ADDRESS").trim() + " " + r.tag("PINCODE").trim()).put("OFFER", offer.optString("OFFERNAME"));
        return balances(ok(count + " " + s.optString("SERVICENAME") + " connection(s) with " + offer.optString("OFFERNAME") + " booked. Trn No "
                + t.optString("TRNNO") + ". Our engineer will call " + mob + " for installation."), m);
    }

    private static boolean has(JSONObject d, String list, String key, String value) {
        JSONArray a = d.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i).optString(key).equals(value.trim())) return true;
        return false;
    }

    /** The service's bill form: "ubfields" of its SERVICETYPE, else the default. */
    private static List<JSONObject> fields(Request r, JSONObject s) {
        JSONObject f = r.store.find("ubfields", "SERVICETYPE", s.optString("SERVICETYPE"));
        return Store.rows((f != null ? f : r.store.find("ubfields", "SERVICETYPE", "default")).optJSONArray("FIELDS"));
    }

    private static Map<String, String> data(Request r) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : r.tag("DATA").split("\\$")) {
            int i = pair.indexOf('|');
            if (i > 0) m.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
        }
        return m;
    }

    /** The value of the form's first primary text field. */
    private static String customer(Request r, JSONObject s) {
        Map<String, String> data = data(r);
        for (JSONObject f : fields(r, s)) {
            if (f.optInt("ISPF") == 1 && !f.optString("FLDTYPE").matches("(?i)master|choice")) {
                String v = data.get(f.optString("FLDID"));
                return v == null ? "" : v;
            }
        }
        return "";
    }

    private static boolean type(Request r, String serviceId, String type) {
        JSONObject s = r.store.service(serviceId);
        return s != null && s.optString("SERVICETYPE").equals(type);
    }

    private static List<JSONObject> plans(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : r.store.rows("plans")) if (p.optString("SERID").equals(r.tag("SERID").trim())) out.add(p);
        return out;
    }

    /** A pattern id; "0" is the member's own (its PATTERN name in "patterns"). */
    private static String pattern(Request r, String id) throws Exception {
        if (!id.trim().equals("0") && !id.trim().isEmpty()) return id.trim();
        JSONObject p = r.store.find("patterns", "PATTERNNAME", r.member().optString("PATTERN"));
        return p == null ? "" : p.optString("PATTERNID");
    }
}
