/*
 * Keeps the Quran text in a local SQLite table, with one row per ayah, and fills that table from a
 * zipped XML asset. Each construction of the helper checks whether the table has any row. If it
 * has none, the helper unzips the first archive entry into memory. The inner SAX handler parses it
 * into surah objects that each hold their ayahs, and every ayah is written inside one transaction.
 * Callers then pass a surah number to getSuraAyahs and get that surah's ayahs, with the Arabic
 * letters reshaped for display. A failed load only prints the error, so the table stays empty and
 * the next construction tries again.
 */
package com.galvanor.muslimtaqvim.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.controler.ext.ArabicUtilities;
import com.galvanor.muslimtaqvim.models.QuranAyah;
import com.galvanor.muslimtaqvim.models.QuranSurah;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class QuranDatabase extends SQLiteOpenHelper {
    /**
     * Table and column names. Each row repeats the surah number and name next to one ayah's
     * number, text and bismillah attribute.
     */
    private static final String DB_NAME = "QuronKarim",
            QURAN_TABLE = "QURAN_TABLE",
            QURAN_TABLE_SURAH_NUMBER = "QURAN_TABLE_SURAH_NUMBER",
            QURAN_TABLE_SURAH_NAME = "QURAN_TABLE_SURAH_NAME",
            QURAN_TABLE_AYAH_NUMBER = "QURAN_TABLE_AYAH_NUMBER",
            QURAN_TABLE_AYAH = "QURAN_TABLE_AYAH",
            QURAN_TABLE_AYAH_BISMILLAH = "QURAN_TABLE_AYAH_BISMILLAH";
    private static final int DB_VERSION = 1;
    private Context context;

    public QuranDatabase(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Always opens DB_NAME at DB_VERSION, because the name, factory and version arguments are not
     * passed on. The table load runs synchronously here, so the first construction on a device
     * parses and inserts the whole text before it returns.
     */
    public QuranDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        loadSurahsFromXmlFile();
        UmumiyFunksiyalar.getAppLocation();
    }

    /**
     * Runs when the database file is first opened, which here is the getReadableDatabase call in
     * loadSurahsFromXmlFile. It creates the table that the load then checks and fills. A failed
     * CREATE is only printed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String sq_String = "CREATE TABLE " + QURAN_TABLE;
            sq_String += " (";
            sq_String += QURAN_TABLE_SURAH_NUMBER + " INTEGER,";
            sq_String += QURAN_TABLE_SURAH_NAME + " TEXT,";
            sq_String += QURAN_TABLE_AYAH_NUMBER + " INTEGER,";
            sq_String += QURAN_TABLE_AYAH + " TEXT,";
            sq_String += QURAN_TABLE_AYAH_BISMILLAH + " TEXT";
            sq_String += ")";
            db.execSQL(sq_String);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing, so a version increase would keep the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Fills the table from the bundled zipped XML on first use
    private void loadSurahsFromXmlFile() {
        // On a fresh file, opening the readable database runs onCreate first, so the table exists
        // before the probe query runs.
        SQLiteDatabase dbr = getReadableDatabase();
        Cursor cr = dbr.rawQuery("SELECT * FROM " + QURAN_TABLE + " LIMIT 1", null);
        // A single row is enough to treat the table as loaded and skip the asset entirely.
        if (cr.moveToFirst()) {
            cr.close();
            dbr.close();
        } else {
            cr.close();
            // Try-with-resources closes the zip stream and the asset stream on both success and
            // failure.
            try (InputStream in = context.getAssets().open("files/quran_uthmani_xml.zip");
                 ZipInputStream zis = new ZipInputStream(new BufferedInputStream(in))) {
                // Only the first entry of the archive is read and any later entries are ignored.
                // An archive with no entries leaves the table empty.
                ZipEntry ze = zis.getNextEntry();

                if (ze != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int count;
                    // Buffers the whole entry in memory in 1024-byte reads. read returns -1 at the
                    // end of the current entry, not of the whole archive.
                    while ((count = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                    }
                    String filename = ze.getName();
                    byte[] bytes = baos.toByteArray();

                    SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                    XMLReader xmlReader = saxParser.getXMLReader();
                    // External entities are never resolved
                    xmlReader.setEntityResolver(new EntityResolver() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
                    QuranSAXXMLHandler saxHandler = new QuranSAXXMLHandler();
                    xmlReader.setContentHandler(saxHandler);
                    // Parsing finishes before any insert, so a malformed document or a missing
                    // index attribute throws here and no rows are written.
                    xmlReader.parse(new InputSource(new ByteArrayInputStream(bytes)));
                    List<QuranSurah> list = saxHandler.getSurahs();
                    SQLiteDatabase dbw = getWritableDatabase();
                    // All ayah inserts share one transaction and are committed together when it
                    // ends after setTransactionSuccessful.
                    dbw.beginTransaction();
                    // One ContentValues is reused, and each put overwrites the same five keys, so
                    // every insert carries only the current ayah's values. Example: a sura with
                    // index 1 and seven aya elements gives seven rows, each with surah number 1
                    // and the ayah number from its own index attribute.
                    ContentValues values = new ContentValues();
                    for (QuranSurah sura : list) {
                        for (QuranAyah ayah : sura.ayahs) {
                            values.put(QURAN_TABLE_SURAH_NUMBER, sura.index);
                            values.put(QURAN_TABLE_SURAH_NAME, sura.name);
                            values.put(QURAN_TABLE_AYAH_NUMBER, ayah.index);
                            values.put(QURAN_TABLE_AYAH, ayah.text);
                            // Holds null for an ayah whose element has no bismillah attribute, and
                            // that null is stored as SQL NULL.
                            values.put(QURAN_TABLE_AYAH_BISMILLAH, ayah.bismillah);
                            dbw.insert(QURAN_TABLE, null, values);
                        }
                    }
                    dbw.setTransactionSuccessful();
                    dbw.endTransaction();
                    dbw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns one item for each stored row whose surah number equals order. Items come in whatever
     * order SQLite returns them, since no ORDER BY is given, and an unknown number gives an empty
     * list. Both the ayah text and its bismillah value go through ArabicUtilities.reshapeSentence
     * before being wrapped.
     */
    public List<Tuzilma> getSuraAyahs(int order) {
        List<Tuzilma> list = new ArrayList<Tuzilma>();
        SQLiteDatabase dbr = getReadableDatabase();
        Cursor cr = dbr.query(QURAN_TABLE, new String[]{QURAN_TABLE_AYAH, QURAN_TABLE_AYAH_BISMILLAH}, QURAN_TABLE_SURAH_NUMBER + " = ?", new String[]{String.valueOf(order)}, null, null, null);
        if (cr.moveToFirst()) {
            do {
                Tuzilma item = new Tuzilma("arab,bismillah", ArabicUtilities.reshapeSentence(cr.getString(cr.getColumnIndex(QURAN_TABLE_AYAH))), ArabicUtilities.reshapeSentence(cr.getString(cr.getColumnIndex(QURAN_TABLE_AYAH_BISMILLAH))));
                list.add(item);
            }

            while (cr.moveToNext());
        }
        cr.close();
        // Closes the database at the end of each call, so every call opens it again.
        dbr.close();
        return list;
    }

    /**
     * Builds QuranSurah objects as SAX events arrive. A sura start tag opens a surah and an aya
     * start tag opens an ayah. The matching end tags attach the ayah to the current surah and the
     * surah to the result list, and tag names are matched to qName case-insensitively. Example:
     * <sura index="1" name="X"><aya index="1" text="Y"/></sura> yields one surah with index 1
     * holding one ayah with index 1 and text Y.
     */
    public class QuranSAXXMLHandler extends DefaultHandler {
        private static final String TAG_SURAHS = "sura";
        private static final String TAG_AYAHS = "aya";
        private static final String TAG_BISMILLAH = "bismillah";
        private static final String TAG_TEXT = "text";
        private static final String TAG_INDEX = "index";
        private static final String TAG_NAME = "name";

        private List<QuranSurah> surahs = new ArrayList<>();
        private QuranSurah tempSurah;
        private QuranAyah tempAyah;
        private String tempVal;

        public List<QuranSurah> getSurahs() {
            return surahs;
        }

        @Override
        public void startElement(String uri, String localName,
                                 String qName, Attributes attributes)
                throws SAXException {

            tempVal = "";
            if (qName.equalsIgnoreCase(TAG_SURAHS)) {
                tempSurah = new QuranSurah();
                // All data comes from attributes. A missing index attribute passes null to
                // Integer.valueOf, which throws NumberFormatException and aborts the whole parse.
                tempSurah.index = Integer.valueOf(attributes.getValue(TAG_INDEX));
                tempSurah.name = attributes.getValue(TAG_NAME);
                tempSurah.ayahs = new ArrayList<QuranAyah>();
            } else if (qName.equalsIgnoreCase(TAG_AYAHS)) {
                tempAyah = new QuranAyah();
                tempAyah.index = Integer.valueOf(attributes.getValue(TAG_INDEX));
                tempAyah.text = attributes.getValue(TAG_TEXT);
                // getValue returns null when the attribute is absent, so an ayah without a
                // bismillah attribute keeps null.
                tempAyah.bismillah = attributes.getValue(TAG_BISMILLAH);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            tempVal = new String(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName,
                               String qName) throws SAXException {

            if (qName.equalsIgnoreCase(TAG_AYAHS)) {
                // Relies on the aya element sitting inside a sura element, whose start tag created
                // tempSurah.
                tempSurah.ayahs.add(tempAyah);
            } else if (qName.equalsIgnoreCase(TAG_SURAHS)) {
                surahs.add(tempSurah);
            }
        }
    }
}
