// Stand-in for the expansion-panel library's ExpansionLayout (not served): a container whose
// content is shown when expanded and gone when collapsed.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Collapsed it is GONE, expanded VISIBLE. It starts collapsed unless the layout sets
 * app:expansion_expanded="true". The animate flag is accepted but the change is immediate.
 */
public class ExpansionLayout extends FrameLayout {

    private boolean expanded;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Read by name, so the attribute's namespace does not matter.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("expansion_expanded".equals(attrs.getAttributeName(i))) {
                    expanded = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void expand(boolean animated) {
        expanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse(boolean animated) {
        expanded = false;
        setVisibility(GONE);
    }

    public void toggle(boolean animated) {
        if (expanded) {
            collapse(animated);
        } else {
            expand(animated);
        }
    }
}
