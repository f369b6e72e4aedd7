/*
 * Integer codes shared by digitizable shapes: element types, where DIGIT_CLEAR (-1) and DIGIT_NONE
 * (0) sit outside the shape codes, terminator styles with TERM_NONE at -1, and fence modes.
 */
package net.dortaria.common.ihm.reflet;

public interface DigitizableConstants {
  /**
   ** Ustn entity type definitions
   **/
  int DIGIT_CLEAR = -1;
  int DIGIT_NONE = 0x00;
  int DIGIT_TYPE_BLOCK = 0x02;
  int DIGIT_TYPE_LINE = 0x03;
  int DIGIT_TYPE_LSTR = 0x04;
  int DIGIT_TYPE_SHAPE = 0x06;
  int DIGIT_TYPE_CURVE = 0x0b;
  int DIGIT_TYPE_CPLX_CHAIN = 0x0c;
  int DIGIT_TYPE_CPLX_SHAPE = 0x0e;
  int DIGIT_TYPE_ELLIPSE = 0x0f;
  /**
   ** Ustn entity terminator type definitions
   **/
  int TERM_NONE = -1;
  int TERM_CARRE = 0;
  int TERM_CROIX = 1;
  int TERM_DATA = 2;
  /**
   ** Fence type definitions
   **/
  int FENCE_IN = 15;
  int FENCE_OUT = 240;
  int FENCE_INSIDE = 1;
  int FENCE_OVERLAP = 4;
  int FENCE_OUTSIDE = 16;
  int FENCE_OUTSIDE_OVERLAP = 18;
}
