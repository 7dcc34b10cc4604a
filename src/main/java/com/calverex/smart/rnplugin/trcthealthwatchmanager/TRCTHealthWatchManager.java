/*
 * Connects a React Native screen to the app's sport-tracking service, to Android contacts, to the
 * activity-recognition and location permissions, and to a one-shot screen capture. JS calls arrive
 * through the @ReactMethod methods. The ones that need a system dialog or another activity store
 * their Callback in a field and finish later in onRequestPermissionsResult or onActivityResult,
 * which route by request code. Sport work goes through a SportManagerService that is looked up
 * again on every call. startRunning registers two listeners that turn SportLocationEvent objects
 * into maps and emit them as the "postSportCurrentData" and "sportStatusUpdate" device events.
 * Stored callbacks are set to null after use, because a React Native callback may be invoked only
 * once.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.messagepush.api.SportManagerService;
import com.calverex.smart.messagepush.api.bean.SportBean;
import com.calverex.smart.messagepush.api.bean.SportEndCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationCallback;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.api.bean.SportRequest;
import com.calverex.smart.messagepush.api.bean.SportStartCallback;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.StringUtils;

import java.nio.ByteBuffer;
import java.util.Set;

/**
 * Implements ITRCTHealthWatchManagerSpec for the JS-facing methods, PermissionListener to receive
 * runtime-permission results, and ActivityEventListener to receive the picker and screen-capture
 * results; the LoaderCallbacks methods do nothing.
 */
@ReactModule(name = "TRCTHealthWatchManager")
public class TRCTHealthWatchManager extends ReactContextBaseJavaModule implements ITRCTHealthWatchManagerSpec, PermissionListener, ActivityEventListener, LoaderManager.LoaderCallbacks<Object> {

    /**
     * Keys read from the params map passed to startSport; the last three are optional and are read
     * only when present.
     */
    private final static String REQUEST_LOCATION_TITLE = "locationString";
    private final static String REQUEST_EXERCISE_TITLE = "exerciseString";
    private final static String REQUEST_EXERCISE_TYPE = "exerciseType";
    private final static String REQUEST_HEIGHT = "height";
    private final static String REQUEST_WEIGHT = "weight";
    private final static String REQUEST_KEEP_SPORT_WHEN_BLE_DISCONNECT = "keepSportWhenBleDisconnect";
    private final static String REQUEST_MILEAGE_LIMIT = "mileageLimit";
    private final static String REQUEST_TIME_LIMIT = "timeLimit";

    /**
     * Built fresh by each startSport call and handed to the service in startRunning.
     */
    private SportRequest request;
    /**
     * Set by openContacts and consumed by the contact-picker branch of onActivityResult, which
     * clears it whether or not it was invoked.
     */
    private Callback contactCallback;
    /**
     * Held while the activity-recognition permission dialog is open, then answered with 1 or 2 in
     * onRequestPermissionsResult and cleared.
     */
    private Callback recognitionPermissionCallback;
    /**
     * Set by takeScreenShot and answered with the saved file path, or with "" when the capture
     * fails or is refused.
     */
    private Callback takeScreenCallback;
    /**
     * Success and failure callbacks for getContacts; they outlive the call while a permission
     * request is pending.
     */
    private Callback getContactSuccessCallback;
    private Callback getContactFailedCallback;
    /**
     * Invoked with no arguments once location permission is granted, either at once in
     * requestSportAuthIfNeed or from the permission result.
     */
    private Callback requestSportAuthCallback;
    /**
     * Answered by startRunning with "true", the service's failure message, or "NOT_LOCATION".
     */
    private Callback startCallback;

    /**
     * Both are set by takeScreenShot and read by the screenshot branch of onActivityResult, which
     * uses the same intent to stop the capture service it started.
     */
    private MediaProjectionManager mProjectionManager;
    private Intent intent;
    private Image image;
    /**
     * Keys of the maps emitted to JS and returned by getSportStatus.
     */
    private static final String STRING_LONGITUDE = "longitude";
    private static final String STRING_LATITUDE = "latitude";
    private static final String STRING_MILEAGE = "mileage";
    private static final String STRING_RATE = "rate";
    private static final String STRING_CALORIE = "calorie";
    private static final String STRING_STEP = "step";
    private static final String STRING_TIME_STAMP = "timestamp";
    private static final String STRING_STATUS_TYPE = "statusType";
    private static final String STRING_HEART_RATE_AVER = "heart_rate_aver";//平均心率
    private static final String STRING_HEART_RATE_MIN = "heart_rate_min";//最小心率
    private static final String STRING_HEART_RATE_MAX = "heart_rate_max";//最大心率
    private static final String STRING_PACE_LIST = "pace_list";//配速
    private static final String STRING_SPORT_TREND_CODE = "sport_trend_code";
    /**
     * Request codes that route results: 180001 and 180002 return through onActivityResult, the
     * others through onRequestPermissionsResult, so all must stay distinct or a result would reach
     * the wrong branch.
     */
    public static final int REQUEST_EVENT_SCREENSHOT = 180002;
    private static final int REQUEST_READ_CONTACTS_PICK = 180001;
    private static final int REQUEST_READ_CONTACTS_PERMISSIONS = 18000;
    private static final int REQUEST_READ_CONTACTS_PERMISSIONS_BY_NEW_METHOD = 17998;
    private static final int REQUEST_ACTIVITY_RECOGNITION = 18002;
    private static final int REQUEST_GPS_PERMISSIONS = 17999;

