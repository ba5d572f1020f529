// Stand-in for androidx.fragment.app.Fragment, written for this project: a base type only, no members are called.
package androidx.fragment.app;

public class Fragment {
    public Fragment() {
    }
}
