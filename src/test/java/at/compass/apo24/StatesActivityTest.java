package at.compass.apo24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.compass.apo24.gui.StateActivity;
import at.compass.apo24.gui.StatesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatesActivityTest extends AppTest {

    @Test
    public void startShowsTheNineStates() {
        StatesActivity activity = Robolectric.buildActivity(StatesActivity.class).setup().get();
        LinearLayout states = activity.findViewById(R.id.statesLayout);
        assertEquals(9, states.getChildCount());
        assertEquals("Wien", ((TextView) states.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Kärnten", ((TextView) states.getChildAt(8).findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.state_ktn, shadowOf(((ImageView) states.getChildAt(8).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertTrue(hits().contains("screen /android/bundeslaender"));
    }

    @Test
    public void tapOnAStateOpensItsCards() throws Exception {
        StatesActivity activity = Robolectric.buildActivity(StatesActivity.class).setup().get();
        LinearLayout states = activity.findViewById(R.id.statesLayout);
        states.getChildAt(0).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        StateActivity state = Robolectric.buildActivity(StateActivity.class, intent).setup().get();
        assertEquals("Wien", ((TextView) state.findViewById(R.id.state_name)).getText().toString());
        LinearLayout cards = state.findViewById(R.id.cards_container);
        assertEquals(2, cards.getChildCount());
        assertEquals("Wien 1., 2. und 20. Bezirk", ((TextView) cards.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(hits().contains("screen /android/bundesland/wien"));
    }
}
