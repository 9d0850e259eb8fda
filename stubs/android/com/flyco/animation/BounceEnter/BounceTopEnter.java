/* Stand-in for the Flyco animation library's BounceTopEnter: an enter animation, kept but not played. */
package com.flyco.animation.BounceEnter;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {
    public BounceTopEnter() {
    }
}
