package net.dortaria.common.ihm.geom2D.contour.image;

import com.l2fprod.common.beans.BaseBeanInfo;

public class ImageDetectorParamsBeanInfo extends BaseBeanInfo {
    /**
     * Each name must match a getter/setter pair on ImageDetectorParams. The categories group the
     * rows in the panel's category view. Not public, so that java.beans.Introspector, which
     * addProperty calls, does not build this class again while it is being built.
     */
    ImageDetectorParamsBeanInfo() {
        super(ImageDetectorParams.class);

        addProperty("leftSearch").setCategory("Contour");
        addProperty("rightSearch").setCategory("Contour");
        addProperty("sampling").setCategory("Scanning");
    }
}
