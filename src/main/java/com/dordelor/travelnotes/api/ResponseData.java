/*
 * An empty serializable type with no fields or methods of its own.
 */
package com.dordelor.travelnotes.api;

import java.io.Serializable;

public class ResponseData implements Serializable {
}
