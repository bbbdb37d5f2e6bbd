package com.dordelor.travelnotes.model;

/**
 * Place of a travel-note item.
 */
public class ImagePoint extends Point {
}
