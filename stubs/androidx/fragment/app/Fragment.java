package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment (an AAR, not served here): the framework fragment, which the
 * activities add with getFragmentManager().
 */
public class Fragment extends android.app.Fragment {
}
