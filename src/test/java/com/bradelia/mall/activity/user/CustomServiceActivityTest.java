/*
 * Checks that each pickup row of the 客服中心 screen starts PickupExplainActivity, and that the intent
 * it sends decides the explanation's title, text and whether the second paragraph shows.
 * openPickupRow clicks the row, checks the target, then builds the explanation screen from that
 * same intent.
 */
package com.bradelia.mall.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradelia.mall.MallTestCase;
import com.bradelia.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomServiceActivityTest extends MallTestCase {

    private PickupExplainActivity openPickupRow(CustomServiceActivity service, int row) {
        service.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees only the start
        // caused by its own click.
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(PickupExplainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PickupExplainActivity.class, intent).setup().get();
    }

    @Test
    public void eachPickupRowOpensItsExplanation() {
        CustomServiceActivity service = Robolectric.setupActivity(CustomServiceActivity.class);
        assertEquals("客服中心", ((TextView) service.findViewById(R.id.titleText)).getText().toString());

        PickupExplainActivity term = openPickupRow(service, R.id.pickupTerm);
        assertEquals("关于取货时限的说明", ((TextView) term.findViewById(R.id.top_title)).getText().toString());
        assertEquals(term.getString(R.string.pickup_time_limit2), ((TextView) term.findViewById(R.id.second_content)).getText().toString());
        // The 取货时限 explanation shows the second paragraph, while the 提货时间 one below hides it.
        assertEquals(View.VISIBLE, term.findViewById(R.id.second).getVisibility());

        PickupExplainActivity time = openPickupRow(service, R.id.pickupTime);
        assertEquals("关于提货时间的说明", ((TextView) time.findViewById(R.id.top_title)).getText().toString());
        assertEquals(time.getString(R.string.pickup_time), ((TextView) time.findViewById(R.id.first_content)).getText().toString());
        assertEquals(View.GONE, time.findViewById(R.id.second).getVisibility());
    }
}
