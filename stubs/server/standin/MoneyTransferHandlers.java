// Stand-in for the app's web service: money transfer to bank accounts (com.prinefen): sender login, enroll with OTP
// and KYC, bank list, recipients (verify, add and delete with OTP), charges, transfer, report, enquiry, refund with OTP.
package standin;

import static standin.Handlers.IN;
import static standin.Handlers.REC;
import static standin.Handlers.balances;
import static standin.Handlers.fail;
import static standin.Handlers.ok;
import static standin.Handlers.pick;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seed: "mtsenders" (CNO, CM, CNM, CST "1" = OTP pending, KYC "1" = KYC given, USED, RECP: recipients RNO, RID,
 * RNM, RMNO, RBID, RBNM, RIFSC, RACNO, OVS 1 = verified, IIS); "ekobanks" (BID, BCODE, BNM, IFSCST 4 = IFSC
 * required, CHNL, VER); "bankaccounts" (BID, ACNO, IFSC, NAME; FAIL true = the bank rejects credits, so a transfer
 * to it fails and waits for its refund). A sender may send LIMIT_KYC (with KYC) or LIMIT (without) in all. The
 * member pays the amount plus the charge from its wallet (DMRBAL for wallet type 2, else BAL) and the verify
 * charge for an account check. OTPs go to the sender (printed): keys sender:CM, radd:CM:RNO, rdel:CM:RNO,
 * refund:TRNNO. Transactions: TYPE MONEY TRANSFER (AMT = amount + charge; MTAMT, FEE, CH, CN, CM, RN, RM, BN, AC,
 * RNO, STC 1 success / 2 failed / 3 refunded, REM), MT VERIFY and MT REFUND.
 */
final class MoneyTransferHandlers {
    private MoneyTransferHandlers() {}

    static final double LIMIT = 25000, LIMIT_KYC = 100000, VERIFY_CHARGE = 3;
    private static final String[] STATUS = {"Pending", "Success", "Failed", "Refund", "Hold"};

