// Stand-in for the app's web service: e-KYC (Aadhaar OTP, PAN, document upload), own bank accounts,
// online top-up orders (Paytm), add money requests, the UPI add-money link and AEPS settlement.
package standin;

import static standin.Handlers.fail;
import static standin.Handlers.ok;
import static standin.Handlers.pick;
import static standin.Handlers.text;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class KycHandlers {
    private KycHandlers() {}

    /** MKYC image slots: the image is in PREFIX+"I" (Base64), its extension in PREFIX+"E". */
    private static final String[] SLOTS = {"SH", "M", "PAN", "AC", "ACB", "GS", "EL", "DV"};

    static void register(Map<String, Handler> map) {
        map.put("Mrobotics_AadharVerifyOTP", KycHandlers::aadhaarOtp);
        map.put("Mrobotics_FinalAadharVerify", KycHandlers::aadhaarVerify);
        map.put("Mrobotics_PanCardVerify", KycHandlers::panVerify);
        map.put("MRobotics_KYCUpload", KycHandlers::kycUpload);
        map.put("GetBankList", KycHandlers::bankList);
        map.put("GetMemberSelfBank", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : selfBanks(r.store, r.member().optString("MEMBERID")))
                out.add(pick(b, "BNM", "BRNM", "ACNO", "ACNM", "IFSC", "ACTY", "AUTONO"));
            return out.isEmpty() ? ok("No bank account added") : ok(out);
        });
        map.put("AddMemberSelfBank", KycHandlers::addSelfBank);
        map.put("PT_PGRequest", KycHandlers::pgRequest);
        map.put("PT_PGTransactionUpdate", KycHandlers::pgUpdate);
        map.put("MRobotics_AddMoneyRequest", KycHandlers::addMoney);
        map.put("GetQRCode", KycHandlers::upiLink);
        map.put("AEPS_SettlementRequest", KycHandlers::settlement);
    }

    /** The login's BDETAILS: the member's own bank accounts (BNAME, BRNAME, ANO, ANAME, IFSC, ACTYPE), null when none. */
    static Object bankDetails(Store store, String memberId) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : selfBanks(store, memberId))
            out.put(new JSONObject().put("BNAME", b.optString("BNM")).put("BRNAME", b.optString("BRNM")).put("ANO", b.optString("ACNO"))
                    .put("ANAME", b.optString("ACNM")).put("IFSC", b.optString("IFSC")).put("ACTYPE", b.optString("ACTY")));
        return out.length() == 0 ? null : out;
    }

    private static List<JSONObject> selfBanks(Store store, String memberId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : store.rows("selfbanks")) if (b.optString("MEMBERID").equals(memberId)) out.add(b);
        return out;
    }

    /** A positive amount with at most two decimals, else -1. */
    private static double amount(String s) {
        s = s.trim();
        return s.matches("\\d{1,9}(\\.\\d{1,2})?") && Double.parseDouble(s) > 0 ? Double.parseDouble(s) : -1;
    }

    /** Wallet 1 (main) always; wallet 2 (DMR) only for a member with two wallets. */
    private static boolean walletOk(JSONObject m, String wt) {
        return wt.equals("1") || (wt.equals("2") && m.optInt("WT") == 2);
    }

    private static JSONObject aadhaarOtp(Request r) throws Exception {
        JSONObject m = r.member();
        String uid = r.tag("UID").trim();
        if (!uid.matches("\\d{12}")) return fail("Please enter a valid 12 digit Aadhaar number");
        String req = String.valueOf(r.store.nextId());
        r.store.newOtp("AADHAAR:" + m.optString("MEMBERID") + ":" + req + ":" + uid);
        return ok(new JSONObject().put("REQID", req).put("MSG", "OTP sent to the mobile number linked with Aadhaar"));
    }

    private static JSONObject aadhaarVerify(Request r) throws Exception {
        JSONObject m = r.member();
        String uid = r.tag("UID").trim();
        if (!r.store.checkOtp("AADHAAR:" + m.optString("MEMBERID") + ":" + r.tag("REQ").trim() + ":" + uid, r.tag("OTP")))
            return fail("Invalid OTP");
        m.put("AADHAARVERIFIED", uid);
        return ok(new JSONObject().put("MSG", "Aadhaar verified successfully").put("STATUS", "VERIFIED"));
    }

    private static JSONObject panVerify(Request r) throws Exception {
        JSONObject m = r.member();
        String pan = r.tag("PCNO").trim().toUpperCase(Locale.ROOT);
        int type = "PCHFATBLJG".indexOf(pan.length() == 10 ? pan.charAt(3) : '-');
        if (!pan.matches("[A-Z]{5}\\d{4}[A-Z]") || type < 0) return fail("Please enter a valid PAN number");
        String[] categories = {"Individual", "Company", "Hindu Undivided Family", "Firm", "Association of Persons", "Trust",
                "Body of Individuals", "Local Authority", "Artificial Juridical Person", "Government"};
        String name = type == 0 ? m.optString("FNAME") + " " + m.optString("LNAME") : m.optString("FIRM");
        m.put("PANVERIFIED", pan);
        return ok(new JSONObject().put("PANO", pan).put("FNAME", name.toUpperCase(Locale.ROOT)).put("CATEGORY", categories[type])
                .put("MSG", "PAN verified successfully"));
    }

    private static JSONObject kycUpload(Request r) throws Exception {
        JSONObject m = r.member();
        String id = m.optString("MEMBERID"), pan = r.tag("PAN").trim().toUpperCase(Locale.ROOT), acn = r.tag("ACN").trim();
        if (pan.isEmpty() || acn.isEmpty()) return fail("Please enter PAN and Aadhaar numbers");
        if (r.tag("PANI").trim().isEmpty() || r.tag("ACI").trim().isEmpty()) return fail("Please upload PAN card and Aadhaar card images");
        JSONObject row = new JSONObject().put("MEMBERID", id).put("PAN", pan).put("ACN", acn).put("DATE", Store.now());
        for (String k : new String[] {"PANO", "FNAME", "CTEGORY", "GSTNO", "DNO", "ENO"}) row.put(k, text(r, k));
        for (String s : SLOTS) {
            String img = r.tag(s + "I").replaceAll("\\s", ""), ext = r.tag(s + "E").trim().toLowerCase(Locale.ROOT);
            if (img.isEmpty()) continue;
            byte[] b;
            try { b = Base64.getDecoder().decode(img); } catch (IllegalArgumentException e) { return fail("Invalid image data"); }
            boolean jpg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8, png = b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P';
            if (!(ext.equals("jpg") && jpg) && !(ext.equals("png") && png)) return fail("Only JPG and PNG images are accepted");
            row.put(s + "I", img).put(s + "E", ext);
        }
        JSONArray kyc = r.store.list("kyc");
        for (int i = kyc.length() - 1; i >= 0; i--) if (kyc.getJSONObject(i).optString("MEMBERID").equals(id)) kyc.remove(i);
        r.store.add("kyc", row);
        boolean verified = acn.equals(m.optString("AADHAARVERIFIED")) && pan.equals(m.optString("PANVERIFIED"));
        m.put("AN", acn).put("PCN", pan).put("KYCS", verified ? "1" : "2")
                .put("KYCM", verified ? "KYC approved" : "KYC documents submitted, verification pending");
        return ok(verified ? "KYC completed successfully" : "KYC documents uploaded successfully, verification is pending");
    }

    /** TYPE 12: the banks an own account can be held at; any other TYPE: the company's accounts for deposits. */
    private static JSONObject bankList(Request r) throws Exception {
        r.member();
        boolean master = r.tag("TYPE").trim().equals("12");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : r.store.rows(master ? "bankmaster" : "banks")) {
            JSONObject o = master ? new JSONObject() : pick(b, "ACNAME", "ACNO", "IFSC", "BRANCH");
            out.add(o.put("BANKID", Long.parseLong(b.optString("BANKID"))).put("BANKNAME", b.optString("BANKNAME")));
        }
        return out.isEmpty() ? ok("No bank found") : ok(out);
    }

    private static JSONObject addSelfBank(Request r) throws Exception {
        String id = r.member().optString("MEMBERID"), autono = r.tag("AUTONO").trim();
        JSONObject bank = r.store.find("bankmaster", "BANKID", r.tag("BKID").trim());
        String brnm = text(r, "BRNM"), acno = text(r, "ACNO"), acnm = text(r, "ACNM"), ifsc = text(r, "IFSC").toUpperCase(Locale.ROOT);
        if (bank == null) return fail("Please select bank");
        if (brnm.isEmpty() || acno.isEmpty() || acnm.isEmpty() || ifsc.isEmpty()) return fail("Please enter all bank details");
        if (!acno.matches("\\d{6,20}")) return fail("Please enter a valid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return fail("Please enter a valid IFSC code");
        JSONObject row = null;
        for (JSONObject b : selfBanks(r.store, id)) {
            if (b.optString("AUTONO").equals(autono)) row = b;
            else if (b.optString("ACNO").equals(acno)) return fail("This account number is already added");
        }
        boolean isNew = autono.isEmpty() || autono.equals("0");
        if (!isNew && row == null) return fail("Bank account not found");
        if (isNew) row = r.store.add("selfbanks", new JSONObject().put("MEMBERID", id).put("AUTONO", String.valueOf(r.store.nextId())));
        row.put("BKID", bank.optString("BANKID")).put("BNM", bank.optString("BANKNAME")).put("BRNM", brnm).put("ACNO", acno)
                .put("ACNM", acnm).put("IFSC", ifsc).put("ACTY", text(r, "ACTP"));
        return ok(isNew ? "Bank account added successfully" : "Bank account updated successfully");
    }

    /** Creates a gateway order (STATUS PENDING) for the wallet top-up. */
    private static JSONObject pgRequest(Request r) throws Exception {
        JSONObject m = r.member();
        double amt = amount(r.tag("AMT"));
        String wt = r.tag("WT").trim();
        if (amt <= 0) return fail("Please enter a valid amount");
        if (!walletOk(m, wt)) return fail("Invalid wallet");
        String oid = "PT" + r.store.nextId(), token = r.store.digits(32), mid = r.store.company().optString("PGMID", "DEMOPGMID0001");
        r.store.add("pgorders", new JSONObject().put("ORDERID", oid).put("MEMBERID", m.optString("MEMBERID")).put("AMT", Store.money(amt))
                .put("WT", wt).put("TOKEN", token).put("MID", mid).put("STATUS", "PENDING").put("DATE", Store.now()));
        return ok(new JSONObject().put("TOKEN", token).put("MID", mid).put("ORDERID", oid)
                .put("CURL", "http://127.0.0.1/pg/callback?ORDER_ID=" + oid).put("IURL", "http://127.0.0.1/pg/show?ORDER_ID=" + oid));
    }

    private static JSONObject json(String s) {
        try {
            return new JSONObject(s.substring(s.indexOf('{'), s.lastIndexOf('}') + 1));
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's report of the gateway result: the wallet is credited only for a TXN_SUCCESS of this order and amount. */
    private static JSONObject pgUpdate(Request r) throws Exception {
        JSONObject m = r.member();
        String oid = r.tag("ORDID").trim();
        JSONObject order = r.store.find("pgorders", "ORDERID", oid);
        if (order == null || !order.optString("MEMBERID").equals(m.optString("MEMBERID"))) return fail("Order not found");
        if (!order.optString("STATUS").equals("PENDING")) return fail("Order " + oid + " is already " + order.optString("STATUS"));
        JSONObject res = json(text(r, "RES"));
        if (res != null && res.has("response")) {
            JSONObject inner = json(res.optString("response"));
            if (inner != null) res = inner;
        }
        double amt = Store.num(order, "AMT");
        boolean paid = r.tag("APST").trim().equals("1") && res != null && res.optString("STATUS").equals("TXN_SUCCESS")
                && res.optString("ORDERID").equals(oid) && res.has("TXNAMOUNT") && Store.num(res, "TXNAMOUNT") == amt;
        order.put("STATUS", paid ? "SUCCESS" : "FAILED").put("RES", text(r, "RES"));
        if (paid) r.store.adjust(m, order.optString("WT").equals("2") ? "DMRBAL" : "BAL", amt);
        r.store.addTransaction(m.optString("MEMBERID"), "ONLINETOPUP", null, oid, amt, paid ? "Success" : "Failed")
                .put("TXNID", res == null ? "" : res.optString("TXNID"));
        if (paid) return ok("Payment successful, Rs " + Store.money(amt) + " added to your wallet (order " + oid + ")");
        String msg = res == null ? "" : res.optString("RESPMSG");
        return fail("Payment failed" + (msg.isEmpty() ? "" : ": " + msg) + " (order " + oid + ")");
    }

    /** Records a request to credit a payment made into a company account; it stays Pending until the company checks it. */
    private static JSONObject addMoney(Request r) throws Exception {
        JSONObject m = r.member();
        JSONObject bank = r.store.find("banks", "BANKID", r.tag("BANKID").trim());
        String mode = text(r, "PAYMODE"), ref = text(r, "REFNO"), wt = r.tag("WT").trim();
        double amt = amount(r.tag("AMT"));
        if (bank == null) return fail("Please select bank");
        if (mode.isEmpty()) return fail("Please select payment mode");
        if (amt <= 0) return fail("Please enter a valid amount");
        if (ref.isEmpty()) return fail("Please enter reference number");
        if (!walletOk(m, wt)) return fail("Invalid wallet");
        for (JSONObject o : r.store.rows("addmoney"))
            if (o.optString("REFNO").equalsIgnoreCase(ref)) return fail("Reference number " + ref + " is already used");
        String id = String.valueOf(r.store.nextId());
        r.store.add("addmoney", new JSONObject().put("REQID", id).put("MEMBERID", m.optString("MEMBERID")).put("BANKID", bank.optString("BANKID"))
                .put("BANKNAME", bank.optString("BANKNAME")).put("PAYMODE", mode).put("AMT", Store.money(amt)).put("REFNO", ref)
                .put("REMARKS", text(r, "REMARKS")).put("WT", wt).put("STATUS", "Pending").put("REQDATE", Store.now()));
        return ok("Add money request " + id + " of Rs " + Store.money(amt) + " submitted, the amount is credited after verification");
    }

    /** A UPI payment link to the company ("$$" stands for "&"), with a reference of this member. */
    private static JSONObject upiLink(Request r) throws Exception {
        JSONObject m = r.member();
        String ref = "UPI" + r.store.nextId();
        r.store.add("upirefs", new JSONObject().put("REF", ref).put("MEMBERID", m.optString("MEMBERID")).put("DATE", Store.now()));
        return ok(new JSONObject().put("UPI", "upi://pay?pa=" + r.store.company().optString("UPIVPA", "demopayments@upi")
                + "$$pn=Demo%20Payments$$tr=" + ref + "$$tn=Add%20money%20" + m.optString("MOBILENO") + "$$cu=INR"));
    }

    /** Pays an amount of the member's AEPS balance (AEPSBAL) out to one of its own bank accounts. */
    private static JSONObject settlement(Request r) throws Exception {
        JSONObject m = r.member(), bank = null;
        for (JSONObject b : selfBanks(r.store, m.optString("MEMBERID"))) if (b.optString("AUTONO").equals(r.tag("AUTONO").trim())) bank = b;
        double amt = amount(r.tag("AMT")), bal = Store.num(m, "AEPSBAL");
        if (bank == null) return fail("Please select your bank account");
        if (amt <= 0) return fail("Please enter a valid amount");
        if (amt > bal) return fail("Insufficient AEPS balance, available Rs " + Store.money(bal));
        r.store.adjust(m, "AEPSBAL", -amt);
        JSONObject t = r.store.addTransaction(m.optString("MEMBERID"), "AEPSSETTLEMENT", null, bank.optString("ACNO"), amt, "Success")
                .put("BANKNAME", bank.optString("BNM")).put("IFSC", bank.optString("IFSC"));
        return ok("Rs " + Store.money(amt) + " settled to " + bank.optString("BNM") + " A/c " + bank.optString("ACNO") + " (transaction "
                + t.optString("TRNNO") + "), AEPS balance Rs " + Store.money(bal - amt));
    }
}
