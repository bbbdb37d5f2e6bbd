// Stand-in for the image picker library (com.lzy.imagepicker): only the crop-frame shape the callers set.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
