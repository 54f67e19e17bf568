package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * An activity handed to the order confirmation in the "activity" bundle entry.
 */
public class ActivityBean implements Serializable {
}
