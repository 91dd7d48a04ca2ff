/*
 * Declares an empty public class with no fields or methods.
 */
package com.prilevio.mileage.api;

public class ZCGroupApiController {
}