    /**
     * Registering here is what lets onActivityResult receive the picker and screen-capture results
     * started from this module.
     */
    public TRCTHealthWatchManager(ReactApplicationContext reactContext) {
        super(reactContext);
        L.i(getName(), "TRCTHealthWatchManager");
        reactContext.addActivityEventListener(this);
    }

    /**
     * From API 29, the level after P, activity recognition is a platform runtime permission; older
     * releases use the gms permission string instead.
     */
    private String getActivityRecognitionPermissions() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? Manifest.permission.ACTIVITY_RECOGNITION : "com.google.android.gms.permission.ACTIVITY_RECOGNITION";
    }

    /**
     * Reports 1 when the permission is granted or when Utils.isPermissionExist rejects it, and 2
     * when it exists but is not granted; nothing is requested here.
     */
    @ReactMethod
    @Override
    public void checkRecognitionPermission(Callback checkRecognitionPermissionCallback) {
        L.i(getName(), "checkRecognitionPermission");
        if (Utils.isPermissionExist(getActivityRecognitionPermissions())) {
            if (Utils.isRecognitionPermission(getReactApplicationContext())) {
                L.i(getName(), "checkRecognitionPermission is 1");
                checkRecognitionPermissionCallback.invoke(1);
            } else {
                L.i(getName(), "checkRecognitionPermission is 2");
                checkRecognitionPermissionCallback.invoke(2);
            }
        } else {
            L.i(getName(), "getRecognitionPermission is 3");
            // Handled like a grant, since there is no runtime permission to ask for.
            checkRecognitionPermissionCallback.invoke(1);
        }
    }

    /**
     * Uses the same 1/2 codes as checkRecognitionPermission, but when the permission is missing it
     * asks for it and answers later from onRequestPermissionsResult under
     * REQUEST_ACTIVITY_RECOGNITION.
     */
    @ReactMethod
    @Override
    public void getRecognitionPermission(Callback getRecognitionPermissionCallback) {
        L.i(getName(), "getRecognitionPermission");
        // Stored before any branch so the permission result can find it; the branches that answer
        // at once invoke and clear it themselves.
        recognitionPermissionCallback = getRecognitionPermissionCallback;
        if (Utils.isPermissionExist(getActivityRecognitionPermissions())) {
            if (Utils.isRecognitionPermission(getReactApplicationContext())) {
                L.i(getName(), "getRecognitionPermission is 1");
                recognitionPermissionCallback.invoke(1);
                recognitionPermissionCallback = null;
            } else {
                L.i(getName(), "getRecognitionPermission is 2");
                String[] PERMISSIONS_CONTACT = {getActivityRecognitionPermissions()};
                // The request goes through PermissionAwareActivity with this module as listener,
                // so the result comes back to this module's onRequestPermissionsResult.
                if (getCurrentActivity() instanceof PermissionAwareActivity) {
                    PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                    activity.requestPermissions(PERMISSIONS_CONTACT, REQUEST_ACTIVITY_RECOGNITION, TRCTHealthWatchManager.this);
                } else {
                    throw new IllegalStateException(getCurrentActivity().getClass().getSimpleName() + " must implement PermissionAwareActivity");
                }
            }
        } else {
            L.i(getName(), "getRecognitionPermission is 3");
            recognitionPermissionCallback.invoke(1);
            recognitionPermissionCallback = null;
        }
    }

    /**
     * Opens the system contact picker once READ_CONTACTS is granted, asking for the permission
     * first if needed; the chosen contact reaches openContactCallback from onActivityResult.
     */
    @ReactMethod
    @Override
    public void openContacts(Callback openContactCallback) {
        L.i(getName(), "openContacts");
        contactCallback = openContactCallback;
        if (Utils.isPermissionExist(Manifest.permission.READ_CONTACTS)) {
            if (Utils.isReadContacts(getReactApplicationContext())) {
                goToContacts();
            } else {
                String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS};
                if (getCurrentActivity() instanceof PermissionAwareActivity) {
                    PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                    activity.requestPermissions(PERMISSIONS_CONTACT, REQUEST_READ_CONTACTS_PERMISSIONS, TRCTHealthWatchManager.this);
                } else {
                    throw new IllegalStateException(getCurrentActivity().getClass().getSimpleName() + " must implement PermissionAwareActivity");
                }
            }
        } else {
            // Only a tip dialog is shown on this path; the stored callback is not invoked here.
            showDialog(getReactApplicationContext().getString(R.string.thing_permission_manager_contact_not_support));
        }
    }

    /**
     * Unlike openContacts, this reads every contact instead of one picked entry, and it reports
     * failures with an empty array.
     */
    @ReactMethod
    @Override
    public void getContacts(Callback getContactsSuccess, Callback getContactsFailure) {
        L.i(getName(), "getContacts");
        if (Utils.isPermissionExist(Manifest.permission.READ_CONTACTS)) {
            if (Utils.isReadContacts(getReactApplicationContext())) {
                // Both callbacks are stored before the work starts, because getContactsFunction
                // answers from a background thread.
                getContactSuccessCallback = getContactsSuccess;
                getContactFailedCallback = getContactsFailure;
                getContactsFunction();
            } else {
                String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS};
                if (getCurrentActivity() instanceof PermissionAwareActivity) {
                    getContactSuccessCallback = getContactsSuccess;
                    getContactFailedCallback = getContactsFailure;
                    PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                    activity.requestPermissions(PERMISSIONS_CONTACT, REQUEST_READ_CONTACTS_PERMISSIONS_BY_NEW_METHOD, TRCTHealthWatchManager.this);
                } else {
                    String message = getCurrentActivity().getClass().getSimpleName() + " must implement PermissionAwareActivity";
                    // Failure is reported to JS before the exception is thrown.
                    WritableArray array = Arguments.createArray();
                    getContactsFailure.invoke(array);
                    throw new IllegalStateException(message);
                }
            }
        } else {
            showDialog(getReactApplicationContext().getString(R.string.thing_permission_manager_contact_not_support));
            WritableArray array = Arguments.createArray();
            getContactsFailure.invoke(array);
        }
    }

    /**
     * Routes each permission result by request code. Any single denied entry counts as a denial,
     * while an empty grantResults array skips the loop and takes the granted branch. The method
     * returns true for every code, including codes it does not handle.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ACTIVITY_RECOGNITION && permissions != null && grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    L.i(getName(), "getRecognitionPermission onRequestPermissionsResult 2");
                    if (recognitionPermissionCallback != null) {
                        recognitionPermissionCallback.invoke(2);
                        recognitionPermissionCallback = null;
                    }
                    // Returns at the first denied entry, so the callback is answered only once.
                    return true;
                }
            }
            L.i(getName(), "getRecognitionPermission onRequestPermissionsResult 1");
            if (recognitionPermissionCallback != null) {
                recognitionPermissionCallback.invoke(1);
                recognitionPermissionCallback = null;
            }
        } else if (requestCode == REQUEST_READ_CONTACTS_PERMISSIONS && permissions != null && grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // The denial text fills a format string with the contacts permission name, and
                    // the dialog offers a way to the app's settings.
                    String content = StringUtils.format(getReactApplicationContext(), R.string.thing_permission_manager_deny_guide_desc, getReactApplicationContext().getString(R.string.thing_permission_manager_contact));
                    showPermissionDialog(content);
                    return true;
                }
            }
            // All entries granted: the picker opens right away and openContacts continues.
            goToContacts();
        } else if (requestCode == REQUEST_READ_CONTACTS_PERMISSIONS_BY_NEW_METHOD && permissions != null && grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    String content = StringUtils.format(getReactApplicationContext(), R.string.thing_permission_manager_deny_guide_desc, getReactApplicationContext().getString(R.string.thing_permission_manager_contact));
                    // Failure is sent before the dialog, so JS hears of the denial even if no
                    // activity is available to show the dialog.
                    if (getContactFailedCallback != null) {
                        WritableArray array = Arguments.createArray();
                        getContactFailedCallback.invoke(array);
                        getContactFailedCallback = null;
                    }
                    showPermissionDialog(content);
                    return true;
                }
            }
            // All entries granted: the contact read goes on with the callbacks stored by
            // getContacts.
            getContactsFunction();
        } else if (requestCode == REQUEST_GPS_PERMISSIONS && permissions != null && grantResults != null) {
            for (int result : grantResults) {
                // On denial only the dialog is shown; requestSportAuthCallback stays stored and is
                // not invoked.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    String content = getReactApplicationContext().getString(R.string.thing_request_fail_to_open);
                    showPermissionDialog(content);
                    return true;
                }
            }
            if (requestSportAuthCallback != null) {
                requestSportAuthCallback.invoke();
                requestSportAuthCallback = null;
            }
        }
        return true;
    }

    /**
     * Runs on the computation pool and flattens contacts into one entry per phone number. For
     * example, a contact "Ann" with two numbers yields two maps that share the name "Ann" but
     * differ in phone and identifier. Contacts with an empty name or no numbers are skipped, and
     * so are numbers that lack an id or text.
     */
    private void getContactsFunction() {
        L.i("TRCTHealthWatchManager", "Get Contacts permission is ok");
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getReactApplicationContext().getContentResolver();
                ContactsProvider contactsDemo = new ContactsProvider(resolver);
                ReadableArray readableArray = contactsDemo.getContacts();
                WritableArray array = Arguments.createArray();
                for (int i = 0; i < readableArray.size(); i++) {
                    // Entries that are not maps are ignored.
                    if (readableArray.getType(i).name().equals(ReadableType.Map.name())) {
                        ReadableMap map = readableArray.getMap(i);
                        String displayName = map.getString("displayName");
                        if (displayName == null || TextUtils.isEmpty(displayName)) {
                            continue;
                        }
                        ReadableArray phoneNumber = map.getArray("phoneNumbers");
                        if (phoneNumber == null || phoneNumber.size() == 0) {
                            continue;
                        }
                        for (int j = 0; j < phoneNumber.size(); j++) {
                            ReadableMap phoneMap = phoneNumber.getMap(j);
                            // The identifier sent to JS is the id of the phone entry, not the id
                            // of the contact.
                            String id = phoneMap.getString("id");
                            String number = phoneMap.getString("number");
                            if (id != null
                                    && !TextUtils.isEmpty(id)
                                    && number != null
                                    && !TextUtils.isEmpty(number)) {
                                WritableMap contactsMap = Arguments.createMap();
                                contactsMap.putString("name", displayName);
                                contactsMap.putString("phone", number);
                                contactsMap.putString("identifier", id);
                                array.pushMap(contactsMap);
                            }
                        }
                    }
                }
                // The success callback is cleared after use; the failure callback is left as it is
                // on this path.
                if (getContactSuccessCallback != null) {
                    getContactSuccessCallback.invoke(array);
                    getContactSuccessCallback = null;
                }
            }
        });
    }

    /**
     * Returns {name, phone}, or null when there is no activity or the contact query gives no
     * cursor or no row. Only the first phone row is read, and phone is "" when there is none. It is called
     * from the io pool.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        if (getCurrentActivity() == null) {
            return null;
        }
        ContentResolver contentResolver = getCurrentActivity().getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null,null);
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        // The contact's _ID links it to its rows in the Phone table, which the next query selects
        // by CONTACT_ID.
        String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        //得到手机号
        Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId,
                null, null);
        if (phone != null) {
            // The result of moveToFirst is not checked; the getCount test guards the read, so an
            // empty cursor gives "".
            phone.moveToFirst();
            int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int phoneNum = phone.getCount();
            if (phoneNum > 0) {
                contact[1] = phone.getString(index);
            } else {
                contact[1] = "";
            }
            phone.close();
        } else {
            contact[1] = "";
        }
        // The contact cursor stays open until the phone lookup has finished.
        cursor.close();
        return contact;
    }

    /**
     * Launches the system picker, whose result returns in onActivityResult under
     * REQUEST_READ_CONTACTS_PICK. With no current activity nothing is launched and contactCallback
     * stays stored.
     */
    private void goToContacts() {
        L.i("TRCTHealthWatchManager", "Contacts permission is ok");
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            getCurrentActivity().startActivityForResult(intent, REQUEST_READ_CONTACTS_PICK);
        }
    }

    /**
     * Posts to the UI thread because callers may run on the bridge thread or inside a permission
     * callback. Without an activity the message is dropped.
     */
    private void showDialog(String string) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.simpleTipDialog(activity, string, null);
            }
        });
    }

    /**
     * Works like showDialog but adds a button handler: when the listener receives 1, the app's
     * system settings page opens so the user can grant the permission there.
     */
    private void showPermissionDialog(String string) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.simpleSmartDialog(activity, string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getReactApplicationContext().getPackageName(), null));
                            activity.startActivity(localIntent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies params into a new SportRequest and starts the run. Height and weight are read as
     * ints, and the limit keys only when present. When params is null the request stays as newly
     * constructed, without a devId, and startRunning still runs.
     */
    @ReactMethod
    @Override
    public void startSport(String devId, ReadableMap params, Callback startRunningCallback) {
        L.i(getName(), "startSport devId:" + devId);
        startCallback = startRunningCallback;
        request = new SportRequest();
        if (params != null) {
            request.devId = devId;
            request.exerciseString = params.getString(REQUEST_EXERCISE_TITLE);
            request.exerciseType = params.getString(REQUEST_EXERCISE_TYPE);
            request.locationString = params.getString(REQUEST_LOCATION_TITLE);
            request.height = params.getInt(REQUEST_HEIGHT);
            request.weight = params.getInt(REQUEST_WEIGHT);
            if (params.hasKey(REQUEST_MILEAGE_LIMIT)) {
                request.mileageLimit = params.getDouble(REQUEST_MILEAGE_LIMIT);
            }
            if (params.hasKey(REQUEST_TIME_LIMIT)) {
                request.timeLimit = params.getInt(REQUEST_TIME_LIMIT);
            }
            if (params.hasKey(REQUEST_KEEP_SPORT_WHEN_BLE_DISCONNECT)) {
                request.keepSportWhenBleDisconnect = params.getBoolean(REQUEST_KEEP_SPORT_WHEN_BLE_DISCONNECT);
            }
            L.i(getName(), "startSport: " + JSON.toJSONString(request));
        } else {
            L.e(getName(), "params is null");
        }
        startRunning();
    }

    /**
     * Looks up the service and starts a run with the request built by startSport. JS then receives
     * "true" on success, the service's message on failure, or "NOT_LOCATION" when the service
     * cannot be found.
     */
    private void startRunning() {
        SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager()
                .findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            // The status listener is registered before the start call, so status events can flow
            // whether or not the start succeeds.
            sportManagerService.addSportStatusCallback(sportStatusCallback);
            sportManagerService.startRunning(request, new SportStartCallback() {
                @Override
                public void onSuccess() {
                    L.i(getName(), "SportManagerService onSuccess");
                    if (startCallback != null) {
                        startCallback.invoke("true");
                    }
                    // Registered only on success, so a failed start emits no location events.
                    sportManagerService.addCallback(sportLocationCallback);
                }

                @Override
                public void onFailure(String message) {
                    L.i(getName(), "SportManagerService onFailure: " + message);
                    if (startCallback != null) {
                        startCallback.invoke(message);
                    }
                }
            });
        } else {
            L.e(getName(), "SportManagerService onFailure: NOT_LOCATION");
            if (startCallback != null) {
                startCallback.invoke("NOT_LOCATION");
            }
        }
    }

    /**
     * 获取定位数据
     */
    private final SportLocationCallback sportLocationCallback = new SportLocationCallback() {
        @Override
        public void run(final SportLocationEvent locationEvent) {
            // Turns each location update into a flat map of position, mileage, rate, calorie, step
            // and timestamp, and emits it as the "postSportCurrentData" event; null events are
            // logged and dropped.
            if (locationEvent == null) {
                L.e(getName(), "locationEvent is null");
                return;
            }
            WritableMap map = Arguments.createMap();
            map.putDouble(STRING_LATITUDE, locationEvent.latitude);
            map.putDouble(STRING_LONGITUDE, locationEvent.longitude);
            map.putDouble(STRING_MILEAGE, locationEvent.mileage);
            map.putDouble(STRING_RATE, locationEvent.rate);
            map.putInt(STRING_CALORIE, locationEvent.calorie);
            map.putInt(STRING_STEP, locationEvent.step);
            map.putDouble(STRING_TIME_STAMP, locationEvent.locationTime);
            L.d(getName(), JSON.toJSONString(locationEvent));
            postSportCurrentData(map);
        }
    };

    /**
     * 获取跑步状态
     */
    private final SportLocationCallback sportStatusCallback = new SportLocationCallback() {
        @Override
        public void run(final SportLocationEvent locationEvent) {
            // Builds the fuller status map: totals, statusType, heart-rate average, minimum and
            // maximum, the pace list and the route points, then emits it as "sportStatusUpdate".
            if (locationEvent == null) {
                L.e(getName(), "locationEvent is null");
                return;
            }
            WritableMap map = Arguments.createMap();
            map.putDouble(STRING_MILEAGE, locationEvent.mileage);
            map.putDouble(STRING_RATE, locationEvent.rate);
            map.putInt(STRING_CALORIE, locationEvent.calorie);
            map.putInt(STRING_STATUS_TYPE, locationEvent.statusType);
            map.putInt(STRING_STEP, locationEvent.step);
            map.putDouble(STRING_TIME_STAMP, locationEvent.locationTime);
            map.putInt(STRING_HEART_RATE_AVER, locationEvent.heart_rate_avg);
            map.putInt(STRING_HEART_RATE_MIN, locationEvent.heart_rate_min);
            map.putInt(STRING_HEART_RATE_MAX, locationEvent.heart_rate_max);
            WritableArray paceArray = Arguments.createArray();
            // A missing or empty pace_list still sends an empty array, so JS always finds the key.
            if (locationEvent.pace_list != null && locationEvent.pace_list.length > 0) {
                for (Integer rate : locationEvent.pace_list) {
                    paceArray.pushInt(rate);
                }
            }
            map.putArray(STRING_PACE_LIST, paceArray);
            Set<String> sportTrendCode = locationEvent.sport_trend_code;
            // The trend codes are added only when the set is non-empty, serialized as a JSON
            // string; for example, the one-element set {"x"} becomes "[\"x\"]".
            if (sportTrendCode != null && sportTrendCode.size() > 0) {
                map.putString(STRING_SPORT_TREND_CODE, JSON.toJSONString(locationEvent.sport_trend_code));
            }
            WritableArray locations = Arguments.createArray();
            // When getLocations returns null, an empty "locations" array is sent.
            if (locationEvent.getLocations() != null) {
                for (SportBean bean : locationEvent.getLocations()) {
                    WritableMap bMap = Arguments.createMap();
                    bMap.putDouble(STRING_LATITUDE, bean.getLatitude());
                    bMap.putDouble(STRING_LONGITUDE, bean.getLongitude());
                    locations.pushMap(bMap);
                }
            }
            map.putArray("locations", locations);
            L.d(getName(), JSON.toJSONString(locationEvent));
            sportStatusUpdate(map);
        }
    };

    /**
     * Starts a foreground capture service, then asks the user for screen-capture consent; the
     * capture itself happens in onActivityResult under REQUEST_EVENT_SCREENSHOT. Without an
     * activity, "" is returned at once and nothing is started.
     */
    @ReactMethod
    @Override
    public void takeScreenShot(Callback takeScreenCallback) {
        L.i(getName(), "takeScreenShot");
        if (getCurrentActivity() == null) {
            takeScreenCallback.invoke("");
            return;
        }
        // The this qualifier is needed because the parameter shadows the field that
        // onActivityResult answers.
        this.takeScreenCallback = takeScreenCallback;

        intent = new Intent(MicroContext.getApplication(), MediaCaptureService.class);
        // Recent Android versions require media projection to run alongside a foreground service,
        // so the service is started before consent is requested.
        MicroContext.getApplication().startForegroundService(intent);
        mProjectionManager = (MediaProjectionManager) getReactApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mProjectionManager != null) {
            getCurrentActivity().startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_EVENT_SCREENSHOT);
        }
    }

    /**
     * Handles two results, the contact pick and the screen-capture consent, and ignores every
     * other request code.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_READ_CONTACTS_PICK) {
            L.i(getName(),"requestCode:"+requestCode +", resultCode:"+resultCode);
            // The pick is handled on the io pool because getPhoneContacts runs content-provider
            // queries. When the pick is cancelled or returns no data, the callback is cleared
            // without being invoked.
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    if (contactCallback == null) {
                        L.e(getName(),"contactCallback is null");
                        return;
                    }
                    WritableMap param = Arguments.createMap();
                    String[] contacts = null;
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Uri uri = data.getData();
                        contacts = getPhoneContacts(uri);
                        L.i(getName(), JSON.toJSONString(contacts));
                        if (contacts != null) {
                            param.putString("name", contacts[0]);
                            if (!TextUtils.isEmpty(contacts[1])) {
                                // Spaces are stripped from the number, so "555 123 4567" becomes
                                // "5551234567".
                                param.putString("phone",contacts[1].replaceAll(" ", ""));
                                L.i(getName(),"name:" + contacts[0] + ", phone:" + contacts[1]);
                            } else {
                                L.i(getName(),"name:" + contacts[0] + ", phone is null");
                            }
                        } else {
                            // A pick that yields no row is still answered, with a null name and
                            // phone.
                            L.i(getName(),"contacts is null");
                            param.putString("name", null);
                            param.putString("phone", null);
                        }
                        contactCallback.invoke(param);
                    } else {
                        L.e(getName(),"data is null");
                    }
                    contactCallback = null;
                }
            });
        } else if (requestCode == REQUEST_EVENT_SCREENSHOT) {
            L.i(getName(),"REQUEST_EVENT_SCREENSHOT");
            // Without an activity the screenshot request ends with "".
            if (getCurrentActivity() == null) {
                takeScreenCallback.invoke("");
                takeScreenCallback = null;
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The file name in the cache directory is fixed, so each capture overwrites the
                // previous one.
                String ssPath = getCurrentActivity().getCacheDir() + "/watch_sport_screenShot.png";
                if (mProjectionManager == null) {
                    L.e(getName(),"mProjectionManager is null");
                    return;
                }
                // The consent data from this result is what authorizes the projection.
                MediaProjection mediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK, data);
                DisplayMetrics metrics = new DisplayMetrics();
                // Metrics of the activity's default display set the capture size, so the virtual
                // display and reader match the screen in pixels.
                getCurrentActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final int screenWidth = metrics.widthPixels;
                final int screenHeight = metrics.heightPixels;
                L.i(getName(),"displayMetrics width=" + screenWidth +", height=" + screenHeight);
                // The reader holds at most one image and receives frames from the mirroring
                // virtual display created next.
                @SuppressLint("WrongConstant") ImageReader imageReader = ImageReader.newInstance(screenWidth, screenHeight, 0x1, 1);
                final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                        screenWidth, screenHeight, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(), null, null);
                // 延时取图
                ThreadEnv.io().executeDelay(new Runnable() {
                    @Override
                    public void run() {
                        // The task runs 500 ms after posting, which gives the virtual display time
                        // to render; acquireLatestImage returns the newest frame, or null if none
                        // has arrived.
                        Image mImage = imageReader.acquireLatestImage(); // 获取最新的image
                        // With no frame, the projection, display, reader and service are all
                        // released and JS receives "".
                        if (mImage == null) {
                            mediaProjection.stop();
                            virtualDisplay.release();
                            imageReader.close();
                            MicroContext.getApplication().stopService(intent);
                            if (takeScreenCallback != null) {
                                takeScreenCallback.invoke("");
                                takeScreenCallback = null;
                            }
                            return;
                        }
                        final Image.Plane[] planes = mImage.getPlanes();
                        final ByteBuffer buffer = planes[0].getBuffer();
                        final int pixelStride = planes[0].getPixelStride();
                        final int rowStride = planes[0].getRowStride();
                        // Each row may carry padding past the visible pixels. For example, width
                        // 1080, pixelStride 4 and rowStride 4352 give rowPadding 4352 − 4320 = 32
                        // bytes, so the bitmap is 1080 + 32/4 = 1088 pixels wide and
                        // copyPixelsFromBuffer fills it row by row. The saved image keeps those
                        // extra columns.
                        final int rowPadding = rowStride - pixelStride * screenWidth;
                        Bitmap bmp = Bitmap.createBitmap(screenWidth + rowPadding /
                                pixelStride, screenHeight, Bitmap.Config.ARGB_8888);
                        bmp.copyPixelsFromBuffer(buffer);
                        L.i(getName(), "takeScreenShot is success");
                        Utils.saveBitmap(bmp, ssPath);
                        bmp.recycle();
                        // JS receives the path only after saveBitmap has returned.
                        if (takeScreenCallback != null) {
                            takeScreenCallback.invoke(ssPath);
                            takeScreenCallback = null;
                        }
                        // Teardown order: the image goes back to the reader first, then the
                        // projection, display and reader are released and the capture service is
                        // stopped.
                        mImage.close();// 关闭capture，下次还能拿到
                        mediaProjection.stop();//关闭录屏功能
                        virtualDisplay.release();
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                        MicroContext.getApplication().stopService(intent);
                    }
                }, 500);
            } else {
                // Consent was refused or returned no data: the service is stopped and "" is
                // returned.
                MicroContext.getApplication().stopService(intent);
                if (takeScreenCallback != null) {
                    takeScreenCallback.invoke("");
                    takeScreenCallback = null;
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * JS looks the module up under this string.
     */
    @Override
    public String getName() {
        return "TYRCTHealthWatchManager";
    }

    /**
     * The loader callbacks do nothing, and onCreateLoader returns null.
     */
    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {

    }

    /**
     * Routes to the "request_permission_activity" page only when PermissionUtil reports location
     * permission as missing; otherwise it does nothing.
     */
    @ReactMethod
    @Override
    public void openRequestLocationPermissionPage(Callback callback){
        L.i(getName(), "openRequestLocationPermissionPage");
        if (!PermissionUtil.checkGeoLocationPermission(getCurrentActivity())) {
            UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "request_permission_activity"));
        }
    }

    @ReactMethod
    @Override
    public void isSporting(Callback callback) {
        // Reports false when the service cannot be found, and otherwise reports the service's own
        // answer.
        SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager()
                .findServiceByInterface(SportManagerService.class.getName());
        callback.invoke(sportManagerService != null && sportManagerService.isSporting());
    }

    /**
     * When location permission is already granted, the callback is answered at once with no
     * arguments. Otherwise fine and coarse location are requested together and the answer comes
     * from onRequestPermissionsResult under REQUEST_GPS_PERMISSIONS.
     */
    @Override
    @ReactMethod
    public void requestSportAuthIfNeed(String devId, Callback requestSportAuthCallback) {
        this.requestSportAuthCallback = requestSportAuthCallback;
        if (Utils.isGpsPermission(getReactApplicationContext())) {
            requestSportAuthCallback.invoke();
        } else {
            String[] PERMISSIONS_GPS = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                activity.requestPermissions(PERMISSIONS_GPS, REQUEST_GPS_PERMISSIONS, TRCTHealthWatchManager.this);
            } else {
                throw new IllegalStateException(getCurrentActivity().getClass().getSimpleName() + " must implement PermissionAwareActivity");
            }
        }
    }

    /**
     * Returns a one-off snapshot for devId with the same totals and route points as the status
     * event, but without the heart-rate, pace or trend fields. The callback gets no arguments when
     * the service or the data is missing.
     */
    @Override
    @ReactMethod
    public void getSportStatus(String devId, Callback getSportStatusCallback) {
        L.i(getName(), "getSportStatus");
        SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager()
                .findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            SportLocationEvent locationEvent = sportManagerService.getCurrentSportData(devId);
            if (locationEvent == null) {
                L.e(getName(), "locationEvent is null");
                if (getSportStatusCallback != null) {
                    getSportStatusCallback.invoke();
                }
                return;
            }
            WritableMap map = Arguments.createMap();
            map.putDouble(STRING_MILEAGE, locationEvent.mileage);
            map.putDouble(STRING_RATE, locationEvent.rate);
            map.putInt(STRING_CALORIE, locationEvent.calorie);
            map.putInt(STRING_STATUS_TYPE, locationEvent.statusType);
            map.putInt(STRING_STEP, locationEvent.step);
            map.putDouble(STRING_TIME_STAMP, locationEvent.locationTime);
            WritableArray locations = Arguments.createArray();
            if (locationEvent.getLocations() != null) {
                for (SportBean bean : locationEvent.getLocations()) {
                    WritableMap bMap = Arguments.createMap();
                    bMap.putDouble(STRING_LATITUDE, bean.getLatitude());
                    bMap.putDouble(STRING_LONGITUDE, bean.getLongitude());
                    locations.pushMap(bMap);
                }
            }
            map.putArray("locations", locations);
            if (getSportStatusCallback != null) {
                getSportStatusCallback.invoke(map);
            }
        } else {
            if (getSportStatusCallback != null) {
                getSportStatusCallback.invoke();
            }
        }
    }

    /**
     * Answers "true" right after handing the pause to the service, without waiting for a result,
     * and "failure" when the service is missing.
     */
    @Override
    @ReactMethod
    public void pauseSport(String devId, Callback pauseSportCallback) {
        SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager()
                .findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            sportManagerService.pauseRunning(devId);
            pauseSportCallback.invoke("true");
        } else {
            L.e(getName(), "pauseSport sportManagerService is null");
            pauseSportCallback.invoke("failure");
        }
    }

    /**
     * Follows the same pattern as pauseSport but calls continueRunning.
     */
    @Override
    @ReactMethod
    public void resumeSport(String devId, Callback resumeSportCallback) {
        SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager()
                .findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            sportManagerService.continueRunning(devId);
            resumeSportCallback.invoke("true");
        } else {
            L.e(getName(), "pauseSport sportManagerService is null");
            resumeSportCallback.invoke("failure");
        }
    }

    /**
     * Answers "endRunning" from the service's end callback and ignores the final event that
     * callback passes; answers "NOT_LOCATION" when the service is missing.
     */
    @Override
    @ReactMethod
    public void stopSport(String devId, Callback stopSportCallback) {
        SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager()
                .findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            sportManagerService.endRunning(devId, new SportEndCallback() {
                @Override
                public void run(SportLocationEvent event) {
                    L.i(getName(), "SportManagerService endRunning success");
                    if (stopSportCallback != null) {
                        stopSportCallback.invoke("endRunning");
                    }
                }
            });
        } else {
            L.e(getName(), "SportManagerService onFailure: NOT_LOCATION");
            if (stopSportCallback != null) {
                stopSportCallback.invoke("NOT_LOCATION");
            }
        }
    }

    /**
     * Removes both listeners that startRunning added, so the service stops emitting into this
     * React context once the context is torn down.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        L.i(getName(), "onCatalystInstanceDestroy");
        SportManagerService sportManagerService = (SportManagerService) MicroContext.getServiceManager()
                .findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            sportManagerService.removeCallback(sportLocationCallback);
            sportManagerService.removeSportStatusCallback(sportStatusCallback);
        }
        super.onCatalystInstanceDestroy();
    }

    /**
     * Emits through the device event emitter; JS subscribers listen for the event name
     * "postSportCurrentData".
     */
    @Override
    public void postSportCurrentData(ReadableMap sportInfo) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("postSportCurrentData", sportInfo);
        } else {
            L.e(getName(), "getReactApplicationContext() is null");
        }
    }

    /**
     * Works like postSportCurrentData but under the event name "sportStatusUpdate".
     */
    @Override
    public void sportStatusUpdate(ReadableMap sportInfo) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("sportStatusUpdate", sportInfo);
        } else {
            L.e(getName(), "getReactApplicationContext() is null");
        }
    }
}
