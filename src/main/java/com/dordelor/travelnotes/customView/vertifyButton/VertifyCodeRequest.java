/*
 * Declares an empty class with no fields or methods.
 */
package com.dordelor.travelnotes.customView.vertifyButton;

public class VertifyCodeRequest {
}
