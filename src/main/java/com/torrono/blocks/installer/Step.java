/*
 * Base for an installer step: subclasses give a name, act on entry and on a yes or no answer, and
 * may set hint.
 */
package com.torrono.blocks.installer;

public abstract class Step {
    protected String hint;

    public String getHint() {
        return hint;
    }

    public void print(String message) {
        System.out.println(message);
    }

    public abstract void onEnter();

    public abstract void yes();

    public abstract void no();

    public abstract String getName();
}
