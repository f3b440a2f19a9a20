/*
 * Reads one keyed motion position from XML attributes and turns its transitionType and
 * rotationType codes into anchor fractions (percentX/percentY) and a unit direction
 * (rotationX/rotationY), using two static lookup tables. The constructor sets every default first,
 * then overwrites only the attributes the XML actually sets. setDirection rewrites the
 * right-to-left-sensitive rows of both tables and re-derives this instance's values. The tables
 * are static, so every instance sees the rewritten rows. getStartRect and getEndRect copy the
 * bounds of a child view of the given group into a rect the caller supplies.
 */
package app.layout.motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.RectF;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;

import res.Styleable;

public final class MotionKeyPosition {

   // Anchor points, indexed by transitionType
   public static final float[][] PERCENT_POSITIONS = {
           {0.5f, 0.0f},
           {0.0f, 0.5f},
           {1.0f, 0.5f},
           {0.5f, 1.0f},
           {0.5f, 0.5f},
           {0.0f, 0.5f},
           {1.0f, 0.5f}
   };

   // Direction vectors, indexed by rotationType
   public static final float[][] PATH_OFFSETS = {
           {0.0f, -1.0f},
           {0.0f, 1.0f},
           {-1.0f, 0.0f},
           {1.0f, 0.0f},
           {-1.0f, 0.0f},
           {1.0f, 0.0f}
   };

   public final MotionLayout layout;
   public int drawPath;
   /**
    * Row index into PERCENT_POSITIONS, so only 0 to 6 are valid. Parsing it also overwrites
    * percentX and percentY from that row.
    */
   public int transitionType;

   /**
    * Row index into PATH_OFFSETS for 0 to 5. A value of 6 or more has no row: it leaves rotationX
    * and rotationY as NaN and sets isAbsolute.
    */
   public int rotationType;
   public int curveType;
   public int startId;
   public int endId;

   public int targetId;
   public float percentY = 0.5f;
   public float percentX = 0.5f;
   public int motionTargetId;
   public boolean isAbsolute;

   public float rotationX;
   public float rotationY;
   public boolean hasPosition;

   public final float[] scratchPosition;
   public final int[] scratchIndices;
   public float trackedX;
   public float trackedY;
   public float stiffness;

   public float damping;
   public boolean visible;
   public float alpha;
   public int pathMode;

   public float sizeX;
   public float sizeY;
   public float scaleRatio;

   public float positionX;
   public float positionY;

   public int easing;
   /**
    * Each getter below falls back to the current field value when an attribute has no usable
    * value, so the defaults must be in place before parsing starts. Example: an XML rotationType
    * of 3 yields rotationX 1.0 and rotationY 0.0.
    */
   public MotionKeyPosition(Context context, MotionLayout motionLayout, XmlResourceParser parser) {
      this.scratchPosition = new float[2];
      this.scratchIndices = new int[2];
      this.transitionType = 0;
      this.rotationType = 0;
      this.curveType = 0;
      this.startId = -1;
      this.endId = -1;

      this.targetId = -1;
      this.percentX = 0.5f;
      this.motionTargetId = -1;

      this.isAbsolute = false;
      this.rotationX = 0.0f;
      this.rotationY = 1.0f;
      this.hasPosition = false;

      this.stiffness = 4.0f;
      this.damping = 1.2f;
      this.visible = true;
      this.alpha = 1.0f;

      this.pathMode = 0;
      this.sizeX = 10.0f;
      this.sizeY = 10.0f;
      this.scaleRatio = 1.0f;

      // These stay NaN unless the matching attribute is present in the XML.
      this.positionX = Float.NaN;
      this.positionY = Float.NaN;
      this.easing = 0;
      this.drawPath = 0;

      this.layout = motionLayout;

      // getIndexCount and getIndex cover only the attributes actually set, so unset attributes
      // keep the defaults above.
      TypedArray attrs = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleable.motionKeyPosition);

      int attrCount = attrs.getIndexCount();

