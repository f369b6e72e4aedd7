/*
 * An event sent by a canvas manager that may carry the Canvas3D it concerns. The constructor
 * without a canvas leaves that field null, so getCanvas3DSelected can return null.
 */
package net.dortaria.graphic.jade.manager.event;

import javax.media.j3d.Canvas3D;

import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.manager.event.GenericManagerEvent;
import net.dortaria.graphic.jade.manager.JadeCanvasManager;

public class CanvasManagerEvent extends GenericManagerEvent {
    private Canvas3D ptSelected = null;
        
    public CanvasManagerEvent (GenericManager source, int id) {
        super (source, id);
    }
    
    public CanvasManagerEvent (JadeCanvasManager source, int id, Canvas3D canvas) {
        super (source, id);
        this.ptSelected = canvas;
    }
    
    public Canvas3D getCanvas3DSelected () {
        return this.ptSelected;
    }
    
    /**
     * Exposes the id field inherited from GenericManagerEvent.
     */
    public int getID () {
        return this.id;
    }
}
