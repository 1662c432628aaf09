package com.obdavia.uicore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.obdavia.uicore.widget.Titlebar;

/**
 * Base of the app's screens: starts other screens, shows toasts and answers the title bar.
 */
public class AppActivity extends AppCompatActivity implements Titlebar.TitlebarListener {
    // Set by IM screens (the conversation screen); nothing reads it here.
    protected boolean im;

    public void go(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void go(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goForResult(Class<?> clazz, int requestCode) {
        // The result comes back to this activity's onActivityResult.
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void log(String msg) {
        // Each screen logs under its simple class name; an anonymous subclass would log under an
        // empty tag.
        Log.d(getClass().getSimpleName(), msg);
    }

    /**
     * Closes the screen once its work is done.
     */
    public void finishLayout() {
        finish();
    }

    public void setIm(boolean im) {
        this.im = im;
    }

    @Override
    public void onTitleBarLeftClick() {
        // The title bar's left button works as back.
        finish();
    }

    /**
     * Does nothing; screens with a right button override it.
     */
    @Override
    public void onTitleBarRightClick() {
    }
}
