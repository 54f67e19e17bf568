/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package com.tortavex.xue.model.dataaction;

public interface  CourseCenterHomeDataAction {
}
