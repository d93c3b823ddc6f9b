package com.garreno.www.models;

/**
 * One list row: three lines of text, and the whole source entry as JSON in more.
 */
public class NEList {

    private String top, middle, bottom, more;

    public NEList(String top, String middle, String bottom) {
        this.top = top;
        this.middle = middle;
        this.bottom = bottom;
    }

    /**
     * Not part of the constructor, so a row built without this call keeps more null.
     */
    public void setMore(String more) {
        this.more = more;
    }

    public String getTop() {
        return top;
    }

    public String getMiddle() {
        return middle;
    }

    public String getBottom() {
        return bottom;
    }
}
