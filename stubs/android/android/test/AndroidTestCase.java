// Stand-in for Android's android.test.AndroidTestCase, which no registry serves as a working jar:
// a plain JUnit 3 TestCase that carries the Context its subclasses ask for.
package android.test;

import android.content.Context;
import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
