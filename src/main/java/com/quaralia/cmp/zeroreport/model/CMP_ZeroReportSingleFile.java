/*
 * Plain holder pairing an attachment's file name with its attachment GUID.
 */
package com.quaralia.cmp.zeroreport.model;

public class CMP_ZeroReportSingleFile {
    public String AttFileName;
    public String AttachGuid;
}
