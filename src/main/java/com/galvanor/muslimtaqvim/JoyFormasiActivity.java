/*
 * Shows the Joy passed in the "joy" intent extra, with a picture loaded from a temporary file.
 * Tapping the right icon copies the name and address text back into that Joy, turns it into a
 * Places API Place and submits it through GooglePlacesService before closing.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.apis.google.api.GooglePlacesService;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.models.Joy;

public class JoyFormasiActivity extends Activity {

	private Joy joy;
	TextView turi, kordinatalar, nomi, shahar, adres;
	Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.setLanguage();
		setContentView(R.layout.activity_joy_formasi);
		res = getResources();
		// getExtras() is used directly, so the intent must carry extras; only the "joy" value
		// itself may be absent.
		Object ob = getIntent().getExtras().get("joy");
		if (ob != null) {
			joy = (Joy) ob;

			Bitmap bm = UmumiyFunksiyalar.getPictureArrayFromTempFile();
			ImageView img = (ImageView) findViewById(R.id.joy_rasmi);
			img.setImageBitmap(bm);

			turi = (TextView) findViewById(R.id.joy_turi);
			turi.setText(joy.getTur().name());

			nomi = (TextView) findViewById(R.id.joy_nomi);
			nomi.setText(joy.getNomi());

			kordinatalar = (TextView) findViewById(R.id.joy_kordinatalar);
			kordinatalar.setText(String.valueOf(joy.getKenglik()) + ":"
					+ String.valueOf(joy.getUzunlik()));

			shahar = (TextView) findViewById(R.id.joy_shahri);
			// A comma goes between city and country only when both are present, so "A" with no
			// country shows just "A".
			shahar.setText((joy.getShahar() != null ? joy.getShahar() : "") + (joy.getShahar() != null && joy.getMamlakat() != null ? ", " : "") + (joy.getMamlakat() != null ? joy.getMamlakat() : ""));

			adres = (TextView) findViewById(R.id.joy_adres);
			adres.setText(joy.getAdress());
		}
		findViewById(R.id.rightIcon).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The handler reads joy, nomi and adres, which are set only inside the
						// branch above.
						joy.setNomi(nomi.getText().toString());
						joy.setAdress(adres.getText().toString());

						com.galvanor.muslimtaqvim.apis.google.api.Place joyAPI = new com.galvanor.muslimtaqvim.apis.google.api.Place();
						joyAPI.setName(joy.getNomi());
						joyAPI.setAccuracy(joy.getAniqlik());
						joyAPI.setLatitude(joy.getKenglik());
						joyAPI.setLongitude(joy.getUzunlik());
						joyAPI.setType(joy.getTur().getCatName());
						joyAPI.setVicinity(joy.getAdress());

						GooglePlacesService goog = new GooglePlacesService();
						goog.addPlace(joyAPI);

						// The activity closes as soon as addPlace returns, without checking any
						// result.
						finish();
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}

}
