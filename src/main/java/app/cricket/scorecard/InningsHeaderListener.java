/*
 * Flips the owning InningsAdapter's shared expanded flag when the title is tapped and calls
 * notifyDataSetChanged so every row rebinds to the new state.
 */
package app.cricket.scorecard;

import android.view.View;

public class InningsHeaderListener implements View.OnClickListener {
    public final InningsAdapter owner;
    public InningsHeaderListener(InningsAdapter owner)
    {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if(owner.expanded)
            owner.expanded= false;
        else
            owner.expanded=true;

        owner.notifyDataSetChanged();
    }
}
