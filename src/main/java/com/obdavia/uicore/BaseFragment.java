package com.obdavia.uicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's fragments: inflates getFragmentLayoutResId() and starts other screens.
 * Fragments that return 0 there override onCreateView and inflate their own layout.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;

    protected abstract int getFragmentLayoutResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so go and goForResult need the fragment to have been attached.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself; a
        // resource id of 0 makes inflate throw.
        return inflater.inflate(getFragmentLayoutResId(), container, false);
    }

    public void go(Class<?> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    public void go(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // Started from the fragment, so the result comes back to its onActivityResult.
    public void goForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(mActivity, clazz), requestCode);
    }

    // Hands permission results to EasyPermissions, which calls back fragments that implement
    // its PermissionCallbacks.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * BaseFragment does not implement PermissionCallbacks, so EasyPermissions reaches this only in
     * subclasses that do; empty by default.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
