/*
 * Login page of a view pager. It fills the name and password fields from settings stored in
 * UserInfosDatabase, lists device accounts whose names look like e-mail addresses in a spinner,
 * and lets a tap on the account label open the Google account picker. When the pager leaves the
 * page, onNextPage writes the chosen name and the typed password under the same keys to both the
 * database and the default SharedPreferences. The name comes from the picker result if there is
 * one, otherwise from the spinner. pageLoaded keeps onNextPage from reading views before
 * onCreateView has built them.
 */
package com.galvanor.muslimtaqvim;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.controler.AccountAdapter;
import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IViewPagerChild;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.google.android.gms.common.AccountPicker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

/**
 * The Sahifa Kirish Fragment. contain form elements for the user's account and password.
 */
public class SahifaKirish extends TrackerFragment implements IViewPagerChild {
	
    Button oqilgan_kunlar;
    Button oqilmagan_kunlar;
    Button boshlanadigan_yil;
    Button boshlangan_yil;
    Button tugilgan_yil;
    RadioButton erkak;
    RadioButton ayol;

    Spinner emailSpinner;
    TextView foydalanuvchiAccounti;
    EditText foydalanuvchi;
    EditText parol;
    private GregorianCalendar tugilgan_kun;
    private GregorianCalendar boshlangan_kun;
    private GregorianCalendar boshlanadigan_kun;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Always two fraction digits and no forced integer digit, so 3.5 prints as 3.50 and 0.5 as
     * .50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("##.00");

    private int oqiladigan_kun = 0;
    private int oqilgan_kun = 0;

    // default differance of ticks between two days
    long dayDiff = (long) 1000 * (long)60 * (long)60 * (long)24;

    // protection for event triggering before existing controls load
    private boolean pageLoaded = false;

    ActivityFragmentCommunication comm;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        MyApp.setLanguage();

		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.reg_fragment_user_sign, container, false);

        sql = new UserInfosDatabase(getActivity());
        Tuzilma data = sql.SozlamalarniOl();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        foydalanuvchi = (EditText) rootView.findViewById(R.id.foydalanuvchi_tahallus);

        // Reads the key that onNextPage writes, so the last saved name reappears.
        foydalanuvchi.setText(data.get("Foydalanuvchi", "").toString());

        parol = (EditText) rootView.findViewById(R.id.foydalanuvchi_parol);

        parol.setText(data.get("FoydalanuvchiParol", "").toString());

        emailSpinner = (Spinner) rootView.findViewById(R.id.login);

        /* add login from email accounts on the device to combo box */
        Activity act = getActivity();
        AccountManager manager = AccountManager.get(act);
        Account[] accs = manager.getAccounts();
        ArrayList<Account> emails = new ArrayList<Account>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        for (Account ac : accs) {
            String possibleEmail = ac.name;
            if(emailPattern.matcher(possibleEmail).matches()){
                emails.add(ac);
            }
        }

        // placeholder entry when no e-mail account is found
        if (emails.size() == 0) {
            Account accTest = new Account("for testing", "email");
            testAccount = accTest;
            emails.add(accTest);
        }

        AccountAdapter adapter = new AccountAdapter(act, emails);
        emailSpinner.setAdapter(adapter);

        foydalanuvchiAccounti = (TextView) rootView.findViewById(R.id.foydalanuvchi_account);

        foydalanuvchiAccounti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offers only com.google accounts; the request code is checked again in
                // onActivityResult.
                Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(intent, REQUEST_CODE_EMAIL);
            }
        });

        pageLoaded = true;

		return rootView;
	}

    private int REQUEST_CODE_EMAIL = 1;

    // placeholder entry shown when no e-mail account is found; never saved as user name
    private Account testAccount;

    // account chosen through the account picker
    private String chosenAccountName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or another request code leaves the earlier choice in place.
        if (requestCode == REQUEST_CODE_EMAIL && resultCode == Activity.RESULT_OK) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            foydalanuvchiAccounti.setText(accountName);
            // Once set, this name wins over the spinner selection in onNextPage.
            chosenAccountName = accountName;
        }
    }

    boolean isValidated = true;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

        // ActivityFragmentCommunication only will support activity which getting attached to this fragment
        comm = (ActivityFragmentCommunication) activity;
	}

	@Override
	public void onResume() {
		super.onResume();

        comm.setViewVisible(R.id.leftButton, true);
	}

	@Override
	public void onActivate() {

		// comm is null until onAttach runs, so the button is only shown once the activity is
		// known.
		if (comm != null)
			comm.setViewVisible(R.id.leftButton, true);

    }

    // save settings into sqlite table.
    UserInfosDatabase sql;
    SharedPreferences prefs;

    // save user settings when leaving the page
    @Override
    public void onNextPage() {
        // Before onCreateView finishes, the views and sql are not set, so nothing is saved.
        if (pageLoaded){
            String settingsKey = "";

            Account tanlanganAccount = (Account)emailSpinner.getSelectedItem();
            // Example: after a picker choice, that name is saved whatever the spinner shows;
            // without one, a real spinner account gives its own name and the placeholder gives an
            // empty string.
            String foydalanuvchi_isim = chosenAccountName != null ? chosenAccountName
                    : (tanlanganAccount == testAccount ? "" : tanlanganAccount.name);
            // An empty name leaves the previously stored name untouched.
            if (!foydalanuvchi_isim.isEmpty()) {
                settingsKey = "Foydalanuvchi";
                sql.SozlamalarniSaqla(new Tuzilma(settingsKey, foydalanuvchi_isim), true);
                // The same value goes to the database and to SharedPreferences; commit writes
                // synchronously.
                prefs.edit().putString(settingsKey, foydalanuvchi_isim).commit();
            }

            String foydalanuvchi_parol = parol.getText().toString();
            // getText().toString() yields a string even for an empty field, so an empty password
            // is saved and replaces the stored one.
            if (foydalanuvchi_parol != null) {
                settingsKey = "FoydalanuvchiParol";
                sql.SozlamalarniSaqla(new Tuzilma(settingsKey, foydalanuvchi_parol), true);
                prefs.edit().putString(settingsKey, foydalanuvchi_parol).commit();
            }
        }
    }
}
