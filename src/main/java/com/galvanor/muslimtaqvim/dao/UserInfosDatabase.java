/*
 * Stores the app's local data in one SQLite database, reached through a lazily created singleton
 * helper. It holds outstanding missed prayers and their make-up dates, a daily list of prayers not
 * yet marked done, key-value settings, saved places, prayer times from an outside source, and chat
 * messages. Most instance methods reach the database through getInstance rather than through this,
 * so they share the singleton's connection. Several methods close that connection after writing,
 * and the next getReadableDatabase or getWritableDatabase call on the helper opens it again.
 * onCreate builds the current schema in one step, while onUpgrade replays per-version steps so
 * that an upgraded database ends with the same tables and columns.
 */
package com.galvanor.muslimtaqvim.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.controler.Qazo;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.models.Joy;
import com.galvanor.muslimtaqvim.models.JoyTurlari;
import com.galvanor.muslimtaqvim.models.Message;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Single open-helper for the whole database. None of the tables declares a key, so SQLite's
 * implicit rowid serves as row identity wherever a single row must be found, updated or deleted.
 */
public class UserInfosDatabase extends SQLiteOpenHelper {

    static final String DB_NAME = "NamozVaqti";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the device's old version. Any schema
     * change must be added both to onCreate, for fresh installs, and as an oldVersion step in
     * onUpgrade.
     */
    static final int DB_VERSION = 14;
    /**
     * Ledger of outstanding missed prayers. Each row is one missed prayer: NAMOZ is the prayer id,
     * KUN is the day it was missed in epoch seconds, and OQILGANKUN is 0 while the prayer is
     * outstanding and becomes the epoch-seconds day it was made up.
     */
    public static final String TABLE_QAZOLAR_UMUMIY = "QAZOLAR_UMUMIY";
    public static final String TABLE_QAZOLAR_UMUMIY_NAMOZ = "NAMOZ";
    public static final String TABLE_QAZOLAR_UMUMIY_KUN = "KUN";
    public static final String TABLE_QAZOLAR_UMUMIY_SABAB = "SABAB";
    public static final String TABLE_QAZOLAR_UMUMIY_OQILGANKUN = "OQILGANKUN";
    public static final String TABLE_QAZOLAR = "QAZOLAR";
    /**
     * Holds one row per prayer id that is still pending for the current day. A row's presence
     * means "not yet done", and deleting it means "done".
     */
    public static final String TABLE_BUGUNGI_OQILGAN_FARZLAR = "BUGUNGI_OQILGAN_FARZLAR";
    public static final String TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ = "NAMOZ";
    public static final String TABLE_JOYLAR = "JOYLAR";
    public static final String TABLE_SOZLAMA = "SOZLAMA";
    /**
     * Cache of prayer times per source, country, city and day. It has one row per prayer id, with
     * the hour and minute stored separately.
     */
    public static final String TABLE_TASHQI_MANBA_VAQTLARI = "TASHQI_MANBA_VAQTLARI";
    public static final String TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA = "TASHQI_MANBA_VAQTLARI_DAQIQA";
    public static final String TABLE_TASHQI_MANBA_VAQTLARI_KUN = "TASHQI_MANBA_VAQTLARI_KUN";
    public static final String TABLE_TASHQI_MANBA_VAQTLARI_MAMLAKAT = "TASHQI_MANBA_VAQTLARI_MAMLAKAT";
    public static final String TABLE_TASHQI_MANBA_VAQTLARI_MANBA = "TASHQI_MANBA_VAQTLARI_MANBA";
    public static final String TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ = "TASHQI_MANBA_VAQTLARI_NAMOZ";
    public static final String TABLE_TASHQI_MANBA_VAQTLARI_SHAHAR = "TASHQI_MANBA_VAQTLARI_SHAHAR";
    public static final String TABLE_TASHQI_MANBA_VAQTLARI_SOAT = "TASHQI_MANBA_VAQTLARI_SOAT";

    /**
     * Chat messages, keyed in practice by MESSAGES_UUID, which saveMessage uses for its
     * update-or-insert check.
     */
    public static final String TABLE_MESSAGES = "MESSAGE_TABLE";
    public static final String TABLE_MESSAGES_ID = "MESSAGES_ID";
    public static final String TABLE_MESSAGES_UUID = "MESSAGES_UUID";
    public static final String TABLE_MESSAGES_MESSAGE = "MESSAGES_MESSAGE";
    public static final String TABLE_MESSAGES_DEVICE_ID = "MESSAGES_DEVICE_ID";
    public static final String TABLE_MESSAGES_EMAIL = "MESSAGES_EMAIL";
    public static final String TABLE_MESSAGES_MESSAGE_TYPE = "MESSAGES_MESSAGE_TYPE";
    public static final String TABLE_MESSAGES_RECIPIENT_DEVICE_ID = "MESSAGES_RECIPIENT_DEVICE_ID";
    public static final String TABLE_MESSAGES_RECIPIENT_EMAIL = "MESSAGES_RECIPIENT_EMAIL";
    public static final String TABLE_MESSAGES_MESSAGE_DIRECTION = "MESSAGES_MESSAGE_DIRECTION";
    public static final String TABLE_MESSAGES_MESSAGE_SENT = "MESSAGES_MESSAGE_SENT";
    public static final String TABLE_MESSAGES_MESSAGE_TIME = "MESSAGES_MESSAGE_TIME";
    public static final String TABLE_MESSAGES_MESSAGE_BASE64 = "MESSAGES_MESSAGE_BASE64";
    public static final String TABLE_MESSAGES_MESSAGE_LANGUAGE = "MESSAGES_MESSAGE_LANGUAGE";
    public static final String TABLE_MESSAGES_MESSAGE_VERSION = "TABLE_MESSAGES_MESSAGE_VERSION";

    /**
     * SQLite's implicit row id. Queries alias it as _id or ID, or read it back under the name
     * "rowid".
     */
    public static final String ROW_ID = "rowid";

    /**
     * Lazily set by getInstance and never reset, so the first Context passed in is kept for the
     * life of the process.
     */
    private static UserInfosDatabase helper = null;

    /**
     * The Context given to the constructor. Instance methods pass it to getInstance to reach the
     * shared helper.
     */
    Context ctx;

