/*
 * Base activity that connects the app to the Firebase Realtime Database and handles logout and
 * runtime permissions. onCreate points static references at the /UserDetail and /RideRequest nodes
 * and at the driver's own node, keyed by the driver id held in Pref. It then listens on that node,
 * copying each snapshot into Const.driverDataFirebase and passing it to
 * Const.fireBaseDataChangeInterface. The static helpers read references that onCreate sets. The
 * exception is updateDriverDataOnFirebase, which creates its own reference when its write throws.
 * isPermissionGranted requests any missing permission, and onRequestPermissionsResult opens the
 * app's settings page if one is denied.
 */
package com.app.hello_ride_driver.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.hello_ride_driver.R;
import com.app.hello_ride_driver.firebase_data.DriverDataFirebase;
import com.app.hello_ride_driver.firebase_data.FirebaseKey;
import com.app.hello_ride_driver.firebase_data.UserData;
import com.app.hello_ride_driver.utils.Const;
import com.app.hello_ride_driver.utils.Pref;
import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class AbaseActivity extends AppCompatActivity
{
    /**
     * Every instance shares these statics, and each onCreate reassigns them, so they hold whatever
     * the most recently created instance set.
     */
    public static DatabaseReference databaseReferenceForDriverDetails;
    /**
     * Points at /UserDetail/<driver id>/token. The id is read when onCreate runs, so the path
     * changes only when another onCreate runs.
     */
    public static DatabaseReference databaseReferenceForToken;
    public static DatabaseReference databaseReferenceRideRequest;
    public static DatabaseReference databaseforislogin = null;
    public static DatabaseReference mDatabase;
    /**
     * Token watcher built by tokenChangeListner. Because it is static, each call replaces the
     * previous one.
     */
    public static ValueEventListener valueEventListener;
    public static Window window;
    String savedToken;
    /**
     * Permissions that isPermissionGranted checks on Android M and later.
     */
    public final String[] permissionList = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE };
    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's own
     * permission request.
     */
    final int REQUEST_PERMISSION = 555;
    public FirebaseDatabase firebaseDatabase = null;
    /**
     * The permissions found missing by the last isPermissionGranted call.
     */
    ArrayList<String> permissionWhichNotAllow = new ArrayList<>();
    /**
     * Token last read from the server by the token watcher, which compares it with savedToken.
     */
    String serverToken;
    /**
     * The listeners this instance added in onCreate, and the driver node it listens on; onDestroy
     * removes them.
     */
    DatabaseReference driverDataReference;
    ValueEventListener driverDataListener, rideRequestListener;

    /**
     * Loads the image at url into imgView with Glide, showing ic_user if the load fails. Any
     * exception thrown while setting up the load is printed and swallowed.
     */
    public static void loadImageFromUrl(Context context, String url, ImageView imgView) {
		try {
			Glide.with(context).load(url).error(R.drawable.ic_user).into(imgView);
		} catch (Exception e) {e.printStackTrace();}
	}
    /**
     * When isTokenExpire is true, the islogin flag on the server is left untouched; otherwise it
     * is set to "0" before Pref.logout runs. context must be an Activity, because the last step
     * casts it and finishes it.
     */
    public static void logout(Context context, boolean isTokenExpire) {
		if (!isTokenExpire)updateDriverDataOnFirebase(context, FirebaseKey.islogin, "0");
		Pref.logout(context);
		startLoginScreen(context);
		((Activity)context).finish();
	}

    private static void startLoginScreen(Context context) {
		// setFlags replaces the CLEAR_TOP flag added just before it, so the intent carries only
		// NEW_TASK and CLEAR_TASK, which clear the whole back stack.
		context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

    public static void removeFirebaseRequest(Context context)
    {
        // Deletes the ride request under the key saved in Pref, or under child "0" when no key is
        // saved. databaseReferenceRideRequest must already have been set by onCreate.
        databaseReferenceRideRequest.child(Pref.getStringValue(context, Const.PREF_REQUESTKEYFORFIREBASE, "0")).removeValue();
    }

    public static void updateDriverDataOnFirebase(Context context, String key, String value)
    {
    	try
        {
            String userid = Pref.getStringValue(context, Const.PREF_DRIVER_ID, "0");
    		// A driver id of "0" means none is stored, so nothing is written.
    		if (!userid.equalsIgnoreCase("0"))		databaseReferenceForDriverDetails.child(userid).child(key).setValue(value);
        }
        catch (Exception e)
        {
            // reference may not be initialised yet; create it and retry
        	databaseReferenceForDriverDetails = FirebaseDatabase.getInstance().getReference("/UserDetail");
            String userid = Pref.getStringValue(context, Const.PREF_DRIVER_ID, "0");
            if (!userid.equalsIgnoreCase("0")){
            	databaseReferenceForDriverDetails.child(userid).child(key).setValue(value);
                // Only this retry path logs the exception that caused it.
                Log.e("FirebaseError-->>", "update time:- " + e.toString());
            }
        }
    }

    /**
     * Writes value under key in the ride request named by Const.requestKeyForFirebase; a failure
     * is only logged. The UserData returned is newly constructed and is not filled from the
     * server.
     */
    public static UserData updateDriverDataOnFirebaseAtRideRequest(String key, String value)
    {
        UserData userData = new UserData();
        try
        {
            databaseReferenceRideRequest.child(Const.requestKeyForFirebase).child(key).setValue(value);
        }
        catch (Exception e)
        {
            Log.e("FirebaseError-->>", "update time:- " + e.toString());
        }
        return userData;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Firebase must be initialised before FirebaseDatabase.getInstance is called below.
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_abase);
        // Read once, here. If no id is stored, "0" is used, so the node paths below end in /0.
        String userid = Pref.getStringValue(this, Const.PREF_DRIVER_ID, "0");
        this.firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReferenceForDriverDetails = this.firebaseDatabase.getReference("/UserDetail");
        databaseReferenceRideRequest = this.firebaseDatabase.getReference("/RideRequest");
        databaseReferenceForToken = this.firebaseDatabase.getReference("/UserDetail/" + userid + "/token");
        databaseforislogin = this.firebaseDatabase.getReference("/UserDetail/" + userid);
        try
        {
            mDatabase = FirebaseDatabase.getInstance().getReference("/UserDetail/" + userid);
        	ValueEventListener postListener = new ValueEventListener()
            {
                public void onCancelled(DatabaseError databaseError)
                {
                    Log.e("error-->", databaseError.toString());
                }

                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    try
                    {
                    	// An empty node yields null, which is stored and passed on. If mapping
                    	// throws, the error is logged and Const.driverDataFirebase keeps its
                    	// previous value.
                    	DriverDataFirebase post = dataSnapshot.getValue(DriverDataFirebase.class);
                        Const.driverDataFirebase = post;
                        if (Const.fireBaseDataChangeInterface != null)Const.fireBaseDataChangeInterface.onUpdateDriverDataFirebase(post);
                     }
                    catch (Exception e)
                    {
                        Log.e("error-->>", e.toString());
                    }
                }
            };
            // Each onCreate registers another listener, removed again by onDestroy.
            driverDataReference = mDatabase;
            driverDataListener = mDatabase.addValueEventListener(postListener);
        }
        catch (Exception e)
        {
            Log.e("error-->>", e.toString());
        }
        try
        {
    		ValueEventListener postListener = new ValueEventListener()
            {
                public void onCancelled(DatabaseError databaseError)
                {
                    Log.e("error-->", databaseError.toString());
                }

                // Snapshots of /RideRequest are ignored; only cancellation errors are logged.
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                }
            };
            rideRequestListener = databaseReferenceRideRequest.addValueEventListener(postListener);
        }
        catch (Exception e)
        {
            Log.e("error-->>", e.toString());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes only the listeners this instance added. The null checks cover an onCreate that
        // threw before it registered them.
        if (driverDataListener != null) driverDataReference.removeEventListener(driverDataListener);
        if (rideRequestListener != null) databaseReferenceRideRequest.removeEventListener(rideRequestListener);
    }

    /**
     * Only builds the watcher and stores it in valueEventListener. Nothing reacts to token changes
     * until a caller registers it on a reference.
     */
    public void tokenChangeListner()
    {
        try
        {
            valueEventListener = new ValueEventListener(){

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
					serverToken = dataSnapshot.getValue().toString();
					// The saved token defaults to empty when Pref holds none, and the comparison
					// below ignores case.
					savedToken = Pref.getStringValue(getApplicationContext(), Const.PREF_TMP_DRIVER_TOKEN, "");

					Log.e("firebasedata","driver_id   "+Pref.getStringValue(AbaseActivity.this, Const.PREF_DRIVER_ID, ""));

					// token changed on the server: this device was logged out elsewhere
					if (!serverToken.equalsIgnoreCase(savedToken)) {
						logout(AbaseActivity.this, true);
					}

				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
				}

            };
        }
        catch (Exception e)
        {
            Log.e("error-->>", e.toString());
        }
    }

    /**
     * Returns true below Android M, where permissions are granted at install. Otherwise it
     * rebuilds permissionWhichNotAllow, requests any missing permissions, and returns false while
     * any are missing. So true means all were already granted, and the user's answer arrives later
     * in onRequestPermissionsResult. An exception also returns false.
     */
    public boolean isPermissionGranted()
    {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try
            {
                this.permissionWhichNotAllow.clear();
                for (String permission : this.permissionList)
                {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                        this.permissionWhichNotAllow.add(permission);
                }
                String[] notAllowedArray = this.permissionWhichNotAllow.toArray(new String[this.permissionWhichNotAllow.size()]);
                Log.v("size-->>", "" + this.permissionWhichNotAllow.size());
                if (this.permissionWhichNotAllow.size() != 0)
                {
                    // Runs asynchronously, so the outcome is not known when this method returns.
                    requestPermissions(notAllowedArray, REQUEST_PERMISSION);
                }
            }
            catch (Exception e)
            {
                Log.e("error-->>21", "", e);
                return false;
            }
            if (!this.permissionWhichNotAllow.isEmpty())
                granted = false;
        }
        return granted;
    }

    /**
     * Handles only REQUEST_PERMISSION. The loop reads grantResults at the same indexes as
     * permissions. An interrupted request delivers empty arrays, so nothing opens. Exceptions are
     * logged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
        case REQUEST_PERMISSION:
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    int count = permissions.length;
                    // The first denied entry opens the settings page, once for all denials.
                    for (int i = 0; i < count; i++)
                    {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                        {
                            Toast.makeText(this, "Please Allow Permission..!!!", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package:<this app> URI selects this app's own details page in
                            // Settings.
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            break;
                        }
                    }
                }
            }
            catch (Exception e)
            {
            	Log.e("error-->>25", e.getMessage(), e);
            }
            break;
        default:
            break;
        }
    }
}
