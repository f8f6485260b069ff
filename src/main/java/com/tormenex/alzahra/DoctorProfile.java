/*
 * Shows one doctor's profile built from the single-string extras that the list screen sends, and
 * offers appointment booking to logged-in users. onCreate copies each extra into a static field
 * and fills the text views. It also renders the free-form information as HTML in a WebView using a
 * bundled font, and loads the photo through Picasso. requestAppointment passes the doctor and
 * clinic ids to FixAnAppoitment, or sends the user to Signin with the same extras when no login id
 * is stored. The footer buttons and back handling work the same way as on the list screen.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.ImageLoader;
import com.squareup.picasso.Picasso;
import com.values.AppUtils;

public class DoctorProfile extends Activity{

    TextView txtName,txtqlfcn,txtdept,txthsptl,txtAddress,txtContact,txtEmail,ClinicName,txtSpec,txtProfile;

    WebView txtInfo;

    /**
     * Static fields set from the intent on every onCreate; requestAppointment later reads drid,
     * drclinicid and dname from them.
     */
    static String drid, dname, specilization, draddress, drimage, drinformation,
            dremail, drcontactnum, drdept,dreducation,drclinic,drclinicid,dreduflag,dredutext;

    ImageView facImg;
    static String departmentflag;
    static String selectedHospno;
    Model model;
    /**
     * Kept so requestAppointment can forward the whole incoming extras bundle to Signin.
     */
    Bundle bun;


    ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorprofile);

        bun = getIntent().getExtras();
        drid = bun.getString("DrId");
        dname = bun.getString("DrName");
        specilization = bun.getString("DrSpec");
        draddress = bun.getString("DrAddress");
        drimage = bun.getString("DrImage");
        drinformation = bun.getString("DrInfo");
        dremail = bun.getString("DrEmail");
        drcontactnum = bun.getString("DrContact");
        drdept = bun.getString("DrDept");
        dreducation = bun.getString("DrEdu");
        drclinicid = bun.getString("DrCId");
        dreduflag = bun.getString("DrEduflag");
        dredutext = bun.getString("DrEdutext");
        drclinic = bun.getString("DrClinic");
        System.out.println("dr clinic name==="+drclinic);
        txtName = (TextView) findViewById(R.id.txtName);
        txtqlfcn = (TextView) findViewById(R.id.txtqlfcn);
        txtdept = (TextView) findViewById(R.id.txtdept);
        txthsptl = (TextView) findViewById(R.id.txthsptl);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtContact = (TextView) findViewById(R.id.txtContact);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtInfo = (WebView) findViewById(R.id.txtInfo);
        ClinicName = (TextView) findViewById(R.id.txtClinicname);
        facImg = (ImageView) findViewById(R.id.facImg);
        txtSpec=(TextView)findViewById(R.id.txtspecilization);
        model = (Model)getApplicationContext();
        departmentflag=model.depflag;

        txtName.setText(dname);

        ClinicName.setText(drclinic);


        // A "Y" education flag shows the free text dredutext instead of dreducation; the chosen
        // value is trimmed, so it must be non-null.
        if(dreduflag.equals("Y")){
            txtqlfcn.setText(dredutext.trim());
        }else{
            txtqlfcn.setText(dreducation.trim());
        }

        txtSpec.setText(specilization);
        // The Model's depflag "Y" shows the department; otherwise INVISIBLE hides the text but
        // keeps its space in the layout, unlike GONE.
        if(departmentflag.equals("Y")){
            txtdept.setText(drdept);
        }else{
            txtdept.setVisibility(View.INVISIBLE);
        }

        txtAddress.setText(draddress);
        txtContact.setText(drcontactnum);
        String PAGE_HTML1="<?xml version='1.0' encoding='utf-8'?><html>\n" +
                " <style type=\"text/css\"> \n" +
                " @font-face { \n" +
                " font-family: MyFont; \n" +
                " src: url(\"file:///android_asset/bariol-regular.ttf\") \n" +
                " } \n" +
                " body { \n" +
                " font-family: MyFont; \n" +
                " text-align: justify; \n" +
                " } \n" +
                " </style> \n" +  " <body>\n"
                +drinformation+" </body>\n" + "</html>";
        // The last argument is the history URL, given here as the literal text "null".
        txtInfo.loadDataWithBaseURL("file:///android_asset/",PAGE_HTML1,"text/html","UTF-8","null");
        // Transparent, so the layout background shows behind the WebView.
        txtInfo.setBackgroundColor(Color.TRANSPARENT);
        // Picasso fetches drimage asynchronously and sets it on facImg when it arrives.
        Picasso.with(this).load(drimage).into(facImg);

        // The email is rendered as a mailto link, and LinkMovementMethod makes that link respond
        // to taps.
        txtEmail.setText(Html.fromHtml("<a href=\"mailto:"+dremail+"\">Email: "+dremail+"</a>"));
        txtEmail.setMovementMethod(LinkMovementMethod.getInstance());


        //UI for header
        View v = findViewById(R.id.hp2);
        TextView htext = (TextView) v.findViewById(R.id.htext);
        htext.setText("Doctor Profile");


        View view = findViewById(R.id.fp2);  /*dashboard image shown as selected*/
        ImageButton dashboard=(ImageButton)view.findViewById(R.id.dashboard);
        dashboard.setBackgroundResource(R.drawable.dashbuttonselecterselected);

    }

    /**
     * Booking needs a stored login id; the appointment screen receives only the doctor id, clinic
     * id and name.
     */
    public void requestAppointment(View view){

        AppUtils utils= new AppUtils(DoctorProfile.this);
        String userid=utils.getLoginuserid();
        // A null or empty user id counts as logged out.
        if(userid!=null && userid.length()>0){
            Intent i = new Intent(DoctorProfile.this, FixAnAppoitment.class);
            Bundle bundle = new Bundle();
            bundle.putString("DrId", drid);
            bundle.putString("DrCId", drclinicid);
            bundle.putString("DrName", dname);
            i.putExtras(bundle);
            startActivity(i);
        }else{
            Toast.makeText(DoctorProfile.this,"You must login to perform this action.",Toast.LENGTH_LONG).show();
            Intent i = new Intent(DoctorProfile.this, Signin.class);
            // Forwards every extra this screen received, so Signin gets the full doctor details.
            i.putExtras(bun);
            startActivity(i);
        }
    }

    /**
     * Same footer dispatch as the list screen; an unrecognized view id throws RuntimeException.
     */
    public void footerClick(View v) {
        switch (v.getId()) {
            case R.id.website:
                //handle new button pressed code
                Model state = (Model)getApplicationContext();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(state.getURL()));
                startActivity(i);
                break;

            case R.id.settings:
                //handle Settings button pressed code
                AppUtils utilsNew =new AppUtils(DoctorProfile.this);
                System.out.println("check sign about us ="+ utilsNew.getLoginuserid());
                if (!utilsNew.getLoginuserid().equals("")) {
                    System.out.println("check sign2");
                    Intent n = new Intent(DoctorProfile.this, EditProfile.class);
                    startActivity(n);
                }else{
                    Intent i1 = new Intent(DoctorProfile.this, Signin.class);
                    startActivity(i1);
                }
                break;

            case R.id.callbutton:
                //handle callbutton button pressed code
                String selectedHospno=model.hospitalDetails.emergncyno[model.currentHospital];
                if(selectedHospno!=null && selectedHospno.length()>0) {
                    String telNo = selectedHospno;
                    try {
                        System.out.println("telNo======" + telNo);
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + telNo));
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {
                        Log.e("dialing-example", "Call failed", activityException);
                    }
                }
                else   Toast.makeText(DoctorProfile.this, "No phone number found...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.dashboard:
                //handle dashboard button pressed code
                Intent i1 = new Intent(DoctorProfile.this, Dashboard.class);
                startActivity(i1);
                break;

            case R.id.info:
                //handle About button pressed code
                Intent i2 = new Intent(DoctorProfile.this, Info.class);
                startActivity(i2);
                break;

            default:
                throw new RuntimeException("Unknow button ID");
        }
    }
    public void settings(View view){
        Intent i = new Intent(DoctorProfile.this, Signin.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        DoctorProfile.this.finish();
    }

};
