/* Stand-in for the Flyco animation library's SlideBottomExit: an exit animation, kept but not played. */
package com.flyco.animation.SlideExit;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
    public SlideBottomExit() {
    }
}
