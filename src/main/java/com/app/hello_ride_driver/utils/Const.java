package com.app.hello_ride_driver.utils;

import android.content.Context;
import android.util.Log;

import com.app.hello_ride_driver.firebase_data.DriverDataFirebase;
import com.app.hello_ride_driver.firebase_data.FbDataChangeInterfaceOfRideRequest;
import com.app.hello_ride_driver.firebase_data.FireBaseDataChangeInterface;
import com.app.hello_ride_driver.firebase_data.UserData;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

/**
 * App-wide constants: server settings, action names, answer keys, preference keys, and the
 * in-memory state shared between the screens, the api classes and the Firebase listeners.
 */
public class Const {

    /**
     * Base address of the backend; every action below is posted to BASE_URL + action. It ends
     * with '/'. Runs point it elsewhere with the system property hello_ride.base_url.
     */
    public static String BASE_URL = System.getProperty("hello_ride.base_url", "https://app.backend.example/version_1_2_2/Registration/");
    /**
     * Base address of the directions service; HomeFrag.getUrl adds "json?" and its parameters.
     */
    public static String DIRECTIONS_URL = System.getProperty("hello_ride.directions_url", "https://maps.googleapis.com/maps/api/directions/");

    public enum API_RESULT {SUCCESS, FAIL}

    /**
     * What the toolbar's left icon currently does; kept in currentLogo as its name.
     */
    public enum DRAWER_LOGO {IC_MENU, BACK, CLOSE}

    // action names: the api classes pass these as their tag too, and listeners compare tags by
    // reference, so always use the fields themselves
    public static final String LOGIN_ACTION = "login";
    public static final String LOGOUT_ACTION = "logout";
    public static final String FORGOT_PASSWORD_ACTION = "forgotPassword";
    public static final String resetPassword = "resetPassword";
    public static final String DRIVER_STATUS = "changeDriverStatus";
    public static final String ACCEPT_REQUEST = "acceptRequest";
    public static final String SKIP_REQUEST = "skipRequest";
    public static final String START_TRIP = "startTrip";
    public static final String COMPLETE_TRIP = "completeTrip";
    public static final String USER_REVIEW_REQUEST = "userReview";
    public static final String ShareExperiance = "shareExperience";
    public static final String cancelReasonList = "cancelReasonList";
    public static final String cancelRide = "cancelRide";
    public static final String EARNING = "earning";
    public static final String DRIVER_DEPOSIT = "driverDeposit";
    public static final String driverNotificationList = "driverNotificationList";
    public static final String orderDetail = "orderDetail";
    public static final String UPDATE_USER_INFO = "updateUserInfo";
    public static final String API_FOR_CMS_PAGE = "cmsPage";
    public static final String DRIVER_HELP = "driverHelp";

    // keys of every server answer
    public static final String STATUS = "status";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";

    // fixed request values
    public static final String LANGUAGE_TYPE = "1";
    public static final String APP_TYPE = "2";
    public static final String DEVICE_TYPE = "android";
    public static final String COUNTRY_CODE = "+233";

    // permission request code
    public static final int INTERNET = 101;

