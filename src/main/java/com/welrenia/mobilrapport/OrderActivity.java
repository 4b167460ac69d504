/*
 * Presents a full-screen order form and sends an order for a chosen number of codes. The form is
 * prefilled from the application-wide Global object after it restores its saved data. The spinner
 * callback stores the selected position in numberOfCodes, which saveDataButtonClicked checks along
 * with the trimmed text fields; each failed check shows one alert and stops. When every check and
 * the network check pass, a confirmation dialog's yes button passes the fields to
 * MobilRapportService.sendOrder, then shows a second dialog whose OK button finishes the activity.
 */
package com.welrenia.mobilrapport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.libs.MobilRapportService;

public class OrderActivity extends Activity implements AdapterView.OnItemSelectedListener {

	// Declare our View variables
	EditText companyNameText;
	EditText companyAddressText;
	EditText companyVatText;
	EditText firstNameText;
	EditText lastNameText;
	EditText emailText;
	EditText invoiceEmailText;
	Spinner numberCodesSpinner;

	Global globalVariables;
	
	/**
	 * Starts at 0, so an order made before any spinner selection is reported is rejected by the
	 * "at least one code" check.
	 */
	int numberOfCodes = 0;
	
	/**
	 * The spinner position is used directly as the count, so the first entry (position 0) means
	 * zero codes; picking the fourth entry gives 3.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The selected position is the number of codes
		numberOfCodes=pos;
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// no title bar, full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		// The window feature and fullscreen flags are set before setContentView, because
		// requesting a window feature after content has been added throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_order);

		// The application object is cast to Global, so the app must run with Global as its
		// Application class; restoreData runs before the getters below read the stored values.
		globalVariables = (Global) getApplicationContext();
		globalVariables.restoreData();
		
		// View references
		companyNameText = (EditText) findViewById(R.id.companyName);
		companyAddressText = (EditText) findViewById(R.id.companyAddress);
		companyVatText = (EditText) findViewById(R.id.companyVat);
		firstNameText = (EditText) findViewById(R.id.firstName);
		lastNameText = (EditText) findViewById(R.id.lastName);
		emailText = (EditText) findViewById(R.id.email);
		invoiceEmailText = (EditText) findViewById(R.id.invoiceEmail);
		numberCodesSpinner = (Spinner) findViewById(R.id.numberCodesSpinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.number_codes_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberCodesSpinner.setAdapter(adapter);
		numberCodesSpinner.setOnItemSelectedListener(this);
		
		// Only non-null stored values are copied in, and the VAT and invoice e-mail fields are
		// never prefilled.
		if (globalVariables.getCompanyName()!= null)
			companyNameText.setText(globalVariables.getCompanyName());
		if (globalVariables.getAddress1() != null)
			companyAddressText.setText(globalVariables.getAddress1());
		if (globalVariables.getFirstName() != null)
			firstNameText.setText(globalVariables.getFirstName());
		if (globalVariables.getLastName() != null)
			lastNameText.setText(globalVariables.getLastName());
		if (globalVariables.getEmail() != null)
			emailText.setText(globalVariables.getEmail());
	}

	
	public void saveDataButtonClicked(View buttonView) {
		// get input text
		final String company_name = companyNameText.getText().toString().trim();
		final String company_address = companyAddressText.getText().toString().trim();
		String company_vat = companyVatText.getText().toString().trim();
		String first_name = firstNameText.getText().toString().trim();
		String last_name = lastNameText.getText().toString().trim();
		String email = emailText.getText().toString().trim();
		String invoiceEmail = invoiceEmailText.getText().toString().trim();
		final Integer number_of_order = numberOfCodes;

		// The checks run in this order and the first failure shows its alert and returns, so only
		// one message appears; with an empty company name and a bad e-mail, only the company name
		// alert is shown.
		if (company_name.length() == 0) {
			Global.showAlert(this, getString(R.string.please_enter_company_name));
			return;
		}
		if (company_address.length() == 0) {
			Global.showAlert(this, getString(R.string.please_enter_company_address));
			return;
		}
		if (first_name.length() == 0) {
			Global.showAlert(this, getString(R.string.please_enter_first_name));
			return;
		}
		if (last_name.length() == 0) {
			Global.showAlert(this, getString(R.string.please_enter_last_name));
			return;
		}
		// The e-mail is required and must pass Global.isValidEmail; the invoice e-mail below is
		// optional and is checked only when it is not empty.
		if (email.length() == 0 || !Global.isValidEmail(email)) {
			Global.showAlert(this, getString(R.string.please_enter_email));
			return;
		}			
		if (invoiceEmail.length()>0 && !Global.isValidEmail(invoiceEmail)) {
			Global.showAlert(this, getString(R.string.invoice_email_alert));
			return;
		}
		// Together with the check below, this accepts only 1 to 9 codes; position 0 and any
		// position above 9 are refused.
		if (number_of_order<=0) {
			Global.showAlert(this, getString(R.string.number_of_codes_alert));
			return;
		}
		
		if (number_of_order>9) {
			Global.showAlert(this, getString(R.string.max_9_passcodes));
			return;
		}

		// check connection
		if (!globalVariables.isNetworkOnline()){
            Global.showAlert(this, getString(R.string.no_connection_alert));
            return;
        }         
		
		//show alert
		new AlertDialog.Builder(OrderActivity.this)
		.setTitle(getString(R.string.app_name))
		.setMessage(getString(R.string.send_order_alert))
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			// Reads the fields and numberOfCodes again at the moment yes is pressed, rather than
			// reusing the locals from the outer method.
			public void onClick(DialogInterface dialog, int which) {
				String company_name = companyNameText.getText().toString().trim();
				String company_address = companyAddressText.getText().toString().trim();
				String company_vat = companyVatText.getText().toString().trim();
				String first_name = firstNameText.getText().toString().trim();
				String last_name = lastNameText.getText().toString().trim();
				String email = emailText.getText().toString().trim();
				String invoiceEmail = invoiceEmailText.getText().toString().trim();
				// The "order sent" dialog is shown as soon as sendOrder returns, and its OK button
				// finishes the activity.
				Integer number_of_order = numberOfCodes;

				// Send order
				MobilRapportService.sendOrder(
						company_name,
						company_address,
						company_vat,
						first_name,
						last_name,
						email,
						invoiceEmail,
						number_of_order);

				//show alert
				new AlertDialog.Builder(OrderActivity.this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.your_order_was_sent))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//Continue
						finish();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();        					
			}            	
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			// No only closes the dialog and leaves the form and its contents as they were.
			public void onClick(DialogInterface dialog, int which) {
				//Don't do anything
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
		
	}

	/**
	 * Leaves the form without sending anything.
	 */
	public void closeButtonClicked(View buttonView) {
		finish();
	}


	public void hideKeyboardButtonClicked(View buttonView) {
		// hide keyboard
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in this window carries the same window token, so using the first-name field
		// hides the keyboard whichever field has focus.
		imm.hideSoftInputFromWindow(firstNameText.getWindowToken(), 0);            
	}
}
