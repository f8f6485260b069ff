/*
 * Shows a list of doctors whose details arrive as parallel string arrays in the launching intent's
 * extras, and lets the user narrow the list to one department chosen from names fetched in the
 * background. onCreate copies the arrays into static fields, binds them to a DoctorListAdapter and
 * starts an AllDepartment task; when that task succeeds, alldep becomes the item list of the
 * picker dialog. Picking a department sets SortingFlag in the shared Model and calls sortDocList,
 * which rebuilds the adapter from filtered copies and records each kept row's original index.
 * onItemClick reads SortingFlag to decide whether a tapped position indexes the full arrays or the
 * filtered ones, then hands that doctor's fields to DoctorProfile.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.DoctorListAdapter;
import com.netconnect.NetworkInformation;
import com.netconnect.WebServices;
import com.parsing.Parser;
import com.values.AppUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The activity is its own row-click listener; onCreate registers it on the list view.
 */
public class DoctorList extends Activity implements AdapterView.OnItemClickListener {

    DoctorListAdapter adapter;
    ListView doctorlist;
    /**
     * Parallel arrays from the intent extras: index i in every array describes the same doctor, so
     * each must be at least as long as dname, which sortDocList loops over, and drid, which gives
     * the initial count.
     */
    static String[] drid, dname, specilization, draddress, drimage, drclinicname, drinformation, dremail, drcontactnum, drdept, dreducation,
            drclinicid,dreduflag,dredutext;
    RelativeLayout lay;
    String selectedHospno;
    Model model;
    EditText Department;
    /**
     * Reset at the start of each background run, so a run that never reaches the parser returns ""
     * rather than an earlier result.
     */
    static String parserResp = "";
    /**
     * Dialog id shared by showDialog, onCreateDialog and removeDialog for the department picker.
     */
    private final int DEP = 1;
    AllDepartment allDepartmentTask;
    static String response;
    static String addressfield;
    static String departmentflag;
    static int dtrcount;
    EditText doctorcount;
    /**
     * alldep stays null until the department task reports success.
     */
    static String[] alldep,alldepid;
    private Boolean neterror  = false;
    static String[] depid;
    /**
     * Compared with each drdept entry by exact, case-sensitive equals in sortDocList.
     */
    static String selecteddep = "";
    /**
     * NameArray through AddressArray hold only the filtered doctors; row p of the filtered list is
     * index p in each of them.
     */
    static String[] NameArray;
    static String[] DepArray;
    static String[] ClinicNameArray;
    static String[] ImageArray;
    static String[] IdArray;
    static String[] SpecArray;
    static String[] AddressArray;
    /**
     * Scratch lists cleared and refilled on every filter run, then copied into the static arrays
     * above.
     */
    ArrayList<String> DocNameList = new ArrayList<>();
    ArrayList<String> DocIdLst=new ArrayList<>();
    ArrayList<String> DocAddressList=new ArrayList<>();
    ArrayList<String> DocSpecList=new ArrayList<>();
    ArrayList<String> DocImageList=new ArrayList<>();
    ArrayList<String> DocDepList=new ArrayList<>();
    ArrayList<String> DocClinicList=new ArrayList<>();
    // positions of the filtered doctors in the full arrays
    ArrayList<Integer> DocIndexList=new ArrayList<>();
    static String selectedDepid="";
    Collection collection;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorlist);
        Bundle bun = getIntent().getExtras();
        doctorlist =    (ListView) findViewById(R.id.docList);
        lay = (RelativeLayout) findViewById(R.id.drlistlay);
        doctorlist.setOnItemClickListener(this);
        Department = (EditText) findViewById(R.id.hosplist);

        drid =   bun.getStringArray("DrId");
        dname = bun.getStringArray("DrName");
        specilization = bun.getStringArray("DrSpec");
        draddress = bun.getStringArray("DrAddress");
        drimage = bun.getStringArray("DrImage");
        drinformation = bun.getStringArray("DrInfo");
        dremail = bun.getStringArray("DrEmail");
        drcontactnum = bun.getStringArray("DrContact");
        drdept = bun.getStringArray("DrDept");
        dreducation = bun.getStringArray("DrEdu");
        drclinicid = bun.getStringArray("DrCId");
        dreduflag = bun.getStringArray("Dreduflag");
        dredutext =bun.getStringArray("Dredutext");
        drclinicname = bun.getStringArray("DrClinicName");


        // Model is the shared application object; its address and depflag settings are passed to
        // the adapter to control what each row shows.
        model=(Model)getApplicationContext();
        addressfield=model.address;
        departmentflag=model.depflag;
        System.out.println("addressfield"+addressfield);
        // The first adapter shows every doctor from the full arrays.
        adapter = new DoctorListAdapter(DoctorList.this, drid, dname, specilization, draddress, drimage, drclinicname, addressfield, drdept,departmentflag);

        doctorlist.setAdapter(adapter);

        allDepartmentTask=new  AllDepartment();

        //UI for header
        final View v = findViewById(R.id.hp2);
        TextView htext = (TextView) v.findViewById(R.id.htext);
        // The same screen serves two entry points, and the Model flag chooses the header wording.
        if(model.docListLabelFlag){
            htext.setText("Request Appoinment");
        }else{
            htext.setText("Find Doctor");
        }



        //For displaying no of doctor
        doctorcount =(EditText) v.findViewById(R.id.countIcon);
        doctorcount.setVisibility(View.VISIBLE);

        // The header count starts as the full number of doctors and is replaced after each filter.
        dtrcount=drid.length;
        doctorcount.setText(Integer.toString(dtrcount));

        // calling for department list
        if (allDepartmentTask.getStatus() != AsyncTask.Status.RUNNING) {
            System.out.println("reached inside follower ");
            allDepartmentTask.execute("");
        }


        // SortingFlag lives on the shared Model, so it is reset each time this screen is created,
        // making taps index the unfiltered arrays until a department is picked.
        model.SortingFlag = false; // sets for getting all the doctors

        View view = findViewById(R.id.fp2);  /*dashboard image shown as selected*/
        ImageButton dashboardimage=(ImageButton)view.findViewById(R.id.dashboard);
        dashboardimage.setBackgroundResource(R.drawable.dashbuttonselecterselected);
        // Runs for every touch event on the field, not just a single tap; returning false leaves
        // the EditText's own touch handling in place.
        Department.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("reached state");
                showDialog(DEP);
                return false;
            }
        });
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case DEP:
                AlertDialog.Builder builder= new AlertDialog.Builder(this);
                builder.setTitle("Select department");
                builder.setItems(alldep, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Selecting an item both shows the choice in the field and immediately
                        // refilters the list.
                        Department.setText(alldep[item]);
                        selecteddep = alldep[item];
                        System.out.println("selectedstateid="+selectedDepid);
                        model.SortingFlag=true;
                        sortDocList();
                    }
                });
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    /**
     * Keeps each index i whose drdept[i] equals selecteddep, copies that doctor's list fields and
     * stores i in DocIndexList. Example: with drdept {"ENT","Cardiology","ENT"} and "ENT" chosen,
     * DocIndexList becomes [0, 2], NameArray is {dname[0], dname[2]}, and filtered row 1 maps back
     * to full index 2.
     */
    public void sortDocList(){
        System.out.println("sort listtttt");
        DocNameList.clear();
        DocClinicList.clear();
        DocDepList.clear();
        DocImageList.clear();
        DocIdLst.clear();
        DocSpecList.clear();
        DocAddressList.clear();
        DocIndexList.clear();


        for(int i=0;i<dname.length;i++){
            System.out.println("dep====="+drdept[i]);
            System.out.println("Department.getText()"+Department.getText());
            if(drdept[i].equals(selecteddep)){
                System.out.println("if loop");
                DocNameList.add(dname[i]);
                DocClinicList.add(drclinicname[i]);
                DocDepList.add(drdept[i]);
                DocImageList.add(drimage[i]);
                DocIdLst.add(drid[i]);
                DocSpecList.add(specilization[i]);
                DocAddressList.add(draddress[i]);
                DocIndexList.add(i);
            }

        }

        // Each array is sized to the match count, so toArray fills it in place instead of
        // allocating another.
        NameArray= new String[DocNameList.size()];
        DepArray= new String[DocNameList.size()];
        ClinicNameArray= new String[DocNameList.size()];
        ImageArray= new String[DocNameList.size()];
        IdArray= new String[DocNameList.size()];
        SpecArray= new String[DocNameList.size()];
        AddressArray= new String[DocNameList.size()];

        NameArray = DocNameList.toArray(NameArray);
        DepArray = DocDepList.toArray(DepArray);
        ClinicNameArray = DocClinicList.toArray(ClinicNameArray);
        ImageArray = DocImageList.toArray(ImageArray);
        IdArray = DocIdLst.toArray(IdArray);
        SpecArray = DocSpecList.toArray(SpecArray);
        AddressArray = DocAddressList.toArray(AddressArray);
        System.out.println("name array====="+NameArray.length);
        // A new adapter replaces the old one, so the list, header count and tap mapping all follow
        // the filtered arrays.
        adapter = new DoctorListAdapter(DoctorList.this, IdArray, NameArray, SpecArray, AddressArray, ImageArray, ClinicNameArray, addressfield,DepArray,departmentflag);
        doctorlist.setAdapter(adapter);
        dtrcount =NameArray.length;
        doctorcount.setText(Integer.toString(dtrcount));

        // With no match, a non-cancelable alert appears; its Ok button clears the department
        // field, while SortingFlag stays true and the empty list remains shown.
        if(AddressArray.length==0)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set dialog message
            alertDialogBuilder
                    .setMessage("No doctor found")
                    .setCancelable(false)
                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // close the dialog and clear the department field

                            dialog.cancel();
                            Department.setText("");

                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        System.out.println("pos clicked===="+position);
        System.out.println("docto r education in click==="+dreduflag[position]);
        model.hospnofmdoctorlist=selectedHospno;
        if(model.SortingFlag==false){
            Intent i = new Intent(DoctorList.this, DoctorProfile.class);
            Bundle bundle = new Bundle();
            bundle.putString("DrId", drid[position]);
            bundle.putString("DrName", dname[position]);
            bundle.putString("DrSpec", specilization[position]);
            bundle.putString("DrAddress", draddress[position]);
            bundle.putString("DrImage", drimage[position]);
            bundle.putString("DrInfo", drinformation[position]);
            bundle.putString("DrEmail", dremail[position]);
            bundle.putString("DrContact", drcontactnum[position]);
            bundle.putString("DrDept", drdept[position]);
            bundle.putString("DrEdu", dreducation[position]);
            bundle.putString("DrCId", drclinicid[position]);
            bundle.putString("DrEduflag", dreduflag[position]);
            bundle.putString("DrEdutext",dredutext[position]);
            bundle.putString("DrClinic", drclinicname[position]);
            i.putExtras(bundle);
            startActivity(i);
        }else{
            int index = DocIndexList.get(position);
            Intent i = new Intent(DoctorList.this, DoctorProfile.class);
            Bundle bundle = new Bundle();
            bundle.putString("DrId", IdArray[position]);
            bundle.putString("DrName", NameArray[position]);
            bundle.putString("DrSpec", SpecArray[position]);
            bundle.putString("DrAddress", AddressArray[position]);
            bundle.putString("DrImage", ImageArray[position]);
            bundle.putString("DrInfo", drinformation[index]);
            bundle.putString("DrEmail", dremail[index]);
            bundle.putString("DrContact", drcontactnum[index]);
            bundle.putString("DrDept",DepArray[position]);
            bundle.putString("DrEdu", dreducation[index]);
            bundle.putString("DrCId", drclinicid[index]);
            bundle.putString("DrEduflag", dreduflag[index]);
            bundle.putString("DrEdutext",dredutext[index]);
            bundle.putString("DrClinic", ClinicNameArray[position]);
            i.putExtras(bundle);
            startActivity(i);
        }
    }
    /**
     * Dispatches the footer buttons by view id; any other id throws RuntimeException.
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
                AppUtils utilsNew =new AppUtils(DoctorList.this);
                System.out.println("check sign about us ="+ utilsNew.getLoginuserid());
                // A non-empty stored login id opens EditProfile; otherwise the user goes to
                // Signin.
                if (!utilsNew.getLoginuserid().equals("")) {
                    System.out.println("check sign2");
                    Intent n = new Intent(DoctorList.this, EditProfile.class);
                    startActivity(n);
                }else{
                    Intent i1 = new Intent(DoctorList.this, Signin.class);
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
                else   Toast.makeText(DoctorList.this, "No phone number found...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.dashboard:
                //handle dashboard button pressed code
                Intent i1 = new Intent(DoctorList.this, Dashboard.class);
                startActivity(i1);
                break;

            case R.id.info:
                //handle About button pressed code
                Intent i2 = new Intent(DoctorList.this, Info.class);
                startActivity(i2);
                break;

            default:
                throw new RuntimeException("Unknow button ID");
        }
    }
    public void settings(View view){
        Intent i = new Intent(DoctorList.this, Signin.class);
        startActivity(i);
    }
    ///////////////////////////////////////////// For Department list//////////////////////////////////////////////////////
    private class AllDepartment extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            parserResp = "";
            try {
                // The network check comes first, so an offline run returns "" with neterror set
                // instead of attempting the request.
                if (NetworkInformation.isNetworkAvailable(DoctorList.this)) {
                    neterror = false;
                    response= WebServices.getDepartmentNames(model.hospid);
                    System.out.println("model hsp id=="+model.hospid);
                    System.out.println("responsee dep fmjnm==="+response);
                    if (response != null) {
                        if (response.length() > 0) {
                            // The parser's return value is kept in the static parserResp and
                            // returned, and onPostExecute checks the result it is handed.
                            parserResp = Parser.AllDepNameResponse(response);
                        }
                    }
                } else {
                    neterror = true;
                    Toast.makeText(DoctorList.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // An exception is only printed, and the method returns whatever parserResp held at
                // that point.
                e.printStackTrace();
            }
            return parserResp;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // "1" is the parser's success code, which makes Parser.depnamelist the picker's
                // item list; a picker built before it arrived is dropped, so the next touch builds
                // it again. Any other value falls through to the network error or the parser's
                // own error message.
                if (result.equals("1")) {
                    alldep = Parser.depnamelist;
                    removeDialog(DEP);
                    System.out.println("dep len="+alldep.length);
                    System.out.println("allsep"+alldep[0]);
                } else if (neterror) {
                    Toast.makeText(DoctorList.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
                } else {
                    String error = Parser.getDepError();
                    Toast.makeText(DoctorList.this,error, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
            // An AsyncTask instance can execute only once, so a fresh one is stored after each
            // run.
            allDepartmentTask = new AllDepartment();
        }
    }
    @Override
    public void onBackPressed() {
        // Back simply finishes this activity.
        DoctorList.this.finish();
    }
}