    public UserInfosDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.ctx = context;
    }

    /**
     * Runs only when no database file exists yet. It creates every table in the version-14 shape,
     * so none of the onUpgrade steps run for a fresh install. Any SQL error is printed and
     * swallowed, which would leave later tables uncreated.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE " + TABLE_QAZOLAR_UMUMIY + " (" +
                    TABLE_QAZOLAR_UMUMIY_NAMOZ + " INTEGER," +
                    TABLE_QAZOLAR_UMUMIY_KUN + " INTEGER DEFAULT 0," +
                    TABLE_QAZOLAR_UMUMIY_SABAB + " TEXT(200)," +
                    TABLE_QAZOLAR_UMUMIY_OQILGANKUN + " INTEGER DEFAULT 0" +
                    ")";
            db.execSQL(sql);

            // Per-day record of missed prayers keyed by the formatted date text in KUN plus NAMOZ.
            // OQILDI holds the text "true" or "false".
            db.execSQL("CREATE TABLE " + TABLE_QAZOLAR + " (KUN TEXT, NAMOZ INTEGER, SABAB TEXT(200), OQILDI TEXT)");

            // Settings store: TUR is the key and QIYMAT is the value as text. Both SozlamalarniOl
            // and SozlamalarniSaqla treat TUR as unique, but no constraint enforces it.
            db.execSQL("CREATE TABLE " + TABLE_SOZLAMA + " (TUR TEXT(30), QIYMAT TEXT(20))");

            db.execSQL("CREATE TABLE " + TABLE_JOYLAR + " (TUR TEXT(20), KENGLIK REAL, UZUNLIK REAL, NOMI TEXT(200), RASM BLOB, GLOBAL NUMERIC, GLOBAL_ID INTEGER, SHAHAR TEXT(200), MAMLAKAT TEXT(200))");

            db.execSQL("CREATE TABLE " + TABLE_BUGUNGI_OQILGAN_FARZLAR + " (" + TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ + " INTEGER)");

            db.execSQL("CREATE TABLE " + TABLE_TASHQI_MANBA_VAQTLARI + " (" +
                    TABLE_TASHQI_MANBA_VAQTLARI_MANBA + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_MAMLAKAT + " TEXT(2)," +
                    TABLE_TASHQI_MANBA_VAQTLARI_SHAHAR + " TEXT," +
                    TABLE_TASHQI_MANBA_VAQTLARI_KUN + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_SOAT + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA + " INTEGER" +
                    ")");


            // Same column set that onUpgrade reaches after the steps for versions below 11, 12, 13
            // and 14. Only the column order differs.
            db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " " +
                    "(" + TABLE_MESSAGES_ID + " INTEGER," +
                    TABLE_MESSAGES_UUID + " TEXT," +
                    TABLE_MESSAGES_MESSAGE + " TEXT," +
                    TABLE_MESSAGES_MESSAGE_BASE64 + " TEXT," +
                    TABLE_MESSAGES_DEVICE_ID + " TEXT," +
                    TABLE_MESSAGES_EMAIL + " TEXT," +
                    TABLE_MESSAGES_MESSAGE_TYPE + " INTEGER," +
                    TABLE_MESSAGES_RECIPIENT_DEVICE_ID + " TEXT," +
                    TABLE_MESSAGES_RECIPIENT_EMAIL + " TEXT," +
                    TABLE_MESSAGES_MESSAGE_DIRECTION + " INTEGER," +
                    TABLE_MESSAGES_MESSAGE_SENT + " INTEGER DEFAULT 0," +
                    TABLE_MESSAGES_MESSAGE_LANGUAGE + " TEXT," +
                    TABLE_MESSAGES_MESSAGE_TIME + " INTEGER," +
                    TABLE_MESSAGES_MESSAGE_VERSION + " TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps are cumulative and run in this order, so a device at any older version passes through
     * every later step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is always DB_VERSION here, so this block and the next two run on every
        // upgrade. When the table already exists, SQLite's "table exists" error is caught and
        // ignored, which makes them no-ops.
        if (newVersion >= 2) {
            try {
                db.execSQL("CREATE TABLE " + TABLE_JOYLAR + " (TUR TEXT, KENGLIK REAL, UZUNLIK REAL, NOMI TEXT, RASM BLOB, GLOBAL NUMERIC, GLOBAL_ID INTEGER, SHAHAR TEXT, MAMLAKAT TEXT)");
            } catch (Exception e) {

            }
        }

        if (newVersion >= 5) {
            try {
                String sql = "CREATE TABLE " + TABLE_QAZOLAR_UMUMIY + " (" +
                        TABLE_QAZOLAR_UMUMIY_NAMOZ + " INTEGER," +
                        TABLE_QAZOLAR_UMUMIY_KUN + " INTEGER DEFAULT 0," +
                        TABLE_QAZOLAR_UMUMIY_SABAB + " TEXT(200)," +
                        TABLE_QAZOLAR_UMUMIY_OQILGANKUN + " INTEGER DEFAULT 0" +
                        ")";
                db.execSQL(sql);
            } catch (Exception e) {

            }
        }

        if (newVersion >= 6) {
            try {
                db.execSQL("CREATE TABLE " + TABLE_BUGUNGI_OQILGAN_FARZLAR + " (" + TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ + " INTEGER)");
            } catch (Exception e) {

            }
        }

        // Rewrites malformed numeric settings before version 7. For the listed keys, a value that
        // is empty or contains a comma or dot becomes "0". For example, MoslashAsr "2.5" becomes
        // "0", while "5" is kept.
        if (oldVersion < 7) {
            try {
                Tuzilma sozlamalar = new Tuzilma();
                // The single string "TUR, QIYMAT" is placed verbatim into the SELECT list, so the
                // cursor still has two columns.
                Cursor cr = db.query(TABLE_SOZLAMA, new String[]{"TUR, QIYMAT"}, null, null, null, null, null);
                if (cr.moveToFirst()) {
                    do {
                        String tur = cr.getString(cr.getColumnIndex("TUR"));
                        String qiymat = cr.getString(cr.getColumnIndex("QIYMAT"));
                        sozlamalar.put(tur, qiymat);
                    } while (cr.moveToNext());
                }
                cr.close();
                String[] tuzatilishikeraklar = new String[]{"EslatishBomdodEslatma", "EslatishPeshinEslatma", "EslatishAsrEslatma", "EslatishShomEslatma", "EslatishXuftonEslatma", "MoslashBomdod", "MoslashPeshin", "MoslashAsr", "MoslashShom", "MoslashXufton"};
                List<String> arrayList = Arrays.asList(tuzatilishikeraklar);
                for (Map.Entry<String, Object> entry : sozlamalar.entrySet()) {
                    if (arrayList.contains(entry.getKey())) {
                        if (entry.getValue().toString().equals("")) {
                            entry.setValue("0");
                        } else {
                            if (entry.getValue().toString().contains(",")) {
                                entry.setValue("0");
                            } else if (entry.getValue().toString().contains(".")) {
                                entry.setValue("0");
                            }
                        }
                    }

                }
                // Every setting is written back, changed or not. The same ContentValues is reused
                // because both keys are overwritten on each pass.
                ContentValues v = new ContentValues();
                for (Map.Entry<String, Object> entry : sozlamalar.entrySet()) {
                    v.put("TUR", entry.getKey());
                    v.put("QIYMAT", entry.getValue().toString());
                    db.update(TABLE_SOZLAMA, v, "TUR = ?", new String[]{entry.getKey()});
                }
            } catch (Exception e) {

            }
        }

        // Adds two new settings rows with defaults for version 8. The second insert reuses the
        // ContentValues after both keys are overwritten, so two distinct rows result.
        if (oldVersion < 8) {
            ContentValues values = new ContentValues();
            values.put("TUR", "EslatishQazo");
            values.put("QIYMAT", String.valueOf(true));
            db.insert(TABLE_SOZLAMA, null, values);
            values.put("TUR", "EslatishQazo".concat("Eslatma"));
            values.put("QIYMAT", String.valueOf(-15));
            db.insert(TABLE_SOZLAMA, null, values);
        }

        if (oldVersion < 9) {
            db.execSQL("CREATE TABLE " + TABLE_TASHQI_MANBA_VAQTLARI + " (" +
                    TABLE_TASHQI_MANBA_VAQTLARI_MANBA + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_MAMLAKAT + " TEXT(2)," +
                    TABLE_TASHQI_MANBA_VAQTLARI_SHAHAR + " TEXT," +
                    TABLE_TASHQI_MANBA_VAQTLARI_KUN + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_SOAT + " INTEGER," +
                    TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA + " INTEGER" +
                    ")");

        }

        // Creates the messages table in its version-11 shape. The three ALTER steps that follow
        // add the columns onCreate already includes, and they run in order for any device older
        // than 11.
        if (oldVersion < 11) {
            db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " " +
                    "(" + TABLE_MESSAGES_ID + " INTEGER," +
                    TABLE_MESSAGES_UUID + " TEXT," +
                    TABLE_MESSAGES_MESSAGE + " TEXT," +
                    TABLE_MESSAGES_DEVICE_ID + " TEXT," +
                    TABLE_MESSAGES_EMAIL + " TEXT," +
                    TABLE_MESSAGES_MESSAGE_TYPE + " INTEGER," +
                    TABLE_MESSAGES_RECIPIENT_DEVICE_ID + " TEXT," +
                    TABLE_MESSAGES_RECIPIENT_EMAIL + " TEXT," +
                    TABLE_MESSAGES_MESSAGE_DIRECTION + " INTEGER," +
                    TABLE_MESSAGES_MESSAGE_SENT + " INTEGER DEFAULT 0," +
                    TABLE_MESSAGES_MESSAGE_TIME + " INTEGER)");
        }

        if (oldVersion < 12) {
            db.execSQL("ALTER TABLE " + TABLE_MESSAGES + " ADD COLUMN " + TABLE_MESSAGES_MESSAGE_BASE64 + " TEXT");
        }

        if (oldVersion < 13) {
            db.execSQL("ALTER TABLE " + TABLE_MESSAGES + " ADD COLUMN " + TABLE_MESSAGES_MESSAGE_LANGUAGE + " TEXT");
        }
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE " + TABLE_MESSAGES + " ADD COLUMN " + TABLE_MESSAGES_MESSAGE_VERSION + " TEXT");
        }
    }

    /**
     * Returns a live cursor over places of one type. The rowid is exposed as _id, the column name
     * Android's CursorAdapter requires. The caller must close the cursor.
     */
    public Cursor getJoylarCursor(JoyTurlari tur) {
        SQLiteDatabase dbr = UserInfosDatabase.getInstance(ctx).getReadableDatabase();
        return dbr.query(TABLE_JOYLAR, new String[]{ROW_ID + " _id, TUR, KENGLIK, UZUNLIK, NOMI, RASM, GLOBAL, GLOBAL_ID, SHAHAR, MAMLAKAT"}, "TUR = ?", new String[]{tur.name()}, null, null, null);
    }

    /**
     * Counts outstanding rows for one prayer id, meaning rows whose OQILGANKUN is still 0.
     * COUNT(*) always yields one row, so moveToFirst needs no check, and the result is 0 when
     * nothing matches.
     */
    public int QazlolarSoniniOl(int namoz) {
        SQLiteDatabase dbr = UserInfosDatabase.getInstance(ctx).getReadableDatabase();

        Cursor cr = dbr.rawQuery("SELECT COUNT(*) AS TOTALROWS FROM " + TABLE_QAZOLAR_UMUMIY + " WHERE " + TABLE_QAZOLAR_UMUMIY_NAMOZ + " = ? AND " + TABLE_QAZOLAR_UMUMIY_OQILGANKUN + " = 0", new String[]{String.valueOf(namoz)});
        cr.moveToFirst();
        int totalRowsCount = cr.getInt(cr.getColumnIndex("TOTALROWS"));
        cr.close();
        return totalRowsCount;
    }

    /**
     * Makes the number of outstanding rows for a prayer equal to count, by deleting surplus rows
     * or adding undated ones. When the totals already match, nothing happens.
     */
    public void QazoniTahrirlash(int namoz, int count) {
        int totalRowsCount = QazlolarSoniniOl(namoz);
        if (totalRowsCount > count) {
            SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();

            // Picks exactly the surplus rows to delete. The order is earliest KUN first, which
            // puts undated rows with KUN 0 ahead of dated ones, and among rows with the same KUN
            // the newest rowid goes first. Example: 10 outstanding and count 7 gives LIMIT 3.
            Cursor cr = dbw.rawQuery("SELECT ROWID FROM " + TABLE_QAZOLAR_UMUMIY + " WHERE " + TABLE_QAZOLAR_UMUMIY_NAMOZ + " = ?  AND " + TABLE_QAZOLAR_UMUMIY_OQILGANKUN + " = 0 ORDER BY " + TABLE_QAZOLAR_UMUMIY_KUN + " ASC, ROWID DESC LIMIT " + String.valueOf(totalRowsCount - count), new String[]{String.valueOf(namoz)});
            List<String> list = new ArrayList<String>();
            if (cr.moveToFirst()) {
                do {
                    list.add(String.valueOf(cr.getInt(cr.getColumnIndex("rowid"))));
                } while (cr.moveToNext());
            }
            cr.close();

            dbw.beginTransaction();
            // The collected rowids are joined into an IN list. list cannot be empty here because
            // the surplus is at least 1.
            dbw.delete(TABLE_QAZOLAR_UMUMIY, "ROWID IN (" + TextUtils.join(",", list) + ")", null);
            dbw.setTransactionSuccessful();
            dbw.endTransaction();

            // Closes the singleton's connection. The next getInstance(...).get*Database() call
            // opens a fresh one.
            dbw.close();
        } else if (totalRowsCount < count) {
            SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
            // The missing rows are inserted through this connection inside one transaction.
            // QazoniQoshish receives dbw, so it neither opens nor closes a connection per row.
            // Example: 4 outstanding and count 6 inserts 2 rows with KUN left at its default of 0.
            dbw.beginTransaction();
            for (int cnt = totalRowsCount; cnt < count; cnt++) {
                QazoniQoshish(namoz, null, dbw);
            }
            dbw.setTransactionSuccessful();
            dbw.endTransaction();
            dbw.close();
        }
    }

    /**
     * Inserts one outstanding row. OQILGANKUN is left at its default of 0, which is what marks the
     * row as outstanding for the counting and selection queries.
     */
    public void QazoniQoshish(int namoz, GregorianCalendar cal, SQLiteDatabase dbw) {
        ContentValues values = new ContentValues();
        values.put(TABLE_QAZOLAR_UMUMIY_NAMOZ, namoz);
        // Stored as whole seconds since the epoch, so 90,500 ms becomes 90. When cal is null the
        // column keeps its default of 0, and such rows sort first in KUN ASC.
        if (cal != null) values.put(TABLE_QAZOLAR_UMUMIY_KUN, cal.getTimeInMillis() / 1000);

        SQLiteDatabase db;
        // Connection ownership follows the argument. With a caller's connection, the insert joins
        // any transaction the caller has open and the connection stays open. Otherwise this method
        // opens the shared one and closes it.
        if (dbw == null) db = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        else db = dbw;

        db.insert(TABLE_QAZOLAR_UMUMIY, null, values);

        if (dbw == null) db.close();
    }

    /**
     * Marks one outstanding row of the given prayer as made up by stamping OQILGANKUN with the
     * epoch-seconds value of oqilganKun. It picks the same row QazoniTahrirlash would delete
     * first. With no outstanding row, nothing changes.
     */
    public void QazoniOchirish(int namoz, GregorianCalendar oqilganKun) {
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        Cursor cr = dbw.rawQuery("SELECT ROWID FROM " + TABLE_QAZOLAR_UMUMIY + " WHERE " + TABLE_QAZOLAR_UMUMIY_NAMOZ + " = ? AND " + TABLE_QAZOLAR_UMUMIY_OQILGANKUN + " = 0 ORDER BY " + TABLE_QAZOLAR_UMUMIY_KUN + " ASC, ROWID DESC LIMIT 1", new String[]{String.valueOf(namoz)});
        if (cr.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(TABLE_QAZOLAR_UMUMIY_OQILGANKUN, oqilganKun.getTimeInMillis() / 1000);
            dbw.update(TABLE_QAZOLAR_UMUMIY, values, "ROWID = ?", new String[]{String.valueOf(cr.getInt(cr.getColumnIndex("rowid")))});
        }
        cr.close();
        dbw.close();
    }

    /**
     * Upserts the per-day record in QAZOLAR, matched on the formatted KUN text plus NAMOZ. The
     * same ownership rule as QazoniQoshish applies: a passed-in connection is used and left open.
     */
    public void QazoSaqlash(Qazo qazo, SQLiteDatabase db) {
        SQLiteDatabase dbw;
        if (db == null) dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        else dbw = db;

        ContentValues values = new ContentValues();
        values.put("KUN", MyApp.DATE_FORMAT.format(qazo.Kun));
        values.put("NAMOZ", qazo.Namoz);
        values.put("SABAB", qazo.Sabab);
        // Stored as the text "true" or "false", the form QazolarniOl reads back.
        values.put("OQILDI", String.valueOf(qazo.Oqildi));

        // The match compares the same DATE_FORMAT text that is written, so a changed date format
        // would no longer find rows saved under the old one.
        Cursor cr = dbw.query(TABLE_QAZOLAR, new String[]{ROW_ID + " ID"}, "KUN = ? AND NAMOZ = ?", new String[]{MyApp.DATE_FORMAT.format(qazo.Kun), String.valueOf(qazo.Namoz)}, null, null, null);
        if (!cr.moveToFirst()) {
            dbw.insert(TABLE_QAZOLAR, null, values);
        } else {
            dbw.update(TABLE_QAZOLAR, values, "KUN = ? AND NAMOZ = ?", new String[]{MyApp.DATE_FORMAT.format(qazo.Kun), String.valueOf(qazo.Namoz)});
        }

        if (db == null) dbw.close();
    }

    /**
     * Returns true when no pending row exists for farzId, meaning the prayer counts as done today,
     * and false while it is still pending.
     */
    public boolean BugungiFarzOqildimi(int farzId) {

        SQLiteDatabase dbr = UserInfosDatabase.getInstance(ctx).getReadableDatabase();

        Cursor cr = dbr.query(TABLE_BUGUNGI_OQILGAN_FARZLAR, new String[]{"ROWID"}, TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ + " = ?", new String[]{String.valueOf(farzId)}, null, null, null);
        boolean notRead = !cr.moveToFirst();
        cr.close();
        return notRead;
    }

    /**
     * Keeps the pending table consistent with oqildi. True deletes the row. False inserts it only
     * if absent, so each id appears at most once.
     */
    public void BugungiFarzOqilganliginiSaqla(int farzId, boolean oqildi) {
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();

        if (oqildi) dbw.delete(TABLE_BUGUNGI_OQILGAN_FARZLAR, TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ + " = ?", new String[]{String.valueOf(farzId)});
        else {
            Cursor cr = dbw.query(TABLE_BUGUNGI_OQILGAN_FARZLAR, new String[]{"ROWID"}, TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ + " = ?", new String[]{String.valueOf(farzId)}, null, null, null);
            if (!cr.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put(TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ, farzId);
                dbw.insert(TABLE_BUGUNGI_OQILGAN_FARZLAR, null, values);
            }
            cr.close();
        }
        dbw.close();
    }

    /**
     * Turns everything still pending into outstanding rows. Each remaining prayer id gets a row in
     * QAZOLAR_UMUMIY dated cal, all of those ids are removed from the pending table, and the ids
     * are returned. It returns an empty array when nothing is pending.
     */
    public Integer[] BugungiOqilmaganlarniQazolargaOtqaz(GregorianCalendar cal) {
        ArrayList<Integer> farzlar = new ArrayList<Integer>();
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        Cursor cr = dbw.query(TABLE_BUGUNGI_OQILGAN_FARZLAR, new String[]{TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ}, null, null, null, null, null);
        if (cr.moveToFirst()) {
            do {
                int farzId = cr.getInt(cr.getColumnIndex(TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ));
                farzlar.add(farzId);
                // Reuses dbw, so QazoniQoshish does not close the connection while this cursor is
                // still being read.
                QazoniQoshish(farzId, cal, dbw);
            } while (cr.moveToNext());
        }

        // Deletion waits until the cursor has been fully read, and each collected id is deleted by
        // value.
        for (Object aFarzlar : farzlar) {
            dbw.delete(TABLE_BUGUNGI_OQILGAN_FARZLAR, TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ + "=?", new String[]{String.valueOf(aFarzlar)});
        }
        cr.close();
        dbw.close();
        return (Integer[]) farzlar.toArray(new Integer[farzlar.size()]);
    }

    /**
     * Seeds the pending table with the fixed set of prayer ids, adding id 7 when rozaBor is true.
     * Ids already present are left alone, so repeated calls do not duplicate rows.
     */
    public void ErtangiOqiladiganQazolarniIshoratla(GregorianCalendar bugun, boolean rozaBor) {
        GregorianCalendar ertaga = new GregorianCalendar();
        ertaga.setTimeInMillis(bugun.getTimeInMillis());
        ertaga.add(GregorianCalendar.DAY_OF_MONTH, 1);
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();

        int[] farzlar;
        if (rozaBor) farzlar = new int[]{0, 2, 3, 4, 5, 7};
        else farzlar = new int[]{0, 2, 3, 4, 5};
        for (int farzId : farzlar) {
            Cursor cr = dbw.query(TABLE_BUGUNGI_OQILGAN_FARZLAR, new String[]{"ROWID"}, TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ + " = ?", new String[]{String.valueOf(farzId)}, null, null, null);
            if (!cr.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put(TABLE_BUGUNGI_OQILGAN_FARZLAR_NAMOZ, farzId);
                dbw.insert(TABLE_BUGUNGI_OQILGAN_FARZLAR, null, values);
            }
            cr.close();
        }
        dbw.close();
    }

    /**
     * Maps each parsed KUN date to its OQILDI flag. Boolean.valueOf yields true only for the text
     * "true", in any case, so null and other values become false. Several rows on the same date
     * collapse into one key, with the last row read winning. Unparseable dates are skipped after
     * printing the error.
     */
    public Hashtable<Date, Boolean> QazolarniOl() {
        Hashtable<Date, Boolean> data = new Hashtable<Date, Boolean>();
        String kun, oqildi;
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getReadableDatabase();
        Cursor cr = dbw.query(TABLE_QAZOLAR, new String[]{"KUN, OQILDI"}, null, null, null, null, null);
        if (cr.moveToFirst()) {
            do {
                kun = cr.getString(cr.getColumnIndex("KUN"));
                oqildi = cr.getString(cr.getColumnIndex("OQILDI"));
                try {
                    Date date = MyApp.DATE_FORMAT.parse(kun);
                    data.put(date, Boolean.valueOf(oqildi));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } while (cr.moveToNext());
        }
        cr.close();
        dbw.close();
        return data;
    }

    /**
     * Loads every setting into a Tuzilma keyed by TUR. This method leaves the shared connection
     * open.
     */
    public Tuzilma SozlamalarniOl() {
        Tuzilma dic = new Tuzilma();
        String tur, qiymat;

        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getReadableDatabase();
        Cursor cr = dbw.query(TABLE_SOZLAMA, new String[]{"TUR, QIYMAT"}, null, null, null, null, null);
        if (cr.moveToFirst()) {
            do {
                tur = cr.getString(cr.getColumnIndex("TUR"));
                qiymat = cr.getString(cr.getColumnIndex("QIYMAT"));

                dic.put(tur, qiymat);
            } while (cr.moveToNext());
        }
        cr.close();

        return dic;
    }

    /**
     * Converts the literal text "null" back to def, the text SozlamalarniSaqla writes for a null
     * value through String.valueOf. value must not be a Java null, or equals throws.
     */
    public static String GetNullableString(String value, String def) {
        return (value.equals("null")) ? def : value;
    }

    /**
     * Writes every key in dic. Missing keys are always inserted, and existing ones are overwritten
     * only when updateExisting is true. Passing false therefore adds defaults without disturbing
     * values the user already saved.
     */
    public void SozlamalarniSaqla(Tuzilma dic, boolean updateExisting) {
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        Enumeration<String> e = dic.keys();
        String.valueOf(dic.size());
        while (e.hasMoreElements()) {
            String tur, qiymat;
            tur = e.nextElement();
            qiymat = String.valueOf(dic.get(tur));
            ContentValues values = new ContentValues();
            values.put("TUR", tur);
            values.put("QIYMAT", qiymat);

            Cursor cr = dbw.query(TABLE_SOZLAMA, new String[]{ROW_ID + " ID"}, "TUR = ?", new String[]{tur}, null, null, null);
            if (!cr.moveToFirst()) {
                dbw.insert(TABLE_SOZLAMA, null, values);
            } else if (updateExisting) {
                dbw.update(TABLE_SOZLAMA, values, "TUR = ?", new String[]{tur});
            }
            cr.close();
        }
    }

    /**
     * Builds a WHERE clause from filters by joining "key = ?" terms with AND. Keys are placed into
     * the SQL as column names, and values are bound as text. Example: TUR and GLOBAL give "TUR = ?
     * AND GLOBAL = ?", with args in the same iteration order. An empty map gives an empty
     * selection, so all places are returned.
     */
    public List<Joy> JoylarRoyxatiniOl(Tuzilma filters) {
        List<Joy> result = new ArrayList<Joy>();
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getReadableDatabase();
        String filter = "";
        List<String> _args = new ArrayList<String>();
        Set<Map.Entry<String, Object>> entrySet;
        entrySet = filters.entrySet();
        for (Iterator<Map.Entry<String, Object>> it = entrySet.iterator(); it.hasNext(); ) {
            filter += (filter.equals("")) ? "" : " AND ";
            Map.Entry<String, Object> entry = it.next();
            filter += entry.getKey() + " = ?";
            _args.add(String.valueOf(entry.getValue()));
        }
        String[] args = _args.toArray(new String[_args.size()]);
        Cursor cr = dbw.query(TABLE_JOYLAR, JoySohalariOl(), filter, args, null, null, null);
        if (cr.moveToFirst()) {
            do {
                Joy joy = JoyniOl_Cursor(cr);
                result.add(joy);
            } while (cr.moveToNext());
        }
        cr.close();
        return result;
    }

    /**
     * Maps the current cursor row to a Joy. Only GLOBAL equal to 1 counts as global. A TUR text
     * that does not name a JoyTurlari constant makes valueOf throw IllegalArgumentException.
     */
    private Joy JoyniOl_Cursor(Cursor cr) {
        int rowId = cr.getInt(cr.getColumnIndex("rowid"));
        String tur = cr.getString(cr.getColumnIndex("TUR"));
        double kenglik = cr.getDouble(cr.getColumnIndex("KENGLIK"));
        double uzunlik = cr.getDouble(cr.getColumnIndex("UZUNLIK"));
        String nomi = cr.getString(cr.getColumnIndex("NOMI"));
        String shahar = cr.getString(cr.getColumnIndex("SHAHAR"));
        String mamlakat = cr.getString(cr.getColumnIndex("MAMLAKAT"));
        byte[] rasm = cr.getBlob(cr.getColumnIndex("RASM"));
        int _global = cr.getInt(cr.getColumnIndex("GLOBAL"));
        boolean isGlobal = _global == 1;
        int global_id = cr.getInt(cr.getColumnIndex("GLOBAL_ID"));

        Joy joy = new Joy();
        joy.setId(rowId);
        joy.setTur(JoyTurlari.valueOf(tur));
        joy.setNomi(nomi);
        joy.setKenglik(kenglik);
        joy.setUzunlik(uzunlik);
        joy.setShahar(shahar);
        joy.setMamlakat(mamlakat);
        joy.setRasm(rasm);
        joy.setGlobal(isGlobal);
        joy.setGlobal_id(global_id);

        return joy;
    }

    /**
     * One comma-joined string that query places verbatim into the SELECT list. It yields the ten
     * columns, including rowid, that JoyniOl_Cursor reads by name.
     */
    private String[] JoySohalariOl() {
        return new String[]{"rowid, TUR, KENGLIK, UZUNLIK, NOMI, RASM, GLOBAL, SHAHAR, MAMLAKAT, GLOBAL_ID"};
    }

    /**
     * Saves a place. An id of 0 means the place is new and is inserted. A nonzero id with a
     * nonzero GLOBAL_ID upserts by GLOBAL_ID, so every stored row with that GLOBAL_ID is updated.
     * Any other place is updated by its rowid.
     */
    public void JoyniSaqla(Joy joy) {
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TUR", joy.getTur().name());
        values.put("NOMI", joy.getNomi());
        values.put("GLOBAL", joy.isGlobal() ? 1 : 0);
        values.put("GLOBAL_ID", joy.getGlobal_id());
        values.put("MAMLAKAT", joy.getMamlakat());
        values.put("SHAHAR", joy.getShahar());
        values.put("KENGLIK", joy.getKenglik());
        values.put("UZUNLIK", joy.getUzunlik());
        values.put("RASM", joy.getRasm());
        if (joy.getId() == 0) {
            dbw.insert(TABLE_JOYLAR, null, values);
        } else {
            if (joy.getGlobal_id() != 0) {
                Cursor cr = dbw.query(TABLE_JOYLAR, new String[]{"rowid"}, "GLOBAL_ID = ?", new String[]{String.valueOf(joy.getGlobal_id())}, null, null, null);
                if (!cr.moveToFirst()) dbw.insert(TABLE_JOYLAR, null, values);
                else dbw.update(TABLE_JOYLAR, values, "GLOBAL_ID = ?", new String[]{String.valueOf(joy.getGlobal_id())});
                cr.close();
            } else {
                dbw.update(TABLE_JOYLAR, values, "rowid = ?", new String[]{String.valueOf(joy.getId())});
            }
        }
    }

    /**
     * Deletes by rowid and returns the number of rows removed, which is 0 when the id does not
     * exist.
     */
    public int JoyniOchir(Joy joy) {
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        int result = dbw.delete(TABLE_JOYLAR, "rowid = ?", new String[]{String.valueOf(joy.getId())});
        return result;
    }

    /**
     * Parses with SIMPLE_DATE_FORMAT. On a parse failure the error is printed and the calendar is
     * returned still holding the current time.
     */
    public GregorianCalendar getDateFromString(String d) {
        GregorianCalendar cal = new GregorianCalendar();
        try {
            Date date = MyApp.SIMPLE_DATE_FORMAT.parse(d);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Same as getDateFromString but parses with DATE_FORMAT, the format used for QAZOLAR's KUN
     * column. It has the same fallback to the current time.
     */
    public GregorianCalendar getDateFromString2(String d) {
        GregorianCalendar cal = new GregorianCalendar();
        try {
            Date date = MyApp.DATE_FORMAT.parse(d);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Reads cached times for one day, source, country and city into seven hour fractions. It
     * returns null when no rows match. A time of 5:30 becomes 5.5.
     */
    public double[] tashqiManbaVaqtlariniOl(int manbaId, GregorianCalendar calendar, String MamlakatKodi, String Shahar) {
        // The day key is the calendar's millis divided by MyApp.DAY. tashqiManbaVaqtlariniSaqla
        // must store MELODIY_KUN computed on the same scale, or lookups miss.
        int day = (int) (calendar.getTimeInMillis() / MyApp.DAY);
        SQLiteDatabase dbr = UserInfosDatabase.getInstance(ctx).getReadableDatabase();
        Cursor cr = dbr.query(TABLE_TASHQI_MANBA_VAQTLARI,
                new String[]{TABLE_TASHQI_MANBA_VAQTLARI_SOAT, TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA},
                TABLE_TASHQI_MANBA_VAQTLARI_KUN + "= ? AND " + TABLE_TASHQI_MANBA_VAQTLARI_MANBA + "=? AND " + TABLE_TASHQI_MANBA_VAQTLARI_MAMLAKAT + "=? AND " + TABLE_TASHQI_MANBA_VAQTLARI_SHAHAR + "=?",
                new String[]{String.valueOf(day), String.valueOf(manbaId), MamlakatKodi, Shahar},
                null, null, null);
        double[] values = null;
        if (cr.moveToFirst()) {
            values = new double[7];
            int idx = 0;
            do {
                int soat = cr.getInt(cr.getColumnIndex(TABLE_TASHQI_MANBA_VAQTLARI_SOAT));
                int daqiqa = cr.getInt(cr.getColumnIndex(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA));
                // Rows placed from index 5 on with an hour below 12 are pushed past midnight, so
                // 0:15 in slot 6 becomes 24.25.
                if (idx > 4 && soat < 12) soat += 24;
                values[idx] = soat + daqiqa / 60d;
                // the fifth time is also copied into the next slot
                if (idx == 4) {
                    idx++;
                    // Re-reads the same row, so slot 5 gets the fifth row's value without the +24
                    // adjustment, since idx was 4 when that check ran. The sixth row then lands in
                    // slot 6.
                    soat = cr.getInt(cr.getColumnIndex(TABLE_TASHQI_MANBA_VAQTLARI_SOAT));
                    daqiqa = cr.getInt(cr.getColumnIndex(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA));
                    values[idx] = soat + daqiqa / 60d;
                }
                idx++;
            } while (cr.moveToNext());
        }
        cr.close();

        return values;
    }

    /**
     * Replaces cached times for each day in prayerTimes. Each map supplies its day under
     * "MELODIY_KUN" and a {hour, minute} array under each integer key 0 to 5. The day's old rows
     * are deleted first, then six rows with NAMOZ 0 to 5 are inserted.
     */
    public void tashqiManbaVaqtlariniSaqla(int manbaId, String MamlakatKodi, String Shahar, List<HashMap<Object, Object>> prayerTimes) {
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        // Source, country and city are set once and shared by every insert. KUN, NAMOZ, SOAT and
        // DAQIQA are overwritten before each insert.
        ContentValues values = new ContentValues();
        values.put(TABLE_TASHQI_MANBA_VAQTLARI_MANBA, manbaId);
        values.put(TABLE_TASHQI_MANBA_VAQTLARI_MAMLAKAT, MamlakatKodi);
        values.put(TABLE_TASHQI_MANBA_VAQTLARI_SHAHAR, Shahar);
        for (HashMap<Object, Object> map : prayerTimes) {
            int day = (Integer) map.get("MELODIY_KUN");
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_KUN, day);
            dbw.delete(TABLE_TASHQI_MANBA_VAQTLARI, TABLE_TASHQI_MANBA_VAQTLARI_MANBA + "=? AND " + TABLE_TASHQI_MANBA_VAQTLARI_MAMLAKAT + "=? AND " + TABLE_TASHQI_MANBA_VAQTLARI_SHAHAR + "=? AND " + TABLE_TASHQI_MANBA_VAQTLARI_KUN + "= ?", new String[]{String.valueOf(manbaId), MamlakatKodi, Shahar, String.valueOf(day)});
            double[] bomdod = (double[]) map.get(0);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ, 0);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_SOAT, bomdod[0]);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA, bomdod[1]);
            dbw.insert(TABLE_TASHQI_MANBA_VAQTLARI, null, values);

            double[] quyosh = (double[]) map.get(1);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ, 1);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_SOAT, quyosh[0]);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA, quyosh[1]);
            dbw.insert(TABLE_TASHQI_MANBA_VAQTLARI, null, values);

            double[] peshin = (double[]) map.get(2);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ, 2);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_SOAT, peshin[0]);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA, peshin[1]);
            dbw.insert(TABLE_TASHQI_MANBA_VAQTLARI, null, values);

            double[] asr = (double[]) map.get(3);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ, 3);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_SOAT, asr[0]);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA, asr[1]);
            dbw.insert(TABLE_TASHQI_MANBA_VAQTLARI, null, values);

            double[] shom = (double[]) map.get(4);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ, 4);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_SOAT, shom[0]);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA, shom[1]);
            dbw.insert(TABLE_TASHQI_MANBA_VAQTLARI, null, values);

            double[] xfton = (double[]) map.get(5);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_NAMOZ, 5);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_SOAT, xfton[0]);
            values.put(TABLE_TASHQI_MANBA_VAQTLARI_DAQIQA, xfton[1]);
            dbw.insert(TABLE_TASHQI_MANBA_VAQTLARI, null, values);
        }
    }

    /**
     * Returns up to 60 of the newest messages, ordered oldest to newest. With a non-empty email,
     * it keeps direction-3 rows whose EMAIL or DEVICE_ID equals it and direction-1 rows whose
     * recipient email or device id equals it. Non-operators see only type 1. With a null or empty
     * email, all messages qualify.
     */
    public List<Message> getMessageList(String email, boolean isOperator) {
        List<Message> list = new ArrayList<>();
        String selection = null, selection1, selection2;
        String[] selectionArgs = null;
        if (email != null && !email.isEmpty()) {
            selection1 = TABLE_MESSAGES_MESSAGE_DIRECTION + " = " + String.valueOf(3) + " AND (" +
                    TABLE_MESSAGES_EMAIL + "=? OR " + TABLE_MESSAGES_DEVICE_ID + "=?)";
            if (!isOperator) selection1 += " AND " + TABLE_MESSAGES_MESSAGE_TYPE + "=" + String.valueOf(1);
            selection2 = TABLE_MESSAGES_MESSAGE_DIRECTION + " = " + String.valueOf(1) + " AND (" +
                    TABLE_MESSAGES_RECIPIENT_EMAIL + "=? OR " + TABLE_MESSAGES_RECIPIENT_DEVICE_ID + "=?)";
            if (!isOperator) selection2 += " AND " + TABLE_MESSAGES_MESSAGE_TYPE + "=" + String.valueOf(1);
            selection = "(" + selection1 + ") OR (" + selection2 + ")";
            // The same value binds all four placeholders, so the email is also compared against
            // the device-id columns.
            selectionArgs = new String[] { email, email, email, email };
        }

        SQLiteDatabase dbr = UserInfosDatabase.getInstance(ctx).getReadableDatabase();

        // Takes the 60 highest rowids first. Reversing afterwards puts them in chronological
        // order, so with 75 matches the oldest 15 are left out.
        Cursor cr = dbr.query(TABLE_MESSAGES, null, selection, selectionArgs, null, null,
                ROW_ID + " DESC", "60");
        if (cr.moveToFirst()) {
            do {
                Message message = new Message();
                message.setId(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_ID)));
                message.setMessage(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE)));
                message.setUniqueId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_UUID)));
                message.setDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_DEVICE_ID)));
                message.setMessageType(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TYPE)));
                message.setEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_EMAIL)));
                message.setRecipientDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_DEVICE_ID)));
                message.setRecipientEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_EMAIL)));
                message.setMessageDirection(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_DIRECTION)));
                message.setTime(cr.getLong(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TIME)));
                message.setSent(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_SENT)) == 1);
                message.setMessageBase64(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_BASE64)));
                message.setLanguage(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_LANGUAGE)));
                message.setVersion(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_VERSION)));
                list.add(message);
            } while (cr.moveToNext());
        }
        cr.close();
        Collections.reverse(list);
        return list;
    }

    /**
     * Builds one entry per conversation partner. It collects the distinct EMAIL values of
     * direction-3 rows, then adds distinct RECIPIENT_EMAIL values of direction-1 rows not already
     * present. For each address it takes the single newest row, by rowid, naming it as sender or
     * recipient. The list is then sorted in the reverse of Message's own ordering.
     */
    public List<Message> getChatList() {
        List<Message> list = new ArrayList<Message>();

        SQLiteDatabase dbr = UserInfosDatabase.getInstance(ctx).getReadableDatabase();
        Cursor cr = dbr.query(TABLE_MESSAGES, new String[]{"DISTINCT " + TABLE_MESSAGES_EMAIL + " AS " + TABLE_MESSAGES_EMAIL}, TABLE_MESSAGES_MESSAGE_DIRECTION + "=" + String.valueOf(3), null, null, null, null);
        List<String> emails = new ArrayList<String>();
        if (cr.moveToFirst()) {
            do {
                emails.add(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_EMAIL)));
            } while (cr.moveToNext());
        }
        cr.close();

        cr = dbr.query(TABLE_MESSAGES, new String[]{"DISTINCT " + TABLE_MESSAGES_RECIPIENT_EMAIL + " AS " + TABLE_MESSAGES_RECIPIENT_EMAIL}, TABLE_MESSAGES_MESSAGE_DIRECTION + "=" + String.valueOf(1), null, null, null, null);
        if (cr.moveToFirst()) {
            do {
                String email = cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_EMAIL));
                if (!emails.contains(email)) emails.add(email);
            } while (cr.moveToNext());
        }
        cr.close();

        Message message;

        for (String email : emails) {
            // Uses LIMIT 1 with rowid DESC, so the inner loop runs at most once per address.
            cr = dbr.query(TABLE_MESSAGES, null, "(" + TABLE_MESSAGES_EMAIL + " = ? OR " + TABLE_MESSAGES_RECIPIENT_EMAIL + " = ?)", new String[]{email, email}, null, null, ROW_ID + " DESC", "1");
            if (cr.moveToFirst()) {
                do {
                    message = new Message();
                    message.setId(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_ID)));
                    message.setMessage(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE)));
                    message.setUniqueId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_UUID)));
                    message.setDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_DEVICE_ID)));
                    message.setMessageType(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TYPE)));
                    message.setEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_EMAIL)));
                    message.setRecipientDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_DEVICE_ID)));
                    message.setRecipientEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_EMAIL)));
                    message.setMessageDirection(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_DIRECTION)));
                    message.setTime(cr.getLong(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TIME)));
                    message.setSent(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_SENT)) == 1);
                    message.setMessageBase64(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_BASE64)));
                    message.setLanguage(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_LANGUAGE)));
                    message.setVersion(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_VERSION)));
                    list.add(message);
                } while (cr.moveToNext());
            }
            cr.close();
        }
        Collections.sort(list, Collections.<Message>reverseOrder());
        return list;
    }

    /**
     * Upserts by MESSAGES_UUID: an existing UUID updates that row, otherwise a new row is
     * inserted. The boolean isSent is stored as 1 or 0, matching the == 1 check the readers use.
     */
    public void saveMessage(Message m) {
        SQLiteDatabase dbw = UserInfosDatabase.getInstance(ctx).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TABLE_MESSAGES_ID, m.getId());
        values.put(TABLE_MESSAGES_UUID, m.getUniqueId());
        values.put(TABLE_MESSAGES_MESSAGE, m.getMessage());
        values.put(TABLE_MESSAGES_DEVICE_ID, m.getDeviceId());
        values.put(TABLE_MESSAGES_EMAIL, m.getEmail());
        values.put(TABLE_MESSAGES_MESSAGE_TYPE, m.getMessageType());
        values.put(TABLE_MESSAGES_RECIPIENT_DEVICE_ID, m.getRecipientDeviceId());
        values.put(TABLE_MESSAGES_RECIPIENT_EMAIL, m.getRecipientEmail());
        values.put(TABLE_MESSAGES_MESSAGE_DIRECTION, m.getMessageDirection());
        values.put(TABLE_MESSAGES_MESSAGE_DIRECTION, m.getMessageDirection());
        values.put(TABLE_MESSAGES_MESSAGE_TIME, m.getTime());
        values.put(TABLE_MESSAGES_MESSAGE_BASE64, m.getMessageBase64());
        values.put(TABLE_MESSAGES_MESSAGE_LANGUAGE, m.getLanguage());
        values.put(TABLE_MESSAGES_MESSAGE_SENT, m.isSent());
        values.put(TABLE_MESSAGES_MESSAGE_VERSION, m.getVersion());
        Cursor cr = dbw.query(TABLE_MESSAGES, new String[]{TABLE_MESSAGES_UUID},
                TABLE_MESSAGES_UUID + "=?",
                new String[]{m.getUniqueId()}, null, null, null);
        if (cr.moveToFirst()) {
            dbw.update(TABLE_MESSAGES, values, TABLE_MESSAGES_UUID + "=?", new String[]{m.getUniqueId()});
        } else {
            dbw.insert(TABLE_MESSAGES, null, values);
        }
        cr.close();
    }

    /**
     * Lists direction-1 messages with SENT still 0, in rowid order, so they come back oldest
     * first.
     */
    public ArrayList<Message> getUnsentMessages() {
        ArrayList<Message> list = new ArrayList<>();

        SQLiteDatabase dbr = UserInfosDatabase.getInstance(ctx).getReadableDatabase();
        Cursor cr = dbr.query(TABLE_MESSAGES, null,
                TABLE_MESSAGES_MESSAGE_DIRECTION + "=1 AND " + TABLE_MESSAGES_MESSAGE_SENT + " = 0", null, null, null, ROW_ID);
        if (cr.moveToFirst()) {
            do {
                Message message = new Message();
                message.setId(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_ID)));
                message.setMessage(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE)));
                message.setUniqueId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_UUID)));
                message.setDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_DEVICE_ID)));
                message.setMessageType(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TYPE)));
                message.setEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_EMAIL)));
                message.setRecipientDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_DEVICE_ID)));
                message.setRecipientEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_EMAIL)));
                message.setMessageDirection(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_DIRECTION)));
                message.setTime(cr.getLong(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TIME)));
                message.setSent(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_SENT)) == 1);
                message.setMessageBase64(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_BASE64)));
                message.setLanguage(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_LANGUAGE)));
                message.setVersion(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_VERSION)));
                list.add(message);
            } while (cr.moveToNext());
        }
        cr.close();

        return list;
    }

    /**
     * Sets SENT to 1 for the row with this UUID, after which getUnsentMessages no longer returns
     * it. This method uses this instance's own connection rather than the singleton's.
     */
    public void markMessageAsSent(Message m) {
        SQLiteDatabase dbw = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TABLE_MESSAGES_MESSAGE_SENT, 1);
        dbw.update(TABLE_MESSAGES, values, TABLE_MESSAGES_UUID + "=?", new String[]{m.getUniqueId()});
    }

    /**
     * Synchronized lazy singleton. Every later call returns the first instance, whatever context
     * is passed.
     */
    public static synchronized UserInfosDatabase getInstance(Context context) {
        if (helper == null) {
            helper = new UserInfosDatabase(context);
        }
        return helper;
    }

    /**
     * Returns one type-6 message picked at random, or null when there are none. Only the fields
     * set below are filled in.
     */
    public Message getRandomMessageRivoyat() {
        Message message = null;
        SQLiteDatabase dbr = this.getReadableDatabase();
        SQLiteStatement s = dbr.compileStatement("select count(*) from " + TABLE_MESSAGES + " where " + TABLE_MESSAGES_MESSAGE_TYPE + "="+String.valueOf(6));
        long count = s.simpleQueryForLong();
        s.close();
        // random position in 1..count, used as a zero-based offset below
        long id = Math.round((count * new Random().nextInt(1000)/1000d)+.5d);
        // The limit "offset, 1" skips id-1 rows and takes one. With count 4 and id 3, the third
        // matching row is returned.
        Cursor cr = dbr.query(TABLE_MESSAGES, null, TABLE_MESSAGES_MESSAGE_TYPE + "=?", new String[]{String.valueOf(6)}, null, null, null, String.valueOf(id - 1) + ", 1");
        if (cr.moveToFirst()) {
            message = new Message();
            message.setId(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_ID)));
            message.setMessage(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE)));
            message.setUniqueId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_UUID)));
            message.setDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_DEVICE_ID)));
            message.setMessageType(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TYPE)));
            message.setEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_EMAIL)));
            message.setRecipientDeviceId(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_DEVICE_ID)));
            message.setRecipientEmail(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_RECIPIENT_EMAIL)));
            message.setMessageDirection(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_DIRECTION)));
            message.setTime(cr.getLong(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_TIME)));
            message.setSent(cr.getInt(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_SENT)) == 1);
            message.setVersion(cr.getString(cr.getColumnIndex(TABLE_MESSAGES_MESSAGE_VERSION)));
        }
        cr.close();
        return message;
    }

}
