/*
 * Lists the prayer-time calculation methods, each bound to a string resource; OZM is the default.
 * toString returns the localized label, so displaying a constant shows its name in the app
 * language.
 */
package com.galvanor.muslimtaqvim.controler;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;

public enum HisoblashUsullari{
	OZM(R.string.OZM), 
	MWL(R.string.MWL),
	Jafari(R.string.Jafari), 
	Karachi(R.string.Karachi), 
	ISNA(R.string.ISNA), 
	Makkah(R.string.Makkah), 
	Misr(R.string.Egypt), 
	Russia(R.string.RussiaUmmaRu), 
	FixedAngleInterval(R.string.FixedAngleInterval), 
	MufiyatKirgizistana(R.string.MufiyatKirgizistana),
	DUMRT(R.string.DUMRT), 
	BELORUSSIYA(R.string.Belorussiya), 
	UKRAINE(R.string.Ukaine), 
	KAZAKISTAN(R.string.Qozoqiston), 
	CzechRepublic(R.string.CzechRepublic), UOIF(R.string.UOIF);
	
	public static final HisoblashUsullari defValue = HisoblashUsullari.OZM;
	private int resourceId; 
    HisoblashUsullari(int id){
        this.resourceId = id;
    }
    @Override
    public String toString() {
		// Resolved through MyApp.getContext() on every call, so MyApp must supply a context before
		// any constant is printed.
		return MyApp.getContext().getString(resourceId);
	}
 
}