    static void register(Map<String, Handler> map) {
        map.put("EKO_CustomerLogin", MoneyTransferHandlers::login);
        map.put("EKO_CustomerEnroll", MoneyTransferHandlers::enroll);
        map.put("EKO_CustomerKYCUpdate", r -> {
            r.member();
            JSONObject s = sender(r);
            if (r.tag("PTYPE").trim().isEmpty() || r.tag("PVAL").trim().isEmpty() || r.tag("P1").trim().isEmpty() || r.tag("P3").trim().isEmpty())
                return fail("Please attach proof and photo");
            kyc(r, s);
            return ok("KYC uploaded successfully");
        });
        map.put("EKO_SubmitCOTP", r -> {
            r.member();
            JSONObject s = sender(r);
            if (!r.store.checkOtp("sender:" + s.optString("CM"), r.tag("OTP"))) return fail("Invalid OTP");
            s.put("CST", "0");
            return ok("Sender verified successfully");
        });
        map.put("EKO_ResendCOTP", r -> {
            r.member();
            JSONObject s = sender(r);
            if (!s.optString("CST").equals("1")) return fail("Sender is already verified");
            r.store.newOtp("sender:" + s.optString("CM"));
            return ok("OTP sent to the sender's mobile number");
        });
        map.put("EKO_GetBankList", r -> {
            r.member();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : r.store.rows("ekobanks")) out.add(pick(b, "BID", "BCODE", "BNM", "IFSCST", "CHNL", "VER"));
            return ok(out);
        });
        map.put("EKO_VerifyRecipient", MoneyTransferHandlers::verify);
        map.put("EKO_AddRecipient", MoneyTransferHandlers::addRecipient);
        map.put("EKO_SubmitAROTP", r -> recipientOtp(r, "radd:"));
        map.put("EKO_SubmitDROTP", r -> recipientOtp(r, "rdel:"));
        map.put("EKO_ResendAROTP", r -> sendRecipientOtp(r, "radd:"));
        map.put("EKO_ResendDROTP", r -> sendRecipientOtp(r, "rdel:"));
        map.put("EKO_GetTransactionCharge", r -> {
            JSONObject m = r.member(), s = loggedSender(r);
            recipient(s, r.tag("RNO").trim());
            return ok("Rs. " + Store.money(fee(amount(r, s, m))));
        });
        map.put("EKO_TransactionRequest", MoneyTransferHandlers::send);
        map.put("EKO_TransactionReport", MoneyTransferHandlers::report);
        map.put("EKO_TransactionInquiry", r -> {
            JSONObject t = trn(r);
            return ok("TRN ID " + t.optString("TRNNO") + ": " + STATUS[t.optInt("STC")] + ", Rs. " + t.optString("MTAMT") + " to "
                    + t.optString("RN") + " (" + t.optString("BN") + " - " + t.optString("AC") + ") on " + t.optString("TRNDATE")
                    + ". " + t.optString("REM"));
        });
        map.put("EKO_ResendRefundOTP", r -> {
            JSONObject t = trn(r);
            if (t.optInt("STC") != 2) return fail("This transaction cannot be refunded");
            r.store.newOtp("refund:" + t.optString("TRNNO"));
            return ok("Refund OTP sent to the sender's mobile number");
        });
        map.put("EKO_TransactionRefund", MoneyTransferHandlers::refund);
    }

    /** ECSL: the sender with its recipients and a new LOGID; STCODE "2" when not enrolled. */
    private static JSONObject login(Request r) throws Exception {
        r.member();
        JSONObject s = r.store.find("mtsenders", "CM", r.tag("CM").trim());
        if (s == null) return new JSONObject().put("STCODE", "2").put("STMSG", "Sender is not registered. Please enroll the sender.");
        s.put("LOGID", String.valueOf(r.store.nextId()));
        boolean kyc = s.optString("KYC").equals("1");
        return ok(pick(s, "LOGID", "CNO", "CNM", "CST").put("CMNO", s.optString("CM"))
                .put("CSTD", s.optString("CST").equals("1") ? "OTP Pending" : kyc ? "KYC Approved" : "Non KYC")
                .put("REMAINING", Store.money(remaining(s))).put("CURR", "INR").put("RVC", Store.money(VERIFY_CHARGE))
                .put("USED", Store.money(Store.num(s, "USED"))).put("RECP", recipients(s)));
    }

    /** ECE: a new sender (or one whose OTP is still pending), with KYC when KYC is "1"; the OTP goes to the sender. */
    private static JSONObject enroll(Request r) throws Exception {
        r.member();
        String cm = r.tag("CM").trim(), name = r.tag("CNM").trim();
        if (!cm.matches("[6-9]\\d{9}")) return fail("Please enter correct mobile number");
        if (name.isEmpty()) return fail("Please enter sender name");
        JSONObject s = r.store.find("mtsenders", "CM", cm);
        if (s != null && !s.optString("CST").equals("1")) return fail("Sender is already registered");
        if (s == null) s = r.store.add("mtsenders", new JSONObject().put("CNO", String.valueOf(r.store.nextId())).put("CM", cm)
                .put("KYC", "0").put("USED", "0.00").put("RECP", new JSONArray()));
        s.put("CNM", name).put("CST", "1");
        if (r.tag("KYC").trim().equals("1")) kyc(r, s);
        r.store.newOtp("sender:" + cm);
        return ok("Sender " + name + " enrolled. OTP sent to " + cm);
    }

    private static void kyc(Request r, JSONObject s) throws Exception {
        s.put("KYC", "1").put("PTYPE", r.tag("PTYPE").trim()).put("PVAL", r.tag("PVAL").trim()).put("UCN", r.tag("UCN").trim());
    }

    /** EVR: looks the account up at its bank and charges the member the verify charge. */
    private static JSONObject verify(Request r) throws Exception {
        JSONObject m = r.member();
        sender(r);
        if (r.store.find("ekobanks", "BID", r.tag("BID").trim()) == null) return fail("Please select bank");
        JSONObject a = account(r);
        if (a == null) return fail("Account not found");
        String ifsc = r.tag("IFSC").trim();
        if (!ifsc.isEmpty() && !ifsc.equalsIgnoreCase(a.optString("IFSC"))) return fail("IFSC code does not match the account");
        String wallet = wallet(m);
        if (Store.num(m, wallet) < VERIFY_CHARGE) return fail("Insufficient balance");
        r.store.adjust(m, wallet, -VERIFY_CHARGE);
        r.store.addTransaction(m.optString("MEMBERID"), "MT VERIFY", null, a.optString("ACNO"), VERIFY_CHARGE, "Success");
        return ok("Account verified").put("RNM", a.optString("NAME")).put("IFSC", a.optString("IFSC"));
    }

    /** EAR: adds the recipient first in the sender's list and replies with the list; a high-value one (HVT 1) stays unverified until its OTP is submitted. */
    private static JSONObject addRecipient(Request r) throws Exception {
        r.member();
        JSONObject s = verifiedSender(r), b = r.store.find("ekobanks", "BID", r.tag("BID").trim()), a = account(r);
        String acno = r.tag("ACNO").trim(), ifsc = r.tag("IFSC").trim(), name = r.tag("RNM").trim(), mob = r.tag("RMNO").trim();
        if (b == null) return fail("Please select bank");
        if (acno.isEmpty()) return fail("Please enter account no");
        if (ifsc.isEmpty() && a != null) ifsc = a.optString("IFSC");
        if (ifsc.isEmpty() && b.optInt("IFSCST") == 4) return fail("Please enter IFSC code");
        if (name.isEmpty() && a != null) name = a.optString("NAME");
        if (name.isEmpty()) return fail("Please verify the account to get the recipient name");
        for (JSONObject o : rows(s)) if (o.optString("RBID").equals(b.optString("BID")) && o.optString("RACNO").equals(acno))
            return fail("Recipient is already added");
        boolean hvt = r.tag("HVT").trim().equals("1");
        String rno = String.valueOf(r.store.nextId());
        JSONObject rc = new JSONObject().put("RNO", rno).put("RID", "R" + rno).put("RNM", name).put("RMNO", mob)
                .put("RBID", b.optString("BID")).put("RBNM", b.optString("BNM")).put("RIFSC", ifsc.toUpperCase(Locale.US))
                .put("RACNO", acno).put("OVS", hvt ? 0 : 1).put("IIS", b.optInt("CHNL") == 2 ? 1 : 0);
        JSONArray list = new JSONArray().put(rc);
        for (JSONObject o : rows(s)) list.put(o);
        s.put("RECP", list);
        if (hvt) r.store.newOtp("radd:" + s.optString("CM") + ":" + rno);
        return ok(hvt ? "Recipient added. OTP sent to the sender's mobile number" : "Recipient added successfully").put("RECP", recipients(s));
    }

    /** EAROTP verifies, EDROTP deletes the recipient; the reply lists the sender's recipients after it. */
    private static JSONObject recipientOtp(Request r, String kind) throws Exception {
        r.member();
        JSONObject s = verifiedSender(r), rc = recipient(s, r.tag("RNO").trim());
        if (!r.store.checkOtp(kind + s.optString("CM") + ":" + rc.optString("RNO"), r.tag("OTP"))) return fail("Invalid OTP");
        if (kind.equals("radd:")) rc.put("OVS", 1);
        else {
            JSONArray list = s.getJSONArray("RECP");
            for (int i = list.length() - 1; i >= 0; i--) if (list.getJSONObject(i).optString("RNO").equals(rc.optString("RNO"))) list.remove(i);
        }
        return ok(recipients(s));
    }

    private static JSONObject sendRecipientOtp(Request r, String kind) throws Exception {
        r.member();
        JSONObject s = verifiedSender(r), rc = recipient(s, r.tag("RNO").trim());
        if (kind.equals("radd:") && rc.optInt("OVS") == 1) return fail("Recipient is already verified");
        r.store.newOtp(kind + s.optString("CM") + ":" + rc.optString("RNO"));
        return ok("OTP sent to the sender's mobile number");
    }

    /** ETR: pays amount + charge from the member's wallet; a transfer the bank rejects fails and waits for its refund. */
    private static JSONObject send(Request r) throws Exception {
        JSONObject m = r.member(), s = loggedSender(r), rc = recipient(s, r.tag("RNO").trim());
        if (rc.optInt("OVS") != 1) return fail("Recipient OTP verification is pending");
        double amt = amount(r, s, m), fee = fee(amt);
        String mode = r.tag("MODE").trim(), wallet = wallet(m);
        mode = mode.equals("1") || mode.equalsIgnoreCase("NEFT") ? "NEFT" : "IMPS";
        r.store.adjust(m, wallet, -(amt + fee));
        r.store.adjust(s, "USED", amt);
        JSONObject a = r.store.find("bankaccounts", "ACNO", rc.optString("RACNO"));
        boolean failed = a != null && a.optBoolean("FAIL");
        JSONObject t = r.store.addTransaction(m.optString("MEMBERID"), "MONEY TRANSFER", null, rc.optString("RACNO"), amt + fee,
                failed ? "Refund Pending" : "Success");
        t.put("MTAMT", Store.money(amt)).put("FEE", Store.money(fee)).put("CH", mode).put("CN", s.optString("CNM"))
                .put("CM", s.optString("CM")).put("RN", rc.optString("RNM")).put("RM", rc.optString("RMNO")).put("BN", rc.optString("RBNM"))
                .put("AC", rc.optString("RACNO")).put("RNO", rc.optString("RNO")).put("STC", failed ? 2 : 1)
                .put("REM", failed ? "Rejected by the bank, refund pending" : "Credited to the account");
        String trn = t.optString("TRNNO");
        if (failed) r.store.newOtp("refund:" + trn);
        return balances(ok(failed ? "Transaction failed at the bank. TRN ID " + trn + ". Refund it with the OTP sent to the sender."
                : "Transaction successful. TRN ID " + trn + ", Rs. " + Store.money(amt) + " to " + rc.optString("RNM") + ", charge Rs. " + Store.money(fee))
                .put("TRNID", trn).put("TRNTIME", t.optString("TRNDATE"))
                .put("REMAINING", Store.money(remaining(s))).put("USED", Store.money(Store.num(s, "USED"))), m);
    }

    /** ETRP: the member's transfers from FD to TD (d/M/yyyy), filtered by ST (-1 all), RM, CM and TRNID; newest first. */
    private static JSONObject report(Request r) throws Exception {
        JSONObject m = r.member();
        LocalDate from = LocalDate.parse(r.tag("FD").trim(), IN), to = LocalDate.parse(r.tag("TD").trim(), IN);
        int st = Integer.parseInt(r.tag("ST").trim().isEmpty() ? "-1" : r.tag("ST").trim());
        String rm = r.tag("RM").trim(), cm = r.tag("CM").trim(), trn = r.tag("TRNID").trim();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : r.store.transactions(m.optString("MEMBERID"))) {
            if (!t.optString("TYPE").equals("MONEY TRANSFER")) continue;
            LocalDate d = LocalDate.parse(t.optString("TRNDATE").substring(0, 10), REC);
            if (d.isBefore(from) || d.isAfter(to) || (st >= 0 && t.optInt("STC") != st) || (!rm.isEmpty() && !rm.equals(t.optString("RM")))
                    || (!cm.isEmpty() && !cm.equals(t.optString("CM"))) || (!trn.isEmpty() && !trn.equals(t.optString("TRNNO")))) continue;
            out.add(pick(t, "CN", "CM", "RN", "RM", "BN", "AC", "FEE", "CH", "REM", "STC").put("TID", t.optString("TRNNO"))
                    .put("TD", t.optString("TRNDATE")).put("AMT", t.optString("MTAMT")).put("ST", STATUS[t.optInt("STC")]));
        }
        return out.isEmpty() ? fail("No transaction found") : ok(out);
    }

    /** ETREF: with the refund OTP, a failed transfer's amount and charge go back to the member's wallet. */
    private static JSONObject refund(Request r) throws Exception {
        JSONObject m = r.member(), t = trn(r);
        if (t.optInt("STC") != 2) return fail("This transaction cannot be refunded");
        if (!r.store.checkOtp("refund:" + t.optString("TRNNO"), r.tag("OTP"))) return fail("Invalid OTP");
        double total = Store.num(t, "AMT");
        r.store.adjust(m, wallet(m), total);
        JSONObject s = r.store.find("mtsenders", "CM", t.optString("CM"));
        if (s != null) r.store.adjust(s, "USED", -Store.num(t, "MTAMT"));
        t.put("STC", 3).put("STATUS", "Refunded").put("REM", "Refunded on " + Store.now());
        r.store.addTransaction(m.optString("MEMBERID"), "MT REFUND", null, t.optString("AC"), total, "Success").put("REMARKS", "TRN " + t.optString("TRNNO"));
        return ok("Refund successful. Rs. " + Store.money(total) + " credited to your wallet");
    }

    /** The member's money transfer named by TRNID. */
    private static JSONObject trn(Request r) throws Exception {
        String id = r.tag("TRNID").trim();
        for (JSONObject t : r.store.transactions(r.member().optString("MEMBERID")))
            if (t.optString("TYPE").equals("MONEY TRANSFER") && t.optString("TRNNO").equals(id)) return t;
        throw new Exception("Transaction not found");
    }

    private static JSONObject sender(Request r) throws Exception {
        JSONObject s = r.store.find("mtsenders", "CM", r.tag("CM").trim());
        if (s == null) throw new Exception("Sender is not registered");
        return s;
    }

    private static JSONObject verifiedSender(Request r) throws Exception {
        JSONObject s = sender(r);
        if (s.optString("CST").equals("1")) throw new Exception("Sender OTP verification is pending");
        return s;
    }

    /** The verified sender whose current login (LOGID) the request carries. */
    private static JSONObject loggedSender(Request r) throws Exception {
        JSONObject s = verifiedSender(r);
        if (!r.tag("LOGID").trim().equals(s.optString("LOGID"))) throw new Exception("Sender session expired. Please login again");
        return s;
    }

    private static JSONObject recipient(JSONObject s, String rno) throws Exception {
        for (JSONObject o : rows(s)) if (o.optString("RNO").equals(rno)) return o;
        throw new Exception("Recipient not found");
    }

    private static List<JSONObject> rows(JSONObject s) throws Exception {
        return Store.rows(s.getJSONArray("RECP"));
    }

    private static JSONArray recipients(JSONObject s) throws Exception {
        return new JSONArray(s.getJSONArray("RECP").toString());
    }

    private static JSONObject account(Request r) {
        for (JSONObject a : r.store.rows("bankaccounts"))
            if (a.optString("BID").equals(r.tag("BID").trim()) && a.optString("ACNO").equals(r.tag("ACNO").trim())) return a;
        return null;
    }

    /** AMT, checked against the sender's remaining limit and the member's wallet (amount + charge). */
    private static double amount(Request r, JSONObject s, JSONObject m) throws Exception {
        double amt = Handlers.amount(r.tag("AMT"));
        if (amt <= 0) throw new Exception("Please enter correct amount");
        if (amt > remaining(s)) throw new Exception("Amount exceeds the sender's remaining limit of Rs. " + Store.money(remaining(s)));
        if (Store.num(m, wallet(m)) < amt + fee(amt)) throw new Exception("Insufficient balance");
        return amt;
    }

    /** 1% of the amount, at least Rs. 10. */
    static double fee(double amt) {
        return Math.max(10, Math.round(amt) / 100.0);
    }

    private static double remaining(JSONObject s) {
        return (s.optString("KYC").equals("1") ? LIMIT_KYC : LIMIT) - Store.num(s, "USED");
    }

    private static String wallet(JSONObject m) {
        return m.optInt("WT") == 2 ? "DMRBAL" : "BAL";
    }
}
