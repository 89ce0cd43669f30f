// Stand-in for AndPermission (com.yanzhenjie.permission's runtime request), not served: checks with
// ContextCompat, shows the caller's rationale for permissions denied before, asks Android with
// requestPermissions from a headless fragment and reports the outcome to onGranted / onDenied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private static final SparseArray<PermissionRequest> pending = new SparseArray<PermissionRequest>();
    private static int nextId = 1;

    private final Activity activity;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> onGranted;
    private Action<List<String>> onDenied;

    PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) { this.rationale = rationale; return this; }
    public PermissionRequest onGranted(Action<List<String>> granted) { this.onGranted = granted; return this; }
    public PermissionRequest onDenied(Action<List<String>> denied) { this.onDenied = denied; return this; }

    public void start() {
        final List<String> denied = denied();
        if (denied.isEmpty()) {
            finish();
            return;
        }
        List<String> explain = new ArrayList<String>();
        for (String p : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) explain.add(p);
        }
        if (!explain.isEmpty() && rationale != null) {
            rationale.showRationale(activity, explain, new RequestExecutor() {
                @Override
                public void execute() { ask(denied); }

                @Override
                public void cancel() { finish(); }
            });
        } else {
            ask(denied);
        }
    }

    private List<String> denied() {
        List<String> list = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    private void ask(List<String> list) {
        int id = nextId++;
        pending.put(id, this);
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putStringArray("permissions", list.toArray(new String[0]));
        Asker f = new Asker();
        f.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(f, "and-permission-" + id).commitAllowingStateLoss();
    }

    private void finish() {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            if (onGranted != null) onGranted.onAction(Arrays.asList(permissions));
        } else if (onDenied != null) {
            onDenied.onAction(denied);
        }
    }

    /** Headless fragment that asks Android and hands the answer back. */
    public static class Asker extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray("permissions"), 0x2A);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            int id = getArguments().getInt("id");
            PermissionRequest r = pending.get(id);
            pending.remove(id);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (r != null) r.finish();
        }
    }
}
