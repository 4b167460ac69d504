/*
 * Profile and unlock screen: the user edits company and personal details, an address and a company
 * logo, and unlocks paid use through an in-app purchase or a passcode checked with
 * MobilRapportService. All values live in the application-wide Global object. Popups are filled
 * from it when opened, the save handlers write back, call saveData and send the profile to the
 * service, and reloadProfileInfo repaints the main labels from it. Three Popup dialogs share one
 * set of close, save and keyboard handlers, which tell them apart by which one is showing.
 * Purchase events reach updatePaymentView through a billing observer, while passcode changes run
 * in AsyncTasks that share progressDialog and the isPaid flag with the purchase flow.
 */
package com.welrenia.mobilrapport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welrenia.mobilrapport.libs.CustomSliderView;
import com.welrenia.mobilrapport.libs.Global;
import com.welrenia.mobilrapport.libs.MobilRapportService;
import com.welrenia.mobilrapport.objs.Popup;
import com.madx.updatechecker.lib.UpdateRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class RegisterActivity extends FragmentActivity {
    /**
     * One progress dialog slot shared by the restore flow and the three passcode tasks. Each flow
     * overwrites it when it starts, and the restore paths also set it to null after dismissing it.
     */
    private ProgressDialog progressDialog;

    /**
     * The application object, cast in onCreate. It holds every profile value, the paid flag and
     * the passcode, and persists them through saveData.
     */
    Global globalVariables;

    /**
     * Each popup is created once in onCreate and reused. The shared button handlers below find the
     * popup a click came from by testing isShowing on each one.
     */
    Popup editDialog, addressDialog, activateDialog;

    LinearLayout paymentView;

    /**
     * Created lazily, at most once per activity instance, in onBackPressed. It forwards every
     * billing event to the public method of the same name on this activity.
     */
    private AbstractBillingObserver mBillingObserver;

    private Button btn_CompanyLogoAdded, btn_CompanyAddressAdded;

    /**
     * editMode is null until onCreate reads the intent extra. isRestoring is true from a restore
     * request until updatePaymentView runs, and the 15000 ms restore timer uses it to tell whether
     * a result has arrived.
     */
    Boolean editMode, isRestoring = false;

    Handler handler = new Handler();

    /**
     * Set by the text watchers: true once the length ratio goes over 1.0, which is more than 28
     * characters.
     */
    boolean tooLongCompanyName, tooLongName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before setContentView, so the no-title and
        // fullscreen setup comes before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // restoreData reloads the stored values before reloadProfileInfo fills any label from
        // them.
        globalVariables = (Global) getApplicationContext();
        globalVariables.restoreData();

        paymentView = (LinearLayout) findViewById(R.id.paymentView);

        editDialog = new Popup(this, R.layout.popup_register);
        addressDialog = new Popup(this, R.layout.popup_address);
        activateDialog = new Popup(this, R.layout.popup_unlock);

        reloadProfileInfo();

        // Defaults to false when the extra is absent. When true, back and start both use the
        // back_in/back_out transition.
        editMode = getIntent().getBooleanExtra("edit", false);

        Handler mHandler = new Handler();
        // Repaints the labels a second time 2500 ms (1000 * 2 + 500) after creation, so values
        // that Global changes in the meantime still reach the screen.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                reloadProfileInfo();
            }
        }, 1000 * 2 + 500);

    } // end onCreate

    @Override
    protected void onResume()
    {
        // getParent is non-null only when this activity is embedded as a child of another
        // activity. Inside MainActivity the start button is hidden; otherwise a forced update
        // check runs.
        Context context = getParent();
        if ( context instanceof MainActivity )
        {
            findViewById(R.id.startButton).setVisibility(View.GONE);
        }
        else
        {
            new UpdateRunnable(this, new Handler()).force(true).start();
        }

        // Repainting on every resume also shows a logo saved in onActivityResult, because that
        // callback runs before onResume.
        reloadProfileInfo();
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    } // end onDestroy

    @Override
    public void onBackPressed() {
        // The back navigation starts first; editMode changes only its animation, and the payment
        // and billing handling below runs afterwards.
        super.onBackPressed();
        if (editMode)
        {
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
        }

        // With isPaid set and a passcode stored, only the Google Play option is hidden, so the
        // activate button stays reachable for deactivation. With isPaid set and no passcode, the
        // whole payment view is hidden.
        if (globalVariables.isPaid)
        {
            if (globalVariables.getPassCode().length() > 0)
            {
                ((View)paymentView.findViewById(R.id.googlePlay)).setVisibility(View.GONE);
            }
            else
            {
                paymentView.setVisibility(View.GONE);
            }
        }
        else
        {
            // The null test keeps the observer from being built and registered more than once;
            // later back presses skip this block.
            if (mBillingObserver == null)
            {
                mBillingObserver = new AbstractBillingObserver(this) {
                    public void onBillingChecked(boolean supported) {
                        RegisterActivity.this.onBillingChecked(supported);
                    }

                    public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
                        RegisterActivity.this.onPurchaseStateChanged(itemId, state);
                    }

                    public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
                        RegisterActivity.this.onRequestPurchaseResponse(itemId, response);
                    }

                    public void onSubscriptionChecked(boolean supported) {
                        RegisterActivity.this.onSubscriptionChecked(supported);
                    }
                };

                // The configuration is set before the observer is registered and before
                // checkBillingSupported runs, whose answer comes back through onBillingChecked.
                BillingController.setConfiguration(new BillingController.IConfiguration() {
                    public byte[] getObfuscationSalt() {
                        return new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    }

                    public String getPublicKey() {
                        return "YOUR_BASE64_PUBLIC_KEY";
                    }
                });

                BillingController.registerObserver(mBillingObserver);
                BillingController.checkBillingSupported(this);
            }
        }
    }

    /**
     * Repaints the main screen from Global: name, email and company labels, the logo and address
     * indicator buttons, and the payment section. The payment section depends only on whether a
     * passcode is stored.
     */
    private void reloadProfileInfo()
    {
        TextView companyName = (TextView)findViewById(R.id.companyNameLabel);
        companyName.setText(globalVariables.getCompanyName());

        TextView nameLabel = (TextView)findViewById(R.id.nameLabel);
        // An empty first name shows the default prompt in normal weight. Otherwise first and last
        // name are joined by one space and shown in bold.
        if (globalVariables.getFirstName().equals(""))
        {
            nameLabel.setText(getString(R.string.default_profile_text));
            nameLabel.setTypeface(Typeface.DEFAULT);
        }
        else
        {
            nameLabel.setText(globalVariables.getFirstName()+" "+globalVariables.getLastName());
            nameLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }

        TextView email = (TextView)findViewById(R.id.emailLabel);
        email.setText(globalVariables.getEmail());

        // The nameLabel variable is reused here for the company email label.
        nameLabel = (TextView)findViewById(R.id.companyEmailLabel);
        nameLabel.setText(globalVariables.getCompanyEmail());

        // INVISIBLE, unlike GONE, keeps each indicator's space in the layout, so nothing shifts
        // when a logo or address is added or removed.
        btn_CompanyLogoAdded = (Button)findViewById(R.id.companyLogoAdded);
        if (checkLogoAdded())
            btn_CompanyLogoAdded.setVisibility(Button.VISIBLE);
        else
            btn_CompanyLogoAdded.setVisibility(Button.INVISIBLE);
        btn_CompanyAddressAdded = (Button)findViewById(R.id.companyAddressAdded);
        if (globalVariables.checkAddressAdded())
            btn_CompanyAddressAdded.setVisibility(Button.VISIBLE);
        else
            btn_CompanyAddressAdded.setVisibility(Button.INVISIBLE);

        // A stored passcode hides the Google Play option and labels the button "deactivate". An
        // absent or empty passcode shows Google Play and labels it "activate".
        if (globalVariables.getPassCode() != null && globalVariables.getPassCode().length() > 0) {

            ((View) paymentView.findViewById(R.id.googlePlay)).setVisibility(View.GONE);
            ((Button) paymentView.findViewById(R.id.activateButton)).setText(getString(R.string.deactivate));
        }
        else
        {
            ((View)paymentView.findViewById(R.id.googlePlay)).setVisibility(View.VISIBLE);
            ((Button) paymentView.findViewById(R.id.activateButton)).setText(getString(R.string.activate));
        }


    } // end reloadProfileInfo

    /**
     * True when logo.png exists in the app's private files directory, where onActivityResult
     * writes the picked image. Deleting that file is all that removal needs.
     */
    private boolean checkLogoAdded()
    {
        File logoFile = new File(getFilesDir(), "logo.png");

        if(logoFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests the premium product with confirmation. The outcome does not come back here: the
     * observer passes state changes to onPurchaseStateChanged.
     */
    public void buyButtonClicked() {
        BillingController.requestPurchase(this, "com.welrenia.mobilrapport.premium", true /* confirm */, null);
    }

    /**
     * Starts a restore together with a 15000 ms timer. If updatePaymentView has not cleared
     * isRestoring by then, the timer closes the progress dialog and shows the failure alert. A
     * result that arrives later still runs updatePaymentView, but by then isRestoring may already
     * be cleared.
     */
    public void restoreButtonClicked() {
        isRestoring = true;
        progressDialog = ProgressDialog.show(this, "", getString(R.string.restoring_purchased), true, false);
        BillingController.restoreTransactions(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isRestoring ) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(RegisterActivity.this).create();
                    alertDialog.setTitle(getString(R.string.app_name));
                    alertDialog.setMessage(getString(R.string.warning_restore_failed));
                    alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        }, 15000);
    }

    /**
     * Refuses to open the sheet while offline. In the sheet, index 0 buys and index 1 restores;
     * cancel and dismiss do nothing.
     */
    public void googlePlayBtnClick(View v) {
        if( !globalVariables.isNetworkOnline()) {
            Global.showAlert(this, getString(R.string.no_connection_alert) );
            return;
        }

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.buy_button), getString(R.string.restore_button))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            buyButtonClicked();
                        } else if (index == 1) {
                            restoreButtonClicked();
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }

    /**
     * Sets the slider to the ratio and picks text and color by band: below 0.75 gives the ok text
     * in green, 0.75 to 1.0 inclusive gives the long text in yellow, above 1.0 gives the too-long
     * text in red. Against the 28 character base used below, 20 characters give 0.714 (green), 21
     * give 0.75 (yellow), and 29 give 1.036 (red).
     */
    void updateStatus(final double per, CustomSliderView csView, TextView textView)
    {
        csView.setPerCent(per);
        if( per < 0.75 ) {
            textView.setText(getResources().getString(R.string.headline_ok));
            textView.setTextColor(getResources().getColor(R.color.green));
        }
        else if (per >= 0.75 && per <= 1.0) {
            textView.setText(getResources().getString(R.string.headline_long));
            textView.setTextColor(getResources().getColor(R.color.yellow));
        }
        else {
            textView.setText(getResources().getString(R.string.headline_tolong));
            textView.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Shows the profile popup, fills every field from Global, moves each cursor to the end, and
     * attaches watchers that rate the company name and the full name against a 28 character base.
     */
    public void editProfileButtonClicked(View v)
    {
        editDialog.show();

        final EditText companyName = (EditText)editDialog.findViewById(R.id.companyName);
        companyName.setText(globalVariables.getCompanyName());
        companyName.setSelection(companyName.getText().toString().length());

        final CustomSliderView status_companyName = (CustomSliderView) editDialog.findViewById(R.id.status_companyName);
        final TextView tv_companyName = (TextView) editDialog.findViewById(R.id.tv_companyName);

        // The indicator is set from the prefilled text before any typing, so an existing long name
        // shows its state at once.
        double per = companyName.getText().length() / 28.0;
        updateStatus(per, status_companyName,tv_companyName);
        companyName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                double cur = s.length() / 28.0;
                updateStatus(cur, status_companyName, tv_companyName);

                status_companyName.setPerCent(cur);
                if (cur < 0.75)
                {
                    tooLongCompanyName = false;
                }
                else if (cur >= 0.75 && cur <= 1.0)
                {
                    tooLongCompanyName = false;
                }
                else
                {
                    tooLongCompanyName = true;
                    // Above 1.25, which means 36 or more characters, the text is cut to 35.
                    // setText fires this watcher again, and 35 / 28 is exactly 1.25, so the second
                    // pass does not cut again. Example: pasting 40 characters gives 1.43, and the
                    // first 35 are kept.
                    if (cur>1.25)
                    {
                        companyName.setText(s.toString().substring(0, 35));
                        companyName.setSelection(companyName.getText().toString().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) { }
        });

        final EditText editText_firstName = (EditText)editDialog.findViewById(R.id.firstName);
        editText_firstName.setText(globalVariables.getFirstName());
        editText_firstName.setSelection(editText_firstName.getText().toString().length());

        final EditText editText_lastName = (EditText)editDialog.findViewById(R.id.lastName);
        editText_lastName.setText(globalVariables.getLastName());
        editText_lastName.setSelection(editText_lastName.getText().toString().length());

        final TextView tv_Name = (TextView) editDialog.findViewById(R.id.tv_name);
        final CustomSliderView status_Name = (CustomSliderView) editDialog.findViewById(R.id.statusName);

        // The name limit counts first and last name together, without the space that
        // reloadProfileInfo puts between them.
        double fullLength = new StringBuilder().append(editText_firstName.getText()).append(editText_lastName.getText().toString()).toString().length() / 28.0;
        updateStatus(fullLength, status_Name, tv_Name);

        editText_firstName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double cur = new StringBuilder().append(s).append(editText_lastName.getText().toString()).toString().length() / 28.0;
                updateStatus(cur, status_Name, tv_Name);

                if( cur < 0.75 )
                {
                    tooLongName = false;
                }
                else if (cur >= 0.75 && cur <= 1.0) {
                    tooLongName = false;
                }
                else
                {
                    tooLongName = true;
                    // Cuts the first name so both names total 35 characters. Example: with a 10
                    // character last name, a 26 character first name gives 36 / 28 = 1.29, so it
                    // is cut to 25.
                    if (cur > 1.25)
                    {
                        editText_firstName.setText(s.toString().substring(0, 35 - editText_lastName.getText().toString().length()));
                        editText_firstName.setSelection(editText_firstName.getText().toString().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Works like the first-name watcher, except that here the last name is shortened to fit
        // beside the current first name.
        editText_lastName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double cur = new StringBuilder().append(s).append(editText_firstName.getText().toString()).toString().length() / 28.0;
                updateStatus(cur, status_Name, tv_Name);

                if( cur < 0.75 )
                {
                    tooLongName = false;
                }
                else if (cur >= 0.75 && cur <= 1.0) {
                    tooLongName = false;
                }
                else
                {
                    tooLongName = true;
                    if (cur > 1.25)
                    {
                        editText_lastName.setText(s.toString().substring(0, 35 - editText_firstName.getText().toString().length()));
                        editText_lastName.setSelection(editText_lastName.getText().toString().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // The email fields get no length rating; they are checked only on save.
        EditText editText = (EditText)editDialog.findViewById(R.id.email);
        editText.setText(globalVariables.getEmail());

        editText = (EditText)editDialog.findViewById(R.id.companyEmail);
        editText.setText(globalVariables.getCompanyEmail());
    }

    /**
     * Shows the unlock popup. For unpaid users the count-down text comes first, with
     * {{COUNT_DOWN}} replaced by freeCountDown floored at 0 (so -2 shows as 0), followed by the
     * contact text. For paid users the first part is empty, and trim removes the leading space
     * left before the contact text.
     */
    public void activateButtonClicked(View v)
    {
        activateDialog.show();

        String mess = "";
        if(!globalVariables.isPaid)
        {
            int sendFreeNumber = globalVariables.freeCountDown;
            if(sendFreeNumber<0) {
                sendFreeNumber = 0;
            }
            mess = getString(R.string.count_down_message);
            mess = mess.replace("{{COUNT_DOWN}}", String.valueOf(sendFreeNumber));
        }
        mess += " "+getString(R.string.count_down_message_contact);
        mess = mess.trim();

        TextView tv = (TextView)activateDialog.findViewById(R.id.unlock_contact);
        // The message is parsed as HTML, so markup in the string resources is rendered instead of
        // shown as text.
        tv.setText(Html.fromHtml(mess));

        EditText editText = (EditText)activateDialog.findViewById(R.id.passcode);
        editText.setText(globalVariables.getPassCode());

        // A stored passcode shows the deactivate button in place of save.
        if(globalVariables.getPassCode().length() > 0)
        {
            activateDialog.findViewById(R.id.saveButton).setVisibility(View.GONE);
            activateDialog.findViewById(R.id.deactivateButton).setVisibility(View.VISIBLE);
        }
        else
        {
            activateDialog.findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
            activateDialog.findViewById(R.id.deactivateButton).setVisibility(View.GONE);
        }

    }

    /**
     * When a logo exists, an action sheet offers remove (index 0) or replace (index 1). Without
     * one, the picker opens right away.
     */
    public void companyLogoButtonClicked(View v)
    {
        final File logoFile = new File(getFilesDir(), "logo.png");

        if(logoFile.exists())
        {
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle(getString(R.string.cancel))
                    .setOtherButtonTitles(getString(R.string.remove_logo), getString(R.string.update_logo))
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            if (index == 0)
                            {
                                logoFile.delete();
                                reloadProfileInfo();
                            }
                            else if (index == 1)
                            {
                                Intent photoPickerIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                photoPickerIntent.setType("image/*");
                                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(
                                        Intent.createChooser(photoPickerIntent,
                                                "Select Picture"), 10001);
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }
                    }).show();
        }
        else
        {
            // Only this path catches a missing picker app and reports it with the no_gallery
            // alert.
            try
            {
                Intent photoPickerIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"),10001
                );
            }
            catch (ActivityNotFoundException ex)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.app_name));
                alertDialog.setMessage(getString(R.string.no_gallery));
                alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Fills the address popup from Global; the values are written back by saveDataButtonClicked.
     */
    public void companyAddressButtonClicked(View v)
    {
        addressDialog.show();

        EditText editText = (EditText)addressDialog.findViewById(R.id.address1);
        editText.setText(globalVariables.getAddress1());

        editText = (EditText)addressDialog.findViewById(R.id.address2);
        editText.setText(globalVariables.getAddress2());

        editText = (EditText)addressDialog.findViewById(R.id.zipCode);
        editText.setText(globalVariables.getZipCode());

        editText = (EditText)addressDialog.findViewById(R.id.city);
        editText.setText(globalVariables.getCity());

        editText = (EditText)addressDialog.findViewById(R.id.phone);
        editText.setText(globalVariables.getPhone());
    }

    /**
     * Overloads taking a View. They behave like the no-argument versions that the action sheet
     * calls.
     */
    public void buyButtonClicked(View v) {
        BillingController.requestPurchase(this, "com.welrenia.mobilrapport.premium", true /* confirm */, null);
    }

    public void restoreButtonClicked(View v) {
        isRestoring = true;
        progressDialog = ProgressDialog.show(this, "", getString(R.string.restoring_purchased), true, false);
        BillingController.restoreTransactions(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isRestoring ) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(RegisterActivity.this).create();
                    alertDialog.setTitle(getString(R.string.app_name));
                    alertDialog.setMessage(getString(R.string.warning_restore_failed));
                    alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        }, 15000);
    }

    /**
     * Goes to MainActivity only once a first name is stored in Global. The animation direction
     * depends on editMode.
     */
    public void startButtonClicked(View v)
    {
        if (globalVariables.getFirstName().length() > 0)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            if (editMode)
            {
                overridePendingTransition(R.anim.back_in, R.anim.back_out);
            }
            else
            {
                overridePendingTransition(R.anim.push_in, R.anim.push_out);
            }
        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(getString(R.string.warning_profile_incomplete));
            alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Shared by all three popups: whichever are showing get dismissed.
     */
    public void closeButtonClicked(View v)
    {
        if (editDialog.isShowing()) editDialog.dismiss();
        if (addressDialog.isShowing()) addressDialog.dismiss();
        if (activateDialog.isShowing()) activateDialog.dismiss();
    }

    public void orderButtonClicked(View v)
    {
        if (editDialog.isShowing()) editDialog.dismiss();
        if (addressDialog.isShowing()) addressDialog.dismiss();
        if (activateDialog.isShowing()) activateDialog.dismiss();

        Intent intent = new Intent(this, OrderActivity.class);
        startActivity(intent);
    }

    /**
     * Each popup's window token is taken from one of its fields, so the keyboard closes for
     * whichever popup window is showing.
     */
    public void hideKeyboardButtonClicked(View v)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (editDialog.isShowing())
        {
            imm.hideSoftInputFromWindow(editDialog.findViewById(R.id.companyName).getWindowToken(), 0);
        }

        if (addressDialog.isShowing())
        {
            imm.hideSoftInputFromWindow(addressDialog.findViewById(R.id.address1).getWindowToken(), 0);
        }

        if (activateDialog.isShowing())
        {
            imm.hideSoftInputFromWindow(activateDialog.findViewById(R.id.passcode).getWindowToken(), 0);
        }
    }

    /**
     * Shared save handler. Each block runs only for the popup that is showing: the profile, the
     * address, or passcode activation.
     */
    public void saveDataButtonClicked(View v)
    {
        Boolean isComplete = false;
        String errorMessage = "";

        if (editDialog.isShowing())
        {
            EditText companyName = (EditText)editDialog.findViewById(R.id.companyName);
            globalVariables.setCompanyName(companyName.getText().toString());

            EditText name = (EditText)editDialog.findViewById(R.id.firstName);
            globalVariables.setFirstName(name.getText().toString());

            name = (EditText)editDialog.findViewById(R.id.lastName);
            globalVariables.setLastName(name.getText().toString());

            EditText email = (EditText)editDialog.findViewById(R.id.email);
            globalVariables.setEmail(email.getText().toString());

            email = (EditText)editDialog.findViewById(R.id.companyEmail);
            globalVariables.setCompanyEmail(email.getText().toString());

            // Values are saved and sent to the service before validation, so incomplete input is
            // still stored. Validation decides only whether the popup closes or an alert names
            // what is missing.
            globalVariables.saveData();
            MobilRapportService.updateUserInfo(globalVariables);
            // First name is checked before email, so at most one warning shows. An email that is
            // empty or fails Global.isValidEmail gives the email warning.
            if (globalVariables.getFirstName().length() == 0)
            {
                errorMessage = getString(R.string.warning_input_firstname);
            }
            else if (globalVariables.getEmail().length() == 0 || !Global.isValidEmail(globalVariables.getEmail()))
            {
                errorMessage = getString(R.string.warning_input_email);
            }
            else
            {
                isComplete = true;
            }

            if (isComplete)
            {
                reloadProfileInfo();
                editDialog.dismiss();
                reloadProfileInfo();
            }
            else
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.app_name));
                alertDialog.setMessage(errorMessage);
                alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }

        if (addressDialog.isShowing())
        {
            EditText address = (EditText)addressDialog.findViewById(R.id.address1);
            globalVariables.setAddress1(address.getText().toString());

            address = (EditText)addressDialog.findViewById(R.id.address2);
            globalVariables.setAddress2(address.getText().toString());

            address = (EditText)addressDialog.findViewById(R.id.zipCode);
            globalVariables.setZipCode(address.getText().toString());

            address = (EditText)addressDialog.findViewById(R.id.city);
            globalVariables.setCity(address.getText().toString());

            address = (EditText)addressDialog.findViewById(R.id.phone);
            globalVariables.setPhone(address.getText().toString());

            // The address gets no validation: it is saved, sent, the popup is closed and the
            // labels are repainted.
            globalVariables.saveData();
            MobilRapportService.updateUserInfo(globalVariables);
            addressDialog.dismiss();
            reloadProfileInfo();
        }

        // Activation needs a connection. The passcode lookup itself runs in ActivatePassCode, off
        // the main thread.
        if (activateDialog.isShowing())
        {
            if( !globalVariables.isNetworkOnline()) {
                Global.showAlert(this, getString(R.string.no_connection_alert) );
            }
            else
            {
                new ActivatePassCode().execute();
            }
        }
    }

    /**
     * Deactivation sends the stored passcode, not the text in the field.
     */
    public void deactivateButtonClicked(View v)
    {
        if( !globalVariables.isNetworkOnline()) {
            Global.showAlert(this, getString(R.string.no_connection_alert) );
        }
        else
        {
            new DeactivatePassCode().execute();
        }
    }

    /**
     * Decodes in two passes: a bounds-only pass to choose a sample size, then the scaled bitmap.
     * Any exception returns null, which onActivityResult reports as a picture that could not be
     * read.
     */
    private Bitmap imageFromUri(Uri selectedImage)
    {
        Bitmap retImage = null;
        try
        {
            InputStream imageStream = getContentResolver().openInputStream(selectedImage);

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(imageStream, null, o);
            imageStream.close();

            // smallest sample size that keeps both sides under 640 px
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Raises scale until both integer-divided sides are under 640. Example: 2000 by 1500
            // gives 666 at scale 3, which is not under 640, so scale becomes 4 (500 by 375).
            while (true) {
                if (width_tmp / scale < 640 && height_tmp / scale < 640) {
                    break;
                }
                scale++;
            }

            // The bounds pass consumed the first stream, so the image is opened again for the real
            // decode.
            imageStream = getContentResolver().openInputStream(selectedImage);

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            retImage = BitmapFactory.decodeStream(imageStream, null, o2);
            imageStream.close();
        }
        catch(Exception e)
        {
        }
        return  retImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only request 10001 from the logo picker is handled; any other code reaches the default
        // break.
        switch(requestCode)
        {
            case 10001:
                if(resultCode == RESULT_OK)
                {
                    // The picked image is downscaled and written as PNG at quality 100, replacing
                    // any existing logo.png. A null bitmap gives the err_get_picture alert
                    // instead.
                    Uri selectedImage = imageReturnedIntent.getData();
                    try
                    {
                        Log.i("ACTIVITY_SELECT_IMAGE", selectedImage.toString());
                        Bitmap bm = imageFromUri(selectedImage);
                        // save image to file
                        if(bm != null)
                        {
                            try
                            {
                                File logoFile = new File(getFilesDir(), "logo.png");
                                FileOutputStream out = new FileOutputStream(logoFile);
                                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.close();
                                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                                alertDialog.setTitle(getString(R.string.app_name));
                                alertDialog.setMessage(getString(R.string.logo_saved));
                                alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                            alertDialog.setTitle(getString(R.string.app_name));
                            alertDialog.setMessage(getString(R.string.err_get_picture));
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            });
                            alertDialog.show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Reached through the observer after the support check in onBackPressed; a supported result
     * does nothing.
     */
    public void onBillingChecked(boolean supported) {
        if (!supported) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(getString(R.string.warning_billing_not_supported));
            alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            ((Button)findViewById(R.id.googlePlay)).setEnabled(false); // Billing not supported, so disable this button.
        }
    }

    /**
     * Ignores its arguments and rereads the stored transactions through updatePaymentView.
     */
    public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
        updatePaymentView();
    }

    public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
        // not used
    }

    public void onSubscriptionChecked(boolean supported) {
        // not used
    }

    /**
     * A purchased premium product in the first stored transaction hides the payment view and marks
     * Global paid; any other result shows the payment view. Restore alerts appear only while
     * isRestoring is set. In both cases the progress dialog is closed and isRestoring cleared,
     * which keeps the restore timer from showing its failure alert.
     */
    private void updatePaymentView() {
        List<Transaction> transactions = BillingController.getTransactions(this);
        Transaction t = transactions.get(0); // only the first transaction is checked
        if (t.purchaseState == Transaction.PurchaseState.PURCHASED && t.productId.equals("com.welrenia.mobilrapport.premium")) {
            if (isRestoring) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.app_name));
                alertDialog.setMessage(getString(R.string.warning_restore_success));
                alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            paymentView.setVisibility(View.GONE);
            globalVariables.isPaid = true;
            globalVariables.saveData();
        }
        else
        {
            paymentView.setVisibility(View.VISIBLE);
            if (isRestoring) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.app_name));
                alertDialog.setMessage(getString(R.string.warning_restore_failed));
                alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        isRestoring = false;
    }

    public void layoutsClicked(View v)
    {
        Intent i = new Intent(this, ReportLayoutActivity.class);
        startActivity(i);
    }

    /**
     * Sends the passcode typed in the popup to the service off the main thread and turns the
     * numeric answer into a marker string. onPostExecute turns that string into stored state or an
     * alert.
     */
    private class ActivatePassCode extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(RegisterActivity.this, "", getString(R.string.loading), true, false);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            String errorText = "";
            Boolean isActive = true;
            try{
                // If this check throws, isActive stays true, so the service call still runs and
                // its result replaces the message set below.
                isActive = Global.checkInternet(RegisterActivity.this);
            }
            catch (Exception ex)
            {
                errorText = getString(R.string.no_internet);
            }
            if(isActive)
            {
                try {
                    EditText editText = (EditText) activateDialog.findViewById(R.id.passcode);
                    int result = MobilRapportService.resultForActiveDevice(editText.getText().toString(), globalVariables);
                    // Result codes: 3 becomes NOT_FOUND, 0 OK, 1 the no-internet text, 2 USED. Any
                    // other value leaves the empty string.
                    if (result == 3)
                    {
                        errorText = "NOT_FOUND";
                    }
                    else if (result == 0)
                    {
                        errorText = "OK";
                    }
                    else if (result == 1) {
                        errorText = getString(R.string.no_internet);
                    }
                    else if (result == 2)
                    {
                        errorText = "USED";
                    }
                }
                catch (Exception ex) {
                    errorText = getString(R.string.no_internet);
                }
            }
            else
            {
                errorText = getString(R.string.no_internet);
            }

            return errorText;
        }

        @Override
        protected void onPostExecute(final String errorText)
        {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Only OK, NOT_FOUND and USED lead to a reaction. The no-internet text and the empty
            // string end with just the progress dialog closed.
            if (errorText.equals("OK")) {
                EditText editText = (EditText) activateDialog.findViewById(R.id.passcode);
                globalVariables.setPassCode(editText.getText().toString());
                globalVariables.isPaid = true;
                globalVariables.saveData();
                // A background thread asks the service whether the passcode is a yearly one. A
                // negative answer changes nothing, 1 sets the flag, and any other non-negative
                // value clears it. saveData runs only when the flag actually changes.
                new Thread() {
                    @Override
                    public void run() {
                        if (globalVariables.getPassCode().length() > 0)
                        {
                            int val = MobilRapportService.isYearlyFeePasscode(globalVariables.getPassCode());
                            if (val >= 0)
                            {
                                boolean yearly = false;
                                if (val == 1) yearly = true;
                                if (globalVariables.getIsYearlyFeePasscode() != yearly)
                                {
                                    globalVariables.setIsYearlyFeePasscode(yearly);
                                    globalVariables.saveData();
                                }
                            }
                        }
                    }
                }.start();
                reloadProfileInfo();
                Global.showAlert(RegisterActivity.this, getString(R.string.unlock_alert_activated));
                activateDialog.dismiss();
            }
            else if (errorText.equals("NOT_FOUND"))
            {
                Global.showAlert(RegisterActivity.this, getString(R.string.unlock_alert_not_found));
            }
            else if (errorText.equals("USED"))
            {
                // For USED the user chooses: Yes runs DeactivateThenActivePassCode with the same
                // typed passcode, No only closes the question.
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                builder.setMessage(getString(R.string.unlock_alert_deactive_then_active))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                new DeactivateThenActivePassCode().execute();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Deactivates the typed passcode and, if that succeeds, activates it again for this device,
     * with the same result mapping as ActivatePassCode.
     */
    private class DeactivateThenActivePassCode extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(RegisterActivity.this, "", getString(R.string.loading), true, false);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            String errorText = "";
            Boolean isActive = true;
            try{
                isActive = Global.checkInternet(RegisterActivity.this);
            }
            catch (Exception ex)
            {
                errorText = getString(R.string.no_internet);
            }

            if(isActive)
            {
                try
                {
                    EditText editText = (EditText) activateDialog.findViewById(R.id.passcode);
                    boolean result = MobilRapportService.deactiveDevice(editText.getText().toString());
                    if (result)
                    {
                        int activeResult = MobilRapportService.resultForActiveDevice(editText.getText().toString(), globalVariables);
                        // The no-internet text is the default for answers outside 0 to 3. Codes 1
                        // and 2 become fixed strings that onPostExecute shows as they are.
                        errorText = getString(R.string.no_internet);
                        if (activeResult == 3)
                        {
                            errorText = "NOT_FOUND";
                        }
                        else if (activeResult == 0)
                        {
                            errorText = "OK";
                        }
                        else if (activeResult == 1)
                        {
                            errorText = "kActivateUnknow";
                        }
                        else if (activeResult == 2)
                        {
                            errorText = "kActivateUsed";
                        }
                    }
                    else
                    {
                        errorText = "Can not deactive";
                    }
                }
                catch (Exception ex)
                {
                    errorText = getString(R.string.no_internet);
                }
            }
            else
            {
                errorText = getString(R.string.no_internet);
            }

            return errorText;
        }

        @Override
        protected void onPostExecute(final String errorText)
        {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Success stores the passcode and sets isPaid, but unlike ActivatePassCode it does not
            // refresh the yearly flag.
            if (errorText.equals("OK")) {
                EditText editText = (EditText) activateDialog.findViewById(R.id.passcode);
                globalVariables.setPassCode(editText.getText().toString());
                globalVariables.isPaid = true;
                globalVariables.saveData();
                reloadProfileInfo();
                Global.showAlert(RegisterActivity.this, getString(R.string.unlock_alert_activated));
                activateDialog.dismiss();
            }
            else if (errorText.equals("NOT_FOUND"))
            {
                Global.showAlert(RegisterActivity.this, getString(R.string.unlock_alert_not_found));
            }
            else
            {
                // Every other outcome, including a failed deactivation, is shown as its raw text.
                Global.showAlert(RegisterActivity.this, errorText);
            }
        }
    }

    /**
     * Releases the stored passcode through the service. On success the passcode is cleared and
     * paid status is dropped.
     */
    private class DeactivatePassCode extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(RegisterActivity.this, "", getString(R.string.loading), true, false);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            String errorText = "";
            Boolean isActive = true;
            try{
                isActive = Global.checkInternet(RegisterActivity.this);
            }
            catch (Exception ex) {
                // The looked-up text is not kept and isActive stays true, so the service call
                // below still decides the outcome.
                getString(R.string.no_internet);
            }

            if(isActive)
            {
                try
                {
                    boolean result = MobilRapportService.deactiveDevice(globalVariables.getPassCode());
                    if (result) {
                        errorText = "OK";
                    }
                    else
                    {
                        // A false answer from the service is reported as NOT_FOUND.
                        errorText = "NOT_FOUND";
                    }
                }
                catch (Exception ex)
                {
                    errorText = getString(R.string.no_internet);
                }
            }
            else
            {
                errorText = getString(R.string.no_internet);
            }

            return errorText;
        }

        @Override
        protected void onPostExecute(final String errorText)
        {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (errorText.equals("OK"))
            {
                // isPaid is reset no matter how it was set, and the cleared passcode brings back
                // the activate label and the Google Play option.
                globalVariables.setPassCode("");
                globalVariables.isPaid = false;
                globalVariables.saveData();
                reloadProfileInfo();
                Global.showAlert(RegisterActivity.this, getString(R.string.unlock_alert_deactivated));
                activateDialog.dismiss();
            }
            else
            {
                if (errorText.equals("NOT_FOUND"))
                {
                    Global.showAlert(RegisterActivity.this, getString(R.string.unlock_alert_not_found));
                }
                else if (errorText.equals("USED"))
                {
                    Global.showAlert(RegisterActivity.this, getString(R.string.unlock_alert_used));
                }
                else
                {
                    Global.showAlert(RegisterActivity.this, errorText);
                }
            }
        }
    }
}
