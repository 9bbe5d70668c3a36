/*
 * Holds a day in kun and six further public Date fields.
 */
package com.galvanor.muslimtaqvim.controler;

import java.util.Date;

public class NamozVaqtlari {
    public Date kun;
    public Date bomdod;
    public Date quyosh;
    public Date peshin;
    public Date asr;
    public Date shom;
    public Date xufton;
}
