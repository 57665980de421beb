/*
 * Stand-in for FabTransformation (konifar:fab-transformation), which no registry here serves:
 * transformTo(view) hides the floating action button and shows the view; transformFrom(view) hides the
 * view and shows the button again. The change is made at once (no animation), so it is visible as soon
 * as the call returns, also under Robolectric.
 */
package com.konifar.fab_transformation;

import android.view.View;

public class FabTransformation {

    public static Builder with(View fab) {
        return new Builder(fab);
    }

    public static class Builder {

        private final View m_fab;

        Builder(View fab) {
            m_fab = fab;
        }

        public void transformTo(View transformView) {
            m_fab.setVisibility(View.INVISIBLE);
            transformView.setVisibility(View.VISIBLE);
        }

        public void transformFrom(View transformView) {
            transformView.setVisibility(View.INVISIBLE);
            m_fab.setVisibility(View.VISIBLE);
        }
    }
}
