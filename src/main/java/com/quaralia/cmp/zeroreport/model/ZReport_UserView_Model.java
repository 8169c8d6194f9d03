/*
 * Serializable holder for one report row: its RowGuid, display name, record data, IsNullProblem
 * flag and status, all kept as strings.
 */
package com.quaralia.cmp.zeroreport.model;

import java.io.Serializable;

public class ZReport_UserView_Model implements Serializable {
    public String RowGuid;
    public String DisplayName;
    public String RecordData;
    public String IsNullProblem;
    public String Status;
}