      for (int i = 0; i < attrCount; i++) {
         int idx = attrs.getIndex(i);
         if (idx == 16) {
            this.startId = attrs.getResourceId(idx, this.startId);

         } else if (idx == 17) {
            this.transitionType = attrs.getInt(idx, this.transitionType);
            // Example: transitionType 3 gives percentX 0.5 and percentY 1.0.
            this.percentX = PERCENT_POSITIONS[this.transitionType][0];
            this.percentY = PERCENT_POSITIONS[this.transitionType][1];

         } else if (idx == 1) {
            this.rotationType = attrs.getInt(idx, this.rotationType);
            // Codes of 6 or more have no table row, so the direction is stored as NaN. toString
            // then reports "rotation" for this instance.
            if (this.rotationType >= 6) {
               this.rotationX = Float.NaN;
               this.rotationY = Float.NaN;
               this.isAbsolute = true;
            } else {
               this.rotationX = PATH_OFFSETS[this.rotationType][0];
               this.rotationY = PATH_OFFSETS[this.rotationType][1];
            }

         } else if (idx == 6) {
            this.stiffness = attrs.getFloat(idx, this.stiffness);

         } else if (idx == 5) {
            this.damping = attrs.getFloat(idx, this.damping);

         } else if (idx == 7) {
            this.visible = attrs.getBoolean(idx, this.visible);

         } else if (idx == 2) {
            this.alpha = attrs.getFloat(idx, this.alpha);

         } else if (idx == 3) {
            this.sizeX = attrs.getFloat(idx, this.sizeX);

         } else if (idx == 18) {
            this.endId = attrs.getResourceId(idx, this.endId);

         } else if (idx == 9) {
            this.curveType = attrs.getInt(idx, this.curveType);

         } else if (idx == 8) {
            this.pathMode = attrs.getInteger(idx, 0);

         } else if (idx == 4) {
            this.targetId = attrs.getResourceId(idx, 0);

         } else if (idx == 10) {
            this.motionTargetId = attrs.getResourceId(idx, this.motionTargetId);

         } else if (idx == 12) {
            this.sizeY = attrs.getFloat(idx, this.sizeY);

         } else if (idx == 13) {
            this.scaleRatio = attrs.getFloat(idx, this.scaleRatio);

         } else if (idx == 14) {
            this.positionX = attrs.getFloat(idx, this.positionX);

         } else if (idx == 15) {
            this.positionY = attrs.getFloat(idx, this.positionY);

         } else if (idx == 11) {
            this.easing = attrs.getInt(idx, this.easing);

         } else if (idx == 0) {
            this.drawPath = attrs.getInt(idx, this.drawPath);
         }
      }

      // Returns the TypedArray to the platform. It must not be read after this call.
      attrs.recycle();
   }

   /**
    * Looks up the view by targetId, not startId, and writes its left, top, right and bottom into
    * rectf, returning that same object. Returns null when targetId is -1 or no such view exists
    * under group.
    */
   public final RectF getStartRect(ViewGroup group, RectF rectf) {
      View targetView;
      if (this.targetId != -1) {
         targetView = group.findViewById(this.targetId);
         if (targetView != null) {
            rectf.set(targetView.getLeft(), targetView.getTop(), targetView.getRight(), targetView.getBottom());
            return rectf;
         }
      }
      return null;
   }

   /**
    * Works the same way as getStartRect but is keyed by endId. The rect passed in is left
    * untouched when null is returned.
    */
   public final RectF getEndRect(ViewGroup group, RectF rectf) {
      View endView;
      if (this.endId != -1) {
         endView = group.findViewById(this.endId);
         if (endView != null) {
            rectf.set(endView.getLeft(), endView.getTop(), endView.getRight(), endView.getBottom());
            return rectf;
         }
      }
      return null;
   }

   /**
    * Example: with rtl true, PATH_OFFSETS row 4 becomes {1, 0} and PERCENT_POSITIONS row 5 becomes
    * {1, 0.5}. With rtl false they return to {-1, 0} and {0, 0.5}. Other instances see the new
    * rows but keep their old fields until they call this too.
    */
   public final void setDirection(boolean rtl) {
      if (rtl) {
         PATH_OFFSETS[4] = PATH_OFFSETS[3];
         PATH_OFFSETS[5] = PATH_OFFSETS[2];
         PERCENT_POSITIONS[5] = PERCENT_POSITIONS[2];
         PERCENT_POSITIONS[6] = PERCENT_POSITIONS[1];

      } else {
         PATH_OFFSETS[4] = PATH_OFFSETS[2];
         PATH_OFFSETS[5] = PATH_OFFSETS[3];
         PERCENT_POSITIONS[5] = PERCENT_POSITIONS[1];
         PERCENT_POSITIONS[6] = PERCENT_POSITIONS[2];
      }

      // Re-derives this instance's values from the updated rows. Rotation is refreshed only when
      // rotationType has a row, so a NaN rotation stays NaN.
      this.percentX = PERCENT_POSITIONS[this.transitionType][0];
      this.percentY = PERCENT_POSITIONS[this.transitionType][1];
      if (this.rotationType < 6) {
         this.rotationX = PATH_OFFSETS[this.rotationType][0];
         this.rotationY = PATH_OFFSETS[this.rotationType][1];
      }
   }

   @Override
   public final String toString() {
      // Example: rotationType 3 prints "1.0 , 0.0".
      if (Float.isNaN(this.rotationX)) {
         return "rotation";
      }
      return this.rotationX + " , " + this.rotationY;
   }
}
