// Stand-in for the app's web service: the registry of web methods (one line per area class), reply helpers,
// the helpers the handlers share and the generated pictures.
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Handlers {
    private Handlers() {}

    /** Dates as the app sends them (d/M/yyyy) and as the Store records them (dd/MM/yyyy, a time may follow). */
    static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("d/M/yyyy"), REC = DateTimeFormatter.ofPattern("dd/MM/yyyy");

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

    /** A tag's text, trimmed, with the HTML entities of TextUtils.htmlEncode (which the app applies to free text) undone. */
    static String text(Request r, String tag) {
        return r.tag(tag).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&amp;", "&").trim();
    }

    /** The number in s, 0 when there is none. */
    static double amount(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    /** The whole number in s, 0 when there is none. */
    static int parse(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** The date part of a recorded date is within from..to (d/M/yyyy); false when any of them is no date. */
    static boolean inRange(String date, String from, String to) {
        try {
            LocalDate d = LocalDate.parse(date.split(" ")[0], REC);
            return !d.isBefore(LocalDate.parse(from.trim(), IN)) && !d.isAfter(LocalDate.parse(to.trim(), IN));
        } catch (Exception e) {
            return false;
        }
    }

    /** The reply with the member's BALANCE, DISCOUNT and OS beside STMSG. */
    static JSONObject balances(JSONObject resp, JSONObject m) throws Exception {
        return resp.put("BALANCE", CoreHandlers.balance(m)).put("DISCOUNT", m.optString("COMM")).put("OS", m.optString("OS"));
    }

    /** A w x h picture of one colour (0xRRGGBB) with lines of black text, as the bytes of an ImageIO format ("png", "jpg"). */
    static byte[] image(int w, int h, int rgb, String format, String... lines) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
            for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 12, 28 + 22 * i);
        } catch (Throwable e) {
            StandInServer.log("text not drawn: " + e);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A plain placeholder picture, its colour taken from the key so that two keys differ. */
    static byte[] placeholder(String key, String format) throws IOException {
        return image(160, 90, key.hashCode() * 0x9E3779B9 >>> 8, format);
    }
}
