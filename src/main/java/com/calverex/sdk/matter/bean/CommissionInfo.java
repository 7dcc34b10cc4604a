package com.calverex.sdk.matter.bean;

import java.io.Serializable;

/**
 * A device that the Matter support bridge hands to this app to commission.
 */
public class CommissionInfo implements Serializable {
}
