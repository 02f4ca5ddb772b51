/*
 * Creates four tables on first open and offers thin query, insert and delete helpers over them,
 * each opening the readable or writable database on demand. Callers receive raw Cursors and must
 * close them. Filters bind their values as parameters, while table and column names are joined
 * into the SQL text. Lists are replaced by calling deleteData and then inserting again, since the
 * inserts only append.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.BeansLib.StateData;

import java.util.ArrayList;

/** The app's local SQLite store: operators, child members, states and money-transfer banks. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static String sqtable_OperatorList = "OperatorList";
    public static String sqtable_ChildUserInfo = "ChildUserInfo";
    public static String sqtable_StateInfo = "StateInfo";
    public static String sqtable_EKOBank = "EKOBank";

    public DatabaseHelper(Context context) {
        // Uses database name "SimpleWallet" at version 1. onUpgrade does nothing, so raising the
        // version would leave the existing tables unchanged.
        super(context, "SimpleWallet", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + sqtable_OperatorList + " (OperatorID TEXT, ServiceName TEXT, SMSCode TEXT, ServiceID TEXT,"
                + " ServiceMode TEXT, UBServices INTEGER, OpeCuCare TEXT, PLANS_LINK TEXT, ServiceType TEXT)");
        db.execSQL("CREATE TABLE " + sqtable_ChildUserInfo + " (MemberName TEXT, MemberCode TEXT, MemberId TEXT, FirmName TEXT,"
                + " MobileNumber TEXT, Commision TEXT, Balance TEXT, DMRBal TEXT)");
        // In this table, MemberId holds the state id that saveState writes from
        // StateData.getStateID.
        db.execSQL("CREATE TABLE " + sqtable_StateInfo + " (MemberId INTEGER, STATE_NAME TEXT)");
        db.execSQL("CREATE TABLE " + sqtable_EKOBank + " (BankID TEXT, BankCode TEXT, BankName TEXT, IFSCStatus INTEGER,"
                + " Channels INTEGER, Verifications INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getParticularRecord(String table, String column, String value) {
        // The value is bound as a parameter, but the column name is joined into the SQL, so it
        // must be a real column name.
        return getReadableDatabase().query(table, null, column + " = ?", new String[]{value}, null, null, null);
    }

    /** Operators whose ServiceType is one of the comma-separated types, e.g. "1,2,3". */
    public Cursor getOperatorList(String table, String serviceTypes) {
        // For example, " 1, 2" splits into " 1" and " 2", which are trimmed to "1" and "2" and
        // give ServiceType IN (?,?). An empty string yields one "" argument, which matches only
        // rows whose ServiceType is empty.
        String[] types = serviceTypes.split(",");
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            types[i] = types[i].trim();
            in.append(i == 0 ? "?" : ",?");
        }
        return getReadableDatabase().query(table, null, "ServiceType IN (" + in + ")", types, null, null, null);
    }

    public Cursor getRecordList(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    /** Child members whose name, firm, code or mobile number starts with the typed text. */
    public Cursor getMatchingRecordList(String query, String table) {
        // Appending % makes this a prefix match: "98" matches a number such as 9876. A % or _
        // typed by the user acts as a wildcard, and an empty query matches every row. SQLite's
        // LIKE ignores ASCII case.
        String like = query + "%";
        return getReadableDatabase().query(table, null,
                "MemberName LIKE ? OR FirmName LIKE ? OR MemberCode LIKE ? OR MobileNumber LIKE ?",
                new String[]{like, like, like, like}, null, null, null);
    }

    public Cursor getData(String sql, String table) {
        // Runs the SQL text exactly as given, with no bound arguments.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void deleteData(String table) {
        // Removes every row but keeps the table.
        getWritableDatabase().delete(table, null, null);
    }

    public void insertRecord(String table, ContentValues values) {
        // The row id that insert returns is not passed back to the caller.
        getWritableDatabase().insert(table, null, values);
    }

    public void saveState(String table, ArrayList<StateData> states) {
        SQLiteDatabase db = getWritableDatabase();
        // All inserts run in one transaction. If the loop throws, endTransaction is reached
        // without setTransactionSuccessful and the whole batch is rolled back. Rows are appended,
        // so callers that want a fresh list call deleteData first.
        db.beginTransaction();
        try {
            for (StateData state : states) {
                ContentValues values = new ContentValues();
                values.put("MemberId", state.getStateID());
                values.put("STATE_NAME", state.getStateName());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