    // preference keys of the signed-in driver
    public static final String PREF_DRIVER_ID = "driver_id";
    public static final String PREF_DRIVER_TOKEN = "driver_token";
    public static final String PREF_TMP_DRIVER_TOKEN = "tmp_driver_token";
    public static final String PREF_DRIVER_PASSWORD = "driver_password";
    public static final String PREF_DRIVER_EMAIL = "driver_email";
    public static final String PREF_DRIVER_EMAIL_VERIFY = "driver_email_verify";
    public static final String PREF_DRIVER_PHONE = "driver_phone";
    public static final String PREF_DRIVER_PROFILE = "driver_profile";
    public static final String PREF_DRIVER_IMAGE = "driver_image";
    public static final String PREF_DEVICE_TOKEN = "device_token";
    public static final String PREF_DRIVER_FIRST_NAME = "driver_first_name";
    public static final String PREF_DRIVER_LAST_NAME = "driver_last_name";
    public static final String PREF_DRIVER_ADDRESS = "driver_address";
    public static final String PREF_DRIVER_VEHICLE_MODEL = "driver_vehicle_model";
    public static final String PREF_DRIVER_VEHICLE_NUMBER = "driver_vehicle_number";
    public static final String PREF_DRIVER_LICENCE_NUMBER = "driver_licence_number";
    public static final String PREF_BANK_HOLDER_NAME = "bank_holder_name";
    public static final String PREF_BANK_IFSC_CODE = "bank_ifsc_code";
    public static final String PREF_BANK_ACCOUNT_NUMBER = "bank_account_number";
    public static final String PREF_DRIVER_AVAILABLE = "driver_available";
    public static final String PREF_DRIVER_STATUS = "driver_status";
    public static final String PREF_VEHICLE_TYPE = "vehicle_type";
    public static final String PREF_VEHICLE_COLOR = "vehicle_color";
    public static final String PREF_COMPANY_DRIVER = "company_driver";
    public static final String PREF_DRIVER_TYPE = "driver_type";
    public static final String PREF_CANCEL_PENALTY = "cancel_penalty";
    public static final String PREF_CANCEL_PENALTY_LABEL = "cancel_penalty_label";

    // preference keys of the current ride (cleared by Utils.removeTmpPrefAndOldData)
    public static final String rideRequestId = "ride_request_id";
    public static final String rideRequestUserId = "ride_request_user_id";
    public static final String module_typeKEY = "module_type";
    public static final String notificationTimeKey = "notification_time";
    public static final String rideRequestObjPrefKey = "ride_request_obj";
    public static final String PREF_REQUESTKEYFORFIREBASE = "request_key_for_firebase";
    public static final String PREF_DISPLAY_AMT = "display_amt";
    public static final String PREF_TOTAL_MILE = "total_mile";

    // shared state
    public static String DEVICE_ID = "";
    public static String PREF_DRIVER_ID1 = "";
    public static String PREF_DRIVER_TOKEN1 = "";
    public static String currentLogo = "" + DRAWER_LOGO.IC_MENU;

    /**
     * Placeholder position (the centre of Ghana) used until a real fix arrives; screens treat a
     * position equal to it as "no location yet".
     */
    public static final LatLng defaultGhanaLatLong = new LatLng(7.9465, -1.0232);
    public static double ORIGINE_LAT = defaultGhanaLatLong.latitude;
    public static double ORIGINE_LONG = defaultGhanaLatLong.longitude;

    /**
     * Latest snapshot of the driver's /UserDetail node, set by AbaseActivity's listener.
     */
    public static DriverDataFirebase driverDataFirebase = null;
    /**
     * The RideRequest child of the current ride and its key.
     */
    public static UserData requestedUserDataObj = null;
    public static String requestKeyForFirebase = "";
    public static String requestKeyForRefreshPageinFirebase = "";

    public static FireBaseDataChangeInterface fireBaseDataChangeInterface = null;
    public static FbDataChangeInterfaceOfRideRequest fbDataChangeInterfaceOfRideRequest = null;

    /**
     * Registers the screen that follows the driver's Firebase data, and hands it the latest
     * snapshot at once when one has already arrived. Like AbaseActivity's listener, it only logs
     * an exception thrown by the screen.
     */
    public static void setFireBaseDataChangeInterface(FireBaseDataChangeInterface fireBaseDataChangeInterface) {
        Const.fireBaseDataChangeInterface = fireBaseDataChangeInterface;
        if (fireBaseDataChangeInterface != null && driverDataFirebase != null) {
            try {
                fireBaseDataChangeInterface.onUpdateDriverDataFirebase(driverDataFirebase);
            } catch (Exception e) {
                Log.e("error-->>", e.toString());
            }
        }
    }

    /**
     * Reads back the ride request that HomeFrag saved as JSON under rideRequestObjPrefKey; null
     * when none is saved.
     */
    public static UserData requestedUserDataFun(Context context) {
        UserData userData = null;
        try {
            String json = Pref.getStringValue(context, rideRequestObjPrefKey, "");
            if (!json.equals("")) {
                userData = new Gson().fromJson(json, UserData.class);
            }
        } catch (Exception e) {
            Log.e("error-->>", "requestedUserDataFun " + e.toString());
        }
        return userData;
    }
}
