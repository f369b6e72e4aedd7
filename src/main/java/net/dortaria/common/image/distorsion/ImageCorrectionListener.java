/*
 * Callback with one method; ImageCorrection forwards each notifyChange to warpPanelChange.
 */
package net.dortaria.common.image.distorsion;

import java.util.EventListener;

interface ImageCorrectionListener extends EventListener
{

    public void notifyChange(ImageCorrectionEvent e);
}
