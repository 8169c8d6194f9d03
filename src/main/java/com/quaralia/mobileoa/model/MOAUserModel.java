/*
 * One contact, Serializable so it can be placed in Intent extras or bundles.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 通讯录人员
 */
public class MOAUserModel implements Serializable {
    public String UserGuid, DisplayName, OUName, Title, Mobile, Tel, Email;
}
