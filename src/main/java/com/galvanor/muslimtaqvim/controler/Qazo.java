package com.galvanor.muslimtaqvim.controler;

import java.util.Date;

public class Qazo {

    /**
     * Qaysi tarixdagi qazo ekanligi
     */
    public Date Kun;

    public int Namoz;

    /**
     * Every new record starts with Oqildi false. The other fields start null or zero.
     */
    public boolean Oqildi = false;

    /**
     * Sababi yani nima uchun qazo bo'lgan namoz
     */
    public String Sabab;
}
