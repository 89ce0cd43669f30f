/*
 * Android runtime-permission helper: a PermissionSeeker collects permission names, and its group
 * helpers first check that the app's manifest declares them. request then hands the list and a
 * PermissionGrantCallback to LibPermissionActivity, a screen with no background or transition that
 * asks the system. That screen sorts the answers into granted, denied-but-askable and
 * denied-without-rationale, reports them once, and closes. State is shared through static fields:
 * the Application set by init (needed before any manifest or grant query), the lazily loaded set
 * of declared permissions, and the callback passed from start to the new activity instance. The
 * usual order of calls is init, then from, then the add methods, then request.
 */
package org.torbevo.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Permission Center
 */
@SuppressLint("MissingPermission")
public class PermissionCenter {
    /**
     * Requested permissions from this app's manifest, loaded on the first getPermissions call and
     * kept for the life of the process; null means not loaded yet.
     */
    private static Set<String> manifestPermissions;
    /**
     * Context used for PackageManager lookups and checkSelfPermission; init must set it before any
     * query, or those calls dereference null.
     */
    public static Application app;


    public static void init(Application app){
        PermissionCenter.app = app;
    }

    /**
     * The list must be an ArrayList, because LibPermissionActivity.start casts it to one to put it
     * in the Intent.
     */
    public static void requestPermission(Activity activity, List<String> permissions, PermissionGrantCallback callback){
        LibPermissionActivity.start(activity, permissions, callback);
    }

    /**
     * Each call makes a fresh builder with an empty list; the given activity is the one that later
     * launches the permission screen.
     */
    public static PermissionSeeker from(Activity activity) {
        return new PermissionSeeker(activity);
    }
    /**
     * On the first call this reads the manifest of the app's own package; later calls return the
     * same cached set.
     */
    static Set<String> getPermissions(){
        if (manifestPermissions != null) {
            return manifestPermissions;
        } else {
            manifestPermissions = getPermissions(app.getPackageName());
            return manifestPermissions;
        }
    }
    /**
     * Calls getPermissions only to fill the cache, then reads the field directly; an empty
     * argument list returns true.
     */
    static boolean permissionAllDeclared(String... perm) {
        getPermissions();
        for (String p : perm) {
            if (!manifestPermissions.contains(p)) return false;
        }
        return true;
    }

