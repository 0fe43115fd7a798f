/*
 * Base for dialog-style screens that hold one fragment: it sets a layout with a single container
 * and puts the fragment from the subclass's createFragment into it.
 */
package com.dalmedor.janrisun.farmingservice.mvp.weather.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dalmedor.janrisun.farmingservice.R;

public abstract class SingleFragmentDialogActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_containers);
        // After recreation the FragmentManager already restores the fragment, so a new one is
        // added only when the container is empty.
        if (fragment == null){
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragment_containers,fragment).commit();
        }
    }

    protected abstract Fragment createFragment();
}
