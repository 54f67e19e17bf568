/*
 * Declares an empty class that has no fields or methods.
 */
package com.tortavex.xue.model.db;

public class VODDBManager {
}
