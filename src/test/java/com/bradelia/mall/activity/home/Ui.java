/*
 * Test helpers that read the text a view tree shows and tap it as a user would. texts and find
 * both walk the tree depth-first from the given view. click climbs from the matched text view to
 * the nearest ancestor that has a click listener. clickItem binds each adapter row of a ListView
 * to find the one showing a text.
 */
package com.bradelia.mall.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Finding what a screen shows and tapping it as the user does. */
public final class Ui {

    private Ui() {
    }

    /**
     * Gives every TextView's text in depth-first order, so a failing assertion can list what the
     * screen actually shows.
     */
    public static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into);
        return into;
    }

    /**
     * A TextView is not searched further even if it is a subclass holding children; only plain
     * ViewGroups are descended into.
     */
    private static void collect(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Matching is on the exact whole text, and the first match in depth-first order wins; null
     * means no view shows the text.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text's nearest view that handles taps (a list row, a button). */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not shown in " + texts(root), view);
        // Climbs through parents because the listener often sits on the row or button around the
        // label rather than on the label itself.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the list row that shows the text. */
    public static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is bound fresh with a null convertView, so it is a new view rather than the
            // one on screen; performItemClick then reaches the list's item click listener with
            // that position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }
}
