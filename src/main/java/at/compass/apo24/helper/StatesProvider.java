/*
 * Supplies the fixed list of Austrian federal states and finds one of them by its id.
 */
package at.compass.apo24.helper;

import at.compass.apo24.R;

import java.util.LinkedList;
import java.util.List;

public class StatesProvider {
    /**
     * Builds a new list of nine states on each call, so a caller may change the returned list
     * without affecting later calls.
     */
    public static List<State> getStates() {
        LinkedList states = new LinkedList<State>();

        states.add(new State("wien", "Wien", R.drawable.state_wien));
        states.add(new State("noe", "Niederösterreich", R.drawable.state_noe));
        states.add(new State("bgld", "Burgenland", R.drawable.state_bgld));
        states.add(new State("ooe", "Oberösterreich", R.drawable.state_ooe));
        states.add(new State("sbg", "Salzburg", R.drawable.state_sbg));
        states.add(new State("tirol", "Tirol", R.drawable.state_tirol));
        states.add(new State("vlbg", "Vorarlberg", R.drawable.state_vlbg));
        states.add(new State("stmk", "Steiermark", R.drawable.state_stmk));
        states.add(new State("ktn", "Kärnten", R.drawable.state_ktn));

        return states;
    }

    /**
     * Linear search over a freshly built list that returns null when no id matches, including for
     * a null stateId, since equals(null) is false; for example "tirol" returns the Tirol entry.
     */
    public static State getById(String stateId) {
        List<State> states = getStates();
        for (int i = 0; i < states.size(); i++) {
            State currentState = states.get(i);
            if (currentState.getId().equals(stateId)) {
                return currentState;
            }
        }

        return null;
    }
}
