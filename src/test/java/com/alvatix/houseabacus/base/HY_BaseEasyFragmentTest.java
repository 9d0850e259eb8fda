/*
 * Checks that HY_BaseEasyFragment injects a subclass's own @ViewInject fields from the layout the
 * subclass chose. It also checks that getIsRequireLogin reads a public instance field named
 * HY_request_login. The test fragment sets its layout in its constructor, and the base class calls
 * its hooks while the fragment is attached.
 */
package com.alvatix.houseabacus.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alvatix.houseabacus.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HY_BaseEasyFragmentTest {

    /**
     * Chooses item_city as its layout before the base class inflates the view, so tv_city exists
     * to inject.
     */
    public static class CityFragment extends HY_BaseEasyFragment {
        @ViewInject(R.id.tv_city)
        TextView city;

        public CityFragment() {
            HY_R_layout_id = R.layout.item_city;
        }

        @Override
        public void HY_initLayoutParams() {
            activity = getActivity();
        }

        @Override
        public void HY_initWidgetAction() {
            // This hook runs after injection, because city is already non-null when it is
            // dereferenced here.
            city.setText("杭州");
        }

        @Override
        protected void HY_init() {
        }
    }

    public static class LoginScreen extends Activity {
        /**
         * The login flag is an instance field and not static, so reading it means creating an
         * instance of the class passed in.
         */
        public boolean HY_request_login = true;
    }

    @Test
    public void theFragmentsOwnWidgetsAreInjectedAndAnInstanceLoginFlagIsRead() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CityFragment fragment = new CityFragment();
        // commitNow runs the fragment's lifecycle at once, so its view and hooks have run before
        // the next line reads the text.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "city").commitNow();
        assertEquals("杭州", fragment.city.getText().toString());
        assertTrue(fragment.getIsRequireLogin(LoginScreen.class));
    }
}
