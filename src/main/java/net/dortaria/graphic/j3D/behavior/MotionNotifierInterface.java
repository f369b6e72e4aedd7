package net.dortaria.graphic.j3D.behavior;

import javax.vecmath.Matrix4d;

/**
 * Listener for view motion: a new 4x4 view matrix, velocity changes and button presses.
 */
public interface MotionNotifierInterface {
    void viewMoved(Matrix4d m4);        // New 4x4 View Transform
    void velocityChanged(double vel);   // New velocity
    void buttonPressed(int button);     // Mouse button hit
}
