/*
 * Holds one card's country name and drawable resource id, plus a hasRightName flag that starts
 * true. toString returns the name.
 */
package com.obdenia;

public class Country {

    private String name;

    private int drawableRes;

    private boolean hasRightName;

    public Country(String name, int drawableRes) {
        this.name = name;
        this.drawableRes = drawableRes;
        // Every new Country starts marked as having the right name until setHasRightName changes
        // it.
        hasRightName = true;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * GETTERS
     */

    public String getName() {
        return name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public boolean hasRightName() {
        return hasRightName;
    }

    /**
     * SETTERS
     */

    public void setName(String name) {
        this.name = name;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setHasRightName(boolean hasRightName) {
        this.hasRightName = hasRightName;
    }

}
