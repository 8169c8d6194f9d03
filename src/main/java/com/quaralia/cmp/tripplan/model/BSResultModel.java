/*
 * Outcome of adding a trip plan: a success flag plus a message that is set only on failure.
 */
package com.quaralia.cmp.tripplan.model;

public class BSResultModel {
    public boolean result;
    public String message;
}
