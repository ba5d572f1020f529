// Stand-in for androidx.fragment.app.FragmentManager, written for this project: only findFragmentById.
package androidx.fragment.app;

import android.app.Activity;
import android.util.SparseArray;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The app's layouts hold each map as a plain view with the map's id (the real library would
 * inflate a SupportMapFragment there), so the fragment for an id that the content view holds is a
 * SupportMapFragment, made once and kept for this activity.
 */
public class FragmentManager {
    private final Activity host;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentManager(Activity host) {
        this.host = host;
    }

    public Fragment findFragmentById(int id) {
        Fragment fragment = fragments.get(id);
        if (fragment == null && host.findViewById(id) != null) {
            fragment = new SupportMapFragment();
            fragments.put(id, fragment);
        }
        return fragment;
    }
}
