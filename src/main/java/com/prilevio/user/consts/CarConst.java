/*
 * Declares an empty constant interface in the car constants package.
 */
package com.prilevio.user.consts;

public interface CarConst {

}
