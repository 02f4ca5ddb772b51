// Stand-in for the app's web service: topup requests to the parent and their accept/reject, topup transfer,
// topup list with reversal, topups received, member registration and member debit.
package standin;

import static standin.Handlers.amount;
import static standin.Handlers.balances;
import static standin.Handlers.fail;
import static standin.Handlers.inRange;
import static standin.Handlers.ok;
import static standin.Handlers.parse;
import static standin.Handlers.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Topup orders live in the list "topups": ORDERID, FROMID (the member who gives the money), TOID (who gets it),
 * ORDERDATE, ORDERAMT, PAYMENTMODE, BANKNAME, WT, WTN, REMARKS, STATUS (0 pending, 1 done, 2 rejected,
 * 3 reversed), TOPUPDATE, TOPUPAMT. A direct transfer is recorded as a done order with PAYMENTMODE "Transfer"
 * and adds to a child receiver's OS (credit given); reversing it, and a member debit, take it off again
 * (not below zero).
 * Each money move records a transaction for both members (TYPE TOPUP / TOPUPIN, TOPUP REVERSAL / TOPUP RETURN,
 * MEMBER DEBIT (DRCR CR) / PARENT DEBIT) with CUSTNO the other member's code.
 */
final class TopupHandlers {
    private TopupHandlers() {}

    private static final String[] STATUS = {"Pending", "Accepted", "Rejected", "Reversed"};

