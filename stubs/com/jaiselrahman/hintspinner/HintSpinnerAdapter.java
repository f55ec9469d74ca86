// Stand-in for jaiselrahman's HintSpinner (com.jaiselrahman.hintspinner), not served: an
// ArrayAdapter whose first row is the hint, followed by the given items.
package com.jaiselrahman.hintspinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class HintSpinnerAdapter extends ArrayAdapter<String> {

    public HintSpinnerAdapter(Context context, List<String> items, String hint) {
        super(context, android.R.layout.simple_spinner_item, withHint(items, hint));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private static List<String> withHint(List<String> items, String hint) {
        List<String> rows = new ArrayList<>();
        rows.add(hint);
        rows.addAll(items);
        return rows;
    }
}
