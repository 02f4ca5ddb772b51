// Stand-in for the app's web service: ledgers, discount ledger, transaction report and status, member outstanding,
// complaints and the offline services report with its receipt, all read from what the Store recorded.
package standin;

import static standin.Handlers.fail;
import static standin.Handlers.image;
import static standin.Handlers.inRange;
import static standin.Handlers.ok;
import static standin.Handlers.parse;
import static standin.Handlers.text;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Transactions are read as Store.addTransaction records them. A row counts as a credit to its member when
 * DRCR is "CR" or its TYPE names one (CREDIT, RECEIV, REFUND, REVERS, TOPUPIN, REDEEM, ONLINETOPUP, ADDMONEY);
 * otherwise as a debit. Failed rows moved no money and AEPS rows another wallet; both stay out of the wallet
 * ledger. A row's COMM (discount earned) feeds the discount ledger, where TYPE REDEEM spends discount.
 */
final class ReportHandlers {
    private ReportHandlers() {}

    static void register(Map<String, Handler> map) {
        map.put("GetLedger", r -> ledger(r, false));
        map.put("GetDiscountLedger", r -> ledger(r, true));
        map.put("GetTransactionReport", ReportHandlers::transactionReport);
        map.put("GetTransactionStatus", ReportHandlers::transactionStatus);
        map.put("GetMemberOutstanding", ReportHandlers::memberOutstanding);
        map.put("ComplaintRegister", ReportHandlers::complaintRegister);
        map.put("GetComplaintList", r -> {
            String id = r.member().optString("MEMBERID");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : r.store.rows("complaints")) {
                if (!c.optString("MEMBERID").equals(id)) continue;
                String trn = c.optString("TRNNO");
                out.add(0, new JSONObject().put("CID", c.optString("CID")).put("CDATE", c.optString("CDATE"))
                        .put("CTYPE", c.optString("CTYPE") + (trn.isEmpty() ? "" : " / TRN " + trn)).put("CDESC", c.optString("CDESC"))
                        .put("STATUS", c.optString("STATUS")).put("REPLY", c.optString("REPLY")));
            }
            return out.isEmpty() ? fail("No complaint found") : ok(out);
        });
        map.put("GetOfflineServiceReport", ReportHandlers::offlineReport);
        map.put("GetOfflineTransactionReceipt", ReportHandlers::receipt);
    }

    /** The member the report is about: MCODE (the requester or one of its descendants) or the requester. */
    private static JSONObject subject(Request r) throws Exception {
        JSONObject me = r.member();
        String code = r.tag("MCODE").trim();
        if (code.isEmpty() || code.equalsIgnoreCase(me.optString("MEMBERCODE"))) return me;
        JSONObject m = r.store.find("members", "MEMBERCODE", code);
        for (JSONObject p = m; p != null; p = r.store.memberById(p.optString("PARENTID")))
            if (p.optString("PARENTID").equals(me.optString("MEMBERID"))) return m;
        throw new Exception("Member not found");
    }

    /** The TRNDATE is within FD..TD; no range given lets all pass. */
    private static boolean dated(Request r, JSONObject t) {
        return r.tag("FD").trim().isEmpty() || inRange(t.optString("TRNDATE"), r.tag("FD"), r.tag("TD"));
    }

    /** The member's transactions in the date range, oldest first. */
    private static List<JSONObject> ranged(Request r, JSONObject m) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : r.store.transactions(m.optString("MEMBERID"))) if (dated(r, t)) out.add(0, t);
        return out;
    }

    static boolean isCredit(JSONObject t) {
        return t.optString("DRCR").equalsIgnoreCase("CR") || t.optString("TYPE").toUpperCase().matches(".*(CREDIT|RECEIV|REFUND|REVERS|TOPUPIN|REDEEM|ONLINETOPUP|ADDMONEY).*");
    }

    private static String particulars(JSONObject t) {
        StringBuilder b = new StringBuilder(t.optString("TYPE"));
        for (String k : new String[] {"SERNAME", "CUSTNO", "REMARKS"}) if (!t.optString(k).isEmpty()) b.append(' ').append(t.optString(k));
        return b.append(" (").append(t.optString("TRNNO")).append(')').toString();
    }

    private static JSONObject ledger(Request r, boolean discount) throws Exception {
        JSONObject m = subject(r);
        List<JSONObject> out = new ArrayList<>();
        if (!discount) {
            for (JSONObject t : ranged(r, m)) {
                String st = t.optString("STATUS");
                if (st.equalsIgnoreCase("Failed") || t.optString("TYPE").toUpperCase().contains("AEPS")) continue;
                String amt = Store.money(Store.num(t, "AMT"));
                boolean refunded = st.equalsIgnoreCase("Refunded"), cr = isCredit(t);
                out.add(new JSONObject().put("PARTICULARS", (refunded ? "Refund " : "") + particulars(t)).put("TRNDATE", t.optString("TRNDATE"))
                        .put("CREDIT", cr || refunded ? amt : "0.00").put("DEBIT", cr ? "0.00" : amt).put("BALANCE", t.optString("BAL")));
            }
        } else {
            // Walks back from the member's discount now, so each row shows the discount left after it.
            List<JSONObject> all = r.store.transactions(m.optString("MEMBERID"));
            double bal = Store.num(m, "COMM");
            for (JSONObject t : all) {
                boolean redeem = t.optString("TYPE").toUpperCase().contains("REDEEM");
                double comm = redeem ? Store.num(t, "AMT") : Store.num(t, "COMM");
                if (comm == 0 || t.optString("STATUS").equalsIgnoreCase("Failed")) continue;
                if (dated(r, t))
                    out.add(0, new JSONObject().put("PARTICULARS", particulars(t)).put("TRNDATE", t.optString("TRNDATE"))
                            .put("CREDIT", Store.money(redeem ? 0 : comm)).put("DEBIT", Store.money(redeem ? comm : 0)).put("BALANCE", Store.money(bal)));
                bal += redeem ? comm : -comm;
            }
        }
        return out.isEmpty() ? fail("No record found") : ok(out);
    }

    private static JSONObject trnRow(JSONObject t) throws Exception {
        return new JSONObject().put("TRNNO", t.optString("TRNNO")).put("TRNDATE", t.optString("TRNDATE"))
                .put("CUSTOMERMOBILE", t.optString("CUSTNO")).put("AMOUNT", t.optString("AMT")).put("STATUSTEXT", t.optString("STATUS"))
                .put("SERVICENAME", t.optString("SERNAME").isEmpty() ? t.optString("TYPE") : t.optString("SERNAME"))
                .put("SERVICEID", t.optString("SERID")).put("SERVICETYPE", t.optString("SERTYPE")).put("OPRID", t.optString("OPRID"));
    }

    /** Service transactions of the range; SERID "" = all; ST 0 all, 1 Success, 2 Pending, 3 Failed. Newest first. */
    private static JSONObject transactionReport(Request r) throws Exception {
        String ser = r.tag("SERID").trim(), st = new String[] {"", "Success", "Pending", "Failed"}[Math.max(0, Math.min(3, parse(r.tag("ST"))))];
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : ranged(r, r.member())) {
            if (t.optString("SERID").isEmpty() || !ser.isEmpty() && !ser.equals(t.optString("SERID"))) continue;
            if (st.isEmpty() || st.equalsIgnoreCase(t.optString("STATUS"))) out.add(0, trnRow(t));
        }
        return out.isEmpty() ? fail("No record found") : ok(out);
    }

    /** By TRNNO, or else every transaction for the customer number CUSTMOB, newest first. */
    private static JSONObject transactionStatus(Request r) throws Exception {
        String trn = r.tag("TRNNO").trim(), cust = r.tag("CUSTMOB").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : r.store.transactions(r.member().optString("MEMBERID")))
            if (!trn.isEmpty() ? trn.equals(t.optString("TRNNO")) : !cust.isEmpty() && cust.equals(t.optString("CUSTNO"))) out.add(trnRow(t));
        return out.isEmpty() ? fail("Transaction not found") : ok(out);
    }

    /**
     * Per child member: REFILL = topups/transfers the parent recorded for it (less reversals), RECEIVED = the
     * parent's vouchers for it (payments received), DEBIT = member debits, OUTSTANDING = the child's OS.
     * RPT 2 keeps only children with an outstanding.
     */
    private static JSONObject memberOutstanding(Request r) throws Exception {
        JSONObject me = r.member();
        String code = r.tag("MCODE").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : r.store.children(me.optString("MEMBERID"))) {
            if (!code.isEmpty() && !code.equalsIgnoreCase(c.optString("MEMBERCODE"))) continue;
            if (parse(r.tag("RPT")) == 2 && Store.num(c, "OS") == 0) continue;
            double refill = 0, received = 0, debit = 0;
            for (JSONObject t : r.store.transactions(me.optString("MEMBERID"))) {
                String to = t.optString("CUSTNO"), type = t.optString("TYPE").toUpperCase();
                if (t.optString("STATUS").equalsIgnoreCase("Failed")
                        || !(to.equals(c.optString("MEMBERCODE")) || to.equals(c.optString("MOBILENO")) || to.equals(c.optString("MEMBERID")))) continue;
                double a = Store.num(t, "AMT");
                if (type.contains("REVERS")) refill -= a;
                else if (type.contains("DEBIT")) debit += a;
                else if (type.contains("TOPUP") || type.contains("TRANSFER")) refill += a;
            }
            for (JSONObject v : r.store.rows("vouchers"))
                if (v.optString("ISSUERID").equals(me.optString("MEMBERID")) && v.optString("MEMBERID").equals(c.optString("MEMBERID")))
                    received += Store.num(v, "AMOUNT");
            out.add(new JSONObject().put("MEMBERID", c.optString("MEMBERID")).put("MEMBERCODE", c.optString("MEMBERCODE"))
                    .put("FIRMNAME", c.optString("FIRM")).put("REFILL", Store.money(refill)).put("RECEIVED", Store.money(received))
                    .put("DEBIT", Store.money(debit)).put("OUTSTANDING", Store.money(Store.num(c, "OS"))));
        }
        return out.isEmpty() ? fail("No member found") : ok(out);
    }

    private static JSONObject complaintRegister(Request r) throws Exception {
        JSONObject m = r.member();
        String trn = r.tag("TRNNO").trim(), desc = text(r, "CDESC");
        if (desc.isEmpty()) return fail("Please enter the complaint description");
        if (!trn.isEmpty() && own(r, m, trn) == null) return fail("Transaction not found");
        String cid = String.valueOf(r.store.nextId());
        r.store.add("complaints", new JSONObject().put("CID", cid).put("MEMBERID", m.optString("MEMBERID")).put("TRNNO", trn)
                .put("CTYPE", text(r, "CTYPE")).put("CDESC", desc).put("CDATE", Store.now()).put("STATUS", "Open").put("REPLY", ""));
        return ok("Complaint registered. Complaint ID " + cid);
    }

    /** Bill payments (services other than prepaid, DTH and postpaid) of the range, newest first. */
    private static JSONObject offlineReport(Request r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : ranged(r, r.member())) {
            String type = t.optString("SERTYPE");
            if (t.optString("SERID").isEmpty() || type.equals("1") || type.equals("2") || type.equals("3")) continue;
            String mob = t.optString("CUSTMOB");
            out.add(0, new JSONObject().put("TRNNO", t.optString("TRNNO")).put("TRNDATE", t.optString("TRNDATE"))
                    .put("CUSTOMERMOBILE", mob.isEmpty() ? t.optString("CUSTNO") : mob).put("AMOUNT", t.optString("AMT"))
                    .put("STATUSTEXT", t.optString("STATUS")).put("SERVICENAME", t.optString("SERNAME"))
                    .put("CUSTOMERNAME", t.optString("CUSTNAME")).put("BILLNO", t.optString("BILLNO")).put("CUSTOMERNO", t.optString("CUSTNO"))
                    .put("RECEIPTSTATUS", t.optString("STATUS").equalsIgnoreCase("Success") ? 1 : 0));
        }
        return out.isEmpty() ? fail("No record found") : ok(out);
    }

    /** The receipt of one of the member's transactions as a base64 PNG. */
    private static JSONObject receipt(Request r) throws Exception {
        JSONObject t = own(r, r.member(), r.tag("TRNNO").trim());
        if (t == null) return fail("Transaction not found");
        String[] lines = {"Transaction receipt", "Trn no: " + t.optString("TRNNO"), "Date: " + t.optString("TRNDATE"),
                "Service: " + t.optString("SERNAME"), "Customer no: " + t.optString("CUSTNO"), "Name: " + t.optString("CUSTNAME"),
                "Bill no: " + t.optString("BILLNO"), "Amount: " + t.optString("AMT"), "Status: " + t.optString("STATUS")};
        return ok(Base64.getEncoder().encodeToString(image(360, 30 + 22 * lines.length, 0xffffff, "png", lines)));
    }

    private static JSONObject own(Request r, JSONObject m, String trn) {
        for (JSONObject t : r.store.transactions(m.optString("MEMBERID"))) if (t.optString("TRNNO").equals(trn)) return t;
        return null;
    }
}