    static void register(Map<String, Handler> map) {
        map.put("TopupRequest", TopupHandlers::request);
        map.put("GetTopupRequestList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : orders(r, "FROMID", r.member())) {
                if (o.optInt("STATUS") != 0) continue;
                JSONObject c = r.store.memberById(o.optString("TOID"));
                out.add(new JSONObject().put("FIRMNAME", c == null ? "" : c.optString("FIRM")).put("ORDERID", o.optString("ORDERID"))
                        .put("ORDERAMT", o.optString("ORDERAMT")).put("MEMBERCODE", c == null ? "" : c.optString("MEMBERCODE"))
                        .put("TOPUPAMT", o.optString("ORDERAMT")).put("BANKNAME", o.optString("BANKNAME"))
                        .put("PAYMENTMODE", o.optString("PAYMENTMODE")).put("DISCPER", "0.00").put("DISCRS", "0.00")
                        .put("ORDERDATE", o.optString("ORDERDATE")).put("WT", o.optString("WT")).put("WTN", o.optString("WTN")));
            }
            return out.isEmpty() ? fail("No topup request found") : ok(out);
        });
        map.put("TopupRequestAction", TopupHandlers::requestAction);
        map.put("TopupTransfer", TopupHandlers::transfer);
        map.put("GetTopupList", r -> {
            String code = r.tag("MCODE").trim();
            List<JSONObject> out = new ArrayList<>();
            double total = 0;
            for (JSONObject o : orders(r, "FROMID", r.member())) {
                JSONObject c = r.store.memberById(o.optString("TOID"));
                if (o.optInt("STATUS") != 1 || c == null || !code.isEmpty() && !code.equalsIgnoreCase(c.optString("MEMBERCODE"))
                        || !inRange(o.optString("TOPUPDATE"), r.tag("FDATE"), r.tag("TDATE"))) continue;
                total += Store.num(o, "TOPUPAMT");
                out.add(row(o).put("FIRMNAME", c.optString("FIRM")).put("MEMBERCODE", c.optString("MEMBERCODE")));
            }
            return out.isEmpty() ? fail("No topup found") : ok(out).put("TOTAL", Store.money(total));
        });
        map.put("TopupReverse", TopupHandlers::reverse);
        map.put("GetTopupReceiveList", r -> {
            int st = parse(r.tag("STATUS"));
            List<JSONObject> out = new ArrayList<>();
            double total = 0;
            for (JSONObject o : orders(r, "TOID", r.member())) {
                if (st >= 0 && o.optInt("STATUS") != st || !inRange(o.optString("ORDERDATE"), r.tag("FDATE"), r.tag("TDATE"))) continue;
                JSONObject p = r.store.memberById(o.optString("FROMID"));
                total += Store.num(o, "TOPUPAMT");
                out.add(row(o).put("TOPUPBY", p == null ? "" : p.optString("FIRM")).put("STATUS", STATUS[o.optInt("STATUS") & 3]));
            }
            return out.isEmpty() ? fail("No topup found") : ok(out).put("TOTAL", Store.money(total));
        });
        map.put("MemberRegistration", TopupHandlers::registration);
        map.put("MemberDebit", TopupHandlers::debit);
    }

    /** A child asks its parent for a topup: AMOUNT, PAYMODE, BANKNAME, WT, REMARKS. */
    private static JSONObject request(Request r) throws Exception {
        JSONObject m = r.member(), p = r.store.memberById(m.optString("PARENTID"));
        double amt = amount(r.tag("AMOUNT"));
        if (p == null) return fail("No parent member to request from");
        if (amt <= 0) return fail("Please enter correct amount");
        if (text(r, "PAYMODE").isEmpty()) return fail("Please select payment mode");
        String id = String.valueOf(r.store.nextId()), wt = r.tag("WT").trim().equals("2") ? "2" : "1";
        r.store.add("topups", new JSONObject().put("ORDERID", id).put("FROMID", p.optString("MEMBERID")).put("TOID", m.optString("MEMBERID"))
                .put("ORDERDATE", Store.now()).put("ORDERAMT", Store.money(amt)).put("PAYMENTMODE", text(r, "PAYMODE"))
                .put("BANKNAME", text(r, "BANKNAME")).put("WT", wt).put("WTN", wt.equals("2") ? "DMR Wallet" : "Regular Wallet")
                .put("REMARKS", text(r, "REMARKS")).put("STATUS", 0).put("TOPUPDATE", "").put("TOPUPAMT", "0.00"));
        return ok("Topup request of Rs " + Store.money(amt) + " sent to " + p.optString("FIRM") + ". Order ID " + id);
    }

    /** The parent accepts (STATUS 1: moves AMOUNT to the child's wallet WT) or rejects (any other STATUS) an order. */
    private static JSONObject requestAction(Request r) throws Exception {
        JSONObject m = r.member(), o = r.store.find("topups", "ORDERID", r.tag("ORDERID").trim());
        if (o == null || !o.optString("FROMID").equals(m.optString("MEMBERID")) || o.optInt("STATUS") != 0) return fail("Topup request not found");
        JSONObject c = r.store.memberById(o.optString("TOID"));
        o.put("REMARKS", text(r, "REMARKS"));
        if (!r.tag("STATUS").trim().equals("1")) {
            o.put("STATUS", 2).put("TOPUPDATE", Store.now());
            return ok("Topup request " + o.optString("ORDERID") + " rejected");
        }
        double amt = amount(r.tag("AMOUNT"));
        if (amt <= 0) return fail("Invalid amount");
        String msg = move(r, m, c, amt, r.tag("WT").trim().equals("2") ? "DMRBAL" : "BAL", "TOPUP", "TOPUPIN", text(r, "REMARKS"));
        if (msg != null) return fail(msg);
        o.put("STATUS", 1).put("TOPUPDATE", Store.now()).put("TOPUPAMT", Store.money(amt));
        return ok("Topup request " + o.optString("ORDERID") + " accepted. Rs " + Store.money(amt) + " transferred to " + c.optString("FIRM"));
    }

    /** TopupTransfer as AsynctaskgetBalance sends it: CUSTNO member code, AMT, STV wallet, MSGTYPE voucher, OPRCODE remarks. */
    private static JSONObject transfer(Request r) throws Exception {
        JSONObject m = r.member(), c = r.store.find("members", "MEMBERCODE", r.tag("CUSTNO").trim());
        if (c == null || c == m) return fail("Member not found");
        double amt = amount(r.tag("AMT"));
        if (amt <= 0) return fail("Please enter correct amount");
        boolean dmr = r.tag("STV").trim().equals("2");
        String msg = move(r, m, c, amt, dmr ? "DMRBAL" : "BAL", "TOPUP", "TOPUPIN", text(r, "OPRCODE"));
        if (msg != null) return fail(msg);
        if (c.optString("PARENTID").equals(m.optString("MEMBERID"))) r.store.adjust(c, "OS", amt);
        String now = Store.now(), id = String.valueOf(r.store.nextId());
        r.store.add("topups", new JSONObject().put("ORDERID", id).put("FROMID", m.optString("MEMBERID")).put("TOID", c.optString("MEMBERID"))
                .put("ORDERDATE", now).put("ORDERAMT", Store.money(amt)).put("PAYMENTMODE", "Transfer").put("BANKNAME", "")
                .put("WT", dmr ? "2" : "1").put("WTN", dmr ? "DMR Wallet" : "Regular Wallet").put("REMARKS", text(r, "OPRCODE"))
                .put("VOUCHER", r.tag("MSGTYPE").trim()).put("STATUS", 1).put("TOPUPDATE", now).put("TOPUPAMT", Store.money(amt)));
        return balances(ok("Rs " + Store.money(amt) + " transferred to " + c.optString("FIRM") + " (" + c.optString("MEMBERCODE") + ")"), m);
    }

    /** Takes a done topup (OI) back from the child (REM remarks); BALANCE, DISCOUNT and OS beside STMSG. */
    private static JSONObject reverse(Request r) throws Exception {
        JSONObject m = r.member(), o = r.store.find("topups", "ORDERID", r.tag("OI").trim());
        if (o == null || !o.optString("FROMID").equals(m.optString("MEMBERID")) || o.optInt("STATUS") != 1) return fail("Order Details Not available");
        JSONObject c = r.store.memberById(o.optString("TOID"));
        double amt = Store.num(o, "TOPUPAMT");
        String msg = move(r, c, m, amt, o.optString("WT").equals("2") ? "DMRBAL" : "BAL", "TOPUP RETURN", "TOPUP REVERSAL", text(r, "REM"));
        if (msg != null) return fail(msg.replace("Insufficient balance", "Member has insufficient balance"));
        if (o.optString("PAYMENTMODE").equals("Transfer")) settle(r, c, amt);
        o.put("STATUS", 3).put("REVREMARKS", text(r, "REM"));
        return balances(ok("Rs " + Store.money(amt) + " reversed from " + c.optString("FIRM")), m);
    }

    /** A distributor adds a child member one level below itself; the password and SMS PIN are printed. */
    private static JSONObject registration(Request r) throws Exception {
        JSONObject m = r.member();
        int type = m.optInt("MEMBERTYPE"), rt = r.store.company().optInt("RTLEVEL", 3);
        String mob = r.tag("MEMBERMOB").trim();
        if (type <= 0 || type >= rt) return fail("You are not allowed to register members");
        if (text(r, "FNAME").isEmpty() || text(r, "FIRM").isEmpty()) return fail("Please enter name and firm name");
        if (!mob.matches("\\d{10}")) return fail("Please enter correct mobile number");
        if (r.store.member(mob) != null) return fail("Mobile number already registered");
        String id = String.valueOf(r.store.nextId()), code = (type + 1 >= rt ? "RT" : "DT") + id, pwd = r.store.digits(6), pin = r.store.digits(4);
        String rights = "";
        for (JSONObject o : r.store.rows("members")) if (o.optInt("MEMBERTYPE") == type + 1) { rights = o.optString("MRIGHTS"); break; }
        r.store.add("members", new JSONObject().put("MEMBERID", id).put("MEMBERCODE", code).put("MOBILENO", mob).put("PASSWORD", pwd)
                .put("SMSPWD", pin).put("FNAME", text(r, "FNAME")).put("LNAME", text(r, "LNAME")).put("BDATE", "").put("FIRM", text(r, "FIRM"))
                .put("ADD", text(r, "ADD")).put("CITY", text(r, "CITY")).put("EMAIL", text(r, "EMAIL")).put("PATTERNID", r.tag("PATTERNID").trim())
                .put("PATTERN", m.optString("PATTERN")).put("MEMBERTYPE", String.valueOf(type + 1)).put("PARENTID", m.optString("MEMBERID"))
                .put("BAL", "0.00").put("DMRBAL", "0.00").put("COMM", "0.00").put("OS", "0.00").put("MRIGHTS", rights).put("KYCS", "0")
                .put("KYCM", "KYC pending").put("STID", parse(r.tag("STID"))).put("PC", r.tag("PC").trim()).put("WT", 1)
                .put("AN", "").put("PCN", "").put("SMSPINREQ", true));
        StandInServer.log("registered " + code + " mobile " + mob + ": password " + pwd + ", SMS PIN " + pin);
        return ok("Member " + code + " registered. Login details are sent to " + mob);
    }

    /** Takes AMT back from a child member (CUSTNO its code, STV wallet, OPRCODE remarks) into this member's balance. */
    private static JSONObject debit(Request r) throws Exception {
        JSONObject m = r.member(), c = r.store.find("members", "MEMBERCODE", r.tag("CUSTNO").trim());
        if (c == null || !c.optString("PARENTID").equals(m.optString("MEMBERID"))) return fail("Member not found");
        double amt = amount(r.tag("AMT"));
        if (amt <= 0) return fail("Please enter correct amount");
        String msg = move(r, c, m, amt, r.tag("STV").trim().equals("2") ? "DMRBAL" : "BAL", "PARENT DEBIT", "MEMBER DEBIT", text(r, "OPRCODE"));
        if (msg != null) return fail(msg.replace("Insufficient balance", "Member has insufficient balance"));
        settle(r, c, amt);
        return balances(ok("Rs " + Store.money(amt) + " debited from " + c.optString("FIRM") + " (" + c.optString("MEMBERCODE") + ")"), m);
    }

    /**
     * Moves amt from one member's main balance to the other's wallet (BAL or DMRBAL) and records both sides;
     * returns an error message, or null when done. A DMR-wallet source pays from its DMRBAL.
     */
    private static String move(Request r, JSONObject from, JSONObject to, double amt, String wallet, String fromType, String toType,
                               String remarks) throws Exception {
        synchronized (r.store) {
            if (Store.num(from, wallet) < amt) return "Insufficient balance";
            r.store.adjust(from, wallet, -amt);
            r.store.adjust(to, wallet, amt);
            r.store.addTransaction(from.optString("MEMBERID"), fromType, null, to.optString("MEMBERCODE"), amt, "Success")
                    .put("REMARKS", remarks).put("DRCR", fromType.equals("MEMBER DEBIT") ? "CR" : "DR");
            r.store.addTransaction(to.optString("MEMBERID"), toType, null, from.optString("MEMBERCODE"), amt, "Success")
                    .put("REMARKS", remarks).put("DRCR", toType.equals("PARENT DEBIT") ? "DR" : "CR");
            return null;
        }
    }

    /** Takes amt off the member's outstanding, not below zero. */
    private static void settle(Request r, JSONObject c, double amt) {
        r.store.adjust(c, "OS", -Math.min(amt, Math.max(0, Store.num(c, "OS"))));
    }

    /** The orders whose key (FROMID or TOID) is the member, newest first. */
    private static List<JSONObject> orders(Request r, String key, JSONObject m) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : r.store.rows("topups")) if (o.optString(key).equals(m.optString("MEMBERID"))) out.add(0, o);
        return out;
    }

    private static JSONObject row(JSONObject o) throws Exception {
        return Handlers.pick(o, "ORDERID", "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT");
    }
}
