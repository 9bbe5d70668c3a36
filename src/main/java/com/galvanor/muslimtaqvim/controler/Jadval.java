/*
 * Builds one day's prayer-time table. The constructor loads saved settings and configures a
 * NamozVaqtHisoblagich with method, madhhab, coordinates, minute adjustments and city. It then
 * computes six times for the given date, plus the next day's Bomdod as a seventh slot. Reminder
 * flags, offsets and sound choices from the same settings go into static arrays shared by every
 * instance, so each construction overwrites what earlier instances expose. jadvalniOl turns the
 * slots into display rows, and the two index methods compare the current clock with the
 * offset-shifted times. bugun caches one instance per calendar day until updateVariables clears
 * it.
 */
package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.content.res.Resources;
import android.location.Address;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Jadval {
    /**
     * Seven times, one per indekslar position; slot 6 belongs to the day after sana.
     */
    private GregorianCalendar[] farzVaqtlari;
    private ArrayList<HashMap<String, Object>> royhat;
    /**
     * Date the table was computed for; bugun compares its year, month and day to decide whether
     * the cached instance is stale.
     */
    private GregorianCalendar sana;
    /**
     * Maps a prayer key to its array position. It is a LinkedHashMap, so iteration in jadvalniOl
     * follows insertion order 0..6.
     */
    private HashMap<Integer, Integer> indekslar;
    /**
     * The static arrays below are rewritten by every constructor call, so getters and index
     * methods on any instance see the settings of the most recently built Jadval.
     */
    private static String[] isimlar;
    private static boolean[] eslatmalar;
    private static boolean[] takroriyEslatmalar;
    private static int[] eslatmaSurilishlari;
    private static int[] eslatmaMusiqalari;

    public Jadval(Context context, GregorianCalendar sana) {
        this.sana = sana;
        Resources res = MyApp.getContext().getResources();
        final UserInfosDatabase sql = new UserInfosDatabase(MyApp.getContext());

        Tuzilma ht = sql.SozlamalarniOl();

        final NamozVaqtHisoblagich salatCalc = new NamozVaqtHisoblagich(context);

        double lat = 41.35860565, lng = 69.36215544;

        // kalitlar: 0 - Bomdod, 1 - Quyosh chiqishi, 2 - Peshin, 3 - Asr, 4 - Shom, 5 - Xufton, 6 - ertangi Bomdod
        indekslar = new LinkedHashMap<Integer, Integer>();

        // size() is read before each put, so key 0 gets position 0, key 1 gets position 1, and so
        // on. Reordering these lines changes every position.
        indekslar.put(0, indekslar.size());
        indekslar.put(1, indekslar.size());
        indekslar.put(2, indekslar.size());
        indekslar.put(3, indekslar.size());
        indekslar.put(4, indekslar.size());
        indekslar.put(5, indekslar.size());
        indekslar.put(6, indekslar.size());

        // One extra slot past the seven indexed ones holds the Roza name; it has no indekslar key,
        // so jadvalniOl never emits it and only getFarzIsmi(7) reaches it.
        isimlar = new String[indekslar.size() + 1];

        isimlar[indekslar.get(0)] = res.getString(R.string.Bomdod);
        isimlar[indekslar.get(1)] = res.getString(R.string.QuyoshChiqishi);
        isimlar[indekslar.get(2)] = res.getString(R.string.Peshin);
        isimlar[indekslar.get(3)] = res.getString(R.string.Asr);
        isimlar[indekslar.get(4)] = res.getString(R.string.Shom);
        isimlar[indekslar.get(5)] = res.getString(R.string.Xufton);
        // Slot 6 reuses the Bomdod name because it holds the next day's Bomdod.
        isimlar[indekslar.get(6)] = res.getString(R.string.Bomdod);
        isimlar[isimlar.length - 1] = res.getString(R.string.Roza);


        // These four arrays have seven slots and no Roza slot. Keys 1 and 6 are never read from
        // settings, so they keep the defaults false and 0.
        eslatmaMusiqalari = new int[indekslar.size()];
        eslatmalar = new boolean[indekslar.size()];
        takroriyEslatmalar = new boolean[indekslar.size()];
        eslatmaSurilishlari = new int[indekslar.size()];

        // Saved settings are read inside this branch; with no saved settings the default
        // coordinates are used to fill farzVaqtlari below.
        if (ht.size() > 0) {
            String qiymat;
            // String.valueOf on a missing map entry yields the text "null", so this comparison is
            // how an absent key is detected. A stored literal "null" is treated the same way.
            qiymat = String.valueOf(ht.get("EslatishBomdod"));
            if (!qiymat.equals("null")) { //agar beitilgan bo'lsa
                eslatmalar[indekslar.get(0)] = UmumiyFunksiyalar.getBooleanFromString(qiymat);
            }
            qiymat = String.valueOf(ht.get("EslatishPeshin"));
            if (!qiymat.equals("null")) { //agar beitilgan bo'lsa
                eslatmalar[indekslar.get(2)] = UmumiyFunksiyalar.getBooleanFromString(qiymat);
            }
            qiymat = String.valueOf(ht.get("EslatishAsr"));
            if (!qiymat.equals("null")) { //agar beitilgan bo'lsa
                eslatmalar[indekslar.get(3)] = UmumiyFunksiyalar.getBooleanFromString(qiymat);
            }
            qiymat = String.valueOf(ht.get("EslatishShom"));
            if (!qiymat.equals("null")) { //agar beitilgan bo'lsa
                eslatmalar[indekslar.get(4)] = UmumiyFunksiyalar.getBooleanFromString(qiymat);
            }
            qiymat = String.valueOf(ht.get("EslatishXufton"));
            if (!qiymat.equals("null")) { //agar beitilgan bo'lsa
                eslatmalar[indekslar.get(5)] = UmumiyFunksiyalar.getBooleanFromString(qiymat);
            }


            // A missing repeat setting is written as false explicitly, unlike the single-reminder
            // flags above, which keep their previous value.
            qiymat = String.valueOf(ht.get("EslatishBomdod" + "TakroriyEslatma"));
            takroriyEslatmalar[indekslar.get(0)] = (!qiymat.equals("null")) ? UmumiyFunksiyalar.getBooleanFromString(qiymat) : false;

            qiymat = String.valueOf(ht.get("EslatishPeshin" + "TakroriyEslatma"));
            takroriyEslatmalar[indekslar.get(2)] = (!qiymat.equals("null")) ? UmumiyFunksiyalar.getBooleanFromString(qiymat) : false;


            qiymat = String.valueOf(ht.get("EslatishAsr" + "TakroriyEslatma"));
            takroriyEslatmalar[indekslar.get(3)] = (!qiymat.equals("null")) ? UmumiyFunksiyalar.getBooleanFromString(qiymat) : false;


            qiymat = String.valueOf(ht.get("EslatishShom" + "TakroriyEslatma"));

            takroriyEslatmalar[indekslar.get(4)] = (!qiymat.equals("null")) ? UmumiyFunksiyalar.getBooleanFromString(qiymat) : false;

            qiymat = String.valueOf(ht.get("EslatishXufton" + "TakroriyEslatma"));

            takroriyEslatmalar[indekslar.get(5)] = (!qiymat.equals("null")) ? UmumiyFunksiyalar.getBooleanFromString(qiymat) : false;

            // The offset is a whole number of minutes, later added to the prayer time in the index
            // methods. Text that fails to parse is printed and the slot stays 0.
            qiymat = String.valueOf(ht.get("EslatishBomdod" + "Eslatma"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaSurilishlari[indekslar.get(0)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishPeshin" + "Eslatma"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaSurilishlari[indekslar.get(2)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishAsr" + "Eslatma"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaSurilishlari[indekslar.get(3)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishShom" + "Eslatma"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaSurilishlari[indekslar.get(4)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishXufton" + "Eslatma"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaSurilishlari[indekslar.get(5)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The sound choice is stored as an int and passed through unchanged in jadvalniOl
            // rows.
            qiymat = String.valueOf(ht.get("EslatishBomdod" + "EslatmaMusiqa"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaMusiqalari[indekslar.get(0)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishPeshin" + "EslatmaMusiqa"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaMusiqalari[indekslar.get(2)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishAsr" + "EslatmaMusiqa"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaMusiqalari[indekslar.get(3)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishShom" + "EslatmaMusiqa"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaMusiqalari[indekslar.get(4)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            qiymat = String.valueOf(ht.get("EslatishXufton" + "EslatmaMusiqa"));
            if (!qiymat.equals("null")) {
                try {
                    eslatmaMusiqalari[indekslar.get(5)] = Integer.valueOf(qiymat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The stored text must match an enum constant name exactly. Enum valueOf throws for
            // any other text, and this code does not catch it, so the constructor fails.
            qiymat = String.valueOf(ht.get("Uslub"));
            if (!qiymat.equals("null"))
                salatCalc.setCalculationMethod(HisoblashUsullari.valueOf(qiymat));

            qiymat = String.valueOf(ht.get("Mazhab"));
            if (!qiymat.equals("null"))
                salatCalc.setAsrJurusticionType(YuridikUslublar.valueOf(qiymat));

            // Double.valueOf here is not wrapped in try, so unparsable coordinate text propagates
            // out of the constructor. When the key is absent, the default from the declaration
            // stays.
            qiymat = String.valueOf(ht.get("Kenglik"));
            if (!qiymat.equals("null"))
                lat = Double.valueOf(qiymat);

            qiymat = String.valueOf(ht.get("Uzunlik"));
            if (!qiymat.equals("null"))
                lng = Double.valueOf(qiymat);

            qiymat = String.valueOf(ht.get("HijriyKunMoslashishi"));

            if (!qiymat.equals("null")) {
                int hijriyKunMoslashishi = Integer.valueOf(qiymat);
            }

            qiymat = String.valueOf(ht.get("YuqoriKenglikMoslashishi"));
            if (!qiymat.equals("null")) {
                salatCalc.setHighLatsMethod(YuqoriKengliklardagiMoslashishlar.valueOf(qiymat));
            }


            // The per-prayer minute adjustments are handed to the calculator before getPrayerTimes
            // runs below; set after that call they would have no effect on this table.
            qiymat = String.valueOf(ht.get("MoslashBomdod"));
            if (!qiymat.equals("null")) {
                try {
                    salatCalc.setFajrMinutes(Double.valueOf(qiymat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            qiymat = String.valueOf(ht.get("MoslashPeshin"));
            if (!qiymat.equals("null")) {
                try {
                    salatCalc.setDhuhrMinutes(Double.valueOf(qiymat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            qiymat = String.valueOf(ht.get("MoslashAsr"));
            if (!qiymat.equals("null")) {
                try {
                    salatCalc.setAsrMinutes(Double.valueOf(qiymat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            qiymat = String.valueOf(ht.get("MoslashShom"));
            if (!qiymat.equals("null")) {
                try {
                    salatCalc.setMaghribMinutes(Double.valueOf(qiymat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            qiymat = String.valueOf(ht.get("MoslashXufton"));
            if (!qiymat.equals("null")) {
                try {
                    salatCalc.setIshaMinutes(Double.valueOf(qiymat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With no stored English city name, the current lat and lng are reverse-geocoded in
            // English. This may happen on each construction until a city is saved.
            String shahar = String.valueOf(ht.get("Shahar_English"));
            //geocod qilinmasa
            if (shahar.equals("null")) {
                MyGeoCoder myGeoCoder = new MyGeoCoder();
                Address shaharMalumotlari = myGeoCoder.getLocationInfo(context, lat, lng, "en");
                if (shaharMalumotlari != null) {

                    // A fresh Tuzilma holds only the two geocoded fields, and they are saved with
                    // flag true. The settings are then reloaded, so the Mamlakat_English read
                    // below comes from the stored data. A null locality is stored as the text
                    // "null".
                    ht = new Tuzilma();
                    ht.put("Mamlakat_English", String.valueOf(shaharMalumotlari.getCountryCode()));
                    ht.put("Shahar_English", String.valueOf(shaharMalumotlari.getLocality()));

                    sql.SozlamalarniSaqla(ht, true);
                    ht = sql.SozlamalarniOl();
                    shahar = String.valueOf(ht.get("Shahar_English"));
                }
            }

            // When geocoding returned nothing, ht is still the original settings, so any
            // previously stored country code is used.
            qiymat = String.valueOf(ht.get("Mamlakat_English"));
            if (!qiymat.equals("null"))
                salatCalc.setCountryCode(qiymat);

            // shahar is read again after geocoding, so a city found just above is applied in
            // this construction.
            if (!shahar.equals("null"))
                salatCalc.setCityName(shahar);
        }

            // The calculator's output arrays are indexed independently of indekslar.
            double[] vaqtlar = salatCalc.getPrayerTimes(sana, lat, lng);
            GregorianCalendar[] dtTimes = salatCalc.getTimeInGregorian(vaqtlar, sana);


            farzVaqtlari = new GregorianCalendar[indekslar.size()];
            // Calculator output index 4 is skipped: Shom takes dtTimes[5] and Xufton takes
            // dtTimes[6]. Changing the calculator's order would mislabel these slots.
            farzVaqtlari[indekslar.get(0)] = dtTimes[0];
            farzVaqtlari[indekslar.get(1)] = dtTimes[1];
            farzVaqtlari[indekslar.get(2)] = dtTimes[2];
            farzVaqtlari[indekslar.get(3)] = dtTimes[3];
            farzVaqtlari[indekslar.get(4)] = dtTimes[5];
            farzVaqtlari[indekslar.get(5)] = dtTimes[6];

            // A copy of sana is advanced one day, so sana itself is not modified; only its Bomdod,
            // index 0, is kept for slot 6.
            GregorianCalendar ertangiKun = new GregorianCalendar();
            ertangiKun.setTimeInMillis(sana.getTimeInMillis());
            ertangiKun.add(GregorianCalendar.DATE, 1);

            double[] vaqtlarErtangi = salatCalc.getPrayerTimes(ertangiKun, lat, lng);
            GregorianCalendar[] dtTimesErtangi = salatCalc.getTimeInGregorian(vaqtlarErtangi, ertangiKun);

            farzVaqtlari[indekslar.get(6)] = dtTimesErtangi[0];
    }

    /**
     * Builds one row per indekslar entry in key order 0..6, giving seven rows. The repeat flags
     * are not included in the rows.
     */
    public ArrayList<HashMap<String, Object>> jadvalniOl() {
        ArrayList<HashMap<String, Object>> jvl = new ArrayList<HashMap<String, Object>>();

        for (Map.Entry<Integer, Integer> r : indekslar.entrySet()) {
            int idx = r.getValue();
            int id = r.getKey();

            HashMap<String, Object> paket = new HashMap<String, Object>();

            paket.put("FARZ_ID", id);
            paket.put("FARZ_NOMI", isimlar[idx]);
            paket.put("FARZ_VAQTI", farzVaqtlari[idx]);
            // The formatted text is derived from the same calendar as FARZ_VAQTI.
            paket.put("FARZ_VAQTI_STR", MyApp.FORMAT_SOAT_DAQIQA.format(farzVaqtlari[idx].getTime()));
            paket.put("FARZ_VAQTI_ESLAT", eslatmalar[idx]);
            paket.put("FARZ_VAQTI_ESLAT_SURILISH", eslatmaSurilishlari[idx]);

            paket.put("EslatmaMusiqa", eslatmaMusiqalari[idx]);

            jvl.add(paket);
        }
        return jvl;
    }

    /**
     * Each slot's time is shifted by its reminder offset in minutes. The method returns the first
     * i whose shifted interval (i-1, i) contains now, or 0 when now precedes the first shifted
     * time. Example with zero offsets: Bomdod 05:00, sunrise 06:30, Peshin 12:30, and now 09:00.
     * Now is not before 05:00; at i=1, 05:00 to 06:30 does not contain it; at i=2, 06:30 to 12:30
     * does, so the result is 2.
     */
    public int keyingiFarzEslatmaIndeksi() {
        GregorianCalendar hozir = new GregorianCalendar();
        GregorianCalendar farzAvvalVaqti = new GregorianCalendar();
        GregorianCalendar farzKeyingiVaqti = new GregorianCalendar();

        farzAvvalVaqti.setTimeInMillis(farzVaqtlari[0].getTimeInMillis());
        farzAvvalVaqti.add(Calendar.MINUTE, getEslatmaSurilishlari()[0]);
        if (hozir.before(farzAvvalVaqti)) {
            return 0;
        }

        // Both bounds use strict after and before. A now exactly equal to a shifted time matches
        // no interval and falls through to the final return.
        for (int i = 1; i < farzVaqtlari.length; i++) {
            farzAvvalVaqti.setTimeInMillis(farzVaqtlari[i - 1].getTimeInMillis());
            farzAvvalVaqti.add(Calendar.MINUTE, getEslatmaSurilishlari()[i - 1]);

            farzKeyingiVaqti.setTimeInMillis(farzVaqtlari[i].getTimeInMillis());
            farzKeyingiVaqti.add(Calendar.MINUTE, getEslatmaSurilishlari()[i]);
            if (hozir.after(farzAvvalVaqti) && hozir.before(farzKeyingiVaqti)) {
                return i;
            }
        }
        // Reached when now is past the shifted slot 6 time or sits on a boundary.
        return 0;
    }

    /**
     * This mirrors keyingiFarzEslatmaIndeksi but returns the slot whose interval has started, i-1.
     * Before the first shifted time, after the last one, or on an exact boundary, it returns 6.
     * With the same example times and now 09:00, the match is at i=2, so it returns 1.
     */
    public int hozirgiFarzEslatmaIndeksi() {
        GregorianCalendar hozir = new GregorianCalendar();
        GregorianCalendar farzAvvalVaqti = new GregorianCalendar();
        GregorianCalendar farzKeyingiVaqti = new GregorianCalendar();

        farzAvvalVaqti.setTimeInMillis(farzVaqtlari[0].getTimeInMillis());
        farzAvvalVaqti.add(Calendar.MINUTE, getEslatmaSurilishlari()[0]);
        if (hozir.before(farzAvvalVaqti)){
            return farzVaqtlari.length - 1;
        }

        for (int i = 1; i < farzVaqtlari.length; i++) {

            farzAvvalVaqti.setTimeInMillis(farzVaqtlari[i - 1].getTimeInMillis());
            farzAvvalVaqti.add(Calendar.MINUTE, getEslatmaSurilishlari()[i - 1]);

            farzKeyingiVaqti.setTimeInMillis(farzVaqtlari[i].getTimeInMillis());
            farzKeyingiVaqti.add(Calendar.MINUTE, getEslatmaSurilishlari()[i]);

            if (hozir.after(farzAvvalVaqti) && hozir.before(farzKeyingiVaqti)) {
                return i - 1; // oldingi farzning
            }
        }
        return farzVaqtlari.length - 1;
    }

    /**
     * Translates a prayer key to its array position. A key outside 0..6 makes get return null, and
     * unboxing that throws NullPointerException.
     */
    public int eslatmaIndeksi(int eslatma) {
        return indekslar.get(eslatma);
    }

    /**
     * Reads the static names from the last construction. isimlar is null until the first Jadval is
     * built, so an earlier call throws.
     */
    public static String getFarzIsmi(int indeks) {
        return isimlar[indeks];
    }

    /**
     * Returns the live array, so writes by a caller change this table.
     */
    public GregorianCalendar[] getFarzVaqtlari() {
        return farzVaqtlari;
    }

    /**
     * Returns the shared static array itself. Both index methods read offsets through this getter,
     * so changes made by a caller affect their results.
     */
    public static int[] getEslatmaSurilishlari() {
        return eslatmaSurilishlari;
    }

    public static int[] getEslatmaMusiqalari() {
        return eslatmaMusiqalari;
    }

    public static boolean[] getEslatmalar() {
        return eslatmalar;
    }

    public static boolean[] getTakroriyEslatmalar() {
        return takroriyEslatmalar;
    }

    /**
     * Single cached instance for the current calendar day.
     */
    private static Jadval bugun;

    /**
     * Rebuilds when there is no cache or the cached date differs in year, month or day of month,
     * so the first call after midnight recomputes. Otherwise the same instance is returned, and
     * its settings are not reread.
     */
    public static Jadval bugun(Context context) {
        GregorianCalendar sana = new GregorianCalendar();

        if (bugun == null) {
            bugun = new Jadval(context, sana);
        } else if (bugun.sana.get(Calendar.YEAR) != sana.get(Calendar.YEAR) ||
                bugun.sana.get(Calendar.MONTH) != sana.get(Calendar.MONTH) ||
                bugun.sana.get(Calendar.DAY_OF_MONTH) != sana.get(Calendar.DAY_OF_MONTH)) {
            bugun = new Jadval(context, sana);
        }
        return bugun;
    }

    /**
     * Dropping the cache makes the next bugun call construct a new Jadval, which reads settings
     * again and refreshes the static arrays.
     */
    public static void updateVariables() {
        bugun = null;
    }
}
