/*
 * Flips the owning InningsAdapter's shared expanded flag when the arrow is tapped, then calls
 * notifyDataSetChanged so each bound row shows or hides its details.
 */
package app.cricket.scorecard;

import android.view.View;

public class InningsToggleListener implements View.OnClickListener{

    public final InningsAdapter owner;
    public InningsToggleListener(InningsAdapter owner)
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
