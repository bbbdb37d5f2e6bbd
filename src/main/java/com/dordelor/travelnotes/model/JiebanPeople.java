package com.dordelor.travelnotes.model;

import java.io.Serializable;

/**
 * A participant of a travel-mate post.
 */
public class JiebanPeople implements Serializable {
}