    /**
     * Always returns a new set; an unknown package or a manifest with no uses-permission entries
     * gives an empty set, so every permissionAllDeclared check then fails.
     */
    static Set<String> getPermissions(String packageName) {
        PackageManager pm = app.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (pi == null) return new HashSet<>();
            if (pi.requestedPermissions == null) return new HashSet<>();
            List<String> list = Arrays.asList(pi.requestedPermissions);
            Set<String> set = new HashSet<>();
            set.addAll(list);
            return set;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new HashSet<>();
        }
    }

    /**
     * Stops at the first permission that is not granted; no arguments means true.
     */
    static boolean isAllGranted(String... permissions) {
        for (String perm : permissions) {
            if (!isGranted(perm)) return false;
        }
        return true;
    }

    /**
     * Same rule for a list: an empty list gives true, and the first ungranted entry gives false.
     */
    static boolean isAllGranted(List<String> permissions) {
        for (String x : permissions) {
            if (!isGranted(x)) return false;
        }
        return true;
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true without checking; on
     * SDK 22 any name, even an undeclared one, counts as granted.
     */
    static boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(app, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("NewApi")
    public static boolean containsPermissionGroup(List<String> permissions, String group ) {
        if ( permissions == null ) return false;
        String[] needPermissions = getPermissionsForGroup( group );
        for ( String per : needPermissions ) {
            if ( !permissions.contains( per ) ) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    public static boolean containsPermissions( List<String> permissions , String... needs ) {
        if ( permissions == null ) return false;
        for ( String per : needs ) {
            if ( !permissions.contains( per ) ) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    private static String[] getPermissionsForGroup( String group ) {
        if ( group.equals( Manifest.permission_group.CALENDAR )) {
            return new String[] { Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR };
        } else if ( group.equals(Manifest.permission_group.CAMERA )) {
            return new String[] { Manifest.permission.CAMERA };
        } else if ( group.equals(Manifest.permission_group.CONTACTS )) {
            return new String[] { Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS };
        } else if ( group.equals(Manifest.permission_group.LOCATION )) {
            return new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
        } else if ( group.equals(Manifest.permission_group.MICROPHONE )) {
            return new String[] { Manifest.permission.RECORD_AUDIO };
        } else if ( group.equals(Manifest.permission_group.PHONE )) {
            return new String[] { Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG,
                    "com.android.voicemail.permission.ADD_VOICEMAIL",
                    Manifest.permission.USE_SIP,
                    Manifest.permission.PROCESS_OUTGOING_CALLS };
        } else if(group.equals(Manifest.permission_group.CALL_LOG)){
            return new String[] { Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG };
        }
        else if ( group.equals(PermissionCenter.GROUP_DEVICE_ID )) {
            return new String[] { Manifest.permission.READ_PHONE_STATE };
        } else if ( group.equals(Manifest.permission_group.SENSORS )) {
            return new String[] { Manifest.permission.BODY_SENSORS };
        } else if ( group.equals(Manifest.permission_group.STORAGE )) {
            return new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        } else if ( group.equals(Manifest.permission_group.SMS )) {
            return new String[] { Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_WAP_PUSH,
                    Manifest.permission.RECEIVE_MMS };
        }
        return new String[] {};
    }





    /**
     * Hosts a single permission request and finishes as soon as the result has been reported.
     */
    public static class LibPermissionActivity extends Activity {

        /**
         * Hands the callback from start to the instance the system creates, since an Intent cannot
         * carry it; each instance copies it into own when it is constructed.
         */
        private static PermissionGrantCallback callback;
        private static final String KEY_DATA = "permission_arr";
        private static final String KEY_CODE = "permission_code";
        /** The callback of the request that this screen hosts; a later start doesn't change it. */
        private final PermissionGrantCallback own = callback;

        /**
         * The callback is stored before startActivity, so the instance constructed afterwards
         * picks it up in own; it replaces any callback stored earlier.
         */
        public static void start(Activity start, List<String> permissions, PermissionGrantCallback callback) {
            Intent intent = new Intent(start, LibPermissionActivity.class);
            ArrayList<String> arr = (ArrayList<String>) permissions;
            intent.putStringArrayListExtra(KEY_DATA, arr);
            LibPermissionActivity.callback = callback;
            start.startActivity(intent);
            // Turns off the transition animation so the request screen appears without a visible
            // switch.
            start.overridePendingTransition(0, 0);
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            // With no window background the caller's screen stays visible behind this activity.
            window.setBackgroundDrawable(null);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // A recreated screen (for example after a configuration change) asked already, and
            // the answer comes to it.
            if (savedInstanceState == null) request(getIntent().getStringArrayListExtra(KEY_DATA));
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Clears the static reference so it does not hold the caller's objects after this
            // screen is gone, unless the screen is only recreated or a later request holds it.
            if (isFinishing() && callback == own) callback = null;
        }

        /**
         * Fast path: when everything is already granted, the whole list is reported as granted and
         * the two denied lists are null, so callbacks must accept null there. Otherwise the system
         * is asked with request code 1, which onRequestPermissionsResult matches.
         */
        private void request(List<String> permissions) {

            if( PermissionCenter.isAllGranted(permissions) ){//之前都授予了权限
                callback.onUserAction(permissions,null,null);
                // Clears the static field only if the callback did not start a new request that
                // replaced it.
                if (callback == own) callback = null;
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            ActivityCompat.requestPermissions(this,
                    permissions.toArray(new String[permissions.size()])
                    , 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only request code 1 is handled; any other code leaves the activity open and calls
            // nothing.
            if (requestCode == 1) {
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                List<String> denied_not_ask = new ArrayList<>();
                if (grantResults != null) {
                    // permissions and grantResults are parallel arrays. If the system returns them
                    // empty, the callback still runs, with three empty lists.
                    for (int i = 0; i < grantResults.length; i++) {
                        int a = grantResults[i];
                        String key = permissions[i];
                        if (a == PackageManager.PERMISSION_GRANTED) {
                            granted.add(key);
                        } else if (a == PackageManager.PERMISSION_DENIED) {
                            // After a denial, a true rationale means the app may ask again. False
                            // means the user chose not to be asked again, so the name goes to the
                            // third list.
                            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, key);
                            if (showRequestPermission) {
                                denied.add(key);
                            } else {
                                denied_not_ask.add(key);
                            }
                        }
                    }
                }

                // The callback is cleared (unless the caller started a new request in it) and the
                // activity finished right after delivery, so each request is reported at most once.
                callback.onUserAction(granted, denied, denied_not_ask);
                if (callback == own) callback = null;
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }


    /**
     * 权限申请的回调接口
     */
    public interface PermissionGrantCallback {
        /**
         * @param allGranted    权限列表都在其中
         * @param deniedForJust 被禁止但没有勾选不再询问
         * @param deniedForever 被禁止并勾选了不再询问
         */
        void onUserAction(List<String> allGranted, List<String> deniedForJust, List<String> deniedForever);
    }


    /**
     * Fluent builder whose list keeps insertion order and allows duplicates; that same ArrayList
     * is handed to start, which satisfies its cast.
     */
    public static final class PermissionSeeker {

        /**
         * Accumulates across add calls and is never cleared, so calling request twice resends
         * everything added so far.
         */
        List<String> permissions = new ArrayList<>();//需要的权限
        Activity activity;

        public PermissionSeeker(Activity activity) {
            this.activity = activity;
        }

        /**
         * Each group helper follows this pattern: if any mapped permission is missing from the
         * manifest, it logs the required uses-permission lines, throws a RuntimeException and adds
         * nothing. Otherwise it appends the group's names.
         */
        public PermissionSeeker addGroupCalendar() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.CALENDAR);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.READ_CALENDAR\"/>\n" +
                        "<uses-permission android:name=\"android.permission.WRITE_CALENDAR\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Needs only CAMERA declared; it throws at call time when that is missing, not at request
         * time.
         */
        public PermissionSeeker addGroupCamera() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.CAMERA);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.CAMERA\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * All three contact permissions, including GET_ACCOUNTS, must be declared or this throws.
         */
        public PermissionSeeker addGroupContacts() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.CONTACTS);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.READ_CONTACTS\"/>\n" +
                        "<uses-permission android:name=\"android.permission.WRITE_CONTACTS\"/>\n" +
                        "<uses-permission android:name=\"android.permission.GET_ACCOUNTS\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Needs both fine and coarse location declared; declaring only one still throws.
         */
        public PermissionSeeker addGroupLocation() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.LOCATION);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.ACCESS_FINE_LOCATION\"/>\n" +
                        "<uses-permission android:name=\"android.permission.ACCESS_COARSE_LOCATION\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Adds RECORD_AUDIO alone.
         */
        public PermissionSeeker addGroupMicrophone() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.MICROPHONE);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.RECORD_AUDIO\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * All seven mapped names must be declared, so a manifest that lacks one, such as USE_SIP,
         * makes this throw even when the others are present.
         */
        public PermissionSeeker addGroupPhone() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.PHONE);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.READ_PHONE_STATE\"/>\n" +
                        "<uses-permission android:name=\"android.permission.CALL_PHONE\"/>\n" +
                        "<uses-permission android:name=\"android.permission.READ_CALL_LOG\"/>\n" +
                        "<uses-permission android:name=\"android.permission.WRITE_CALL_LOG\"/>\n" +
                        "<uses-permission android:name=\"android.permission.ADD_VOICEMAIL\"/>\n" +
                        "<uses-permission android:name=\"android.permission.USE_SIP\"/>\n" +
                        "<uses-permission android:name=\"android.permission.PROCESS_OUTGOING_CALLS\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Uses the custom GROUP_DEVICE_ID mapping, so only READ_PHONE_STATE is checked and added.
         */
        public PermissionSeeker addReadPhoneState() {
            String[] perms = getPermissionsForGroup(PermissionCenter.GROUP_DEVICE_ID);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.READ_PHONE_STATE\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Adds only the two call-log permissions, which the phone group also includes, so using
         * both helpers adds them twice.
         */
        public PermissionSeeker addGroupCallLog() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.CALL_LOG);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.READ_CALL_LOG\"/>\n" +
                        "<uses-permission android:name=\"android.permission.WRITE_CALL_LOG\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Adds BODY_SENSORS alone.
         */
        public PermissionSeeker addGroupSensors() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.SENSORS);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.BODY_SENSORS\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Requires both storage permissions in the manifest, even though only one may be needed.
         */
        public PermissionSeeker addGroupStorage() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.STORAGE);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.READ_EXTERNAL_STORAGE\"/>\n" +
                        "<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * All four SMS-related names must be declared before any of them is added.
         */
        public PermissionSeeker addGroupSms() {
            String[] perms = getPermissionsForGroup(Manifest.permission_group.SMS);
            if (permissionAllDeclared(perms)) {
                addPermission(perms);
            } else {
                String err = "need manifest： \n" +
                        "<uses-permission android:name=\"android.permission.SEND_SMS\"/>\n" +
                        "<uses-permission android:name=\"android.permission.READ_SMS\"/>\n" +
                        "<uses-permission android:name=\"android.permission.RECEIVE_WAP_PUSH\"/>\n" +
                        "<uses-permission android:name=\"android.permission.RECEIVE_MMS\"/>";
                Log.w("permission", err);
                throw new RuntimeException(err);
            }
            return this;
        }

        /**
         * Appends the names unchecked, with no manifest test and no removal of duplicates.
         */
        public PermissionSeeker addPermission(String... permissions) {
            for (String p : permissions) {
                this.permissions.add(p);
            }
            return this;
        }

        /**
         * Requires init to have run, because the grant check in the launched screen uses the
         * static app context.
         */
        public PermissionSeeker request(PermissionGrantCallback callback) {
            PermissionCenter.requestPermission(activity, permissions, callback);
            return this;
        }
    }

    /**
     * A key that only getPermissionsForGroup understands; the system does not treat it as a
     * permission group.
     */
    public static final String GROUP_DEVICE_ID = "deviceId";
}
