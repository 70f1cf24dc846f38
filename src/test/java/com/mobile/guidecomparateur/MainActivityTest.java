/*
 * Robolectric tests drive MainActivity through its views and check what it produces. Helpers type
 * airports and then move focus away, pick dates through the DatePickerDialog the field opens, and
 * click the compare button to capture the next started intent. Each test gets a fresh activity
 * from the @Before method. The search test then starts Webv with the captured intent to check that
 * the URL is handed on unchanged.
 */
package com.mobile.guidecomparateur;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;

	@Before
	public void demarre() {
		// setup() runs the whole create/start/resume sequence, so the views and the fragment exist
		// before any test touches them.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	View vue(int id) {
		return activity.findViewById(id);
	}

	String texte(int id) {
		return ((TextView) vue(id)).getText().toString();
	}

	// Saisit un aéroport, puis déplace le focus comme le ferait l'utilisateur.
	void saisit(int id, String aeroport) {
		vue(id).requestFocus();
		((TextView) vue(id)).setText(aeroport);
		// The focus change is what makes the activity check the typed airport: an unknown name is
		// cleared (see aeroportsProposesEtValides).
		vue(id == R.id.depart ? R.id.editarrivee : R.id.depart).requestFocus();
	}

	Intent compare() {
		vue(R.id.button1).performClick();
		// This is null when the click started nothing, which is how rejected searches are
		// detected.
		return shadowOf(activity).getNextStartedActivity();
	}

	// Touche le champ de date, valide le jour choisi dans le calendrier qui s'ouvre
	// et rend la date sur laquelle ce calendrier s'est ouvert.
	String choisit(int champ, int jour, int mois) {
		vue(champ).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker p = dialog.getDatePicker();
		// The month is zero-based, hence the +1. The trailing space matches the field text, e.g.
		// "5/3/2027 ".
		String ouvert = p.getDayOfMonth() + "/" + (p.getMonth() + 1) + "/" + p.getYear() + " ";
		// The year is fixed and mois is zero-based, so 2 means March.
		dialog.updateDate(2027, mois, jour);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the callbacks posted to the main looper so the field shows the new date before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ouvert;
	}

	String date(Calendar c) {
		return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " ";
	}

	@Test
	public void demarrageRemplitLesDates() {
		Calendar c = Calendar.getInstance();
		assertEquals(date(c), texte(R.id.vol_aller));
		c.add(Calendar.DAY_OF_MONTH, 7);
		assertEquals(date(c), texte(R.id.vol_retour));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
				instanceof MainActivity.PlaceholderFragment);
	}

	@Test
	public void aeroportsProposesEtValides() throws Exception {
		AutoCompleteTextView depart = (AutoCompleteTextView) vue(R.id.depart);
		depart.requestFocus();
		depart.setText("Par");
		// Suggestions arrive asynchronously, so this polls up to 200 times 10 ms (about 2 s) until
		// exactly one match remains.
		for (int i = 0; i < 200 && depart.getAdapter().getCount() != 1; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, depart.getAdapter().getCount());
		assertEquals("Paris France CDG", depart.getAdapter().getItem(0));

		saisit(R.id.depart, "Nulle Part XXX");
		assertEquals("", texte(R.id.depart));
		saisit(R.id.editarrivee, "Rome Italie FCO");
		assertEquals("Rome Italie FCO", texte(R.id.editarrivee));
	}

	@Test
	public void datesChoisiesDansLeCalendrier() {
		// Each picker must open on the date already shown in its field.
		assertEquals(texte(R.id.vol_retour), choisit(R.id.vol_retour, 12, 2));
		assertEquals(texte(R.id.vol_aller), choisit(R.id.vol_aller, 5, 2));
		assertEquals("5/3/2027 ", texte(R.id.vol_aller));
		assertEquals("12/3/2027 ", texte(R.id.vol_retour));
	}

	@Test
	public void menuParametres() {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void rechercheOuvreLesResultats() {
		saisit(R.id.depart, "Paris France CDG");
		saisit(R.id.editarrivee, "Casablanca Maroc CMN");
		((Spinner) vue(R.id.spinneradul)).setSelection(1);
		((Spinner) vue(R.id.spinnerenf)).setSelection(1);
		((Spinner) vue(R.id.spinnerbebe)).setSelection(1);
		vue(R.id.checkv).performClick();
		// Day 4, month 0 gives 4 January 2027, written zero-padded as 04/01/2027 in the URL. The
		// return date stays at today plus 7.
		choisit(R.id.vol_aller, 4, 0);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 7);

		Intent intent = compare();
		assertEquals(Webv.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("url");
		// Spinner position 1 gives 2 adults but 1 child and 1 baby. Airports become "City .
		// Country - (CODE)", percent-encoded. Clicking checkv gives vol_directe=on.
		assertTrue(url, url.contains("&tripType=R&vol_depart=Paris%20.%20France%20-%20%28CDG%29"
				+ "&vol_arrivee=Casablanca%20.%20Maroc%20-%20%28CMN%29"
				+ "&vol_nbrAdults=2&vol_nbrEnfants=1&vol_nbrBebes=1&vol_date_depart=04/01/2027"
				+ String.format("&vol_date_retour=%02d/%02d/%d", c.get(Calendar.DAY_OF_MONTH),
						c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR))
				+ "&vol_directe=on&lang=" + Locale.getDefault().getLanguage()));

		Webv webv = Robolectric.buildActivity(Webv.class, intent).setup().get();
		// Webv must load exactly the extra's URL, with no rewriting.
		assertEquals(url, shadowOf(webv.web).getLastLoadedUrl());
	}

	@Test
	public void reglesDeLaRecherche() {
		saisit(R.id.depart, "Paris France CDG");
		saisit(R.id.editarrivee, "Rome Italie FCO");
		vue(R.id.radioButtonallerS).performClick();
		String url = compare().getStringExtra("url");
		// A one-way trip sends tripType=O, and an unticked checkv leaves vol_directe empty.
		assertTrue(url, url.contains("&tripType=O&"));
		assertTrue(url, url.contains("&vol_directe=&"));

		saisit(R.id.depart, "");
		// An empty departure blocks the search and shows a toast instead.
		assertNull(compare());
		assertEquals("Aéroport de départ inexact", ShadowToast.getTextOfLatestToast());

		saisit(R.id.depart, "Paris France CDG");
		saisit(R.id.editarrivee, "");
		assertNull(compare());
		assertEquals("Aéroport d'arivée inexact", ShadowToast.getTextOfLatestToast());
	}
}
