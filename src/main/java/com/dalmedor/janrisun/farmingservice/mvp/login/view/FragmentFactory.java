/*
 * Creates login-screen fragments by name and caches each one in a static map through a weak
 * reference, so a cached fragment can be collected once nothing else holds it. getFrag and
 * getOrCreate hand back the cached instance while it is alive. Otherwise they call newFragment,
 * which builds the fragment and caches it again. rmFrag drops the entry, so the next lookup builds
 * a fresh one.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.view;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    private final static int FRAGMENT_NUM = 11;

    private static final String TAG = "FragmentFactory";
    /**
     * Keys are the same name strings newFragment switches on. The capacity of 11 only sizes the
     * map.
     */
    private static final Map<String, WeakReference<DepthBaseFragment>> MAIN_WIND_FRAG = new HashMap<>(FRAGMENT_NUM);

    /**
     * 获取对应界面
     */
    public static DepthBaseFragment newFragment(String item) {
        DepthBaseFragment fragment = null;
        // Switching on a null String throws NullPointerException, and any name without a case
        // leaves the fragment null.
        switch (item) {
            case "LoginFragment":
                fragment = LoginFragment.Companion.newInstance();
                break;
            case "RegisterFragment":
                fragment = RegisterFragment.Companion.newInstance();
                break;
            case "ChangePasswordFragment":
                fragment = ChangePasswordFragment.Companion.newInstance();
                break;
            default:
                break;
        }
        // An unknown name still caches a weak reference to null, so each later getOrCreate for it
        // calls newFragment again and returns null.
        MAIN_WIND_FRAG.put(item, new WeakReference<>(fragment));
        return fragment;
    }

    public static DepthBaseFragment getFrag(String item) {
        return getOrCreate(item);
    }

    /**
     * 如果弱引用集合中存在这个fragment 就直接取出来，否则新建一个。 rmFrag会移除弱引用集合中的这个fragment引用
     */
    public static DepthBaseFragment getOrCreate(String item) {
        // Builds a new fragment when there is no entry yet or when the entry's referent has been
        // garbage-collected.
        if (MAIN_WIND_FRAG.get(item) == null || MAIN_WIND_FRAG.get(item).get() == null) {
            Log.e(TAG, "getOrCreate: 通过" + item + "没有获取到对应Fragment，将会创建一个新的");
            return newFragment(item);
        }
        return MAIN_WIND_FRAG.get(item).get();
    }

    public static void rmFrag(String item) {
        MAIN_WIND_FRAG.remove(item);
        // The logged value is always null here, since the key was just removed.
        Log.e(TAG, "rmFrag: remove key = " + item + "; value = " + MAIN_WIND_FRAG.get(item));
    }
}
