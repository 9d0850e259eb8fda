/* Stand-in for the Flyco animation library's BaseAnimatorSet: a dialog enter/exit animation, kept but not played. */
package com.flyco.animation;

public class BaseAnimatorSet {
    public BaseAnimatorSet() {
    }
}
