// Stand-in for RxPermissions for RxJava3 (com.tbruyelle.rxpermissions3), which the registry does not serve: the
// members the program calls. ensure(...) turns each upstream item into true when every permission is granted, asking
// the user through a headless fragment for those that are not yet granted.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty permission list yields true here, whereas RxPermissions throws
     * IllegalArgumentException.
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(item -> request(permissions));
    }

    private Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return Observable.just(true);
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        fragment.ask(missing.toArray(new String[0]), result);
        return result;
    }

    public static class PermissionsFragment extends Fragment {
        private PublishSubject<Boolean> pending;

        void ask(String[] permissions, PublishSubject<Boolean> result) {
            // Holds a single pending result: a second request before the answer replaces it and
            // the first never emits, unlike RxPermissions, which keeps a subject per permission.
            pending = result;
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) granted &= grant == PackageManager.PERMISSION_GRANTED;
            if (pending != null) {
                pending.onNext(granted);
                pending.onComplete();
                pending = null;
            }
        }
    }
}
