/*
 * Lists a pharmacy's opening hours, one row per day. The Pharmacy comes from the fragment
 * arguments. Its hours are grouped by day number into a sorted map, and each day's entries become
 * one inflated row showing the translated weekday and the formatted time ranges joined by commas.
 * A null or empty list shows a single text line instead.
 */
package at.compass.apo24.gui.pharmacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.compass.apo24.Constants;
import at.compass.apo24.R;
import at.compass.apo24.helper.OpeningHour;
import at.compass.apo24.helper.OpeningHourHelper;
import at.compass.apo24.helper.Pharmacy;
import at.compass.apo24.util.WeekdayHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class OpeningHoursTab extends Fragment {
    private Pharmacy pharmacy;

    public OpeningHoursTab() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pharmacy_tab_openinghours, container, false);
        pharmacy = (Pharmacy) getArguments().getSerializable(Constants.INTENT_EXTRA_PHARMACY);
        setOpeningHours(v);
        return v;
    }

    private void setOpeningHours(View rootView) {
        LinearLayout openingHoursContainer = rootView.findViewById(R.id.opening_hours_container);
        // Both a null list and an empty list lead to the no-opening-hours text, and no rows are
        // built.
        if (pharmacy.getOpeningHours() == null || pharmacy.getOpeningHours().size() == 0) {
            addNoOpeningHours(openingHoursContainer);
            return;
        }

        TreeMap<Integer, LinkedList<OpeningHour>> bydays =
                groupOpeningHoursByDay(pharmacy.getOpeningHours());

        // Each entry is removed after its row is added, which empties the map as it goes; rows
        // still come out in ascending day order.
        Iterator it = bydays.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, LinkedList<OpeningHour>> entry =
                    (Map.Entry<Integer, LinkedList<OpeningHour>>)it.next();
            setDay(openingHoursContainer, entry.getKey(), entry.getValue());
            it.remove();
        }
    }

    private void addNoOpeningHours(LinearLayout openingHoursContainer) {
        TextView infoText = new TextView(openingHoursContainer.getContext());
        infoText.setText(getResources().getString(R.string.no_opening_hours));

        openingHoursContainer.addView(infoText);
    }

    /**
     * A TreeMap keeps days in ascending key order, and each day's list keeps the input order:
     * input [day 3 08:00, day 1 08:00, day 1 14:00] gives {1: [08:00, 14:00], 3: [08:00]}.
     */
    private TreeMap<Integer, LinkedList<OpeningHour>> groupOpeningHoursByDay(
            LinkedList<OpeningHour> hours
    ) {
        TreeMap<Integer, LinkedList<OpeningHour>> result =
                new TreeMap<Integer, LinkedList<OpeningHour>>();

        for (OpeningHour oh : hours) {
            int day = oh.getDay();
            if (!result.containsKey(day)) {
                result.put(day, new LinkedList<OpeningHour>());
            }

            result.get(day).add(oh);
        }

        return result;
    }

    private void setDay(LinearLayout container, int day, LinkedList<OpeningHour> openings) {
        LayoutInflater layoutInflater = getLayoutInflater(null);
        LinearLayout days = (LinearLayout) layoutInflater.inflate(R.layout.opening_hour_day, null);

        TextView day_el = days.findViewById(R.id.day);
        day_el.setText(WeekdayHandler.translateWeekday(day));

        int i = 0;
        StringBuffer sb = new StringBuffer();
        for (OpeningHour opening : openings) {
            // The separator goes before every entry but the first, so two ranges read "08:00 -
            // 12:00, 14:00 - 18:00" and a single range gets no comma.
            if (i++ > 0) {
                sb.append(", ");
            }
            sb.append(OpeningHourHelper.formatOpeningHours(opening));
        }

        TextView hours_el = days.findViewById(R.id.times);
        hours_el.setText(sb);

        container.addView(days);
    }
}
