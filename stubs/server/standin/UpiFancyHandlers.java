// Stand-in for the app's web service: UPI payout (payee lookup, verify, charge, transfer, report), fancy numbers
// (list, booking, report) and vouchers (entry, report).
package standin;

import static standin.Handlers.amount;
import static standin.Handlers.fail;
import static standin.Handlers.inRange;
import static standin.Handlers.ok;
import static standin.Handlers.pick;
import static standin.Handlers.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

/**
 * Seed lists used: "upipayees" (UPIID, BNM and the payee KYC keys BAN, BPN, BAD, BCT, BPC, BEM, BST),
 * "fancynumbers" (ANO, SERVICEID of a SERVICETYPE 26 service, MOBILE, AMT, MNP, BOOKED) and "vouchers"
 * (VOUCHERNO, ISSUERID, MEMBERID, MEMBERCODE, FIRMNAME, VOUCHERDATE, REFNO, AMOUNT, REMARKS, WT).
 * UPI transfers and bookings are "transactions" of TYPE "UPI" and "FANCY".
 */
final class UpiFancyHandlers {
    private UpiFancyHandlers() {}

    static void register(Map<String, Handler> map) {
        map.put("DMRCMN_UPICustomerData", r -> {
            r.member();
            JSONObject p = r.store.find("upipayees", "UPIID", text(r, "UPIID").toLowerCase(Locale.US));
            if (p == null) return new JSONObject().put("STCODE", "2").put("STMSG", "New payee: please enter the payee details");
            return ok(pick(p, "BAN", "BPN", "BAD", "BCT", "BPC", "BEM").put("BST", p.optInt("BST")));
        });
        map.put("DMRCMN_UPIVerify", r -> {
            r.member();
            String upi = text(r, "UPIID").toLowerCase(Locale.US);
            if (!upi.matches("[a-z0-9._-]+@[a-z0-9]+")) return fail("Invalid UPI ID");
            JSONObject p = r.store.find("upipayees", "UPIID", upi);
            return p == null ? ok("Beneficiary name not available yet") : ok("UPI ID verified").put("RNM", p.optString("BNM"));
        });
        map.put("DMRCMN_GetTransactionCharge", r -> {
            r.member();
            double amt = amount(r.tag("AMT"));
            return amt <= 0 ? fail("Invalid amount") : ok(Store.money(charge(amt)));
        });
        map.put("DMRCMN_UPITransaction", UpiFancyHandlers::upiTransfer);
        map.put("DMRCMN_UPIReport", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : r.store.transactions(r.member().optString("MEMBERID")))
                if (t.optString("TYPE").equals("UPI") && inRange(t.optString("TRNDATE"), r.tag("FDATE"), r.tag("TDATE")))
                    out.add(pick(t, "TRNNO", "TRNDATE", "CUMOB", "CUNM", "UPIID", "BNM", "AMT", "CHARGE", "STATUS"));
            return out.isEmpty() ? fail("No Record Found") : ok(out);
        });

        map.put("FancyNumberList", r -> {
            r.member();
            String sid = r.tag("SERVICEID").trim(), mob = r.tag("CUSTMOB").trim();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : r.store.rows("fancynumbers")) {
                JSONObject s = r.store.service(f.optString("SERVICEID"));
                if (f.optBoolean("BOOKED") || s == null || !f.optString("MOBILE").contains(mob)
                        || !sid.isEmpty() && !sid.equals(s.optString("SERVICEID")) && !sid.equals(s.optString("OPERATORID"))) continue;
                out.add(pick(f, "ANO", "AMT", "MOBILE", "MNP").put("OPRNAME", s.optString("SERVICENAME")));
            }
            return out.isEmpty() ? fail("No fancy number found") : ok(out);
        });
        map.put("FancyNumberBook", UpiFancyHandlers::bookFancy);
        map.put("FancyReport", r -> {
            String sid = r.tag("SERVICEID").trim(), st = r.tag("STATUS").trim();
            String status = st.equals("0") ? "Success" : st.equals("1") ? "Pending" : st.equals("2") ? "Failed" : "";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : r.store.transactions(r.member().optString("MEMBERID")))
                if (t.optString("TYPE").equals("FANCY") && inRange(t.optString("TRNDATE"), r.tag("FDATE"), r.tag("TDATE"))
                        && (status.isEmpty() || status.equals(t.optString("STATUS"))) && (sid.isEmpty() || sid.equals(t.optString("SERID"))))
                    out.add(new JSONObject().put("TNO", t.optString("TRNNO")).put("AMT", t.optString("AMT")).put("MOBILE", t.optString("CUSTNO"))
                            .put("MNP", t.optString("MNP")).put("OPRNAME", t.optString("SERNAME")).put("ST", t.optString("STATUS"))
                            .put("TDATE", t.optString("TRNDATE")));
            return out.isEmpty() ? fail("No Record Found") : ok(out);
        });

        map.put("VoucherEntry", r -> {
            JSONObject m = r.member(), c = r.store.find("members", "MEMBERCODE", r.tag("MEMBERCODE").trim());
            if (c == null || !c.optString("PARENTID").equals(m.optString("MEMBERID"))) return fail("Member not found");
            double amt = amount(r.tag("AMOUNT"));
            if (amt <= 0) return fail("Invalid amount");
            r.store.adjust(c, "OS", -amt);
            String no = String.valueOf(r.store.nextId());
            r.store.add("vouchers", new JSONObject().put("VOUCHERNO", no).put("ISSUERID", m.optString("MEMBERID"))
                    .put("MEMBERID", c.optString("MEMBERID")).put("MEMBERCODE", c.optString("MEMBERCODE")).put("FIRMNAME", c.optString("FIRM"))
                    .put("VOUCHERDATE", Store.now()).put("REFNO", text(r, "REFNO")).put("AMOUNT", Store.money(amt))
                    .put("REMARKS", text(r, "REMARKS")).put("WT", "1"));
            return ok("Voucher " + no + " of Rs " + Store.money(amt) + " saved for " + c.optString("FIRM"));
        });
        map.put("GetVoucherReport", r -> {
            String me = r.member().optString("MEMBERID"), code = r.tag("MEMBERCODE").trim(), wt = r.tag("WT").trim();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : r.store.rows("vouchers"))
                if (v.optString("ISSUERID").equals(me) && (code.isEmpty() || code.equalsIgnoreCase(v.optString("MEMBERCODE")))
                        && (wt.isEmpty() || wt.equals(v.optString("WT", "1"))) && inRange(v.optString("VOUCHERDATE"), r.tag("FDATE"), r.tag("TDATE")))
                    out.add(pick(v, "VOUCHERNO", "MEMBERCODE", "FIRMNAME", "VOUCHERDATE", "REFNO", "AMOUNT", "REMARKS"));
            return out.isEmpty() ? fail("No Record Found") : ok(out);
        });
    }

    /** Debits amount + charge, records the transfer and, for SPTP 15, keeps the payee's details for the next lookup. */
    private static JSONObject upiTransfer(Request r) throws Exception {
        JSONObject m = r.member();
        double amt = amount(r.tag("AMT")), chg = charge(amt);
        String upi = text(r, "UPIID").toLowerCase(Locale.US), name = text(r, "BNM");
        if (amt <= 0) return fail("Invalid amount");
        if (!upi.matches("[a-z0-9._-]+@[a-z0-9]+")) return fail("Invalid UPI ID");
        if (Store.num(m, "BAL") < amt + chg) return fail("Insufficient balance");
        r.store.adjust(m, "BAL", -(amt + chg));
        JSONObject t = r.store.addTransaction(m.optString("MEMBERID"), "UPI", null, upi, amt, "Success")
                .put("CUMOB", text(r, "CUMOB")).put("CUNM", text(r, "CUNM")).put("UPIID", upi).put("BNM", name)
                .put("CHARGE", Store.money(chg)).put("SPTP", r.tag("SPTP"));
        if (r.tag("SPTP").equals("15")) {
            JSONObject p = r.store.find("upipayees", "UPIID", upi);
            if (p == null) p = r.store.add("upipayees", new JSONObject().put("UPIID", upi));
            JSONObject st = r.store.find("states", "STNM", text(r, "BSTT"));
            p.put("BNM", name).put("BAN", text(r, "BADNO")).put("BPN", text(r, "BPNNO")).put("BAD", text(r, "BADD")).put("BCT", text(r, "BCT"))
                    .put("BPC", text(r, "BPCD")).put("BEM", text(r, "BEML")).put("BST", st == null ? 0 : st.optInt("STID"));
        }
        return ok("Rs " + Store.money(amt) + " sent to " + name + " (" + upi + "). Txn No " + t.optString("TRNNO"))
                .put("BALANCE", CoreHandlers.balance(m));
    }

    private static JSONObject bookFancy(Request r) throws Exception {
        JSONObject m = r.member(), f = r.store.find("fancynumbers", "ANO", r.tag("ANO").trim());
        if (f == null) return fail("Fancy number not found");
        if (f.optBoolean("BOOKED")) return fail("This number is already booked");
        double amt = Store.num(f, "AMT");
        if (Store.num(m, "BAL") < amt) return fail("Insufficient balance");
        r.store.adjust(m, "BAL", -amt);
        f.put("BOOKED", true).put("MEMBERID", m.optString("MEMBERID"));
        JSONObject t = r.store.addTransaction(m.optString("MEMBERID"), "FANCY", f.optString("SERVICEID"), f.optString("MOBILE"), amt, "Success")
                .put("MNP", f.optString("MNP")).put("ANO", f.optString("ANO"));
        return ok("Fancy number " + f.optString("MOBILE") + " booked. Txn No " + t.optString("TRNNO")).put("BALANCE", CoreHandlers.balance(m));
    }

    /** The UPI charge: 1% of the amount, at least 5. */
    static double charge(double amt) { return Math.max(5, Math.round(amt) / 100.0); }
}
