/*
 * Opens two screens through Robolectric and checks that tapping each screen's back control makes
 * it finish; for the wallet screen it also checks the title.
 */
package com.bradelia.mall;

import android.widget.TextView;

import com.bradelia.mall.activity.main.ComingSoonActivity;
import com.bradelia.mall.activity.purse.PurseStateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens that only show a text and go back. */
public class InfoScreensTest extends MallTestCase {

    @Test
    public void walletDescriptionShowsAndGoesBack() {
        PurseStateActivity state = Robolectric.setupActivity(PurseStateActivity.class);
        assertEquals("钱包说明", ((TextView) state.findViewById(R.id.top_title)).getText().toString());
        state.findViewById(R.id.iv_back).performClick();
        // isFinishing() is true once finish() has been called on the screen, which is what the
        // back tap must do.
        assertTrue(state.isFinishing());
    }

    @Test
    public void comingSoonGoesBack() {
        ComingSoonActivity soon = Robolectric.setupActivity(ComingSoonActivity.class);
        soon.findViewById(R.id.back).performClick();
        assertTrue(soon.isFinishing());
    }
}
