/*
 * Builds a flight-search form that turns the chosen airports, dates, passenger counts and options
 * into a query URL, then opens that URL in the Webv activity. onCreate fills in default dates and
 * wires adapters and listeners onto the views. The two date-picker listeners write into the
 * pYear/pMonth/pDay fields, and the departure and return EditTexts show those values as "d/m/yyyy
 * ". The compare button's handler reads those texts back, validates them and builds the URL. The
 * Validator and FocusListener clear airport text that does not exactly match an entry of the
 * shared country array.
 */
package com.mobile.guidecomparateur;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("ResourceAsColor")
public class MainActivity extends ActionBarActivity {

	// On détermine les de type int
	private int pYear;
	private int pMonth;
	/**
	 * pYear, pMonth and pDay hold the departure date, and the fields ending in 1 hold the return
	 * date; months are zero-based like Calendar, so January is 0.
	 */
	private int pDay, pDay1, pYear1, pMonth1;
	
	RadioButton allerR,allerS;
	EditText edt1,edt2;
	AutoCompleteTextView text1,text2;
	Spinner nbadult,nbenfant,nbbebe;
	Boolean allersimple;
	Button comparez;
	CheckBox check;
	String url,vold;


	// déternimer le type de bouton
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID1 = 1;

	/**
	 * Static and reloaded on each onCreate; both the autocomplete adapter and every Validator read
	 * this same array.
	 */
	public static String[] country;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Création d'un objet calendar
		final Calendar c = Calendar.getInstance(); 

		pYear = c.get(Calendar.YEAR); //inialiser l'année
		pMonth = c.get(Calendar.MONTH); //initialiser le mois
		pDay = c.get(Calendar.DAY_OF_MONTH);// initaliser le jour du mois
		
		country = getResources().getStringArray(R.array.pays);
		
		//appropié cette date un ensemble de millisecondes 
		//il suffit de lui ajouter le nombre de millisecondes que l'on souhaite ajouter 
		//604 800 000 =7 jours en millisecondes
		long datelo = c.getTimeInMillis()+DateUtils.WEEK_IN_MILLIS;
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(datelo);
		pYear1 = c1.get(Calendar.YEAR); //inialiser l'année suivante
		pMonth1 = c1.get(Calendar.MONTH); //initialiser le mois suivant
		pDay1 = c1.get(Calendar.DAY_OF_MONTH); //initaliser le jour du mois suivant
		
		// After recreation the fragment manager restores the fragment itself, so it is added only
		// on first creation to avoid a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		
		String lang=Locale.getDefault().getLanguage();
		
		edt1=(EditText)findViewById(R.id.vol_aller);
		edt2=(EditText)findViewById(R.id.vol_retour);
		
		text1 = (AutoCompleteTextView) findViewById(R.id.depart);
		text2 = (AutoCompleteTextView) findViewById(R.id.editarrivee);
		allerR=(RadioButton)findViewById(R.id.radioButtonallerR);
		allerS=(RadioButton)findViewById(R.id.radioButtonallerS);
		nbadult=(Spinner)findViewById(R.id.spinneradul);
		nbenfant=(Spinner)findViewById(R.id.spinnerenf);
		nbbebe=(Spinner)findViewById(R.id.spinnerbebe);
		check=(CheckBox)findViewById(R.id.checkv);

		// set date lorsque les layout sont creés 
		edt1.setText(pDay + "/" + (pMonth + 1) + "/" + pYear + " ");
		edt2.setText(pDay1 + "/" + (pMonth1 + 1) + "/" + pYear1 + " ");
		
		//similation des spinners
		ArrayAdapter<CharSequence> adapt =ArrayAdapter.createFromResource(this, R.array.num, android.R.layout.simple_spinner_item);
		adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<CharSequence> adaptt =ArrayAdapter.createFromResource(this, R.array.numad, android.R.layout.simple_spinner_item);
		nbbebe.setAdapter(adapt);
		nbenfant.setAdapter(adapt);
		nbadult.setAdapter(adaptt);

