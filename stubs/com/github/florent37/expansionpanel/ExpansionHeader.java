// Stand-in for the expansion-panel library's ExpansionHeader (not served): a row that expands or
// collapses its ExpansionLayout when tapped.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * The layout it toggles is named in XML with app:expansion_layout="@id/...". It is looked up
 * among the header's ancestors when the header is tapped.
 */
public class ExpansionHeader extends LinearLayout {

    private int expansionLayoutId = View.NO_ID;

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Read by name, so the attribute's namespace does not matter.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("expansion_layout".equals(attrs.getAttributeName(i))) {
                    expansionLayoutId = attrs.getAttributeResourceValue(i, View.NO_ID);
                }
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpansionLayout expansionLayout = findExpansionLayout();
                if (expansionLayout != null) {
                    expansionLayout.toggle(true);
                }
            }
        });
    }

    private ExpansionLayout findExpansionLayout() {
        if (expansionLayoutId == View.NO_ID) {
            return null;
        }
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View found = ((View) parent).findViewById(expansionLayoutId);
            if (found instanceof ExpansionLayout) {
                return (ExpansionLayout) found;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
