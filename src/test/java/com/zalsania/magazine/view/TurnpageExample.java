package com.zalsania.magazine.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: TurnpageView on a screen, a page dragged forward and back, and the page that shows.
 * Run it with: mvn -q test -Dtest=TurnpageExample (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class TurnpageExample {

    @Test
    public void turnPages() {
        // Uses the test's own helpers, so the drags match those that TurnpageViewTest asserts on.
        TurnpageView view = TurnpageViewTest.show();
        StringBuilder out = new StringBuilder("\n==== TurnpageView ====\nshows page " + TurnpageViewTest.page(view));
        TurnpageViewTest.drag(view, 0.8f, 0.2f);
        out.append("\nlong drag up in the lower half: page ").append(TurnpageViewTest.page(view));
        TurnpageViewTest.drag(view, 0.8f, 0.6f);
        out.append("\nshort drag: page ").append(TurnpageViewTest.page(view));
        TurnpageViewTest.drag(view, 0.2f, 0.8f);
        out.append("\nlong drag down in the upper half: page ").append(TurnpageViewTest.page(view));
        // Prints only and asserts nothing.
        System.out.println(out.append('\n'));
    }
}