		//auto completion
		ArrayAdapter<String> adapter =
		new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,country);
		text1.setAdapter(adapter);
		text1.setValidator(new Validator());
		text1.setOnFocusChangeListener(new FocusListener());
		text2.setAdapter(adapter);
		text2.setValidator(new Validator());
		text2.setOnFocusChangeListener(new FocusListener());
		
        edt1.setOnClickListener(new View.OnClickListener() {
     
            @Override
            public void onClick(View v) {
            	  showDialog(DATE_DIALOG_ID);
                
            }
        });
        edt2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

            	 showDialog(DATE_DIALOG_ID1);
            }
        });
		comparez=(Button)findViewById(R.id.button1);
	      
		comparez.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
            // Moving focus off the active airport field fires FocusListener, so that field's
            // validator runs, and may blank it, before its text is read below.
            if(text2.hasFocus()){
            	text1.requestFocus();
            }else if (text1.hasFocus()){
            	text2.requestFocus();
            }
            
            
            String depart=edt1.getText().toString();
            String arrive=edt2.getText().toString();
           
            String aller=text1.getText().toString();
            String retour=text2.getText().toString();
            
            // An adult count of "0" is raised to 1, so the query always carries at least one
            // adult; for children and babies "0" stays 0.
            String nba=nbadult.getSelectedItem().toString().trim() ;
            Integer nbAdult; 
            if (nba.equals("0")){
            	nbAdult=1;
            }else{
            	nbAdult=Integer.parseInt(nba);
            }
            
            
            String nbe=nbenfant.getSelectedItem().toString().trim();
            Integer nbEnfant; 
            if (nbe.equals("0")){
            	nbEnfant=0;
            }else{
            	nbEnfant=Integer.parseInt(nbe);
            }
            
            String nbb=nbbebe.getSelectedItem().toString().trim();
            Integer nbBebe; 
            if (nbb.equals("0")){
            	nbBebe=0;
            }else{
            	nbBebe=Integer.parseInt(nbb);
            }
           
            
            // An empty field covers both untouched input and text that Validator.fixText replaced
            // with "" because it matched no list entry.
            if(aller.equals("")){
        		Toast toast = Toast.makeText(getApplicationContext(), "Aéroport de départ inexact", Toast.LENGTH_LONG);
    			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    			toast.show();
    			text1.requestFocus();
    		}else if(retour.equals("")){
    			Toast toast = Toast.makeText(getApplicationContext(), "Aéroport d'arivée inexact", Toast.LENGTH_LONG);
    			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    			toast.show();
    			text2.requestFocus();
            }else{
            	
            	        // Each airport text must have at least three space-separated words: the
            	        // first is used as city, the second as country and the third as code.
            	        String[] tab=aller.split(" ");
            	        String[] tab1=retour.split(" ");
            	        
            	        String depcode=tab[2].trim();
            	        String arrcode=tab1[2].trim();
            	        
            	        String villeD=tab[0].trim();
            	        String paysD=tab[1].trim();
            	

            	        String villeA=tab1[0].trim();
            	        String paysA=tab1[1].trim();
            	        
            	        
            	        // Splitting "5/3/Y " gives ["5","3","Y "]; the year keeps its trailing
            	        // space until the later trim.
            	        String[] tab3=depart.split("/");
            	        String[] tab4=arrive.split("/");
	
            	        int jour=Integer.valueOf(tab3[0].trim());
            	        String jourd;
            	        	// Day and month under 10 are zero-padded, so day 5 and month 3 become
            	        	// "05" and "03" and the date becomes "05/03/Y".
            	        	if (jour<10){
            	        		jourd="0"+tab3[0].trim();
            	        	}else{
            	        		jourd=tab3[0].trim();
            	        	}
            	        int mois1=Integer.valueOf(tab3[1].trim());
        	        	String moisd;
        	        	if (mois1<10){
        	        		moisd="0"+tab3[1].trim();
	        	        }else{
	        	        	moisd=tab3[1].trim();
        	        	}
        	        	 
        	        	int jour1=Integer.valueOf(tab4[0].trim());
    	        	    String joura;
            	        	if (jour1<10){
            	        		joura="0"+tab4[0].trim();
            	        	}else{
            	        		joura=tab4[0].trim();
            	        	}
            	        int mois2=Integer.valueOf(tab4[1].trim());
        	        	String moisa;
        	        	if (mois2<10){
        	        		moisa="0"+tab4[1].trim();
	        	        }else{
	        	        	moisa=tab4[1].trim();
        	        	}
        	        	
        	        	

            	        String depd= jourd+"/"+moisd+"/"+tab3[2];
	        	        String datedepgo=depd.trim();
	        	        
	        	        String depr= joura+"/"+moisa+"/"+tab4[2].trim();
	        	        String dateretgo=depr.trim();
	        	        
	        	        // The direct-flight flag is sent as "on" when checked and as an empty
	        	        // value otherwise.
	        	        if(check.isChecked()){
                          vold="on";
                        }else{
                          vold="";
                        }
	        	  
	        	          // tripType is O for one-way and R for return, and both URLs carry the
	        	          // return date. If neither radio button is checked, url keeps the value
	        	          // from an earlier click, or null on the first.
	        	          if(allerS.isChecked()){
	        	        	  
	        	        		// City, country and code go into the query unencoded, between the
	        	        		// fixed %20 and %28/%29 escapes.
	        	        		url="http://www.flight-search.example/moteur/moteur/vol_m/index.php?active=vol&type_search=site_vol&tripType=O&vol_depart="
	        	        				+villeD+"%20.%20"+paysD+"%20-%20%28"+depcode+"%29&vol_arrivee="
	        	        				+villeA+"%20.%20"+paysA+"%20-%20%28"+arrcode+"%29&vol_nbrAdults="
	        	        				+nbAdult+"&vol_nbrEnfants="+nbEnfant+"&vol_nbrBebes="+nbBebe+"&vol_date_depart="
	        	        				+datedepgo+"&vol_date_retour="+dateretgo+"&vol_directe="+vold+"&lang="+lang ;
	        	          }else if (allerR.isChecked()){
		        					url="http://www.flight-search.example/moteur/moteur/vol_m/index.php?active=vol&type_search=site_vol&tripType=R&vol_depart="
		        	        				+villeD+"%20.%20"+paysD+"%20-%20%28"+depcode+"%29&vol_arrivee="
		        	        				+villeA+"%20.%20"+paysA+"%20-%20%28"+arrcode+"%29&vol_nbrAdults="
		        	        				+nbAdult+"&vol_nbrEnfants="+nbEnfant+"&vol_nbrBebes="+nbBebe+"&vol_date_depart="
		        	        				+datedepgo+"&vol_date_retour="+dateretgo+"&vol_directe="+vold+"&lang="+lang;
	        	              }
	        	              // Webv receives the finished query string under the "url" extra.
	        	              Intent intent = new Intent(MainActivity.this,Webv.class);
		        	          intent.putExtra("url", url);

                              startActivity(intent);
            	        
	        	         }
            	 
            }});	
		
	}

   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
 
   @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// The settings item is consumed but triggers no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
   
	/**
	 * The departure picker saves the chosen date into pYear, pMonth and pDay, so the dialog and
	 * the text field stay in step.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {
				//lorsque l'utilisateur sélectionne une date
				public void onDateSet(DatePicker view, int year, 
						int monthOfYear, int dayOfMonth) {
					pYear = year;
					pMonth = monthOfYear;
					pDay = dayOfMonth;
					updateDisplay(edt1);
				}
			};
			
			/**
			 * The return picker keeps its own date in pYear1, pMonth1 and pDay1.
			 */
			private DatePickerDialog.OnDateSetListener pDateSetListener1 = 
					new DatePickerDialog.OnDateSetListener() {
						//lorsque l'utilisateur sélectionne une date
						public void onDateSet(DatePicker view, int year, 
								int monthOfYear, int dayOfMonth) {
							pYear1 = year;
							pMonth1 = monthOfYear;
							pDay1 = dayOfMonth;
							edt2.setText(pDay1 + "/" + (pMonth1 + 1) + "/" + pYear1 + " ");
						}
					};
		
		// Méthode updateDisplay()
	 private void updateDisplay(EditText edt) {
			// Adds 1 to the zero-based month, so a picker month of 2 shows as 3.
			edt.setText(
					
					new StringBuilder()
					   //on ajoute 1 au mois, car on les commence à 0
				.append(pDay).append("/").append(pMonth + 1).append("/")
				.append(pYear).append(" "));
				
		}
	
	/**
	 * showDialog builds each dialog once through this method and reuses it later, so the initial
	 * date comes from the fields on first use only. Unknown ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		// prendre la date en cours de l'année, mois et jour
		switch (id) {
		case DATE_DIALOG_ID:

			dialog = new DatePickerDialog(this, pDateSetListener, pYear,
					pMonth, pDay);
			break;
		case DATE_DIALOG_ID1:

			dialog = new DatePickerDialog(this, pDateSetListener1, pYear1,
					pMonth1, pDay1);
			break;}
		return dialog;
	}

	/**
	 * When an autocomplete field loses focus, its validator runs and may replace the text.
	 */
	class FocusListener implements View.OnFocusChangeListener{
		
		 public void onFocusChange(View v, boolean hasFocus) {
			
		    	if(!hasFocus){
		    		((AutoCompleteTextView)v).performValidation();
		    	}
		    }
	
	}
	
	/**
	 * Only text equal to a whole list entry is valid; partial or differently spaced input fails.
	 */
	class Validator implements AutoCompleteTextView.Validator{

		/**
		 * Sorting is required before binarySearch and reorders the shared static array in place on
		 * every check.
		 */
		public boolean isValid(CharSequence text) {
		   	  //sort the array so we can search it
		    	Arrays.sort(country);
		    	
		    	//search for the given text
		    	if(Arrays.binarySearch(country, text.toString()) >= 0){
		    		//report that the text is valid
		    		return true;
		    	}
		    	else{
		    		//report that the text is not valid
		    		return false;
		    	}
		
		}
		
		/**
		 * Invalid text is replaced with an empty string, which the compare handler then reports as
		 * an inexact airport.
		 */
		public CharSequence fixText(CharSequence invalidText) {
		    	return "";
		    }
	}
	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Passing false leaves attaching to the fragment manager, which places the view in
			// R.id.container.
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			return rootView;
		}
	}

}
