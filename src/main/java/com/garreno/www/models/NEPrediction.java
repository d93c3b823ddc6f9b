/*
 * Holds one prediction row as three strings, read back through getters.
 */
package com.garreno.www.models;

/**
 * One country's earthquake probability with a comment.
 */
public class NEPrediction {

    /**
     * The probability is kept as text, so the value is shown exactly as it was received and is
     * never parsed.
     */
    private String country, probability, comment;

    public NEPrediction(String country, String probability, String comment) {
        this.country = country;
        this.probability = probability;
        this.comment = comment;
    }

    public String getCountry() {
        return country;
    }

    public String getProbability() {
        return probability;
    }

    public String getComment() {
        return comment;
    }
}
